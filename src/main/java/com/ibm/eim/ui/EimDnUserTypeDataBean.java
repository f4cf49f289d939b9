package com.ibm.eim.ui;

import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

/**
 * Databean for the distinguished name (DN) user type deck pane.
 * In mode 0 the deck pane only identifies a user by its DN (authority dialogs);
 * in mode 1 it holds a DN and its password (credentials of a connection).
 **/
public class EimDnUserTypeDataBean implements EimUserTypeDeckpaneBean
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
	private boolean m_bDnChanged = false;
	private boolean m_bDnPasswordChanged = false;

	private String m_sDn;
	private String m_sDnPassword = "";

	/** mode: identify a user by DN only */
	private static final int MODE_USER     = 0;
	/** mode: DN and password */
	private static final int MODE_USER_PWD = 1;

	private static final String DN_PDML_NAME  = "DnPwd_Dn";
	private static final String PWD_PDML_NAME = "DnPwd_Pwd";

	/**
	 * Creates a EimDnUserTypeDataBean object
	 * @param deckPaneName The name of the panel deck pane associated with the DN user type
	 * @param eims EimServices object
	 * @param mode 0 for a DN only, 1 for a DN and password
	 */
	public EimDnUserTypeDataBean(String deckPaneName, EimServices eims, int mode)
	{
		m_sDeckPaneName = deckPaneName;
		m_eims = eims;
		m_iMode = mode;
	}

	/**
	 * Creates a EimDnUserTypeDataBean object
	 * @param deckPaneName The name of the panel deck pane associated with the DN user type
	 * @param eims EimServices object
	 * @param mode 0 for a DN only, 1 for a DN and password
	 * @param userIsAuthorized boolean flag indicating whether the current user is authorized
	 */
	public EimDnUserTypeDataBean(String deckPaneName, EimServices eims, int mode, boolean userIsAuthorized)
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
	 * getDn gets the distinguished name
	 * @return the DN
	 */
	public String getDn() {
		return m_sDn;
	}

	/**
	 * setDn sets the distinguished name
	 * @param dn the DN; it may not be empty nor reserved
	 */
	public void setDn(String dn) {
		//If the deckpane was not displayed when the save button was pressed, we won't see changes.
		if (!m_bDeckPaneDisplayed)
		{
			//just save the value for later
			m_sDn = dn;
			return;
		}
		if (dn == null || dn.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.UserRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}

		String normalizedDn;
		try
		{
			normalizedDn = m_eims.normalizeDn(dn.trim());
		}
		catch (IllegalUserDataException iude)
		{
			iude.setTitleBarText(EimGuiRes.getString("eim.str.ErrorTitle"));
			throw iude;
		}
		if (m_eims.isDnReserved(normalizedDn))
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RsvDn"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}

		if (!isSameDn(normalizedDn))
		{
			// DN changed
			m_bDnChanged = true;
		}
		m_sDn = normalizedDn;
	}

	/**
	 * Compares a normalized DN with the current one, which may have been set
	 * unnormalized before the deck pane was displayed.
	 * @param normalizedDn the normalized DN
	 * @return true if both name the same entry
	 */
	private boolean isSameDn(String normalizedDn)
	{
		if (m_sDn == null || m_sDn.trim().length()==0)
			return false;
		try
		{
			return normalizedDn.equals(m_eims.normalizeDn(m_sDn.trim()));
		}
		catch (IllegalUserDataException iude)
		{
			return false;   // the current DN is not valid, so it differs
		}
	}

	/**
	 * getDnPassword gets the password of the DN
	 * @return the password, empty if none was entered
	 */
	public String getDnPassword() {
		return m_sDnPassword;
	}

	/**
	 * setDnPassword sets the password of the DN.  An empty password is accepted
	 * here; the password is then asked for when it is needed.
	 * @param password the password
	 */
	public void setDnPassword(String password) {
		if (password == null || password.trim().length()==0)
		{
			// no password entered: nothing to change
			m_sDnPassword = "";
			m_bDnPasswordChanged = false;
			return;
		}
		if (!password.equals(m_sDnPassword))
		{
			m_bDnPasswordChanged = true;
		}
		m_sDnPassword = password;
	}

	/**
	 * Returns whether a password was entered, on the panel or in the password prompt.
	 * @return true if a new password was entered
	 */
	public boolean isDnPasswordChanged() {
		return m_bDnPasswordChanged;
	}

	/**
	 * Shows the password prompt for the DN.  If the user presses OK the
	 * entered password becomes the DN password and isDnPasswordChanged() is true.
	 */
	public void displayPwdDialog()
	{
		EimPasswordPromptDataBean prompt = new EimPasswordPromptDataBean(m_sDn);
		if (prompt.display((m_pm != null) ? m_pm.getWindow() : null))
		{
			m_sDnPassword = prompt.getPassword();
			m_bDnPasswordChanged = true;
			if (m_pm != null && m_iMode == MODE_USER_PWD)
				m_pm.refreshComponent(PWD_PDML_NAME);
		}
	}

	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#getUserName()
	 */
	public String getUserName()
	{
		return m_sDn;
	}

	/**
	 * @see com.ibm.eim.ui.EimUserTypeDeckpaneBean#userTypeToString()
	 */
	public String userTypeToString()
	{
		// return a string that represents the user type
		if (m_iMode == MODE_USER_PWD)
			return EimGuiRes.getString("eim.str.DnPwd");
		return EimGuiRes.getString("eim.str.Dn");
	}

	/**
	 * getCapabilities does nothing
	 * @return null
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * Checks that the displayed deck pane holds a DN and, when the DN and
	 * password are to be used, a password.
	 */
	public void verifyChanges()
	{
		if (!m_bDeckPaneDisplayed)
			return;

		if (m_sDn == null || m_sDn.trim().length()==0)
		{
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.UserRqd"),
					EimGuiRes.getString("eim.str.ErrorTitle"));
		}
		// new credentials need a password
		if (m_iMode == MODE_USER_PWD &&
			(!m_bOriginalDeckpane || m_bDnChanged) &&
			m_sDnPassword.trim().length()==0)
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

		if (m_sDn == null)
			m_sDn = "";
		m_beanLoaded = true;
	}

	public boolean isUpdateRequired()
	{
		/** no update is required if the deckpane was not displayed */
		if (!m_bDeckPaneDisplayed)
			return false;
		//Return a flag indicating that changes have been made on the panel prior to
		//the save button being pressed.
		return (m_bDnChanged || m_bDnPasswordChanged);
	}

	public void setDeckPaneNotDisplayed()
	{
		m_bDeckPaneDisplayed = false;
	}

	public void loadFromPreferences(EimDomainPreferences domainPreferences)
	{
		// use the DN of the connection preferences, if there is one
		String dn = domainPreferences.getDn();
		if ((dn != null) && (dn.trim().length() > 0))
		{
			m_sDn = dn;
		}
	}

	public void saveCnnPreferences(EimDomainPreferences domainPreferences)
	{
		// save the DN into the domain preferences (never the password)
		if (m_sDn != null &&
			m_sDn.trim().length() > 0)
		{
			domainPreferences.setDn(m_sDn);
		}
	}

	/**
	 * Set the components on this panel enabled according to the enabledFlag
	 * @param enabledFlag a boolean flag indicating whether the components should be enabled
	 */
	public void enablePanelComponents(boolean enabledFlag)
	{
		m_pm.setEnabled(DN_PDML_NAME,enabledFlag);
		if (m_iMode == MODE_USER_PWD)
			m_pm.setEnabled(PWD_PDML_NAME,enabledFlag);
	}

	/**
	 * The updateBean method is used to copy data from one DN user type deck pane bean to this bean
	 * @param eim_bn EimDnUserTypeDataBean bean that represents the data to be copied into this bean
	 */
	public void updateBean(EimUserTypeDeckpaneBean eim_bn) {
		if (!(eim_bn instanceof EimDnUserTypeDataBean))
			return; // not same type of bean, nothing to copy from
		m_sDn = ((EimDnUserTypeDataBean)eim_bn).getDn();
	}

	public void applyChanges() throws IllegalUserDataException
	{
		m_pm.applyChanges();
	}

	/**
	 * This method will refresh the panel with new data found in the deck pane bean
	 */
	public void refreshPanel() {
		m_pm.refreshComponent(DN_PDML_NAME);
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
