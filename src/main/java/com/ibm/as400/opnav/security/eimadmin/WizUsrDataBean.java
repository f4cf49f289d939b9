package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ldaputil.GldDn;
import com.ibm.as400.opnav.ldaputil.GldDnFormatter;
import com.ibm.as400.opnav.ldaputil.GldIfsBrowser;
import com.ibm.as400.opnav.security.util.SyPanelHelpers;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * WizUsrDataBean.java
 *  
 *  This class backs the panels and deckpanes for both wizards: 
 *  1. Add Connection Wizard deckpane and
 *  2. Add System User Wizard.
 *  According to the deckpane selected, only specific fields are 
 *  validated (the others are stored as given) to facilitate the 
 *  implementation of the deckpane user type feature.
 */
//Fields that hold Deckpanes: 
//User Profile and Password, Kerberos Principal and Password, 
//DN and Password, Kerberos Keytab and Principal.
public class WizUsrDataBean implements DataBean
{
  private String m_sDn;
  private String m_sDnPassword;
  private String m_sDnConfirmPassword;
  private String m_sKeytab;
  private String m_sKeytabPrincipal;
  private String m_sKeytabRealm;
  private String m_sPrincipal;
  private String m_sPrincipalRealm;
  private String m_sPrincipalPassword;
  private String m_sPrincipalConfirmPassword;
  private String m_sUser;
  private String m_sUserPassword;
  private String m_sUserConfirmPassword;

  private WizUsrKeytabBrowseHandler m_hBrowseButtonHandler = null;
  private JButton m_BrowseButton = null;
  
  private PanelManager m_pm = null;
  private EimWizardStateMachine m_wsm = null;
  private DeckPaneManager m_dpm = null;
  
  private GldDnFormatter dnFormatter = new GldDnFormatter(); 

  private String m_sSelectedUserTypeDeckpane;

  public static final String SY_STR_DNPWD = "sy.str.DnPwd";
  public static final String SY_STR_KRBKEYTABPRINC = "sy.str.KrbKeytabPrinc";
  public static final String SY_STR_KRBPRINCPWD = "sy.str.KrbPrincPwd";
  public static final String SY_STR_USRPRFPWD = "sy.str.UsrPrfPwd";

  public static final String EIMWIZ_CNNUSER_DNPWD_DPANE = "EIMWIZ_CNNUSER_PANEL.EIMWIZ_CNNUSER_DNPWD_DPANE";
  public static final String EIMWIZ_CNNUSER_KRBKEYTAB_DPANE = "EIMWIZ_CNNUSER_PANEL.EIMWIZ_CNNUSER_KRBKEYTAB_DPANE";
  public static final String EIMWIZ_CNNUSER_KRBPRINCPWD_DPANE = "EIMWIZ_CNNUSER_PANEL.EIMWIZ_CNNUSER_KRBPRINCPWD_DPANE";
  public static final String EIMWIZ_CNNUSER_USRPRFPWD_DPANE = "EIMWIZ_CNNUSER_PANEL.EIMWIZ_CNNUSER_USRPRFPWD_DPANE";

  public static final String EIMWIZ_SYSUSER_DNPWD_DPANE = "EIMWIZ_SYSUSER_PANEL.EIMWIZ_SYSUSER_DNPWD_DPANE";
  public static final String EIMWIZ_SYSUSER_KRBKEYTAB_DPANE = "EIMWIZ_SYSUSER_PANEL.EIMWIZ_SYSUSER_KRBKEYTAB_DPANE";
  public static final String EIMWIZ_SYSUSER_KRBPRINCPWD_DPANE = "EIMWIZ_SYSUSER_PANEL.EIMWIZ_SYSUSER_KRBPRINCPWD_DPANE";
  
  private String m_sDNPWD_DPANE;
  private String m_sKRBKEYTAB_DPANE;
  private String m_sKRBPRINCPWD_DPANE;
  private String m_sUSRPRFPWD_DPANE;

  /*
   * USER_TYPE_OPTIONS: List of the options displayed user type combo box on
   * both Add User Wizard and Add Connection Cards.
   */
  public final static int USER_TYPE_OPTIONS_NAME = 0;
  public final static int USER_TYPE_OPTIONS_TITLE = 1;
  public final static int USER_TYPE_OPTIONS_DPANE = 2;
  public String m_UserTypeOptions[][] =
  {
     {SY_STR_DNPWD, "", ""},
     {SY_STR_KRBKEYTABPRINC, "", ""},
     {SY_STR_KRBPRINCPWD, "", ""},
     {SY_STR_USRPRFPWD, "", ""}
  };

