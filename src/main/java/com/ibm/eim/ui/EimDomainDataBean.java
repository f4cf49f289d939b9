package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;
import com.ibm.ui.framework.swing.PropertySheetManager;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * This is the DataBean object for the EimDomain UI objects
 */

public class EimDomainDataBean extends EimDomainCfgInfoDataBean {

private static final String m_traceComp = "EimDomainDataBean";

  // Bean is cached by system name and domain URL
  private static Hashtable dmnBeanCache = new Hashtable();


  // Flag for do we have data
  private boolean m_bBeanLoaded = false;

  // Domain management preferences for system
  private EimDmnMgmtPreferences m_dmnMgtPref = null;

  // system name
  private String m_sys = null;

  // Handle to the PropertySheetManager
  private PropertySheetManager m_psm = null;

  // EIM Url we are using
  private String m_url = null;
  /**
   * initBean always replaces this with m_url.
   */
  private String m_urlOrig = " ";
  
  // Flag - is target system this system
  private boolean m_local = false;

  // Handle to EimServices object
  private EimServices m_eims = null;

  // Handle to EimDomainPreferences
  private EimDomainPreferences m_dmnPref = null;

  // Connection in progress flag
  private boolean m_bCnnInProg = false;
  /**
   * Milliseconds save() sleeps after a reconnect attempt; 0 means no wait.
   */
  private long m_reconnectWait = 0;
  

  // Components not used in base class
  private String m_sDomainParentDnEditBox    = null;
  
  // Data from prior to current operation, used to detect if something changed
  private String  m_sDomainController_Sav;
  /**
   * Snapshot taken when the property page opens; see savePanelData and restorePanelData.
   */
  private boolean m_bUseSSL_Sav;
  private String  m_sPort_Sav;
  private String  m_sSslPort_Sav;
  private String  m_sNonSslPort_Sav;


  /**
  * Constructor for EimDomainDataBean
  *
  * @param   url for domain
  * @param   EimServices object
  * @param   flag for this machine
  *
  */

  public EimDomainDataBean(String url, EimServices eims, boolean local) {
    // m_url must be set before initBean, which copies it into m_urlOrig when no context is given.
    super(eims);
    m_url = url;
    initBean(null, eims, local);
  }


  /**
  * Constructor for EimDomainDataBean
  *
  * @param   EimDomainContext object
  * @param   EimServices object
  *
  */

  public EimDomainDataBean(EimDomainContext dc, EimServices eims) {
    super(eims);
    initBean(dc, eims, false);
  }


  /**
  * Constructor for EimDomainDataBean
  *
  * @param   EimDomainContext object
  * @param   EimServices object
  * @param   flag for this machine
  *
  */

  public EimDomainDataBean(EimDomainContext dc, EimServices eims, boolean local) {
    super(eims);
    initBean(dc, eims, local);
  }


  /**
  * initBean
  *
  * initialize bean data
  *
  * @param   EimDomainContext object
  * @param   EimServices object
  * @param   flag for this machine
  *
  */

  private void initBean(EimDomainContext dc, EimServices eims, boolean local) {

    // set EimDomainContext object
    m_dmnCtx = dc;
    // A context's URL always overrides any URL set earlier.
    if (m_dmnCtx != null) {
      m_url = m_dmnCtx.getDomainUrl();
    }
    m_urlOrig = m_url;

    // Set EimServices object
    m_eims = eims;
    // eims must not be null.
    m_sys  = m_eims.getSystemName();

    // Set this flag
    m_local = local;

    // Set component names
    setComponentPdmlNames();

  }


  /**
  * Capabilities for this object
  *return capabilities null
  */

  public Capabilities getCapabilities() {
    return null;
  }


  /**
  * Save - save changes to the management preferences file
  *
  */

