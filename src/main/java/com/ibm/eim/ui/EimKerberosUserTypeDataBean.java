package com.ibm.eim.ui;

import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

/**
 * Databean for the Kerberos principal user type deck pane.
 * In mode 0 the deck pane only identifies a user by its principal and realm
 * (authority dialogs); in mode 1 it also holds the principal's password
 * (credentials of a connection).
 **/
public class EimKerberosUserTypeDataBean implements EimUserTypeDeckpaneBean
{
	private EimServices m_eims  = null;
	private DeckPaneManager m_dpm = null;   // panel deck organizer
	private PanelManager m_pm = null;       // this deck panel's manager

	private String m_sDeckPaneName;
	private int m_iMode = MODE_USER;
	private boolean m_userAuthorized = true;

	private boolean m_beanLoaded = false;
	private boolean m_bDeckPaneDisplayed = false;
	private boolean m_bOriginalDeckpane = false;  // is this the deck pane shown when the panel came up
	private boolean m_bPrincipalChanged = false;
	private boolean m_bRealmChanged = false;
	private boolean m_bPrincipalPasswordChanged = false;

	private String m_sKrbPrincipal;
	private String m_sKrbPrincipalRealm;
	private String m_sPrincipalPassword = "";

	/** mode: identify a user by principal and realm only */
	private static final int MODE_USER     = 0;
	/** mode: principal, realm and password */
	private static final int MODE_USER_PWD = 1;

	private static final String PRINCIPAL_PDML_NAME = "KrbPrincPwd_Principal";
	private static final String REALM_PDML_NAME     = "KrbPrincPwd_Realm";
	private static final String PWD_PDML_NAME       = "KrbPrincPwd_Pwd";

	/**
	 * Creates a EimKerberosUserTypeDataBean object
	 * @param deckPaneName The name of the panel deck pane associated with the Kerberos principal user type
	 * @param eims EimServices object
	 * @param mode 0 for a principal only, 1 for a principal and password
	 */
	public EimKerberosUserTypeDataBean(String deckPaneName, EimServices eims, int mode)
	{
		m_sDeckPaneName = deckPaneName;
		m_eims = eims;
		m_iMode = mode;
	}

	/**
	 * Creates a EimKerberosUserTypeDataBean object
	 * @param deckPaneName The name of the panel deck pane associated with the Kerberos principal user type
	 * @param eims EimServices object
	 * @param mode 0 for a principal only, 1 for a principal and password
	 * @param userIsAuthorized boolean flag indicating whether the current user is authorized
	 */
	public EimKerberosUserTypeDataBean(String deckPaneName, EimServices eims, int mode, boolean userIsAuthorized)
	{
		m_sDeckPaneName = deckPaneName;
		m_eims = eims;
		m_iMode = mode;
		m_userAuthorized = userIsAuthorized;
	}

	/**
	 * The load method is passed a reference to the deckpane manager
	 * which controls the panel deck display
	 * @param dpm The deck pane manager which helps organize and display the selected deck pane
	 */
	public void load(DeckPaneManager dpm) {
		m_dpm = dpm;
		m_pm = (PanelManager)m_dpm.getDelegateManager( m_sDeckPaneName );
		load();
		if (!m_userAuthorized)
			enablePanelComponents(false);
	}

	/**
	 * return the Kerberos principal name
	 * @return the Kerberos principal name
	 */
	public String getKrbPrincipal() {
		return m_sKrbPrincipal;
	}

