/*
 * Drives the EIM configuration wizard, the Configuration folder's property pages and its directory
 * server actions through m_host, then checks the results by reading the system's EIM
 * configuration, its connect information and the directory server over LDAP. Actions that open a
 * modal wizard, dialog or message box run on a second thread from async while the test thread
 * fills panels, presses buttons and answers messages, and the test joins that thread once the
 * dialog is finished or cancelled. The helpers page and answer handle the timing: page waits until
 * a named element of the expected page is showing, and answer waits until an answered message has
 * closed. The setup helpers configure systems, domains and directory servers directly through the
 * EIM and directory server APIs, so a test can start from a configured system without running the
 * wizard.
 */
package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.data.EimStore;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.dirsrv.GldConfigureDirServer;
import com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig;
import com.ibm.as400.opnav.ldaputil.GldLdapBean;
import com.ibm.as400.opnav.security.util.SyPanelHelpers;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.os400.eim.apis.EimiSeriesConnectInfo;
import com.ibm.os400.eim.apis.EimiSeriesControllerContext;
import com.ibm.os400.eim.apis.EimiSeriesDomain;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

/**
 * The EIM configuration jobs as Navigator runs them: the wizard (create a domain on the local directory
 * server, join it from a second system), the Configuration folder, the system's EIM properties and
 * connect user, and the local directory server's start, stop and server jobs.
 */
public class EimConfigurationJobsTest extends EimGuiTestSupport
{
    /** Waits until the wizard shows the page holding the element. */
    private static void page(UserTaskManager wiz, String element) throws InterruptedException
    {
        // Polls up to 400 times with 50 ms pauses, so a page gets about 20 seconds to appear
        // before the test fails.
        for (int i = 0; i < 400; i++)
        {
            // An element counts only when it exists and is showing, because the wizard can hold
            // components of pages that are not currently displayed.
            Component c = ((PanelManager)wiz).getComponent(element);
            if (c != null && c.isShowing())
                return;
            Thread.sleep(50);
        }
        // The open message box text is added to the failure because a validation message usually
        // explains why the wizard stayed on its page.
        throw new AssertionError("the wizard does not show " + element + "; message: " + MessageBoxDialog.getOpenMessage());
    }

    /** Answers the open message box with the button and waits until it has closed; returns its text. */
    private static String answer(String button) throws InterruptedException
    {
        // answerMessage returns the message text, and that text is also what identifies whether
        // the box is still open.
        String text = answerMessage(button);
        // Waits at most 100 times 50 ms, about 5 seconds, while the same message is still open;
        // after that the text is returned even if the box has not closed.
        for (int i = 0; i < 100 && text.equals(MessageBoxDialog.getOpenMessage()); i++)
            Thread.sleep(50);
        return text;
    }

    /**
     * Presses Next and then waits for an element that exists only on the following page, so the
     * element passed must belong to that page or page times out.
     */
    private static void next(UserTaskManager wiz, String elementOfNextPage) throws InterruptedException
    {
        wiz.pressButton("NEXT");
        page(wiz, elementOfNextPage);
    }

    /** Runs the wizard from the system's Configuration folder up to its first page. */
    private UserTaskManager startWizard(ObjectName root, Thread[] running) throws Exception
    {
        // The wizard is started from the system's Configuration folder with the CFG_WIZARD action,
        // the same way a user starts it.
        final ObjectName cfg = child(root, "Configuration");
        // The action runs on its own thread because it does not return while the wizard is open;
        // the thread is handed back through running[0] so the caller can join it after Finish or
        // Cancel.
        running[0] = async(new Work() { public void run() throws Exception {
            assertTrue(selectAction(new ObjectName[] { cfg }, "CFG_WIZARD")); } });
        UserTaskManager wiz = dialog("EIMWIZ");
        page(wiz, "Welcome_JoinDmnRadio");
        return wiz;
    }

    /** Runs the wizard up to the page after its Kerberos page, creating a domain on the local directory server. */
    private UserTaskManager startCreatingLocalDomain(Thread[] running) throws Exception
    {
        // The caller still has to press Next after this method, because it returns with the "no
        // Kerberos" choice set but still on the Kerberos page.
        UserTaskManager wiz = startWizard(m_root, running);
        wiz.setValue("Welcome_CrtDmnRadio", true);
        next(wiz, "DmnLoc_LclRadio");
        next(wiz, "KrbWiz_NoRadio");
        wiz.setValue("KrbWiz_NoRadio", true);
        return wiz;
    }

