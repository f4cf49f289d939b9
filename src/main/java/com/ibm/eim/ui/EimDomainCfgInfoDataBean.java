package com.ibm.eim.ui;

import com.ibm.eim.apis.EimAuthenticationException;
import com.ibm.eim.apis.EimCommunicationException;
import com.ibm.eim.apis.EimControllerContext;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimObjectNotFoundException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.apis.EimVerify;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Base class for collecting EIM domain information.
 * @see  com.ibm.ui.framework.swing.DataBean
 */
public class EimDomainCfgInfoDataBean implements DataBean
{

// Instance Variables - these are declared with protected qualifiers to allow subclasses to access them.

  protected String   m_sDomain;
  /**
   * Holds either a ChoiceDescriptor from m_cdDomainParentDn or a normalized DN string.
   */
  protected Object   m_oDomainParentDn; //state variable refers to the selection in the panel
  protected ChoiceDescriptor[] m_cdDomainParentDn;
  protected String   m_sDomainController;
  protected boolean  m_bUseSSL;
  /**
   * m_sPort is the value shown in the field; the SSL and non-SSL slots remember the last port used
   * in each mode. 389 and 636 are the standard LDAP and LDAPS ports.
   */
  protected String   m_sPort = Integer.toString( 389 );
  protected String   m_sSslPort = Integer.toString( 636 );
  protected String   m_sNonSslPort = Integer.toString( 389 );
  protected PanelManager m_pm = null;
  /**
   * Starts at 0, which is neither ItemEvent.SELECTED nor DESELECTED, so the first checkbox event
   * is always processed; a repeated event with the same state is ignored so the remembered ports
   * are not overwritten twice.
   */
  protected int m_lastSSlChg = 0;
  protected JCheckBox m_SslCheckbox;
  protected SslCheckBoxListener m_SslCheckBoxListener = null;
  protected VerifyButtonHandler m_VerifyButtonHandler = null;
  protected BrowseDmnButtonHandler m_BrowseDmnButtonHandler = null;
  protected EimServices m_eims; 
  protected EimBrowseDomainDataBean m_BrowseDmnBean = null;

  /**
   * Shared by all instances and compared by identity, so it must stay a single static object.
   */
  protected static final ChoiceDescriptor m_cdNone =
           new ChoiceDescriptor("None", EimGuiRes.getString("eim.str.None"));

  protected EimControllerContext m_ctlCtx = null;
  protected EimDomainContext m_dmnCtx = null;
  protected EimVerify m_vfy = null;
  protected String m_vfyUrl = "";
  protected EimDomainPreferences m_vfyDmnPref = null;

  //panel member names
  protected String PANEL_PDML_NAME = "";
  /**
   * These names are used to find, enable and refresh the panel components, so they must match the
   * PDML panel before a panel manager is set.
   */
  protected String DMN_INPUT_PDML_NAME = "";
  protected String DMN_BROWSE_BUTTON_PDML_NAME = "";
  protected String PARENTDN_INPUT_PDML_NAME  = "";
  protected String DMNCTL_INPUT_PDML_NAME = "";
  protected String SSL_CHECKBOX_PDML_NAME = "";
  protected String PORT_INPUT_PDML_NAME = "";
  protected String VERIFY_BUTTON_PDML_NAME = "";

// Constructors
  /**
   * Constructor for the domain config info panel. 
   * @param eims an initialized object of EimServices
   * @see com.ibm.ui.framework.swing.PanelManager
   * 
   */
  public EimDomainCfgInfoDataBean( EimServices eims ) {
    m_eims = eims;
  }

// Methods

  /**
   *Sets the DataBean's panel manager.
   */
  public void setPanelManager( PanelManager pm ) {
    m_pm = pm;
    setPanelHandlers();
  }

  /**
   Returns the domain name.
    @return domain name
    */
  public String getDomain() {

    // Every getter runs load first. In this class that rebuilds the choices and resets the parent
    // DN selection to None on each read.
    load();

    return m_sDomain;
  }

  /**
   Sets the domain name.
    */
  public void setDomain( String sDomain )
  {
    // Blank names are rejected, but a valid name is stored untrimmed.
    if ( sDomain == null || sDomain.trim().length() == 0 ) {
      throw new IllegalUserDataException( EimGuiRes.getString("eim.msg.DmnNameRqd"),
                                          EimGuiRes.getString("eim.str.CfgErrorTitle") );
    }

    m_sDomain = sDomain;
  }

