package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimObjectNotFoundException;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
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

/**
 * This class is the data bean definition for the EIM configuration
 * domain properties panel.
 **/
public class EimCfgPropDmnDataBean extends EimDomainCfgInfoDataBean implements EimCfgPropertiesDataBean
{

  // Data members that hold user input data
  private boolean m_bEnableEim;
  private String m_sLocalRegistry;
  private String m_sLclKrbRegistry;
  private String m_sLclX509Registry;

  private boolean m_bBeanLoaded = false;
  private int m_lastEnableChg = 0;
  private JCheckBox m_EnableCheckbox;
  private EnableCheckBoxListener m_EnableCheckBoxListener = null;
  private BrowseRegButtonHandler m_BrowseRegButtonHandler = null;
  private EimCfgPropertiesDataBean m_beans[];
  private EimBrowseRegistryBean m_BrowseRegBean = null;
  private EimCachedSysConfig m_cfg = null;
  private EimSystemConfiguration   m_eimSysCfg = null;
  private EimDomainContext m_dmnCtx = null;
  private String  m_verifiedLclRegistry = "";
  private String  m_verifiedKrbRegistry = "";
  private String  m_verifiedX509Registry = "";
  private boolean m_bIsX509RegSupported = true;
  
  /**
   * Registry type filters used by the registry browse panels.  
   */
  private final EimRegistryType[] m_krbRegFilter  = { 
  		new EimRegistryType("1.3.18.0.2.33.3-caseExact"),
  		new EimRegistryType("1.3.18.0.2.33.4-caseIgnore")
  	};
  private final EimRegistryType[] m_X509Filter = {
  		new EimRegistryType("1.3.18.0.2.33.10-caseIgnore"),
  	};
  private boolean m_userAuthorized = true;

    // Constants from PDML
  protected final String LCLREG_INPUT_PDML_NAME = "EimCfg_LclReg";
  protected final String LCLREG_BROWSE_BUTTON_PDML_NAME = "EimCfg_LclRegBrowseButton";
  protected final String LCLKRBREG_INPUT_PDML_NAME = "EimCfg_DftKrbReg";
  protected final String LCLKRBREG_BROWSE_BUTTON_PDML_NAME = "EimCfg_KrbRegBrowseButton";
  protected final String LCLX509REG_INPUT_PDML_NAME = "EimCfg_DftX509Reg";
  protected final String LCLX509REG_BROWSE_BUTTON_PDML_NAME = "EimCfg_X509RegBrowseButton";
  protected final String ENABLE_CHECKBOX_PDML_NAME = "EimCfg_EnableCheckbox";

  protected final String VALUE_NONE = "*NONE";

/*!
 *------------------------------------------------------------------------------
 *
 * <!--METHOD-->
 *
 *    Constructs the bean for a cached system configuration.
 *
 * <!--ARGUMENTS-->
 *
 *           name:               description:
 *
 *    EimCachedSysConfig cfg      cached configuration whose properties
 *                                    are to be administered.
 *    EimServices  eims           services class associated with this panel
 *    boolean      user           true, if user is authorized for changes
 * 
 *------------------------------------------------------------------------------
 **/
  public EimCfgPropDmnDataBean( EimCachedSysConfig cfg, EimServices   eims, boolean      user )
  {
      super( eims ); 
      m_cfg  = cfg;
      m_eims = eims;
      m_userAuthorized = user;
      setComponentPdmlNames();
  }


/*!
 *------------------------------------------------------------------------------
 *  Construct given the system configuration to work with.
 * @param eimSysCfg
 * @param eims
 * @param user
 *------------------------------------------------------------------------------
 */
  public EimCfgPropDmnDataBean( EimSystemConfiguration eimSysCfg, EimServices eims, boolean user)
  {
    super(eims);
    m_eimSysCfg = eimSysCfg;
    m_eims = eims;
    m_userAuthorized = user;
    setComponentPdmlNames();
  }
  
    public void setPanelManager(PanelManager pm)
    { 
      super.setPanelManager(pm);     // set our and the superclass PM
      m_pm = pm;                     // we use our own ivar also ....
      setPanelHandlers();
    }

