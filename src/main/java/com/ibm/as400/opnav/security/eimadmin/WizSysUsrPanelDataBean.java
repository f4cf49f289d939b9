package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig;
import com.ibm.as400.opnav.ldaputil.GldCredential;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.eim.apis.EimCommunicationException;
import com.ibm.os400.eim.apis.EimiSeriesConnectionInfo;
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
WizSysUsrPanelDataBean is the WizardPanelDataBean for the "specify System credential" panel.
**/

public class WizSysUsrPanelDataBean extends EimWizardPanelDataBean
{
	private Object m_oUserType;
	private ChoiceDescriptor[] m_cdUserType;
	private EimWizardStateMachine m_wsm = null;
	private PanelManager m_pm = null;
	private DeckPaneManager m_dpmSysUsrAuthDeckpane = null;
	private WizSysUsrDataBean m_WizUsrBean = null;
	private UserTypeSelectionListener m_userTypeListener = null;
	private GldCredential m_cSysCred = null;
	private boolean m_bPanelInfoInitialized = false;
	JComboBox m_UserTypeCombo = null;
	protected VerifyButtonHandler m_VerifyButtonHandler = null;

	//Constructor
	public WizSysUsrPanelDataBean(EimWizardStateMachine wsm)
	{
		super(wsm);
		m_wsm = wsm;
	}

	public Object getUserType()
	{
		return m_oUserType;
	}

	public void setUserType(Object data)
	{
		m_oUserType = data;
		displayDeckpane((ChoiceDescriptor) m_oUserType);
	}

	public ChoiceDescriptor[] getUserTypeChoices()
	{
		return m_cdUserType;
	}

	public Capabilities getCapabilities()
	{
		return null;
	}

	public void verifyChanges()
	{
		return;
	}

	public void save()
	{
		return;
	}

	public void load()
	{
	}

	public int getNextPage(int currentPage, int forward)
	{
		setSysCredential();
		if (currentPage == 0 || currentPage == 2)   //If moving from Panel 0 or Panel 2, next is Panel 12
		{
			return EimWizardStateMachine.EIMWIZ_LCLWIZSUMMARY_PANEL;
		}
		else
		{
			return EimWizardStateMachine.EIMWIZ_RMTWIZSUMMARY_PANEL;  //Otherwise next is Panel 6
		}
	}

	public void setPanelInfo()
	{
		m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_SYSUSER_PANEL);

		//Set knowledge of the deckpane manager
		m_dpmSysUsrAuthDeckpane = ((DeckPaneManager) m_pm.getDelegateManager("SysUsr_Auth_Deckpane"));

		//Set information for the User data bean
		m_WizUsrBean = (WizSysUsrDataBean)m_wsm.m_WizardBeanList[17];
		m_WizUsrBean.setPaneManagers(m_pm, m_dpmSysUsrAuthDeckpane);
		m_WizUsrBean.addWizUsrKeytabBrowseHandler();

		initUserTypeChoices();

		//Get the defaults for the CNN user
		GldCredential cnnUserCred = m_wsm.getCnnUserCredential();

		if (cnnUserCred != null)  //If the CNN user credential has been entered
		{
			//Use the CNN DN values for the System user
			try {
				m_WizUsrBean.setDn(cnnUserCred.getDn());
				m_WizUsrBean.setDnPassword(cnnUserCred.getDnPassword());
				m_WizUsrBean.setDnConfirmPassword(cnnUserCred.getDnPassword());
			} catch (IllegalUserDataException e) {/* Values come from the stored CNN credential; validation errors are ignored */}

			//Use the CNN Keytab values for the System user
			try {
				m_WizUsrBean.setKeytab(cnnUserCred.getKerberosKeytab());
				m_WizUsrBean.setKeytabPrincipal(cnnUserCred.getKerberosKeytabPrincipal());
				m_WizUsrBean.setKeytabRealm(cnnUserCred.getKerberosKeytabRealm());
			} catch (IllegalUserDataException e) {/* Values come from the stored CNN credential; validation errors are ignored */}

			//Use the CNN Name/Password values for the System user
			try {
				m_WizUsrBean.setPrincipal(cnnUserCred.getKerberosName());
				m_WizUsrBean.setPrincipalRealm(cnnUserCred.getKerberosRealm());
				m_WizUsrBean.setPrincipalPassword(cnnUserCred.getKerberosNamePassword());
				m_WizUsrBean.setPrincipalConfirmPassword(cnnUserCred.getKerberosNamePassword());
			} catch (IllegalUserDataException e) {/* Values come from the stored CNN credential; validation errors are ignored */}
		}
		else
		{
			//Default the LDAP admin into the panel
			m_WizUsrBean.setDn(m_wsm.getDefaultLdapAdminDn());

			//Populate the Keytab defaults
			GldAs400KrbConfig kerberosConfig = m_wsm.getISeriesKerberosConfiguration();
			m_WizUsrBean.setKeytab(kerberosConfig.getDefaultKeytabFile());
			m_WizUsrBean.setKeytabPrincipal("krbsvr400");
			m_WizUsrBean.setKeytabRealm(kerberosConfig.getDefaultRealm());

			//Populate the Name and Password defaults
			m_WizUsrBean.setPrincipal("krbsvr400");
			m_WizUsrBean.setPrincipalRealm(kerberosConfig.getDefaultRealm());
		}

