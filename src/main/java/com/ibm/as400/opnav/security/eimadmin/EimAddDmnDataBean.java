package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimCachedSysConfig;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimDomainCfgInfoDataBean;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.eim.ui.EimServices;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Frame;
import java.text.MessageFormat;

/**
 * EimAddDmnDataBean
**/
public class EimAddDmnDataBean extends EimDomainCfgInfoDataBean
{
    private boolean m_bBeanLoaded = false;
    private EimSystemConfiguration  m_eimSysCfg = null;
    private EimDmnMgmtPreferences   m_pref = null;   
    private String                  m_sys = null;
    private String                  m_url = null;
    private boolean                 m_dmnAdded = false;
    
    
    /**
     * Constructor taking the system name.
     **/
    public EimAddDmnDataBean(String system, EimServices services)
    {
    	super(services);
    	m_sys = system;
    	m_eims = services;
        setComponentPdmlNames();
    }
    
    /**
     * Constructor taking an eimCachedConfig whose cached system configuration is used
     **/
  public EimAddDmnDataBean(String system, EimServices services, EimCachediSeriesConfig eimCachedConfig)
    {
    	super(services);
    	m_sys = system;
    	m_eims = services;  
    	try
    	{
    		m_eimSysCfg = EimCachedSysConfig.getCachedConfiguration(eimCachedConfig.getSystemName(), 2);
    	}
    	catch (Exception re)
    	{
    		// Config not cached
    	}
        setComponentPdmlNames();
    }     
    

    /**
     * Constructor
     **/
    public EimAddDmnDataBean(String system, EimServices services, EimSystemConfiguration eimSysCfg)
    {
    	super(services);
    	m_sys = system;
    	m_eims = services;  
    	m_eimSysCfg = eimSysCfg;
        setComponentPdmlNames();
    }    
    
    /**
     * @return Capabilities always null
     **/
    public Capabilities getCapabilities() 
    {
        return null;   
    }

    
    /**
     * Verify domain manage it is not duplicate
     **/
    public void verifyChanges()
    {
    	// Allow base class to verify if can
    	super.verifyChanges();
    	
    	// Get Ldap URL
        String parentDn = null;
        if (m_oDomainParentDn == m_cdNone)  // Check if none has been selected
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
    	m_url = EimUrl.createUrl(m_sDomain, parentDn, m_sDomainController, m_sPort, m_bUseSSL);  
    	
    	// Check if managed
    	try 
    	{
    		EimUrl url = new EimUrl(m_url);
    		String domainDn = url.getDomainDn();
    		if (m_pref.isDomainPreferenceExist(domainDn))
    		{
    			String containerName = EimAdminRes.getString("sy.str.None");    			
    			String cont = url.getDomainParentDn();
    			if (cont != null && cont.trim().length() != 0)
    			{
    				containerName = cont;
    			}
    			Object[] params = { m_sDomain, containerName };
    			String msg = MessageFormat.format(EimAdminRes.getString("sy.msg.DupManagedDmn"), params);
				IllegalUserDataException iude = new IllegalUserDataException(msg, EimAdminRes.getString("sy.str.CfgErrorTitle"));
    			iude.setComponent(m_pm.getComponent(DMN_INPUT_PDML_NAME));
    			throw iude;
    		}
    	} catch (EimIllegalValueException eimSysException)
    	{}
    }
 
    
    /**
     * Save the database changes
     **/
    public void save()
    {
    	EimUrl url = null;
    	
    	// Convert to EimUrl
    	try {
    	url = new EimUrl(m_url);
    	} catch (EimIllegalValueException eimSysException)
    	{}
    	
    	EimDomainPreferences dmnPref = new EimDomainPreferences(m_url);
    	m_pref.updateDomainPreferences(dmnPref);
    	m_dmnAdded = true;

    	String currentUrl = EimUrl.createUrl(null, null, m_sDomainController, m_sPort, m_bUseSSL);
    	if (m_vfyUrl.equalsIgnoreCase(currentUrl) && m_vfy != null)
    	{
    		EimDomainContext domainCtx = null;
    		try 
    		{
    			m_vfy.setLdapUrl(m_url);	// Changed ldap Url so set it
    			domainCtx = m_vfy.getEimDomainContext();
    			if (domainCtx != null && m_vfy.verifyDomain())
    			{
    				EimContextHelpers.cacheDomainContext(m_eims.getSystemName(), domainCtx);    	                        				
    			}
    		}catch (EimException eimException)
    			{
    				if (domainCtx != null)
    					domainCtx.close();
    			}
    	}
    }
    
    
    /**
     * Method to load the EimDmnMgmtPreferences that we'll put out changes into and read out current domains from
     **/
    public void load()
    {
    	if (m_bBeanLoaded) return;
 
    	// Call base class to load current domains
    	super.load();
    	
    	// Get the preferences object
        m_pref = new EimDmnMgmtPreferences(m_sys);
    	
    	// Fill in defaults from configuration 
    	primeFromSystemConfig();
    	
    	// Flag so we only come here once
    	m_bBeanLoaded = true;
    }    
    
    
    /**
	 * Method for client to access the m_dmnAdded member
	 **/
	public boolean isDomainAdded()
	{
		return m_dmnAdded;
	} 
    
	
	/**
	 * Set component names
	 **/
	protected void setComponentPdmlNames()
	{
        PANEL_PDML_NAME 		= "EIMADM_ADDDOMAIN_PANEL";
        DMN_INPUT_PDML_NAME 	= "AddDmn_Domain";
        DMN_BROWSE_BUTTON_PDML_NAME = "AddDmn_BrowseButton";
        PARENTDN_INPUT_PDML_NAME    = "AddDmn_ParentDn";
        DMNCTL_INPUT_PDML_NAME 	= "AddDmn_DmnCtl";
        SSL_CHECKBOX_PDML_NAME  = "AddDmn_SSLCheckbox";
        PORT_INPUT_PDML_NAME 	= "AddDmn_Port";
        VERIFY_BUTTON_PDML_NAME = "AddDmn_VerifyButton";	
	}
	

