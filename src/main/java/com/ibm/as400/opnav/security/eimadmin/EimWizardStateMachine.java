/*
 * Runs a configuration wizard for an EIM domain on an AS400 system, serving as the
 * WizardStateMachine that the WizardManager asks for the next panel, the button states and each
 * panel's manager. One data bean per panel, indexed by the EIMWIZ_* constants, decides the next
 * page for the chosen wizard path. initialize() loads the host name, LDAP server status and
 * configuration, and the Kerberos, crypto and EIM flags into fields the beans read back through
 * getters. start() must run before button or panel-manager calls. addDomainToHierarchy() turns the
 * collected domain, server and credential values into a URL, saved preferences and a cached
 * connected context.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Product;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.UIServicesException;
import com.ibm.as400.opnav.dirsrv.GldInstanceManager;
import com.ibm.as400.opnav.dirsrv.GldInstanceStatus;
import com.ibm.as400.opnav.dirsrv.GldServerStatus;
import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.as400.opnav.ldaputil.GldAs400Configuration;
import com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig;
import com.ibm.as400.opnav.ldaputil.GldCredential;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.as400.opnav.ldaputil.GldDn;
import com.ibm.as400.opnav.ldaputil.GldDnFormatter;
import com.ibm.as400.opnav.ldaputil.GldException;
import com.ibm.as400.opnav.security.krb.KerbWizLite;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;
import com.ibm.ui.framework.swing.WizardManager;
import com.ibm.ui.framework.swing.WizardStateMachine;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Each panel bean gets this instance in its constructor and reads shared values back through the
 * public getters and setters below.
 */
public class EimWizardStateMachine implements WizardStateMachine
{

  /**
   * Wizard path values kept in m_WizardPath and passed to every bean's getNextPage, so the same
   * panel can lead to different next panels on different paths.
   */
  public static final int CREATE_NEW_LCL_DOMAIN_PATH = 0;
  public static final int JOIN_EXISTING_DOMAIN_PATH = 1;
  public static final int CREATE_NEW_RMT_DOMAIN_PATH = 2;

  /**
   * Panel indexes, used directly as positions in m_WizardBeanList; 0 to 14 also index
   * m_WizardPanelList, while 15, 16 and 17 have no name there.
   */
  public static final int EIMWIZ_WELCOME_PANEL = 0;
  public static final int EIMWIZ_DMNLOCATION_PANEL = 1;
  public static final int EIMWIZ_KRBWIZ_PANEL = 2;
  public static final int EIMWIZ_RMTDMNCTL_PANEL = 3;
  public static final int EIMWIZ_CNNUSER_PANEL = 4;
  public static final int EIMWIZ_RMTDMN_PANEL = 5;
  public static final int EIMWIZ_RMTWIZSUMMARY_PANEL = 6;
  public static final int EIMWIZ_LCLDIRSVRCFG_PANEL = 7;
  public static final int EIMWIZ_LCLDMN_PANEL = 8;
  public static final int EIMWIZ_LCLDMNPARENTDN_PANEL = 9;
  public static final int EIMWIZ_DMNREGISTRY_PANEL = 10;
  public static final int EIMWIZ_SYSUSER_PANEL = 11;
  public static final int EIMWIZ_LCLWIZSUMMARY_PANEL = 12;
  public static final int EIMWIZ_RMTDIRSVR_PANEL = 13;
  public static final int EIMWIZ_LCLDIRSVRINST_PANEL = 14;
  public static final int EIMWIZ_INPROGRESS_PANEL = 15;
  public static final int EIMWIZ_USERCNN_DECKPANE = 16;
  public static final int EIMWIZ_SYSUSER_DECKPANE = 17;

  /**
   * Delegate-manager keys for getPanelManager; entry k must be the name of the panel whose
   * constant is k, so this order has to follow the constants 0 to 14 exactly.
   */
  public static final String[] m_WizardPanelList = {
                               "EIMWIZ_WELCOME_PANEL",
                               "EIMWIZ_DMNLOCATION_PANEL",
                               "EIMWIZ_KRBWIZ_PANEL",
                               "EIMWIZ_RMTDMNCTL_PANEL",
                               "EIMWIZ_CNNUSER_PANEL",
                               "EIMWIZ_RMTDMN_PANEL",
                               "EIMWIZ_RMTWIZSUMMARY_PANEL",
                               "EIMWIZ_LCLDIRSVRCFG_PANEL",
                               "EIMWIZ_LCLDMN_PANEL",
                               "EIMWIZ_LCLDMNPARENTDN_PANEL",
                               "EIMWIZ_DMNREGISTRY_PANEL",
                               "EIMWIZ_SYSUSER_PANEL",
                               "EIMWIZ_LCLWIZSUMMARY_PANEL",
                               "EIMWIZ_RMTDIRSVR_PANEL",
                               "EIMWIZ_LCLDIRSVRINST_PANEL"
                             };

  /* Product IDs checked for installed cryptographic support */
  private static final String[] CAPROD = {"5722AC3","5722AC2", "5769AC3", "5769AC2", "5769AC1"};

  /**
   * Join-existing-domain is the starting path until a bean calls setWizardPath.
   */
  private int m_WizardPath = EimWizardStateMachine.JOIN_EXISTING_DOMAIN_PATH;

  /**
   * The beans are built by field initializers, which Java runs before the constructor body, so
   * m_as400 is still null at that point; a bean that called getAS400() from its own constructor
   * would get null.
   */
  private WizWelcomePanelDataBean m_WelcomePanelBean = new WizWelcomePanelDataBean(this);
  private WizKrbPanelDataBean m_KerberosPanelBean = new WizKrbPanelDataBean(this);
  private WizDirSvrCfgPanelDataBean m_DirSvrPanelBean = new WizDirSvrCfgPanelDataBean(this);
  private WizLclDmnPanelDataBean m_LclDmnPanelBean = new WizLclDmnPanelDataBean(this);
  private WizLclParentDnPanelDataBean m_LclDmnParentDnPanelBean = new WizLclParentDnPanelDataBean(this);
  private WizCnnUsrPanelDataBean m_CnnUsrPanelBean = new WizCnnUsrPanelDataBean(this);
  private WizRegPanelDataBean m_RegPanelBean = new WizRegPanelDataBean(this);
  private WizSysUsrPanelDataBean m_SysUsrPanelBean = new WizSysUsrPanelDataBean(this);
  private WizLclSummaryPanelDataBean m_LclSummaryPanelBean = new WizLclSummaryPanelDataBean(this);
  private WizRmtDmnCtlPanelDataBean m_RmtDmnCtlPanelBean = new WizRmtDmnCtlPanelDataBean(this);
  private WizRmtDirSvrPanelDataBean m_RmtDirSvrPanelBean = new WizRmtDirSvrPanelDataBean(this);
  private WizRmtDmnPanelDataBean m_RmtDmnPanelBean = new WizRmtDmnPanelDataBean(this);
  private WizRmtSummaryPanelDataBean m_RmtSummaryPanelBean = new WizRmtSummaryPanelDataBean(this);
  private WizInProgPanelDataBean m_WizInProgPanelBean = new WizInProgPanelDataBean(this);
  /**
   * Both user beans have the declared type WizUsrDataBean but are built from different concrete
   * classes, one for the connection user and one for the system user.
   */
  private WizUsrDataBean m_WizCnnUsrBean = new WizCnnUsrDataBean(this);
  private WizUsrDataBean m_WizSysUsrBean = new WizSysUsrDataBean(this);
  private WizDmnLocPanelDataBean m_WizDmnLocPanelBean = new WizDmnLocPanelDataBean(this);
  private WizLclDirSvrInstPanelDataBean m_WizLclDirSvrInstPanelBean = new WizLclDirSvrInstPanelDataBean(this);