    public boolean isEnableEim()
    {
      load();
      return m_bEnableEim;
    }
    public void setEnableEim(boolean enableEim)
    {
      m_bEnableEim = enableEim;
    }

    public String getLocalRegistry()
    {
      load();
      return m_sLocalRegistry;
    }
    public void setLocalRegistry(String localRegistry)
    {
            if (localRegistry != null && localRegistry.trim().length() != 0)
      {
        m_sLocalRegistry = localRegistry;
      }
      else
      {
        String msg = EimGuiRes.getString("eim.msg.LclRegistryRqd"); 
        String title = EimGuiRes.getString("eim.str.CfgErrorTitle"); 
        throw new IllegalUserDataException( msg, title ); 
      }
    }

    public String getLclKrbRegistry()
    {
      load();
      return m_sLclKrbRegistry;
    }
    public void setLclKrbRegistry(String LclKrbRegistry)
    {
        m_sLclKrbRegistry = LclKrbRegistry;
    }
      
    public String getLclX509Registry()
    {
      load();
      return m_sLclX509Registry;
    }
    public void setLclX509Registry(String LclX509Registry)
    {
        m_sLclX509Registry = LclX509Registry;
    }
    
    public Capabilities getCapabilities()
    {
      return null;
    }


    public void verifyChanges()
    {
      super.verifyChanges();   
    }

    public void save()
    {
      m_eimSysCfg.setEnabled(m_bEnableEim);
      m_eimSysCfg.setLocalRegistry(m_sLocalRegistry); 
      
      // The kerberos and X.509 default registry parameters can specify the 
      //   special *NONE value to indicate they should be unset in the 
      //   configuration.  
      
      if ( isValueSet( m_sLclKrbRegistry ))
      {
    	  m_eimSysCfg.setKerberosRegistry( m_sLclKrbRegistry ); 
      }
      else
      {
    	  m_eimSysCfg.setKerberosRegistry ( VALUE_NONE );
      }
      
        if ( m_bIsX509RegSupported)
        {
          if ( isValueSet( m_sLclX509Registry ) )
            m_eimSysCfg.setX509Registry(m_sLclX509Registry);
          else
            m_eimSysCfg.setX509Registry(VALUE_NONE);
        }  
    
      String parentDn = null;

      if (m_oDomainParentDn == m_cdNone)
      {
        parentDn = null;
      }
      else if (m_oDomainParentDn instanceof String)
      {
        parentDn = (String)m_oDomainParentDn;
      }
      else if (m_oDomainParentDn instanceof ChoiceDescriptor)
      {
        parentDn = ((ChoiceDescriptor)m_oDomainParentDn).getTitle();
      }

      String ldapUrl = EimUrl.createUrl( m_sDomain,
                                         parentDn,
                                         m_sDomainController,
                                         m_sPort,
                                         m_bUseSSL );
      m_eimSysCfg.setLdapUrl(ldapUrl);
      String msg = null;
      try
      {
        m_eimSysCfg.changeConfiguration(); 
      }
      catch ( EimException e1 )
      {
            
            String errId = EimGuiRes.getString( "eim.msg.SetCfgError" );     
            // Add more specific error info                   
            msg = errId + "  " + e1.getMessage();             
        
            MessageBoxDialog.showMessageDialog(m_pm.getWindow(), 
                       msg,
                       EimGuiRes.getString("eim.str.ErrorTitle"), 
                       0, false);
      }
        
      // Update all UI panels with the new configuration details.
      m_eims.refreshAllUIPanels();		
      
    }

    public void load()
    {
      if ( m_bBeanLoaded )                 // Already loaded
        return;

      super.load();                        // Go load the superclass data

      m_bEnableEim = true;                 // set the defaults for all
      m_sLocalRegistry = "";
      m_sLclKrbRegistry = "";
      m_sLclX509Registry = "";

      //  Construct the set of data beans associated with this panel.
      if (m_beans == null)
      {
        m_beans = new EimCfgPropertiesDataBean[] {this};
      }

      loadEimConfiguration();                    // Go load config data
      m_bBeanLoaded = true;                // toggle the bean loaded flag
    }

