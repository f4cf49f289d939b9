package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.UIServicesException;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimServices;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration;

import java.awt.Frame;

/**
 * Defines a folder that contains all the Domain Management Folders (Expandable)
 */
public class EimDmnMgmtList extends EimList {
	
	//////////////////////////////////////
	// Instance variables
	//////////////////////////////////////
	
	private EimServices m_eims = null;
	private AS400 m_as400;
	
	/**
	 * Local system domain DN.
	 */
	private String m_lclSysDmnDn = null;
	
	// System name
	private String m_sysName = null;
	
	private static String m_nameStatic = EimAdminRes.getString("sy.str.DmnMgmtFolderName");
	
	private static String m_descStatic = EimAdminRes.getString("sy.str.DmnMgmtFolderDesc");
	
	private static UIServices m_uis = new UIServices();
	
	/**
	 * Does the user have *SECADM special authority
	 */
	private boolean m_bSecadm = false;
	
	/**
	 * Has authorization already been retrieved?
	 */
	private boolean m_bAuthRetrieved = false;

    private ObjectName m_objectName = null;

	//////////////////////////////////////
	// Methods
	//////////////////////////////////////
	
	/**
	 * Constructor.
	 */
	public EimDmnMgmtList()
	{
		// Normal behavior
	}


	/**
	 * Constructor.
	 * @param as400		The as400 system.
	 */
	public EimDmnMgmtList(AS400 as400)
	{
		super(as400);
		m_as400 = as400;
		m_sysName = as400.getSystemName();

		setName(m_nameStatic);
		setDesc(m_descStatic);
		setType("EimDomainMgmt");
		setIconIndex(7);
		setImageFile("com/ibm/eim/ui/sy023.gif");
		setAttributes(0xA0000000);
	}		


	/**
	 * Loads the contents of the object list.
	 */
    public void load()
	{
		// Indicate everything loaded OK.
		setLoadSuccessful(true);
		
		// Check *SECADM
        if (!isAuthorized())
        {
            // If user not authorized, just return
            return;
        }

		// Setup the Services for later execution
		try
		{
			// Application classes
			Object[] objArray =	{ m_as400, m_uis };
				
			String _eimServicesClassName = EimISeriesServices.class.getName();

			m_eims = EimServices.createEimServices(_eimServicesClassName, objArray);
			
			EimiSeriesSystemConfiguration cfg = new EimiSeriesSystemConfiguration(m_as400);
			cfg.retrieveConfiguration();
			Trace.log(Trace.INFORMATION, "The configed ldap url is : "+cfg.getLdapUrl());
			if (cfg.isConfigured())
			{
			    EimUrl lclUrl = new EimUrl(cfg.getLdapUrl());
			    m_lclSysDmnDn = lclUrl.getDomainDn();
			}
			else
			{
			    m_lclSysDmnDn = null;
			}
		}
		catch (Exception e)
		{
			Trace.log(Trace.INFORMATION, "EimDmnMgmtList.load exception getting syscfg : "+e);
			// If the system configuration can't be retrieved then the local system
			// domain can not be determined.
			m_lclSysDmnDn = null;
		}
		
		
		// Get the saved preferences for domain management
		EimDmnMgmtPreferences pref = new EimDmnMgmtPreferences(m_sysName);
		String[] veruris = pref.getDomainManagementURLs();
		int lclSysDmnIdx = -1;
		if ((null != m_lclSysDmnDn) && (null != veruris))
		{
			for (int i = 0; i < veruris.length; ++i)
			{
				try 
				{
					String tempDmnDn = new EimUrl(veruris[i]).getDomainDn();
					if ( (tempDmnDn.equals(m_lclSysDmnDn)) || (tempDmnDn.equalsIgnoreCase(m_lclSysDmnDn)) )
					{
						lclSysDmnIdx = i;
						break;
					}
				}
				catch(Exception e){}
			}
		}

		// Create a EimDomainDataBean from the last stored preferences for Domain Management.
		EimDomainList dataBean = null;

		try
		{
			// Load/Create the local system domain.
			if (lclSysDmnIdx != -1)
			{
				dataBean = new EimDomainList(m_as400, getDomainBean(veruris[lclSysDmnIdx], true));
				getObjectList().addElement(dataBean);
			}
					
			// Load/Create the remaining domains.
			if (null != veruris)
			{
				for (int i = 0; i < veruris.length; ++i)
				{
					if (i == lclSysDmnIdx) continue; // local system dmn is already set.
					dataBean = new EimDomainList(m_as400, getDomainBean(veruris[i], false));
					getObjectList().addElement(dataBean);
				}
			}					
		}
		catch(Exception e)
		{
			setLoadSuccessful(false);
			Trace.log(Trace.ERROR, "EimDmnMgmtList: Exception Building a new EIM folder list : " , e);
		}
	}