  /**
   * Position k must hold the bean for panel constant k, because getNextPage, setPanelInfo and
   * getPanelManager all index this array by constant; for example EIMWIZ_CNNUSER_PANEL (4) must
   * land on m_CnnUsrPanelBean.
   */
  public final DataBean[] m_WizardBeanList = {m_WelcomePanelBean,
                                              m_WizDmnLocPanelBean,
                                              m_KerberosPanelBean,
                                              m_RmtDmnCtlPanelBean,
                                              m_CnnUsrPanelBean,
                                              m_RmtDmnPanelBean,
                                              m_RmtSummaryPanelBean,
                                              m_DirSvrPanelBean,
                                              m_LclDmnPanelBean,
                                              m_LclDmnParentDnPanelBean,
                                              m_RegPanelBean,
                                              m_SysUsrPanelBean,
                                              m_LclSummaryPanelBean,
                                              m_RmtDirSvrPanelBean,
                                              m_WizLclDirSvrInstPanelBean,
                                              m_WizInProgPanelBean,
                                              m_WizCnnUsrBean,
                                              m_WizSysUsrBean
                                             };


  /**
   * Panel order for the create-local-domain path: it includes the local directory server
   * configuration and instance panels and ends on the local summary.
   */
  public final EimWizardPanelDataBean[] m_WizardCrtLclDmnPathBeanList = {m_WelcomePanelBean,
                                              m_WizDmnLocPanelBean,
                                              m_KerberosPanelBean,
                                              m_DirSvrPanelBean,
                                              m_WizLclDirSvrInstPanelBean,
                                              m_CnnUsrPanelBean,
                                              m_LclDmnPanelBean,
                                              m_LclDmnParentDnPanelBean,
                                              m_RegPanelBean,
                                              m_SysUsrPanelBean,
                                              m_LclSummaryPanelBean
                                             };


  /**
   * Panel order for creating a domain on a remote server: like the local list, but the remote
   * directory server panel takes the place of the two local directory server panels.
   */
  public final EimWizardPanelDataBean[] m_WizardCrtRmtDmnPathBeanList = {m_WelcomePanelBean,
                                              m_WizDmnLocPanelBean,
                                              m_KerberosPanelBean,
                                              m_RmtDirSvrPanelBean,
                                              m_CnnUsrPanelBean,
                                              m_LclDmnPanelBean,
                                              m_LclDmnParentDnPanelBean,
                                              m_RegPanelBean,
                                              m_SysUsrPanelBean,
                                              m_LclSummaryPanelBean
                                             };

  /**
   * Panel order for joining an existing domain: it skips domain location and the local domain
   * panels, adds the remote domain controller and remote domain panels, and ends on the remote
   * summary.
   */
  public final EimWizardPanelDataBean[] m_WizardJoinRmtDmnPathBeanList = {m_WelcomePanelBean,
                                              m_KerberosPanelBean,
                                              m_RmtDmnCtlPanelBean,
                                              m_CnnUsrPanelBean,
                                              m_RmtDmnPanelBean,
                                              m_RegPanelBean,
                                              m_SysUsrPanelBean,
                                              m_RmtSummaryPanelBean
                                             };

  /**
   * System connection from the constructor; every command, status, product and configuration call
   * in this class goes through it.
   */
  private AS400 m_as400 = null;
  /**
   * Filled by getISeriesConfig from the system configuration; stays null if that configuration
   * gave no host name.
   */
  private String m_HostName;
  /**
   * Host name cut at its first dot, e.g. "abc.def.ghi" gives "abc"; equals the full name when
   * there is no dot.
   */
  private String m_ShortHostName;

  /**
   * Null until start(); getPanelManager returns null for most panels while it is null.
   */
  private WizardManager m_WizMgr = null;
  GldDnFormatter m_dnFormatter = new GldDnFormatter();
  /**
   * Replaced in start() by the manager's own buttons in BACK, NEXT, FINISH, CANCEL order, which is
   * the index order buttonController uses.
   */
  private JButton m_buttonList[] = new JButton[4];

  /**
   * Set by getISeriesConfig; kept even if its retrieval failed, so its getters may return empty
   * values.
   */
  private GldAs400Configuration m_Os400Cfg = null;
  /**
   * Configuration of the default instance, or of the instance named in the saved preference; null
   * until isLclLdapSvrDftInstanceConfigured loads it, or after a load failure.
   */
  private GldDirSvrConfiguration m_LdapSvrCfg = null;

  /**
   * Doubles as a cache marker: non-null means the default-instance check already ran and
   * m_bLclLdapSvrConfigured holds its answer; setting it to null forces a new query.
   */
  private GldServerStatus m_LdapSvrStat = null;
  /**
   * Whichever configuration the last instance check selected, default or user instance; the
   * admin-DN getters, getLdapSvrConfiguration and setDirectoryServerInstance read it.
   */
  private GldDirSvrConfiguration m_LdapSvrCfgInUse = null;

  /**
   * Built once by getDirectoryServerInstances and kept for the life of this object; initialize()
   * does not clear it.
   */
  private GldLdapInstance[] m_LdapSvrInstances = null;
  /**
   * User-chosen LDAP instance; null means the default instance is in use.
   */
  private GldLdapInstance m_LdapSvrInstanceCfg = null;
  /**
   * Cache marker for the user-instance check, in the same way m_LdapSvrStat serves the default
   * instance.
   */
  private GldInstanceStatus m_LdapSvrInstanceStat = null;
  /**
   * Selects which of the two check methods applies; each check returns false straight away when
   * this flag does not match it.
   */
  private boolean m_bUsingDefaultInstance = true;

  /**
   * One result flag shared by both instance checks, so it only means something for the instance
   * currently selected.
   */
  private boolean m_bLclLdapSvrConfigured = false;
  /**
   * Set true when the default-instance status reports automatic server configuration; only the
   * user-instance check sets it back to false.
   */
  private boolean m_bLclDefaultLdapSvrCfg = false;

  private String m_AdminDn = null;

  /**
   * Built on first use by setKerberosConfiguredFlag and reused after that; initialize() clears it.
   */
  private GldAs400KrbConfig m_KerberosCfg = null;
  private boolean m_bKerberosConfigured = false;
  private boolean m_bOpNavSecOptInstalled = false;
  private boolean m_bEimConfigured = false;
  /**
   * Set by downLclLdapServer; the cancel handler restarts the LDAP server when it is true. Nothing
   * in this class clears it.
   */
  private boolean m_bEndtcpsvrCmdIssued = false;