    protected void setComponentPdmlNames()
    {
      PANEL_PDML_NAME       = "EIMADM_EIMCFGDMNPROP_PANEL";
      DMN_INPUT_PDML_NAME       = "EimCfg_Domain";
      DMN_BROWSE_BUTTON_PDML_NAME = "EimCfg_DmnBrowseButton";
      PARENTDN_INPUT_PDML_NAME  = "EimCfg_ParentDn";
      DMNCTL_INPUT_PDML_NAME    = "EimCfg_DmnCtl";
      SSL_CHECKBOX_PDML_NAME    = "EimCfg_SSLCheckbox";
      PORT_INPUT_PDML_NAME      = "EimCfg_Port";
      VERIFY_BUTTON_PDML_NAME   = "EimCfg_VerifyButton";
    }


    public PanelManager getPropertyPage()
      throws DisplayManagerException
    {
      load();                              // Load the data, just in case

      super.getPropertyPage();             // Go save the superclass PM, too

      m_pm.setCaptionImageSrc(PANEL_PDML_NAME, 
                             "com/ibm/eim/ui/sy021.gif");          

      return m_pm;
    }

  public void enablePanelComponents(boolean enable)
  {
    super.enablePanelComponents(enable);      // Go do the superclass components

  // Now do this panels components directly because they are unique to this panel.
    m_pm.setEnabled(LCLREG_INPUT_PDML_NAME, enable);
    m_pm.setEnabled(LCLREG_BROWSE_BUTTON_PDML_NAME, enable);
    m_pm.setEnabled(LCLKRBREG_INPUT_PDML_NAME, enable);
    m_pm.setEnabled(LCLKRBREG_BROWSE_BUTTON_PDML_NAME, enable);
    m_pm.setEnabled(LCLX509REG_INPUT_PDML_NAME, enable);
    m_pm.setEnabled(LCLX509REG_BROWSE_BUTTON_PDML_NAME, enable);
  }
    
/*!
 *------------------------------------------------------------------------------
 *
 * <!--METHOD-->
 *
 *   Get configuration information.
 *
 *------------------------------------------------------------------------------
 **/
  private void loadEimConfiguration()
  {
    try
    {
      // Use EIM API to get the local configuration information
      //   into the instance data members for use by the GUI.  If
      //   any member is not found leave the default instance in place.
      
      // Use cached configuration object to maintain multiple system
      //   configuration data in the same JVM.
      if ( m_cfg != null )
      {
        m_eimSysCfg = EimCachedSysConfig.getCachedConfiguration( m_cfg.getSystemName(), 2);        
      }
            
      if (! m_eimSysCfg.isConfigured())
        return;             // never been configured, leave the defaults

      m_bIsX509RegSupported = m_eimSysCfg.isX509RegistrySupported();
      
      m_bEnableEim = m_eimSysCfg.isEnabled();
      
      String localReg = m_eimSysCfg.getLocalRegistry();
      if (isValueSet(localReg))
      {
                m_sLocalRegistry =  localReg;
      }

      String lclKrbReg = m_eimSysCfg.getKerberosRegistry();
      if (isValueSet(lclKrbReg))
      {
        m_sLclKrbRegistry = lclKrbReg;
      }

      String lclX509Reg = m_eimSysCfg.getX509Registry();
      if (isValueSet(lclX509Reg))
      {
              m_sLclX509Registry = lclX509Reg;
      }

      EimUrl url = new EimUrl(m_eimSysCfg.getLdapUrl());
             
      String domName = url.getDomainName();
      if (isValueSet(domName))
      {
              m_sDomain =  domName;
      }
	  
      String parentDn = url.getDomainParentDn();
      if (isValueSet(parentDn))
      {
        super.setParentDnChoices(parentDn);
      }

      String dmnCtl = url.getDomainControllerName();
      if (isValueSet(dmnCtl))
      {
              m_sDomainController = dmnCtl;
      }
              
      m_bUseSSL = url.isSecureConnection();
              
      m_sPort = url.getPortString();
      
      // set a port so that the port fields have a value 
      //    other than their default empty string state.
      if (m_bUseSSL)
        m_sSslPort = m_sPort;
      else
        m_sNonSslPort = m_sPort;
    }
    catch( EimException e1 )
    {
      // Use a MessageBoxDialog to notify user of err in this method  
      String intro = EimGuiRes.getString( "eim.msg.RtvCfgError" );     
      // Add more specific error info                   
      String msg = intro + "  " + e1.getMessage();             

      if (m_pm != null)
      {
        MessageBoxDialog.showMessageDialog(m_pm.getWindow(), 
                                           msg,
                                           EimGuiRes.getString("eim.str.ErrorTitle"), 
                                           0, 
                                           false);             
      }
      else
      {      // Trace instead in case this method is executed without a panel manager.
        EimTrace.log( 4, "EimCfgPropDmnDataBean", msg );    
      }


    }
  }

/*!
 *------------------------------------------------------------------------------
 *
 * <!--METHOD-->
 *
 *   Sets the array of associated data beans for this data bean.
 *
 * <!--ARGUMENTS-->
 *
 *           name:               description:
 *
 *    EimCfgPropertiesDataBean[] databeans     array of beans
 *
 * <!--PRECONDITIONS-->
 *
 *    Is intended to be used by the data bean which is "primary"
 *    in a group of collected data beans.
 *
 *------------------------------------------------------------------------------
 **/
  public void setDataBeans( EimCfgPropertiesDataBean[] databeans )
  {
    m_beans = databeans;

    // Given the beans, need to set the enabled states of their associated
    //   panels (enables could have changed this setting since our load).
    boolean enableFlag = true;
    if (m_bEnableEim && m_userAuthorized)
      enableFlag = true;
    else
      enableFlag = false;     // then disable panels

    for (int i=0; i < m_beans.length; i++)
    {
        m_beans[i].enablePanelComponents(enableFlag && m_userAuthorized);
    }
    
    // The enable checkbox stays enabled when the user is authorized,
    //    so that EIM can be enabled from a disabled state.
    if (! m_userAuthorized)
      m_pm.setEnabled(ENABLE_CHECKBOX_PDML_NAME, false);
      
  }
    
/*!
 *------------------------------------------------------------------------------
 *
 * <!--METHOD-->
 *
 *   Registers the listeners for the panel components, one time only.
 *
 *------------------------------------------------------------------------------
 **/
  protected void setPanelHandlers()
  {
    super.setPanelHandlers();                // To initialize our superclass, one time only
    
    // Set the listener for the EIM enabled checkbox change
    if (m_EnableCheckBoxListener == null && m_pm != null)     // check for one time only
    {
      m_EnableCheckbox = (JCheckBox) 
             m_pm.getComponent(ENABLE_CHECKBOX_PDML_NAME);
      m_EnableCheckBoxListener = new EnableCheckBoxListener();
      m_EnableCheckbox.addItemListener(m_EnableCheckBoxListener);
    }

      // set the listener for the browse buttons
    if (m_BrowseRegButtonHandler == null && m_pm != null)     // check for one time only
    {
      m_BrowseRegButtonHandler = new BrowseRegButtonHandler( m_pm ); 
          
      m_pm.addActionListener( LCLREG_BROWSE_BUTTON_PDML_NAME, 
                              m_BrowseRegButtonHandler);     // Add action listener
  
      m_pm.addActionListener( LCLKRBREG_BROWSE_BUTTON_PDML_NAME, 
                              m_BrowseRegButtonHandler);     // Add action listener
      
      if ( m_bIsX509RegSupported )     // register only if its supported by the platform
      {
        m_pm.addActionListener( LCLX509REG_BROWSE_BUTTON_PDML_NAME, 
                                m_BrowseRegButtonHandler);     // Add action listener        
      }
      
    }
    
    // If X.509 registries are NOT supported, the X.509 fields
    // are hidden, not disabled.
    
    if ( !m_bIsX509RegSupported)     // NOT supported? - then "hide"
    {
      m_pm.setShown( LCLX509REG_INPUT_PDML_NAME, false);
      m_pm.setShown( LCLX509REG_BROWSE_BUTTON_PDML_NAME, false); 
    }

  }

    
  /**
   * Invoke the registry browser for the local, kerberos or X.509 registries.
 * @param buttonName
 */
  private void browseRegistries(String buttonName)
  {
    try {
      // Changing cursor to wait state...
      m_pm.setWaitCursor( true );
      
      m_pm.applyChanges(DMN_INPUT_PDML_NAME);
      m_pm.applyChanges(PARENTDN_INPUT_PDML_NAME);
      m_pm.applyChanges(DMNCTL_INPUT_PDML_NAME);
      m_pm.applyChanges(SSL_CHECKBOX_PDML_NAME);
      m_pm.applyChanges(PORT_INPUT_PDML_NAME);
  
      setEimVerifyObjectFromPanel(true);                   
      if (m_vfy == null) return;
            
      // Set the ldap Url 
      String url = EimUrl.createUrl( getDomain(), 
                                     getDomainParentDnString(),
                                     m_sDomainController,
                                     m_sPort,
                                     m_bUseSSL);           
      m_vfy.setLdapUrl(url);
        
      // Obtain the domain context from the verify object.   
      m_dmnCtx = m_vfy.getEimDomainContext();
              
      // If unable to obtain a domain context now, let the 
      //   underlying objects, like the browse panel worry
      //   about presenting such info to the user.  
      if(m_dmnCtx == null) return; 
      
      // Given the domain context, instantiate the browse registry 
      //   panel to obtain a registry name from the user.
      EimRegistryType flt[] = m_eims.getLocalRegistryType();
      if (buttonName.equals(LCLKRBREG_BROWSE_BUTTON_PDML_NAME))
      {
        // Indicate to the User that only certain kerberos registries are supported
        //   in the panel that is brought up ..
        flt = m_krbRegFilter;
      }
      
      if (buttonName.equals(LCLX509REG_BROWSE_BUTTON_PDML_NAME))
      {
        // Indicate to the User that only certain X509 registries are supported
        //   in the panel that is brought up ..
        flt = m_X509Filter;
      }

      m_BrowseRegBean = new EimBrowseRegistryBean(m_eims, m_pm, false, flt, 0); 
      m_BrowseRegBean.browse(m_dmnCtx);

      // We assume only one registry name will be selected, but if
      // more are selected we will just choose the first element.
      String[] names = m_BrowseRegBean.getSelectedRegistryNames();
      if (names != null) 
      {
        if (buttonName.equals( LCLKRBREG_BROWSE_BUTTON_PDML_NAME )) 
        {
          m_sLclKrbRegistry = names[0];
          m_pm.refreshComponent(LCLKRBREG_INPUT_PDML_NAME);
          this.m_verifiedKrbRegistry = "";  // must re-verify registry
        }
        else if (buttonName.equals( LCLX509REG_BROWSE_BUTTON_PDML_NAME)) 
        {
                m_sLclX509Registry = names[0];
                m_pm.refreshComponent(LCLX509REG_INPUT_PDML_NAME);
          this.m_verifiedX509Registry = "";  // must re-verify registry
        }
        else 
        {
          m_sLocalRegistry = names[0];
          m_pm.refreshComponent(LCLREG_INPUT_PDML_NAME);
          this.m_verifiedLclRegistry = "";  // must re-verify registry
        }
      }
    } 
    catch (IllegalUserDataException e)   // Handle changes that fail validation triggers.
    {
      MessageBoxDialog.showMessageDialog( 
                     m_pm.getWindow(), e.getMessage(),
                     EimGuiRes.getString("eim.str.ErrorTitle"), 
                     0, false);
      Component comp = e.getComponent();
      if (comp != null)
      {
        comp.requestFocus();
      }
      else     // base the focus on the button pressed
      {
        if (buttonName.equals(
                    LCLKRBREG_BROWSE_BUTTON_PDML_NAME) )      // press button for kerberos 
        {
          comp = m_pm.getComponent(LCLKRBREG_INPUT_PDML_NAME);
          comp.requestFocus();
        }
        else if (buttonName.equals( 
                      LCLX509REG_BROWSE_BUTTON_PDML_NAME) )      // press button for X509 
        {
        	comp = m_pm.getComponent(LCLX509REG_INPUT_PDML_NAME);
          comp.requestFocus();
        }
        else      // pressed button for local registry
        {
          comp =  m_pm.getComponent(LCLREG_INPUT_PDML_NAME);
          comp.requestFocus();
        }
      }
    } 
    catch(EimException e) 
    {
      // In possession of EimException, show MessageBox.
      MessageBoxDialog.showMessageDialog( 
                     m_pm.getWindow(), e.getMessage(),
                     EimGuiRes.getString("eim.str.ErrorTitle"), 
                     0, false);
      m_vfy = null;
    }
    finally       // whatever happens close the dmn ctx and set cursor to not wait
    {
    	if ( null != m_dmnCtx ) {
    		m_dmnCtx.close();
    	}
    	m_pm.setWaitCursor( false );
    }
  }
    
/*!
 *------------------------------------------------------------------------------
 *
 * <!--METHOD-->
 *
 *   Verify additional configuration information for this tab panel.  Specifically,
 *   the local, kerberos and X.509 registry information is verified.
 *   <p>
 *   Each designated registry should exist in the current domain and
 *   support a registry type accepted for its field.  When it doesn't,
 *   the user is asked whether to continue anyway.
 *
 *------------------------------------------------------------------------------
 **/
  protected boolean verifyAdditionalInfo() throws EimException
  {
    boolean result = true;

    // go verify the local registry
    result = verifyLocalRegistry();
    
    if (result)
      result = verifyKerberosRegistry();
      
    if (result)
      result = verifyX509Registry();
    
    return result;
  }

