package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimUrl;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * This dialog presents a deckpane from which the user
 * can select the user whose domain authority is to be edited.
 * Each user type has its own deckpane.
 */
public class EimAuthorityDialog implements DataBean
{

  private Object m_oUserType;

  // Array of ChoiceDescriptor objects describing the possible
  // user types.
  private ChoiceDescriptor[] m_cdUserType;

  private EimDomainContext m_dmnCtx;
  private String m_sSys;

  private boolean m_beanloaded = false;



  private EimServices m_eims   = null;
  private PanelManager m_pm    = null;
  private DeckPaneManager m_dpm = null;  // Main deckpane for this dialog

  private boolean m_bDmnCtlLocal = false;
  private boolean m_krbConfigured = false;

  private JComboBox m_UserTypeCombo      = null;
  private UserTypeSelectionListener m_userTypeListener = null;

  /**
   * Index of the user type which is currently displayed in
   * the deckpane.
   */
  private int m_SelectedUserTypeDeckpane = -1;
  private boolean m_bUserSelected        = false;

  private EimUserTypeDeckpaneBean m_SelectedUserDeckpaneBean = null;  
  
  private String m_title = null;
  private EimIterator m_accessGroups = null;

  private boolean m_dmnLocal = false;


  // name of the DN/pwd specific deckpane
  private static final String DNPWD_DECKPANE_PDML_NAME = "EIMADM_AUTH_DN_DPANE";
  // name of the kerberos principal/pwd specific deckpane
  private static final String KRBPRINCIPAL_DECKPANE_PDML_NAME = "EIMADM_AUTH_KRBPRINCPWD_DPANE";

  // name of the local system user specific deckpane
  private static final String SYSUSER_DECKPANE_PDML_NAME = "EIMADM_AUTH_SYSUSR_DPANE";

  /**
   * Integer used to identify when a user type represented by a DN 
   * password user has been selected.
   */
  private static final int USER_TYPE_DNPWD = 0;

  /**
   * Integer used to identify when a user type represented by a kerberos principal 
   * password user has been selected.
   */
  private static final int USER_TYPE_KRBPRINCIPAL = 1;

  /**
   * Integer used to identify when a user type represented 
   * by a local system user has been selected.
   */
  private static final int USER_TYPE_SYSUSER = 2;
  
  /** 
   * Name of the deckpane
   */
  private static final String AUTH_DECKPANE_PDML_NAME = "DmnAuth_DeckPane";

  private static final String USERTYPE_COMBO_PDML_NAME = "DmnAuth_UserTypeCombo";

   private static final int BEAN    = 0;
   private static final int DPNAME  = 1;

   private Object[][] deckPaneInfo = { {null, DNPWD_DECKPANE_PDML_NAME},
                                       {null, KRBPRINCIPAL_DECKPANE_PDML_NAME},
                                       {null, SYSUSER_DECKPANE_PDML_NAME} };
  /**
   * constructor.
   */
  
  public EimAuthorityDialog( EimServices eims,
                             EimDomainContext dmnCtx)
  {
    m_eims = eims;
    m_dmnCtx = dmnCtx;

    // get the title and tailor to include domain name
    m_title = MessageFormat.format (EimGuiRes.getString("eim.str.EditAuthTitle"),
                                    dmnCtx.getDomainName());
  }

  /**
   * Gets the type of user represented by this authority object.
   */
  
  public Object getUserType ()
  {
    return m_oUserType;
  }

  /**
   * Sets the type of user represented by this authority object.
   */
  
  public void setUserType (Object oUserType)
  {
    // if the new user type equals the current user type
    // then just return and do not process.
    if (m_oUserType == oUserType)
      return;
    m_oUserType = oUserType;
    displayDeckpane( (ChoiceDescriptor) m_oUserType);
  }

  /**
   * Gets the choices for authority user types.
   */
  
  public ChoiceDescriptor[] getUserTypeChoices()
  {
    return m_cdUserType;
  }

  // Overrides DataBean method
  // No capabilities						 
  public Capabilities getCapabilities()
  {
    return null;
  }