  /**
   Returns the domain's parent DN's ChoiceDescriptor. This ChoiceDescriptor will
   be the same as one of the ChoiceDescriptor's in the array returned by
   getDomainParentDnChoices.
   @return domain's parent DN ChoiceDescriptor
   @see #getDomainParentDnChoices
   */
  public Object getDomainParentDn() {

    load();

    return m_oDomainParentDn;
  }

  /**
   Returns the domain's parent DN, or an empty string if none is selected.
   @return     domain's parent DN
   @see #load
   */
  public String getDomainParentDnString() {

    load();

    String sDn = null;

    // Checked first and by identity: m_cdNone is itself a ChoiceDescriptor, so the later branch
    // would otherwise return its "None" title instead of an empty string. Returns null when the
    // selection is null or of another type.
    if ( m_oDomainParentDn == m_cdNone ) { //  ChoiceDescriptor
      sDn = "";
    }
    else if ( m_oDomainParentDn instanceof String ) {
      sDn = (String)m_oDomainParentDn;
    }
    else if ( m_oDomainParentDn instanceof ChoiceDescriptor) {
      sDn = ((ChoiceDescriptor)m_oDomainParentDn).getTitle();
    }

    return sDn;
  }

  /**
   Sets the domain parent DN.
   @param oDomainParentDn domain parent DN
   @throws IllegalUserDataException if the Domain Parent Dn is reserved
   */
  public void setDomainParentDn( Object oDomainParentDn) {
    // If a dn is given set the state variable to the dn.
    // Otherwise set the state variable to the "None" ChoiceDescriptor.
    if ( oDomainParentDn instanceof String ) {
      String sDn = (String)oDomainParentDn;

      if ( sDn == null || sDn.trim().length() == 0) {
        // Set to [None] if no dn given (null or empty string).
        m_oDomainParentDn =
            m_cdDomainParentDn[m_cdDomainParentDn.length-1];
      }
      else {
        String sNormalizedDN;
        // The DN is normalized before the reserved check, so differently written forms of a
        // reserved DN are still rejected.
        try { sNormalizedDN = m_eims.normalizeDn( sDn ); }
        catch(IllegalUserDataException e) {
          e.setTitleBarText( EimGuiRes.getString("eim.str.CfgErrorTitle") );
          throw e;
        }
        if (m_eims.isDnReserved( sNormalizedDN ) ) {
          throw new IllegalUserDataException( EimGuiRes.getString("eim.msg.RsvDn"),
                                              EimGuiRes.getString("eim.str.CfgErrorTitle") );
        }
        m_oDomainParentDn = sNormalizedDN;
      }
    } // Dn given
    else {
      // A null argument is not a String, so it lands here and stores null.
      m_oDomainParentDn = oDomainParentDn;
    }
  }

  /**
   Returns the domain's parent DN choices.
   @return domain parent DN choices
   */
  public ChoiceDescriptor[] getDomainParentDnChoices() {

    load();

    return m_cdDomainParentDn;
  }

  /**
   Returns the domain controller.
   @return     domain controller
   */
  public String getDomainController() {

    load();

    return m_sDomainController;
  }

  /**
   Sets the domain controller.
   @param sDomainController the domain controller.
   */
  public void setDomainController( String sDomainController )
  {
   if ( sDomainController == null || 
        sDomainController.trim().length() == 0 ) 
   {
      throw new IllegalUserDataException( EimGuiRes.getString("eim.msg.DmnCtlRqd"),
                                          EimGuiRes.getString("eim.str.CfgErrorTitle") );
   } 
   else 
   {
      m_sDomainController = sDomainController;
   }
  }

  /**
   Determines whether SSL is to be used when communicating with the EIM directory.
   @return     <code>true</code> when SSL is to be used when communicating with the EIM directory,
   <code>false</code> otherwise.

   */
  public boolean isUseSSL() {
    return m_bUseSSL;
  }

  /**
   Set the state of SSL usage
   @param      useSSL <code>true</code> when SSL is to be used when communicating with the EIM directory,
   <code>false</code> otherwise.

   */
  public void setUseSSL( boolean useSSL ) {
    m_bUseSSL = useSSL;
  }

  /**
    Return the verify domain URL port number
    @return EIM domain controller port number
    */
  public String getPort() {
    load();
    return m_sPort;
  }

