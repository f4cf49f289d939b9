package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig;
import com.ibm.as400.opnav.ldaputil.GldCredential;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.eim.apis.EimCommunicationException;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimUrl;
import com.ibm.os400.eim.apis.EimiSeriesConnectionInfo;
import com.ibm.os400.eim.apis.EimiSeriesControllerContext;
import com.ibm.os400.eim.apis.EimiSeriesVerify;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Panel data bean for choosing how the wizard connects to the directory server. It builds the
 * user-type choices, keeps the matching deck pane shown, stores the resulting credential in the
 * state machine and lists domains with that credential.
 */
public class WizCnnUsrPanelDataBean extends EimWizardPanelDataBean
{
    // Top level user type choices
    private Object m_oUserType = null;
    private ChoiceDescriptor[] m_cdUserType = null;
    private EimWizardStateMachine m_wsm = null;
    private PanelManager m_pm = null;
    private DeckPaneManager m_dpmCnnAuthDeckpane = null;
    private WizCnnUsrDataBean m_WizUsrBean = null;
    private UserTypeSelectionListener m_userTypeListener = null;
    private GldCredential m_cCnnCred = null;
    /**
     * Set once the first full setup completes; after that, setPanelInfo only looks for changes
     * that need a refresh.
     */
    private boolean m_bPanelInfoInitialized = false;
    private boolean m_bShowKerberos = false;
    private boolean m_bShowProfile = false;
    JComboBox m_UserTypeCombo = null;
    protected VerifyButtonHandler m_VerifyButtonHandler = null;
    private EimIterator m_domainList = null;
    private GldDirSvrConfiguration m_ldapSvrCfg = null;
    private String m_dirSvr = null;
    private String m_port = "389";
    private boolean m_useSsl = false;
    /**
     * Instance id last used to seed the DN fields. isNewLdapInstance compares against it and
     * updates it. A null instance also maps to "QUSRDIR", so the first check with no instance
     * reports no change.
     */
    private String m_instId = "QUSRDIR";
    /**
     * Path seen at the last setPanelInfo; a different path on return resets the DN fields.
     */
    private int m_wizPath = 1;

    private static String getCopyright()
    {
        return "(C)Copyright Sample Vendor 2001, 2005"; //$NON-NLS-1$
    }

    public WizCnnUsrPanelDataBean(EimWizardStateMachine wsm)
    {
        super(wsm);
        m_wsm = wsm;
    }

    public Object getUserType()
    {
        return m_oUserType;
    }

    public void setUserType(Object oUserType)
    {
        m_oUserType = oUserType;
        // Keeps the deck pane in step with the choice. The combo's item listener reaches the pane
        // through this setter.
        displayDeckpane((ChoiceDescriptor)m_oUserType);
    }

    public ChoiceDescriptor[] getUserTypeChoices()
    {
        return m_cdUserType;
    }
    
    public EimIterator getDomainList()
    {
        return m_domainList;
    }

    public Capabilities getCapabilities()
    {
        return null;
    }
    
    @Override
    public void load()
    {
        // Nothing to do here
    }

    public void verifyChanges()
    {
        // Nothing to do here
    }
    
    public void save()
    {
        // Nothing to do here
    }
    
    @Override
    public int getNextPage(int intReason, int intCurPage)
    {
    	// Must run before listDomains, which builds its connection from the credential stored in
    	// the state machine rather than from the panel fields.
    	setCnnCredential(); // Update the stored credential    	
    	
    	// We generally need to get a domain list for 2 reasons:
    	//   1) To display them as available choices to use, or 
    	//   2) To check the users credentials against a domain controller
    	// On the default path this is skipped unless the local LDAP server is in state 3
    	// and not using the default configuration.
        boolean bGetDomainList = true;
        if(m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH && 
                (m_wsm.getLdapSvrStatus(true) != 3 ||
                		m_wsm.isLclLdapSvrDefaultConfiguration()))
            bGetDomainList = false;
        
        if(bGetDomainList)
        {
            m_domainList = listDomains();
            
            // listDomains has already shown its own error box when it returns null. Staying on
            // this panel lets the user correct the credential.
            if(m_domainList == null)
            	return EimWizardStateMachine.EIMWIZ_CNNUSER_PANEL; // Go to user page on error
        }
        
        // Decide which panel to go to next based on the wizard path
        if ( m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH )
            return EimWizardStateMachine.EIMWIZ_LCLDMN_PANEL;
        else if((m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_RMT_DOMAIN_PATH))
            return EimWizardStateMachine.EIMWIZ_LCLDMN_PANEL;
        else if( m_wsm.getWizardPath() == EimWizardStateMachine.JOIN_EXISTING_DOMAIN_PATH)
            return EimWizardStateMachine.EIMWIZ_RMTDMN_PANEL;
       
        // Reached only for a path other than the three handled above.
        return ++intCurPage;
    }

