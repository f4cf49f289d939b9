/*
 * Checks the EIM folder tree and the Domain Management and domain jobs through the Navigator host
 * m_host. names and table turn a folder's contents into strings to compare. managed creates
 * domains on the controller and adds them to Domain Management. Jobs that show panels run on
 * threads from async while the test thread fills and answers the panels, and each thread is joined
 * before the results are checked.
 */
package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ColumnDescriptor;
import com.ibm.as400.opnav.FilteringListManager;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.UIServices;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.ui.framework.UserTaskManager;

/**
 * The EIM folders as Navigator shows them: the root, Domain Management, a domain and its folders,
 * and the jobs of Domain Management and of a domain: add, remove, reconnect.
 */
public class EimFolderJobsTest extends EimGuiTestSupport
{
    private static List<String> names(List<ObjectName> items)
    {
        // Display names, kept in the order the host returns the items.
        List<String> names = new ArrayList<String>();
        for (ObjectName on : items)
            names.add(on.getDisplayName());
        return names;
    }

    /** The folder as the host's table shows it: the column titles, then each item's column data. */
    private List<String> table(ObjectName folder) throws Exception
    {
        m_host.open(folder);
        ListManager lm = m_host.listManager(folder);
        ColumnDescriptor[] cols = lm.getColumnInfo();
        List<String> rows = new ArrayList<String>();
        // Starting i at -1 makes the first row the column titles. Every cell is followed by " | ",
        // so an empty cell shows as "|  |".
        for (int i = -1; i < lm.getItemCount(); i++)
        {
            StringBuilder row = new StringBuilder();
            for (ColumnDescriptor c : cols)
                row.append(i < 0 ? c.getTitle() : lm.getColumnData(lm.itemAt(i), c.getID())).append(" | ");
            rows.add(row.toString());
        }
        return rows;
    }

    /** Creates and manages the domains; returns the Domain Management folder. */
    private ObjectName managed(String... domains) throws Exception
    {
        // Creates each domain, then adds it to Domain Management, in the order given. With no
        // arguments it only returns the folder.
        for (String d : domains)
        {
            createDomain(d);
            manageDomain(d);
        }
        return child(m_root, "Domain Management");
    }

    @Test
    public void rootListsConfigurationAndDomainManagement() throws Exception
    {
        assertEquals("[Configuration, Domain Management]", names(m_host.open(m_root)).toString());
    }

    @Test
    public void domainManagementListsManagedDomainsWithTheirColumns() throws Exception
    {
        ObjectName mgmt = managed("Sales", "Dom");
        // Dom is listed before Sales, though Sales was managed first.
        assertEquals("[Domain | Parent DN | Connection | , Dom | o=example,c=us | Not secure | , "
                     + "Sales | o=example,c=us | Not secure | ]", table(mgmt).toString());
    }