  /**
    Set the verify URL port number
   @param port EIM domain controller port number
   */
  public void setPort( String port ) {
    // Built up front so both a parse failure (including null) and an out-of-range value raise the
    // same message; the catch also rethrows the range error unchanged.
    IllegalUserDataException e = new IllegalUserDataException(
                                        EimGuiRes.getString("eim.msg.PortBad"),
                                        EimGuiRes.getString("eim.str.ErrorTitle") )  ;
    try {
      int iPort = Integer.parseInt( port );

      // Valid TCP ports are 1 to 65535; "0" and "65536" are rejected.
      if ( iPort < 1 || iPort > 65535 ) throw e;

      m_sPort = port;
      // Update the SslPort or NonSslPort based on the checkbox's state
      if ( m_bUseSSL ) {
        m_sSslPort = port;
      }
      else {
        m_sNonSslPort = port;
      }
    }
    catch(Exception ntfe) {
      throw e;
    }
  }

 /**
   Returns the capabilities. Not implemented.
   @return     the capabilities (null).
   */
  public Capabilities getCapabilities()
  {
    return null;
  }

 /**
   Verifies the changes.
   */
  public void verifyChanges()
  {
  }

 /**
   Saves changes. This method should be overridden in the
   extending class.
   */
  public void save()
  {

  }

  /**
  Loads this bean. Here it only resets the parent DN choices to "None".
  Override this method if you want to do something else (like connect to
  the domain and get the domain's DN).
  */
  public void load()
  {
    setParentDnChoices( null );
  }   //load

 /**
  * Returns the EimServices instance specified to the constructor.
  * 
  * @return the EimServices instance
  */
  public EimServices getEimServices()
  {
    return m_eims;
  }

  /**
  Constructs and initializes a property page based on the data from this
  data bean. You can override this method if you want to do
  something else.
  @return PanelManager for this bean.
  @throws DisplayManagerException
  */
  public PanelManager getPropertyPage() throws DisplayManagerException {

    // Create the panel manager

    DataBean[] dataBeans = { this };
    m_pm = new PanelManager( "com.ibm.eim.ui.EimGui", PANEL_PDML_NAME, dataBeans );

    // These are cleared so setPanelHandlers attaches the listeners to this new panel manager
    // rather than skipping them.
    m_SslCheckBoxListener = null;
    m_VerifyButtonHandler = null;
    m_BrowseDmnButtonHandler = null;
    setPanelHandlers();

    return m_pm;

  }


  /**
   * Enable or disable components in the PDML panel. 
   * 
   * @param bEnabled <code>true</code> to enable, <code>false</code> to disable.
   */
  public void enablePanelComponents(boolean bEnabled ) {

     // Requires a panel manager; it is null until setPanelManager or getPropertyPage runs.
     m_pm.setEnabled( this.DMN_INPUT_PDML_NAME, bEnabled);
     m_pm.setEnabled( this.DMN_BROWSE_BUTTON_PDML_NAME, bEnabled);
     m_pm.setEnabled( this.PARENTDN_INPUT_PDML_NAME, bEnabled);
     m_pm.setEnabled( this.DMNCTL_INPUT_PDML_NAME, bEnabled);
     m_pm.setEnabled( this.SSL_CHECKBOX_PDML_NAME, bEnabled);
     m_pm.setEnabled( this.PORT_INPUT_PDML_NAME, bEnabled);
     m_pm.setEnabled( this.VERIFY_BUTTON_PDML_NAME, bEnabled);

  } // enablePanelComponents


