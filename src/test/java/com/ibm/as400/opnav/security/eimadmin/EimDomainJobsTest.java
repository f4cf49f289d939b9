/*
 * Runs the jobs on a managed domain as Navigator's host (m_host) runs them: the General properties
 * page, Delete, and the authority panels. Every step that shows a panel runs on a thread from
 * async. The test thread answers those panels with dialog and answerMessage, then joins the
 * thread. Results are checked outside the GUI, through EIM contexts from connect or bound, the
 * URLs kept in EimDmnMgmtPreferences, and the host's folder lists. Access groups are compared as
 * the sorted strings that access builds.
 */
package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import com.ibm.as400.access.CommandCall;
import com.ibm.as400.data.EimStore;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.dirsrv.DirectoryServer;
import com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig;
import com.ibm.eim.apis.EimAccessGroup;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.examples.NavigatorExample;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.os400.eim.apis.EimiSeriesControllerContext;
import com.ibm.os400.eim.apis.EimiSeriesDomain;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.ui.framework.UserTaskManager;

/**
 * The jobs on a managed domain, run as Navigator runs them: its properties page (J15), Delete
 * (J17) and Permissions, the domain authority (J18).
 */
public class EimDomainJobsTest extends EimGuiTestSupport
{
    /**
     * The user whose authority the tests grant and revoke; access reads this DN's groups.
     */
    private static final String CLERK = "cn=Clerk,o=example,c=us";


    /**
     * Actions take an array of selected objects; this wraps a single object.
     */
    private ObjectName[] selected(ObjectName on)
    {
        return new ObjectName[] { on };
    }

    /** Answers the connect dialog with the administrator's DN and password. */
    private static void connectAsAdministrator()
    {
        UserTaskManager cnn = dialog("EIMADM_CNNDOMAIN_PANEL");
        cnn.setValue("DnPwd_Dn", ADMIN_DN);
        cnn.setValue("DnPwd_Pwd", ADMIN_PWD);
        cnn.pressButton("OK");
    }

    /** The domain's General page, shown in the host's property dialog. */
    private UserTaskManager generalPage(ObjectName dmn) throws Exception
    {
        // The first page the host gives for the domain is its General page. getPageComponent is
        // called only for its effect: its result is discarded and the page itself is returned.
        UserTaskManager page = (UserTaskManager)m_host.pages(dmn).getPages()[0];
        page.getPageComponent();
        return page;
    }

    /**
     * Committing can ask a question and show the connect panel, so it runs on its own thread. Its
     * boolean result lands in ok[0], which is read only after the join.
     */
    private static Thread commit(final UserTaskManager page, final boolean[] ok)
    {
        return async(new Work() { public void run() { ok[0] = page.commitPage(); } });
    }

    @Test
    public void propertiesMoveTheDomainToAnotherControllerAndReconnect() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        // A second domain with the same name and parent is created on ldap2. This gives the moved
        // connection a domain to find.
        EimiSeriesControllerContext ldap2 = bound(new EimiSeriesControllerContext(m_as400), "ldap://ldap2.example.com:389");
        EimiSeriesDomain copy = (EimiSeriesDomain)ldap2.getNewDomain();
        copy.setLdapUrl("ldap://ldap2.example.com:389/ibm-eimDomainName=Dom," + PARENT);
        copy.create();

        UserTaskManager page = generalPage(dmn);
        assertEquals("General", page.getPageTitle());
        assertEquals(PARENT, page.getValue("DmnGen_ParentDn"));
        assertEquals("389", page.getValue("DmnGen_Port"));
        // Only the controller changes; the parent DN and port 389 read above stay as they are.
        page.setValue("DmnGen_DmnCtl", "ldap2.example.com");
        boolean[] ok = new boolean[1];
        Thread t = commit(page, ok);
        // Answering Yes accepts the reconnect; the connect panel follows and is answered next.
        assertTrue(answerMessage("Yes").startsWith("The connection information has changed."));
        connectAsAdministrator();
        join(t);
        assertTrue(ok[0]);

