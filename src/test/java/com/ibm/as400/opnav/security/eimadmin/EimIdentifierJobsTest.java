/*
 * Runs the identifier jobs through the host example against a fresh domain Dom, opened with the
 * connect dialog answered as the administrator. Identifiers, registries and associations a test
 * starts from are written straight through the API, and what the jobs did is read back through a
 * new connection. A job that opens a modal dialog runs on its own thread from async, while the
 * test thread fills the dialog and answers its message boxes, and join then rethrows any failure
 * of that thread. Every helper that reads the Identifiers folder needs identifiers() to have run
 * first, since that is where m_ids is set.
 */
package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ibm.as400.opnav.ObjectName;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.ui.EimIdPropertySheetManager;
import com.ibm.eim.ui.EimIdentifierDataBean;
import com.ibm.ui.framework.UserTaskManager;

/**
 * The identifier jobs as Navigator runs them: new identifier (action and task), the include
 * filter, delete, the property pages (general, associations) and the standalone property sheet.
 */
public class EimIdentifierJobsTest extends EimGuiTestSupport
{
    /**
     * Identifiers folder of Dom, set by identifiers(); listed, items, pages and sheet all read it.
     */
    private ObjectName m_ids;


    /** Opens the domain Dom with the identifiers through the host; returns its Identifiers folder. */
    private ObjectName identifiers(String... names) throws Exception
    {
        // The folder is opened before the identifiers exist, but the Identifiers folder is only
        // opened by child after they are added, so its list holds them.
        ObjectName dmn = openDomain("Dom");
        EimDomainContext ctx = connect("Dom");
        for (String n : names)
            addIdentifier(ctx, n);
        m_ids = child(dmn, "Identifiers");
        return m_ids;
    }

    /**
     * The folder is reopened through its list manager on each call, so the result follows the
     * store after every job; sorting makes the string comparisons independent of list order.
     */
    private List<String> listed() throws Exception
    {
        List<String> l = new ArrayList<String>();
        for (ObjectName on : m_host.open(m_ids))
            l.add(on.getDisplayName());
        Collections.sort(l);
        return l;
    }

    /**
     * Collections.sort compares case-sensitively, so an upper-case name such as "JD" sorts before
     * "JaneD" or "Janie".
     */
    private List<String> names(EimIdentifier id) throws Exception
    {
        List<String> l = new ArrayList<String>();
        for (Object o : all(id.getNames()))
            l.add((String)o);
        Collections.sort(l);
        return l;
    }

    /**
     * A fresh connection sees what a committed job stored; exactly one match is required, so a
     * missing or duplicated identifier fails with its name as the message.
     */
    private EimIdentifier stored(String name) throws Exception
    {
        List<Object> l = all(connect("Dom").getIdentifiersByName(name));
        assertEquals(name, 1, l.size());
        return (EimIdentifier)l.get(0);
    }

    /**
     * The assertTrue runs on the job thread, so a missing or disabled action becomes that thread's
     * failure, which join reports.
     */
    private Thread action(final ObjectName[] on, final String verb)
    {
        return async(new Work() { public void run() throws Exception { assertTrue(selectAction(on, verb)); } });
    }

    @Test
    public void newIdentifierFromTheFolder() throws Exception
    {
        identifiers();
        // The action blocks in its modal dialog, so it must run on its own thread while this
        // thread fills the dialog in.
        Thread t = action(new ObjectName[] { m_ids }, "NEW_IDENTIFIER");
        UserTaskManager dlg = dialog("EIMADM_ADDIDENTIFIER_PANEL");
        dlg.setValue("EimId_Identifier", "Jane");
        dlg.setValue("EimId_Description", "Jane Doe");
        dlg.setValue("EimId_Alias", "JD");
        // Typing an alias alone does not list it; the Add button does, once per alias.
        dlg.pressButton("EimId_AliasAddButton");
        dlg.setValue("EimId_Alias", "Janie");
        dlg.pressButton("EimId_AliasAddButton");
        dlg.pressButton("OK");
        // Joining after OK makes sure the dialog has closed and the identifier is stored before
        // the list is read.
        join(t);
        assertEquals("[Jane]", listed().toString());
        EimIdentifier id = stored("Jane");
        assertEquals("Jane Doe", id.getDescription());
        assertEquals("[JD, Janie]", names(id).toString());
    }

