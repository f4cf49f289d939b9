/*
 * Exercises EimContextHelpers.createDomainContext end to end. Each test starts the call on a
 * worker thread through createDomainContext, answers the connect panel from the test thread with
 * answerConnect, and then joins the worker. After the join it checks the context the worker left
 * in m_ctx and the context cached for the system and URL. Any message the connection raises is
 * read and dismissed with answerMessage before the join.
 */
package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.data.EimStore;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.dirsrv.DirectoryServer;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.ui.EimServices;
import com.ibm.os400.eim.apis.EimiSeriesControllerContext;
import com.ibm.os400.eim.apis.EimiSeriesDomain;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.ui.framework.UserTaskManager;

/**
 * The domain connection as the plug-in makes it: EimContextHelpers.createDomainContext shows the
 * connect dialog and connects with the bind DN and password entered there.
 */
public class EimDomainConnectionTest extends EimGuiTestSupport
{
    /**
     * A one-element array lets the anonymous Work on the worker thread hand its result back to the
     * test thread. It stays null when the connection is refused or cancelled.
     */
    private final EimiSeriesDomainContext[] m_ctx = new EimiSeriesDomainContext[1];
    /**
     * The system object the context was created for. Tests pass this same object, with the URL, to
     * getCachedDomainContext.
     */
    private AS400 m_system400;

    /** Starts createDomainContext on a thread of its own, as a domain folder's list calls it. */
    private Thread createDomainContext(final String url) throws Exception
    {
        m_system400 = new AS400(m_system, "QSECOFR", null);
        // EimServices is built by class name from EimISeriesServices, with the system and a new
        // UIServices as its arguments.
        final EimServices eims = EimServices.createEimServices(EimISeriesServices.class.getName(),
                                                               new Object[] { m_system400, new UIServices() });
        // The call shows a panel and waits, so it runs on its own thread to leave the test thread
        // free to answer it. Callers answer the panels first and then join the returned thread.
        return async(new Work() { public void run() throws Exception {
            m_ctx[0] = EimContextHelpers.createDomainContext(m_system400, url, eims, true, null, null); } });
    }

    private static void answerConnect(String dn, String pwd)
    {
        UserTaskManager cnn = dialog("EIMADM_CNNDOMAIN_PANEL");
        cnn.setValue("DnPwd_Dn", dn);
        cnn.setValue("DnPwd_Pwd", pwd);
        cnn.pressButton("OK");
    }

    @Test
    public void connectDialogConnectsWithTheDnAndPasswordEntered() throws Exception
    {
        createDomain("Dom");
        addIdentifier(connect("Dom"), "John Day");
        // The order is fixed: start the worker, answer its panel, then join.
        Thread t = createDomainContext(url("Dom"));
        answerConnect(ADMIN_DN, ADMIN_PWD);
        join(t);
        List<String> ids = new ArrayList<String>();
        // The name pattern "*" asks for every identifier. Only John Day was added, so a working
        // connection yields exactly that one name.
        for (Object id : all(m_ctx[0].getIdentifiersByName("*")))
            ids.add(((EimIdentifier)id).getUniqueName());
        assertEquals("[John Day]", ids.toString());
        // The context handed back must be the very object now cached for this system and URL.
        assertSame(m_ctx[0], EimContextHelpers.getCachedDomainContext(m_system400, url("Dom")));
    }

    @Test
    public void connectionToADomainThatIsNotThereIsRefused() throws Exception
    {
        createDomain("Dom");
        Thread t = createDomainContext(url("Nowhere"));
        answerConnect(ADMIN_DN, ADMIN_PWD);
        // The message is answered before the join, while the worker is still showing it.
        assertEquals("The domain Nowhere could not be found on domain controller ldap.example.com.", answerMessage(null));
        join(t);
        assertNull(m_ctx[0]);
        // A refused connection must leave nothing cached under the URL it tried.
        assertNull(EimContextHelpers.getCachedDomainContext(m_system400, url("Nowhere")));
    }

    @Test
    public void emptyBindDnIsRefusedAndTheDialogStaysOpen() throws Exception
    {
        createDomain("Dom");
        Thread t = createDomainContext(url("Dom"));
        answerConnect("", ADMIN_PWD);
        String msg = answerMessage(null);
        // The connect panel is fetched again after the message, which shows it stayed open.
        // Pressing Cancel is what lets the worker end, with no context.
        UserTaskManager cnn = dialog("EIMADM_CNNDOMAIN_PANEL");
        cnn.pressButton("CANCEL");
        join(t);
        assertEquals("A user name is required.", msg);
        assertNull(m_ctx[0]);
    }

    /** On a stand-in system's own directory server the bind is checked there. */
    @Test
    public void wrongPasswordIsRefusedByTheSystemsDirectoryServer() throws Exception
    {
        DirectoryServer.configure(m_system, ADMIN_DN, ADMIN_PWD, 389, 636, 1, Arrays.asList(PARENT));
        EimStore.setProperty(m_system, CommandCall.DIRSRV_STARTED, "true");
        // The URL names the system's own host on port 389, so the bind is checked against the DN
        // and password configured above.
        String url = "ldap://" + m_system + ":389/ibm-eimDomainName=Local," + PARENT;
        EimiSeriesDomain local = (EimiSeriesDomain)bound(new EimiSeriesControllerContext(m_as400), url).getNewDomain();
        local.setLdapUrl(url);
        local.create();
        Thread t = createDomainContext(url);
        answerConnect(ADMIN_DN, "wrong");
        assertEquals("Could not connect to domain controller " + m_system + ".  The directory server did not accept the credentials.",
                     answerMessage(null));
        answerConnect(ADMIN_DN, ADMIN_PWD);     // the dialog stays open: the right password connects
        join(t);
        assertNotNull(m_ctx[0]);
    }
}
