package com.ibm.eim.ui;

import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

/**
 Databean for the local system user type deck pane.
 Identifies a user by the user profile of the system the
 domain controller runs on.
*/
public class EimSysUserTypeDataBean
implements EimUserTypeDeckpaneBean
{

  // Instance variables

  private String m_sDeckPaneName;               // Name of DeckPaneManager containing this bean
  private EimServices m_eims = null;            // EimServices object to access the retrieved data
  private DeckPaneManager m_dpm = null;         // DeckPaneManager this bean is under
  private PanelManager m_pm = null;             // PanelManager for this bean
  private boolean m_bDeckPaneDisplayed = false; // Indicates if this deckpane is displayed or not
  private boolean m_bUserChanged = false;       // Indicates if the user profile was changed on the panel

  private String m_sUserProfile = "";           // The user profile name

  private static final String USER_PDML_NAME = "SysUsrType_User";


  /**
   Primary constructor for deckpane bean
   @param sDeckPaneName The name of the panel deck pane associated with the system user type
   @param eims EimServices object
   @param mode the deck pane mode; a user profile is identified the same way in every mode
   */
  public EimSysUserTypeDataBean(String sDeckPaneName, EimServices eims, int mode)
  {
    m_sDeckPaneName = sDeckPaneName;
    m_eims = eims;
  }


  // Returns the user profile name
  public String getUserProfile() { return m_sUserProfile; }


  // Sets the user profile name from the panel; it may not be empty
  public void setUserProfile(String sUserProfile)
  {
    // If the deckpane is not displayed, just keep the value for later
    if (!m_bDeckPaneDisplayed)
    {
      m_sUserProfile = sUserProfile;
      return;
    }
    if (sUserProfile == null || sUserProfile.trim().length() == 0)
    {
      throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.UserRqd"),
                                         EimGuiRes.getString("eim.str.ErrorTitle"));
    }
    // user profile names are upper case on the system
    sUserProfile = sUserProfile.trim().toUpperCase();
    if (!sUserProfile.equals(m_sUserProfile))
      m_bUserChanged = true;
    m_sUserProfile = sUserProfile;
  }


  // Save the system user into the preferences for connection history
  public void saveCnnPreferences(EimDomainPreferences cnnPrefs)
  {
    if (m_sUserProfile != null && m_sUserProfile.trim().length() > 0)
      cnnPrefs.setSystemUser(m_sUserProfile);
  }


  // Load the initial system user from the preferences
  public void loadFromPreferences(EimDomainPreferences cnnPrefs)
  {
    String sysUsr = cnnPrefs.getSystemUser();
    if (sysUsr != null && sysUsr.trim().length() > 0)
      m_sUserProfile = sysUsr;
  }


  // Retrieve the deck pane's PanelManager from the DeckPane Model
  public void load(DeckPaneManager dpm)
  {
    m_dpm = dpm;
    m_pm = (PanelManager) m_dpm.getDelegateManager(m_sDeckPaneName);

    load();
  }


  // Returns the user name: the user profile
  public String getUserName() { return m_sUserProfile; }


  // The user profile starts empty
  public void load()
  {
    if (m_sUserProfile == null)
      m_sUserProfile = "";
  }


  // Returns the string value to be displayed in the User Type combo box
  public String userTypeToString()
  {
    return m_eims.getLocalUserType();
  }


  // Copy the user profile from another system user type bean
  public void updateBean( EimUserTypeDeckpaneBean oldBean )
  {
    if (!(oldBean instanceof EimSysUserTypeDataBean))
      return; // not same type of bean, nothing to copy from
    m_sUserProfile = ((EimSysUserTypeDataBean)oldBean).getUserProfile();
  }


  // Update the panel from the bean
  public void refreshPanel()
  {
    m_pm.refreshComponent(USER_PDML_NAME);
  }


  // Enable or disable the components of the panel
  public void enablePanelComponents( boolean enabledFlag )
  {
    m_pm.setEnabled(USER_PDML_NAME, enabledFlag);
  }


  // True if the user profile was changed on the displayed deck pane
  public boolean isUpdateRequired()
  {
    return m_bDeckPaneDisplayed && m_bUserChanged;
  }


  // Applies the panel's changes to the bean
  public void applyChanges() throws IllegalUserDataException
  {
    m_pm.applyChanges();
  }

  // Nothing to save: the owner of the deck pane reads the user name
  public void save() {}


  // Call this method to indicate the deck pane is no longer displayed.
  public void setDeckPaneNotDisplayed() { m_bDeckPaneDisplayed = false; }


  public Capabilities getCapabilities() { return null; }


  // The displayed deck pane must name a user profile
  public void verifyChanges()
  {
    if (m_bDeckPaneDisplayed &&
        (m_sUserProfile == null || m_sUserProfile.trim().length() == 0))
    {
      throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.UserRqd"),
                                         EimGuiRes.getString("eim.str.ErrorTitle"));
    }
  }


  // Shows the deckpane of this user type
  public void display(boolean bOriginal)
  {
    m_bDeckPaneDisplayed = true;
    m_dpm.showPane(m_sDeckPaneName);
  }


  private static String getCopyright() {
    return "(C)Copyright Example Corp. 2001, 2005";
  }

}