  // Overrides DataBean abstract method					    
  public void verifyChanges() {
     EimUserTypeDeckpaneBean bean = this.getSelectedDeckpaneBean();
     String username = bean.getUserName();
     // check the user for access information
     int userType = 0;
     if (bean instanceof EimDnUserTypeDataBean)
        userType = USER_TYPE_DNPWD;
     else if (bean instanceof EimKerberosUserTypeDataBean)
        userType = USER_TYPE_KRBPRINCIPAL;
     else if (bean instanceof EimSysUserTypeDataBean)
        userType = USER_TYPE_SYSUSER;

     try {
       m_accessGroups = m_dmnCtx.getAccessGroupsForUser (username, userType);
     } catch (EimException e) {
        throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.GetAuthError")+e.getMessage(), EimGuiRes.getString("eim.str.ErrorTitle"));
     }
     
  }

  // Overrides DataBean method						    
  public void save() {
     EimEditAuthorityBean pdml = new EimEditAuthorityBean(m_eims, m_dmnCtx);
     PanelManager sPm = pdml.getPanelManager();
     pdml.load();
     // set the title
     sPm.setCaptionText ("EIMADM_DMNAUTH_PANEL", m_title);

     // update access information
     pdml.setUserType (((ChoiceDescriptor)m_oUserType).getName());

     pdml.loadUserInfoFromBean(this.getSelectedDeckpaneBean());

     // disable user type combo box - can't edit the user in 
     // this dialog only in the select dialog - this dialog is 
     // the edit dialog
     pdml.disableUserInfo();

     // initialize the groups this user has access to    
     pdml.loadAccessGroupInfo (m_accessGroups);

     // set the spring image
     sPm.setCaptionImageSrc ("EIMADM_DMNAUTH_PANEL", 
                             "com/ibm/eim/ui/sy001.gif");

     if (m_dmnLocal)
       sPm.setCaptionImageSrc ("EIMADM_DMNAUTH_PANEL", 
                               "com/ibm/eim/ui/sy005.gif");
     else
       sPm.setCaptionImageSrc ("EIMADM_DMNAUTH_PANEL", 
                               "com/ibm/eim/ui/sy003.gif");
                             
     // display
     sPm.setVisible(true);

  }

  /**
   * Gather data about the capabilities and user type choices.
   */
  
  public void load()
  {
    if (m_beanloaded)
      return;
    else {
       // get information from server to help load the bean
       EimUrl eimUrl = null;
       try {
          // get domain url
          eimUrl = new EimUrl(m_dmnCtx.getDomainUrl());
        } catch (EimIllegalValueException e) {
         // nothing can be done about this
        }

        // get host name
        String svr = eimUrl.getDomainControllerName();
        int port  = eimUrl.getPort();

        // get whether domain controller is same as that local to the server GUI
        m_bDmnCtlLocal = m_eims.isLocalDirectoryServer (svr, port);
        m_krbConfigured = m_eims.isKerberosConfigured();

        m_beanloaded = true;
    }
  }
  /**
   * Displays the authority dialog.
   * @param dmnLocal <code>true</code> if this is a 
   *        local domain, or <code>false</code> if it
   *        is remote.
   */
  public void display(boolean dmnLocal)
  {
    m_dmnLocal = dmnLocal;

    load();
    DataBean[] listBeans = {this, 
                            new EimDnUserTypeDataBean(DNPWD_DECKPANE_PDML_NAME, m_eims, 0),
                            new EimKerberosUserTypeDataBean(KRBPRINCIPAL_DECKPANE_PDML_NAME, m_eims, 0),
                            new EimSysUserTypeDataBean(SYSUSER_DECKPANE_PDML_NAME, m_eims, 0) };

    try
    {
      m_pm = new PanelManager("com.ibm.eim.ui.EimGui", "EIMADM_DMNAUTH_SELECT_PANEL", listBeans);
    }
    catch(Exception exp)
    {
      m_pm = null;
      return;
    }
    m_dpm = (DeckPaneManager) m_pm.getDelegateManager(AUTH_DECKPANE_PDML_NAME);
    loadDeckPaneInfo(listBeans);
    initUserTypeChoices();

    // set the title and the domain image
    m_pm.setCaptionText ("EIMADM_DMNAUTH_SELECT_PANEL", m_title);
    if (m_dmnLocal)
        m_pm.setCaptionImageSrc ("EIMADM_DMNAUTH_SELECT_PANEL",
                                 "com/ibm/eim/ui/sy005.gif");     
    else
        m_pm.setCaptionImageSrc ("EIMADM_DMNAUTH_SELECT_PANEL",
                                 "com/ibm/eim/ui/sy003.gif");

    m_pm.setVisible(true);
  }