  private boolean verifyLocalRegistry() throws EimException
  {
    boolean result = false;

    // If we have already verified this registry name, there is
    //   no need to verify it again.  This is done in order to 
    //   avoid having the same duplicate confirmation messages pop
    //   up multiple times.
    if (m_sLocalRegistry.equalsIgnoreCase( m_verifiedLclRegistry ))
    {
      result = true;     // already verified by replicating pass logic
      return result;
    }

    EimRegistryType eimType[] = m_eims.getLocalRegistryType(); 
    for (int i=0; i<eimType.length; i++)
    {
      try
      {
        result = m_vfy.verifyRegistry( m_sLocalRegistry, eimType[i].toString(), 0 );      
        if (result)
          break;
      } catch (EimObjectNotFoundException e)
      {
        // we want EimObjectNotFoundExceptions ignored here ... 
      } catch (EimException e)
      {
        // But pass any other Eim Exception on ...
        throw e;
      }
    }
    
    if ( !result )       // invalid registry name, issue confirmation
    { 
        Object[] args = { m_sLocalRegistry, getDomain() };
        String msg = EimGuiRes.getString( "eim.msg.VfyBadLclRegistry" );
        String msg_lr = MessageFormat.format( msg, args );
        Object yesNo = 
                MessageBoxDialog.showMessageDialog( m_pm.getWindow(), msg_lr,
                                                    EimGuiRes.getString("eim.str.WarningTitle"), 
                                                    3,                                  // type of dialog
                                                    EimGuiRes.yesOrNo(),                // choices
                                                    EimGuiRes.yes()                     // defaultValue
                                                    );
        if (yesNo == EimGuiRes.yes())        // was affirmative answer
        {
          // Save the verification and force continuation of the panel.
          m_verifiedLclRegistry = m_sLocalRegistry;
          result = true;
        }
        else       // not affirmative
        {
          // Just save the verification
          m_verifiedLclRegistry = "";
        }
    }

    return result;

  }

