package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.ldaputil.GldCredential;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimObjectExistsException;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimRegistryDataBean;
import com.ibm.os400.eim.apis.EimiSeriesAccessGroup;
import com.ibm.os400.eim.apis.EimiSeriesConnectInfo;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.os400.eim.apis.EimiSeriesRegistry;
import com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class WizRmtSummaryPanelDataBean extends EimWizardPanelDataBean
{
  private String[]               m_sSettingColumn;
  private ItemDescriptor[]       m_idSettingColumn;

  private String[]               m_sValueColumn;
  private ItemDescriptor[]       m_idValueColumn;

  private EimWizardStateMachine  m_wsm = null;
  private PanelManager           m_pm  = null;

  private PanelManager           m_InProgressPm = null;

  private EimWizardPanelDataBean[] m_beans = null;

  private WizInProgPanelDataBean   m_ipBean = null;

  private WizRegPanelDataBean      m_regBean = null;

  private String                   m_dupRegName = null;

  public WizRmtSummaryPanelDataBean(EimWizardStateMachine wsm)
  {
    super(wsm);
    m_wsm = wsm;
  } 

  /**************************************************************
   * Nested class for handling the Cancel button for the 
   * Processing in Progress panel.
   **************************************************************/
  public class InProgCancelButtonHandler extends com.ibm.ui.framework.swing.EventHandler implements ActionListener {  
    private PanelManager m_pm = null;
    private String       m_msg = EimAdminRes.getString("sy.msg.CancelFinish");

    public InProgCancelButtonHandler(PanelManager pm) {
      super(pm);
      m_pm = pm;
      if (m_wsm.isEimConfigured()) {
        m_msg =  EimAdminRes.getString("sy.msg.CancelFinishReconfig");
      }
    }

    public void actionPerformed(ActionEvent e) {
      String msg = m_msg;

      if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                             msg, 
                                             EimAdminRes.getString("sy.str.WarningTitle"),
                                             3,
                                             EimAdminRes.yesOrNo(),
                                             EimAdminRes.yes()) 
          == EimAdminRes.no()) {  
        throw new IllegalUserDataException();
      } 
    }      
  }  

  public ItemDescriptor[] getSettingColumnList() {
    return m_idSettingColumn;
  }

  public void setSettingColumnList(ItemDescriptor[] idSettingColumn) {
    m_idSettingColumn = idSettingColumn;
  }  

  public String[] getSettingColumnSelection() {
    return m_sSettingColumn;
  }

  public void setSettingColumnSelection(String[] sSettingColumn) {
    m_sSettingColumn = sSettingColumn;
  }

  public ItemDescriptor[] getValueColumnList() {
    return m_idValueColumn;
  }

  public void setValueColumnList(ItemDescriptor[] idValueColumn) {
    m_idValueColumn = idValueColumn;
  }  

  public String[] getValueColumnSelection() {
    return m_sValueColumn;
  }

  public void setValueColumnSelection(String[] sValueColumn) {
    m_sValueColumn = sValueColumn;
  }
  
  public void verifyChanges() {
  }

  public Capabilities getCapabilities() {
    return null;
  }

  public void save() {
    // Make sure we are here because we selected the correct wizard path.
    if (m_wsm.getWizardPath() != EimWizardStateMachine.JOIN_EXISTING_DOMAIN_PATH) return; 

    // Dispatch FinishHandler thread. 
    FinishHandler pt = new FinishHandler();
    pt.setPriority(pt.getPriority()-1);
    pt.start();

    // Show Work In Progress dialog as modal dialog 
    m_InProgressPm.setModalRelativeTo(m_pm);
    m_InProgressPm.setVisible(true);

    // Stop the thread if it doesn't terminate instantly
    if(pt.isAlive()) {
      pt.cancel();       
    }

    return;
  }

  public void load() {
    m_sSettingColumn = new String[0];  
    m_idSettingColumn = new ItemDescriptor[0];

    m_sValueColumn = new String[0];  
    m_idValueColumn = new ItemDescriptor[0];
  }

  /* 
   * Choose the right path through the wizard.
   */
  public int getNextPage(int currentPage, int action) {
    int result = 6;  // the last page is summary 
    return result;   
  }

  /*
   * Prepare the panel and build the data for the table.
   */
  public void setPanelInfo() {

    // Initialize panel object and wizard bean list.
    if (m_pm == null) {
      m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_RMTWIZSUMMARY_PANEL);
    }

    if (m_beans == null) {
      m_beans = m_wsm.m_WizardJoinRmtDmnPathBeanList;
    }

    // Initialize Work In Progress dialog object.
    if (m_InProgressPm == null) {
      m_InProgressPm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_INPROGRESS_PANEL);
    }

    if (m_ipBean == null) {
      m_ipBean = (WizInProgPanelDataBean)m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_INPROGRESS_PANEL];  
    }

    m_InProgressPm.addCancelListener(new InProgCancelButtonHandler(m_InProgressPm));

    // Get database bean for the Register Domain panel.
    if (m_regBean == null) {
      m_regBean = (WizRegPanelDataBean)m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL];
    }

    buildSummaryTable();
    buildInProgressList();

    refreshPanel();    
  }

  public void buildSummaryTable() {
    Vector settingColumn     = new Vector(0);  
    Vector valueColumn       = new Vector(0);  
    ItemDescriptor[] idArray = null;
    WizSummaryItem[] siArray = null;

    for (int i=0; i < m_beans.length;i++) {
      siArray = m_beans[i].getSummaryPanelInfo();
      if (siArray != null) {
        for (int j=0; j < siArray.length; j++)  {
          settingColumn.add(new ItemDescriptor("Rmt"+siArray[j].getValue()+siArray[j].getSetting(),siArray[j].getSetting())); 
          valueColumn.add(new ItemDescriptor("Rmt"+siArray[j].getSetting()+siArray[j].getValue(),siArray[j].getValue())); 
        }
      } 
    }

    idArray = new ItemDescriptor[settingColumn.size()];
    settingColumn.copyInto(idArray);

    setSettingColumnList(idArray);

    idArray = new ItemDescriptor[valueColumn.size()];
    valueColumn.copyInto(idArray);

    setValueColumnList(idArray);    

    // Move the focus to the <Finish> button.
    m_wsm.getWizardManager().getFinishButton().requestFocus();   

    refreshPanel();    // the values in the table have changed  
  }

  public void buildInProgressList() {
    Vector inProgList        = new Vector(0);  
    ItemDescriptor[] idArray = null;
      
    if (m_regBean.isKrbRegCheckbox() || m_regBean.isLocalRegCheckbox()) {
      inProgList.add(new ItemDescriptor("sy.str.AddRegs", EimAdminRes.getString("sy.str.AddRegs"), "com/ibm/as400/opnav/13blank.gif")); 
    }

    String msg = EimAdminRes.format("sy.str.CfgSysUsr", new Object[] { m_wsm.getShortHostName() });  
    inProgList.add(new ItemDescriptor("sy.str.CfgSysUsr", msg, "com/ibm/as400/opnav/13blank.gif")); 

    msg = EimAdminRes.format("sy.str.UpdEimSysCfg", new Object[] { m_wsm.getShortHostName() });  
    inProgList.add(new ItemDescriptor("sy.str.UpdEimSysCfg", msg, "com/ibm/as400/opnav/13blank.gif")); 
    
    idArray = new ItemDescriptor[inProgList.size()];
    inProgList.copyInto(idArray);

    m_ipBean.setInProgressListList(idArray);

    String[] sArray = new String[1];
    sArray[0] = idArray[0].getName();

    m_ipBean.setInProgressListSelection(sArray);

    m_ipBean.refreshPanel();  // we update a different panel when modal
  }

  /*
   *  Refresh the summary table.
   */
  public void refreshPanel() {
    m_pm.refreshComponent("RmtWizSummary_Table");
  }

  /* 
   * This panel isn't part of the summary so just return NULL.
   * @return  a NULL WizSummaryItem array  
   */
  public WizSummaryItem[] getSummaryPanelInfo() {
    return null;
  }

  /*
   * Confirm the cancellation of the Remote Domain Wizard.
   */
  private String confirmCancel() {
    // Display confirm cancel dialog
    String msg;

    if (m_wsm.isEimConfigured()) {
      msg =  EimAdminRes.getString("sy.msg.CancelWizardReconfig");
    }
    else {
      msg =  EimAdminRes.getString("sy.msg.CancelWizard"); 
    }

    return (String) MessageBoxDialog.showMessageDialog(
                                      m_pm.getWindow(),
                                      msg,
                                      EimAdminRes.getString("sy.str.WarningTitle"),
                                      3,
                                      EimAdminRes.yesOrNo(),
                                      EimAdminRes.yes());
  }

  /*
   *  Set the System Registry and the Default Domain on the local iSeries.
   * 
   * return 0 -> continue finish processing.
   * return 1 -> return from finish processing.
   */
  private int call_eimSetConfiguration() {
    int rc = 0;

    // Get the bean holding the registry information.
    WizRegPanelDataBean regBean = (WizRegPanelDataBean)m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL];    

    // Build the Directory Service URI.
    String uri = EimUrl.createUrl(m_wsm.getDomainName(), 
                                  m_wsm.getDomainParentDn(),
                                  m_wsm.getDirectoryServer(), 
                                  m_wsm.getDirectoryServerPort(), 
                                  m_wsm.isDirectoryServerUsingSsl());

    // Create object that change the iSeries System Configuration. 
    EimiSeriesSystemConfiguration syscfg = 
      new EimiSeriesSystemConfiguration(m_wsm.getAS400());

    // Set proper values in the newly created object.
    syscfg.setEnabled(true);    
    syscfg.setLdapUrl(uri);
    syscfg.setLocalRegistry(regBean.getLocalRegistry());

    // Setup the Kerberos Passthrough registry.  
    // If the Kerberos check box is OFF, then set the Kerberos
    // Passthrough registry to empty string. 
    if (regBean.isKrbRegCheckbox())  {
      syscfg.setKerberosRegistry(regBean.getKerberosRegistry()); 
    }
    else {
      syscfg.setKerberosRegistry("");
    }

    // Ensure the X509Registry has a value of an empty string.
    syscfg.setX509Registry("");           
  
    // Try writing the changes to the iSeries. 
    try {
      syscfg.changeConfiguration();
    } 
    catch (EimException e) {
      rc = 1;      
      String msgTxt = EimAdminRes.getString("sy.msg.EimSetCfgError");      
      String msgCat = msgTxt + "  " + e.getMessage(); 

      // Ask if the the user wants to continue or cancel the wizard.
      if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                             msgCat,
                                             EimAdminRes.getString("sy.str.WarningTitle"),
                                             3,
                                             EimAdminRes.continueOrCancel(),
                                             EimAdminRes.cont()) 
          ==  EimAdminRes.cancel()) {
        rc = 1;
      }
      else {
        rc = 0;       
      }
    } 

    return rc;
  }

  private int call_eimConnect(EimiSeriesDomainContext domCtx) {
    int rc = 0;

    // Get the directory connection information.
    GldCredential cnnCred = m_wsm.getCnnUserCredential();

    // Load remaining URI information into the Domain Context object.
    domCtx.setLdapUrl(EimUrl.createUrl(m_wsm.getDomainName(), 
                                       m_wsm.getDomainParentDn(),
                                       m_wsm.getDirectoryServer(),
                                       m_wsm.getDirectoryServerPort(), 
                                       m_wsm.isDirectoryServerUsingSsl()));

    // Load the directory connection information into the Domain Context object.
    domCtx.setConnectType(cnnCred.getType());
 
    if (domCtx.getConnectType() == 0) {
      domCtx.setBindDN(cnnCred.getDn());
      domCtx.setBindCred(cnnCred.getDnPassword());
      if (EimAdminHelper.isCramMd5BindAllowed(cnnCred.getDn(), m_wsm.getAS400())) {
        domCtx.setPasswordProtect(2);
      }
      else {
        domCtx.setPasswordProtect(0);
      }
    }
    else if (domCtx.getConnectType() == 2) {
      domCtx.setKerbKeytabFile(cnnCred.getKerberosKeytab());
      domCtx.setKerbPrincipal(cnnCred.getKerberosKeytabPrincipal());
      domCtx.setKerbRealm(cnnCred.getKerberosKeytabRealm());
    }
    else if (domCtx.getConnectType() == 1) {
      domCtx.setKerbPrincipal(cnnCred.getKerberosName());
      domCtx.setKerbRealm(cnnCred.getKerberosRealm());
      domCtx.setKerbPwd(cnnCred.getKerberosNamePassword());
    }
    
    // Create the directory connection between the Java client and the 
    //   directory server.
    try {

      domCtx.ConnectToEim();  // make connection  
    } 
    catch (EimException e) {
      //
      // If we couldn't authenticate to DIR server, ask user if he/she wants to
      // (1) cancel Wizard (may prompt) or (2) retry.  
      // 
      String msgTxt = EimAdminRes.getString("sy.msg.DmnCnnFailure");
      String msgCat = msgTxt + "  " + e.getMessage();  
      EimUrl eimUrl = null;                                     

      // Build the CNN domain name.
      try                                     
      {                                       
        eimUrl = new EimUrl(domCtx.getLdapUrl());
      } 
      catch(EimIllegalValueException x)       
      {                                       
      }                                       

      msgCat = MessageFormat.format(msgCat, eimUrl.getDomainControllerName());

      Object choice = MessageBoxDialog.showMessageDialog(
                      m_pm.getWindow(),               
                      msgCat,                           
                      EimAdminRes.getString("sy.str.WarningTitle"),
                      3,
                      EimAdminRes.retryOrCancel(),
                      EimAdminRes.retry()); 

      if (choice == EimAdminRes.cancel()) {  
        if (confirmCancel() == EimAdminRes.yes()) {  
          rc = 1;
        }     
        else {
          rc = call_eimConnect(domCtx);  // retry connection
        }     
      }
      else {
        rc = call_eimConnect(domCtx);  // retry connection
      }     
    }  

    return rc;
  }

  private String buildUri() {
    // Build a Directory Service URI for the local LDAP server.

    GldDirSvrConfiguration ldSvr = m_wsm.getLdapSvrConfiguration();
    String port = null;
    boolean sslSet = false;   // at beginning of method flow, assume use of non-SSL connect
 
    // No URI without a configured local LDAP server.
    if (m_wsm.isLclLdapSvrConfigured() == false) return null;

    // Initialize URI string to non-SSL connection port value.
    port = Integer.toString(ldSvr.getPort());

    // If SSL connect is being used, over-write default port 
    // value with SSL port and indicate SSL connect.
    if (ldSvr.getSecurity() == 2) {
      port = Integer.toString(ldSvr.getSslPort());
      sslSet = true;
    }

    // Build the registry URI from the accounts entry under the
    // system project suffix of the local LDAP server.  
    String adprxy = "cn=Accounts,"+ldSvr.getSysProjSuffix();  

    return EimUrl.createUrl(adprxy, 
                            m_wsm.getDirectoryServer(),
                            port, 
                            sslSet);  // if false, no SSL connection will be used
  }                                                           

 /*
  * Add the iSeries system to a registry.
  *
  */

  private int call_eimAddSystemRegistry(EimiSeriesDomainContext domCtx,
                                        String registry, 
                                        EimRegistryType registryType, 
                                        String uri) {

    int rc   = 0;
    int done = 0;

    EimiSeriesRegistry addreg = new EimiSeriesRegistry(m_wsm.getAS400(), domCtx);

    // Set the registry attributes that aren't dependent on the objects.
    String desc = EimAdminRes.getString("sy.str.CreatedByWiz");

    addreg.setKind(1);
    addreg.setDescription(desc);

    addreg.setType(registryType);

    if (uri != null) {
      addreg.setUri(uri);
    }

    while (done == 0) {
      // create Registry object
      addreg.setName(registry);
 
      // try creating Registry on iSeries using current info in Registry object
      try {
        addreg.create(); 
        done = 1;

        // If a user chose this registry type, add Alias of DnsHostName too
        EimRegistryType dhnRegistryType = new EimRegistryType("1.3.18.0.2.33.2-caseIgnore");

        if (registryType.equals(dhnRegistryType)) { 
          addreg.addAlias(domCtx.getNewRegistryAlias("DnsHostName", 
                                                      m_wsm.getHostName()));

          // Must commit the added aliases because they aren't part of addreg.create. 
          addreg.change();
        }

        // Add Kerberos Realm alias to case-preserve and case-ignore system registries.
        EimRegistryType kcpRegistryType = new EimRegistryType("1.3.18.0.2.33.3-caseExact");
        EimRegistryType kciRegistryType = new EimRegistryType("1.3.18.0.2.33.4-caseIgnore");

        if ( registryType.equals(kcpRegistryType) || registryType.equals(kciRegistryType) ) 
        {
          if ( m_wsm.isKerberosConfigured() ) {
            // Add the Kerberos Realm alias.
            addreg.addAlias( domCtx.getNewRegistryAlias("KerberosRealm", 
               m_wsm.getISeriesKerberosConfiguration().getDefaultRealm() ) );

            // Write domain changes to directory server.
            addreg.change();
          }
        } 
      } 
      catch (EimException e) {
        // Couldn't add registry -- if it is simply duplicate name, allow retry
        if ( done == 0 && e instanceof EimObjectExistsException) {
          PanelManager     dpm  = null;

          // Create wizard data bean for Duplicate Registry panel
          EimDupRegistryDataBean dbean = new EimDupRegistryDataBean(  );
          DataBean[]             dlist = new DataBean[1];
          dlist[0] = dbean;

          // Load default values from active EIM registry
          dbean.load(); 
          dbean.setRegistry(registry);
          
          // Need to get translated value for registry type since we are going to display it
          String registryTypeValue;
          registryTypeValue = EimRegistryDataBean.registryTypeToString(addreg.getType().toString());
          dbean.setType(registryTypeValue);

          try {
            dpm  = new PanelManager("com.ibm.as400.opnav.security.eimadmin.EimAdmin", 
                                     "EIMADM_DUPREG_PANEL",
                                      dlist);
          } 
          catch (DisplayManagerException x) {
            // can ignore this exception
          } 

          dpm.setModalRelativeTo(m_InProgressPm);
          dpm.setVisible(true);

          // At this point, we do NOT know that the user clicked OK or Cancel
          // on the Duplicate Panel.

          if (dbean.isRegistryChanged() ) {
            // user changed registry name on Duplicate panel
            registry = dbean.getRegistry();
            m_dupRegName = registry;  // remember changed registry name
          }
          else {
            m_dupRegName = null;     // indicate registry name was NOT changed
            done = 1;
          }
        }
        else {
          done = 1;
          String msgTxt = EimAdminRes.getString("sy.msg.EimAddRegError");
          String msgCat = msgTxt + "  " + e.getMessage(); 

          msgCat = MessageFormat.format(msgCat, registry);

          // Ask if the the user wants to continue or cancel the wizard.
          if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                                 msgCat,
                                                 EimAdminRes.getString("sy.str.WarningTitle"),
                                                 3,
                                                 EimAdminRes.continueOrCancel(),
                                                 EimAdminRes.cont()) 
              ==  EimAdminRes.cancel()) {
            if (confirmCancel() == EimAdminRes.yes()) {
              rc = 1;
              done = 1;
            }     
            else {
              rc = 0;       
            }
          }   
        }
      } // end catch
    } // end while

    return rc;
  }

  /*
   *  Set the EIM system user information.
   * 
   * return 0 -> continue finish processing.
   * return 1 -> return from finish processing.
   */
  private int call_QsySetEimConnectInfo() {
    int rc = 0;

    WizSysUsrPanelDataBean sysUsrBean = (WizSysUsrPanelDataBean)m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_SYSUSER_PANEL];

    // Create object that contains the iSeries System User Information. 
    EimiSeriesConnectInfo ci = new EimiSeriesConnectInfo(m_wsm.getAS400());

    // Get logon credential from state machine.
    GldCredential cnnCred = m_wsm.getSystemUserCredential();

    // Get the connection type of the credential.
    int cnnType = cnnCred.getType();

    // Set proper values in the newly created object.
    ci.setConnectSystem(0);  

    // Load the directory connection information into the connect info object.
    if (cnnType == 0) {
      ci.setConnectType(EimiSeriesConnectInfo.QSY_EIM_SIMPLE);
      ci.setBindDN(cnnCred.getDn());
      ci.setBindCred(cnnCred.getDnPassword());
      if (EimAdminHelper.isCramMd5BindAllowed(cnnCred.getDn(), m_wsm.getAS400())) {
        ci.setPasswordProtect(2);
      }
      else {
        ci.setPasswordProtect(0);
      }
    }
    else if (cnnType == 2) {
      ci.setConnectType(EimiSeriesConnectInfo.QSY_EIM_KERBEROS_KEYTAB);
      ci.setKerbKeytabFile(cnnCred.getKerberosKeytab());
      ci.setKerbPrincipal(cnnCred.getKerberosKeytabPrincipal());
      ci.setKerbRealm(cnnCred.getKerberosKeytabRealm());
    }
    else  if (cnnType == 1) {
      ci.setConnectType(EimiSeriesConnectInfo.QSY_EIM_KERBEROS_PWD);
      ci.setKerbPrincipal(cnnCred.getKerberosName());
      ci.setKerbRealm(cnnCred.getKerberosRealm());
      ci.setKerbPwd(cnnCred.getKerberosNamePassword());
    }
  
    // Try writing the changed values to the iSeries. 
    try {
      ci.set();
    } 
    catch (EimException e) {
      String msgTxt = EimAdminRes.getString("sy.msg.EimSetSysUsrInfoError");
      String msgCat = msgTxt + "  " + e.getMessage(); 

      // Ask if the the user wants to continue or cancel the wizard.
      if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                             msgCat,
                                             EimAdminRes.getString("sy.str.WarningTitle"),
                                             3,
                                             EimAdminRes.continueOrCancel(),
                                             EimAdminRes.cont()) 
          ==  EimAdminRes.cancel()) {
        if (confirmCancel() == EimAdminRes.yes()) {
          rc = 1;
        }     
        else {
          rc = 0;       
        }
      } 
    }  

    return rc;
  }

  private int call_eimAddAccess(EimiSeriesDomainContext domCtx,
                                EimiSeriesAccessGroup accessGroup, 
                                String accessUser, 
                                int accessUserType) {

    int rc = 0;
  
    try {
      domCtx.addUserToAccessGroup(accessUser, accessUserType, accessGroup);
    } 
    catch (EimException e) {
      String msgTxt = EimAdminRes.getString("sy.msg.EimSetSysUsrAccessError");
      String msgCat = msgTxt + "  " + e.getMessage(); 

      // Ask if the the user wants to continue or cancel the wizard.
      if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                             msgCat,
                                             EimAdminRes.getString("sy.str.WarningTitle"),
                                             3,
                                             EimAdminRes.continueOrCancel(),
                                             EimAdminRes.cont()) 
          ==  EimAdminRes.cancel()) {
        if (confirmCancel() == EimAdminRes.yes()) {
          rc = 1;
        }     
        else {
          rc = 0;       
        }
      } 
    }  

    return rc;
 }

 private class FinishHandler extends Thread {
    
  private boolean thread_cancelled = false;

    public void run() {
      // Allocate the domain context that is used for
      // all calls to most of the EimiSeries* methods.
      EimiSeriesDomainContext domCtx = 
        new EimiSeriesDomainContext(m_wsm.getAS400());

      int rc = 0;

      try {
        // Connect to directory server – checking for error.
        if (call_eimConnect(domCtx) != 0) {
          domCtx.close();  // disconnect from directory server
          rc = 1;
        }

        // Get a pointer to the Registry welcome panel data.
        WizRegPanelDataBean regBean = 
          (WizRegPanelDataBean)m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL];
        
        // Add a local registry IF instructed by user to do so.  Catch
        // errors and ask if user wants to exit or continue.
        if (rc == 0 && regBean.isLocalRegCheckbox() ) {
          EimRegistryType regType = 
            new EimRegistryType("1.3.18.0.2.33.2-caseIgnore");

          String uri = null;
          uri = buildUri();

          // Write the active local registry to the iSeries EIM store. 
          m_dupRegName = null;

          if (call_eimAddSystemRegistry(domCtx, 
                                        regBean.getLocalRegistry(), 
                                        regType,  
                                        uri) != 0) {
            domCtx.close();  // disconnect from directory server
            rc = 1;
          }

          // The user requested that we replace registry of regBean with
          // m_dupRegName when we added a system registry. 
          if (m_dupRegName != null) {
            regBean.setLocalRegistry(m_dupRegName);
          }
        }

        // Add a local Kerberos registry IF instructed by user to do so.
        // Catch errors and ask if user wants to exit or continue.
        if (rc == 0 && regBean.isKrbRegCheckbox() ) {
          EimRegistryType krbType = null;

          if (regBean.isKrbRegCaseCheckbox()) {
             krbType = new EimRegistryType("1.3.18.0.2.33.3-caseExact");
          }
          else
          {
             krbType = new EimRegistryType("1.3.18.0.2.33.4-caseIgnore");
          }

          // Add the Kerberos registry.
          m_dupRegName = null;

          if (call_eimAddSystemRegistry(domCtx,
                                        regBean.getKerberosRegistry(), 
                                        krbType, 
                                        null) != 0) {
            domCtx.close();  // disconnect from directory server
            rc = 1;
          }

          // The user requested that we replace registry of regBean with
          // m_dupRegName when we added a System Registry. 
          if (m_dupRegName != null) {
            regBean.setKerberosRegistry(m_dupRegName);
          }
        }

        // Mark the Add Registries item as completed.
        if (rc == 0) m_ipBean.markInProgressListItemCompleted("sy.str.AddRegs");

        // If error on previously attempted registry add, get out.
        // else, set EIM system user information.  If that
        // gets error, tell user and see if he/she wants to cancel wizard.
        if (rc==0 && call_QsySetEimConnectInfo() != 0) {
          rc = 1; 
        }

        // If error on previously attempted EIM system user information 
        // set, get out. else, set the QSECOFR and QALL access to EIM.
      
        String accessUser = ""; 

        GldCredential cnnCred = m_wsm.getSystemUserCredential();
        int cnnType = cnnCred.getType();

        // Build the access user name from the system user credential.
        if (cnnType == 0) {
          accessUser = cnnCred.getDn();
        }
        else if (cnnType == 2)  {
          accessUser = cnnCred.getKerberosKeytabPrincipal() + "@" + 
                       cnnCred.getKerberosKeytabRealm();
        }
        else if (cnnType == 1) {
          accessUser = cnnCred.getKerberosName() + "@" + 
                       cnnCred.getKerberosRealm();
        }

        // Assign QSECOFR access to system user if everything is fine.
        if (rc == 0) {
          EimiSeriesAccessGroup qsecofr = 
            new EimiSeriesAccessGroup(3);
          if (call_eimAddAccess(domCtx, qsecofr, accessUser, cnnType) != 0) {
            domCtx.close();  // disconnect from directory server
            rc = 1;
          }
        }

        // Assign QALL access to system user if everything is fine.     
        if (rc == 0) {
          EimiSeriesAccessGroup qall = 
            new EimiSeriesAccessGroup(4);
          if (call_eimAddAccess(domCtx, qall, accessUser, cnnType) != 0) {
            domCtx.close();  // disconnect from directory server
            rc = 1;
          }
        }

        // Assign sysreg access to system user if everything is fine.
        if (rc == 0 && regBean.isLocalRegCheckbox()) {
          EimiSeriesAccessGroup sysreg = 
            new EimiSeriesAccessGroup(regBean.getLocalRegistry());
          if (call_eimAddAccess(domCtx, sysreg, accessUser, cnnType) != 0) {
            domCtx.close();  // disconnect from directory server
            rc = 1;
          }
        }

        // Mark the Set System Information item as completed.
        if (rc == 0) m_ipBean.markInProgressListItemCompleted("sy.str.CfgSysUsr");

        // If error on previously attempted access grant 
        // get out.  Else, set EIM Default Registry and Domain name.
        if (rc == 0 && call_eimSetConfiguration() != 0) {
          rc = 1;      
        }
    
        // Add the domain to the hierarchy once everything succeeded.
        if (rc == 0) {
          m_wsm.addDomainToHierarchy();   
        }

        // Mark the Update EIM System Configuration item as completed.
        m_ipBean.markInProgressListItemCompleted("sy.str.UpdEimSysCfg");
        
      } catch (Exception e) {
        domCtx.close();
        if (!thread_cancelled) {
          MessageBoxDialog.showMessageDialog(m_pm.getWindow(), e.toString(),
                                             EimAdminRes.getString("sy.str.ErrorTitle"), 0, false);
        }
      }

      if (thread_cancelled == true) {
        domCtx.close();
      }
      else {
        SwingUtilities.invokeLater(new Runnable() { public void run() { m_InProgressPm.dispose(); } } );  
      }

  }
    
      public void cancel() {
        
        thread_cancelled = true;
        interrupt();
     }   
  }

   
  /*
   * return The copyright string.
   */
  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2001, 2005";
  }
}