	/**
	 * Retrieves the cached EimDomainDataBean, if it can be found.
	 * Otherwise, creates a new EimDomainDataBean, caching the
	 * new object for future retrieval.
	 * @param url url of domain to be retrieved.
	 * @param bLclSysDmn Whether this is the local system domain.
	 * @return Cached or newly create EimDomainDataBean object.
	 * @throws Exception.
	 */
	private EimDomainDataBean getDomainBean(String url, boolean bLclSysDmn) throws Exception
	{
		EimiSeriesDomainContext eimDmnCtx = null;
		EimDomainDataBean dmnBean = null;

		// Look for the list in the cache:
		dmnBean = EimDomainDataBean.getCachedDomainDataBean(m_as400.getSystemName(), url);
		eimDmnCtx = EimContextHelpers.getCachedDomainContext(m_as400, url);	

		// If EimDomainDataBean doesn't exist yet, create it
		if(dmnBean == null)
		{
			dmnBean = createDomainBean(url, eimDmnCtx, bLclSysDmn);
			EimDomainDataBean.cacheDomainDataBean(m_as400.getSystemName(), dmnBean);
		}
		
		dmnBean.setDomainContext(eimDmnCtx);
		dmnBean.setLocal(bLclSysDmn);
	
		return dmnBean;		
	}

	/**
	 * Creates a new EimDomainDataBean for the specified
	 * URL.
	 * @param url url of domain to be retrieved.
	 * @param dmnCtx the domain context.
	 * @param bLclSysDmn Whether this is the local system domain.
	 * @return Newly created EimDomainDataBean object.
	 * @throws Exception.
	 */
	private EimDomainDataBean createDomainBean(String url, EimDomainContext dmnCtx, boolean bLclSysDmn) throws Exception
	{
		EimDomainDataBean domainDataBean = null;

		try
		{
			if (null != dmnCtx)
			{
				domainDataBean = new EimDomainDataBean(dmnCtx, m_eims, bLclSysDmn);		
			}
			else
			{
				domainDataBean = new EimDomainDataBean(url, m_eims, bLclSysDmn);
			}
			
			Trace.log(Trace.INFORMATION, "EimDmnMgmtList.createDomainBean EimDomainDataBean = "+domainDataBean+" url : "+url);
		}
		catch(Exception e)
		{
			Trace.log(Trace.ERROR, "EimDmnMgmtList: Exception creating EimDomainDataBean : " , e);
			throw e;
		}

		return domainDataBean;
	}
    
    /**
     * Check the authority of the user to determine if the user has *SECADM special authority
     * @return boolean value indicating whether the user is authorized
     */
    private boolean isAuthorized()
    {
        boolean bOK = false;
        
        if (m_bAuthRetrieved) return m_bSecadm;
        
        try
        {
            bOK = m_uis.checkSpecialAuthority("*SECADM", m_as400.getSystemName());
            m_bAuthRetrieved = true;
            m_bSecadm = bOK;
        }
        // If the authority cannot be checked, treat the user as authorized
        catch(UIServicesException uise){return true;}

        return m_bSecadm;
    }
    
    /**
     * Displays the Add Domain dialog.
     */
    private void addNewDomain(Frame ownerFrame)
    {
        EimAddDmnDataBean addNewBean = null;
        
        try
        {
            // Need to look up the system configuration before running the add domain dialog
            EimiSeriesSystemConfiguration cfg = new EimiSeriesSystemConfiguration(m_as400);
            cfg.retrieveConfiguration();
    
            addNewBean = new EimAddDmnDataBean(m_sysName, m_eims, cfg);
            addNewBean.display(ownerFrame);
        }
        catch (Exception e)
        {
            Trace.log(Trace.ERROR, "EimDmnMgmtList.addNewDomain() exception : "+e);
        }
    }
    
	
	/**
	 * Sets the object name of the container of this list.
	 */
	void setObjectName(ObjectName containerName)
	{
	    m_objectName = containerName;
	}

	
	private static String getCopyright()
	{
		return
			"(C)Copyright Example Vendor 2001, 2005"; 
	}
}