  private GldCredential m_cCnnUserCred = null;
  private GldCredential m_cSysUserCred = null;
  /**
   * Stays 0 until initialize() reads the system VRM; with 0, both version thresholds in this class
   * see the system as older.
   */
  private int m_iOS400vrm = 0;
  /**
   * Cached answer of isCryptoInstalled, valid once m_product is non-null.
   */
  private boolean m_bCryptoInd = false;
  /**
   * Holds the last product object built in the crypto check; being non-null is what tells
   * isCryptoInstalled that the product loop already ran.
   */
  private Product m_product = null;

  private String m_domainName = null;
  private String m_dmnParentDn = null;
  private String m_dirSvr = null;
  /**
   * Port is kept as a string because it goes straight into EimUrl.createUrl;
   * setDirectoryServerInstance resets it to "389" when no configuration is found.
   */
  private String m_port = "389";
  private boolean m_useSsl = false;

  private UIServices m_uis = null;
  private Frame m_parentFrame = null;
  /**
   * Cached result of the Kerberos wizard query; stays 0 until a query succeeds.
   */
  private int m_iWhichKerberosWizardToRun = 0;


  /*****************************************************************************
   *
   * Constructor
   *
   ****************************************************************************/

  public EimWizardStateMachine(AS400 as400, Frame parentFrame, UIServices uis)
  {
    // Only stores the arguments; no system calls happen until initialize() and start() are called.
    m_as400 = as400;
    m_parentFrame = parentFrame;
    m_uis = uis;
  }

  /*****************************************************************************
   *
   * WizCancelButtonHandler
   *
   ****************************************************************************/

  public class WizCancelButtonHandler extends EventHandler implements java.awt.event.ActionListener
  {
    private PanelManager m_pm = null;
    /**
     * Default prompt; the constructor swaps it for the reconfigure text when EIM is already
     * configured.
     */
    private String m_msg = EimAdminRes.getString("sy.msg.CancelWizard");

    public WizCancelButtonHandler(PanelManager contextObject)
    {
      super(contextObject);
      m_pm = contextObject;
      // The message is picked once, when start() builds this handler, from m_bEimConfigured as it
      // is at that moment; that flag is only set by initialize(), so calling start() first always
      // leaves the default text.
      if (isEimConfigured())
      {
        m_msg = EimAdminRes.getString("sy.msg.CancelWizardReconfig");
      }
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
      // Asks a yes/no question with yes preselected; the window comes from the panel manager
      // passed in, which is the welcome panel's.
      Object value = MessageBoxDialog.showMessageDialog(
        m_pm.getWindow(),
        m_msg,
        EimAdminRes.getString("sy.str.WarningTitle"),
        3,
        EimAdminRes.yesOrNo(),
        EimAdminRes.yes());

      // On "no" the handler ends by throwing IllegalUserDataException, so the LDAP restart below
      // runs only when the user confirms.
      if (value == EimAdminRes.no()) throw (new IllegalUserDataException());

      // If the wizard stopped the local LDAP server, it is started again before the wizard closes,
      // using the same default or user instance choice as the stop.
      if (m_bEndtcpsvrCmdIssued)
      {
        startLclLdapServer();
      }

    }

  }


  /*****************************************************************************
   *
   * Start the WizardManager
   *
   ****************************************************************************/

  public boolean start (WizardManager wm)
  {
    // A null manager is traced and rejected, leaving m_WizMgr unset so later panel-manager lookups
    // return null.
    if (wm == null)
    {
      Trace.log(Trace.ERROR, "EimWizardStateMachine - constructor : " +
                "Null Parameter.");
      return false;
    }

    // Must be stored before the cancel handler is built, because getPanelManager returns null
    // while m_WizMgr is null.
    m_WizMgr = wm;

    try
    {
      // The manager's real buttons replace the empty placeholder array; their order must match the
      // BACK, NEXT, FINISH, CANCEL indexes in buttonController.
      m_buttonList = new JButton[] {
        m_WizMgr.getBackButton(),
        m_WizMgr.getNextButton(),
        m_WizMgr.getFinishButton(),
        m_WizMgr.getCancelButton()
      };

      /*
       * Set the cancel button to run the wizard cancel.
       */

      m_WizMgr.addCancelListener( new WizCancelButtonHandler(
                                  getPanelManager(EIMWIZ_WELCOME_PANEL)) );

      // True only when the buttons were captured and the cancel listener was added without a
      // NullPointerException.
      return true;
    }
    catch (NullPointerException e)
    {
      Trace.log(Trace.ERROR,
                "EimWizardStateMachine - start : Null Pointer Exception.");
      return false;
    }
  }


  /****************************************************************************
   *
   * Set the button states.
   *
   * @param  boolValues Array of button states
   *
   * @return Boolean, true is successful.
   *
   ****************************************************************************/

  private boolean buttonController(boolean[] boolValues)
  {
    // Accepts exactly four flags; a null array fails on .length, that NullPointerException is
    // caught and false is returned, and nothing is changed.
    try
    {
      if (boolValues.length != 4)
      {
        Trace.log(Trace.WARNING,
                  "EIM - EimWizardStateMachine - buttonController : " +
                  "illegal values length.");
        return false;
      }
    }
    catch (NullPointerException e)
    {
      Trace.log(Trace.ERROR,
                "EIM - EimWizardStateMachine - buttonController : " +
                "Null argument.");
      return false;
    }

    // Each position i is sent to the manager as its own mask value, doubling with i: BACK 1, NEXT
    // 2, FINISH 4, CANCEL 8. For example {false, true, false, true} disables 1, enables 2,
    // disables 4 and enables 8.
    for (int i=0; i<boolValues.length; i++)
    {
      switch (i)
      {

        case 0:
          if (boolValues[i])
          {
            m_WizMgr.enableButtons(1);
          }
          else
          {
            m_WizMgr.disableButtons(1);
          }
          break;

        case 1:
          if (boolValues[i])
          {
            m_WizMgr.enableButtons(2);
          }
          else
          {
            m_WizMgr.disableButtons(2);
          }
          break;

        case 2:
          if (boolValues[i])
          {
            m_WizMgr.enableButtons(4);
          }
          else
          {
            m_WizMgr.disableButtons(4);
          }
          break;

        case 3:
          if (boolValues[i])
          {
            m_WizMgr.enableButtons(8);
          }
          else
          {
            m_WizMgr.disableButtons(8);
          }
          break;

        default:
      }

      if (boolValues[i])
      {
        m_buttonList[i].setEnabled(boolValues[i]);
      }

    }
    return true;
  }


  /*****************************************************************************
   *
   * Determine the next wizard page.
   *
   *****************************************************************************/