  /*
   * Class contructor.  
   *  
   * @param wsm The state machine.  
   */
  public WizUsrDataBean(EimWizardStateMachine wsm)
  {
    m_wsm = wsm;
  }

  /**
   * Returns on Distinguished Name.
   *
   * @return String This is the DN for the NewIDentity or DNPanel property.
   **/
  public String getDn()
  {
    return m_sDn;
  }
 
  
  /**
   * Sets on Distinguished Name.
   *
   * @param sDn This is the DN for the NewIDentity or DNPanel property.
   **/
  public void setDn(String sDn) throws IllegalUserDataException
  {
    if(!m_sSelectedUserTypeDeckpane.equals(m_sDNPWD_DPANE)) {
        m_sDn = sDn;
    }else {
	    if (   sDn != null
	        && sDn.trim().length() != 0)
	    {
	      try
	      {
	        m_sDn = (String)dnFormatter.parse(sDn);
	      }
	      catch(IllegalUserDataException iude)
	      {
	        iude.setTitleBarText(EimAdminRes.getString("sy.str.ErrorTitle"));
	        throw iude;
	      }
	      GldDn dn = new GldDn(sDn);
	      if(dn.isReserved() == true)
	      {
	        throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.RsvDn"),
	                                           EimAdminRes.getString("sy.str.ErrorTitle"));
	      }
	    }
	    else
	    {
	        throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"),
	                                           EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
    }	
  
  }
  
  /**
   * Returns the DN password.  
   *
   * @return String This is the DN Password for the DnPwdPanel property.
   **/
  public String getDnPassword()
  {
    return m_sDnPassword;
  }
  
  /**
   * Clear the DN password.  
   *
   */
  public void resetDnPassword()
  {
      m_sDnPassword = "";
  }