    @Override    
    public void setPanelInfo()
    {
    	boolean bRefresh = false;
    	// Must come before showProfile, which compares the host name with m_dirSvr.
    	getServerConnectionInfo();
        m_ldapSvrCfg = m_wsm.getLdapSvrConfiguration();   

        if(m_bPanelInfoInitialized)
        { 
        	// Check if any of this data has changed
        	boolean bShowProfile = showProfile();
        	boolean bKerberos = m_wsm.isKerberosConfigured();
        	if(m_bShowProfile != bShowProfile || m_bShowKerberos != bKerberos)
        	{
        		// If so, update it and refresh the panel
        		m_bShowProfile = bShowProfile;
        		m_bShowKerberos = bKerberos;
        		initUserTypeChoices();
        		bRefresh = true;
        	}
            // isNewLdapInstance also records the new instance id, so it reports a given switch
            // only once.
            if(isNewLdapInstance() || m_wizPath != m_wsm.getWizardPath()) 
            {
            	// If we're updating / creating a different instance, set up DN fields for that instance
                m_WizUsrBean.setDn(m_wsm.getDefaultLdapAdminDn());
                m_WizUsrBean.resetDnPassword();
                m_WizUsrBean.resetDnConfirmPassword();

                bRefresh = true;
            }
        
            // Refresh if anything's changed that would change a connection credential
            if(bRefresh)
            {
            	refreshPanel();
                displayDeckpane((ChoiceDescriptor)m_oUserType);
            } // if
        	
            // Recorded after the comparison above so the next call can detect a path change.
            m_wizPath = m_wsm.getWizardPath();
            return;
        }

        // If panel data hasn't been initialized, initialize everything
        // Get panels and beans we need
        m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_CNNUSER_PANEL);
        m_dpmCnnAuthDeckpane = (DeckPaneManager)m_pm.getDelegateManager("CnnUsr_Auth_Deckpane"); 
        m_WizUsrBean = (WizCnnUsrDataBean)m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_USERCNN_DECKPANE];
        m_WizUsrBean.setPaneManagers(m_pm, m_dpmCnnAuthDeckpane);
        m_WizUsrBean.addWizUsrKeytabBrowseHandler();
        m_bShowKerberos = m_wsm.isKerberosConfigured();
        m_bShowProfile = showProfile();

        // Only do this stuff once; some of it makes remote calls
        if(m_cdUserType == null) // If user type choices haven't been set up yet, configure panel
        {
            initUserTypeChoices();
            m_WizUsrBean.setDn(m_wsm.getDefaultLdapAdminDn());
            if (m_bShowKerberos) // If Kerberos is configured, set default values
            {
                GldAs400KrbConfig iSeries_krbCfg = m_wsm.getISeriesKerberosConfiguration();

                m_WizUsrBean.setKeytab(iSeries_krbCfg.getDefaultKeytabFile());
                m_WizUsrBean.setKeytabPrincipal("krbsvr400"); //$NON-NLS-1$
                m_WizUsrBean.setKeytabRealm(iSeries_krbCfg.getDefaultRealm());

                m_WizUsrBean.setPrincipal("krbsvr400"); //$NON-NLS-1$
                m_WizUsrBean.setPrincipalRealm(iSeries_krbCfg.getDefaultRealm());
            }
            m_WizUsrBean.setUser(m_wsm.getAS400().getUserId()); // Set current user
            
            // Add the verify button handler
            if(m_VerifyButtonHandler == null && m_pm != null)
            {
                m_VerifyButtonHandler = new VerifyButtonHandler(m_pm);
                m_pm.addActionListener("CnnUsr_VerifyButton", m_VerifyButtonHandler);
            }
            
            refreshPanel();
            displayDeckpane((ChoiceDescriptor)m_oUserType);
            m_wizPath = m_wsm.getWizardPath();
            m_bPanelInfoInitialized = true;
        }
    }
    
    /**
     * Reports whether the directory server instance differs, ignoring case, from the one last
     * seen, and records the new id when it does. It is always false off the new-local-domain path,
     * and a null instance counts as "QUSRDIR".
     */
    private boolean isNewLdapInstance()
    {
		String oldInstId = m_instId;
		String newInstId = "";
		GldLdapInstance dirSvrInstance = null;

		if(m_wsm.getWizardPath() != EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH)
		{
			return false;
		}
		else
		{
			dirSvrInstance = m_wsm.getDirectoryServerInstance();
		
			if(dirSvrInstance == null)
				newInstId = "QUSRDIR";
			else
				newInstId = dirSvrInstance.getInstanceId();
		}
		
		if(newInstId.equalsIgnoreCase(oldInstId) == true)
			return false;
		
		else
		{
			m_instId = newInstId;
			return true;
		}
    }
    
    @Override    
    public void refreshPanel()
    {
        m_pm.refreshComponent("CnnUsr_AuthCombo");
        m_WizUsrBean.refreshPanel();           
    }
    
    @Override
    public WizSummaryItem[] getSummaryPanelInfo()
    {
        String strPropNamePrefix = EimAdminRes.getString("sy.str.Usr2CnnWith") + EimAdminRes.getString("sy.str.Delimiter");
        WizSummaryItem props [] = new WizSummaryItem[1];
        
        props[0] = new WizSummaryItem(strPropNamePrefix, m_wsm.getCnnUserCredential().getName());
        
        return props;
    }

    //
    // Function to initialize user type choices based on whether
    // Kerberos and the user profile choice are available.
    private void initUserTypeChoices()
    {
        // The combo is looked up and its listener attached only once. This method runs again
        // whenever Kerberos or profile availability changes, and attaching again would stack
        // listeners.
        if(m_UserTypeCombo == null) // If combo box hasn't been set yet, get it
        {
            m_UserTypeCombo = (JComboBox)m_pm.getComponent("CnnUsr_AuthCombo");
            m_userTypeListener = new UserTypeSelectionListener();
            m_UserTypeCombo.addItemListener(m_userTypeListener);
        }

        // Leave out choices that are not available       
        Vector choices = new Vector();
        ChoiceDescriptor cd;
        for(int i = 0; i < m_WizUsrBean.m_UserTypeOptions.length; i++)
        {
        	// Column 0 of each option row is the key appended to "CnnUsr_", and column 2 is the
        	// deck pane name. Choices are later matched to rows with endsWith on that key.
        	cd = new ChoiceDescriptor("CnnUsr_" + m_WizUsrBean.m_UserTypeOptions[i][0], m_WizUsrBean.m_UserTypeOptions[i][1]);
            if(okToAddUserType(cd))
                choices.add(cd);
        } // for
        
        m_cdUserType = new ChoiceDescriptor[choices.size()];
        for(int i = 0; i < choices.size(); i++)
        	m_cdUserType[i] = (ChoiceDescriptor)(choices.elementAt(i));
        
        // Needs at least one choice left after filtering. Rebuilding the choices always resets the
        // selection to the first one.
        m_oUserType = m_cdUserType[0]; // Get the first one as the primary selection
    } // initUserTypeChoices
    
    // Checks to see if the user type in question should be added to the 
    // combo box or not, based on whether Kerberos and the user profile choice are available
    private boolean okToAddUserType(ChoiceDescriptor userType)
    {
        String strName = userType.getName();
        if(m_bShowKerberos == false) // Don't add Kerberos choices if it's not configured
        {
            if(strName.endsWith("sy.str.KrbKeytabPrinc") || strName.endsWith("sy.str.KrbPrincPwd")) 
            	return false;
        } // if
        if(!m_bShowProfile)
        {
        	if(strName.endsWith("sy.str.UsrPrfPwd"))
        		return false;
        }
        
        return true;
    }
    
    // Function to find the deckpane associated with the
    // selected user type and display that deckpane
    private void displayDeckpane(ChoiceDescriptor cd)
    {
    	// If deck pane hasn't been set yet, do nothing
        if(m_dpmCnnAuthDeckpane == null) 
        	return;

        String strSelectedPane = ""; //$NON-NLS-1$
        String[][] userTypeOptions = m_WizUsrBean.m_UserTypeOptions;
        
        // Find the deck pane to display
        int iSelection = 0;
        // If no row matches, iSelection stays 0 and the first row's pane is shown.
        for(int i = 0; i < userTypeOptions.length; i++)
        {
        	if(cd.getName().endsWith(userTypeOptions[i][0])) // Match the selected type of user with the deckpane tag
        	{
        		iSelection = i;
        		break;
        	}
        } // for
        
        // Find the base deckpane associated with this user type
        strSelectedPane = userTypeOptions[iSelection][2];
        
        // Then set selected pane for later, and display the deckpane
        m_WizUsrBean.setSelectedDeckpane(strSelectedPane);        
        m_dpmCnnAuthDeckpane.showPane(strSelectedPane);
    }
    
    // Get a credential from the panel and save it in the state machine
    private void setCnnCredential()
    {   
    	ChoiceDescriptor cd; // comboBox item descriptor
    	
    	// The stored object is reused and every field is overwritten from the panel. Only the
    	// type, and for the user-profile choice the DN and password, depend on the selection.
    	m_cCnnCred = m_wsm.getCnnUserCredential(); // Get current stored credential from state machine
        if(m_cCnnCred == null) // If none exists, create one
        	m_cCnnCred = new GldCredential();   

        // Save the DN
        m_cCnnCred.setDn(m_WizUsrBean.getDn());
        m_cCnnCred.setDnPassword(m_WizUsrBean.getDnPassword());
        
        // Save Kerberos properties.
        m_cCnnCred.setKerberosKeytab(m_WizUsrBean.getKeytab());
        m_cCnnCred.setKerberosKeytabPrincipal(m_WizUsrBean.getKeytabPrincipal());
        m_cCnnCred.setKerberosKeytabRealm(m_WizUsrBean.getKeytabRealm());

        m_cCnnCred.setKerberosName(m_WizUsrBean.getPrincipal());
        m_cCnnCred.setKerberosRealm(m_WizUsrBean.getPrincipalRealm());
        m_cCnnCred.setKerberosNamePassword(m_WizUsrBean.getPrincipalPassword());

        // Save the credential type.
        cd = (ChoiceDescriptor)m_oUserType;
        // Type codes match setupConnectionInfo: 0 is a simple bind with DN and password, 1 is a
        // Kerberos principal with password, and 2 is a Kerberos keytab. If no suffix matches, the
        // previous type is kept.
        if(cd.getName().endsWith("sy.str.DnPwd"))
        {
            m_cCnnCred.setType(0);
        }
        else if(cd.getName().endsWith("sy.str.KrbKeytabPrinc"))
        {
            m_cCnnCred.setType(2);
        }
        else if(cd.getName().endsWith("sy.str.KrbPrincPwd"))
        {
            m_cCnnCred.setType(1);
        }
        else if(cd.getName().endsWith("sy.str.UsrPrfPwd"))
        {
            m_cCnnCred.setType(0);
            // Replaces the DN and password saved above, so the stored simple-bind credential uses
            // the profile-based DN.
            m_cCnnCred.setDn(buildDnFromUsrprf(m_WizUsrBean.getUser()));
            m_cCnnCred.setDnPassword(m_WizUsrBean.getUserPassword());
        }
        
        m_wsm.setCnnUserCredential(m_cCnnCred);
    }
    
    // Validates a connection
    protected void verifyCnn()
    {
        Window w = m_pm.getWindow();
        Component c = null;

	    try
	    {
	       // Apply all of the changes so the user does not have to
		    m_pm.applyChanges();
		    m_pm.setWaitCursor(true);	    	
		    ChoiceDescriptor cd; // comboBox selection
	        
	        // Set up the connection verifier
	        EimiSeriesVerify connectionInfo = new EimiSeriesVerify(m_wsm.getAS400());
		    
	        // Try to use SSL initially -- if this fails we may try not using it later
		    connectionInfo.setLdapUrl("Dummy", null, m_dirSvr, m_port, m_useSsl);  //$NON-NLS-1$

	        // Set connection type and credentials
			cd = (ChoiceDescriptor)m_oUserType;
	        if (cd.getName().endsWith("sy.str.DnPwd")) 
	        {
	            connectionInfo.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);
	            connectionInfo.setBindDN(m_WizUsrBean.getDn());
	            connectionInfo.setBindCred(m_WizUsrBean.getDnPassword());
	        } 
	        else if (cd.getName().endsWith("sy.str.KrbKeytabPrinc"))
	        {
	            connectionInfo.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);
	            connectionInfo.setKerbKeytabFile(m_WizUsrBean.getKeytab());
	            connectionInfo.setKerbPrincipal(m_WizUsrBean.getKeytabPrincipal());
	            connectionInfo.setKerbRealm(m_WizUsrBean.getKeytabRealm());
	        }
	        else if (cd.getName().endsWith("sy.str.KrbPrincPwd"))
	        {
	            connectionInfo.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);
	            connectionInfo.setKerbPrincipal(m_WizUsrBean.getPrincipal());
	            connectionInfo.setKerbRealm(m_WizUsrBean.getPrincipalRealm());
	            connectionInfo.setKerbPwd(m_WizUsrBean.getPrincipalPassword());
	        }
	        else if (cd.getName().endsWith("sy.str.UsrPrfPwd")) // DN from user profile
	        {
	            connectionInfo.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);
	            connectionInfo.setBindDN(buildDnFromUsrprf(m_WizUsrBean.getUser()));
	            connectionInfo.setBindCred(m_WizUsrBean.getUserPassword());
	            // No password protection since this is user profile password
	            connectionInfo.setPasswordProtect(0);
	        }
		    
            try // Verify the connection
            {
                connectionInfo.verifyConnection();
            } // try
            catch(EimCommunicationException ex) 
            {
            	// On a communication failure over SSL on the default path, retry without SSL on the server's non-SSL port
            	if((m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH &&
            		m_ldapSvrCfg != null && m_ldapSvrCfg.getSecurity() == 3) && m_useSsl == true)
            	{
            		// The retry port comes from the server configuration rather than m_port. A
            		// failure of the second attempt falls through to the generic handler, whose
            		// message still names m_port.
            		String strPort = Integer.toString(m_ldapSvrCfg.getPort());
            		connectionInfo.setLdapUrl("Dummy", null, m_dirSvr, strPort, false);  //$NON-NLS-1$
            		
            		// Try verifying again
                    connectionInfo.verifyConnection();
            	} // if
            	else // throw exception if shouldn't retry
            		throw ex;
            }

	        MessageBoxDialog.showMessageDialog(w, EimAdminRes.getString("sy.msg.CnnVerifySuccess"),
		              EimAdminRes.getString("sy.str.EimAdminTitle"), 
		              -1, false);    
	    } // try
	    catch(IllegalUserDataException e) // Verify connection information
	    {
	       MessageBoxDialog.showMessageDialog(w, e.getMessage(), EimAdminRes.getString("sy.str.ErrorTitle"),
	                                          0, false);
	
	       c = e.getComponent();
 
	       if(c != null) // If there is an error component, get focus
	       {
	           c.requestFocus();
	       }
	       else // If there isn't an error component, focus the verify button
	       {
	           m_pm.getComponent("CnnUsr_VerifyButton").requestFocus();
	       } // if      
	       return;
	    } // try
	    catch(Exception e)
	    {
	        Trace.log(2, "Exception verifying connection configuration: " + e);
	        
			Object [] substitutionArgs = new Object[2];        
			// Message arguments are the host and port from the first attempt.
			substitutionArgs[0] = m_dirSvr;
			substitutionArgs[1] = m_port;
			String strMessage = MessageFormat.format(EimAdminRes.getString("sy.msg.CnnVerifyError"), substitutionArgs);
			if(e.getMessage() != null)
			{
				strMessage += "  " + e.getMessage();
			}
	
		   MessageBoxDialog.showMessageDialog(w, strMessage, EimAdminRes.getString("sy.str.ErrorTitle"),
	                                          0, false);
	    }
	    finally
	    {
	        // Return cursor to normal
	        m_pm.setWaitCursor(false);
	    } // finally
		    
    } // verifyCnn   
    
    /**
     * Reads the credential from the state machine, not the panel, so setCnnCredential must run
     * first. For a simple bind, password protection is 2 when EimAdminHelper allows CRAM-MD5 for
     * this DN and 0 otherwise. A type other than 0, 1 or 2 leaves info unchanged.
     */
    private void setupConnectionInfo(EimiSeriesConnectionInfo info)
    {
        GldCredential cred = m_wsm.getCnnUserCredential();
        
        if(cred.getType() == 0)
        {
            info.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);
            info.setBindDN(cred.getDn());
            info.setBindCred(cred.getDnPassword());
            if(EimAdminHelper.isCramMd5BindAllowed(cred.getDn(), m_wsm.getAS400()))
                info.setPasswordProtect(2);
            else
                info.setPasswordProtect(0);
        }
        else if(cred.getType() == 2)
        {
            info.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);
            info.setKerbKeytabFile(cred.getKerberosKeytab());
            info.setKerbPrincipal(cred.getKerberosKeytabPrincipal());
            info.setKerbRealm(cred.getKerberosKeytabRealm());
        }
        else if(cred.getType() == 1)
        {
            info.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);
            info.setKerbPrincipal(cred.getKerberosName());
            info.setKerbRealm(cred.getKerberosRealm());
            info.setKerbPwd(cred.getKerberosNamePassword());
        }
        
    }
    
    /**
     * Refreshed on every setPanelInfo so host, port and SSL reflect the state machine's current
     * choice.
     */
    private void getServerConnectionInfo()
    {
        m_dirSvr = m_wsm.getDirectoryServer();
        m_port = m_wsm.getDirectoryServerPort();
        m_useSsl = m_wsm.isDirectoryServerUsingSsl();
    }
    
    private EimIterator listDomains()
    {
    	EimIterator domainList = null;
        
        EimiSeriesControllerContext context = new EimiSeriesControllerContext(m_wsm.getAS400());
        // Built from the host, port and SSL flag cached by getServerConnectionInfo.
        String url = EimUrl.createUrl(null, null, m_dirSvr, m_port, m_useSsl);
        
        // Set up controller context for current connection info
        setupConnectionInfo(context);
        context.setLdapUrl(url);
            
        // See if we can successfully connect
        try
        {
        	// Only EimException is caught and reported. Null is then returned, which getNextPage
        	// treats as failure.
        	domainList = context.getDomains();
        }
        catch(EimException ex)
        {
            Object [] substitutionArgs = new Object[2];        
            substitutionArgs[0] = m_dirSvr;
            substitutionArgs[1] = m_port;
            String strMessage = MessageFormat.format(EimAdminRes.getString("sy.msg.EimLstDmnError"), substitutionArgs);      

            strMessage = strMessage + "  " + ex.getMessage(); //$NON-NLS-1$
            
            MessageBoxDialog.showMessageDialog(m_pm.getWindow(), strMessage, EimAdminRes.getString("sy.str.ErrorTitle"),
                                               0, false);
        } 
            
        return domainList;
    }

    //The user profile can only be specified if they are using default or the DirSrv host is the same as the Hostname (That it's registered on)
    private boolean showProfile()
    {
        boolean bShow = true;
        // Always true on the new-local-domain path. Otherwise it requires the state machine's host
        // name to equal m_dirSvr, ignoring case.
        if ( m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH || m_wsm.getHostName().equalsIgnoreCase( m_dirSvr ) ) {
            bShow = true;
        }
        else {
            bShow = false;
        }
        return bShow;
    }
    
    //Build the DN from the user name typed
    private String buildDnFromUsrprf(String user)
    {
        //os400-profile=<user>,cn=accounts,os400-sys=<LDAPServerName> or os400-profile=<user>,cn=accounts,<system-suffix>
        String strDn = "os400-profile=" + m_WizUsrBean.getUser() + ",cn=accounts,os400-sys=" + m_dirSvr; 
        // With server host1 and user USER1 the default is
        // os400-profile=USER1,cn=accounts,os400-sys=host1. A configured local server with a
        // non-blank system projection suffix s gives os400-profile=USER1,cn=accounts,s instead.
        if ( m_wsm.isLclLdapSvrConfigured() ) {
            //Use the system projection suffix
            String sysProj = m_ldapSvrCfg.getSysProjSuffix();
            if ( sysProj != null && sysProj.trim().length() > 0 ) {
                strDn = "os400-profile=" + m_WizUsrBean.getUser() + ",cn=accounts," + sysProj;
            }
        }

    	return strDn;
    }
    
    private class UserTypeSelectionListener implements ItemListener
    {
        public UserTypeSelectionListener()
        {
            // Do nothing
        } // UserTypeSelectionListener
        
        public void itemStateChanged(ItemEvent ie)
        {
            // Display the appropriate deck pane.
            ItemSelectable is = ie.getItemSelectable();
            // Only events from the user-type combo matter. The deselection event for the previous
            // item is ignored, so setUserType runs once per change.
            if((is instanceof JComboBox) &&
               ((JComboBox)is).getName().equals(m_UserTypeCombo.getName()))            
            {
                if(ie.getStateChange() == ItemEvent.SELECTED)
                {
                    setUserType(m_UserTypeCombo.getSelectedItem());
                } // if
            } // if
        } // itemStateChanged

    } // class UserTypeSelectionListener

    // Verify button handler
    private class VerifyButtonHandler extends EventHandler implements ActionListener
    {
        public VerifyButtonHandler(PanelManager pm)
        {
            super(pm);
        } // VerifyButtonHandler 
        
        public void actionPerformed(ActionEvent event)
        {
            // Validate the connection information
            verifyCnn();
        } // actionPerformed
    } // class VerifyButtonHandler
}