	/**
	 * setKrbPrincipal sets the kerberos principal name
	 * @param krbPrincipal the principal; it may not be empty
	 */
	public void setKrbPrincipal(String krbPrincipal) {
		//If the deckpane was not displayed when the save button was pressed, we won't see changes.
		if (!m_bDeckPaneDisplayed)
		{
			//just save the value for later
			m_sKrbPrincipal = krbPrincipal;
			return;
		}
		if (krbPrincipal == null || krbPrincipal.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.KrbPrincipalRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		krbPrincipal = krbPrincipal.trim();
		if (!krbPrincipal.equals(m_sKrbPrincipal))
		{
			m_bPrincipalChanged = true;
		}
		m_sKrbPrincipal = krbPrincipal;
	}

	/**
	 * return the kerberos realm name
	 * @return the Kerberos realm
	 */
	public String getKrbPrincipalRealm() {
		return m_sKrbPrincipalRealm;
	}

	/**
	 * set the kerberos realm name
	 * @param krbrealm the realm name; it may not be empty
	 */
	public void setKrbPrincipalRealm(String krbrealm) {
		//If the deckpane was not displayed when the save button was pressed, we won't see changes.
		if (!m_bDeckPaneDisplayed)
		{
			//just save the value for later
			m_sKrbPrincipalRealm = krbrealm;
			return;
		}
		if (krbrealm == null || krbrealm.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RealmRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		krbrealm = krbrealm.trim();
		if (!krbrealm.equals(m_sKrbPrincipalRealm))
		{
			m_bRealmChanged = true;
		}
		m_sKrbPrincipalRealm = krbrealm;
	}

	/**
	 * return the password of the principal
	 * @return the password, empty if none was entered
	 */
	public String getPrincipalPassword() {
		return m_sPrincipalPassword;
	}

	/**
	 * set the password of the principal.  An empty password is accepted
	 * here; the password is then asked for when it is needed.
	 * @param password the password
	 */
	public void setPrincipalPassword(String password) {
		if (password == null || password.trim().length()==0)
		{
			// no password entered: nothing to change
			m_sPrincipalPassword = "";
			m_bPrincipalPasswordChanged = false;
			return;
		}
		if (!password.equals(m_sPrincipalPassword))
		{
			m_bPrincipalPasswordChanged = true;
		}
		m_sPrincipalPassword = password;
	}

	/**
	 * Returns whether a password was entered, on the panel or in the password prompt.
	 * @return true if a new password was entered
	 */
	public boolean isPrincipalPasswordChanged() {
		return m_bPrincipalPasswordChanged;
	}

	/**
	 * Shows the password prompt for the principal.  If the user presses OK the
	 * entered password becomes the principal password and
	 * isPrincipalPasswordChanged() is true.
	 */
	public void displayPwdDialog()
	{
		EimPasswordPromptDataBean prompt = new EimPasswordPromptDataBean(getUserName());
		if (prompt.display((m_pm != null) ? m_pm.getWindow() : null))
		{
			m_sPrincipalPassword = prompt.getPassword();
			m_bPrincipalPasswordChanged = true;
			if (m_pm != null && m_iMode == MODE_USER_PWD)
				m_pm.refreshComponent(PWD_PDML_NAME);
		}
	}

	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#getUserName()
	 */
	public String getUserName()
	{
		// return the user name
		String userName = m_sKrbPrincipal;
		// see if we need to append a realm (krbprinc@krbrealm)
		if ((m_sKrbPrincipalRealm != null) &&
			(m_sKrbPrincipalRealm.trim().length() > 0))
		{
			userName = userName + "@" + m_sKrbPrincipalRealm;
		}
		return userName;
	}

	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#userTypeToString()
	 */
	public String userTypeToString()
	{
		// return a string that represents the user type
		if (m_iMode == MODE_USER_PWD)
			return EimGuiRes.getString("eim.str.KrbPrincPwd");
		return EimGuiRes.getString("eim.str.KrbPrinc");
	}

	/**
	 * getCapabilities does nothing
	 * @return null
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * Checks that the displayed deck pane holds a principal and a realm and,
	 * when the principal and password are to be used, a password.
	 */
	public void verifyChanges()
	{
		if (!m_bDeckPaneDisplayed)
			return;

		if (m_sKrbPrincipal == null || m_sKrbPrincipal.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.KrbPrincipalRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		if (m_sKrbPrincipalRealm == null || m_sKrbPrincipalRealm.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RealmRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		// new credentials need a password
		if (m_iMode == MODE_USER_PWD &&
			(!m_bOriginalDeckpane || m_bPrincipalChanged || m_bRealmChanged) &&
			m_sPrincipalPassword.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.PwdRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
	}

	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#save()
	 */
	public void save()
	{
		// nothing to save: the owner of the deck pane reads the values
	}

	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#load()
	 */
	public void load()
	{
		if (m_beanLoaded == true)
			return;

		// default to the Kerberos realm of the user's system
		if (m_sKrbPrincipal == null)
			m_sKrbPrincipal = "";
		if (m_sKrbPrincipalRealm == null)
			m_sKrbPrincipalRealm = m_eims.getKerberosRealmName();
		m_beanLoaded = true;
	}

	public boolean isUpdateRequired()
	{
		/** no update is required if the deckpane was not displayed */
		if (!m_bDeckPaneDisplayed)
			return false;
		//Return a flag indicating that changes have been made on the panel prior to
		//the save button being pressed.
		return (m_bPrincipalChanged ||
				m_bRealmChanged ||
				m_bPrincipalPasswordChanged);
	}

	public void setDeckPaneNotDisplayed()
	{
		m_bDeckPaneDisplayed = false;
	}

	public void loadFromPreferences(EimDomainPreferences domainPreferences)
	{
		// see if the connection preferences contain kerberos values
		String krbPrinc = domainPreferences.getKerberosPrincipal();
		if ((krbPrinc != null) && (krbPrinc.trim().length() > 0))
		{
			m_sKrbPrincipal = krbPrinc;
		}
		String krbRealm = domainPreferences.getKerberosRealm();
		if ((krbRealm != null) && (krbRealm.trim().length() > 0))
		{
			m_sKrbPrincipalRealm = krbRealm;
		}
	}

	public void saveCnnPreferences(EimDomainPreferences domainPreferences)
	{
		// save principal and realm into the domain preferences (never the password)
		if (m_sKrbPrincipal != null &&
			m_sKrbPrincipal.trim().length() > 0)
		{
			domainPreferences.setKerberosPrincipal(m_sKrbPrincipal);
		}

		if (m_sKrbPrincipalRealm != null &&
			m_sKrbPrincipalRealm.trim().length() > 0)
		{
			domainPreferences.setKerberosRealm(m_sKrbPrincipalRealm);
		}
	}

	/**
	 * Set the components on this panel enabled according to the enabledFlag
	 * @param enabledFlag a boolean flag indicating whether the components should be enabled
	 */
	public void enablePanelComponents(boolean enabledFlag)
	{
		m_pm.setEnabled(PRINCIPAL_PDML_NAME,enabledFlag);
		m_pm.setEnabled(REALM_PDML_NAME,enabledFlag);
		if (m_iMode == MODE_USER_PWD)
			m_pm.setEnabled(PWD_PDML_NAME,enabledFlag);
	}

	/**
	 * The updateBean method is used to copy data from one kerberos principal user type deck pane bean to this bean
	 * @param eim_bn EimKerberosUserTypeDataBean bean that represents the data to be copied into this bean
	 */
	public void updateBean(EimUserTypeDeckpaneBean eim_bn) {
		if (!(eim_bn instanceof EimKerberosUserTypeDataBean))
			return; // not same type of bean, nothing to copy from
		m_sKrbPrincipal = ((EimKerberosUserTypeDataBean)eim_bn).getKrbPrincipal();
		m_sKrbPrincipalRealm = ((EimKerberosUserTypeDataBean)eim_bn).getKrbPrincipalRealm();
	}

	public void applyChanges() throws IllegalUserDataException
	{
		m_pm.applyChanges();
	}

	/**
	 * This method will refresh the panel with new data found in the deck pane bean
	 */
	public void refreshPanel() {
		m_pm.refreshComponent(PRINCIPAL_PDML_NAME);
		m_pm.refreshComponent(REALM_PDML_NAME);
		if (m_iMode == MODE_USER_PWD)
			m_pm.refreshComponent(PWD_PDML_NAME);
	}

	/**
	 * This method displays the deck pane of this bean
	 * @param bOriginal true if this is the deck pane of the user type in effect when the panel came up
	 */
	public void display(boolean bOriginal)
	{
		m_bOriginalDeckpane = bOriginal;
		m_bDeckPaneDisplayed = true; //set display flag

		m_dpm.showPane(m_sDeckPaneName);
	}

	/**
	 * @return The copyright text.
	 */
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}

}