  public int getNextPage(int index)
  {
    // The manager passes the current panel index; the bean for that panel chooses the next index
    // for the current wizard path, and the chosen panel's setPanelInfo runs before the index is
    // returned so that panel is filled in before it is shown.
    switch (index)
    {
      case EIMWIZ_WELCOME_PANEL:

        // m_WelcomePanelBean is the same object as m_WizardBeanList[0], so this case works the
        // same way as the default branch.
        index = m_WelcomePanelBean.getNextPage(m_WizardPath, index);
        ((EimWizardPanelDataBean)
            m_WizardBeanList[index]).setPanelInfo();
        return index;

      default:

        // Requires the bean at both the current and the returned index to be an
        // EimWizardPanelDataBean; otherwise the cast throws ClassCastException.
        index = ((EimWizardPanelDataBean)
            m_WizardBeanList[index]).getNextPage(m_WizardPath, index);
        ((EimWizardPanelDataBean)
            m_WizardBeanList[index]).setPanelInfo();
        return index;

    }

  }

  /*****************************************************************************
   *
   * Determine which buttons are displayed for any given wizard page.
   *
   * The button order is as follows: (BACK, NEXT, FINISH, CANCEL)
   *
   *****************************************************************************/

  public void setButtonStates(int index)
  {
    // Flags are in BACK, NEXT, FINISH, CANCEL order; every panel keeps Cancel enabled.
    switch (index)
    {
      // The first panel has nothing to go back to, so only Next and Cancel are on.
      case EIMWIZ_WELCOME_PANEL:
        if (!buttonController(new boolean[] {false, true, false, true}) )
        {
          Trace.log(Trace.WARNING,
            "EIM - EimWizardStateMachine - setButtonStates : Error in case 0.");
        }
        break;

      case EIMWIZ_RMTWIZSUMMARY_PANEL:
        // Summary panels are the last step: Next goes off, Finish comes on and gets the focus so
        // Enter completes the wizard.
        if (!buttonController(new boolean[] {true, false, true, true}) )
        {
          Trace.log(Trace.WARNING,
            "EIM - EimWizardStateMachine - setButtonStates : Error in case 3.");
        }
        // Needs start() to have run; before that getWizardManager() is null and this line throws.
        getWizardManager().getFinishButton().requestFocus();
        break;

      case EIMWIZ_LCLWIZSUMMARY_PANEL:
        if (!buttonController(new boolean[] {true, false, true, true}) )
        {
          Trace.log(Trace.WARNING,
            "EIM - EimWizardStateMachine - setButtonStates : Error in case 2.");
        }
        getWizardManager().getFinishButton().requestFocus();
        break;

      default:
        // All middle panels allow Back and Next but not Finish.
        if (!buttonController(new boolean[] {true, true, false, true}) )
        {
          Trace.log(Trace.WARNING,
            "EIM - EimWizardStateMachine - setButtonStates : Error in default.");
        }
    }
  }

  /*****************************************************************************
   *
   * Return instance of a panel manager for any given index.
   *
   *****************************************************************************/


  public PanelManager getPanelManager(int index)
  {
    PanelManager pm = null;

    switch (index)
    {
      // The in-progress panel has no name in m_WizardPanelList (which covers 0 to 14), so its bean
      // supplies its own panel manager.
      case EIMWIZ_INPROGRESS_PANEL:

        WizInProgPanelDataBean bean = (WizInProgPanelDataBean)
                                      m_WizardBeanList[EIMWIZ_INPROGRESS_PANEL];
        pm = bean.getPanelManager();
        break;

      default:

        try
        {
          // Returns null until start() has stored a manager, and for any index outside 0 to 14,
          // e.g. 16 and 17.
          if (m_WizMgr == null) return null;

          if (index < 0 || index >= m_WizardPanelList.length) return null;

          // The panel name at this index is the key for the manager's delegate lookup.
          pm = (PanelManager)m_WizMgr.getDelegateManager(m_WizardPanelList[index]);

        }
        catch (NullPointerException e)
        {
          Trace.log(Trace.ERROR,
            "EimWizardStateMachine - getPanelManager : Null PointerException.");
        }
    }
    return pm;
  }


  /*****************************************************************************
   *
   * Set the directory server instance.
   *
   *****************************************************************************/

  public void setDirectoryServerInstance(GldLdapInstance ldapInstance)
  {

    // Clearing both status objects and the default configuration removes the cached results, so
    // the check below queries the system again for the new choice.
    m_LdapSvrStat = null;
    m_LdapSvrCfg = null;
    m_LdapSvrInstanceCfg = ldapInstance;
    m_LdapSvrInstanceStat = null;

    boolean b;

    // A non-null instance switches to the user-instance check; null goes back to the default
    // instance.
    if (ldapInstance != null)
    {
      m_bUsingDefaultInstance = false;
      b = isLclLdapSvrUserInstanceConfigured();
    }
    else
    {
      m_bUsingDefaultInstance = true;
      b = isLclLdapSvrDftInstanceConfigured();
    }

    // With no usable configuration, the port falls back to "389" without SSL.
    if (!b)
    {

      setDirectoryServerPort("389");
      setDirectoryServerUsingSsl(false);
    }
    else
    {
      // When the server is configured, m_LdapSvrCfgInUse has just been set by the check. A
      // security value of 1 or 3 uses the plain port with SSL off; any other value uses the SSL
      // port with SSL on. For example, security 1 with port 389 stores "389" and false.
      if ((m_LdapSvrCfgInUse.getSecurity() == 1) ||
          (m_LdapSvrCfgInUse.getSecurity() == 3))
      {
        setDirectoryServerPort(Integer.toString(m_LdapSvrCfgInUse.getPort()));
        setDirectoryServerUsingSsl(false);
      }
      else
      {
        setDirectoryServerPort(Integer.toString(m_LdapSvrCfgInUse.getSslPort()));
        setDirectoryServerUsingSsl(true);
      }
    }
  }


  /*****************************************************************************
   *
   * Get the directory server instance
   *
   *****************************************************************************/

  public GldLdapInstance getDirectoryServerInstance()
  {
    // Null while the default instance is in use.
    return m_LdapSvrInstanceCfg;
  }


  /******************************************************************************
   *
   * Return boolean indicating whether the local LDAP is the default configuration.
   *
   *****************************************************************************/

  public boolean isLclLdapSvrDefaultConfiguration()
  {
    // Reflects the last instance check: set by the default-instance check from the server status,
    // and cleared by the user-instance check.
    return m_bLclDefaultLdapSvrCfg;
  }


  /*****************************************************************************
   *
   * Return boolean indicating whether the local LDAP is configured.
   * Defaults to the isLclLdapSvrDftInstanceConfigured method.
   *
   *****************************************************************************/

  public boolean isLclLdapSvrConfigured()
  {
    // Dispatches on the current instance choice; each branch is cached until its status object is
    // set back to null.
    if (!m_bUsingDefaultInstance)
    {
      return isLclLdapSvrUserInstanceConfigured();
    }

    return isLclLdapSvrDftInstanceConfigured();
  }


  /*****************************************************************************
   *
   * Return boolean indicating whether the local default LDAP instance is configured.
   *
   *****************************************************************************/