    @Test
    public void openDomainListsItsFolders() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        assertEquals("[User Registries, Identifiers]", names(m_host.open(dmn)).toString());
    }

    @Test
    public void identifiersFolderListsAllIdentifiersByDefault() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimiSeriesDomainContext ctx = connect("Dom");
        addIdentifier(ctx, "Mary Smith");
        addIdentifier(ctx, "John Day");
        ObjectName ids = child(dmn, "Identifiers");
        // John Day comes before Mary Smith, though Mary Smith was added first. The empty
        // description shows as blank between the bars.
        assertEquals("[Identifier | Description | , John Day |  | , Mary Smith |  | ]", table(ids).toString());
        assertEquals("Include: All", ((FilteringListManager)m_host.listManager(ids)).getFilterDescription());
    }

    @Test
    public void userRegistriesFolderListsTheRegistries() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        addRegistry(connect("Dom"), "SYSA", 1, "1.3.18.0.2.33.2-caseIgnore");
        assertEquals("[SYSA]", names(m_host.open(child(dmn, "User Registries"))).toString());
    }

    @Test
    public void addDomainActionBrowsesVerifiesAndManagesTheDomain() throws Exception
    {
        // Dom and Sales exist on the controller but neither is managed yet.
        final ObjectName mgmt = managed();
        createDomain("Dom");
        createDomain("Sales");
        Thread t = async(new Work() { public void run() throws Exception {
            assertTrue(selectAction(new ObjectName[] { mgmt }, "ADD_DOMAIN")); } });
        UserTaskManager add = dialog("EIMADM_ADDDOMAIN_PANEL");
        add.setValue("AddDmn_DmnCtl", "ldap.example.com");
        // Browsing needs a connection, so the connect panel is answered before the browse table
        // appears.
        add.pressButton("AddDmn_BrowseButton");
        UserTaskManager cnn = dialog("EIMADM_CNNDOMAIN_PANEL");
        cnn.setValue("DnPwd_Dn", ADMIN_DN);
        cnn.setValue("DnPwd_Pwd", ADMIN_PWD);
        cnn.pressButton("OK");
        UserTaskManager browse = dialog("EIMADM_DMNBROWSE_PANEL");
        // Row 1 of the browse table picks Sales, as the assertion on the domain field shows.
        browse.setValue("DmnBrowse_Table", 1);
        browse.pressButton("DmnBrowse_OKButton");
        // Polls until the browse panel has closed, and only then reads the domain field it fills.
        while (UserTaskManager.getOpenManager("EIMADM_DMNBROWSE_PANEL") != null)
            Thread.sleep(50);
        assertEquals("Sales", add.getValue("AddDmn_Domain"));
        add.pressButton("AddDmn_VerifyButton");
        assertEquals("The connection was verified successfully.", answerMessage(null));
        add.pressButton("OK");
        join(t);
        assertEquals("[Sales]", names(m_host.open(mgmt)).toString());
    }

    @Test
    public void addDomainTaskManagesTheDomainTypedIn() throws Exception
    {
        final ObjectName mgmt = managed();
        createDomain("Dom");
        Thread t = async(new Work() { public void run() throws Exception {
            assertTrue(selectTask(mgmt, "ADD_DOMAIN")); } });
        UserTaskManager add = dialog("EIMADM_ADDDOMAIN_PANEL");
        add.setValue("AddDmn_Domain", "Dom");
        add.setValue("AddDmn_ParentDn", PARENT);
        add.setValue("AddDmn_DmnCtl", "ldap.example.com");
        add.pressButton("OK");
        join(t);
        // subList(1, 2) skips the title row and keeps the single domain row. The parent shows as
        // O=example,C=us, not in the case PARENT was typed.
        assertEquals("[Dom | O=example,C=us | Not secure | ]", table(mgmt).subList(1, 2).toString());
    }

    @Test
    public void addDomainRefusesMissingOrWrongFieldsWithItsMessages() throws Exception
    {
        final ObjectName mgmt = managed("Dom");
        Thread t = async(new Work() { public void run() throws Exception {
            selectAction(new ObjectName[] { mgmt }, "ADD_DOMAIN"); } });
        UserTaskManager add = dialog("EIMADM_ADDDOMAIN_PANEL");
        // Each row holds a domain, controller, port and the expected message. The panel stays open
        // after each refusal, so one panel serves every case and Cancel closes it at the end.
        String[][] cases = {
            { "", "ldap.example.com", "389", "A domain name is required." },
            { "Sales", "", "389", "A domain controller name is required." },
            { "Sales", "ldap.example.com", "0", "The port must be a number from 1 to 65535." },
            { "Dom", "ldap.example.com", "389", "Domain Dom is already managed (in O=example,C=us)." } };
        add.setValue("AddDmn_ParentDn", PARENT);
        for (String[] c : cases)
        {
            add.setValue("AddDmn_Domain", c[0]);
            add.setValue("AddDmn_DmnCtl", c[1]);
            add.setValue("AddDmn_Port", c[2]);
            add.pressButton("OK");
            assertEquals(c[3], answerMessage(null));
        }
        add.pressButton("CANCEL");
        join(t);
        // None of the refused entries was added; Dom alone is still managed.
        assertEquals("[Dom]", names(m_host.open(mgmt)).toString());
    }

    @Test
    public void removeDomainsActionDropsThemAndTheirConnections() throws Exception
    {
        // Opening Dom connects it and caches its context. Sales is only managed.
        openDomain("Dom");
        final ObjectName mgmt = managed("Sales");
        AS400 system = new AS400(m_system, "QSECOFR", null);
        assertNotNull(EimContextHelpers.getCachedDomainContext(system, url("Dom")));
        Thread t = async(new Work() { public void run() throws Exception {
            assertTrue(selectAction(new ObjectName[] { mgmt }, "RMV_DOMAIN")); } });
        UserTaskManager rmv = dialog("EIMADM_RMVDOMAIN_PANEL");
        // Both rows are selected, removing both domains at once.
        rmv.setValue("RmvDmn_Table", new int[] { 0, 1 });
        rmv.pressButton("RmvDmn_OKButton");
        join(t);
        assertEquals("[]", names(m_host.open(mgmt)).toString());
        // Dom's cached connection is dropped together with the domain.
        assertNull(EimContextHelpers.getCachedDomainContext(system, url("Dom")));
    }

    @Test
    public void removeDomainTaskDropsTheSelectedDomain() throws Exception
    {
        final ObjectName mgmt = managed("Dom", "Sales");
        Thread t = async(new Work() { public void run() throws Exception {
            assertTrue(selectTask(mgmt, "RMV_DOMAIN")); } });
        UserTaskManager rmv = dialog("EIMADM_RMVDOMAIN_PANEL");
        // Row 0 is Dom, so Sales is what remains.
        rmv.setValue("RmvDmn_Table", 0);
        rmv.pressButton("RmvDmn_OKButton");
        join(t);
        assertEquals("[Sales]", names(m_host.open(mgmt)).toString());
    }

    @Test
    public void reconnectShowsTheConnectDialogAndRefreshes() throws Exception
    {
        final ObjectName dmn = openDomain("Dom");
        // The cached context is kept so its identity can be compared after the reconnect.
        EimiSeriesDomainContext cached = EimContextHelpers.getCachedDomainContext(new AS400(m_system, "QSECOFR", null), url("Dom"));
        int refreshes = UIServices.getRefreshAllCount();
        Thread t = async(new Work() { public void run() throws Exception {
            assertTrue(selectAction(new ObjectName[] { dmn }, "RECONNECT")); } });
        UserTaskManager cnn = dialog("EIMADM_CNNDOMAIN_PANEL");
        // The connect panel opens with the DN already filled in, so only the password is entered.
        assertEquals("CN=Administrator", cnn.getValue("DnPwd_Dn"));
        cnn.setValue("DnPwd_Pwd", ADMIN_PWD);
        cnn.pressButton("OK");
        join(t);
        // A refresh of all views must have happened, and the same cached object is still in use
        // rather than a new one.
        assertTrue(UIServices.getRefreshAllCount() > refreshes);
        assertSame(cached, EimContextHelpers.getCachedDomainContext(new AS400(m_system, "QSECOFR", null), url("Dom")));
        addIdentifier(connect("Dom"), "John Day");
        // An identifier added after the reconnect appears when the Identifiers folder is opened.
        assertEquals("[John Day]", names(m_host.open(child(dmn, "Identifiers"))).toString());
    }
}