  // Sets the parentDN ChoiceDescriptor array, then sets the state parentDN value to point to the first entry.
  // If a parentDN is given, the array holds the parentDN followed by the "None" CD constant.
  // Otherwise the array holds only the "None" CD constant.
  // In the panel, the ChoiceList component is populated with the array.
  protected void setParentDnChoices( String sParentDn ) {

    if ( sParentDn != null ) {
      m_cdDomainParentDn = new ChoiceDescriptor[2];
      m_cdDomainParentDn[0] = new ChoiceDescriptor( sParentDn, sParentDn);
      m_cdDomainParentDn[1] = m_cdNone;
    }
    else {
      m_cdDomainParentDn = new ChoiceDescriptor[1];
      m_cdDomainParentDn[0] = m_cdNone;
    }

    // The first entry is the given DN when there is one, otherwise None.
    m_oDomainParentDn = m_cdDomainParentDn[0];
  }

  
  // Set up panel handlers for this panel 
  // - we need this function because the data bean
  // is created before the panel manager is created
  protected void setPanelHandlers() {

    // Each handler is attached only once per panel manager; getPropertyPage clears them so they
    // are registered again on a new manager. The component must be a JCheckBox.
    if ( m_SslCheckBoxListener == null && m_pm != null ) { 

      m_SslCheckbox = (JCheckBox)(m_pm.getComponent( SSL_CHECKBOX_PDML_NAME ));
      m_SslCheckBoxListener = new SslCheckBoxListener();
      m_SslCheckbox.addItemListener( m_SslCheckBoxListener );
    }

    if ( m_VerifyButtonHandler == null && m_pm != null ) { 
      m_VerifyButtonHandler = new VerifyButtonHandler( m_pm );
      m_pm.addActionListener( VERIFY_BUTTON_PDML_NAME,
	                            m_VerifyButtonHandler );
    }

    if ( m_BrowseDmnButtonHandler == null && m_pm != null ) {
      m_BrowseDmnButtonHandler = new BrowseDmnButtonHandler( m_pm );
      m_pm.addActionListener( DMN_BROWSE_BUTTON_PDML_NAME,
	                            m_BrowseDmnButtonHandler );
    }
  } //setPanelHandlers

  protected void processSSLCheckbox( Object eventSrc, int stateChg ) {

    if ( eventSrc != this.m_SslCheckbox ) return;
    // Without this guard a second SELECTED event would store the SSL port shown in the field as
    // the non-SSL port.
    if ( m_lastSSlChg == stateChg ) return;

    m_lastSSlChg = stateChg;

    // Set the current port number to either the SSL or the NonSSL port
    //  which ever was last remembered from this bean's state and 
    //  based on the current checkbox state.
    // Check the actual port number text field, which may hold
    //  changes not yet applied to this bean's state.
    String compPort = m_pm.getComponentText( this.PORT_INPUT_PDML_NAME );

    if ( stateChg == ItemEvent.SELECTED )
    {
      // Remember current NonSSL port number before swapping in the new one
      if ( compPort.trim().length() == 0 )
      {
        this.m_sNonSslPort = Integer.toString( 389 );
      }
      else
      {
        this.m_sNonSslPort = compPort;
      }

      compPort = this.m_sSslPort;
    }
    else   // UnSelected
    {
      // Remember current SSL port number before swapping in the new one
      if ( compPort.trim().length() == 0 )
      {
        this.m_sSslPort = Integer.toString( 636 );
      }
      else
      {
        this.m_sSslPort = compPort;
      }

      compPort = this.m_sNonSslPort;
    }

    // Change the PDML text field value to the remembered port
    this.m_sPort = compPort;
    // m_sPort must be set before the refresh, because the refresh redisplays the bean's port in
    // the field.
    m_pm.refreshComponent( PORT_INPUT_PDML_NAME );

  } // processSSLCheckbox

  protected void setEimVerify( EimVerify vfy ) {
    m_vfy = vfy;
  }

  protected void setEimVerifyObjectFromPanel( boolean bSetDmnPref ) throws IllegalUserDataException {

    // The cache key holds only controller, port and SSL, not the domain or parent DN, so a domain
    // change alone reuses the existing verify object. The comparison ignores case.
    String vfyUrl = EimUrl.createUrl( null, null, m_sDomainController, 
                                      m_sPort, m_bUseSSL );

    // m_vfy may have gotten set outside of the verify panel flow, so if it's null
    //  or the Url has changed then we need a new m_vfy
    if ( !m_vfyUrl.equalsIgnoreCase( vfyUrl ) || m_vfy == null ) {
      // The previous domain preferences are passed in so settings carry over to the new object.
      m_vfy = m_eims.createEimVerify( vfyUrl, bSetDmnPref, m_vfyDmnPref, m_pm.getWindow() );
    }

    // On failure m_vfyUrl and m_vfyDmnPref keep their old values, so the next call tries to create
    // the object again.
    if ( m_vfy == null ) return;

    m_vfyUrl = vfyUrl;
    m_vfyDmnPref = m_vfy.getEimDomainPreferences();

  }