		//If the Verify button handler has not been set and the PanelManager was created
		if (m_VerifyButtonHandler == null  &&  m_pm != null)
		{
			//Add Verify button listener for this panel
			m_VerifyButtonHandler = new VerifyButtonHandler(m_pm);
			m_pm.addActionListener("SysUsr_VerifyButton", m_VerifyButtonHandler);
		}

		//Disable the Verify button on wizard path 0 when the Local LDAP server is not configured
		if (m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH && !m_wsm.isLclLdapSvrConfigured())
		{
			m_pm.setEnabled("SysUsr_VerifyButton", false);
		}

		refreshPanel();

		//Set the correct pane setting
		displayDeckpane((ChoiceDescriptor) m_oUserType);

		m_bPanelInfoInitialized = true;
	}

	public void refreshPanel()
	{
		m_pm.refreshComponent("SysUsr_AuthCombo");
		m_WizUsrBean.refreshPanel();
	}

	public WizSummaryItem[] getSummaryPanelInfo()
	{
		String setting = EimAdminRes.getString("sy.str.SysUsr")  +  EimAdminRes.getString("sy.str.Delimiter");

		//Populate the summary items
		WizSummaryItem smItem0 = new WizSummaryItem(setting, m_wsm.getSystemUserCredential().getName());
	      
		return new WizSummaryItem[] {
			smItem0
	     };
	}

	private void initUserTypeChoices()
	{
		//If user type combo not retrieved
		if (m_UserTypeCombo == null)
		{
			//Retrieve user type combo and initialize listener
			m_UserTypeCombo = (JComboBox) m_pm.getComponent("SysUsr_AuthCombo");
			m_userTypeListener = new UserTypeSelectionListener();
			m_UserTypeCombo.addItemListener(m_userTypeListener);
		}

		ChoiceDescriptor choiceDescriptor;
		Vector tempVector = new Vector();

		//Load the User Types into the ChoiceDescriptors array
		for (int i=0; i<m_WizUsrBean.m_UserTypeOptions[0].length; i++)
		{
			choiceDescriptor = new ChoiceDescriptor("SysUsr_"+m_WizUsrBean.m_UserTypeOptions[i][0],
				m_WizUsrBean.m_UserTypeOptions[i][1]);
			if (okToAddUserType(choiceDescriptor))
				tempVector.add(choiceDescriptor);
		}

		//Copy contents from the vector to the array
		m_cdUserType = new ChoiceDescriptor[tempVector.size()];

		//See if the CnnUsr panel already captured a user.  If so, grab
		//the user credential type.
		WizCnnUsrPanelDataBean wsmDataBean = (WizCnnUsrPanelDataBean)
			m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_CNNUSER_PANEL];

		for (int i=0; i<tempVector.size(); i++)
		{
			m_cdUserType[i] = (ChoiceDescriptor)tempVector.elementAt(i);

			//Initialize the combo box.  If the CNN PanelDataBean has a user,
			//grab its type.  Otherwise, initialize to the first type.
			if ( (wsmDataBean.getUserType() != null) &&
				(m_cdUserType[i].getName().equals(
				((ChoiceDescriptor) wsmDataBean.getUserType()).getName())) )
			{
				m_oUserType = m_cdUserType[i];
			}
		}
		if (m_oUserType == null)
			m_oUserType = m_cdUserType[0];
	}

	private boolean okToAddUserType(ChoiceDescriptor userType)
	{
		//If the user type is user profile and password, return false.  Otherwise, return true.
		if ( userType.getName().endsWith("sy.str.UsrPrfPwd") )
			return false;
		else
			return true;
	}

	private void displayDeckpane(ChoiceDescriptor userType)
	{
		//If unable to get the DeckPaneManager, return
		if (m_dpmSysUsrAuthDeckpane == null)
			return;

		int iUserTypeOption = 0;
		for (int i=0; i< m_WizUsrBean.m_UserTypeOptions[0].length; i++)
			if (userType.getName().endsWith(m_WizUsrBean.m_UserTypeOptions[i][0]))
			{
				iUserTypeOption = i;
				break;
			}

		//Display the pane for the selected user type.
		String paneName = m_WizUsrBean.m_UserTypeOptions[iUserTypeOption][2];
		m_WizUsrBean.setSelectedDeckpane(paneName);
		m_dpmSysUsrAuthDeckpane.showPane(paneName);
	}

	private void setSysCredential()
	{
		m_cSysCred = m_wsm.getSystemUserCredential();
		if (m_cSysCred == null)
			m_cSysCred = new GldCredential();
			
		m_cSysCred.setDn(m_WizUsrBean.getDn());
		m_cSysCred.setDnPassword(m_WizUsrBean.getDnPassword());
		m_cSysCred.setKerberosKeytab(m_WizUsrBean.getKeytab());
		m_cSysCred.setKerberosKeytabPrincipal(m_WizUsrBean.getKeytabPrincipal());
		m_cSysCred.setKerberosKeytabRealm(m_WizUsrBean.getKeytabRealm());
		m_cSysCred.setKerberosName(m_WizUsrBean.getPrincipal());
		m_cSysCred.setKerberosRealm(m_WizUsrBean.getPrincipalRealm());
		m_cSysCred.setKerberosNamePassword(m_WizUsrBean.getPrincipalPassword());

		ChoiceDescriptor oSysUsrType = (ChoiceDescriptor)m_oUserType;
		if (oSysUsrType.getName().endsWith("sy.str.DnPwd"))
			m_cSysCred.setType(0);  //DN and password
		if (oSysUsrType.getName().endsWith("sy.str.KrbKeytabPrinc"))
			m_cSysCred.setType(2);  //Kerberos keytab
		if (oSysUsrType.getName().endsWith("sy.str.KrbPrincPwd"))
			m_cSysCred.setType(1);  //Kerberos name and password
		m_wsm.setSystemUserCredential(m_cSysCred);
	}


	// ************************************************************************
	// Start of code for Verify Connection
	// ************************************************************************


	//====================================================================
	// Handle user activation of the Verify button.
	//====================================================================
	protected void verifyCnn()
	{
		// Cache copies of frequently-used objects
		Window window = m_pm.getWindow();
		boolean bUsesSSL = m_wsm.isDirectoryServerUsingSsl();  // tracks whether we should use SSL for connection
		String port = m_wsm.getDirectoryServerPort();
		String server  = m_wsm.getDirectoryServer();
		String userDN  = null;
		GldDirSvrConfiguration LclConfig = m_wsm.getLdapSvrConfiguration();
		
		try
		{
			// Perform general verify procedure
			m_pm.applyChanges();
			m_pm.setWaitCursor(true);

			// Set connection parameters
			EimiSeriesVerify vfy = new EimiSeriesVerify(m_wsm.getAS400());
			vfy.setLdapUrl("Dummy", null, server, port, bUsesSSL);
			ChoiceDescriptor userTypeSelection = (ChoiceDescriptor)m_oUserType;

			// If the configured user type is Distinguished Name (DN) and Password.
			if (userTypeSelection.getName().endsWith("sy.str.DnPwd"))
			{
				vfy.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);  // DN connection
				vfy.setBindDN(m_WizUsrBean.getDn());
				vfy.setBindCred(m_WizUsrBean.getDnPassword());
			}
			// If the configured user type is Kerberos Keytab and Principal.
			else if (userTypeSelection.getName().endsWith("sy.str.KrbKeytabPrinc"))
			{
				vfy.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);  // Kerberos connection
				vfy.setKerbKeytabFile(m_WizUsrBean.getKeytab());
				vfy.setKerbPrincipal(m_WizUsrBean.getKeytabPrincipal());
				vfy.setKerbRealm(m_WizUsrBean.getKeytabRealm());
			}
			// If the configured user type is Kerberos Name and Password.
			else if (userTypeSelection.getName().endsWith("sy.str.KrbPrincPwd"))
			{
				vfy.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);  // Kerberos connection
				vfy.setKerbPrincipal(m_WizUsrBean.getPrincipal());
				vfy.setKerbRealm(m_WizUsrBean.getPrincipalRealm());
				vfy.setKerbPwd(m_WizUsrBean.getPrincipalPassword());
			}
			
			try
			{
				// Verify the connection
				vfy.verifyConnection();
			}
			catch (EimCommunicationException ee)
			{
				/* If this is wizard path 0,
				   and the current configuration uses plain and SSL security,
				   and SSL was set in the dialog ... */
				if (m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH &&
					LclConfig != null && LclConfig.getSecurity() == 3 &&
					bUsesSSL == true)
				{
					bUsesSSL = false; // Assume SSL is the cause of the problem.
					port = Integer.toString(LclConfig.getPort());
					// Try the action again without SSL.
					vfy.setLdapUrl("Dummy", null, server, port, bUsesSSL);
					vfy.verifyConnection();
				}
				else
				{
					throw ee; // Not treated as an SSL problem.
				}
			}
			
			// Show success message
			MessageBoxDialog.showMessageDialog(window,
				EimAdminRes.getString("sy.msg.CnnVerifySuccess"),
				EimAdminRes.getString("sy.str.EimAdminTitle"),
				-1,false);
		}
		catch (IllegalUserDataException iude)
		{
			// Show error dialog box
			MessageBoxDialog.showMessageDialog(window,
				iude.getMessage(),
				EimAdminRes.getString("sy.str.ErrorTitle"),
				0,false);
				
			// Place cursor at the offending component
			Component crsrTo = iude.getComponent();
			if (crsrTo != null)
			{
				crsrTo.requestFocus();
			}
			else
			{
				// Default focus to verify button
				Component defaultCrsrTo = m_pm.getComponent("SysUsr_VerifyButton");
				defaultCrsrTo.requestFocus();
			}
		}
		catch (Exception e)
		{
			Trace.log(Trace.ERROR, "Exception verifying connection configuration: " + e);
			
			// Show error dialog box
			Object parms[] = { server, port };
			String sMsg = MessageFormat.format(EimAdminRes.getString("sy.msg.CnnVerifyError"), parms);
			if (e.getMessage() != null) sMsg = sMsg + "  " + e.getMessage();
			MessageBoxDialog.showMessageDialog(window, sMsg, EimAdminRes.getString("sy.str.ErrorTitle"),
				0,false);
		}
		finally
		{
			m_pm.setWaitCursor(false);
		} // End of try
		return;
	} // End of verifyCnn()


	// ************************************************************************
	// Start of EventHandler classes
	// ************************************************************************


	//====================================================================
	// Handle user selection of user type.  Based on user type selection, the
	// deckpane which displays the fields related to that user type is displayed.
	//====================================================================
	private class UserTypeSelectionListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			ItemSelectable selectItem = event.getItemSelectable();
			if (selectItem instanceof JComboBox &&
				((JComboBox)selectItem).getName().equals(m_UserTypeCombo.getName()))
			{
				if (event.getStateChange() == ItemEvent.SELECTED)
				{
					setUserType(m_UserTypeCombo.getSelectedItem());
				}
			}
		}
	}


	//==========================================================================
	// Verify Button Listener for the System User input panel
	//==========================================================================
	private class VerifyButtonHandler extends EventHandler implements ActionListener
	{
		public VerifyButtonHandler(PanelManager pmPanelManager)
		{
			super(pmPanelManager);
		}

		public void actionPerformed(ActionEvent e)
		{
			verifyCnn();
		}
	}

	//===========================================================
	//Method:  getCopyright
	//===========================================================
	private static String getCopyright()
	{
		return "(C)Copyright Example Vendor 2001, 2005";
	}

}  //end class
