package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ibm.as400.opnav.ObjectName;

/**
 * The EIM folders as Navigator shows them: the root, Domain Management, a domain and its folders.
 */
public class EimFolderJobsTest extends EimGuiTestSupport
{
    private static List<String> names(List<ObjectName> items)
    {
        List<String> names = new ArrayList<String>();
        for (ObjectName on : items)
            names.add(on.getDisplayName());
        return names;
    }

    @Test
    public void openDomainListsItsFolders() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        assertEquals("[User Registries, Identifiers]", names(m_host.open(dmn)).toString());
    }
}
