package com.ibm.eim.ui;

import com.ibm.eim.apis.EimCertificatePolicyFilter;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

public class EimCertFilterPlcyAssocDetailsDataBean implements DataBean, EimPlcyAssocDetailsDataBean
{
   private String  m_sSrcRegistry;
   private String  m_sSubjectDn;
   private String  m_sIssuerDn;
   private String  m_sTgtRegistry;
   private String  m_sTgtUser;

   private EimPolicyAssociation m_assoc = null;
   private EimRegistryUser m_regUsr = null;
   private UserTaskManager m_utm = null;

   private EimAddlInfoDataBean m_addlInfoBean = null;
   private EimPlcyAssocTableDataBean m_assocTableBean = null;

   // panel name for certificate filter policy association details
   private static String PANEL_NAME   = "EIMADM_CERTFILTER_ASSOCDTLS_PANEL";

   /**
    * Gets the source registry
    * @return The source registry for the policy association
    */
   public String getSrcRegistry() {
     return m_sSrcRegistry;
   }

   /**
    * Sets the source registry
    * @param name The source registry for this policy association
    */
   public void setSrcRegistry(String name) throws IllegalUserDataException {
     m_sSrcRegistry = name;
   }

   /**
    * Gets the subject DN
    * @return The subject DN for the policy association
    */
   public String getSubjectDn() {
     return m_sSubjectDn;
   }

   /**
    * Sets the subject DN
    * @param name The subject DN for the policy association
    */
   public void setSubjectDn(String name) throws IllegalUserDataException {
     m_sSubjectDn = name;
   }

   /**
    * Gets the issuer DN
    * @return The issuer DN for the policy association
    */
   public String getIssuerDn() {
     return m_sIssuerDn;
   }

   /**
    * Sets the issuer DN
    * @param name The issuer DN for the policy association
    */
   public void setIssuerDn(String name) throws IllegalUserDataException {
     m_sIssuerDn = name;
   }

   /**
    * Gets the target registry
    * @return The target registry for the policy association
    */
   public String getTgtRegistry() {
     return m_sTgtRegistry;
   }

   /**
    * Sets the target registry
    * @param name The target registry for this policy association
    */
   public void setTgtRegistry(String name) throws IllegalUserDataException {
     m_sTgtRegistry = name;
   }

   /**
    * Gets the target user name
    * @return The target user name for the policy association
    */
   public String getTgtUser() {
     return m_sTgtUser;
   }

   /**
    * Sets the target user name
    * @param name The target user name for this policy association
    */
   public void setTgtUser(String name) throws IllegalUserDataException {
     m_sTgtUser = name;
   }

   /**
    * No capabilities are provided.
    */
   public Capabilities getCapabilities() {
     return null;
   }

   /**
    * Verify changes being saved.
    */
   public void verifyChanges() throws IllegalUserDataException {

   }
    
   /**
    * Save this changes.
    */
   public void save() {

     try {

       // Process entire changed reg user (ALL dirty fields are sent)
       if ( m_regUsr.isNewUser() == false ) {
         m_regUsr.change();
       }

       // Validate that the added (potentially changed) association
       // does not match any other association
       if ((m_assocTableBean != null) && (m_addlInfoBean.isAdditionalInfoChanged())) {
         if (!m_assocTableBean.isValidAssociation(m_assoc,
                                                  2,
                                                  true,
                                                  m_utm)) {
         }
       }

      }  catch (EimException e) {

        // log any exception.
        EimTrace.log( 4, "EimAddAssociationAdvDataBean", "save() - exception on regUsr.change()" , e );

        // display error with reg user id in message
        Object args[] = { m_regUsr.getRegistryUserName() };
        String message = MessageFormat.format(EimGuiRes.getString("eim.msg.RegUsrLookupChgError"), args);
        message += "  " + e.getMessage();

        TaskMessage taskmsg = new TaskMessage(m_utm,
                                              message,
                                              EimGuiRes.getString("eim.str.ErrorTitle"),
                                              1, null, null);
        taskmsg.invoke();

      }

  }

  /**
   * Load.
   */
  public void load() {

  }

  /**
   * Initialize the policy association attributes for display
   * @param assoc The EimPolicyAssociation whose attributes are being displayed
   * @param plcyAssocBean The EimPlcyAssocTableDataBean that invoked this bean
   * @param utm The user task manager that will control this display
   */
  public void display(EimPolicyAssociation assoc, 
                      EimPlcyAssocTableDataBean plcyAssocBean, 
                      UserTaskManager utm) {
    m_assoc = assoc;
    m_assocTableBean = plcyAssocBean;

    // retrieve the necessary fields from the association
    m_regUsr = m_assoc.getTargetRegistryUser();

    EimCertificatePolicyFilter certFilter = (EimCertificatePolicyFilter) m_assoc.getPolicyFilter();
    m_sSubjectDn = certFilter.getSubjectDN();
    m_sIssuerDn = certFilter.getIssuerDN();
    m_sSrcRegistry = m_assoc.getSourceRegistryName();
    m_sTgtRegistry = m_assoc.getTargetRegistryName();
    m_sTgtUser = m_assoc.getTargetUserName();

    // instantiate panel Data Beans and initialize them so the panel gets values
    m_addlInfoBean = new EimAddlInfoDataBean(m_regUsr);
    m_addlInfoBean.load();

    DataBean[] dataBeans = { m_addlInfoBean, this };
    
    try {
      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui",
                                  PANEL_NAME,
                                  dataBeans,
                                  null, 
                                  utm);

      m_addlInfoBean.setUserTaskManager(m_utm);
      m_utm.invoke();
    }  catch (Exception e) {

        // log any exception.
      EimTrace.log( 4, "EimDmnPlcyAssocDetailsDataBean", "display() - exception", e );

    }
  }

  private static String getCopyright() {
    return "(C)Copyright Example Software 2001, 2005";
  }

}