  public boolean isLclLdapSvrDftInstanceConfigured()
  {

    // Gives false when a user instance is selected, so its result never mixes with the
    // default-instance result.
    if (!m_bUsingDefaultInstance) return false;

    // Selects the default configuration even on a cached return, so getters see the right object
    // after the instance choice changes.
    m_LdapSvrCfgInUse = m_LdapSvrCfg;

    // A status object that is already present means this check already ran; its earlier answer is
    // returned without contacting the system.
    if (m_LdapSvrStat != null) return m_bLclLdapSvrConfigured;

    m_bLclLdapSvrConfigured = false;

    /*
     * Get the status of the default LDAP instance.
     */

    m_LdapSvrStat = new GldServerStatus(m_as400);

    // If the status query fails, the status object stays set, so later calls keep returning false
    // until refreshLdapSvrConfiguration or setDirectoryServerInstance clears it.
    try
    {
      m_LdapSvrStat.retrieveStatus();
    }
    catch (GldException e)
    {
      return m_bLclLdapSvrConfigured;
    }


    // This flag is only ever set true here, never reset to false.
    if (m_LdapSvrStat.isAutoServerCfg())
    {
      m_bLclDefaultLdapSvrCfg = true;
    }

    /*
     * For status 1 or 0, do not get the configuration.
     */

    if ((m_LdapSvrStat.getStatus() == 1) ||
        (m_LdapSvrStat.getStatus() == 0))
    {
      // For status 0 or 1 the configuration is not read, and the server counts as not configured.
      m_bLclLdapSvrConfigured = false;
    }
    else
    {
      /*
       * Get the configuration of the Default or User instance
       */

      String strLdapInstanceName = new EimLdapInstancePreference(m_as400.getSystemName()).getLdapInstanceName();

      try
      {
        // A non-empty instance name saved in the preferences for this system makes this read that
        // named instance; otherwise the generic directory server configuration is read. The two
        // reads pass different arguments to retrieveConfiguration.
        if (strLdapInstanceName != null && strLdapInstanceName.length() > 0)
        {
          m_LdapSvrCfg = new GldLdapInstance(m_as400);
          ((GldLdapInstance)m_LdapSvrCfg).setInstanceId(strLdapInstanceName);
          m_LdapSvrCfg.retrieveConfiguration(10);
        }
        else
        {
          m_LdapSvrCfg = new GldDirSvrConfiguration(m_as400);
          m_LdapSvrCfg.retrieveConfiguration(3);
        }
        // Reached only when the configuration was read without an exception.
        m_bLclLdapSvrConfigured = true;
      }
      catch (GldException e)
      {
        // A failed read drops the configuration, so m_LdapSvrCfgInUse below also becomes null and
        // callers must check for null.
        m_LdapSvrCfg = null;
        Trace.log(Trace.WARNING, "EimWizardStateMachine.isLclLdapSvrConfigured - " +
                  "Error retrieving LDAP configuration.  " + e);
        e.printStackTrace();

        m_bLclLdapSvrConfigured = false;
      }
    }

    m_LdapSvrCfgInUse = m_LdapSvrCfg;
    return m_bLclLdapSvrConfigured;
  }


  /*****************************************************************************
   *
   * Return boolean indicating whether the local user LDAP instance is configured.
   *
   *****************************************************************************/

  public boolean isLclLdapSvrUserInstanceConfigured()
  {

    // Gives false when the default instance is selected; the mirror of the guard in the
    // default-instance check.
    if (m_bUsingDefaultInstance) return false;

    // Points the in-use configuration at the chosen instance before any early return, so getters
    // follow the current choice.
    m_LdapSvrCfgInUse = m_LdapSvrInstanceCfg;

    // A status object that is already present means the earlier answer is still valid.
    if (m_LdapSvrInstanceStat != null) return m_bLclLdapSvrConfigured;

    m_bLclLdapSvrConfigured = false;

    /*
     * Get the status of the user LDAP instance.
     */

    m_LdapSvrInstanceStat = new GldInstanceStatus(m_LdapSvrInstanceCfg);

    try
    {
      m_LdapSvrInstanceStat.retrieveStatus();
    }
    catch (GldException e)
    {
      // As with the default instance, a failed status query leaves the status object set and
      // caches false.
      return m_bLclLdapSvrConfigured;
    }

    // A user instance is never the automatically configured default server.
    m_bLclDefaultLdapSvrCfg = false;

    /*
     * Get the configuration of the User instance
     */

    try
    {
      // Loads the configuration into the instance object itself, so m_LdapSvrCfgInUse sees the
      // loaded values.
      m_LdapSvrInstanceCfg.retrieveConfiguration(3);
      m_bLclLdapSvrConfigured = true;
    }
    catch (GldException e)
    {
      Trace.log(Trace.WARNING, "EimWizardStateMachine.isLclLdapSvrUserInstanceConfigured - " +
                "Error retrieving LDAP instance configuration.  " + e);
      e.printStackTrace();
      m_bLclLdapSvrConfigured = false;
    }

    m_LdapSvrCfgInUse = m_LdapSvrInstanceCfg;
    return m_bLclLdapSvrConfigured;
  }

  /*****************************************************************************
   *
   * Return string indicating the local Ldap servers admin dn
   *
   *****************************************************************************/

  public String getLocalLdapAdminDn()
  {

    // Runs the instance check again (cached when possible) so the DN always comes from the
    // configuration currently selected.
    if (isLclLdapSvrConfigured())
    {
      m_AdminDn = m_LdapSvrCfgInUse.getAdminDn();

    }
    else
    {
      m_AdminDn = null;
    }

    return m_AdminDn;
  }


  /*****************************************************************************
   *
   * Return string indicating the default LDAP server admin DN
   *
   *****************************************************************************/

  public String getDefaultLdapAdminDn()
  {

    String sDn;

    // On the create-local-domain path, the DN comes from the existing server configuration; if
    // there is none, it comes from the directory server panel.
    if (getWizardPath() == EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH)
    {
      if (isLclLdapSvrConfigured())
      {
         sDn = m_LdapSvrCfgInUse.getAdminDn();
      }
      else
      {
        sDn = m_DirSvrPanelBean.getDn();
      }
    }
    else
    {
      // On other paths, the local admin DN is only used when the chosen domain controller is this
      // system (compared ignoring case) and a local configuration is loaded.
      if (getHostName() != null && m_LdapSvrCfgInUse != null &&
          getHostName().equalsIgnoreCase(m_RmtDmnCtlPanelBean.getDomainController()))
      {
        sDn = m_LdapSvrCfgInUse.getAdminDn();
      }
      else
      {
        sDn = "cn=administrator";
      }

    }

    // A null or blank DN, e.g. "  ", falls back to "cn=administrator", so callers always get a
    // non-empty value.
    if (!isValidString(sDn)) sDn = "cn=administrator";

    return sDn;
  }

  /*****************************************************************************
   *
   * Return Directory Server Intances, excluding QUSRDIR
   *
   *****************************************************************************/