  /**
   * Sets the DN password.
   *
   * @param sDnPwd This is the DN Password for the DnPwdPanel property.
   **/
  public void setDnPassword(String sDnPwd)
  {
	  if(!m_sSelectedUserTypeDeckpane.equals(m_sDNPWD_DPANE)) {
	        m_sDnPassword = sDnPwd;
	  }else {	  

	      if (   sDnPwd != null
	          && sDnPwd.trim().length() != 0)
	      {
	        m_sDnPassword = sDnPwd;
	      }
	      else
	      {
	        throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdRqd"),
	                                           EimAdminRes.getString("sy.str.ErrorTitle"));
	      }
	  }
  }
  
  /**
   * Returns the DN password verification string.  
   *
   * @return String This is the DN Password for the DnPwdPanel property.
   **/
  public String getDnConfirmPassword()
  {
    return m_sDnConfirmPassword;
  }
  
  /**
   * Clear the DN password verification string.  
   *
   */
  public void resetDnConfirmPassword()
  {
      m_sDnConfirmPassword = "";
  }  

  /**
   * Sets  the DN password verification string.
   *
   * @param sDnConfirmPwd This is the DN Password verification string for the DnPwdPanel property.
   **/
  public void setDnConfirmPassword(String sDnConfirmPwd) throws IllegalUserDataException
  {
      if(!m_sSelectedUserTypeDeckpane.equals(m_sDNPWD_DPANE)) {
          m_sDnConfirmPassword = sDnConfirmPwd;
    }else {	
	    if (   sDnConfirmPwd != null
	        && sDnConfirmPwd.trim().length() != 0)
	    {
	      m_sDnConfirmPassword = sDnConfirmPwd;
	      if (!m_sDnPassword.equals(m_sDnConfirmPassword))
	      {
	        throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdMismatch"),
	                                           EimAdminRes.getString("sy.str.ErrorTitle"));
	      }
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
    }
  }

  /**
   * Returns the Kerberos Keytab.
   *
   * @return String This is the Kerberos Keytab for the Kerberos Keytab and Principal Panel property.
   **/
  public String getKeytab()
  {
      return m_sKeytab;
  }
  
  /**
   * Sets the Kerberos Keytab.
   *
   * @param sKeytab This is the Kerberos Keytab for the Kerberos Keytab and Principal Panel property.
   **/
  public void setKeytab(String sKeytab)
  {
      if(!m_sSelectedUserTypeDeckpane.equals(m_sKRBKEYTAB_DPANE)) {
          m_sKeytab = sKeytab;
   }else {					
	    if (   sKeytab != null
	        && sKeytab.trim().length() != 0)
	    {
	        // Validate the file name: it must be an absolute path to an existing file.
		    IllegalUserDataException iude = null;
		    try           
		    {
		        IFSFile ifsKeytabFile = new com.ibm.as400.access.IFSFile(m_wsm.getAS400(), sKeytab);
		        
		        if (!(ifsKeytabFile.isAbsolute()))
		        {
		            String errorMsg = EimAdminRes.format(
		                "sy.msg.fileNotAbsolute", new Object[]{sKeytab});            	
		            iude = new IllegalUserDataException(errorMsg, 
		                EimAdminRes.getString("sy.str.ErrorTitle"));
		        }
		        if (!(ifsKeytabFile.isFile()))
		        {
		            String errorMsg = EimAdminRes.format(
		                "sy.msg.fileDoesNotExist", new Object[]{sKeytab});	            	
		            iude = new IllegalUserDataException(errorMsg, 
		                EimAdminRes.getString("sy.str.ErrorTitle"));
		        }
		    }
		    catch (Exception e) 
		    { 
		        // Print trace information specific to this.
		        Trace.log(Trace.ERROR, "EIM - WizUsrDataBean - Exception while verifying keytab file name " + sKeytab, e);
		        
		        String errorMsg = EimAdminRes.format(
		            "sy.msg.fileVfyException", new Object[]{sKeytab});
		        if (e.getMessage() != null)
		        {
		          errorMsg += "  " + e.getMessage();
		        }
		        iude = new IllegalUserDataException(errorMsg, 
		            EimAdminRes.getString("sy.str.ErrorTitle"));
		    }
		    if (iude!=null) throw iude;
	      m_sKeytab = sKeytab;
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }
  } 
  
  /**
   * Returns Kerberos Principal from the keytab.
   *
   * @return String This is Kerberos Principal from the keytab for the Kerberos Keytab and Principal Panel property.
   **/
  public String getKeytabPrincipal()
  {
    return m_sKeytabPrincipal;
  }

  /**
   * Sets the Kerberos Principal from the keytab.
   *
   * @param sPrincipal This is the Kerberos Principal from the keytab for the Kerberos Keytab and Principal Panel property.
   **/
  public void setKeytabPrincipal(String sPrincipal)
  {
      if(!m_sSelectedUserTypeDeckpane.equals(m_sKRBKEYTAB_DPANE)) {
          m_sKeytabPrincipal = sPrincipal;
      }else {	
	    if (   sPrincipal != null
	        && sPrincipal.trim().length() != 0)
	    {
	      m_sKeytabPrincipal = sPrincipal;
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }
  }
  
  /**
   * Returns the Kerberos Realm from the keytab.
   *
   * @return String This is the Kerberos Realm from the keytab for the Kerberos Keytab and Principal Panel property.
   **/
  public String getKeytabRealm()
  {
    return m_sKeytabRealm;
  }
  /**
   * Sets the Kerberos Realm from the keytab.
   *
   * @param sRealm This is the Kerberos Realm from the keytab for the Kerberos Keytab and Principal Panel property.
   **/
  public void setKeytabRealm(String sRealm)
  {
      if(!m_sSelectedUserTypeDeckpane.equals(m_sKRBKEYTAB_DPANE)) {
          m_sKeytabRealm = sRealm;
      }else {	
	    if (   sRealm != null
	        && sRealm.trim().length() != 0)
	    {
	      m_sKeytabRealm = sRealm;
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }
  }
  
  /**
   * Returns the Kerberos Principal.
   *
   * @return String This is the Kerberos Principal for the Kerberos Principal and Password Panel property.
   **/
  public String getPrincipal()
  {
    return m_sPrincipal;
  }

  /**
   * Sets the Kerberos Principal.
   *
   * @param sPrincipal This is the Kerberos Principal for the Kerberos Principal and Password Panel property.
   **/
  public void setPrincipal(String sPrincipal)
  {
      if(!m_sSelectedUserTypeDeckpane.equals(m_sKRBPRINCPWD_DPANE)) {
          m_sPrincipal = sPrincipal;
      }else {	
	    if (   sPrincipal != null
	        && sPrincipal.trim().length() != 0)
	    {
	      m_sPrincipal = sPrincipal;
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }
  }
  
  /**
   * Returns the Kerberos Realm for the Principal specified by the user.
   *
   * @return String This is the Kerberos Realm for the Principal for the Kerberos Principal and Password Panel property.
   **/
  public String getPrincipalRealm()
  {
    return m_sPrincipalRealm;
  }
  
  /**
   * Sets the Kerberos Realm for the Principal.
   *
   * @param sRealm This is the Kerberos Realm for the Principal specified by the user.  for the Kerberos Principal and Password Panel property.
   **/
  public void setPrincipalRealm(String sRealm)
  {
      if(!m_sSelectedUserTypeDeckpane.equals(m_sKRBPRINCPWD_DPANE)) {
          m_sPrincipalRealm = sRealm;
      }else {	
	    if (   sRealm != null
	        && sRealm.trim().length() != 0)
	    {
	      m_sPrincipalRealm = sRealm;
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }
  }
  
  /**
   * Returns the Kerberos Principal password.
   *
   * @return String This is the password for the Kerberos Principal and Password Panel property.
   **/
  public String getPrincipalPassword()
  {
    return m_sPrincipalPassword;
  }
  
  /**
   * Sets the Kerberos Principal Password.
   *
   * @param sPassword This is the Kerberos Principal Password for the Kerberos Principal and Password Panel property.
   **/
  public void setPrincipalPassword(String sPassword)
  {
      if(!m_sSelectedUserTypeDeckpane.equals(m_sKRBPRINCPWD_DPANE)) {
          m_sPrincipalPassword = sPassword;
      }else {	
	    if (   sPassword != null
	        && sPassword.trim().length() != 0)
	    {
	      m_sPrincipalPassword = sPassword;
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }
  }

  /**
   * Returns the Kerberos Principal password verification string.
   *
   * @return String This is the password verification string for the Kerberos Principal and Password Panel property.
   **/
  public String getPrincipalConfirmPassword()
  {
    return m_sPrincipalConfirmPassword;
  }

  /**
   * Sets the Kerberos Principal password verification string.
   *
   * @param sConfirm This is the password verification string for the Kerberos Principal and Password Panel property.
   **/
  public void setPrincipalConfirmPassword(String sConfirm)
  {
      if(!m_sSelectedUserTypeDeckpane.equals(m_sKRBPRINCPWD_DPANE)) {
          m_sPrincipalConfirmPassword = sConfirm;
      }else {	
	    if (   sConfirm != null
	        && sConfirm.trim().length() != 0)
	    {
	      m_sPrincipalConfirmPassword = sConfirm;
	      if (!m_sPrincipalPassword.equals(m_sPrincipalConfirmPassword))
	      {
	        throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdMismatch"),
	                                           EimAdminRes.getString("sy.str.ErrorTitle"));
	      }
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }
  }

  /**
   * Returns the user profile name.
   *
   * @return String This is the user name for the User Profile and Password Panel property.
   **/
  public String getUser()
  {
    return m_sUser;
  }
  
  /**
   * Sets the user profile name.
   *
   * @param sName This is the user name for the User Profile and Password Panel property.
   **/
  public void setUser(String sName)
  {
      if(   m_sUSRPRFPWD_DPANE != null 
              && m_sSelectedUserTypeDeckpane.equals(m_sUSRPRFPWD_DPANE)) {	
	    if (   sName != null
	        && sName.trim().length() != 0)
	    {
	      m_sUser = sName;
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }else {
          m_sUser = sName;
      }
  }
  
  /**
   * Returns the user profile password.
   *
   * @return String This is the password for the User Profile and Password Panel property.
   **/
  public String getUserPassword()
  {
    return m_sUserPassword;
  }
  /**
   * Sets the user profile password.
   *
   * @param sPassword This is the password for the User Profile and Password Panel property.
   **/
  public void setUserPassword(String sPassword)
  {
      if(  m_sUSRPRFPWD_DPANE != null 
              && m_sSelectedUserTypeDeckpane.equals(m_sUSRPRFPWD_DPANE)) {	
	    if (   sPassword != null
	        && sPassword.trim().length() != 0)
	    {
	      m_sUserPassword = sPassword;
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }else {
          m_sUserPassword = sPassword;
      }
  }
  
  /**
   * Returns the user profile password verification.
   *
   * @return String This is the password verification string for the User Profile and Password Panel property.
   **/
  public String getUserConfirmPassword()
  {
    return m_sUserConfirmPassword;
  }
  
  /**
   * Sets the user profile password verification.
   *
   * @param sVerify This is the password verification string for the User Profile and Password Panel property.
   **/
  public void setUserConfirmPassword(String sVerify)
  {
      if( m_sUSRPRFPWD_DPANE != null 
              && m_sSelectedUserTypeDeckpane.equals(m_sUSRPRFPWD_DPANE)) {	
	    if (   sVerify != null
	        && sVerify.trim().length() != 0)
	    {
	      m_sUserConfirmPassword = sVerify;
	      if (!m_sUserPassword.equals(m_sUserConfirmPassword))
	      {
	        throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdMismatch"),
	                                           EimAdminRes.getString("sy.str.ErrorTitle"));
	      }
	    }
	    else
	    {
	      throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.PwdRqd"),
	                                         EimAdminRes.getString("sy.str.ErrorTitle"));
	    }
      }else {
          m_sUserConfirmPassword = sVerify;
      }
  }

  /**
   * Returns capabilities that this data bean cares about.
   **/
  public Capabilities getCapabilities()
  {
    return(null);
  }

  /**
   * Verify changes before saving them.
   **/
  public void verifyChanges()
  {
  }

  /**
   * Save changes to this data bean.
   **/
  public void save()
  {
  }

  /**
   * Allow the data bean to load values for its properties.
   **/
  @Override
  public void load()
  {
    m_sDn = "";
    m_sDnPassword = "";
    m_sDnConfirmPassword = "";
    m_sKeytab = "";
    m_sKeytabPrincipal = "";
    m_sKeytabRealm = "";
    m_sPrincipal = "";
    m_sPrincipalRealm = "";
    m_sPrincipalPassword = "";
    m_sPrincipalConfirmPassword = "";
    m_sUser = "";
    m_sUserPassword = "";
    m_sUserConfirmPassword = "";
    
    if (this instanceof WizCnnUsrDataBean) {
        m_sDNPWD_DPANE = EIMWIZ_CNNUSER_DNPWD_DPANE;
        m_sKRBKEYTAB_DPANE = EIMWIZ_CNNUSER_KRBKEYTAB_DPANE;
        m_sKRBPRINCPWD_DPANE = EIMWIZ_CNNUSER_KRBPRINCPWD_DPANE;
        m_sUSRPRFPWD_DPANE = EIMWIZ_CNNUSER_USRPRFPWD_DPANE;
    }else { //Add System User Wizard: it has no user profile deckpane. 
        m_sDNPWD_DPANE = EIMWIZ_SYSUSER_DNPWD_DPANE;
        m_sKRBKEYTAB_DPANE = EIMWIZ_SYSUSER_KRBKEYTAB_DPANE;
        m_sKRBPRINCPWD_DPANE = EIMWIZ_SYSUSER_KRBPRINCPWD_DPANE;
        m_sUSRPRFPWD_DPANE = null;
    }
    
    m_sSelectedUserTypeDeckpane = m_sDNPWD_DPANE;
    
    for(int i=0;i<m_UserTypeOptions.length;i++){
        m_UserTypeOptions[i][USER_TYPE_OPTIONS_TITLE] 
                             = EimAdminRes.getString(m_UserTypeOptions[i][USER_TYPE_OPTIONS_NAME]);
        if(m_UserTypeOptions[i][USER_TYPE_OPTIONS_NAME].equals(SY_STR_DNPWD)){
            m_UserTypeOptions[i][USER_TYPE_OPTIONS_DPANE] = m_sDNPWD_DPANE;
        }
        if(m_UserTypeOptions[i][USER_TYPE_OPTIONS_NAME].equals(SY_STR_KRBKEYTABPRINC)){
            m_UserTypeOptions[i][USER_TYPE_OPTIONS_DPANE] = m_sKRBKEYTAB_DPANE;
        }
        if(m_UserTypeOptions[i][USER_TYPE_OPTIONS_NAME].equals(SY_STR_KRBPRINCPWD)){
            m_UserTypeOptions[i][USER_TYPE_OPTIONS_DPANE] = m_sKRBPRINCPWD_DPANE;
        }
        if(m_UserTypeOptions[i][USER_TYPE_OPTIONS_NAME].equals(SY_STR_USRPRFPWD)){
            m_UserTypeOptions[i][USER_TYPE_OPTIONS_DPANE] = m_sUSRPRFPWD_DPANE;                
        }    
    }
  }

  //startWIZ--------------------------------------------------------------------
  /**
  * Set the panel and deckpane managers used by this bean.  
  **/
  public void setPaneManagers
  (    PanelManager pm,
       DeckPaneManager dpm )
  {
    m_pm = pm;
    m_dpm = dpm;
  }
  
  /**
   * Add a listener to handle when the browse button is pressed.  
   * The listener is attached only once.
   */
  public void addWizUsrKeytabBrowseHandler()
  {
      if(m_hBrowseButtonHandler==null){
        m_hBrowseButtonHandler = new WizUsrKeytabBrowseHandler(m_pm);
        String keytabBrowseBtnName = m_sKRBKEYTAB_DPANE+".Keytab_BrowseButton";
        m_BrowseButton = (JButton) m_dpm.getComponent(keytabBrowseBtnName);
        m_BrowseButton.addActionListener(m_hBrowseButtonHandler);
      }
  }
  
  public void refreshPanel(){
      refreshDnAndPwdDeckpane();
      refreshKrbPrincipalAndPwdDeckpane();
      refreshKrbKeytabAndPrincipalDeckpane();
      refreshUserProfileAndPwdDeckpane();      
  }  
  public void refreshDnAndPwdDeckpane() {
      PanelManager pm = (PanelManager) m_dpm.getDelegateManager(m_sDNPWD_DPANE);
      pm.refreshComponent("DnPwd_Dn");
      pm.refreshComponent("DnPwd_Pwd");
      pm.refreshComponent("DnPwd_ConfirmPwd");
  }
  
  public void refreshKrbPrincipalAndPwdDeckpane() {
      PanelManager pm = (PanelManager) m_dpm.getDelegateManager(m_sKRBPRINCPWD_DPANE);
      pm.refreshComponent("PrincPwd_Principal");
      pm.refreshComponent("PrincPwd_Realm");
      pm.refreshComponent("PrincPwd_Pwd");
      pm.refreshComponent("PrincPwd_ConfirmPwd");
  }
  
  public void refreshKrbKeytabAndPrincipalDeckpane() {
      PanelManager pm = (PanelManager) m_dpm.getDelegateManager(m_sKRBKEYTAB_DPANE);
      pm.refreshComponent("Keytab_file");
      pm.refreshComponent("Keytab_Principal");
      pm.refreshComponent("Keytab_Realm");
  }
  
  public void refreshUserProfileAndPwdDeckpane() {      
      if(m_sUSRPRFPWD_DPANE==null) return;
      PanelManager pm = (PanelManager) m_dpm.getDelegateManager(m_sUSRPRFPWD_DPANE);
      pm.refreshComponent("UsrPwd_User");
      pm.refreshComponent("UsrPwd_Pwd");
      pm.refreshComponent("UsrPwd_ConfirmPwd");
  }


  /**
   * Implements the browse button handler for the keytab field.  
   */
  private class WizUsrKeytabBrowseHandler extends EventHandler implements ActionListener
  {
    public WizUsrKeytabBrowseHandler(PanelManager pm)
    {
      super(pm);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
      PanelManager pm = SyPanelHelpers.getPanelWithWindow(m_pm);
      pm.setWaitCursor(true);  // set cursor to wait state

      Window wind = m_pm.getWindow();
      
      AS400 as400 = m_wsm.getAS400();      

      try {
        GldIfsBrowser ifsBrowse = new GldIfsBrowser(as400, pm); 
        ifsBrowse.setTitle(EimAdminRes.getString("sy.str.KeytabBrowseTitle"));
        String fileName = ifsBrowse.browse();

        // If, on return from the IFS Browser, we have a file name...
        if(fileName != null)
        {
          // ...turn off the wait cursor.
          pm.setWaitCursor(false);

          // ...set viewbean keytab variable with the full path name.
          m_sKeytab = fileName;

          // ...refresh the text control with the new path name.
          PanelManager keytabPM = 
              (PanelManager) m_dpm.getDelegateManager(m_sKRBKEYTAB_DPANE);
          keytabPM.refreshComponent("Keytab_file");

        }
      }
      catch(Exception e1)
      {
        MessageBoxDialog.showMessageDialog(wind, e1.getMessage(), 
                                           EimAdminRes.getString("sy.str.errorTitle"),
                                           2,
                                           false);
      }
      finally
      {
        pm.setWaitCursor(false);  // turn off wait cursor setting
        
        // Reset the keyboard focus to the keytab browse button.  
        m_BrowseButton.requestFocus();
      }

    }  // End of actionPerformed

  } // end of WizUsrKeytabBrowseHandler 
  //endWIZ--------------------------------------------------------------------
  
  /**
   * Sets the selection deckpane according to the current user selection.
   */
  public void setSelectedDeckpane(String sDeckpane){       
      m_sSelectedUserTypeDeckpane = sDeckpane;
  }
  
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }

} // End of WizUsrDataBean class