	/**
	 * Method that paints the Panel into the display frame passed
	 **/
    public void display(Frame frame) throws DisplayManagerException
    {
    	DataBean[] beans = { this };
    	if (frame != null)
    		m_pm = new PanelManager("com.ibm.as400.opnav.security.eimadmin.EimAdmin", PANEL_PDML_NAME, beans, frame);	// Launch panel
    	else 
    		m_pm = new PanelManager("com.ibm.as400.opnav.security.eimadmin.EimAdmin", PANEL_PDML_NAME, beans);	// Launch panel
        m_pm.setCaptionImageSrc(PANEL_PDML_NAME, "com/ibm/eim/ui/sy023.gif");
        Object[] params = { m_sys };
        String msg = MessageFormat.format(EimAdminRes.getString("sy.str.AddDmnTitle"), params);
        m_pm.setCaptionText(PANEL_PDML_NAME, msg);
        load();
        setPanelHandlers();
        m_dmnAdded = false;
        m_pm.setVisible(true);
    }
    
    
    /**
     * Load our member variables with values from system configuration only if 
     * configuration is available.  The domain controller, port and ssl setting are 
     * always primed; the domain name and parent dn only if the domain is not 
     * already managed.
     **/
    private void primeFromSystemConfig()
    {
    	// Get the default system configuration
    	if (m_eimSysCfg != null && m_eimSysCfg.isConfigured())
    	{
    		try
    		{  
    			// Use the EimUrl class to parse system controlling domain
    			EimUrl url = new EimUrl(m_eimSysCfg.getLdapUrl());
    			
    			// Set member defaults with host, port, and ssl
    			m_sDomainController = url.getDomainControllerName();
    			m_bUseSSL = url.isSecureConnection();
    			m_sPort = url.getPortString();
    			if (m_bUseSSL)
    				m_sSslPort = m_sPort;
    			else
    				m_sNonSslPort = m_sPort;   // Keep track for checkbox
    			
    			// If the default domain isn't already there then set last two fields
    			if (!m_pref.isDomainPreferenceExist(url.getDomainDn()))
    			{
    				m_sDomain = url.getDomainName();
    				super.setParentDnChoices(url.getDomainParentDn());
    			}
    		} catch (EimException ie)
    		{
    		// Can't parse domain so ignore it
    		}
    	}	 
    }

}