  /**
    Public method to get the EimVerify object. The DC, port, and SSL property fields
    are on this panel, while the verify URL also gets the domain name and parent DN
    held by this bean.

  @param bSetDmnPref passed on when a new verify object has to be created.
  @return the verify object, or null if none could be created.
  */
  public EimVerify getEimVerifyObject( boolean bSetDmnPref ) 
  {
    setEimVerifyObjectFromPanel( bSetDmnPref );

    if ( m_vfy == null ) return null;

    String sDomain = getDomain();
    String sDn = this.getDomainParentDnString(); // If none, this is empty string

    // The cached object's URL lacks domain and parent DN, so it is replaced with the full URL
    // before being returned.
    String vfyUrl = EimUrl.createUrl( sDomain, sDn,
                                        m_sDomainController, m_sPort, m_bUseSSL );

    m_vfy.setLdapUrl( vfyUrl );

    return m_vfy;
  } // getEimVerifyObject

  // This creates an EimVerify object from the panel's fields
  protected void browseDomains() {

    try {
      m_pm.setWaitCursor( true );

      // Make sure the current fields are applied before the operation
      m_pm.applyChanges( this.DMNCTL_INPUT_PDML_NAME );
      m_pm.applyChanges( this.SSL_CHECKBOX_PDML_NAME );
      m_pm.applyChanges( this.PORT_INPUT_PDML_NAME );


      this.setEimVerifyObjectFromPanel( true );

      if ( m_vfy == null ) return; 
      String vfyUrl = EimUrl.createUrl( null, null,
                                        m_sDomainController, m_sPort, m_bUseSSL );
      m_vfy.setLdapUrl( vfyUrl );

      m_ctlCtx = m_vfy.getEimControllerContext();
      
      m_BrowseDmnBean = new EimBrowseDomainDataBean( m_eims, m_pm.getWindow() );
      m_BrowseDmnBean.browse( m_ctlCtx );

      String sDmn = m_BrowseDmnBean.getDomain();
      if ( sDmn != null ) {
        // Assigned directly, without the blank-name check in setDomain; only a non-null result is
        // taken.
        this.m_sDomain = sDmn;
        String pdn = m_BrowseDmnBean.getParentDn();
        if ( pdn == null || pdn.trim().length() == 0 ) pdn = "";
        // An empty parent DN selects the None entry.
        setDomainParentDn( pdn );
        m_pm.refreshComponent( this.DMN_INPUT_PDML_NAME );
        m_pm.refreshComponent( this.PARENTDN_INPUT_PDML_NAME );
      }
    }
    catch ( IllegalUserDataException iude ) {
      MessageBoxDialog.showMessageDialog( m_pm.getWindow(),
                                          iude.getMessage(),
                          EimGuiRes.getString("eim.str.ErrorTitle"),
                          JOptionPane.WARNING_MESSAGE, false );
      // Focus goes to the component that rejected the input, or to the Browse button when none is
      // named.
      Component comp=iude.getComponent();
      if ( comp != null ) {
        comp.requestFocus();
      }
      else {
          m_pm.getComponent( this.DMN_BROWSE_BUTTON_PDML_NAME ).requestFocus();
      }
    }
    catch ( EimAuthenticationException authExc ) {
      String sErrMsg = EimGuiRes.getString("eim.msg.VfyDmnCtlFailed") + "  " +
        authExc.getMessage();

      MessageBoxDialog.showMessageDialog( m_pm.getWindow(),
        sErrMsg, EimGuiRes.getString("eim.str.ErrorTitle"), JOptionPane.WARNING_MESSAGE, false );

      // Discarding the verify object forces a new one on the next browse or verify.
      m_vfy = null;
    }
    catch ( EimException eimExc ) {
      MessageBoxDialog.showMessageDialog( m_pm.getWindow(),
        eimExc.getMessage(),
                          EimGuiRes.getString("eim.str.ErrorTitle"), JOptionPane.WARNING_MESSAGE, false );
      m_vfy = null;
    }
    finally {
      m_pm.setWaitCursor( false );
    }

  } // browseDomains

