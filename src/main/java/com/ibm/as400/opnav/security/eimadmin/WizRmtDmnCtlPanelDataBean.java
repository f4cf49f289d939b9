package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.os400.eim.apis.EimiSeriesVerify;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Remote domain controller panel data bean for the domain creation wizard.
 * This object holds the logic for the Select Domain Controller panel.
 **/
public class WizRmtDmnCtlPanelDataBean extends EimWizardPanelDataBean
{

    private static String getCopyright() { return "(C)Copyright Example Corp. 2001, 2005"; }

    protected String m_sDomainController;
    protected boolean m_bUseSSL;
    protected String m_sPort;
    /**
     * Each mode remembers its own port. The field shows one of these while the other keeps the
     * value last typed for the opposite mode. The defaults are the standard LDAP ports: 636 with
     * SSL and 389 without.
     */
    protected String m_sSslPort = Integer.toString( 636 );
    protected String m_sNonSslPort = Integer.toString( 389 );

    /*
     * Members for behavior
     */
    protected EimWizardStateMachine     m_wsm = null;
    protected PanelManager              m_pm = null;
    protected JCheckBox                 m_cSslCheckbox = null;
    protected SslCheckBoxListener       m_lSslCheckboxListener = null;
    protected JButton                   m_VerifyButton = null;
    protected VerifyButtonHandler       m_VerifyButtonHandler = null;

    protected String  PORT_INPUT     = "RmtDmnCtl_Port";
    protected String  SSL_CHECKBOX = "RmtDmnCtl_SSLCheckbox";
    protected String  VERIFY_BUTTON  = "RmtDmnCtl_VerifyButton";

    /*
     * Component change listener for checkbox item state changes.
     */
    protected class SslCheckBoxListener
        implements ItemListener
    {
        /**
         * Starts at 0, which matches neither ItemEvent.SELECTED nor DESELECTED, so the first
         * change is always handled. After that, a repeat of the same state is dropped so the ports
         * are not swapped twice.
         */
        int lastChg = 0;
        public void itemStateChanged( ItemEvent ev)
        {
        	if(ev.getItemSelectable()==m_cSslCheckbox){
        		// Ignore repeated notifications of the same state change.
        		int curChg = ev.getStateChange();
        		if (lastChg == curChg) return;
        		lastChg = curChg;
        		
                // The text is read straight from the field because the typed port has not yet been
                // applied to m_sPort.
                String curPort =(((JTextField) m_pm.getComponent( PORT_INPUT )).getText());
                if( ev.getStateChange() == ItemEvent.SELECTED )
                {
                    // Checking the box stores the field as the non-SSL port, with blank falling
                    // back to 389, and shows the remembered SSL port. Example: with 1389 in the
                    // field, checking shows 636; clearing again brings back 1389 and keeps 636 as
                    // the SSL port.
                    if( curPort.trim().length() == 0)
                        m_sNonSslPort = Integer.toString( 389 );
                    else
                        m_sNonSslPort = curPort;
                    m_sPort = m_sSslPort;
                }
                else
                {
                        if( curPort.trim().length() == 0)
                            m_sSslPort = Integer.toString( 636 );
                        else
                            m_sSslPort = curPort;
                        m_sPort = m_sNonSslPort;
                    }
                // Redraws the field from m_sPort. This listener never changes m_bUseSSL itself.
                m_pm.refreshComponent( PORT_INPUT );
        	}
        }
    }

    /**
     * Construct the data bean for Remote Domain Controller panel.
     * @param wsm The current state manager.  We'll need this to interact with the other wizard pages.
     **/
    public WizRmtDmnCtlPanelDataBean(EimWizardStateMachine wsm)
    {

        super( wsm );
        m_wsm = wsm;
    }

    /**
     * Return the domain controller.
     * @return The domain controller, or <tt>null</tt> if none selected.
     **/
    public String getDomainController() { return m_sDomainController; }

    /**
     * Set the dommain controller.
     * @param sDomainController The domain controller.
     * @exception IllegalUserDataException if the hostname is missing.
     **/
    public void setDomainController(String sDomainController)
    {
        /*
         * Validate the user input for this object.
         */
        if( sDomainController == null ||
            sDomainController.trim().length() == 0 )
            throw new IllegalUserDataException(EimAdminRes.getString(
                "sy.msg.DmnCtlPortRqd" ), EimAdminRes.getString(
                "sy.str.ErrorTitle" ));

        // Stored as given, without trimming; only null or blank input is refused.
        m_sDomainController = sDomainController;
    }

