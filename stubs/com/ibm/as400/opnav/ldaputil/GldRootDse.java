// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldRootDse: the root DSE of a directory server
// (read with JNDI when constructed).
package com.ibm.as400.opnav.ldaputil;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

public class GldRootDse
{
    private final Attributes m_attrs;

    public GldRootDse(DirContext ctx) throws NamingException
    {
        m_attrs = ctx.getAttributes("", new String[] { "namingContexts", "ibm-defaultNamingContext",
            "defaultNamingContext", "subschemaSubentry", "changelog" });
    }

    /** The server's suffixes (empty if it has none). */
    public String[] getNamingContexts()
    {
        Attribute a = m_attrs.get("namingContexts");
        if (a == null)
            return new String[0];
        try
        {
            String[] nc = new String[a.size()];
            NamingEnumeration<?> e = a.getAll();
            for (int i = 0; e.hasMore(); i++)
                nc[i] = String.valueOf(e.next());
            return nc;
        }
        catch (NamingException e)
        {
            return new String[0];
        }
    }

    public String getDefaultNamingContext()
    {
        String dnc = first("ibm-defaultNamingContext");
        return (dnc != null) ? dnc : first("defaultNamingContext");
    }

    public String getSubschemaSubentry()
    {
        return first("subschemaSubentry");
    }

    public String getChangelog()
    {
        return first("changelog");
    }

    private String first(String id)
    {
        Attribute a = m_attrs.get(id);
        try
        {
            return (a == null || a.size() == 0) ? null : String.valueOf(a.get());
        }
        catch (NamingException e)
        {
            return null;
        }
    }
}
