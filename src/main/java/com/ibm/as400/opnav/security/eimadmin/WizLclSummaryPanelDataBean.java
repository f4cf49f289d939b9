/*
 * Runs the summary page of a wizard that creates a new domain, either on the local directory
 * server or on a remote one. Each time the page is shown, setPanelInfo gathers the panel beans for
 * the current path. It builds a two-column table from their summary items and fills the
 * in-progress panel with one entry per step that will run. save starts a FinishHandler worker
 * thread and keeps the in-progress panel open while the worker runs the steps in a fixed order,
 * marking each list entry done. Each step helper returns 0 to carry on, or 1 once the user
 * confirms a cancel after an error dialog, and the first 1 stops all later steps. The domain
 * fields, the flags from setLclSvrFlags and m_dupRegName are shared between the UI thread and the
 * worker.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.dirsrv.GldConfigureDirServer;
import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.as400.opnav.ldaputil.GldAs400Configuration;
import com.ibm.as400.opnav.ldaputil.GldCredential;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.as400.opnav.ldaputil.GldDn;
import com.ibm.as400.opnav.ldaputil.GldException;
import com.ibm.as400.opnav.ldaputil.GldLdapBean;
import com.ibm.as400.opnav.ldaputil.GldLdapServices;
import com.ibm.as400.opnav.ldaputil.GldPublishingAgent;
import com.ibm.as400.opnav.ldaputil.GldPublishingConfiguration;
import com.ibm.eim.apis.EimCommunicationException;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimObjectExistsException;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimRegistryDataBean;
import com.ibm.os400.eim.apis.EimiSeriesAccessGroup;
import com.ibm.os400.eim.apis.EimiSeriesConnectInfo;
import com.ibm.os400.eim.apis.EimiSeriesConnectionInfo;
import com.ibm.os400.eim.apis.EimiSeriesControllerContext;
import com.ibm.os400.eim.apis.EimiSeriesDomain;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.os400.eim.apis.EimiSeriesRegistry;
import com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.naming.NameAlreadyBoundException;
import javax.naming.directory.DirContext;
import javax.swing.SwingUtilities;

public class WizLclSummaryPanelDataBean extends EimWizardPanelDataBean{

  /**
   * The two panel managers are fetched on the first setPanelInfo call and kept after that; m_beans
   * is replaced on every call to match the current path.
   */
  private EimWizardStateMachine m_wsm = null;
  private PanelManager m_pm = null;
  private PanelManager m_InProgressPm = null;
  private EimWizardPanelDataBean[] m_beans = null;
  private WizInProgPanelDataBean m_ipBean = null;
  private WizRegPanelDataBean m_regBean = null; 

  /**
   * Starts true and is cleared only by the SSL fallback in call_eimCreateDomain; buildUri reads it
   * to decide whether the local registry URI may use the SSL port.
   */
  private boolean m_okayToUseSSL = true;
  /**
   * False only on the remote-domain path; it decides whether the stop, configure and start server
   * steps are listed and run.
   */
  private boolean m_domainCtlIsLocal = true;
  
  public WizLclSummaryPanelDataBean(EimWizardStateMachine wsm) {
    super(wsm);
    m_wsm = wsm;
  }  
  
  //------------------------------------------------------------------------
  // Access data in the setting column
  //------------------------------------------------------------------------
  private ItemDescriptor[] m_idSettingColumn;
  
  public ItemDescriptor[] getSettingColumnList(){return m_idSettingColumn;}
  public void setSettingColumnList(ItemDescriptor[] list){m_idSettingColumn = list;}

  private String[] m_sSettingColumn;
  
  public String[] getSettingColumnSelection() {return m_sSettingColumn;}
  public void setSettingColumnSelection(String[] array) {m_sSettingColumn = array;}

  //------------------------------------------------------------------------
  // Access data in the value column
  //------------------------------------------------------------------------
  private ItemDescriptor[] m_idValueColumn;
  
  public ItemDescriptor[] getValueColumnList(){return m_idValueColumn;}
  public void setValueColumnList(ItemDescriptor[] list){m_idValueColumn = list;}

  private String[] m_sValueColumn;
  
  public String[] getValueColumnSelection() {return m_sValueColumn;}
  public void setValueColumnSelection(String[] array) {m_sValueColumn = array;}

  public Capabilities getCapabilities(){return null;}

  public void verifyChanges(){

      // nothing to verify on this panel
      return;
  }
 
  /**
   * Only the local and remote domain-creation paths do any work; on every other path save returns
   * at once.
   */
  public void save(){

    if ( ((m_wsm.getWizardPath()) != EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH) &&
         ((m_wsm.getWizardPath()) != EimWizardStateMachine.CREATE_NEW_RMT_DOMAIN_PATH) ){

         return;
    }

    // The worker runs one priority step below the priority it starts with.
    FinishHandler fHandler = new FinishHandler();
    fHandler.setPriority( fHandler.getPriority() - 1);

    fHandler.start();

    // Shows the in-progress panel modally. When control comes back and the worker is still
    // running, cancel sets its flag and interrupts it, which breaks any sleep in its polling
    // loops.
    m_InProgressPm.setModalRelativeTo(m_pm);
    m_InProgressPm.setVisible(true);

    if (fHandler.isAlive()) fHandler.cancel(); 

  } 

  /**
   * Clears both columns to empty arrays, so the table shows no rows until setPanelInfo builds
   * them.
   */
  public void load(){

		m_sSettingColumn =  (new String[0]);
    m_idSettingColumn = (new ItemDescriptor[0]);

		m_sValueColumn =    (new String[0]);
    m_idValueColumn =   (new ItemDescriptor[0]);
  }

  /**
   * Returns this panel's own id whatever page or button is passed in.
   */
  public int getNextPage(int page, int buttonPressed){ 

	  return EimWizardStateMachine.EIMWIZ_LCLWIZSUMMARY_PANEL;
	}

  // --------------------------------------------------------------------
  // This routine is called when the panel is about to become visible.
  // Here we collect information about what has been changed.  Note that
  // to see what changes have been made (so that they can be displayed
  // to the user) we have to look at each panel databean; the beans
  // are the only place we keep application model data.
  // --------------------------------------------------------------------

  public void setPanelInfo(){

    if (m_pm == null) {

        m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_LCLWIZSUMMARY_PANEL);
    }
 
		// Only the remote path counts as non-local; every other path, including those save
		// ignores, is treated as local.
		if (m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_RMT_DOMAIN_PATH){  

      m_domainCtlIsLocal = false;

    } else {

      m_domainCtlIsLocal = true;
    }


    if (!m_domainCtlIsLocal) {

        m_beans = m_wsm.m_WizardCrtRmtDmnPathBeanList;

    } else {

        m_beans = m_wsm.m_WizardCrtLclDmnPathBeanList;
    } 

    if (m_InProgressPm == null) {

        m_InProgressPm =
          m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_INPROGRESS_PANEL);
    }

    if (m_ipBean == null) {

        m_ipBean = (WizInProgPanelDataBean) 
          m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_INPROGRESS_PANEL];
    }

    // A new cancel handler is registered on each call. It asks for confirmation before the
    // in-progress panel is allowed to close.
    m_InProgressPm.addCancelListener(new InProgCancelButtonHandler(m_InProgressPm));

    if (m_regBean == null) {

        m_regBean = (WizRegPanelDataBean) 
          m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL];
    }

    // The order matters: getDomainInfo fills m_domain, which the in-progress list text needs, and
    // setLclSvrFlags must run before buildInProgressList because the server entries depend on its
    // flags.
    getDomainInfo();

    setLclSvrFlags();  

		buildSummaryTable();
    buildInProgressList();
    refreshPanel();

  }

  /**
   * Flattens the summary items of every bean on the path into the two columns, skipping beans that
   * return null. Names are built so the two columns differ: a setting "Name" with value "D1" gives
   * a setting name of "LclD1Name" and a value name of "LclNameD1".
   */
  public void buildSummaryTable(){

      Vector setting = new Vector(0);
      Vector value   = new Vector(0);

      for(int i = 0; i < m_beans.length; i++) { 
          
          WizSummaryItem[] item = m_beans[i].getSummaryPanelInfo();

          if (item == null) continue;

          for(int ii = 0; ii < item.length; ii++) { 
              setting.add(new ItemDescriptor(
                ("Lcl" + item[ii].getValue() + item[ii].getSetting() ), 
                item[ii].getSetting() ));

              value.add(new ItemDescriptor(
                ("Lcl" + item[ii].getSetting() + item[ii].getValue() ), 
                item[ii].getValue() ));

          }  
      } 

      // Vector.copyInto fills the presized array in insertion order, so the rows keep the order of
      // the beans and of their items.
      ItemDescriptor[] temp = new ItemDescriptor[setting.size()];
        setting.copyInto(temp);
      setSettingColumnList(temp);

      ItemDescriptor[] temp2 = new ItemDescriptor[value.size()];
        value.copyInto(temp2);
      setValueColumnList(temp2);
  }

  // Build a List of items that will appear under the "In Progress"
  // Panel.  

  public void buildInProgressList(){

    // Each entry uses its resource key as its name. FinishHandler passes that same key to
    // markInProgressListItemCompleted, so the keys here and there must match.
    Vector listItems = new Vector(0);

    if (m_domainCtlIsLocal) {

        if (m_endSvr) {

            listItems.add(new ItemDescriptor("sy.str.StopDirSvr", 
            EimAdminRes.getString("sy.str.StopDirSvr"), 
            "com/ibm/as400/opnav/13blank.gif"));
        } 

        if (m_cfgSvr) {

            listItems.add(new ItemDescriptor("sy.str.CfgDmnCtl", 
            EimAdminRes.getString("sy.str.CfgDmnCtl"), 
            "com/ibm/as400/opnav/13blank.gif"));
        }

        if (m_startSvr) {

            listItems.add(new ItemDescriptor("sy.str.StartDirSvr", 
            EimAdminRes.getString("sy.str.StartDirSvr"), 
            "com/ibm/as400/opnav/13blank.gif"));
        }
    }

    // The domain-creation entry has the domain name filled in, which is why getDomainInfo must
    // already have run.
    String dn = EimAdminRes.format("sy.str.CrtDmn2", new Object[]{m_domain});

    listItems.add(new ItemDescriptor("sy.str.CrtDmn2",  dn, 
        "com/ibm/as400/opnav/13blank.gif"));
   
    // The registry entry appears only when at least one of the local or Kerberos registry
    // checkboxes is set.
    if (m_regBean.isKrbRegCheckbox() || m_regBean.isLocalRegCheckbox()) {

        listItems.add(new ItemDescriptor("sy.str.AddRegs", 
            EimAdminRes.getString("sy.str.AddRegs"), 
            "com/ibm/as400/opnav/13blank.gif"));
    }
    

    dn = EimAdminRes.format("sy.str.CfgSysUsr", new Object[]{m_wsm.getShortHostName()});

    listItems.add(new ItemDescriptor("sy.str.CfgSysUsr",  dn, 
        "com/ibm/as400/opnav/13blank.gif"));

    dn = EimAdminRes.format("sy.str.UpdEimSysCfg", new Object[]{m_wsm.getShortHostName()});

    listItems.add(new ItemDescriptor("sy.str.UpdEimSysCfg",  dn, 
        "com/ibm/as400/opnav/13blank.gif"));


    // The list always holds at least the domain, system-user and configuration entries, so temp[0]
    // exists when the first entry is selected below.
    ItemDescriptor[] temp = new ItemDescriptor[listItems.size()];
        listItems.copyInto(temp);

    m_ipBean.setInProgressListList(temp);
 
    m_ipBean.setInProgressListSelection(new String[]{temp[0].getName()});

    m_ipBean.refreshPanel();
  
  }

  /**
   * Filled from the state machine by getDomainInfo. m_port reads "389" only until the first
   * refresh.
   */
  private String m_domain;
  private String m_parentDn;
  private String m_dirSvr;
  private String m_port = "389";
  private boolean m_useSsl = false;

  /**
   * Reads the description from the local-domain panel bean, not from the state machine.
   */
  private String getDomainDescription(){

    return ((WizLclDmnPanelDataBean)
        m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_LCLDMN_PANEL]).getDomainDescription();

  }

  private boolean m_startSvr = false;
  private boolean m_endSvr   = false;
  private boolean m_cfgSvr   = false;

  /**
   * Sets the server flags. m_cfgSvr and m_startSvr become true when a new suffix is needed, when
   * the local server is unconfigured, or when it has its default configuration. With configuration
   * needed and status 3, 4 or 5, the server is also stopped first. With no configuration needed,
   * status 4 or 2 sets only m_startSvr; status 3 sets nothing. The flags are only ever set to true
   * on the local path, so values from an earlier call carry over.
   */
  private void setLclSvrFlags(){

    // Clearing on the remote path does not end the method, and the checks below still run; those
    // flags are only read when m_domainCtlIsLocal is true.
    if (!m_domainCtlIsLocal) {

        m_startSvr = false;
        m_endSvr   = false;
        m_cfgSvr   = false;
    }

    if (isNewLclSuffixRequired() || 
        (!m_wsm.isLclLdapSvrConfigured() ) || 
        m_wsm.isLclLdapSvrDefaultConfiguration()  ) {

            m_cfgSvr = true;
            m_startSvr = true;
    }

    int status = m_wsm.getLdapSvrStatus(true);

    if (((status == 3) ||

	(status == 5) ||

        (status == 4)) && m_cfgSvr ){

            m_startSvr = true;
            m_endSvr = true;
    } else {

      if ( ((status == 4) ||
            (status == 2))

        &&

           (!m_cfgSvr)

        ) {

        m_startSvr = true;
      }



    }      
  }

  /**
   * Delegates to the parent-DN panel bean, which owns the suffix decision.
   */
  private boolean isNewLclSuffixRequired() {

    return ((WizLclParentDnPanelDataBean)
    m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_LCLDMNPARENTDN_PANEL]).isNewLclSvrSuffixRequired();
  }  

  //------------------------------------------------------------------------
  // Refresh panel.
  //------------------------------------------------------------------------

  public void refreshPanel() { 
    // Redraws only the summary table component, so changes to the column arrays show up.
    m_pm.refreshComponent("LclWizSummary_Table");

  }  
  
  // formality...do not use
  public WizSummaryItem[] getSummaryPanelInfo(){ return null; }

  /**
   * Worker thread that runs every finish step in order. thread_cancelled is set by cancel() from
   * the UI thread, and after that the worker shows no error dialog and does not dispose the panel.
   */
  private class FinishHandler extends Thread {

    private GldLdapInstance m_ldapInst;

    private boolean thread_cancelled = false;

    public void run(){

        // Created before the try block, so the general handler and the cancel exit can always
        // close it.
        EimiSeriesDomainContext newCnn = new EimiSeriesDomainContext(m_wsm.getAS400()); 

        boolean failed = false;

        try { 

         if (m_domainCtlIsLocal) {
 
             // first take the server down 

            if (m_endSvr) {

                // After the stop request, the loop polls every five seconds until the status is 2
                // or 1. It has no other exit apart from an InterruptedException from cancel, which
                // lands in the general catch.
                m_wsm.downLclLdapServer();

                while(true) {

                    sleep(5000);

                    int status = m_wsm.getLdapSvrStatus(true); 

                    if ((status != 2) && (status != 1)) {

                        continue;

                    } else {

                        m_ipBean.markInProgressListItemCompleted("sy.str.StopDirSvr");
                        break;
                    }
                }
            }

            // if we have to, configure the server

            if (!failed && m_cfgSvr) {

                // updateLdapSvrCfg returns nonzero only when the user confirms a cancel. An error
                // the user continues past still counts as success and the entry is marked.
                if (updateLdapSvrCfg() != 0) {

                    failed = true;
                
                } else {

                    m_ipBean.markInProgressListItemCompleted("sy.str.CfgDmnCtl");
                }

            }

            // Set the directory server instance name in the registry
           
            m_ldapInst = m_wsm.getDirectoryServerInstance(); 

            // The instance id is stored in the preference only when both the instance and its id
            // are non-null; otherwise this step is skipped quietly.
            if (m_ldapInst == null) {

            } else

            if (m_ldapInst.getInstanceId() == null) {

            } else {

               EimLdapInstancePreference eimpref =new EimLdapInstancePreference(m_wsm.getAS400().getSystemName());
               eimpref.updateLdapInstanceName(m_ldapInst.getInstanceId());
               System.out.println("ldapInstance saved in registry:\t" + eimpref.getLdapInstanceName());

            } 

            // Next start the server

            int status = m_wsm.getLdapSvrStatus(true);

            // Whether to start the server depends on the live status, not on m_startSvr: any
            // status other than 3 leads to a start request unless an earlier step failed.
            if ((!failed) && (status != 3)){

                m_wsm.startLclLdapServer();

                while(true) {

                    sleep(5000);

                    status = m_wsm.getLdapSvrStatus(true);

                    // Status 3 outside configuration mode drops through to mark the entry. Status
                    // 2, or status 3 in configuration mode, shows a continue-or-cancel warning.
                    // Every other status keeps polling. In both outcomes that end polling, the
                    // start entry is marked and the loop ends, even when a confirmed cancel has
                    // set failed.
                    if ((status != 3) || m_wsm.isLclSvrInConfigurationMode()){

                        if ((status != 2) &&
                            ((status != 3) || !m_wsm.isLclSvrInConfigurationMode())) {

                            continue;
                        }

                        String msg = EimAdminRes.getString("sy.msg.StartDirSvrError");

                        if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), msg,
                            EimAdminRes.getString("sy.str.WarningTitle"),
                            3,
                            EimAdminRes.continueOrCancel(), 
                            EimAdminRes.cont()) == EimAdminRes.cancel()){

                            if (confirmCancel() == (EimAdminRes.yes()) ){
        
                                failed = true;   
                            }    
                        }
                    }

                    m_ipBean.markInProgressListItemCompleted("sy.str.StartDirSvr");
                    break;
                }
                
            }   
        }

        // create the parent DN objects

        if (!failed) {

           // Parent entries are created only when a parent DN was chosen that is neither the
           // domain suffix nor under a new suffix added to the server.
           WizLclParentDnPanelDataBean p = (WizLclParentDnPanelDataBean)
            m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_LCLDMNPARENTDN_PANEL]; 

            if (p.isParentDnSelected() &&
                (!p.isDomainDnSuffix() && !p.isNewLclSvrSuffixRequired())) {

                if (createParentDnObjects() != 0) failed = true;  

            } 
        } 

        // create the domain

        if (!failed) {

            if (call_eimCreateDomain() != 0) {
    
                failed = true;
    
            } else {
    
                m_ipBean.markInProgressListItemCompleted("sy.str.CrtDmn2");
            }
        }

        // Connects the shared context that the registry and access steps below all use; on failure
        // it is closed at once.
        if (!failed && (call_eimConnect(newCnn) != 0)) {

            newCnn.close(); 
            failed = true;   
        }

        // add registries

        WizRegPanelDataBean reg = (WizRegPanelDataBean)  
            m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL];  

        if (!failed && reg.isLocalRegCheckbox()) {
 
            // The URI comes from the local server configuration and may be null, in which case
            // call_eimAddSystemRegistry sets no URI.
            String localUri  = buildUri();
            EimRegistryType type = new EimRegistryType("1.3.18.0.2.33.2-caseIgnore");  

            // Cleared before each registry call so that only a rename made in the duplicate dialog
            // during that call is written back. Later steps, such as the local access group and
            // call_eimSetConfiguration, read the name again from the registry bean and so pick up
            // the new one.
            m_dupRegName = null;  

            if (call_eimAddSystemRegistry(newCnn, reg.getLocalRegistry(), type , localUri) != 0) {

                newCnn.close();
                failed = true;   

            }

            if (m_dupRegName != null) {

                reg.setLocalRegistry(m_dupRegName);

            } 
        }

        if (!failed && reg.isKrbRegCheckbox()) {

            EimRegistryType type;     

            // The Kerberos registry type depends on the case checkbox: when it is set the
            // caseExact type is used, and otherwise the caseIgnore one.
            if (reg.isKrbRegCaseCheckbox()) {

                type = new EimRegistryType("1.3.18.0.2.33.3-caseExact");
            } else {

                type = new EimRegistryType("1.3.18.0.2.33.4-caseIgnore"); 
            }
  
            m_dupRegName = null;

            if (call_eimAddSystemRegistry(newCnn, reg.getKerberosRegistry(), type, null) != 0){

                newCnn.close();
                failed = true;   
            }

            if (m_dupRegName != null) reg.setKerberosRegistry(m_dupRegName);
        }

        // Marked whenever nothing has failed, including when neither registry checkbox was set.
        if (!failed) m_ipBean.markInProgressListItemCompleted("sy.str.AddRegs");

        if (!failed && (call_QsySetEimConnectInfo() != 0)) {

            failed = true;
        }  

        int type = 0;
        String principal = "";

        // Turns the system user credential into a principal string. Type 0 uses the DN; type 2
        // uses keytab principal@realm; type 1 uses Kerberos name@realm. Any other type leaves the
        // string empty.
        GldCredential sysUsr = m_wsm.getSystemUserCredential();

        type = sysUsr.getType();

        if (type == 0) {

            principal = sysUsr.getDn();

        } else

        if (type == 2) {

            principal = sysUsr.getKerberosKeytabPrincipal() + "@" +
            sysUsr.getKerberosKeytabRealm();

        } else

        if (type == 1) {

            principal = sysUsr.getKerberosName() + '@' + sysUsr.getKerberosRealm();
        } 

        if (!failed) {

            // Adds the principal to the groups numbered 3 and 4, and then, if the local registry
            // was chosen, to the group named after that registry; the first failure stops the
            // rest.
            EimiSeriesAccessGroup ag = new EimiSeriesAccessGroup(3);

            if (call_eimAddAccess(newCnn, ag, principal, type) != 0) {

                newCnn.close();
                failed = true;
            }
        }

        if (!failed) {

            EimiSeriesAccessGroup ag = new EimiSeriesAccessGroup(4);

            if (call_eimAddAccess(newCnn, ag, principal, type) != 0) {
            
                newCnn.close();
                failed = true;
            }
        }  

        if (!failed && reg.isLocalRegCheckbox()) {

            EimiSeriesAccessGroup ag = new EimiSeriesAccessGroup(reg.getLocalRegistry());

            if (call_eimAddAccess(newCnn, ag, principal, type) != 0) {
            
                newCnn.close();
                failed = true;
            }
        } 

        if (!failed) m_ipBean.markInProgressListItemCompleted("sy.str.CfgSysUsr");

        if (!failed && (call_eimSetConfiguration() != 0 )){
             
             failed = true; 
        }

        if (!failed) {

            // addDomainToHierarchy reports success as true, so the result is negated to fit the
            // failed flag.
            failed = !m_wsm.addDomainToHierarchy();
        }

        if (!failed) m_ipBean.markInProgressListItemCompleted("sy.str.UpdEimSysCfg");

        } catch (Exception e){

          newCnn.close();

          if (!thread_cancelled) {

              MessageBoxDialog.showMessageDialog(m_pm.getWindow(), e.toString(),
                  EimAdminRes.getString("sy.str.ErrorTitle"), 0, false);
          }
        }
        
        // After a cancel the worker returns without disposing the in-progress panel.
        if (thread_cancelled) {

          newCnn.close();
          return;
        } 

        // The dispose is queued on the Swing event thread because this code runs on the worker;
        // closing the panel lets save carry on.
        SwingUtilities.invokeLater(
          new Runnable(){ public void run(){ m_InProgressPm.dispose(); }});
      }

    /**
     * Sets the flag before interrupting, so the catch block already sees thread_cancelled when the
     * interrupt wakes a sleep.
     */
    public void cancel() { thread_cancelled = true; interrupt(); } 

  } // end FinishHandler

      /**
       * Copies the connection user's credential into the connection info, using the same type
       * mapping as the principal code in run. For a DN bind the protection is 2 when
       * EimAdminHelper allows it for that DN and the system, and 0 otherwise.
       */
      private void setupConnectionInfo(EimiSeriesConnectionInfo series) {

        GldCredential cnnUser = m_wsm.getCnnUserCredential();

        series.setLdapUrl(buildUrl());
        series.setConnectType(cnnUser.getType());

        if (series.getConnectType() == 0){

            series.setBindDN(cnnUser.getDn());
            series.setBindCred(cnnUser.getDnPassword());
            if (EimAdminHelper.isCramMd5BindAllowed(cnnUser.getDn(), m_wsm.getAS400()))
               series.setPasswordProtect(2);
            else 
               series.setPasswordProtect(0);

        } else

        if (series.getConnectType() == 2) {

            series.setKerbKeytabFile(cnnUser.getKerberosKeytab());
            series.setKerbPrincipal(cnnUser.getKerberosKeytabPrincipal());
            series.setKerbRealm(cnnUser.getKerberosKeytabRealm());

        } else

        if (series.getConnectType() == 1) {

            series.setKerbPrincipal(cnnUser.getKerberosName());
            series.setKerbRealm(cnnUser.getKerberosRealm());
            series.setKerbPwd(cnnUser.getKerberosNamePassword()); 
        }
      }

      /**
       * Refreshes the domain fields first, so each URL reflects the current state machine values
       * and not those cached when the panel was shown.
       */
      private String buildUrl(){
 
          getDomainInfo();
          return EimUrl.createUrl(m_domain, m_parentDn, m_dirSvr, m_port, m_useSsl);

      }

      /**
       * Returns null when there is no configuration or the local server is not configured.
       * Otherwise it uses the plain port, or the SSL port when m_okayToUseSSL is still set and
       * security bit 2 is on. For example, security 3 gives 3 & 2 = 2, so the SSL port is used. A
       * suffix "o=x" gives the base DN "cn=Accounts,o=x".
       */
      private String buildUri() {

          GldDirSvrConfiguration config = m_wsm.getLdapSvrConfiguration();

          if (config == null) return null;

          String suffix = config.getSysProjSuffix();
          String portX = new String("389");

          boolean useSsl = false;
 
          if (m_wsm.isLclLdapSvrConfigured()) {

              portX = Integer.toString(config.getPort());

              if (m_okayToUseSSL && ((config.getSecurity() & 2) == 2)) {

                  portX = Integer.toString(config.getSslPort());

                  useSsl = true;
              }
          } else {

              return null;
          }

        return EimUrl.createUrl("cn=Accounts," + suffix, m_wsm.getHostName(), portX, useSsl);

      }


    /**
     * Writes the system configuration: enabled, the domain URL, the local registry, the Kerberos
     * registry or "" when its checkbox is clear, and "" for X.509. After an error it returns 0
     * unless the user picks cancel and then confirms with yes.
     */
    private int call_eimSetConfiguration(){

      WizRegPanelDataBean p = (WizRegPanelDataBean)
        m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL]; 

      String url = buildUrl();

      EimiSeriesSystemConfiguration config = new EimiSeriesSystemConfiguration(m_wsm.getAS400());

      config.setEnabled(true);
      config.setLdapUrl(url);
      config.setLocalRegistry(p.getLocalRegistry());

      if (p.isKrbRegCheckbox()) {

        config.setKerberosRegistry(p.getKerberosRegistry());

      } else {

        config.setKerberosRegistry("");
      }

      config.setX509Registry("");

      try { 

        config.changeConfiguration();

      } catch (EimException e) {

        String msg = EimAdminRes.getString("sy.msg.EimSetCfgError")+"  "+e.getMessage();

        if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), msg,
            EimAdminRes.getString("sy.str.WarningTitle"),
            3,
            EimAdminRes.continueOrCancel(), 
            EimAdminRes.cont()) == EimAdminRes.cancel()){

            if (confirmCancel() == (EimAdminRes.yes()) ){
        
                return 1;   
            }   
        }

        
      }

      return 0;
    }    

    /**
     * Two cases. A configured, non-default server only gets the domain DN added as a suffix, and
     * only if a new suffix is required. Any other server is fully configured with the admin DN and
     * password from the directory server panel, then gets its port set and its matching publishing
     * agents updated. A GldException leads to a continue-or-cancel dialog.
     */
    private int updateLdapSvrCfg() { 

        WizLclParentDnPanelDataBean p = (WizLclParentDnPanelDataBean)
            m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_LCLDMNPARENTDN_PANEL]; 
          
        String domainDn = m_wsm.getDomainDn();


        try { 


          if (m_wsm.isLclLdapSvrConfigured()&& !m_wsm.isLclLdapSvrDefaultConfiguration()) {
 
              GldDirSvrConfiguration config = m_wsm.getLdapSvrConfiguration();

              if (p.isNewLclSvrSuffixRequired()) {

                  String[] domDn = new String[1];
                  domDn[0] = domainDn;

                  config.addSuffixes(domDn);

                  config.changeConfiguration(); 
              }

          } else {

              GldAs400Configuration cfgisSeries = new GldAs400Configuration(m_wsm.getAS400());
              cfgisSeries.retrieveConfiguration();
      
              GldConfigureDirServer cfgVerity =
              new GldConfigureDirServer(m_wsm.getAS400(), cfgisSeries);
      
            WizDirSvrCfgPanelDataBean wds =(WizDirSvrCfgPanelDataBean)m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_LCLDIRSVRCFG_PANEL];
      
            cfgVerity.setAdminDn( wds.getDn() );
            cfgVerity.setAdminPwd(wds.getPassword());
      
            String svrDn = p.getDefaultSuffix();
      
            // When a new, or default-configured directory server is created for the
            // first time, we need to make certain that the default suffix and the
            // domain Dn suffix are added to the directory server. 
          
            boolean addSuffix2 = false;
            boolean addSuffix3 = false; 
      
            GldDirSvrConfiguration config = null;
            int numberOfProjectedSuffixes = 0;
      
            if (m_wsm.isLclLdapSvrConfigured()) {
          
                config = m_wsm.getLdapSvrConfiguration();
                numberOfProjectedSuffixes = config.getNumberOfSuffixes();
            }
      
            // With no existing suffixes, the default suffix is added. The domain DN is added as
            // well when a new suffix is needed and it is not a child of the default suffix. For
            // example, with no configuration, default "o=x" and domain DN "cn=D,o=y", the count
            // goes 0 → 1 → 2, with "o=x" in slot 0 and "cn=D,o=y" in slot 1.
            if ( numberOfProjectedSuffixes == 0) {
      
              addSuffix2 = true;
              numberOfProjectedSuffixes += 1;
            
            }
      
            if (p.isNewLclSvrSuffixRequired()) {
      
                GldDn definedSuffix = new GldDn(svrDn);
                GldDn domainDnO = new GldDn(domainDn);
            
                if (!(domainDnO.isChildOf(definedSuffix))) {
            
                  addSuffix3 = true; 
                  numberOfProjectedSuffixes += 1;
                }
  
            } 
  
            cfgVerity.setNumberOfSuffixes(numberOfProjectedSuffixes);
  
            // i carries on after the copied suffixes, so the extra suffixes fill the slots
            // reserved by numberOfProjectedSuffixes in the same order they were counted.
            int i = 0;
            
            if (config != null) {
  
                for (; i < config.getNumberOfSuffixes(); i++) {
  
                    cfgVerity.setSuffixAt(i , config.getSuffixAt(i));
                }
                  
                i = config.getNumberOfSuffixes();
            }
  
            if (addSuffix2) { 
                cfgVerity.setSuffixAt(i,svrDn);
                i += 1;
            }
  
            if (addSuffix3) { 
  
                cfgVerity.setSuffixAt(i,domainDn);
                i += 1;
            } 
 
            // configure...
  
            cfgVerity.configureServer();
  
            // Reloaded after configureServer so that the port change below works on the new
            // configuration and not on the stale one.
            m_wsm.refreshLdapSvrConfiguration(); 

            // A non-numeric port throws NumberFormatException. That is not a GldException, so it
            // escapes this method and reaches the worker's general handler.
            int port = Integer.parseInt(wds.getPort());

            if (port != 389) {
    
                config = m_wsm.getLdapSvrConfiguration();
                config.setPort(port); 
                config.changeConfiguration();

                m_wsm.refreshLdapSvrConfiguration();
            }

            // update publishing agent...
    
            boolean published = false;

            GldPublishingConfiguration pubCfg = new GldPublishingConfiguration(m_wsm.getAS400());

            pubCfg.retrieveConfiguration();

            for(int ii = 0; ii < pubCfg.getNumberOfAgents(); ii++) {

                GldPublishingAgent ag = pubCfg.getAgentAt(ii);

                // Only agents pointing at this host, with authentication method 0 and connection
                // type 1, get the new port and admin credentials. The configuration is saved only
                // if at least one agent matched.
                if (ag.getServer().equalsIgnoreCase(m_wsm.getHostName()) &&
                   (ag.getAuthenticationMethod() == 0) &&
                   (ag.getConnectionType() == 1)) {

                   ag.setPort(port);
                   ag.setBindDn(wds.getDn());
                   ag.setBindPassword(wds.getPassword());
                   ag.setModification(2);

                   published = true;
                }
            }

            if (published) {

                pubCfg.changeConfiguration();
            }
          }
  
        } catch (GldException gLdap) {

          // The message depends on whether the server was already configured, meaning a change
          // failed rather than a first configuration.
          String msg = m_wsm.isLclLdapSvrConfigured() ? EimAdminRes.getString("sy.msg.LdapChgSvrError") :
                        EimAdminRes.getString("sy.msg.LdapCfgSvrError");

          msg +="  " + gLdap.getMessage();
    
          if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), msg,
                EimAdminRes.getString("sy.str.WarningTitle"),
                3,
                EimAdminRes.continueOrCancel(), 
                EimAdminRes.cont()) == EimAdminRes.cancel()){
          
            if (confirmCancel() == (EimAdminRes.yes()) ){
      
                return 1;   
            }   
          }
        }          

        return 0;
    }

    /**
     * Creates m_parentDn and any missing ancestors over a direct directory connection. A null
     * parent DN needs nothing. Only a DN credential (type 0) can bind here; any other type returns
     * 1 at once with no dialog, which stops the finish steps.
     */
    private int createParentDnObjects() { 

        if (m_parentDn == null) return 0;

        GldLdapBean ldapBean = new GldLdapBean();

        int  port = Integer.parseInt(m_port);

        DirContext ctx = null;

        GldCredential cnnUser = m_wsm.getCnnUserCredential();

        if(cnnUser.getType() != 0 ) return 1;
                    
        ldapBean.setHost(m_dirSvr);
        ldapBean.setPort(port);

        ldapBean.setBindDN(cnnUser.getDn());
        ldapBean.setBindPassword(cnnUser.getDnPassword());

        ldapBean.setUsingSsl(m_useSsl);

        try { 

          ldapBean.connectNonCancellable();
          
          ctx = ldapBean.getDirContext();

          GldLdapServices.createObjectAndParents(ctx, m_parentDn);

          ctx.close();

        } catch (Exception e) {    

          try { 

            if (ctx != null) ctx.close();

          } catch ( Exception ee ) { }

          // An entry that already exists is not an error and returns 0 silently; other failures
          // ask whether to continue.
          if (!(e instanceof NameAlreadyBoundException)) {

            String msg = EimAdminRes.getString("sy.msg.LdapCrtParentDnError")+"  "+e.getMessage();

            String dn = MessageFormat.format(msg, new Object[]{m_parentDn});

            if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), dn,
                EimAdminRes.getString("sy.str.WarningTitle"),
                3,
                EimAdminRes.continueOrCancel(), 
                EimAdminRes.cont()) == EimAdminRes.cancel()){

                if (confirmCancel() == (EimAdminRes.yes()) ){
    
                    return 1;   
                }   
            }

          }
                  
        }

        return 0;
    } 

    /**
     * Creates the domain with the connection credentials, the description and the URL. For a local
     * controller, a communication failure while the server is configured with security 3 clears
     * m_okayToUseSSL and tries create once more.
     */
    private int call_eimCreateDomain() {

      EimiSeriesControllerContext domains  = new EimiSeriesControllerContext(m_wsm.getAS400());

      setupConnectionInfo(domains);
    
      EimiSeriesDomain domain = (EimiSeriesDomain)(domains.getNewDomain()); 

      domain.setDescription(getDomainDescription());
      domain.setLdapUrl(buildUrl()); 

      try { 

        try { 
          
          domain.create();

        } catch (EimCommunicationException eCommnX) {

            if (!m_domainCtlIsLocal) throw eCommnX;

            GldDirSvrConfiguration cfg = m_wsm.getLdapSvrConfiguration();

            if (m_wsm.isLclLdapSvrConfigured() &&
                 (cfg.getSecurity() == 3)) {

                m_okayToUseSSL = false;
                domain.setLdapUrl(buildUrl());
                domain.create();

            } else throw eCommnX;
        }
      
      } catch (EimException e){ 

        String msg = EimAdminRes.getString("sy.msg.EimCrtDmnError")+"  "+e.getMessage();

        EimUrl url = null;

        try { url = new EimUrl(domain.getLdapUrl()); } 
        catch (EimIllegalValueException eUrl) {}

        // The domain name for the message is read back from the URL the domain was created with.
        String dn = MessageFormat.format(msg, new Object[]{url.getDomainName()});

        // An existing domain gives a continue-or-cancel choice. Any other error offers retry by
        // calling the method again; choosing cancel and then declining the confirmation also
        // retries.
        if (!(e instanceof EimObjectExistsException)){

            if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), dn,
                EimAdminRes.getString("sy.str.WarningTitle"),
                3,
                EimAdminRes.retryOrCancel(), 
                EimAdminRes.retry()) == EimAdminRes.cancel()){

                if (confirmCancel() == (EimAdminRes.yes()) ){
    
                    return 1;   
                }   

                return call_eimCreateDomain();
                    
            } else {

                return call_eimCreateDomain();
                
            }

        } else { 

            if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), dn,
                EimAdminRes.getString("sy.str.WarningTitle"),
                3,
                EimAdminRes.continueOrCancel(), 
                EimAdminRes.cont()) == EimAdminRes.cancel()){

                if (confirmCancel() == (EimAdminRes.yes()) ){
    
                    return 1;   
                }   
            } 
        }

      } 

      return 0;
    }

    /**
     * Retries by calling itself after the user picks retry, or picks cancel and then declines the
     * confirmation; it returns 1 only on a confirmed cancel.
     */
    private int call_eimConnect(EimiSeriesDomainContext newCnn) {

      setupConnectionInfo(newCnn);

      try { 

        newCnn.ConnectToEim();
      
      } catch (EimException e){

          String msg = EimAdminRes.getString("sy.msg.DmnCnnFailure")+"  "+e.getMessage();

          EimUrl url = null;
  
          try{ 
  
            url = new EimUrl(newCnn.getLdapUrl());
  
          } catch (EimIllegalValueException eUrl) {}
  
          String dn = MessageFormat.format(msg, new Object[]{url.getDomainControllerName()});
  
  
        if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), dn,
              EimAdminRes.getString("sy.str.WarningTitle"),
              3,
              EimAdminRes.retryOrCancel(), 
              EimAdminRes.retry()) == EimAdminRes.cancel()){
        
            if (confirmCancel() == (EimAdminRes.yes()) ){
      
                return 1;   
            }   

            return call_eimConnect(newCnn);
                
        } else {
            
            return call_eimConnect(newCnn);
            
          }
      }

      return 0;  
    }

    /**
     * Set by call_eimAddSystemRegistry when the user renames a duplicate registry; the caller
     * writes it back to the registry bean.
     */
    private String m_dupRegName = null;

    /**
     * Loops until the registry exists or the user gives up. After create, the local type gets a
     * DnsHostName alias, and either Kerberos type gets a KerberosRealm alias when Kerberos is
     * configured. Errors raised after create, such as alias failures, take the continue-or-cancel
     * branch because created is already true.
     */
    private int call_eimAddSystemRegistry(
      EimiSeriesDomainContext newCnn,  
      String regName, 
      EimRegistryType type,
      String localUri){


      EimiSeriesRegistry reg = new EimiSeriesRegistry(m_wsm.getAS400(),newCnn);
      
      reg.setKind(1);
      reg.setType(type);

      // Put in a generic description
      reg.setDescription(EimAdminRes.getString("sy.str.CreatedByWiz"));
           
      if (localUri != null ) reg.setUri(localUri); 
       
      boolean created = false;

      while (!created) {

        reg.setName(regName);
    
        try { 

          reg.create();
          created = true;
        
          if (type.equals(new EimRegistryType("1.3.18.0.2.33.2-caseIgnore"))) {

            reg.addAlias(newCnn.getNewRegistryAlias(
            "DnsHostName", m_wsm.getHostName()));

            reg.change();
         
          } else if(type.equals(new EimRegistryType("1.3.18.0.2.33.3-caseExact"))
                || type.equals(new EimRegistryType("1.3.18.0.2.33.4-caseIgnore"))) {

                if (m_wsm.isKerberosConfigured()) {
           
                  reg.addAlias(newCnn.getNewRegistryAlias("KerberosRealm",
                  m_wsm.getISeriesKerberosConfiguration().getDefaultRealm()));         
                  
                  reg.change();
                }
          }

        } catch (EimException e) {

            // An existing registry opens the duplicate-registry panel. A new name there loops back
            // and tries create again; keeping the name accepts the existing registry and returns
            // 0.
            if (created == false && 
                    e instanceof EimObjectExistsException) {

                PanelManager pm = null; 
                EimDupRegistryDataBean p = new EimDupRegistryDataBean();

                DataBean[] db = new DataBean[1];
                db[0] = p;

                p.load(); 

                p.setRegistry(regName);
                p.setType(EimRegistryDataBean.registryTypeToString(reg.getType().toString()));

                try { 
          
                    pm = new PanelManager
                    ("com.ibm.as400.opnav.security.eimadmin.EimAdmin",
                    "EIMADM_DUPREG_PANEL", db ); 
          
                } catch (DisplayManagerException eDis) {  }
 
                pm.setModalRelativeTo(m_InProgressPm);

                pm.setVisible(true);

                if (p.isRegistryChanged()) {

                    regName = p.getRegistry();
                    m_dupRegName = regName;
                    created = false;     

                } else {

                    m_dupRegName = null;
                    created = true;
                }
            } else {

              String msg = MessageFormat.format(EimAdminRes.getString("sy.msg.EimAddRegError")+"  "+
                e.getMessage(), new Object[]{regName});

              if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), msg,
                EimAdminRes.getString("sy.str.WarningTitle"),
                3,
                EimAdminRes.continueOrCancel(), 
                EimAdminRes.cont()) == EimAdminRes.cancel()){

                if (confirmCancel() == (EimAdminRes.yes()) ){
    
                    return 1;   
                }   
              } 

              created = true;
            }
          } 

        }
      return 0; 
    }  

    /**
     * Stores the system user's connection credential for the system with connect system 0, mapping
     * credential types 0, 2 and 1 to the simple, keytab and Kerberos-password connect types. A
     * failure to save asks whether to continue.
     */
    private int call_QsySetEimConnectInfo() { 

        WizSysUsrPanelDataBean p = (WizSysUsrPanelDataBean)
         m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_SYSUSER_PANEL];
       

        EimiSeriesConnectInfo connect   = new EimiSeriesConnectInfo(m_wsm.getAS400());
        
        int type = 0;

        GldCredential sysUsr = m_wsm.getSystemUserCredential();

        type = sysUsr.getType();

        connect.setConnectSystem(0);


        if (type == 0) { 

            connect.setConnectType(EimiSeriesConnectInfo.QSY_EIM_SIMPLE);
            connect.setBindDN(sysUsr.getDn());
            connect.setBindCred(sysUsr.getDnPassword());
            if (EimAdminHelper.isCramMd5BindAllowed(sysUsr.getDn(), m_wsm.getAS400()))
               connect.setPasswordProtect(2);
            else
               connect.setPasswordProtect(0);

        } else 

        if (type == 2) { 

            connect.setConnectType(EimiSeriesConnectInfo.QSY_EIM_KERBEROS_KEYTAB);
            connect.setKerbKeytabFile(sysUsr.getKerberosKeytab());
            connect.setKerbPrincipal(sysUsr.getKerberosKeytabPrincipal());
            connect.setKerbRealm(sysUsr.getKerberosKeytabRealm());

        } else

        if (type == 1) {

            connect.setConnectType(EimiSeriesConnectInfo.QSY_EIM_KERBEROS_PWD);
            connect.setKerbPrincipal(sysUsr.getKerberosName());
            connect.setKerbRealm(sysUsr.getKerberosRealm());
            connect.setKerbPwd(sysUsr.getKerberosNamePassword());
        } 

        try{ 

            connect.set();
            
        } catch (EimException e) {

            String msg = EimAdminRes.getString("sy.msg.EimSetSysUsrInfoError")+"  "+e.getMessage();

            if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), msg,
            EimAdminRes.getString("sy.str.WarningTitle"),
            3,
            EimAdminRes.continueOrCancel(), 
            EimAdminRes.cont()) == EimAdminRes.cancel()){
            
                if (confirmCancel() == (EimAdminRes.yes()) ){
      
                    return 1;   
                }   
            }

        } 
      
        return 0;
    }



    /**
     * Adds the principal to the given group. Failures return 1 only on a confirmed cancel;
     * continuing returns 0 even though the principal was not added.
     */
    private int call_eimAddAccess(EimiSeriesDomainContext newCnn,
        EimiSeriesAccessGroup ae, String principal, int type) { 

        try {

               newCnn.addUserToAccessGroup(principal, type, ae);
          
        } catch (EimException e) {

            String msg = EimAdminRes.getString("sy.msg.EimSetSysUsrAccessError")+"  "+e.getMessage();
            
            if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), msg,
            EimAdminRes.getString("sy.str.WarningTitle"),
            3,
            EimAdminRes.continueOrCancel(), 
            EimAdminRes.cont()) == EimAdminRes.cancel()){
            
                if (confirmCancel() == (EimAdminRes.yes()) ){
      
                    return 1;   
                }   
            } 
        } 
        return 0;
    }

  /**
   * The wording depends on whether EIM is already configured. It returns the option the user
   * picked, which callers compare with EimAdminRes.yes().
   */
  private String confirmCancel(){

      String msg = "";

      if (m_wsm.isEimConfigured()) {

          msg = EimAdminRes.getString("sy.msg.CancelWizardReconfig");

      } else {

          msg = EimAdminRes.getString("sy.msg.CancelWizard");
      }   

      return (String) MessageBoxDialog.showMessageDialog(m_pm.getWindow(), msg,
        EimAdminRes.getString("sy.str.WarningTitle"),
        3,
        EimAdminRes.yesOrNo(),
        EimAdminRes.yes());
  }

  /**
   * Copies the domain name, parent DN, server, port and SSL flag from the state machine. buildUrl
   * calls it again, so these fields always track the latest values.
   */
  private void getDomainInfo(){ 
 
    m_domain = m_wsm.getDomainName();
    m_parentDn = m_wsm.getDomainParentDn();
    m_dirSvr = m_wsm.getDirectoryServer();
    m_port = m_wsm.getDirectoryServerPort();
    m_useSsl = m_wsm.isDirectoryServerUsingSsl();
  }  
 
    /**
     * The m_pm field here hides the outer one and holds the in-progress panel manager. The message
     * is chosen once, when the handler is built, from whether EIM is already configured.
     */
    public class InProgCancelButtonHandler extends EventHandler implements ActionListener{

        private PanelManager m_pm = null;
        private String m_msg = EimAdminRes.getString("sy.msg.CancelFinish");

        public InProgCancelButtonHandler(PanelManager pm){
            super(pm);

            m_pm = pm;
            if (m_wsm.isEimConfigured()) {
                m_msg = EimAdminRes.getString("sy.msg.CancelFinishReconfig");
            }
        }

        public void actionPerformed(ActionEvent e){

            // Answering no throws IllegalUserDataException out of the handler, while answering yes
            // returns normally.
            if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), 
                        m_msg, EimAdminRes.getString("sy.str.WarningTitle"),
                        3, 
                        (EimAdminRes.yesOrNo()), EimAdminRes.yes()) == 
                    (EimAdminRes.no())) {  

                throw new IllegalUserDataException();    
            }

        }  
    } // End EventHandler    

}