  public EimUserTypeDeckpaneBean getSelectedDeckpaneBean()
  { 
    return m_SelectedUserDeckpaneBean;
  }


  /**
   * Link deckpane to respective beans
   */
  private void loadDeckPaneInfo( DataBean[] listBeans) {
    for (int i = 0; i < listBeans.length; i++) {
      if (listBeans[i] instanceof EimDnUserTypeDataBean)
        deckPaneInfo[USER_TYPE_DNPWD][BEAN] = listBeans[i];
      if (listBeans[i] instanceof EimKerberosUserTypeDataBean)
        deckPaneInfo[USER_TYPE_KRBPRINCIPAL][BEAN] = listBeans[i];
      if (listBeans[i] instanceof EimSysUserTypeDataBean)
        deckPaneInfo[USER_TYPE_SYSUSER][BEAN] = listBeans[i];
    }

    // load the deckpane information
    for (int i = 0; i < deckPaneInfo.length; i++)
      ((EimUserTypeDeckpaneBean) deckPaneInfo[i][BEAN]).load (m_dpm);
  }

  /**
   * Initializes the user type choices in the dialog presentation
   */
  public void initUserTypeChoices() {

    if (m_cdUserType != null) // have already done a load
       return;

    if (m_UserTypeCombo == null) {
      m_UserTypeCombo = (JComboBox)m_pm.getComponent (USERTYPE_COMBO_PDML_NAME);

      m_userTypeListener = new UserTypeSelectionListener();
      m_UserTypeCombo.addItemListener(m_userTypeListener);
    }

    // used to build an array list the entries in the combo box
    Vector itemVector = new Vector (0);

    for (int i = 0; i < deckPaneInfo.length; i++) {
      // Work out which user types we can set in combo:
      // 1. The local system user type only if the domain controller is local.
      // 2. The Kerberos principal user type only if Kerberos is configured.
      // 3. All other user types are always added.
      switch (i) {
      case USER_TYPE_SYSUSER    :
        if (!m_bDmnCtlLocal)
          continue;
        break;
      case USER_TYPE_KRBPRINCIPAL :
        if (!m_krbConfigured)
          continue;
        break;
    }


    // Use the deckpane name as the choice name and the user type
    // text of the bean as the displayed text, in the same order
    // as the deckpane info array.
    String deckPaneName = ((EimUserTypeDeckpaneBean)(deckPaneInfo[i][BEAN])).userTypeToString();
    itemVector.add (new ChoiceDescriptor(
      (String)deckPaneInfo[i][DPNAME],
      deckPaneName));

    } // for

    // Create user type choice  array copy (indexed starting with zero)
    m_cdUserType = new ChoiceDescriptor [itemVector.size()];
    itemVector.toArray(m_cdUserType);

    // select the first user type
    setUserType(m_cdUserType[0]);
  }


  // Show deckpane associated with combo box selection
  private void displayDeckpane( ChoiceDescriptor selectedCombo)
  {
    String selectedComboName = selectedCombo.getName();

    if (m_dpm == null)
      return; // currently no deckpane manager so just
              // return - this will happen the first time
              // setUserTyp is called

    // Select the deckpane for this user type and hide the others
    for (int i = 0; i < deckPaneInfo.length; i++) {
      if ( selectedComboName.startsWith ((String)deckPaneInfo[i][DPNAME])) {
        m_SelectedUserTypeDeckpane = i;
        m_SelectedUserDeckpaneBean = (EimUserTypeDeckpaneBean)deckPaneInfo[i][BEAN];
      } else
        // deckpane is hiding
        ((EimUserTypeDeckpaneBean)deckPaneInfo[i][BEAN]).setDeckPaneNotDisplayed();
    }

    // display the selected deckpane bean
    m_SelectedUserDeckpaneBean.display (true);

  } // end of show deckpane


  /**
   * Listener to update user type for the authority object when the user has
   * selected a new user type from a combobox.
   */
  private class UserTypeSelectionListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent e) {
      Object sourceObj = e.getItemSelectable();
      if ( (sourceObj instanceof JComboBox) &&
          ((JComboBox)sourceObj).getName().equals(m_UserTypeCombo.getName())) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          setUserType (m_UserTypeCombo.getSelectedItem());
        }
      }
    }
  }
} // class EimAuthorityDialog
