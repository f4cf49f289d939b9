/*
 * Drives the registry dialogs and property pages of the EIM administration GUI through
 * UserTaskManager and Swing. Each test checks the result two ways: by the folder's list rows and
 * by the domain read back over a fresh connection. An action or task is started on its own thread
 * through async, because it returns only once its dialog closes; meanwhile the test thread fills
 * fields, presses buttons and then joins that thread. Components are found by name by polling the
 * showing windows, and property pages are fetched from the host and committed the way a properties
 * dialog's OK commits them. Fixture registries are created directly through the EIM API before the
 * GUI reads them.
 */
package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryAlias;
import com.ibm.eim.apis.EimRegistryGroupMember;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.ui.framework.UserTaskManager;

/**
 * The user registry jobs as Navigator runs them: add system, application and group registries
 * (folder actions and tasks), delete them, and their properties (general, aliases, groups, members).
 */
public class EimRegistryJobsTest extends EimGuiTestSupport
{
    /**
     * Registry type strings handed to EimRegistryType. The suffix after the dash is the case
     * handling, and the browse dialogs filter on it, as the member browse that leaves out the
     * case-exact AIX registry shows.
     */
    private static final String OS400 = "1.3.18.0.2.33.2-caseIgnore";
    private static final String GROUP = "1.3.18.0.2.33.17-caseIgnore";
    private static final String AIX = "1.3.18.0.2.33.5-caseExact";


    /** The component of that name (an element path, or a button's name) within c. */
    private static Component find(Component c, String name)
    {
        // Depth-first: a component that matches its own name returns before its children are
        // searched, so with duplicate names the first in component order wins. A component that is
        // not a Container has no children, hence the empty array.
        if (name.equals(c.getName()))
            return c;
        for (Component k : c instanceof Container ? ((Container)c).getComponents() : new Component[0])
        {
            Component f = find(k, name);
            if (f != null)
                return f;
        }
        // Null means nothing in this subtree has the name; showing relies on that to go on to the
        // next window.
        return null;
    }