  // This creates an EimVerify object from the panel's fields and verifies the connection
  protected void verifyCnn() {

    try {
      m_pm.setWaitCursor( true );

      // Make sure the current fields are applied before the operation
      m_pm.applyChanges();


      this.setEimVerifyObjectFromPanel( true );

      if ( m_vfy == null ) return; 

      String vfyUrl = EimUrl.createUrl( getDomain(),
                                        getDomainParentDnString(),
                                        m_sDomainController, m_sPort, m_bUseSSL );

      m_vfy.setLdapUrl( vfyUrl );

      m_vfy.verifyConnection();

      // A domain that is not found gives the same message here as EimObjectNotFoundException does
      // below.
      if ( !m_vfy.verifyDomain() ) {
        Object[] oArgs = { this.m_sDomain, this.m_sDomainController };
        String sMsg =
          MessageFormat.format( EimGuiRes.getString("eim.msg.VfyBadDomain"),oArgs );

        MessageBoxDialog.showMessageDialog( m_pm.getWindow(), sMsg,
          EimGuiRes.getString("eim.str.MsgTitle"), JOptionPane.WARNING_MESSAGE, false );

        return;
      }

      // A false result suppresses the success message.
      if ( !this.verifyAdditionalInfo() ) return;

      MessageBoxDialog.showMessageDialog( m_pm.getWindow(),
        EimGuiRes.getString("eim.msg.VfyCnnSuccess"),
          EimGuiRes.getString("eim.str.MsgTitle"), JOptionPane.PLAIN_MESSAGE, false );
    }
    catch ( IllegalUserDataException iude ) {
      MessageBoxDialog.showMessageDialog( m_pm.getWindow(),
                                          iude.getMessage(),
      EimGuiRes.getString("eim.str.ErrorTitle"), JOptionPane.WARNING_MESSAGE, false );
      Component comp=iude.getComponent();
      if ( comp != null ) {
        comp.requestFocus();
      }
      else {
          m_pm.getComponent( this.VERIFY_BUTTON_PDML_NAME ).requestFocus();
      }
    }
    catch ( EimException eimExc ) {

      String sErrMsg = eimExc.getMessage();
      if ( eimExc instanceof EimObjectNotFoundException ) {
        Object[] oArgs = { this.m_sDomain, this.m_sDomainController };
        sErrMsg =
          MessageFormat.format( EimGuiRes.getString("eim.msg.VfyBadDomain"),oArgs );
      }
      if ( eimExc instanceof EimAuthenticationException ||
           eimExc instanceof EimCommunicationException )
      {
        sErrMsg = EimGuiRes.getString("eim.msg.VfyDmnCtlFailed") + "  " +
          sErrMsg;
        // The verify object itself is kept, but clearing the URL makes the next
        // setEimVerifyObjectFromPanel create a new one.
        m_vfyUrl = "";  //set to an empty so the eimVfy object will get created again
      }
      
      MessageBoxDialog.showMessageDialog( m_pm.getWindow(),
        sErrMsg, EimGuiRes.getString("eim.str.ErrorTitle"), JOptionPane.WARNING_MESSAGE, false );
    }
    finally {
      m_pm.setWaitCursor( false );
    }

  } // verifyCnn

    /**
     * Perform additional verification checks. This method must be overridden
     * in extending classes.
     *
     * @return true iff the additional verification checks are successful.
     */
  protected boolean verifyAdditionalInfo()
    throws EimException
  {
    // This method must be overridden in extending classes and is a
    // no-op here because there are no additional checks to be made.

    return true;
  } // verifyAdditionalInfo

  /**
    * Internal class used for processing the SSL checkbox and updating
    * the port specified text component. 
    */
  protected class SslCheckBoxListener implements ItemListener {
    public void itemStateChanged( ItemEvent ie )
    {
      ItemSelectable eventSrc = ie.getItemSelectable();
      int stateChg = ie.getStateChange(); 

      processSSLCheckbox( eventSrc, stateChg );

    }
  } //SslCheckboxListener

  /**
    * Handler for the Verify button. 
    */
  protected class VerifyButtonHandler extends EventHandler
                                    implements ActionListener
  {
    public VerifyButtonHandler( PanelManager pm ) {
      super( pm );
    }
    public void actionPerformed( ActionEvent a )
    {
      verifyCnn();

    }
  } // VerifyButtonHandler

  /**       
    * Handler for the Browse button. 
    */       
  protected class BrowseDmnButtonHandler extends EventHandler
                                    implements ActionListener
  {
    public BrowseDmnButtonHandler( PanelManager pm ) {
      super( pm );
    }
    public void actionPerformed( ActionEvent a )
    {
      browseDomains();

    }
  } // BrowseDmnButtonHandler

protected static String getCopyright()
{
  return "(C)Copyright Sample Software Ltd. 2001, 2005";
}

} //EimDomainCfgInfoDataBean
