package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.UIServices;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.WizardManager;

import java.awt.Frame;

/**
 * EimWizard
 *
 * Runs the EIM configuration wizard on a system.  The wizard pages are defined in
 * com.ibm.as400.opnav.security.eimadmin.EimWiz and driven by an EimWizardStateMachine,
 * which chooses the pages of the path the user takes (create a local domain, create
 * a domain on a remote directory server, or join an existing domain).
 **/
public class EimWizard
{
    /** Resource holding the wizard definition **/
    public static final String WIZARD_RESOURCE_NAME = "com.ibm.as400.opnav.security.eimadmin.EimWiz";
    /** Name of the wizard in the wizard definition **/
    public static final String WIZARD_NAME = "EIMWIZ";

    private AS400                   m_as400 = null;
    private Frame                   m_parentFrame = null;
    private UIServices              m_uis = null;
    private EimWizardStateMachine   m_wsm = null;
    private WizardManager           m_wm = null;

    /**
     * Constructor.
     * @param as400         The system to configure.
     * @param parentFrame   The frame that owns the wizard, or null.
     * @param uis           The Navigator UI services, or null.
     * @param bModeless     Passed false by every caller; run() waits until the wizard is closed.
     **/
    public EimWizard(AS400 as400, Frame parentFrame, UIServices uis, boolean bModeless)
    {
        m_as400 = as400;
        m_parentFrame = parentFrame;
        m_uis = (uis != null) ? uis : new UIServices();
    }

    /**
     * Constructor for a wizard without an owner frame; run() waits until
     * the wizard is closed.
     * @param as400  The system to configure.
     **/
    public EimWizard(AS400 as400)
    {
        this(as400, null, null, false);
    }

    /**
     * Builds the wizard over the pages of the state machine and shows it;
     * returns when the user has finished or cancelled the wizard.
     **/
    public void run()
    {
        Trace.log(Trace.INFORMATION, "EimWizard.run() : starting the EIM configuration wizard for " +
                  m_as400.getSystemName());

        // Gather the system information the wizard paths depend on
        m_wsm = new EimWizardStateMachine(m_as400, m_parentFrame, m_uis);
        m_wsm.initialize();

        // The beans of the pages are loaded before the wizard binds them
        DataBean[] beans = m_wsm.m_WizardBeanList;
        for (int i = 0; i < beans.length; i++)
        {
            beans[i].load();
        }

        try
        {
            m_wm = new WizardManager(WIZARD_RESOURCE_NAME, WIZARD_NAME, beans, m_wsm, m_parentFrame);
        }
        catch (DisplayManagerException e)
        {
            Trace.log(Trace.ERROR, "EimWizard.run() : Cannot create the wizard : " + e);
            m_wm = null;
            return;
        }

        if (!m_wsm.start(m_wm))
        {
            Trace.log(Trace.ERROR, "EimWizard.run() : The wizard state machine did not start.");
            return;
        }

        // The first page; the wizard sets up the pages that follow, and the buttons
        // of every page, through the state machine
        ((EimWizardPanelDataBean) beans[EimWizardStateMachine.EIMWIZ_WELCOME_PANEL]).setPanelInfo();

        // Blocks until the wizard is finished or cancelled
        m_wm.setVisible(true);

        Trace.log(Trace.INFORMATION, "EimWizard.run() : the EIM configuration wizard has closed.");
    }

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    }
}
