package com.ibm.eim.ui;

import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

/**
 Databean for Kerberos with no prompt user type.
 No prompt dialog for assigning a password to a Kerberos
 user type.
*/
public class EimKerberosNoPromptUserTypeDataBean
implements EimUserTypeDeckpaneBean
{

  // Instance variables

  private String m_sDeckPaneName;               // Name of DeckPaneManager containing this bean
  private EimServices m_eims = null;            // EimServices object to access the retrieved data
  private DeckPaneManager m_dpm = null;         // DeckPaneManager this bean is under
  private PanelManager m_pm = null;             // PanelManager for this bean
  private boolean m_bDeckPaneDisplayed = false; // Indicates if this deckpane is displayed or not
  private boolean m_bOriginalDeckpane = false;  // Is this the original deckpane at bring up of an entry edit dialog
  private boolean m_userAuthorized = true;      // true == ok to update the seleted identifier, else !ok.


  // Primary constructor for deckpane bean
  public EimKerberosNoPromptUserTypeDataBean(String sDeckPaneName, EimServices eims, boolean bValidUser)
  {
    m_sDeckPaneName = sDeckPaneName;
    m_eims = eims;
    m_userAuthorized = bValidUser;
  }


  // Utility constructor as temporary shell
  public EimKerberosNoPromptUserTypeDataBean(String sDeckPaneName, EimServices eims)
  {
    m_sDeckPaneName = sDeckPaneName;
    m_eims = eims;
  }


  // Save out preferences in the registry for connection history - Not used in this dialog
  public void saveCnnPreferences(EimDomainPreferences cnnPrefs) {}


  // Load initial values from preferences in the registry   - Not used in this dialog
  public void loadFromPreferences(EimDomainPreferences cnnPrefs) {}


  // No prompt deckpane dialog has no content
  public void load(DeckPaneManager dpm)
  {
    // Retrieve the EimKerberosNoPromptUserTypeDataBean info from the DeckPane Model
    m_dpm = dpm;
    m_pm = (PanelManager) m_dpm.getDelegateManager(m_sDeckPaneName);

    load();
  }


  // Returns the user name from widget
  public String getUserName() { return null; }


  // Load default values for the no prompt deckpane dialog
  public void load() {}


  // Returns the string value to be displayed in the User Type combo box
  public String userTypeToString()
  {
    return EimGuiRes.getString("eim.str.KrbPrincNoPrompt");
  }


  // Update the resources on the returned page to represent fresh data from new DataBean
  // Not used in this panel
  public void updateBean( EimUserTypeDeckpaneBean oldBean ) {}


  // Contained under a single PDML panel
  public void refreshPanel() {}


  // Disable all components on the panel except for the selected commponent name and the List Of Users
  // Not used in is deckpane
  public void enablePanelComponents( boolean bExceptList ) {}


  // Already handled
  public boolean isUpdateRequired()
  {
    return false;
  }


  // Applies the panel's changes to the bean
  public void applyChanges() throws IllegalUserDataException
  {
    m_pm.applyChanges();
  }

  // Saves off the properties before switching to another user type
  public void save() {}


  // Call this method to indicate the deck pane is no longer displayed.
  public void setDeckPaneNotDisplayed() { m_bDeckPaneDisplayed = false; }


  public Capabilities getCapabilities() { return null; }


  // This object does not contain modal data so all data is valid and no
  // checks are made.  This method intentionally does nothing.
  public void verifyChanges() {}


  // Shows the appropriate deckpane based on user type
  public void display(boolean bOriginal)
  {
    m_bOriginalDeckpane = bOriginal;
    m_bDeckPaneDisplayed = true;
    m_dpm.showPane(m_sDeckPaneName);
  }


  private static String getCopyright() {
    return "(C)Copyright Example Company 2001, 2005";
  }

}
