package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JFrame;

import org.junit.Before;

import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.TaskDescriptor;
import com.ibm.as400.opnav.TasksManager;
import com.ibm.eim.examples.NavigatorExample;
import com.ibm.eim.examples.NavigatorExample.Host;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.os400.eim.apis.EimTestSupport;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.MessageBoxDialog;

/**
 * Shared setup of the tests that drive the plug-in as Navigator does, through the host example:
 * each test has a fresh store of the IBM i stand-in, a system of its own (the plug-in caches
 * per system) and the host's "Enterprise Identity Mapping" folder of that system.
 */
public abstract class EimGuiTestSupport extends EimTestSupport
{
    /**
     * Recorded in lower case. The connect dialog shows it as "CN=Administrator".
     */
    protected static final String ADMIN_DN = "cn=Administrator";
    protected static final String ADMIN_PWD = "secret";
    /**
     * Static, so the count runs across all tests in the JVM and no two tests in a run share a
     * system name.
     */
    private static int s_systems = 0;

    protected String m_system;
    protected JFrame m_frame;
    protected Host m_host;
    protected ObjectName m_root;

    @Before
    public void newSystem() throws Exception
    {
        // A fresh system name per test keeps the plug-in's per-system caches and preferences from
        // carrying over between tests.
        m_system = "SYS" + (++s_systems);
        m_frame = new JFrame(m_system);   // Navigator hands its window to actions and tasks
        m_host = new Host("QSECOFR", m_frame);
        m_root = m_host.root(m_system);
    }

    /** Runs the action with the verb (or the menu text) on the selected objects, as the example's menu does. */
    protected boolean selectAction(ObjectName[] selected, String verb) throws Exception
    {
        // The parent folder is taken from the first selected object, so every selected object must
        // share that folder. An empty array throws.
        ActionsManager am = m_host.actions(selected, selected[0].getParentFolder());
        ActionDescriptor ad = am == null ? null : find(am.queryActions(NavigatorExample.ACTION_FLAGS), verb);
        // A missing or disabled action counts as not run.
        if (ad == null || !ad.isEnabled())
            return false;
        am.actionSelected(ad.getID(), m_frame);
        return true;
    }

    private static ActionDescriptor find(ActionDescriptor[] ads, String verb)
    {
        // Depth-first search through submenus. A null array counts as empty, and the first match
        // by verb or by menu text wins.
        for (int i = 0; ads != null && i < ads.length; i++)
        {
            if (verb.equals(ads[i].getVerb()) || verb.equals(ads[i].getText()))
                return ads[i];
            ActionDescriptor sub = find(ads[i].getSubactions(), verb);
            if (sub != null)
                return sub;
        }
        return null;
    }

    /** Runs the task with the verb on the object, as the example's task buttons do. */
    protected boolean selectTask(ObjectName on, String verb) throws Exception
    {
        TasksManager tm = m_host.tasks(on);
        if (tm != null)
            for (TaskDescriptor td : tm.queryTasks(1, null))
                if (verb.equals(td.getVerb()) && td.isEnabled())
                {
                    tm.taskSelected(td.getID(), m_frame);
                    return true;
                }
        return false;
    }

    /** Work that may open a modal dialog, to be run on a thread of its own. */
    protected interface Work { void run() throws Exception; }

    /** Runs the work on a new thread, as Navigator runs an action while the test answers its dialogs. */
    protected static Thread async(final Work work)
    {
        // A one-element array lets the anonymous thread record its failure where join can read it.
        final Throwable[] failure = new Throwable[1];
        Thread t = new Thread() {
            public void run() {
                // Catching Throwable also captures assertion errors raised inside the work.
                try { work.run(); } catch (Throwable e) { failure[0] = e; }
            }
            // Empty text means the work succeeded. join relies on this.
            public String toString() { return failure[0] == null ? "" : failure[0].toString(); }
        };
        // Daemon, so a thread left blocked in a modal dialog does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Waits until the thread ends, and fails if it failed or is still blocked. */
    protected static void join(Thread t) throws InterruptedException
    {
        // If the thread is still alive after 20 seconds, it is waiting on a dialog nobody
        // answered.
        t.join(20000);
        assertTrue("still running: a dialog is open", !t.isAlive());
        assertTrue(t.toString(), t.toString().length() == 0);
    }

    /** The open dialog (or sheet, or wizard) defined as the panel, once it shows. */
    protected static UserTaskManager dialog(String panel)
    {
        UserTaskManager utm = UserTaskManager.waitForOpenManager(panel, 20000);
        assertNotNull(panel + " did not open", utm);
        return utm;
    }

    /** Waits for a message box and returns its text, answering it with the button (null: close it). */
    protected static String answerMessage(String button) throws InterruptedException
    {
        // Polls up to 400 × 50 ms, that is 20 seconds.
        for (int i = 0; i < 400 && MessageBoxDialog.getOpenMessage() == null; i++)
            Thread.sleep(50);
        String text = MessageBoxDialog.getOpenMessage();
        assertNotNull("no message shown", text);
        // A null button closes the box without choosing an answer.
        MessageBoxDialog.answerOpenMessage(button);
        return text;
    }

    /** The item or folder with the display name among the folder's items, opened through its list manager. */
    protected ObjectName child(ObjectName folder, String name) throws Exception
    {
        List<ObjectName> items = m_host.open(folder);
        for (ObjectName on : items)
            if (on.getDisplayName().equalsIgnoreCase(name))
                return on;
        throw new AssertionError(name + " is not in " + folder.getDisplayName() + ": " + items);
    }

    /** Puts the domain under Domain Management of this system, as Add domain records it. */
    protected void manageDomain(String domain)
    {
        // Records the domain with the administrator DN and the DN-and-password connection type.
        // Opening it then prompts through the connect dialog.
        new EimDmnMgmtPreferences(m_system).updateDomainPreferences(
            new EimDomainPreferences(url(domain), ADMIN_DN, "", "", "", "", EimDomainPreferences.CNN_TYPE_DNPWD));
    }

    /**
     * Creates the domain through the API, manages it, and opens its folder through the host, answering
     * the connect dialog with the administrator's DN and password. Returns the domain folder.
     */
    protected ObjectName openDomain(String domain) throws Exception
    {
        createDomain(domain);
        manageDomain(domain);
        final ObjectName mgmt = child(m_root, "Domain Management");
        final ObjectName dmn = child(mgmt, domain);
        // Opening the folder blocks on the connect dialog, so it runs on its own thread.
        Thread t = async(new Work() { public void run() throws Exception { m_host.open(dmn); } });
        UserTaskManager cnn = dialog("EIMADM_CNNDOMAIN_PANEL");
        cnn.setValue("DnPwd_Dn", ADMIN_DN);
        cnn.setValue("DnPwd_Pwd", ADMIN_PWD);
        cnn.pressButton("OK");
        join(t);
        return dmn;
    }
}