    /** Creates domain Dom on this system's local directory server with the wizard. */
    private void createLocalDomain() throws Exception
    {
        // A one-element array carries the wizard's action thread out of startCreatingLocalDomain.
        Thread[] t = new Thread[1];
        UserTaskManager wiz = startCreatingLocalDomain(t);
        // With no directory server configured, the page after Kerberos is the local directory
        // server setup page.
        next(wiz, "LclDirSvrCfg_Dn");
        wiz.setValue("LclDirSvrCfg_Port", "1389");
        wiz.setValue("LclDirSvrCfg_Dn", ADMIN_DN);
        wiz.setValue("LclDirSvrCfg_Pwd", ADMIN_PWD);
        wiz.setValue("LclDirSvrCfg_ConfirmPwd", ADMIN_PWD);
        next(wiz, "LclDmn_Name");
        wiz.setValue("LclDmn_Name", "Dom");
        next(wiz, "LclParentDn_YesRadio");
        // The wizard proposes the directory suffix dc=SYSTEM as the parent DN, and the test checks
        // that proposal before accepting it with the Yes radio.
        assertEquals("dc=" + m_system, String.valueOf(wiz.getValue("LclParentDn_Dn")));
        wiz.setValue("LclParentDn_YesRadio", true);
        next(wiz, "LclDmnReg_LocalCheckbox");
        wiz.setValue("LclDmnReg_LocalCheckbox", true);
        next(wiz, "SysUsr_AuthCombo");
        next(wiz, "LclWizSummary_Table");
        wiz.pressButton("FINISH");
        // Joining after Finish waits for the wizard's configuration work to end before the test
        // reads what it created.
        join(t[0]);
    }

    /**
     * Reads columns 1 through count of the folder's first list item; with count 5 that is the five
     * values compared as one bracketed string.
     */
    private List<String> columns(ObjectName folder, int count) throws Exception
    {
        ListManager lm = m_host.listManager(folder);
        List<String> cols = new ArrayList<String>();
        for (int c = 1; c <= count; c++)
            cols.add(lm.getColumnData(lm.itemAt(0), c));
        return cols;
    }