  public GldLdapInstance[] getDirectoryServerInstances()
  {

    // Systems whose VRM is below this threshold return null, not an empty array, so callers must
    // handle null.
    if (m_iOS400vrm < 393472) return null;

    // The first successful list is cached; later calls, including after initialize(), return the
    // same array.
    if (m_LdapSvrInstances != null) return m_LdapSvrInstances;

    GldInstanceManager im = new GldInstanceManager(null, m_as400);
    Enumeration e = im.getInstanceList().elements();
    Vector<GldLdapInstance> v = new Vector<GldLdapInstance>(0);

    int idx = 0;

    while (e.hasMoreElements())
    {
      GldLdapInstance li = (GldLdapInstance)e.nextElement();

      // The QUSRDIR instance is left out, compared ignoring case.
      if (li.getInstanceId().equalsIgnoreCase("QUSRDIR")) continue;

      v.add(li);
      idx++;
    }

    // The array is sized exactly to the kept instances, so it is empty, not null, when QUSRDIR was
    // the only one.
    m_LdapSvrInstances = new GldLdapInstance[v.size()];
    v.toArray(m_LdapSvrInstances);

    return m_LdapSvrInstances;
  }

  /*****************************************************************************
   *
   * Retrieve the iSeries configuration
   *
   *****************************************************************************/

  private void getISeriesConfig()
  {

    // A new configuration object replaces the old one on every call from initialize().
    m_Os400Cfg = new GldAs400Configuration(m_as400);

    try
    {
      // A retrieval failure is traced together with any system messages it carries, and then the
      // host name is still read from the object, which may be null.
      m_Os400Cfg.retrieveConfiguration();
    }
    catch(GldException e) {
      Trace.log(Trace.ERROR, "GldException: " + e);

      AS400Message[] l = e.getAS400MessageList();

      for (int i = 0; l != null && i < l.length; i++)
      {
        Trace.log(Trace.INFORMATION, l[i].toString());
      }

    }
    m_HostName = m_Os400Cfg.getHostname();

    // Only the text before the first dot is kept; a name with no dot, or a null name, is copied
    // unchanged.
    if(m_HostName != null && m_HostName.indexOf(".") > -1){
      m_ShortHostName = m_HostName.substring(0,m_HostName.indexOf("."));
    }
    else{
      m_ShortHostName = m_HostName;
    }
  }

  /*****************************************************************************
   *
   * isKerberosConfigured
   *
   *****************************************************************************/

  public boolean isKerberosConfigured()
  {
    return m_bKerberosConfigured;
  }

  /*****************************************************************************
   *
   * Sets the iSeries Kerberos configured flag
   *
   *****************************************************************************/

  public boolean setKerberosConfiguredFlag()
  {

    // The flag is reset first, so every early return below reports not configured.
    m_bKerberosConfigured = false;

    // Kerberos only counts as configured when cryptographic support is present.
    if (!isCryptoInstalled())
    {
      return m_bKerberosConfigured;
    }

    if (m_KerberosCfg == null)
    {
      m_KerberosCfg = new GldAs400KrbConfig(m_as400);
    }

    try
    {
      m_KerberosCfg.retrieveConfiguration();
    }
    catch(GldException e)
    {
      return m_bKerberosConfigured;
    }

    // Configured means both a default keytab file and a default realm are set; either one missing
    // gives false.
    if ( (m_KerberosCfg.getDefaultKeytabFile() != null)
      && (m_KerberosCfg.getDefaultRealm() != null))
    {
      m_bKerberosConfigured = true;
    }

    return m_bKerberosConfigured;

  }

  /*****************************************************************************
   *
   * isCryptoInstalled
   *
   *****************************************************************************/

  public boolean isCryptoInstalled()
  {
    // A product object that is already present means the product loop ran before, so its cached
    // answer is reused.
    if (m_product != null)
    {
      return m_bCryptoInd;
    }

    // From this VRM upward, crypto support is assumed without checking products. m_product stays
    // null, so each later call repeats this cheap comparison.
    if (m_iOS400vrm >= 0x00050400)
    {
      m_bCryptoInd = true;
      return m_bCryptoInd;
    }

    m_bCryptoInd = false;
    // Products are tried in CAPROD order; an exception for one product is ignored and the next is
    // tried, and the loop stops at the first installed product.
    for (int i=0; i< CAPROD.length; i++)
    {
      try
      {
        m_product = new Product(m_as400, CAPROD[i], "*BASE", "*ONLY", "*CODE");

        if (m_product.isInstalled())
        {
          m_bCryptoInd = true;
          break;
        }
      }
      catch (Exception e) {}
    }
    return m_bCryptoInd;
  }

  /*****************************************************************************
   *
   * isOpNavSecurityOptionInstalled
   *
   *****************************************************************************/

  public boolean isOpNavSecurityOptionInstalled()
  {
    return m_bOpNavSecOptInstalled;
  }

  /*****************************************************************************
   *
   * Sets the OpNavSecurityOptionInstalledFlag
   *
   *****************************************************************************/

  public boolean setOpNavSecurityOptionInstalledFlag()
  {
    // Starts as true, so if the query throws, the option is treated as installed.
    m_bOpNavSecOptInstalled = true;

    try
    {
      m_bOpNavSecOptInstalled = m_uis.isComponentInstalled(105);
    }
    catch (UIServicesException e)
    {
      Trace.log(Trace.ERROR, "EimWizardStateMachine - isOpNavSecurityOptionInstalled : " + e);
    }

    return m_bOpNavSecOptInstalled;
  }

  /*****************************************************************************
   *
   * isEimConfigured
   *
   *****************************************************************************/

  public boolean isEimConfigured()
  {
    return m_bEimConfigured;
  }

  /*****************************************************************************
   *
   * Sets the Eim config flag.
   *
   *****************************************************************************/

  private void getEimConfig()
  {
    // The flag is read from the configuration object even when retrieval throws, so a failure
    // gives whatever that object reports by default.
    EimiSeriesSystemConfiguration cfg = new EimiSeriesSystemConfiguration(m_as400);

    try
    {
      cfg.retrieveConfiguration();
    }
    catch(EimException e)
    {
      Trace.log(Trace.WARNING, "Error retrieving EIM configuration.  " + e);
    }

    m_bEimConfigured = cfg.isConfigured();

  }

  /*****************************************************************************
   *
   * Stop the local LDAP server
   *
   *****************************************************************************/

  public void downLclLdapServer()
  {
    // Ends the default directory server, or the selected user instance when one is chosen;
    // m_LdapSvrInstanceCfg must be non-null in that case.
    CommandCall c = new CommandCall(m_as400);
    String cmd = "QSYS/ENDTCPSVR SERVER(*DIRSRV)";

    if (!m_bUsingDefaultInstance)
    {
      cmd = "QSYS/ENDTCPSVR SERVER(*DIRSRV) INSTANCE(" + m_LdapSvrInstanceCfg.getInstanceId() + ")";
    }

    try
    {
      // The flag is set before the command runs, so even a failed command causes the cancel
      // handler to restart the server.
      m_bEndtcpsvrCmdIssued = true;
      c.run(cmd);
    }
    catch(Exception e)
    {
      Trace.log(Trace.WARNING, "Error running ENDTCPSVR command.  " + e);
    }

  }

  /*****************************************************************************
   *
   * Start the local LDAP server
   *
   *****************************************************************************/