        // Exactly one URL is kept, now on ldap2, so the move replaces the domain's entry rather
        // than adding a second one.
        String[] urls = new EimDmnMgmtPreferences(m_system).getDomainManagementURLs();
        assertEquals(1, urls.length);
        assertTrue(urls[0], urls[0].startsWith("ldap://ldap2.example.com:389/"));
        // The domain object is fetched again from the root and its list object read anew, to check
        // the context it now holds.
        ObjectName moved = child(child(m_root, "Domain Management"), "Dom");
        EimDomainContext ctx = ((EimDomainList)moved.getListObject()).getEimDomainDataBean().getDomainContext();
        assertTrue(ctx.getDomainUrl(), ctx.getDomainUrl().startsWith("ldap://ldap2.example.com:389/"));
        assertEquals("[User Registries, Identifiers]", String.valueOf(names(m_host.open(moved))));
    }

    /** Whether the domain's context menu offers Mapping Policy (only on a domain of version 2 or later). */
    private boolean mappingPolicyEnabled(ObjectName dmn) throws Exception
    {
        // Scans the context-menu actions for the DMN_MAPPING_POLICY verb and returns whether it is
        // enabled. The test fails if the verb is absent.
        for (ActionDescriptor ad : m_host.actions(selected(dmn), dmn.getParentFolder()).queryActions(NavigatorExample.ACTION_FLAGS))
            if ("DMN_MAPPING_POLICY".equals(ad.getVerb()))
                return ad.isEnabled();
        throw new AssertionError("no Mapping Policy action");
    }

    /** Moved to a port with no domain, the reconnect fails; moved back, Mapping Policy is offered again. */
    @Test
    public void aFailedReconnectLeavesNoStaleDomainVersion() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        assertTrue(mappingPolicyEnabled(dmn));
        UserTaskManager page = generalPage(dmn);
        // No domain is on port 1389, so the reconnect that follows is refused with the not-found
        // message.
        page.setValue("DmnGen_Port", "1389");
        boolean[] ok = new boolean[1];
        Thread t = commit(page, ok);
        assertTrue(answerMessage("Yes").startsWith("The connection information has changed."));
        connectAsAdministrator();
        assertEquals("The domain Dom could not be found on domain controller ldap.example.com.", answerMessage(null));
        join(t);
        // After the failed reconnect, Mapping Policy is disabled: no domain version from the
        // earlier connection is kept.
        assertFalse(mappingPolicyEnabled(dmn));

        page = generalPage(dmn);
        page.setValue("DmnGen_Port", "389");
        // No prompt is answered here; the commit back to port 389 runs to its end on its own.
        join(commit(page, ok));
        final ObjectName back = child(child(m_root, "Domain Management"), "Dom");
        // Opening the re-fetched domain shows the connect panel, so it runs on a thread while the
        // test answers the panel.
        t = async(new Work() { public void run() throws Exception { m_host.open(back); } });
        connectAsAdministrator();
        join(t);
        assertTrue(mappingPolicyEnabled(back));
    }

    @Test
    public void propertiesRefuseAPortThatIsNotANumber() throws Exception
    {
        UserTaskManager page = generalPage(openDomain("Dom"));
        // "ldap" is not a number. The commit is refused with the port message, returns false, and
        // the kept URL still starts at HOST_URL.
        page.setValue("DmnGen_Port", "ldap");
        boolean[] ok = new boolean[1];
        Thread t = commit(page, ok);
        assertEquals("The port must be a number from 1 to 65535.", answerMessage(null));
        join(t);
        assertFalse(ok[0]);
        assertTrue(new EimDmnMgmtPreferences(m_system).getDomainManagementURLs()[0].startsWith(HOST_URL + "/"));
    }

    @Test
    public void deleteRemovesTheDomainWithItsRegistriesAndIdentifiers() throws Exception
    {
        final ObjectName dmn = openDomain("Dom");
        EimDomainContext ctx = connect("Dom");
        // The domain gets a system registry, an application registry under it, and an identifier.
        // Another domain, Other, is created so the test can show that only Dom goes.
        addRegistry(ctx, "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        EimRegistry appl = ctx.getNewRegistry();
        appl.setName("Payroll");
        appl.setKind(EimRegistry.KIND_APPLICATION_REGISTRY);
        appl.setType(new EimRegistryType(EimRegistry.TYPE_OTHER_IG));
        appl.setSystemRegistryName("SYSTEMA");
        appl.create();
        addIdentifier(ctx, "John Day");
        createDomain("Other");

        // Delete asks for confirmation, so it runs on its own thread; the "Yes" answer lets it
        // finish.
        Thread t = async(new Work() { public void run() throws Exception { selectAction(selected(dmn), "DELETE"); } });
        assertTrue(answerMessage("Yes").startsWith("Deleting domain Dom also deletes"));
        join(t);

        List<String> left = new ArrayList<String>();
        // Lists the domains left on the controller by description; only Other's description may
        // remain.
        for (Object d : all(bound(new EimiSeriesControllerContext(m_as400), HOST_URL).getDomains()))
            left.add(((EimDomain)d).getDescription());
        assertEquals("[Other domain]", left.toString());
        // Other was only created, never added to Domain Management, so the folder ends empty.
        assertEquals("[]", String.valueOf(names(m_host.open(child(m_root, "Domain Management")))));
    }

    private static List<String> names(List<ObjectName> items)
    {
        List<String> names = new ArrayList<String>();
        for (ObjectName on : items)
            names.add(on.getDisplayName());
        return names;
    }

    /** The clerk's access groups through the API: the group types, a registry's name after type 2. */
    private String access() throws Exception
    {
        // A TreeSet sorts and de-duplicates, so the API's order does not matter. For example, type
        // 2 for registry SYSTEMA plus types 3, 4 and 5 gives "[2 SYSTEMA, 3, 4, 5]".
        TreeSet<String> groups = new TreeSet<String>();
        for (Object o : all(connect("Dom").getAccessGroupsForUser(CLERK, 0)))
        {
            EimAccessGroup g = (EimAccessGroup)o;
            // Only type 2 groups have their registry name appended.
            groups.add(g.getType() + (g.getType() == 2 ? " " + g.getRegistry() : ""));
        }
        return groups.toString();
    }

    /** Permissions on the domain for the user of the type: the edit dialog, once the user is chosen. */
    private UserTaskManager editAuthority(final ObjectName dmn, Thread[] t, String type, String field, String user)
    {
        // The AUTHORITY action runs on the thread stored in t[0], which the caller joins after
        // pressing OK. The select panel takes a user type and the field that type uses.
        t[0] = async(new Work() { public void run() throws Exception { selectAction(selected(dmn), "AUTHORITY"); } });
        UserTaskManager select = dialog("EIMADM_DMNAUTH_SELECT_PANEL");
        select.setValue("DmnAuth_UserTypeCombo", type);
        select.setValue(field, user);
        select.pressButton("OK");
        return dialog("EIMADM_DMNAUTH_PANEL");
    }

    private UserTaskManager editAuthority(ObjectName dmn, Thread[] t)
    {
        // The default user is CLERK, given as a distinguished name.
        return editAuthority(dmn, t, "Distinguished name", "DnPwd_Dn", CLERK);
    }

    private static void check(UserTaskManager edit, String... boxes)
    {
        // Each named box is flipped, and any value other than TRUE counts as unchecked. Naming a
        // box twice across calls therefore restores it.
        for (String box : boxes)
            edit.setValue(box, Boolean.valueOf(!Boolean.TRUE.equals(edit.getValue(box))));
    }

    @Test
    public void authorityGrantsAndRevokesEachAccessGroup() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        addRegistry(connect("Dom"), "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        Thread[] t = new Thread[1];

        UserTaskManager edit = editAuthority(dmn, t);
        // Turns on four boxes and, with SYSTEMA added to the list, the selected-registries box.
        // The result is group 2 for SYSTEMA plus groups 3, 4 and 5.
        check(edit, "DmnAuth_IDAdmin_Checkbox", "DmnAuth_AssocLookup_Checkbox", "DmnAuth_CredLookup_Checkbox",
              "DmnAuth_SelRegAdmin_Checkbox");
        edit.setValue("DmnAuth_Registry_Input", "SYSTEMA");
        edit.pressButton("DmnAuth_Reg_AddButton");
        edit.pressButton("OK");
        join(t[0]);
        assertEquals("[2 SYSTEMA, 3, 4, 5]", access());

        edit = editAuthority(dmn, t);
        // The panel reopens showing the earlier grant.
        assertEquals(Boolean.TRUE, edit.getValue("DmnAuth_SelRegAdmin_Checkbox"));
        // Turns the three lookup and identifier boxes off and the all-registries box on. The
        // result keeps only group 1, though the selected-registries box was left untouched.
        check(edit, "DmnAuth_IDAdmin_Checkbox", "DmnAuth_AssocLookup_Checkbox", "DmnAuth_CredLookup_Checkbox",
              "DmnAuth_RegAdmin_Checkbox");
        edit.pressButton("OK");
        join(t[0]);
        assertEquals("[1]", access());

        edit = editAuthority(dmn, t);
        // With the EIM administrator box turned on, group 0 is the only one reported.
        check(edit, "DmnAuth_EIMAdmin_Checkbox");
        edit.pressButton("OK");
        join(t[0]);
        assertEquals("[0]", access());

        edit = editAuthority(dmn, t);
        // Turning the same box off leaves the user with no groups at all.
        check(edit, "DmnAuth_EIMAdmin_Checkbox");
        edit.pressButton("OK");
        join(t[0]);
        assertEquals("[]", access());
    }

    @Test
    public void authorityOfAKerberosPrincipalAndAUserProfileOnTheSystemsOwnDirectory() throws Exception
    {
        // Sets a Kerberos realm and keytab and starts the system's own directory server. It then
        // creates domain Local there and records it in the preferences with ADMIN_DN and a
        // DN-and-password connection, so Domain Management lists it.
        EimStore.setProperty(m_system, GldAs400KrbConfig.REALM, "EXAMPLE.COM");
        EimStore.setProperty(m_system, GldAs400KrbConfig.KEYTAB, "/QIBM/UserData/OS400/NetworkAuthentication/keytab/krb5.keytab");
        DirectoryServer.configure(m_system, ADMIN_DN, ADMIN_PWD, 389, 636, 1, Arrays.asList(PARENT));
        EimStore.setProperty(m_system, CommandCall.DIRSRV_STARTED, "true");
        String host = "ldap://" + m_system + ":389";
        EimiSeriesDomain local = (EimiSeriesDomain)bound(new EimiSeriesControllerContext(m_as400), host).getNewDomain();
        local.setLdapUrl(host + "/ibm-eimDomainName=Local," + PARENT);
        local.create();
        new EimDmnMgmtPreferences(m_system).updateDomainPreferences(new EimDomainPreferences(local.getLdapUrl(),
            ADMIN_DN, "", "", "", "", EimDomainPreferences.CNN_TYPE_DNPWD));
        final ObjectName dmn = child(child(m_root, "Domain Management"), "Local");
        Thread t = async(new Work() { public void run() throws Exception { m_host.open(dmn); } });
        connectAsAdministrator();
        join(t);

        // Each row holds a user type, the select-panel field for it, the user name, and the box to
        // flip.
        String[][] users = { { "Kerberos principal", "KrbPrincPwd_Principal", "clerk", "DmnAuth_AssocLookup_Checkbox" },
                             { "User profile", "SysUsrType_User", "clerk", "DmnAuth_IDAdmin_Checkbox" } };
        Thread[] edits = new Thread[1];
        for (String[] user : users)
        {
            UserTaskManager edit = editAuthority(dmn, edits, user[0], user[1], user[2]);
            check(edit, user[3]);
            edit.pressButton("OK");
            join(edits[0]);
        }
        // Checked through a fresh context connected directly to Local. The principal is found with
        // the realm set above appended, and the user profile in upper case.
        EimDomainContext ctx = bound(new EimiSeriesDomainContext(m_as400), local.getLdapUrl());
        ((EimiSeriesDomainContext)ctx).ConnectToEim();
        assertEquals(EimAccessGroup.MAPPING_LOOKUP_TYPE,
                     ((EimAccessGroup)all(ctx.getAccessGroupsForUser("clerk@EXAMPLE.COM", 1)).get(0)).getType());
        assertEquals(EimAccessGroup.IDENTIFIER_ADMIN_TYPE,
                     ((EimAccessGroup)all(ctx.getAccessGroupsForUser("CLERK", 2)).get(0)).getType());
    }

    @Test
    public void authorityRefusesAnEmptyUserAndSelectedRegistriesWithoutARegistry() throws Exception
    {
        final ObjectName dmn = openDomain("Dom");
        Thread t = async(new Work() { public void run() throws Exception { selectAction(selected(dmn), "AUTHORITY"); } });
        UserTaskManager select = dialog("EIMADM_DMNAUTH_SELECT_PANEL");
        // OK with no user entered is refused, and the select panel stays open for the DN.
        select.pressButton("OK");
        assertEquals("A user name is required.", answerMessage(null));
        select.setValue("DnPwd_Dn", CLERK);
        select.pressButton("OK");

        UserTaskManager edit = dialog("EIMADM_DMNAUTH_PANEL");
        // Selected registries with an empty registry list are refused. Cancel then ends the job,
        // and access confirms that nothing was granted.
        check(edit, "DmnAuth_SelRegAdmin_Checkbox");
        edit.pressButton("OK");
        assertTrue(answerMessage(null).startsWith("Add at least one registry to the list"));
        edit.pressButton("CANCEL");
        join(t);
        assertEquals("[]", access());
    }
}