  private boolean verifyKerberosRegistry() throws EimException
  {
    boolean result = false;

    // If the Kerberos registry field is blank, 
    //    there is nothing to verify. 
    if (!isValueSet(m_sLclKrbRegistry))
    {
      m_verifiedKrbRegistry = "";
      result = true; 
      return result;
    }

    // If we have already verified this registry name, there is
    //   no need to verify it again.  This is done in order to 
    //   avoid having the same duplicate confirmation messages pop
    //   up multiple times.
    if (m_sLclKrbRegistry.equalsIgnoreCase( m_verifiedKrbRegistry ))
    {
      result = true;     // already verified by replicating pass logic
      return result;
    }

    // Try the case exact kerberos type first, then the case ignore one.
    try
    {
      result = m_vfy.verifyRegistry( m_sLclKrbRegistry, "1.3.18.0.2.33.3-caseExact", 0 );      
      if (!result)
        result = m_vfy.verifyRegistry( m_sLclKrbRegistry, "1.3.18.0.2.33.4-caseIgnore", 0 );
        
    } catch (EimObjectNotFoundException e)
    {
      // we want EimObjectNotFoundExceptions ignored here ... 
      result = false;
    } catch (EimException e)
    {
      // But pass any other Eim Exception on ...
      throw e;
    }

    if ( !result )       // invalid registry name, issue confirmation
    { 
        Object[] args = { m_sLclKrbRegistry, getDomain() };
        String msg = EimGuiRes.getString( "eim.msg.VfyBadKrbRegistry" );
        String msg_lr = MessageFormat.format( msg, args );
        Object yesNo = 
                MessageBoxDialog.showMessageDialog( m_pm.getWindow(), msg_lr,
                                                    EimGuiRes.getString("eim.str.WarningTitle"), 
                                                    3,                                  // type of dialog
                                                    EimGuiRes.yesOrNo(),                // choices
                                                    EimGuiRes.yes()                     // defaultValue
                                                    );
        if (yesNo == EimGuiRes.yes())        // was affirmative answer
        {
          // Save the verification and force continuation of the panel.
          m_verifiedKrbRegistry = m_sLclKrbRegistry;
          result = true;
        }
        else       // not affirmative
        {
          // Just save the verification
          m_verifiedKrbRegistry = "";
        }
    }

    return result;

  }
  