    @Test
    public void wizardCreatesDomainOnLocalDirectoryServerAndSecondSystemJoinsIt() throws Exception
    {
        // The first system creates domain Dom on its own directory server, and a second system
        // later joins it.
        createLocalDomain();

        ObjectName cfg = child(m_root, "Configuration");
        // Exactly one entry, the domain controller, is expected in the Configuration folder.
        assertEquals(1, m_host.open(cfg).size());
        // The columns expected are the controller name, Yes for local, Started, the domain Dom and
        // the parent DN DC=SYSTEM.
        assertEquals("[" + m_system + ", Yes, Started, Dom, DC=" + m_system + "]", columns(cfg, 5).toString());
        // child looks up the entry by display name, so the domain must appear under Domain
        // Management labelled as local to the system in title case.
        child(child(m_root, "Domain Management"), "Dom (local to " + SyPanelHelpers.toTitle(m_system) + ")");

        // the system's configuration and connect user, and the domain's registry of the system
        EimiSeriesSystemConfiguration sys = new EimiSeriesSystemConfiguration(new AS400(m_system, "QSECOFR", null));
        sys.retrieveConfiguration();
        assertTrue(sys.isEnabled());
        // The URL combines the port from the wizard, the domain name and the parent DN accepted on
        // the parent DN page.
        assertEquals("ldap://" + m_system + ":1389/ibm-eimDomainName=Dom,DC=" + m_system, sys.getLdapUrl());
        assertEquals(m_system, sys.getLocalRegistry());
        EimiSeriesConnectInfo cnn = (EimiSeriesConnectInfo)new EimiSeriesConnectInfo(new AS400(m_system, "QSECOFR", null)).get().next();
        // The bind DN is compared ignoring case, and the actual value is used as the failure
        // message.
        assertTrue(cnn.getBindDN(), ADMIN_DN.equalsIgnoreCase(cnn.getBindDN()));

        // Reading the suffix entry on port 1389 shows that the wizard left the directory server
        // running and the suffix in place; only whether the call succeeds matters.
        ldap(m_system, 1389).getAttributes("dc=" + m_system).size();

        // a second system joins the domain
        String other = m_system + "B";
        // The second system's name is the first name plus B, so its root is a different system in
        // the same host.
        ObjectName root = m_host.root(other);
        Thread[] t = new Thread[1];
        UserTaskManager wiz = startWizard(root, t);
        // On this system the welcome page keeps its default choice, and the first Next goes
        // straight to the Kerberos page.
        next(wiz, "KrbWiz_NoRadio");
        wiz.setValue("KrbWiz_NoRadio", true);
        next(wiz, "RmtDmnCtl_DmnCtl");
        // The domain controller is the first system, on port 1389, where the domain was created.
        wiz.setValue("RmtDmnCtl_DmnCtl", m_system);
        wiz.setValue("RmtDmnCtl_Port", "1389");
        next(wiz, "CnnUsr_AuthCombo");
        wiz.setValue("DnPwd_Pwd", ADMIN_PWD);
        wiz.setValue("DnPwd_ConfirmPwd", ADMIN_PWD);
        // RmtDmn_Table lists the domains found on that controller, and Next keeps its current
        // selection.
        next(wiz, "RmtDmn_Table");
        next(wiz, "LclDmnReg_LocalCheckbox");
        wiz.setValue("LclDmnReg_LocalCheckbox", true);
        next(wiz, "SysUsr_AuthCombo");
        next(wiz, "RmtWizSummary_Table");
        wiz.pressButton("FINISH");
        join(t[0]);

        ObjectName otherCfg = child(root, "Configuration");
        assertEquals(m_system, m_host.open(otherCfg).get(0).getDisplayName());
        // On the joining system the controller is the first system, so the local column is No and
        // the status column is empty.
        assertEquals("[" + m_system + ", No, , Dom, DC=" + m_system + "]", columns(otherCfg, 5).toString());
        child(child(root, "Domain Management"), "Dom (local to " + SyPanelHelpers.toTitle(other) + ")");
        List<String> registries = new ArrayList<String>();
        // The domain is read through the URL recorded by the first system, and its registry names
        // must include both systems, first system first.
        EimiSeriesDomainContext dmn = bound(new EimiSeriesDomainContext(m_as400), sys.getLdapUrl());
        dmn.ConnectToEim();
        for (Object r : all(dmn.getRegistriesByName("*", "*", 0)))
            registries.add(((EimRegistry)r).getName());
        assertEquals("[" + m_system + ", " + other + "]", registries.toString());
    }

    @Test
    public void wizardRefusesMissingPasswordWithBeanMessage() throws Exception
    {
        Thread[] t = new Thread[1];
        UserTaskManager wiz = startCreatingLocalDomain(t);
        // The page is left with its password fields empty.
        next(wiz, "LclDirSvrCfg_Pwd");
        // Next is pressed directly instead of through next, because validation keeps the wizard on
        // the same page.
        wiz.pressButton("NEXT");
        // The message box is answered with no named button, and its text must be the password
        // message.
        assertEquals("A password is required.", answer(null));
        // Checks that after the message the wizard still shows the directory server page.
        page(wiz, "LclDirSvrCfg_Pwd");
        wiz.pressButton("CANCEL");
        // Cancel asks for confirmation, and Yes closes the wizard with the "will not be
        // configured" message.
        assertTrue(answer("Yes").startsWith("Enterprise Identity Mapping will not be configured."));
        join(t[0]);
        // A cancelled wizard leaves nothing in the Configuration folder.
        assertEquals(0, m_host.open(child(m_root, "Configuration")).size());
    }