  public void startLclLdapServer()
  {
    CommandCall c = new CommandCall(m_as400);
    String cmd = "QSYS/STRTCPSVR SERVER(*DIRSRV)";

    // Uses the same instance choice as downLclLdapServer; if the choice changed between the stop
    // and the start, a different server is started.
    if (!m_bUsingDefaultInstance)
    {
      cmd = "QSYS/STRTCPSVR SERVER(*DIRSRV) INSTANCE(" + m_LdapSvrInstanceCfg.getInstanceId() + ")";
    }

    try
    {
      // Failures are only traced; callers get no result and m_bEndtcpsvrCmdIssued is left
      // unchanged.
      c.run(cmd);
    }
    catch(Exception e)
    {
      Trace.log(Trace.WARNING, "Error running STRTCPSVR command.  " + e);
    }

  }

  /*****************************************************************************
   *
   * Get the configuration for the iSeries
   *
   *****************************************************************************/

  public GldAs400Configuration getISeriesConfiguration()
  {
    return m_Os400Cfg;
  }

  /*****************************************************************************
   *
   * Get the configuration for the iSeries Kerberos Configuration
   *
   *****************************************************************************/

  public GldAs400KrbConfig getISeriesKerberosConfiguration()
  {
    return m_KerberosCfg;
  }

  /*****************************************************************************
   *
   * Get the configuration for the LDAP server
   *
   *****************************************************************************/

  public GldDirSvrConfiguration getLdapSvrConfiguration()
  {
    // Returns whichever configuration the last instance check selected; null until a check has run
    // or after a failed read.
    return m_LdapSvrCfgInUse;
  }

  /*****************************************************************************
   *
   * refreshLdapSvrConfiguration
   *
   *****************************************************************************/

  public void refreshLdapSvrConfiguration()
  {
    // Clearing both cache markers makes the check below query the system again for whichever
    // instance is selected.
    m_LdapSvrStat = null;
    m_LdapSvrInstanceStat = null;

    m_bLclLdapSvrConfigured = isLclLdapSvrConfigured();
  }

  /*****************************************************************************
   *
   * getLdapSvrStatus
   *
   *****************************************************************************/

  public int getLdapSvrStatus(boolean fetchStatus)
  {
    // 2 is returned when no fetch is asked for or when the query fails.
    int iStatus = 2;

    if (fetchStatus)
    {
      try
      {
        // The fetched status object replaces the cache marker used by the instance checks, so a
        // later check returns the cached configured flag without reading the configuration again.
        if (!m_bUsingDefaultInstance)
        {
          m_LdapSvrInstanceStat = new GldInstanceStatus(m_LdapSvrInstanceCfg);
          m_LdapSvrInstanceStat.retrieveStatus();
          iStatus = m_LdapSvrInstanceStat.getStatus();
        }
        else
        {
          m_LdapSvrStat = new GldServerStatus(m_as400);
          m_LdapSvrStat.retrieveStatus();
          iStatus = m_LdapSvrStat.getStatus();
        }
      }
      catch (GldException e)
      {
      }
    }

    return iStatus;
  }

  /*****************************************************************************
   *
   * Initialize the class variables.
   *
   *****************************************************************************/

  public void initialize()
  {
    // Set class members to null
    m_Os400Cfg = null;
    // Resets the LDAP and Kerberos state and the instance choice; the product, crypto,
    // instance-list and default-configuration caches are not reset.
    m_LdapSvrCfg = null;
    m_LdapSvrStat = null;

    m_LdapSvrInstanceCfg = null;
    m_LdapSvrInstanceStat = null;
    m_bUsingDefaultInstance = true;

    m_KerberosCfg = null;
    m_bLclLdapSvrConfigured = false;

    try
    {
      // The VRM must be read before the checks below, since the crypto test and the instance list
      // depend on it; a failure leaves the earlier value, which is 0 on the first call.
      m_iOS400vrm = m_as400.getVRM();
    }
    catch(Exception e)
    {
    }

    // Order matters: the host name is needed for the admin-DN comparison, Kerberos depends on the
    // crypto check, and the security-option flag must be set before the Kerberos wizard query,
    // which only runs when that flag is true.
    getISeriesConfig();
    m_bLclLdapSvrConfigured = isLclLdapSvrConfigured();
    setKerberosConfiguredFlag();
    setOpNavSecurityOptionInstalledFlag();
    getEimConfig();
    getWhichKerberosWizardToRun(true);

  }

  /*****************************************************************************
   *
   * Get instance of the AS400 object.
   *
   *****************************************************************************/

  public AS400 getAS400()
  {
    return m_as400;
  }

  /*****************************************************************************
   *
   * Set the wizard path
   *
   *****************************************************************************/

  public void setWizardPath(int wizPath)
  {
    // Beans pass this value to their getNextPage on the next navigation.
    m_WizardPath = wizPath;
  }

  /*****************************************************************************
   *
   * Get the wizard path
   *
   *****************************************************************************/

  public int getWizardPath()
  {
    return m_WizardPath;
  }

  /*****************************************************************************
   *
   * Get instance of the Wizardmanager
   *
   *****************************************************************************/

  public WizardManager getWizardManager()
  {
    return m_WizMgr;
  }


  /*****************************************************************************
   *
   * Get the name of the system
   *
   *****************************************************************************/

  public String getHostName()
  {
    return m_HostName;
  }

  /*****************************************************************************
   *
   * Get short name of the system
   *
   *****************************************************************************/

  public String getShortHostName()
  {
    return m_ShortHostName;
  }

  /*****************************************************************************
   *
   * Set the object containing the user's credential for connecting to the LDAP
   * server
   *
   *****************************************************************************/

  public void setCnnUserCredential(GldCredential cred)
  {
    m_cCnnUserCred = cred;
  }

  /****************************************************************************
   *
   * Get the object containing the user's credential for connecting to the LDAP
   * server
   *
   ****************************************************************************/

  public GldCredential getCnnUserCredential()
  {
    return m_cCnnUserCred;
  }

  /*****************************************************************************
   *
   * Set the object containing the user's credential for running system commands
   *
   *****************************************************************************/

  public void setSystemUserCredential(GldCredential cred)
  {
    m_cSysUserCred = cred;
  }

  /****************************************************************************
   *
   * Get the object containing the user's credential for running system commands
   *
   ****************************************************************************/

  public GldCredential getSystemUserCredential()
  {
    return m_cSysUserCred;

  }

  /****************************************************************************
   *
   * Set the domain name
   *
   ****************************************************************************/

  public void setDomainName(String domainName)
  {
    m_domainName = domainName;
  }

  /****************************************************************************
   *
   * Get the domain name.
   *
   ****************************************************************************/

  public String getDomainName()
  {
    return m_domainName;
  }

  /****************************************************************************
   *
   * Set the domain parent DN
   *
   ****************************************************************************/

  public void setDomainParentDn(String dn)
  {
    m_dmnParentDn = dn;
  }

  /****************************************************************************
   *
   * Get the domain parent DN.
   *
   ****************************************************************************/

  public String getDomainParentDn()
  {
    return m_dmnParentDn;
  }


  /****************************************************************************
   *
   * Get the domain DN.
   *
   ****************************************************************************/