    @Test
    public void newIdentifierTaskRefusesEmptyAndDuplicateNames() throws Exception
    {
        identifiers("Jane");
        Thread t = async(new Work() { public void run() throws Exception { assertTrue(selectTask(m_ids, "NEW_IDENTIFIER")); } });
        UserTaskManager dlg = dialog("EIMADM_ADDIDENTIFIER_PANEL");
        dlg.pressButton("OK");
        // Passing null closes the message box; the add dialog stays open, so the same manager is
        // reused for the next try.
        assertEquals("An identifier name is required.", answerMessage(null));
        dlg.setValue("EimId_Identifier", "Jane");
        dlg.pressButton("OK");
        // Jane already exists, so the second OK fails with a message that begins with the creation
        // error.
        assertTrue(answerMessage(null).startsWith("The identifier Jane could not be created in domain Dom."));
        // With the unique-ID box checked the dialog stores a new name derived from Jane and
        // reports it in the third message.
        dlg.setValue("EimId_UniqueId", Boolean.TRUE);
        dlg.pressButton("OK");
        String generated = answerMessage(null);
        join(t);
        List<String> ids = listed();
        assertEquals(2, ids.size());
        // Sorting puts "Jane" before any longer name starting with "Jane", so index 1 is the
        // generated one.
        assertEquals("The identifier " + ids.get(1) + " was created in domain Dom.", generated);
        assertTrue(ids.get(1).startsWith("Jane"));
    }

    @Test
    public void includeFilterNarrowsTheList() throws Exception
    {
        identifiers("Alice", "Albert", "Bob");
        Thread t = action(new ObjectName[] { m_ids }, "INCLUDE");
        UserTaskManager dlg = dialog("EIMADM_IDINCLUDE_PANEL");
        // Before any filter is set the field shows "All identifiers"; setting that text again at
        // the end removes the filter.
        assertEquals("All identifiers", dlg.getValue("IdInclude_Identifier"));
        dlg.setValue("IdInclude_Identifier", "Al*");
        dlg.pressButton("OK");
        join(t);
        assertEquals("[Albert, Alice]", listed().toString());

        t = action(new ObjectName[] { m_ids }, "INCLUDE");
        dlg = dialog("EIMADM_IDINCLUDE_PANEL");
        // The dialog opens with the filter last applied to this folder.
        assertEquals("Al*", dlg.getValue("IdInclude_Identifier"));
        dlg.setValue("IdInclude_Identifier", "All identifiers");
        dlg.pressButton("OK");
        join(t);
        assertEquals("[Albert, Alice, Bob]", listed().toString());
    }

