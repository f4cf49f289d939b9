/*
 * Reuses the remote domain controller panel logic for the remote directory server panel: the
 * constructor swaps in this panel's component names, and setPanelManager binds to this panel's
 * manager.
 */
package com.ibm.as400.opnav.security.eimadmin;

public class WizRmtDirSvrPanelDataBean extends WizRmtDmnCtlPanelDataBean
{
    /**
     * Constructor
     */
    public WizRmtDirSvrPanelDataBean(EimWizardStateMachine wsm)
    {
        super(wsm);
        PORT_INPUT = "RmtDirSvr_Port";
        SSL_CHECKBOX = "RmtDirSvr_SSLCheckbox";
        VERIFY_BUTTON = "RmtDirSvr_VerifyButton";
    }

    /**
     * Set the panel manager
     */
    protected void setPanelManager()
    {
        m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_RMTDIRSVR_PANEL);
    }

    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2001, 2005";
    }
}