  private boolean verifyX509Registry()
  	throws EimException
  {
    boolean result = false;

    // If the X.509 registry field is blank, 
    //    there is nothing to verify. 
    if (!isValueSet(m_sLclX509Registry))
    {
      m_verifiedX509Registry = "";
      result = true; 
      return result;
    }

    // If we have already verified this registry name, there is
    //   no need to verify it again.  This is done in order to 
    //   avoid having the same duplicate confirmation messages pop
    //   up multiple times.
    if (m_sLclX509Registry.equalsIgnoreCase( m_verifiedX509Registry ))
    {
      result = true;     // already verified by replicating pass logic
      return result;
    }
    
    try
    {
      result = m_vfy.verifyRegistry( m_sLclX509Registry, "1.3.18.0.2.33.10-caseIgnore", 0 );
    } catch (EimObjectNotFoundException e)
    {
      // we want EimObjectNotFoundExceptions ignored here ... 
      result = false;
    } catch (EimException e)
    {
      // But pass any other Eim Exception on ...
      throw e;
    }

    if ( !result )       // invalid registry name, issue confirmation
    { 
        Object[] args = { m_sLclX509Registry, getDomain() };
        String msg = EimGuiRes.getString( "eim.msg.VfyBadX509Registry" );
        String msg_lr = MessageFormat.format( msg, args );
        Object yesNo = 
                MessageBoxDialog.showMessageDialog( m_pm.getWindow(), msg_lr,
                                                    EimGuiRes.getString("eim.str.WarningTitle"), 
                                                    3,                                  // type of dialog
                                                    EimGuiRes.yesOrNo(),                // choices
                                                    EimGuiRes.yes()                     // defaultValue
                                                    );
        if (yesNo == EimGuiRes.yes())        // was affirmative answer
        {
          // Save the verification and force continuation of the panel.
          m_verifiedX509Registry = m_sLclX509Registry;
          result = true;
        }
        else       // not affirmative
        {
          // Just save the verification
          m_verifiedX509Registry = "";
        }
    }

    return result;

  }