    /** Presses Delete in the open delete confirmation (a plain Swing dialog). */
    private static void confirmDelete() throws Exception
    {
        // Up to 400 polls of 50 ms, about the same 20 seconds that dialog and join allow.
        for (int i = 0; i < 400; i++)
        {
            for (Window w : Window.getWindows())
            {
                // The button is found by its component name, not its text, and only in showing
                // JDialogs.
                final AbstractButton b = w instanceof JDialog && w.isShowing() ? button(w, "Delete") : null;
                if (b != null)
                {
                    // The click runs on the event thread; this method then returns at once, and
                    // the caller's join waits for the delete to finish.
                    SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no delete confirmation");
    }

    /**
     * Depth-first search through nested containers; the first component with the name wins.
     */
    private static AbstractButton button(Container c, String name)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof AbstractButton && name.equals(k.getName()))
                return (AbstractButton)k;
            AbstractButton b = k instanceof Container ? button((Container)k, name) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    /**
     * Each name is resolved through child, which reopens the folder and throws an AssertionError
     * if the name is absent.
     */
    private ObjectName[] items(String... names) throws Exception
    {
        ObjectName[] on = new ObjectName[names.length];
        for (int i = 0; i < names.length; i++)
            on[i] = child(m_ids, names[i]);
        return on;
    }

    @Test
    public void deleteOneAndSeveral() throws Exception
    {
        identifiers("Alice", "Bob", "Carol", "Dave");
        Thread t = action(items("Bob"), "DELETE");
        confirmDelete();
        join(t);
        assertEquals("[Alice, Carol, Dave]", listed().toString());

        // Two items selected together go through a single DELETE action and a single confirmation.
        t = action(items("Alice", "Dave"), "DELETE");
        confirmDelete();
        join(t);
        assertEquals("[Carol]", listed().toString());
        // The store is checked too, so a deletion that only left the list would fail here.
        assertEquals(1, all(connect("Dom").getIdentifiersByName("*")).size());
    }

    /** The identifier's property pages as the host shows them. */
    private UserTaskManager[] pages(String id) throws Exception
    {
        // Each page's component is requested, as the host does when it shows the page, before the
        // test reads or sets its values.
        Object[] p = m_host.pages(child(m_ids, id)).getPages();
        UserTaskManager[] pages = new UserTaskManager[p.length];
        for (int i = 0; i < p.length; i++)
        {
            pages[i] = (UserTaskManager)p[i];
            pages[i].getPageComponent();
        }
        return pages;
    }

    @Test
    public void generalPropertiesChangeDescriptionAndNames() throws Exception
    {
        identifiers("Jane");
        // The aliases are added through the API and saved with change(), so the page opens with
        // two names listed.
        EimIdentifier id = stored("Jane");
        id.addName("JD");
        id.addName("Janie");
        id.change();
        UserTaskManager general = pages("Jane")[0];
        assertEquals("General", general.getPageTitle());
        assertEquals("Jane", general.getValue("EimId_Identifier"));
        general.setValue("EimId_Description", "Jane Doe");
        general.setValue("EimId_AliasTable", 0);   // Janie: the names are sorted
        general.pressButton("EimId_AliasRmvButton");
        general.setValue("EimId_Alias", "JaneD");
        general.pressButton("EimId_AliasAddButton");
        general.setValue("EimId_Alias", "JaneD");
        general.pressButton("EimId_AliasAddButton");
        assertEquals("The alias is already defined for this identifier.", answerMessage(null));
        general.setValue("EimId_Alias", "");   // else OK asks whether to add it
        // commitPage writes the description and alias changes to the store; true means the save
        // succeeded.
        assertTrue(general.commitPage());
        id = stored("Jane");
        assertEquals("Jane Doe", id.getDescription());
        // Janie was removed and JaneD added once; the duplicate add changed nothing.
        assertEquals("[JD, JaneD]", names(id).toString());
    }

    private static String info(EimRegistryUser user) throws Exception
    {
        // The raw cast lets Collections.sort take the List<Object>; it works because every element
        // here is a string.
        List<Object> l = all(user.getAdditionalInfo());
        Collections.sort((List)l);
        return l.toString();
    }

    /** Presses the button and waits until the dialog has closed. */
    private static void close(UserTaskManager dlg, String button, String panel) throws Exception
    {
        // Polling compares the open manager with this one rather than with null, so another dialog
        // of the same panel opening later is not taken for this one.
        dlg.pressButton(button);
        for (int i = 0; i < 400 && UserTaskManager.getOpenManager(panel) == dlg; i++)
            Thread.sleep(50);
        assertTrue(panel + " is still open", UserTaskManager.getOpenManager(panel) != dlg);
    }

    /** Opens the Add Association dialog of the page and fills it in. */
    private static UserTaskManager add(UserTaskManager page, String registry, String user, String type)
    {
        // The dialog is returned unconfirmed, so the caller picks OK or Cancel and can check
        // messages first.
        page.pressButton("EimIdAssoc_AddButton");
        UserTaskManager add = dialog("EIMADM_ADDASSOC_PANEL");
        add.setValue("AddAssoc_Registry", registry);
        add.setValue("AddAssoc_User", user);
        add.setValue("AddAssoc_TypeCombo", type);
        return add;
    }

    @Test
    public void associationsAddedDetailedAndRemoved() throws Exception
    {
        identifiers("Jane", "John");
        EimDomainContext ctx = connect("Dom");
        EimRegistry sys = addRegistry(ctx, "SYSA", 1, EimRegistry.TYPE_OS400);
        // John's association gives SYSA the registry user JDOE, so the user browser later has a
        // user to offer.
        associate(ctx, stored("John"), 2, sys, "JDOE");
        UserTaskManager page = pages("Jane")[1];
        assertEquals("Associations", page.getPageTitle());

        // a target association: registry and user picked by browsing, lookup information added
        page.pressButton("EimIdAssoc_AddButton");
        UserTaskManager add = dialog("EIMADM_ADDASSOC_PANEL");
        assertEquals("Jane", add.getValue("AddAssoc_Identifier"));
        add.pressButton("AddAssoc_BrowseButton");
        UserTaskManager regs = dialog("EIMADM_REGBROWSE_PANEL");
        // Row 0 is SYSA, the only registry in Dom.
        regs.setValue("RegBrowse_Table", 0);
        close(regs, "RegBrowse_OKButton", "EIMADM_REGBROWSE_PANEL");
        assertEquals("SYSA", add.getValue("AddAssoc_Registry"));
        add.pressButton("AddAssoc_BrowseUserButton");
        UserTaskManager browse = dialog("EIMADM_REGUSERBROWSE_PANEL");
        // OK with no row picked still yields JDOE, the only user SYSA holds at this point.
        close(browse, "RegUserBrowse_OKButton", "EIMADM_REGUSERBROWSE_PANEL");
        assertEquals("JDOE", add.getValue("AddAssoc_User"));
        assertEquals("Target", add.getValue("AddAssoc_TypeCombo").toString());
        add.pressButton("AddAssoc_AdvancedButton");
        UserTaskManager adv = dialog("EIMADM_ADDASSOCADV_PANEL");
        adv.setValue("EimAddlInfo_Input", "dept 42");
        adv.pressButton("EimAddlInfo_AddButton");
        close(adv, "OK", "EIMADM_ADDASSOCADV_PANEL");
        close(add, "OK", "EIMADM_ADDASSOC_PANEL");
        close(add(page, "SYSA", "JANE", "Source"), "OK", "EIMADM_ADDASSOC_PANEL");
        close(add(page, "SYSA", "QSECOFR", "Administrative"), "OK", "EIMADM_ADDASSOC_PANEL");
        // An unknown registry is reported only on OK; the dialog stays open until Cancel.
        add = add(page, "NOSUCH", "X", "Source");
        add.pressButton("OK");
        assertEquals("The registry NOSUCH was not found in domain Dom.", answerMessage(null));
        close(add, "CANCEL", "EIMADM_ADDASSOC_PANEL");
        // One commit stores the three confirmed associations; the cancelled NOSUCH one is never
        // added.
        assertTrue(page.commitPage());

        EimIdentifier jane = stored("Jane");
        List<String> assocs = new ArrayList<String>();
        for (Object o : all(ctx.getAssociationsForIdentifier(jane)))
            assocs.add(((EimIdAssociation)o).getRegistryUserName() + "/" + ((EimIdAssociation)o).getType());
        Collections.sort(assocs);
        // The stored types of the Source, Target and Administrative rows come back as 2, 1 and 4.
        assertEquals("[JANE/2, JDOE/1, QSECOFR/4]", assocs.toString());
        EimRegistryUser jdoe = (EimRegistryUser)all(ctx.getRegistryUsers(sys, "JDOE")).get(0);
        // The lookup information entered for the association is stored on the registry user JDOE.
        assertEquals("[dept 42]", info(jdoe));

        // rows: JANE source, JDOE target, QSECOFR administrative
        page = pages("Jane")[1];
        page.setValue("EimIdAssoc_Table", 1);
        page.pressButton("EimIdAssoc_DetailsButton");
        UserTaskManager dtls = dialog("EIMADM_IDASSOCDTLS_PANEL");
        assertEquals("JDOE", dtls.getValue("IdAssocDtls_RegUsr"));
        assertEquals("Target", dtls.getValue("IdAssocDtls_AssocType"));
        dtls.setValue("EimAddlInfo_Input", "room 7");
        dtls.pressButton("EimAddlInfo_AddButton");
        close(dtls, "OK", "EIMADM_IDASSOCDTLS_PANEL");
        page.setValue("EimIdAssoc_Table", 0);
        page.pressButton("EimIdAssoc_RemoveButton");
        assertTrue(page.commitPage());
        assertEquals(2, all(ctx.getAssociationsForIdentifier(jane)).size());
        // The registry user is read again, so the room 7 added in the details dialog shows up
        // after the commit.
        jdoe = (EimRegistryUser)all(ctx.getRegistryUsers(sys, "JDOE")).get(0);
        assertEquals("[dept 42, room 7]", info(jdoe));
    }

    private EimIdPropertySheetManager sheet(String id, boolean readOnly) throws Exception
    {
        EimIdentifierDataBean bean = ((EimIdentifierObject)child(m_ids, id).getListObject()).getDataBean();
        // The sheet is built straight from the list object's data bean with no owner frame,
        // outside the host; readOnly decides whether its fields can be edited.
        return new EimIdPropertySheetManager(bean.getEimIdentifier(), bean.getEimServices(), (Frame)null, null, readOnly);
    }

    @Test
    public void standaloneSheetSavesBothPages() throws Exception
    {
        identifiers("Jane");
        EimDomainContext ctx = connect("Dom");
        addRegistry(ctx, "SYSA", 1, EimRegistry.TYPE_OS400);
        final EimIdPropertySheetManager psm = sheet("Jane", false);
        // display() blocks while the sheet is open, so it runs on its own thread.
        Thread t = async(new Work() { public void run() throws Exception { psm.display(); } });
        UserTaskManager sheet = dialog("EIMADM_IDPROP");
        assertEquals("Identifier Properties - Jane", sheet.getCaptionText("EIMADM_IDPROP"));
        sheet.setValue("EimId_Description", "Jane Doe");
        sheet.setValue("EimId_Alias", "JD");
        sheet.pressButton("EimId_AliasAddButton");
        sheet.setValue("EimId_Alias", "JaneD");
        // The associations page is part of the same sheet, so the association is saved by the
        // sheet's OK along with the general page.
        close(add(sheet, "SYSA", "JANE", "Target"), "OK", "EIMADM_ADDASSOC_PANEL");
        sheet.pressButton("OK");
        // Answering Yes adds the typed alias JaneD before the sheet saves.
        assertEquals("The alias JaneD was entered but not added to the list. Do you want to add it?", answerMessage("Yes"));
        join(t);
        EimIdentifier jane = stored("Jane");
        assertEquals("Jane Doe", jane.getDescription());
        assertEquals("[JD, JaneD]", names(jane).toString());
        EimIdAssociation a = (EimIdAssociation)all(ctx.getAssociationsForIdentifier(jane)).get(0);
        assertEquals("JANE/1", a.getRegistryUserName() + "/" + a.getType());

        final EimIdPropertySheetManager ro = sheet("Jane", true);
        t = async(new Work() { public void run() throws Exception { ro.display(); } });
        sheet = dialog("EIMADM_IDPROP");
        // In the read-only sheet the fields of both pages are disabled, and OK just closes it.
        assertFalse(sheet.isEnabled("EimId_Description"));
        assertFalse(sheet.isEnabled("EimIdAssoc_AddButton"));
        sheet.pressButton("OK");
        join(t);
    }
}