    /** Configures this system through the API in domain Dom (on HOST_URL) with registries SYSn and OTHER. */
    private EimiSeriesSystemConfiguration configureSystem() throws Exception
    {
        // The domain is made through the API in newDomain; only the two registries and this
        // system's settings are added here.
        EimiSeriesDomainContext ctx = newDomain();
        addRegistry(ctx, m_system, 1, "1.3.18.0.2.33.2-caseIgnore");
        addRegistry(ctx, "OTHER", 1, "1.3.18.0.2.33.2-caseIgnore");
        AS400 sys = new AS400(m_system, "QSECOFR", null);
        EimiSeriesSystemConfiguration cfg = new EimiSeriesSystemConfiguration(sys);
        // Kerberos and X.509 registries are set to empty strings, so the local registry is the
        // only one named.
        cfg.setEnabled(true);
        cfg.setLdapUrl(url("Dom"));
        cfg.setLocalRegistry(m_system);
        cfg.setKerberosRegistry("");
        cfg.setX509Registry("");
        cfg.changeConfiguration();
        EimiSeriesConnectInfo cnn = new EimiSeriesConnectInfo(sys);
        // Connect type 0 is the kind the DN-and-password page keeps; the keytab test later reads 1
        // after the keytab is chosen.
        cnn.setConnectSystem(0);
        cnn.setConnectType(0);
        cnn.setBindDN(ADMIN_DN);
        cnn.setBindCred(ADMIN_PWD);
        cnn.set();
        return cfg;
    }