  public void save() {

    // Build url of domain we are attempting to verify
    String tmpUrl = EimUrl.createUrl(m_sDomain,
                                     m_sDomainParentDnEditBox,
                                     m_sDomainController,
                                     m_sPort,
                                     m_bUseSSL);

    // If they did not changed anything then just return
    if (tmpUrl.equals(m_urlOrig)) return;

    m_url = tmpUrl;
    
    // Set wait cursor
    m_pm.setWaitCursor(true);

    // Create domain preferences object
    try {

      // First get the DN for the specified domain
      EimUrl url = new EimUrl(m_url);
      // If the URL does not parse, m_dmnPref keeps whatever an earlier save left in it.
      // m_dmnMgtPref is created only in load(), so save() needs load() to have run first.
      m_dmnPref = m_dmnMgtPref.getEimDomainPreferences(url.getDomainDn());

    } catch (EimIllegalValueException e) {
    }

    // If we have not domain preferences set up a default
    if (m_dmnPref == null) {
      m_dmnPref = new EimDomainPreferences(m_url);
    }
    else {
      m_dmnPref.setUrl(m_url);
    }

    // Update management preferences
    m_dmnMgtPref.updateDomainPreferences(m_dmnPref);

    // Remove old entry from cache
    removeCachedDomainDataBean(m_sys, m_urlOrig);

    // Add the new entry to the cache
    cacheDomainDataBean(m_sys, this);

    // Make new value the original
    m_urlOrig = m_url;

    // If the context has been defined, attempt to reconnect
    m_reconnectWait = 0;
    // The wait is reset to 0 first so that the sleep below happens only when reconnect() ran
    // during this save. A save with no context never waits.
    if (m_dmnCtx != null) reconnect();
    
    // Make status change
    m_bCnnInProg = true;
    // The flag is raised before the refresh so that panels redrawn now see a connection in
    // progress.
    m_eims.refreshAllUIPanels();

    // If waiting for connection the sleep the wait amount
    if (m_reconnectWait > 0) {
      // The sleep blocks the calling thread for the 5000 ms set by reconnect(), while connection
      // in progress is still reported; any interruption is ignored.
      try {Thread.sleep(m_reconnectWait);} catch (Exception e) {}
    }

    // Pick up new status and reset wait cursor
    m_bCnnInProg = false;
    m_pm.setWaitCursor(false);

  }


  /**
  * load - load data object from the domain URL
  *
  */

  public void load() {

    // If bean already loaded just return already loaded
    if (m_bBeanLoaded) return;

    // Call base class
    super.load();

    // First time, so create EimDmnMgmtPreferences object
    m_dmnMgtPref = new EimDmnMgmtPreferences(m_sys);

    // Parse EIM url
    EimUrl url = null;
    // On a parse error the loaded flag stays false. Each later load() then repeats super.load()
    // and creates a new preferences object.
    try {
      url = new EimUrl(m_url);
    } catch (Exception e) {
      EimTrace.log(4, m_traceComp, "load() - Error parsing url : " + m_url, e);
      return;
    }

    // Get values from EimUrl object
    m_sDomain               = url.getDomainName();
    super.setParentDnChoices(url.getDomainParentDn());
    m_sDomainParentDnEditBox = url.getDomainParentDn();
    m_sDomainController     = url.getDomainControllerName();
    m_bUseSSL               = url.isSecureConnection();
    m_sPort                 = url.getPortString();
    // Only the slot matching the SSL flag is filled. The other port keeps its prior value.
    if (m_bUseSSL) m_sSslPort    = m_sPort;
    else           m_sNonSslPort = m_sPort;

    m_bBeanLoaded = true;

  }


  /**
  * Get domain parent DN value from edit box
  *
  * @return String - domain parent DN from edit box
  *
  */

  public Object getDomainParentDnEditBox() {
    load();
    return m_sDomainParentDnEditBox;
  }


  /**
  * Set domain parent DN object
  *
  * @param   String - DN value to set
  *
  */

  public void setDomainParentDn(String dn) {
    m_sDomainParentDnEditBox = dn;
  }


  /**
  * Set component names for domain tab
  * PDML element names are different for reg vs domain
  */

  protected void setComponentPdmlNames() {

    // Set base class PDML references
    PANEL_PDML_NAME              = "EIMADM_DOMAINGEN_PANEL";
    DMN_INPUT_PDML_NAME          = "DmnGen_Dmn";
    DMN_BROWSE_BUTTON_PDML_NAME  = "DmnGen_BrowseButton";

    // Set PDML references
    PARENTDN_INPUT_PDML_NAME     = "DmnGen_ParentDn";
    DMNCTL_INPUT_PDML_NAME       = "DmnGen_DmnCtl";
    SSL_CHECKBOX_PDML_NAME       = "DmnGen_SSLCheckbox";
    PORT_INPUT_PDML_NAME         = "DmnGen_Port";
    VERIFY_BUTTON_PDML_NAME      = "DmnGen_VerifyButton";

  }


  /**
  * Enable or disable the connection related components
  *
  * @param  flag for enable
  *
  */