  /**
  *------------------------------------------------------------------------------
  *
  * <!--METHOD-->
  *
  *   Assess whether a field should be considered to have a
  *    value in it or not.
  *
  * <!--ARGUMENTS-->
  *
  *           name:               description:
  *
  *    String   fieldVal         value of the field
  *                                   OR
  *                              possibly *NONE
  * 
  * <!--RESULTS-->
  *
  *      method returns:             description:
  *    
  *      boolean                     true,  if the field should be considered to 
  *                                         have a value in it
  *                                        OR
  *                                         false if it is null, blank or *NONE
  * 
  *------------------------------------------------------------------------------
  **/
  private boolean isValueSet( String fieldVal )
  {
      boolean result = true;
      
      if ( (fieldVal == null)                  // no data spec'd
           || (fieldVal.trim().length() == 0) 
           || (fieldVal.equalsIgnoreCase( VALUE_NONE ))
         )
      {
          result = false;
      }
     
      return result;
  }



 /*!
  *---------------------------------------------------------------
  *
  * <!--METHOD-->
  *
  *   Implementation of ItemListener to handle the EIM enabled 
  *      checkbox.
  *   <p>
  *   This listener is necessary so that the other panels can 
  *      be notified when the checkbox is changed.  The data 
  *      instance variable m_bEnableEim does not get set upon a 
  *      change of the PDML state but it is used elsewhere as
  *      an indicator of the enabled state.
  *   <p>
  *---------------------------------------------------------------
  **/
  private class EnableCheckBoxListener implements ItemListener    
  {
    EnableCheckBoxListener()     // private constructor (default)
    {
    }