    /**
      * Whether to use SSL.
      **/
    public boolean isUseSSL() { return m_bUseSSL; }

    /**
      * Set whether to use SSL.
      * @param bUseSSL Whether to use SSL.
      **/
    public void setUseSSL(boolean bUseSSL) { m_bUseSSL = bUseSSL; }

    /**
     * Return the selected port
     **/
    public String getPort() { return m_sPort; }

    /**
     * Set the selected port
     **/
    public void setPort(String sPort)
    {
        // The same exception is thrown for text that does not parse (including null) and for
        // numbers outside 1..65535, so the caller sees one message. m_sPort is left unchanged on
        // failure.
        IllegalUserDataException iudWrongPort = new IllegalUserDataException(
            EimAdminRes.getString( "sy.msg.PortBad" ), EimAdminRes.getString(
            "sy.str.ErrorTitle" ));
        try
        {
            int portNum = Integer.parseInt( sPort );
            if( portNum < 1 || portNum > 0xffff )
                throw iudWrongPort;
        }
        catch(Exception portReallyWrong ){ throw iudWrongPort; }
        m_sPort = sPort;
    }

    /**
     * Returns the capabilities for this panel.
     * @return The JStar capabilities object, or null if the panel has no JStar components.
     */
    public Capabilities getCapabilities()
    {
        return null;
    }

    /**
     * Verify the user changes to the remote domain controller page.
     * Nothing needs to be checked here.
     */
    public void verifyChanges()
    {
    }

    /**
     * Saves the wizard contents to the model.
     * This panel has nothing to save here.
     */
    public void save()
    {
    }

    /**
     * Loads the wizard contents from the model.
     * Initializes the domain controller, port and SSL setting from the local LDAP server
     * configuration, if one is configured.
     */
    public void load()
    {
    	// Cleared first so a reload without an SSL configuration never keeps an earlier true
    	// value.
    	m_bUseSSL = false;
        // load the wizard values onto the panel when starting or undoing.
        if( m_wsm.isLclLdapSvrConfigured() )
        {
            GldDirSvrConfiguration ldapCfg =
                m_wsm.getLdapSvrConfiguration();
            m_sDomainController = m_wsm.getHostName();
            // NON-SSL port number
            m_sPort = Integer.toString( ldapCfg.getPort() );
            // Only a security value of 2 selects the SSL port and turns SSL on; any other value
            // keeps the non-SSL port. The remembered m_sSslPort and m_sNonSslPort are not updated
            // from the configuration.
            if( ldapCfg.getSecurity() == 2 )
            {
                // SSL port number
                m_sPort = Integer.toString( ldapCfg.getSslPort() );
                m_bUseSSL = true;
            }
        }
        else
        {
            // Without a local server the controller name is empty and the port is the remembered
            // non-SSL one, 389 unless changed through the checkbox.
            m_sDomainController = "";
            m_sPort = m_sNonSslPort;
        }
    }

    /**
     * This method is called just before the user moves off this page.
     * Stores the domain controller settings in the wizard state manager.
     * @param currentPanel The panel which the user is moving off of.
     * @param direction The direction the user wishes to move.
     * @return The page number the user should be moved to.
     */
    public int getNextPage(int currentPanel, int direction)
    {
        // Any changes in the SSL settings aren't saved in the data bean until the clicking the next button.
        m_wsm.setDirectoryServer(m_sDomainController);
        // The connection user panel always follows, whatever the direction passed in.
        m_wsm.setDirectoryServerPort(m_sPort);
        m_wsm.setDirectoryServerUsingSsl(m_bUseSSL);
        return EimWizardStateMachine.EIMWIZ_CNNUSER_PANEL;
    }

    /**
     * Gives the wizard a chance to set/change the PanelInfo when the wizard goes visible.
     */
    public void setPanelInfo()
    {
        /**
         * Add handlers for two events in this panel: 1) swapping the value of the port edit field
         * between the SSL and non-SSL port when the user checks or clears the SSL checkbox, keeping
         * the value the user entered for the other setting. 2) Verifying the values when the user
         * clicks on the verify button.
         */
        setPanelManager();
        // setPanelInfo can run more than once; these null checks register each listener a single
        // time so one toggle or click is not handled repeatedly.
        if( m_lSslCheckboxListener == null )
        {
            m_cSslCheckbox = (JCheckBox) m_pm.getComponent( SSL_CHECKBOX );
            m_lSslCheckboxListener = new SslCheckBoxListener();
            m_cSslCheckbox.addItemListener(m_lSslCheckboxListener);
        }
        if( m_VerifyButtonHandler == null &&
            m_pm != null )
        {
            m_VerifyButtonHandler = new VerifyButtonHandler(m_pm);
            m_pm.addActionListener( VERIFY_BUTTON, m_VerifyButtonHandler );
        }
    }