  public String getDomainDn()
  {
    // Returns null until a domain name is set. With name "dom1" and parent "o=abc", the string
    // passed to GldDn is "ibm-eimDomainName=dom1,o=abc"; with no parent, only the name part is
    // used.
    if (m_domainName == null) return null;

    GldDn dn;

    if (m_dmnParentDn != null)
    {
      dn = new GldDn("ibm-eimDomainName"
                   + "=" + m_domainName
                   + "," + m_dmnParentDn);
    }
    else
    {
      dn = new GldDn("ibm-eimDomainName"
                   + "=" + m_domainName);
    }
    return dn.toString();
  }

  /*****************************************************************************
   *
   * Overloaded method with no parameters.
   *
   ****************************************************************************/

  public int getWhichKerberosWizardToRun()
  {
    // Returns the cached value without querying the system.
    return getWhichKerberosWizardToRun(false);
  }

  /****************************************************************************
   *
   * Gets which Kerberos wizard to run
   *
   ****************************************************************************/

  public int getWhichKerberosWizardToRun(boolean checkVersion)
  {
    try
    {
      // The system is queried only when asked and when the security option is installed; otherwise
      // the cached value, 0 at first, is returned.
      if ( (checkVersion) && (m_bOpNavSecOptInstalled))
      {
        KerbWizLite lite;
        lite = new KerbWizLite(m_as400, null);
        // Any exception from the query is traced and leaves the earlier cached value in place.
        m_iWhichKerberosWizardToRun = lite.whichWizardToRun(m_as400);
      }
    }
    catch (Exception e)
    {
      Trace.log(Trace.WARNING, "Exception occured getting NAS wizard version : " + e);
      e.printStackTrace();
    }

    return m_iWhichKerberosWizardToRun;

  }

  /****************************************************************************
   *
   * Set the directory server
   *
   ****************************************************************************/

  public void setDirectoryServer(String dirSvr)
  {
    m_dirSvr = dirSvr;
  }

  /****************************************************************************
   *
   * Get the directory server.
   *
   ****************************************************************************/

  public String getDirectoryServer()
  {
    return m_dirSvr;
  }

  /****************************************************************************
   *
   * Set the directory server port
   *
   ****************************************************************************/

  public void setDirectoryServerPort(String port)
  {
    // Also overwritten by setDirectoryServerInstance whenever the instance choice changes.
    m_port = port;
  }

  /****************************************************************************
   *
   * Get the directory server port.
   *
   ****************************************************************************/

  public String getDirectoryServerPort()
  {
    return m_port;
  }

  /****************************************************************************
   *
   * Set the indicator to specify if ssl is being used
   *
   ****************************************************************************/

  public void setDirectoryServerUsingSsl(boolean ssl)
  {
    m_useSsl = ssl;
  }

  /****************************************************************************
   *
   * Get the indicator to specify if ssl is being used
   *
   ****************************************************************************/

  public boolean isDirectoryServerUsingSsl()
  {
    return m_useSsl;
  }

  /*****************************************************************************
   *
   * Return boolean indicating whether the local ldap server is in config mode.
   *
   *****************************************************************************/

  public boolean isLclSvrInConfigurationMode()
  {
    boolean b = false;

    // Reads only the status object already cached for the selected instance; returns false when no
    // status has been fetched.
    if (!m_bUsingDefaultInstance)
    {
      if (m_LdapSvrInstanceStat != null)
      {
        b = m_LdapSvrInstanceStat.isConfigurationMode();
      }
    } else
    {
      if (m_LdapSvrStat != null)
      {
        b = m_LdapSvrStat.isConfigurationMode();
      }
    }

    return b;
  }

  /****************************************************************************
   *
   * Add domain to hierarchy
   *
   ****************************************************************************/

  public boolean addDomainToHierarchy()
  {

    // Preferences are keyed by the system name of this connection.
    EimDmnMgmtPreferences pref = new EimDmnMgmtPreferences(m_as400.getSystemName());

    // The URL is built from the values the panels set; a null result ends the method with false
    // before anything is saved.
    String sUrl = EimUrl.createUrl(m_domainName,
                                   m_dmnParentDn,
                                   m_dirSvr,
                                   m_port,
                                   m_useSsl);

    if (sUrl == null) return false;

    // The preference is saved before connecting, so it stays saved even when the connection below
    // fails.
    pref.updateDomainPreferences(
      new EimDomainPreferences(sUrl));

    /*
     * Cache new domain
     */

    EimiSeriesDomainContext context = new EimiSeriesDomainContext(m_as400);

    context.setLdapUrl(sUrl);

    /*
     * Set authority
     */

    context.setConnectType(m_cCnnUserCred.getType());

    // Connect type 0 binds with DN and password; the password protection value depends on whether
    // EimAdminHelper allows a CRAM-MD5 bind for that DN on this system.
    if (context.getConnectType() == 0)
    {
      context.setBindDN(m_cCnnUserCred.getDn());
      context.setBindCred(m_cCnnUserCred.getDnPassword());

      if (EimAdminHelper.isCramMd5BindAllowed(m_cCnnUserCred.getDn(),m_as400))
      {
        context.setPasswordProtect(2);
      }
      else
      {
        context.setPasswordProtect(0);
      }
    }
    else if (context.getConnectType() == 2)
    {
      // Connect type 2 authenticates from a keytab file, principal and realm.
      context.setKerbKeytabFile(m_cCnnUserCred.getKerberosKeytab());
      context.setKerbPrincipal(m_cCnnUserCred.getKerberosKeytabPrincipal());
      context.setKerbRealm(m_cCnnUserCred.getKerberosKeytabRealm());
    }
    else if (context.getConnectType() == 1)
    {
      // Connect type 1 uses a Kerberos principal, realm and password.
      context.setKerbPrincipal(m_cCnnUserCred.getKerberosName());
      context.setKerbRealm(m_cCnnUserCred.getKerberosRealm());
      context.setKerbPwd(m_cCnnUserCred.getKerberosNamePassword());
    }

    /*
     * Open domain context
     */

   try
   {
     // Needs m_cCnnUserCred to have been set earlier by a panel, since its type and values were
     // read above.
     context.ConnectToEim();

   }
   catch (EimException e)
   {
     // A failed connection closes and drops the context, so nothing is cached; the method still
     // goes on and returns true.
     if (context != null) context.close();
     context = null;
   }

   if (context != null)
   {
     // The connected context is cached under the system name for later use.
     EimContextHelpers.cacheDomainContext(m_as400.getSystemName(), context);
   }

   // The UI is refreshed only when both services and a parent frame were given; refresh errors are
   // ignored.
   if (m_uis != null && m_parentFrame != null)
   {
     try
     {
       m_uis.refreshAll(m_parentFrame, null);
     }
     catch (UIServicesException e)
     {
     }
   }

    return true;
  }

  /****************************************************************************
   *
   * isValidString
   *
   ****************************************************************************/

  private boolean isValidString(String strArg)
  {
     // True only for a non-null string that has at least one character left after trimming, e.g. "
     // " gives false.
     if (strArg != null && strArg.trim().length() > 0)
       return true;
     return false;
  }

  /*****************************************************************************
   *
   * Get the copyright.
   *
   ****************************************************************************/

  private static String getCopyright()
  {
    // Returns a fixed notice string; it is private and static and uses no state.
    return "(C)Copyright IBM Corp. 2001, 2005";
  }

}
