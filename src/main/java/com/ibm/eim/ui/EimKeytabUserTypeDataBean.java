package com.ibm.eim.ui;

import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EimKeytabUserTypeDataBean implements EimUserTypeDeckpaneBean
{
	private EimServices m_eims  = null;
	private DeckPaneManager m_dpm = null;   // panel deck organizer
	private PanelManager m_pm = null;       // this deck panel's manager

	private boolean m_beanLoaded = false;
	private boolean m_bPrincipalChanged = false;
	private boolean m_bRealmChanged = false;
	private boolean m_bKeytabChanged = false;
	private String m_sDeckPaneName;
	private boolean m_bDeckPaneDisplayed = false;

	private String m_sKrbKeytabFile;
	private String m_sKrbKeytabPrincipal;
	private String m_sKrbKeytabRealm;

	private KeytabBrowseHandler m_KeytabBrowseButtonHandler = null;
	private boolean m_userAuthorized = true;

	private static final String KEYTAB_PDML_NAME             = "Keytab_file";
	private static final String KEYTAB_BROWSEBUTTON_PDML_NAME= "Keytab_BrowseButton";
	private static final String KEYTAB_PRINCIPAL_PDML_NAME   = "Keytab_Principal";
	private static final String KEYTAB_REALM_PDML_NAME       = "Keytab_Realm";

	/**
	 * Creates a EimKeytabUserTypeDataBean object
	 * @param deckPaneName The name of the panel deck pane associated with create Keytab Principal task
	 * @param eims EimServices object
	 * @param userIsAuthorized boolean flag indicating whether the current user is authorized
	 */
    public EimKeytabUserTypeDataBean(String deckPaneName, EimServices eims, boolean userIsAuthorized)
    {
		m_sDeckPaneName = deckPaneName;
		m_eims = eims;
		m_userAuthorized = userIsAuthorized;
    }

	/**
	 * Creates a EimKeytabUserTypeDataBean object
	 * @param deckPaneName The name of the panel deck pane associated with create Keytab Principal task
	 * @param eims EimServices object
	 */
	public EimKeytabUserTypeDataBean(String deckPaneName, EimServices eims)
	{
		m_sDeckPaneName = deckPaneName;
		m_eims = eims;
	}
	/**
	 * The load method is passed a reference to the deckpane manager
	 * which controls the panel deck display
	 * @param dpm The deck pane manager which helps organize and display the selected deck pane
	 */
	public void load(DeckPaneManager dpm) {
		m_dpm = dpm;
		m_pm = (PanelManager)m_dpm.getDelegateManager( m_sDeckPaneName );
		setPanelHandlers();//m_pm is updated-register button handler
		load();
	}
	/**
	 * getKrbKeytabFile gets the kerberos keytab file to be used
	 * @return krbKeytabFile
	 */
	public String getKrbKeytabFile() {
		return m_sKrbKeytabFile;
	}

	/**
	 * setKrbKeytabFile sets the kerberos keytab file to be used
	 * @param krbkeytabfile set keytab file name
	 */
	public void setKrbKeytabFile(String krbkeytabfile) {
	    //If the deckpane was not displayed when the save button was pressed, we won't see changes.
		if (!m_bDeckPaneDisplayed)
		{
			//just save the value for later
			m_sKrbKeytabFile = krbkeytabfile;
			return;
		}
		//need to verify that the file exists locally
		if (krbkeytabfile == null || krbkeytabfile.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.KeytabRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		else if (!m_eims.isFileValid(krbkeytabfile))
		{
			String message = EimGuiRes.format("eim.msg.FileNotFound", new Object[] {krbkeytabfile});
			throw new IllegalUserDataException(message, EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		else
		{
			if (m_sKrbKeytabFile != null && m_sKrbKeytabFile.equals(krbkeytabfile) == false)
			{
				// keytab file name changed
				m_bKeytabChanged = true;
			}
			m_sKrbKeytabFile = krbkeytabfile;
		}
	}

	/**
	 * return the Kerberos principal name
	 * @return the Kerberos principal name
	 */
	public String getKrbKeytabPrincipal() {
		return m_sKrbKeytabPrincipal;
	}

	/**
	 * setKrbKeytabPrincipal sets the kerberos principal name to be returned
	 */
	public void setKrbKeytabPrincipal(String krbPrincipal) {
		//If the deckpane was not displayed when the save button was pressed, we won't see changes.
		if (!m_bDeckPaneDisplayed)
		{
			//just save the value for later
			m_sKrbKeytabPrincipal = krbPrincipal;
			return;
		}
		if (krbPrincipal == null || krbPrincipal.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.KrbPrincipalRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		else
		{
			if (m_sKrbKeytabPrincipal != null &&
				m_sKrbKeytabPrincipal.equals(krbPrincipal) == false)
			{
				m_bPrincipalChanged = true;
			}

			m_sKrbKeytabPrincipal = krbPrincipal;
		}
	}

	/**
	 * return the kerberos realm name
	 * @return the Kerberos realm
	 */
	public String getKrbKeytabRealm() {
		return m_sKrbKeytabRealm;
	}

	/**
	 * set the kerberos realm name
	 * @param krbrealm set the realm name
	 */
	public void setKrbKeytabRealm(String krbrealm) {
		//If the deckpane was not displayed when the save button was pressed, we won't see changes.
		if (!m_bDeckPaneDisplayed)
		{
			//just save the value for later
			m_sKrbKeytabRealm = krbrealm;
			return;
		}

		if (krbrealm == null || krbrealm.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RealmRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		else
		{
			if (m_sKrbKeytabRealm != null &&
				m_sKrbKeytabRealm.equals(krbrealm) == false)
			{
				m_bRealmChanged = true;
			}

			m_sKrbKeytabRealm = krbrealm;
		}
	}
	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#getUserName()
	 */
	public String getUserName()
	{
		// return the user name
		String userName = m_sKrbKeytabPrincipal;
		// see if we need to append a realm (krbprinc@krbrealm)
		if ((m_sKrbKeytabRealm != null) &&
			(m_sKrbKeytabRealm.trim().length() > 0))
		{
			userName = userName + "@" + m_sKrbKeytabRealm;
		}
		return userName;
	}


	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#userTypeToString()
	 */
	public String userTypeToString()
	{
		// return a string that represents the user type
		return EimGuiRes.getString("eim.str.KrbKeytabPrinc");
	}

	/**
	 * getCapabilities does nothing
	 * @return null
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#verifyChanges()
	 */
	 public void verifyChanges()
	 {
		// no local validation of the panel data is done here
	 }

	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#save()
	 */
	public void save()
	{
		// nothing to save
	}
	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#load()
	 */
	public void load()
	{
		if (m_beanLoaded == true)
			return;

		// load the Kerberos values from the user's system
		m_sKrbKeytabFile = m_eims.getKerberosKeytabFileName();
		m_sKrbKeytabRealm = m_eims.getKerberosRealmName();
		m_sKrbKeytabPrincipal = "krbsvr400"; //default principal name
		m_beanLoaded = true;
	}

	public boolean isUpdateRequired()
	{
	    /** no update is required if the deckpane was not displayed */
	    boolean bRtrnValue = false;
	    if (!m_bDeckPaneDisplayed)
	        return bRtrnValue;
		//Return a flag indicating that changes have been made on the panel prior to
		//the save button being pressed.
		if (m_bPrincipalChanged == true ||
			m_bRealmChanged == true ||
			m_bKeytabChanged == true)
			bRtrnValue = true;

		return bRtrnValue;
	}

	public void setDeckPaneNotDisplayed()
	{
		m_bDeckPaneDisplayed = false;
	}

	public void loadFromPreferences(EimDomainPreferences domainPreferences)
	{
		// see if the connection preferences contain kerberos values
		// and store them locally for use when getting realm, principal, krb file
		String krbPrinc = domainPreferences.getKerberosPrincipal();
		if ((krbPrinc != null) && (krbPrinc.trim().length() > 0))
		{
			m_sKrbKeytabPrincipal = krbPrinc;
		}
		String krbRealm = domainPreferences.getKerberosRealm();
		if ((krbRealm != null) && (krbRealm.trim().length() > 0))
		{
			m_sKrbKeytabRealm = krbRealm;
		}
		String krbKeytabFile = domainPreferences.getKerberosKeytab();
		if ((krbKeytabFile != null) && (krbKeytabFile.trim().length() > 0))
		{
			m_sKrbKeytabFile = krbKeytabFile;
		}

	}

	public void saveCnnPreferences(EimDomainPreferences domainPreferences)
	{
		// save any local values of krb princ, file, and realm into the domain preferences
		if (m_sKrbKeytabPrincipal != null &&
			m_sKrbKeytabPrincipal.trim().length() > 0)
		{
			domainPreferences.setKerberosPrincipal(m_sKrbKeytabPrincipal);
		}

		if (m_sKrbKeytabRealm != null &&
			m_sKrbKeytabRealm.trim().length() > 0)
		{
			domainPreferences.setKerberosRealm(m_sKrbKeytabRealm);
		}

		if (m_sKrbKeytabFile != null &&
			m_sKrbKeytabFile.trim().length() > 0)
		{
			domainPreferences.setKerberosKeytab(m_sKrbKeytabFile);
		}
	}

	/**
	 * Set the components on this panel enabled according to the enabledFlag
	 * @param enabledFlag a boolean flag indicating whether the components should be enabled
	 */
	public void enablePanelComponents(boolean enabledFlag)
	{
		m_pm.setEnabled(KEYTAB_PDML_NAME,enabledFlag);
		m_pm.setEnabled(KEYTAB_BROWSEBUTTON_PDML_NAME,enabledFlag);
		m_pm.setEnabled(KEYTAB_PRINCIPAL_PDML_NAME,enabledFlag);
		m_pm.setEnabled(KEYTAB_REALM_PDML_NAME,enabledFlag);
	}
	/**
	 * The updateBean method is used to copy data from one kerberos keytab user type deck pane bean to this bean
	 * @param eim_bn EimKeytabUserTypeDataBean bean that represents the data to be copied into this bean
	 */
	public void updateBean(EimUserTypeDeckpaneBean eim_bn) {
		if (!(eim_bn instanceof EimKeytabUserTypeDataBean))
			return; // not same type of bean, nothing to copy from
		m_sKrbKeytabFile = ((EimKeytabUserTypeDataBean)eim_bn).getKrbKeytabFile();
		m_sKrbKeytabPrincipal = ((EimKeytabUserTypeDataBean)eim_bn).getKrbKeytabPrincipal();
		m_sKrbKeytabRealm = ((EimKeytabUserTypeDataBean)eim_bn).getKrbKeytabRealm();
	}
	public void applyChanges() throws IllegalUserDataException
	{
		m_pm.applyChanges();
	}
	/**
	 * This method will refresh the panel with new data found in the deck pane bean
	 */
	public void refreshPanel() {
		// update textfields from deckpane bean items
		m_pm.refreshComponent(KEYTAB_PDML_NAME);
		m_pm.refreshComponent(KEYTAB_BROWSEBUTTON_PDML_NAME);
		m_pm.refreshComponent(KEYTAB_PRINCIPAL_PDML_NAME);
		m_pm.refreshComponent(KEYTAB_REALM_PDML_NAME);
	}
	/**
	 * This method will register the handlers on the PanelManager this bean represents
	 */
	private void setPanelHandlers() {
		// add handlers to deckpane's panel.
		if ( (m_KeytabBrowseButtonHandler == null) && (m_pm != null) ) {
			m_KeytabBrowseButtonHandler = new KeytabBrowseHandler(m_pm); //only register once
			m_pm.addActionListener(KEYTAB_BROWSEBUTTON_PDML_NAME,m_KeytabBrowseButtonHandler);
     	}
	}
	/**
	 * This method displays the deck pane of this bean
	 * @param importUsers not used
	 */
	public void display(boolean importUsers)
	{
		m_bDeckPaneDisplayed = true; //set display flag

		m_dpm.showPane(m_sDeckPaneName);

	}
	private class KeytabBrowseHandler extends EventHandler implements ActionListener
	{
		public KeytabBrowseHandler(PanelManager pm)
	    {
			super(pm);
		}
		/**
		 * This action is taken when the user selects the keytab browse button on the panel deck
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt)
	    {
			  m_pm.setWaitCursor(true);  // indicate processing in progress
			  String selectedFile = m_eims.browseKeytabFile(m_pm);
			  try
			  {
			  	if (selectedFile != null)
			  	{
			  		m_pm.setWaitCursor(false);
			  		m_sKrbKeytabFile = selectedFile;
			  		m_pm.refreshComponent(KEYTAB_PDML_NAME);
			  	}
			  }
			  catch (Exception e)
			  {
			  	MessageBoxDialog.showMessageDialog(m_pm.getWindow(), e.getMessage(),
				  		EimGuiRes.getString("eim.str.CfgErrorTitle"),
				  		2,false);
			  } finally {
				  m_pm.setWaitCursor(false);
				  m_pm.getComponent(KEYTAB_BROWSEBUTTON_PDML_NAME).requestFocus();
			  }

		}
	}
	/**
	 * @return The eIM copyright text.
	 */
	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2001, 2005";
	}

}