    /** The component of that name in a showing window, once it shows. */
    private static Component showing(String name) throws InterruptedException
    {
        // Polls up to 400 times at 50 ms, about 20 seconds, because the dialog is opened on
        // another thread. Windows that are not showing are skipped, so a hidden or disposed dialog
        // cannot match.
        for (int i = 0; i < 400; i++)
        {
            for (Window w : Window.getWindows())
            {
                Component c = w.isShowing() ? find(w, name) : null;
                if (c != null)
                    return c;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + name + " is showing");
    }

    /** Shows a tab of a showing sheet, as the user clicks it. */
    private static void showTab(String sheet, final int index) throws Exception
    {
        final JTabbedPane tabs = (JTabbedPane)showing(sheet);
        // The selection is changed on the event dispatch thread, and invokeAndWait returns only
        // after it is done, so a button pressed next sees the new tab.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { tabs.setSelectedIndex(index); } });
    }

    /** The first column of a table. */
    private static String cells(Component table)
    {
        List<String> l = new ArrayList<String>();
        // Each value goes through String.valueOf, so a null cell reads "null"; two rows SysA and
        // SysB give "[SysA, SysB]".
        for (int r = 0; r < ((JTable)table).getRowCount(); r++)
            l.add(String.valueOf(((JTable)table).getValueAt(r, 0)));
        return l.toString();
    }

    /**
     * Waits up to about 20 seconds for the panel's manager to stop being open, and fails if it is
     * still open. Callers use it after a browse OK so the calling panel is read only after the
     * browse has closed.
     */
    private static void waitClosed(String panel) throws InterruptedException
    {
        for (int i = 0; i < 400 && UserTaskManager.getOpenManager(panel) != null; i++)
            Thread.sleep(50);
        assertNull(panel + " is still open", UserTaskManager.getOpenManager(panel));
    }

    /** The property pages of a registry of the folder, hosted as the example hosts them. */
    private UserTaskManager[] pages(ObjectName regs, String registry) throws Exception
    {
        // Pages come back as Object and are cast. getPageComponent is called on each one so every
        // page's component exists before values are set or components are found in it.
        Object[] pages = m_host.pages(child(regs, registry)).getPages();
        UserTaskManager[] utms = new UserTaskManager[pages.length];
        for (int i = 0; i < pages.length; i++)
        {
            utms[i] = (UserTaskManager)pages[i];
            utms[i].getPageComponent();
        }
        return utms;
    }

    /**
     * Page titles in page order, e.g. "[General, Aliases, Members]" for a group registry.
     */
    private static String titles(UserTaskManager[] pages)
    {
        List<String> l = new ArrayList<String>();
        for (UserTaskManager p : pages)
            l.add(p.getPageTitle());
        return l.toString();
    }

    /** OK of the example's properties dialog: commits every page. */
    private static void commit(UserTaskManager[] pages)
    {
        // Fails at the first page whose commitPage returns false, and the later pages are then not
        // committed.
        for (UserTaskManager p : pages)
            assertTrue(p.commitPage());
    }

    private String folder(ObjectName regs) throws Exception
    {
        List<String> rows = new ArrayList<String>();
        // Opens the folder before reading its list manager. Each row joins columns 1 to 3 with
        // "/", e.g. "SysA/System - i5/OS/SysA registry". An empty description leaves a trailing
        // slash, as in "AppA/Application - i5/OS/".
        m_host.open(regs);
        ListManager lm = m_host.listManager(regs);
        for (int i = 0; i < lm.getItemCount(); i++)
            rows.add(lm.getColumnData(lm.itemAt(i), 1) + "/" + lm.getColumnData(lm.itemAt(i), 2)
                     + "/" + lm.getColumnData(lm.itemAt(i), 3));
        return rows.toString();
    }

    private static String aliases(EimRegistry reg) throws Exception
    {
        List<String> l = new ArrayList<String>();
        // One type=value entry per alias, in the order the API lists them, e.g.
        // "[DNSHostName=sysa.example.com]".
        for (Object a : all(reg.getAliases()))
            l.add(((EimRegistryAlias)a).getType() + "=" + ((EimRegistryAlias)a).getValue());
        return l.toString();
    }

    private static String members(EimRegistry group) throws Exception
    {
        List<String> l = new ArrayList<String>();
        // Member registry names in API order, e.g. "[SysA]".
        for (Object m : all(group.getGroupMembers()))
            l.add(((EimRegistryGroupMember)m).getName());
        return l.toString();
    }

    private static void addApplicationRegistry(EimDomainContext ctx, String name, String parent) throws Exception
    {
        // Builds the registry directly through the API, under the named system registry and with
        // the OS400 type. create is called last, after every field is set.
        EimRegistry app = ctx.getNewRegistry();
        app.setName(name);
        app.setKind(2);
        app.setType(new EimRegistryType(OS400));
        app.setSystemRegistryName(parent);
        app.create();
    }

    private static EimRegistry registry(EimiSeriesDomainContext ctx, String name) throws Exception
    {
        // Name filter with "*" and 0 as the other two arguments; get(0) throws when nothing
        // matches, so the name must exist.
        return (EimRegistry)all(ctx.getRegistriesByName(name, "*", 0)).get(0);
    }

    @Test
    public void addSystemRegistryFromFolderAction() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        final ObjectName regs = child(dmn, "User Registries");
        // The action returns only when its dialog closes, so it runs on its own thread while this
        // one drives the dialog.
        Thread t = async(new Work() { public void run() throws Exception {
            selectAction(new ObjectName[] { regs }, "ADD_SYS_REGISTRY"); } });
        UserTaskManager add = dialog("EIMADM_ADDREG_PANEL");
        add.setValue("EimReg_Registry", "SysA");
        add.setValue("EimReg_Type", "Windows domain (Kerberos)");
        add.setValue("EimReg_Desc", "System A");
        add.setValue("RegAlias_Alias", "sysa.example.com");
        // The alias joins the dialog's list only when Add is pressed; text left in the field would
        // not be added.
        add.pressButton("RegAlias_AddButton");
        add.pressButton("OK");
        join(t);
        assertEquals("[SysA/System - Kerberos (case ignore)/System A]", folder(regs));
        EimRegistry reg = registry(connect("Dom"), "SysA");
        // The type picked by its display name is stored as its type string, and the alias is
        // stored as DNSHostName though no alias type was chosen.
        assertEquals("1.3.18.0.2.33.4-caseIgnore", reg.getType().toString());
        assertEquals("[DNSHostName=sysa.example.com]", aliases(reg));
    }