    /**
     * Sets the PanelManager
     */
    protected void setPanelManager()
    {
        // Fetched again on every call rather than kept from an earlier one.
        m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_RMTDMNCTL_PANEL);
    }


    /**
     * Update the controls on this panel.
     */
    public void refreshPanel()
    {
    }

    /**
     * Returns the summary panel info.
     * @return The summary panel items
     */
    public WizSummaryItem[] getSummaryPanelInfo()
    {
        String sDomainControllerTitle = EimAdminRes.getString("sy.str.DmnCtl") +
            EimAdminRes.getString("sy.str.Delimiter");
        String sUseSSLTitle = EimAdminRes.getString("sy.str.UseSSL") + EimAdminRes.getString("sy.str.Delimiter");
        String sUseSSL = m_bUseSSL ? EimAdminRes.getString("sy.str.Yes") : EimAdminRes.getString("sy.str.No");
        String sPortTitle = EimAdminRes.getString("sy.str.Port") +
            EimAdminRes.getString("sy.str.Delimiter");

        return new WizSummaryItem[] {
            new WizSummaryItem( sDomainControllerTitle, m_sDomainController ),
            new WizSummaryItem( sUseSSLTitle, sUseSSL ),
            new WizSummaryItem( sPortTitle, m_sPort )
        };
    }

    /**
     * Verify the connection to the selected domain controller.
     **/
    protected void verifyCnn()
    {
        Window parentWindow = m_pm.getWindow();
        try
        {
            // Applying the panel runs the setters, so a blank host or bad port ends here with
            // IllegalUserDataException before any connection is tried. The wait cursor is set only
            // afterwards, and the finally block clears it on every path.
            m_pm.applyChanges();
            m_pm.setWaitCursor(true);
            EimiSeriesVerify   vfy = new EimiSeriesVerify ( m_wsm.getAS400() );
            vfy.setLdapUrl( "Dummy", null,
                   getDomainController(), getPort(), isUseSSL() );
            vfy.verifyConnection();
            MessageBoxDialog.showMessageDialog( parentWindow,
                EimAdminRes.getString( "sy.msg.VfyDmnCtlSuccess" ),
                    EimAdminRes.getString( "sy.str.EimAdminTitle" ), -1, false);
        }
        catch(IllegalUserDataException rmtDmnEx)
        {
            MessageBoxDialog.showMessageDialog( parentWindow,
                rmtDmnEx.getMessage(), EimAdminRes.getString( "sy.str.ErrorTitle" ),
                    0, false);
            // Focus goes to the editor that rejected its value, or back to the verify button when
            // the exception names none.
            Component failedEditor = rmtDmnEx.getComponent();
            if (failedEditor != null)
                failedEditor.requestFocus();
            else
                m_pm.getComponent( VERIFY_BUTTON ).requestFocus();
        }
        catch(java.lang.Exception cnnEx )
        {
            Trace.log(2, "Exception verifying connection configuration: "+cnnEx);
            String sErrMsg = EimAdminRes.getString( "sy.msg.VfyDmnCtlFailed" );
            // The exception text is appended only when there is one, so the dialog never shows
            // "null".
            if( cnnEx.getMessage() != null )
                sErrMsg += "  " + cnnEx.getMessage();
            MessageBoxDialog.showMessageDialog( parentWindow,
                sErrMsg, EimAdminRes.getString( "sy.str.ErrorTitle" ),
                    0, false);
        }
        finally
        {
            m_pm.setWaitCursor(false);
        }
    }

    /**
     * Handlers for the verify button.
     **/
    protected class VerifyButtonHandler
        extends EventHandler
        implements ActionListener
    {
        /**
         * Handle main window actions.
         **/
        public VerifyButtonHandler( PanelManager pm )
        {
            super( pm );
        }

        public void actionPerformed( ActionEvent ev)
        {
            verifyCnn();
        }
    }
}