  public void enablePanelComponents(boolean enable) {
    m_pm.setEnabled(DMNCTL_INPUT_PDML_NAME,      enable);
    m_pm.setEnabled(SSL_CHECKBOX_PDML_NAME,      enable);
    m_pm.setEnabled(PORT_INPUT_PDML_NAME,        enable);
    m_pm.setEnabled(VERIFY_BUTTON_PDML_NAME,     enable);
   }


  /**
  * Return local flag
  *
  * @return local
  *
  */

  public boolean isLocal() {
    return m_local;
  }

  /**
  * Set local flag
  *
  * @param local
  *
  */

  public void setLocal(boolean local) {
    m_local = local;
  }


  /**
  * Return connection in progress flag
  *
  * @return bConnectionInProgress
  *
  */

  public boolean isConnectionInProgress() {
    return m_bCnnInProg;
  }

  /**
  * Set connection in progress flag
  *
  * @param bConnectionInProgress
  *
  */

  public void setConnectionInProgress(boolean bConnectionInProgress) {
    m_bCnnInProg = bConnectionInProgress;
  }


  /**
  * Return EimDomainContext
  *
  * @return EimDomainContext
  *
  */

  public EimDomainContext getDomainContext() {
    return m_dmnCtx;
  }

  /**
  * Return EimServices
  *
  * @return EimServices
  *
  */

  public EimServices getEimServices() {
    return m_eims;
  }

  /**
  * Return Eim Url
  *
  * @return EimUrl
  *
  */

  public String getEimUrl() {
    return m_url;
  }


  /**
  * Set EimDomainContext for this bean - used when establishing a new connection for this domain.
  *
  * @param   EimDomainContext to use
  *
  */

  public void setDomainContext(EimDomainContext dc) {
    m_dmnCtx = dc;
  }


  /**
  * Get EIM Domain Version
  *
  * @return domain version
  *
  */

  public int getDomainVersion() {

    // Get domain version for current domain
    return m_eims.getEimDomainVersion(m_url);

  }


  /**
  * Get EIM API Version
  *
  * @return API version
  *
  */

  public int getEimApiVersion() {

    // Get EIM API version
    return m_eims.getEimApiVersion();

  }


  /**
  * Verify change
  *
  */

  protected void setEimVerifyObject(boolean sayIfOk) throws IllegalUserDataException {

    // Calculate a URL for the domain set in the context
    String tmpUrl0 = "";
    // tmpUrl0 stays empty when there is no context or its URL does not parse. In that case it can
    // only match an empty tmpUrl1. Both URLs leave out the domain name and parent DN, so only
    // controller, port and SSL are compared, ignoring case.
    if (m_dmnCtx != null) {
      try {
        EimUrl url = new EimUrl(m_dmnCtx.getDomainUrl());
        tmpUrl0 = EimUrl.createUrl(null, null,
                                   url.getDomainControllerName(),
                                   url.getPortString(),
                                   url.isSecureConnection());
      } catch (EimIllegalValueException e) {
      }
    }

    // Build url of domain we are attempting to verify
    String tmpUrl1 = EimUrl.createUrl(null, null,
                                      m_sDomainController,
                                      m_sPort,
                                      m_bUseSSL);
    
    // If new URL is same as context, just use it rather than recreating an object
    if (!tmpUrl0.equalsIgnoreCase(tmpUrl1)) {
      
      // If the prior URL does not match or verify object does not exist then create
      // new verify object, connection properties are set for use by EimVerify class
      if ((!m_vfyUrl.equalsIgnoreCase(tmpUrl1)) ||
          (m_vfy == null)) {

        // Create new domain object
        m_vfy = m_eims.createEimVerify(tmpUrl1, sayIfOk, m_vfyDmnPref, m_pm.getWindow());

      }
      
    }
    else {

      // Use domain context object
      m_vfy = m_eims.createEimVerify(m_dmnCtx, m_pm.getWindow());
      
    }
    // On a failed creation the saved URL and preferences are left as they were, so the next call
    // tries again.
    if (m_vfy == null) return;

    // Save values ok to use saved object
    m_vfyUrl     = tmpUrl1;
    // These preferences are passed back into the next createEimVerify for a different URL.
    m_vfyDmnPref = m_vfy.getEimDomainPreferences();

  }


  /**
  * Display data properties panel
  *
  * @return PanelManager if successful
  *
  */