    @Test
    public void addApplicationRegistryFromTaskBrowsingItsSystemRegistry() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimiSeriesDomainContext ctx = connect("Dom");
        addRegistry(ctx, "SysA", 1, OS400);
        addRegistry(ctx, "SysB", 1, OS400);
        addRegistry(ctx, "Grp", 3, GROUP);
        final ObjectName regs = child(dmn, "User Registries");
        Thread t = async(new Work() { public void run() throws Exception {
            selectTask(regs, "ADD_APPL_REGISTRY"); } });
        UserTaskManager add = dialog("EIMADM_ADDAPPLREG_PANEL");
        add.setValue("EimReg_Registry", "AppB");
        add.pressButton("EimReg_ParentReg_BrowseButton");
        UserTaskManager browse = dialog("EIMADM_REGBROWSE_PANEL");
        assertEquals("[SysA, SysB]", cells(showing("RegBrowse_Table")));   // system registries only
        // Row 1 is SysB, the second entry of "[SysA, SysB]".
        browse.setValue("RegBrowse_Table", 1);
        browse.pressButton("RegBrowse_OKButton");
        // The parent field is read only once the browse dialog has closed.
        waitClosed("EIMADM_REGBROWSE_PANEL");
        assertEquals("SysB", add.getValue("EimReg_ParentRegistry"));
        add.pressButton("OK");
        join(t);
        // AppB has no description, hence its trailing slash; the fixtures made by addRegistry
        // carry "<name> registry" as their description.
        assertEquals("[AppB/Application - i5/OS/, Grp/Group/Grp registry, SysA/System - i5/OS/SysA registry, "
                     + "SysB/System - i5/OS/SysB registry]", folder(regs));
        assertEquals("SysB", registry(connect("Dom"), "AppB").getSystemRegistryName());
    }

    @Test
    public void applicationRegistryGeneralPropertiesChangeTheDescription() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimiSeriesDomainContext ctx = connect("Dom");
        addRegistry(ctx, "SysA", 1, OS400);
        addApplicationRegistry(ctx, "AppA", "SysA");
        ObjectName regs = child(dmn, "User Registries");
        // The pages are hosted without a dialog, and commit stands in for OK.
        UserTaskManager[] pages = pages(regs, "AppA");
        assertEquals("General", pages[0].getPageTitle());
        assertEquals("SysA", pages[0].getValue("EimReg_ApplSysReg"));
        assertEquals("i5/OS", pages[0].getValue("EimReg_RegType"));
        pages[0].setValue("EimReg_Desc", "Payroll");
        commit(pages);
        assertEquals("[AppA/Application - i5/OS/Payroll, SysA/System - i5/OS/SysA registry]", folder(regs));
        assertEquals("Payroll", registry(connect("Dom"), "AppA").getDescription());
    }

    @Test
    public void addGroupRegistryWithAMemberFromTask() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimiSeriesDomainContext ctx = connect("Dom");
        addRegistry(ctx, "SysA", 1, OS400);
        addRegistry(ctx, "Aix", 1, AIX);
        final ObjectName regs = child(dmn, "User Registries");
        Thread t = async(new Work() { public void run() throws Exception {
            selectTask(regs, "ADD_GROUP_REGISTRY"); } });
        UserTaskManager add = dialog("EIMADM_ADDGRPREG_PROP");
        add.setValue("GrpRegGen_GroupName", "Grp");
        add.setValue("GrpRegGen_Desc", "Group G");
        add.setValue("RegAlias_Alias", "Group G alias");
        add.setValue("RegAlias_TypeCombo", "Other");
        add.pressButton("RegAlias_AddButton");
        // The member Add button is on the second tab, index 1, so that tab is selected first.
        showTab("EIMADM_ADDGRPREG_PROP", 1);
        add.pressButton("GrpRegMember_AddButton");
        UserTaskManager browse = dialog("EIMADM_REGBROWSE_PANEL");
        assertEquals("[SysA]", cells(showing("RegBrowse_Table")));   // not the case-sensitive AIX registry
        browse.pressButton("RegBrowse_OKButton");
        waitClosed("EIMADM_REGBROWSE_PANEL");
        // Found by element path, the members panel name and the table name joined by a dot.
        assertEquals("[SysA]", cells(showing("EIMADM_GRPREG_MBRTAB.GrpRegMember_Table")));
        add.pressButton("OK");
        join(t);
        assertEquals("[Aix/System - AIX/Aix registry, Grp/Group/Group G, SysA/System - i5/OS/SysA registry]",
                     folder(regs));
        ctx = connect("Dom");
        assertEquals("[SysA]", members(registry(ctx, "Grp")));
        assertEquals("[Other=Group G alias]", aliases(registry(ctx, "Grp")));
        // Membership is visible from the member's side too: SysA lists Grp among its groups.
        assertEquals("[Grp]", all(registry(ctx, "SysA").getGroups()).toString());
    }

    @Test
    public void everyAddActionAndTaskOpensItsDialog() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        final ObjectName regs = child(dmn, "User Registries");
        // Each job pairs an action or task id with the panel it must open; each is tried both as a
        // folder action and as a task, six runs in all.
        String[][] jobs = { { "ADD_SYS_REGISTRY", "EIMADM_ADDREG_PANEL" },
                            { "ADD_APPL_REGISTRY", "EIMADM_ADDAPPLREG_PANEL" },
                            { "ADD_GROUP_REGISTRY", "EIMADM_ADDGRPREG_PROP" } };
        for (final String[] job : jobs)
            for (final boolean task : new boolean[] { false, true })
            {
                Thread t = async(new Work() { public void run() throws Exception {
                    assertTrue(job[0], task ? selectTask(regs, job[0])
                                            : selectAction(new ObjectName[] { regs }, job[0])); } });
                // Cancel closes each dialog without adding anything, so the folder is still empty
                // afterwards.
                dialog(job[1]).pressButton("CANCEL");
                join(t);
            }
        assertEquals("[]", folder(regs));
    }

    @Test
    public void addRegistryRefusesAnEmptyNameAndADuplicate() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        addRegistry(connect("Dom"), "SysA", 1, OS400);
        final ObjectName regs = child(dmn, "User Registries");
        Thread t = async(new Work() { public void run() throws Exception {
            selectAction(new ObjectName[] { regs }, "ADD_SYS_REGISTRY"); } });
        UserTaskManager add = dialog("EIMADM_ADDREG_PANEL");
        // OK with an empty name brings up a message, and the dialog stays invoked.
        add.pressButton("OK");
        assertEquals("A registry name is required.", answerMessage(null));
        assertTrue(add.isInvoked());
        // The lower-case "sysa" is refused as a duplicate of SysA, so the existing-name check
        // ignores case.
        add.setValue("EimReg_Registry", "sysa");
        add.pressButton("OK");
        assertEquals("The registry sysa could not be added to domain Dom.  EIM registry sysa already exists.",
                     answerMessage(null));
        // The action thread ends after this second message, and the folder still holds only SysA.
        join(t);
        assertEquals("[SysA/System - i5/OS/SysA registry]", folder(regs));
    }

    @Test
    public void deleteRegistriesAfterConfirmingKeepsOneAnApplicationRegistryNeeds() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimiSeriesDomainContext ctx = connect("Dom");
        addRegistry(ctx, "SysA", 1, OS400);
        addRegistry(ctx, "SysB", 1, OS400);
        addApplicationRegistry(ctx, "AppA", "SysA");
        final ObjectName regs = child(dmn, "User Registries");
        // Both system registries are selected, though SysA is the parent of AppA.
        final ObjectName[] selected = { child(regs, "SysA"), child(regs, "SysB") };
        Thread t = async(new Work() { public void run() throws Exception {
            selectAction(selected, "DELETE"); } });
        final JButton delete = (JButton)showing("Delete");
        // invokeLater rather than invokeAndWait: the click leads to a message that this thread has
        // to answer next, so waiting for the click would block.
        SwingUtilities.invokeLater(new Runnable() { public void run() { delete.doClick(); } });
        assertTrue(answerMessage(null).startsWith("Registry SysA could not be deleted."));
        join(t);
        assertEquals("[AppA/Application - i5/OS/, SysA/System - i5/OS/SysA registry]", folder(regs));
        // Two registries remain, SysA and AppA; only SysB was deleted.
        assertEquals(2, all(connect("Dom").getRegistriesByName("*", "*", 0)).size());
    }

    @Test
    public void aliasesPageRemovesAndAddsAliases() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimRegistry reg = addRegistry(connect("Dom"), "SysA", 1, OS400);
        reg.addAlias(connect("Dom").getNewRegistryAlias("DnsHostName", "old.example.com"));
        // change stores the alias before the pages read the registry.
        reg.change();
        UserTaskManager[] pages = pages(child(dmn, "User Registries"), "SysA");
        UserTaskManager aliases = pages[1];
        assertEquals("Aliases", aliases.getPageTitle());
        Component table = find(aliases.getPageComponent(), "EIMADM_REGALIAS_DPANE.RegAlias_AliasTable");
        assertEquals("[old.example.com]", cells(table));
        // Row 0 is the old alias; it is removed before the new one is added, so after commit only
        // the new alias remains.
        aliases.setValue("RegAlias_AliasTable", 0);
        aliases.pressButton("RegAlias_RemoveButton");
        aliases.setValue("RegAlias_Alias", "EXAMPLE.COM");
        aliases.setValue("RegAlias_TypeCombo", "Kerberos realm");
        aliases.pressButton("RegAlias_AddButton");
        commit(pages);
        // The chosen type "Kerberos realm" is stored as KerberosRealm.
        assertEquals("[KerberosRealm=EXAMPLE.COM]", aliases(registry(connect("Dom"), "SysA")));
    }

    @Test
    public void groupMembersPageAndTheGroupsPageOfAMember() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimiSeriesDomainContext ctx = connect("Dom");
        addRegistry(ctx, "SysA", 1, OS400);
        addRegistry(ctx, "SysB", 1, OS400);
        EimRegistry grp = addRegistry(ctx, "Grp", 3, GROUP);
        // A group member is set from an existing registry and stored with change on the group.
        EimRegistryGroupMember m = ctx.getNewRegistryGroupMember();
        m.setEimRegistry(registry(ctx, "SysA"));
        grp.addGroupMember(m);
        grp.change();
        ObjectName regs = child(dmn, "User Registries");
        UserTaskManager[] pages = pages(regs, "Grp");
        assertEquals("[General, Aliases, Members]", titles(pages));
        assertEquals("Grp", pages[0].getValue("EimReg_Registry"));
        pages[2].pressButton("GrpRegMember_AddButton");
        UserTaskManager browse = dialog("EIMADM_REGBROWSE_PANEL");
        assertEquals("[SysB]", cells(showing("RegBrowse_Table")));   // not a member yet
        browse.pressButton("RegBrowse_OKButton");
        waitClosed("EIMADM_REGBROWSE_PANEL");
        Component members = find(pages[2].getPageComponent(), "GrpRegMember_Table");
        assertEquals("[SysA, SysB]", cells(members));
        // Row 0 is SysA, so removing it leaves only the SysB that was just added.
        pages[2].setValue("GrpRegMember_Table", 0);
        pages[2].pressButton("GrpRegMember_RmvButton");
        commit(pages);
        assertEquals("[SysB]", members(registry(connect("Dom"), "Grp")));
        // A system registry's third page is Groups, listing the groups it belongs to; SysA's list
        // is empty after the commit.
        UserTaskManager[] sysB = pages(regs, "SysB");
        assertEquals("[General, Aliases, Groups]", titles(sysB));
        assertEquals("[Grp]", cells(find(sysB[2].getPageComponent(), "RegGroups_Table")));
        assertEquals("[]", cells(find(pages(regs, "SysA")[2].getPageComponent(), "RegGroups_Table")));
    }
}