    public void itemStateChanged(ItemEvent e)
    {

      ItemSelectable selectable = e.getItemSelectable();
      int stateChge = e.getStateChange();    // key for enable value
      if (selectable == m_EnableCheckbox)
      {
        // First see if we need to take action
        if (m_lastEnableChg == stateChge)
          return;                   // no, no need for action ...

        m_lastEnableChg = stateChge;      // keep the last state change

        // Now work at the action
        boolean enableFlag = false;
        if (stateChge == ItemEvent.SELECTED)
          enableFlag = true;

        for (int i=0; i < m_beans.length; i++)
        {
            m_beans[i].enablePanelComponents(enableFlag && m_userAuthorized);
        }
      }
    }
  }

 /*!
  *---------------------------------------------------------------
  *
  * <!--METHOD-->
  *
  *   Implementation of ActionListener to handle the browse
  *      buttons for the local, kerberos and X.509 registry.
  *   <p>
  *   Launch a browse panel.  When the browse panel returns a 
  *      valid selection, rewrite the name into the textfield of
  *      the panel.
  *   <p>
  *---------------------------------------------------------------
  **/
 private class BrowseRegButtonHandler extends EventHandler implements ActionListener
 {
   public BrowseRegButtonHandler( PanelManager pm )     
   {
          super( pm );
   }

   /** 
  *---------------------------------------------------------------
  *
  * <!--METHOD-->
  *
  * Browses the registries for the button that was pressed.
  *
  *---------------------------------------------------------------
  */
   public void actionPerformed(ActionEvent event) 
   {
      if ( event.getSource() == m_pm.getComponent( LCLKRBREG_BROWSE_BUTTON_PDML_NAME ) ) 
             browseRegistries( LCLKRBREG_BROWSE_BUTTON_PDML_NAME );
      else if ( event.getSource() == m_pm.getComponent( LCLX509REG_BROWSE_BUTTON_PDML_NAME ) )
      	  browseRegistries( LCLX509REG_BROWSE_BUTTON_PDML_NAME );
          else
      	 browseRegistries( LCLREG_BROWSE_BUTTON_PDML_NAME );
    }
 } // end of class BrowseRegButtonHandler

}