  public PanelManager getPropertyPage() throws DisplayManagerException {
    load();
    PanelManager pm = super.getPropertyPage();
    // The snapshot is taken after loading so that restorePanelData() reverts to the values the
    // page opened with.
    savePanelData();
    return pm;
  }


  /**
  * Attempt a re-connection to domain
  *
  */

  private void reconnect() {

    // The wait is set even when the user declines, so save() still sleeps.
    m_reconnectWait = 5000;

    // Close the old connection and ask if they want to connect
    m_eims.closeCachedDomainContext(m_dmnCtx);
    // The old context is dropped before the user is asked. If they answer no, m_dmnCtx stays null,
    // and later saves will not try to reconnect.
    m_dmnCtx = null;
    String cnnmsg = EimGuiRes.getString("eim.msg.CnnReconnectInq");
    if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), cnnmsg,
                                           EimGuiRes.getString("eim.str.MsgTitle"),
                                           3,
                                           EimGuiRes.yesOrNo(), EimGuiRes.yes()) == EimGuiRes.yes()) {
      m_dmnCtx = m_eims.createDomainContext(m_url, true, m_dmnPref, m_pm.getWindow());
    }

  }


  /**
  * Save current values
  *
  */

  private void savePanelData() {

    m_sDomainController_Sav = m_sDomainController;
    m_bUseSSL_Sav           = m_bUseSSL;
    m_sPort_Sav             = m_sPort;
    m_sSslPort_Sav          = m_sSslPort;
    m_sNonSslPort_Sav       = m_sNonSslPort;
    
  }


  /**
  * Restore current values
  *
  */

  public void restorePanelData() {

    m_sDomainController = m_sDomainController_Sav;
    m_bUseSSL           = m_bUseSSL_Sav;
    m_sPort             = m_sPort_Sav;
    m_sSslPort          = m_sSslPort_Sav;
    m_sNonSslPort       = m_sNonSslPort_Sav;
    
  }


  /**
  * Display PropertySheetManager for the domain basic data.
  *
  * @param   owner frame
  *
  */

  public void displayProperties(Frame primaryFrame) {

    //  Create PropertySheetManager
    if (m_psm == null) {
      DataBean[] dbs = {this};
      try {
        if (primaryFrame !=null) {
          m_psm = new PropertySheetManager("com.ibm.eim.ui.EimGui", "EIMADM_DMNPROP", dbs, primaryFrame);
        }
        else {
          m_psm = new PropertySheetManager("com.ibm.eim.ui.EimGui", "EIMADM_DMNPROP", dbs);
        }
        String msg = MessageFormat.format(EimGuiRes.getString("eim.str.DmnPropTitle"),
                                          new Object[] {m_sDomain});
        m_psm.setTitle(msg);
      }
      catch (DisplayManagerException e) {
        // Left null so the next call tries to create the sheet again.
        m_psm = null;
      }
    }

    //  Display it
    if (m_psm != null) {
      // The panel manager is fetched on every display, before load() and setPanelHandlers().
      m_pm = (PanelManager)m_psm.getDelegateManager(PANEL_PDML_NAME);
      load();
      setPanelHandlers();
      m_psm.setVisible(true);
    }

  }


  /**
  * cacheDomainDataBean
  *
  *
  * @param   systemName
  * @param   EimDomainDataBean
  *
  */

  public static void cacheDomainDataBean(String system, EimDomainDataBean dmnBean) {

    // If domain bean is null just return
    if (dmnBean == null) return;

    // Build key
    String key = system.toUpperCase() + dmnBean.getEimUrl().toUpperCase();

    // Cache it
    dmnBeanCache.put(key, dmnBean);

  }


  /**
  * getCachedDomainDataBean
  *
  *
  * @param   systemName
  * @param   EimDomain URL
  *
  */


  public static EimDomainDataBean getCachedDomainDataBean(String system, String url) {

    // Build key
    String key = system.toUpperCase() + url.toUpperCase();

    // Look it up
    return (EimDomainDataBean)dmnBeanCache.get(key);

  }


  /**
  * removeCachedDomainDataBean
  *
  * Remove the specified DataBean from cache
  *
  * @param   systemName
  * @param   EimDomain URL
  *
  */

  public static void removeCachedDomainDataBean(String system, String url) {

       // Build key
    String key = system.toUpperCase() + url.toUpperCase();

    // Remove it
    dmnBeanCache.remove(key);

  }


}