    /** The Configuration folder's property pages, each shown in a window of its own as a host shows them. */
    private UserTaskManager[] pages() throws Exception
    {
        // The test expects exactly two pages: the domain page first and the connect user page
        // second.
        Object[] pages = m_host.pages(child(m_root, "Configuration")).getPages();
        assertEquals(2, pages.length);
        final UserTaskManager[] utm = { (UserTaskManager)pages[0], (UserTaskManager)pages[1] };
        // Each page is put in its own visible frame on the event dispatch thread and packed, and
        // invokeAndWait returns only after all frames exist.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            for (UserTaskManager page : utm)
            {
                JFrame f = new JFrame(page.getPageTitle());
                f.getContentPane().add(page.getPageComponent());
                f.pack();
                f.setVisible(true);
            } } });
        return utm;
    }

    @Test
    public void configurationPropertiesVerifyBrowseAndChangeTheSystemsRegistry() throws Exception
    {
        EimiSeriesSystemConfiguration cfg = configureSystem();
        UserTaskManager dmn = pages()[0];
        assertEquals("Dom", dmn.getValue("EimCfg_Domain"));

        // Verify opens a dialog that asks for a DN and password before it tests the connection.
        dmn.pressButton("EimCfg_VerifyButton");
        UserTaskManager cnn = dialog("EIMADM_CNNDOMAIN_PANEL");
        cnn.setValue("DnPwd_Dn", ADMIN_DN);
        cnn.setValue("DnPwd_Pwd", ADMIN_PWD);
        cnn.pressButton("OK");
        assertEquals("The connection was verified successfully.", answer(null));

        // Browse opens a registry list, and its row 0 has to be OTHER for the check below to pass.
        dmn.pressButton("EimCfg_LclRegBrowseButton");
        UserTaskManager browse = dialog("EIMADM_REGBROWSE_PANEL");
        browse.setValue("RegBrowse_Table", 0);
        browse.pressButton("RegBrowse_OKButton");
        // The chosen registry reaches the page's field only after the browse dialog closes, so the
        // test waits up to about 5 seconds for it.
        for (int i = 0; i < 100 && !"OTHER".equals(dmn.getValue("EimCfg_LclReg")); i++)
            Thread.sleep(50);
        assertEquals("OTHER", dmn.getValue("EimCfg_LclReg"));
        // The change is committed and then read back from the system; the LDAP URL must not change
        // when only the registry changes.
        assertTrue(dmn.commitPage());
        cfg.retrieveConfiguration();
        assertEquals("OTHER", cfg.getLocalRegistry());
        assertEquals(url("Dom"), cfg.getLdapUrl());
    }

    @Test
    public void connectUserPropertiesVerifyAndChangeTheSystemUser() throws Exception
    {
        configureSystem();
        UserTaskManager[] pages = pages();
        UserTaskManager usr = pages[1];
        // The DN and password typed here are the ones both Verify and commit use.
        usr.setValue("DnPwd_Dn", "cn=eimsys");
        usr.setValue("DnPwd_Pwd", "sys-pwd");
        usr.pressButton("SysUsr_VerifyButton");
        assertEquals("The connection was verified successfully.", answer(null));
        // Both pages are committed, the domain page first, before the stored connect information
        // is read.
        assertTrue(pages[0].commitPage());
        assertTrue(usr.commitPage());
        EimiSeriesConnectInfo cnn = (EimiSeriesConnectInfo)new EimiSeriesConnectInfo(new AS400(m_system, "QSECOFR", null)).get().next();
        assertEquals(0, cnn.getConnectType());
        assertTrue(cnn.getBindDN(), "cn=eimsys".equalsIgnoreCase(cnn.getBindDN()));
    }

    /** Configures the system's directory server, stopped, with the suffix dc=SYSTEM. */
    private static AS400 configureDirectoryServer(String system) throws Exception
    {
        // The server is configured with one suffix, dc=SYSTEM, and is not started here; callers
        // start it when they need it.
        AS400 sys = new AS400(system, "QSECOFR", null);
        GldConfigureDirServer dirsrv = new GldConfigureDirServer(sys, null);
        dirsrv.setAdminDn(ADMIN_DN);
        dirsrv.setAdminPwd(ADMIN_PWD);
        dirsrv.setNumberOfSuffixes(1);
        dirsrv.setSuffixAt(0, "dc=" + system);
        dirsrv.configureServer();
        return sys;
    }

    /** Configures the system's directory server (suffix dc=SYSTEM) and the system in domain Dom on it. */
    private void configureOnLocalDirectoryServer() throws Exception
    {
        AS400 sys = configureDirectoryServer(m_system);
        // Port 389 is used here, unlike the 1389 the wizard test chooses.
        String url = "ldap://" + m_system + ":389/ibm-eimDomainName=Dom,dc=" + m_system;
        EimiSeriesDomain dmn = (EimiSeriesDomain)bound(new EimiSeriesControllerContext(sys), url).getNewDomain();
        dmn.setLdapUrl(url);
        // Stopping the server after the domain is created leaves it Stopped, which is what the
        // first column check in the start test expects.
        new CommandCall(sys).run("STRTCPSVR SERVER(*DIRSRV)");      // the domain is made while the server runs
        dmn.create();
        new CommandCall(sys).run("ENDTCPSVR SERVER(*DIRSRV)");
        EimiSeriesSystemConfiguration cfg = new EimiSeriesSystemConfiguration(sys);
        cfg.setEnabled(true);
        cfg.setLdapUrl(url);
        cfg.setLocalRegistry(m_system);
        cfg.setKerberosRegistry("");
        cfg.setX509Registry("");
        cfg.changeConfiguration();
    }

    /** Connects to the system's directory server as its administrator. */
    private DirContext ldap(String system, int port) throws NamingException
    {
        // The bind uses the administrator DN and password that configureDirectoryServer and the
        // wizard both set.
        GldLdapBean ldap = new GldLdapBean();
        ldap.setHost(system);
        ldap.setPort(port);
        ldap.setBindDN(ADMIN_DN);
        ldap.setBindPassword(ADMIN_PWD);
        // Connection failures surface as NamingException; the stop test relies on getting
        // CommunicationException when the server is down.
        ldap.connectNonCancellable();
        return ldap.getDirContext();
    }

    @Test
    public void localDirectoryServerStartsShowsItsJobsAndStops() throws Exception
    {
        configureOnLocalDirectoryServer();
        ObjectName cfg = child(m_root, "Configuration");
        // The folder's only entry is the controller object that the Start, Stop and Server Jobs
        // actions work on.
        final ObjectName ctl = m_host.open(cfg).get(0);
        assertEquals("[" + m_system + ", Yes, Stopped]", columns(cfg, 3).toString());
        // Stop must refuse while the server is already stopped.
        assertFalse(selectAction(new ObjectName[] { ctl }, "STOP"));

        assertTrue(selectAction(new ObjectName[] { ctl }, "START"));
        // The folder is reopened so the list shows the new status before its columns are read.
        m_host.open(cfg);
        assertEquals("[" + m_system + ", Yes, Started]", columns(cfg, 3).toString());
        ldap(m_system, 389).getAttributes("dc=" + m_system);

        assertTrue(selectAction(new ObjectName[] { ctl }, "SERVER_JOBS"));
        JTable jobs = null;
        // The loop's update step also sleeps 50 ms, so the search runs up to 100 times, about 5
        // seconds, over all open windows.
        for (int i = 0; i < 100 && jobs == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog)w).getContentPane().getComponentCount() > 0)
                {
                    // The casts require that the first content component of each showing dialog be
                    // a scroll pane; the jobs table is recognised by its name, ServerJobs.
                    Component c = ((JScrollPane)((JDialog)w).getContentPane().getComponent(0)).getViewport().getView();
                    if ("ServerJobs".equals(c.getName()))
                    {
                        jobs = (JTable)c;
                        // The window is closed as soon as it is found, but the table stays
                        // readable for the checks below.
                        w.dispose();
                    }
                }
        assertNotNull("no server jobs window", jobs);
        // The first row of the first column must name the directory server job.
        assertEquals("QDIRSRV", jobs.getValueAt(0, 0));

        // Stop asks for confirmation in a modal box, so the action runs on its own thread while
        // this thread answers.
        Thread t = async(new Work() { public void run() throws Exception {
            assertTrue(selectAction(new ObjectName[] { ctl }, "STOP")); } });
        assertTrue(answer("Yes").startsWith("Stopping the directory server"));
        join(t);
        m_host.open(cfg);
        assertEquals("[" + m_system + ", Yes, Stopped]", columns(cfg, 3).toString());
        try
        {
            // A new connection to the stopped server must fail with CommunicationException; any
            // other NamingException leaves this method and fails the test.
            ldap(m_system, 389);
            fail("the stopped directory server answers");
        }
        catch (CommunicationException e)
        {
            // stopped
        }
    }

    @Test
    public void wizardCreatesDomainOnRemoteDirectoryServerUnderNewParentEntry() throws Exception
    {
        // The remote system's name is the local name plus R, and its directory server is
        // configured and started before the wizard runs.
        String remote = m_system + "R";
        AS400 rmt = configureDirectoryServer(remote);
        new CommandCall(rmt).run("STRTCPSVR SERVER(*DIRSRV)");

        Thread[] t = new Thread[1];
        UserTaskManager wiz = startWizard(m_root, t);
        wiz.setValue("Welcome_CrtDmnRadio", true);
        // Choosing a remote location changes the later pages: after Kerberos and the connect user
        // pages comes the domain name page, with no local directory setup page.
        next(wiz, "DmnLoc_RmtRadio");
        wiz.setValue("DmnLoc_RmtRadio", true);
        next(wiz, "KrbWiz_NoRadio");
        wiz.setValue("KrbWiz_NoRadio", true);
        next(wiz, "RmtDirSvr_DmnCtl");
        wiz.setValue("RmtDirSvr_DmnCtl", remote);
        next(wiz, "CnnUsr_AuthCombo");
        wiz.setValue("DnPwd_Pwd", ADMIN_PWD);
        wiz.setValue("DnPwd_ConfirmPwd", ADMIN_PWD);
        next(wiz, "LclDmn_Name");
        wiz.setValue("LclDmn_Name", "Dom2");
        next(wiz, "LclParentDn_YesRadio");
        assertEquals("dc=" + remote, String.valueOf(wiz.getValue("LclParentDn_Dn")));
        // The parent ou=eim under the suffix is a new entry, and the LDAP read below shows that
        // the wizard created it.
        wiz.setValue("LclParentDn_Dn", "ou=eim,dc=" + remote);
        next(wiz, "LclDmnReg_LocalCheckbox");
        wiz.setValue("LclDmnReg_LocalCheckbox", false);
        // With the local registry turned off, the registry name is cleared to show that an empty
        // name is accepted.
        wiz.setValue("LclDmnReg_Os400Reg", "");    // not added, so its name is not required
        next(wiz, "SysUsr_AuthCombo");
        next(wiz, "LclWizSummary_Table");
        wiz.pressButton("FINISH");
        join(t[0]);

        ldap(remote, 389).getAttributes("ou=eim,dc=" + remote);
        EimiSeriesSystemConfiguration sys = new EimiSeriesSystemConfiguration(new AS400(m_system, "QSECOFR", null));
        sys.retrieveConfiguration();
        // The stored URL is compared ignoring case because its letter case need not match what was
        // typed.
        assertTrue(sys.getLdapUrl(), sys.getLdapUrl().equalsIgnoreCase(
            "ldap://" + remote + ":389/ibm-eimDomainName=Dom2,ou=eim,dc=" + remote));
        ObjectName cfg = child(m_root, "Configuration");
        m_host.open(cfg);
        // The remote controller is not local, so the second column is No and the status column is
        // empty.
        assertEquals("[" + remote + ", No, ]", columns(cfg, 3).toString());
    }

    @Test
    public void connectUserIsSetToKerberosKeytabOfTheSystemOnly() throws Exception
    {
        configureSystem();
        String keytab = "/QIBM/UserData/OS400/NetworkAuthentication/keytab/krb5.keytab";
        // The realm, keytab path and file list are stored in EimStore for this system, and the
        // keytab path also appears under IFSFile.FILES.
        EimStore.setProperty(m_system, GldAs400KrbConfig.REALM, "EXAMPLE.COM");      // as the Kerberos wizard records it
        EimStore.setProperty(m_system, GldAs400KrbConfig.KEYTAB, keytab);
        EimStore.setProperty(m_system, IFSFile.FILES, keytab);
        final UserTaskManager[] pages = pages();
        UserTaskManager usr = pages[1];
        usr.setValue("SysUsr_AuthCombo", "Kerberos keytab file and principal");
        usr.setValue("Keytab_file", "/tmp/none.keytab");
        usr.setValue("Keytab_Principal", "krbsvr400");
        usr.setValue("Keytab_Realm", "EXAMPLE.COM");
        // A failed commit shows a modal message, so commitPage runs on its own thread and must
        // return false.
        Thread t = async(new Work() { public void run() throws Exception { assertFalse(pages[1].commitPage()); } });
        // The message must name the path /tmp/none.keytab, which is not in the stored file list.
        assertTrue(answer(null).contains("/tmp/none.keytab"));
        join(t);
        // With the stored keytab path the same page commits, and the connect type becomes 1 with
        // the keytab file and principal saved.
        usr.setValue("Keytab_file", keytab);
        assertTrue(usr.commitPage());
        EimiSeriesConnectInfo cnn = (EimiSeriesConnectInfo)new EimiSeriesConnectInfo(new AS400(m_system, "QSECOFR", null)).get().next();
        assertEquals(1, cnn.getConnectType());
        assertEquals(keytab, cnn.getKerbKeytabFile());
        assertEquals("krbsvr400", cnn.getKerbPrincipal());
    }

    @Test
    public void wizardVerifiesSystemUserOnStoppedLocalDirectoryServerAsUnreachable() throws Exception
    {
        // The directory server is configured but not started, so Verify cannot reach it.
        configureDirectoryServer(m_system);
        Thread[] t = new Thread[1];
        UserTaskManager wiz = startCreatingLocalDomain(t);
        // With the directory server already configured, the page after Kerberos is the connect
        // user page, not the directory setup page that createLocalDomain reaches.
        next(wiz, "CnnUsr_AuthCombo");
        wiz.setValue("DnPwd_Pwd", ADMIN_PWD);
        wiz.setValue("DnPwd_ConfirmPwd", ADMIN_PWD);
        next(wiz, "LclDmn_Name");
        wiz.setValue("LclDmn_Name", "Dom");
        next(wiz, "LclParentDn_YesRadio");
        next(wiz, "LclDmnReg_LocalCheckbox");
        next(wiz, "SysUsr_AuthCombo");
        // Verify on the system user page is expected to report the server as unreachable instead
        // of failing on the credentials.
        wiz.pressButton("SysUsr_VerifyButton");
        String text = answer(null);
        assertTrue(text, text.endsWith("The directory server could not be reached. "
            + "Make sure that the server is started and that the host name and port are correct."));
        // Cancel needs confirmation with Yes before the wizard closes and its thread can be
        // joined.
        wiz.pressButton("CANCEL");
        answer("Yes");
        join(t[0]);
    }
}
