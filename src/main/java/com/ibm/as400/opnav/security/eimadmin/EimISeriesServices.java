package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.Product;
import com.ibm.as400.access.Trace;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.dirsrv.GldServerStatus;
import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.as400.opnav.ldaputil.GldDn;
import com.ibm.as400.opnav.ldaputil.GldDnFormatter;
import com.ibm.as400.opnav.ldaputil.GldException;
import com.ibm.as400.opnav.ldaputil.GldIfsBrowser;
import com.ibm.as400.opnav.security.util.SyPanelHelpers;
import com.ibm.eim.apis.EimControllerContext;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimVerify;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.eim.ui.EimGuiRes;
import com.ibm.eim.ui.EimServices;
import com.ibm.os400.eim.apis.EimiSeriesText;
import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;
import com.ibm.os400.eim.apis.QsyeimustbRc;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.IllegalUserDataException;

import java.awt.Frame;
import java.awt.Window;

/**
 * EimISeriesServices implements the EimServices interface with
 * iSeries Navigator specific code to provide support for Directory Server
 * start/stop functionality, Kerberos configuration retrieval, local directory
 * server detection and system name retrieval.
 **/

public class EimISeriesServices extends EimServices
{
	private AS400			m_as400 = null;
	private UIServices		m_uis = null;
    private boolean         m_CryptProdsRetrieved= false;
    private boolean         m_krbConfigured = false;
    private GldAs400KrbConfig m_400KrbCfg=null;
    private String          m_krbRealm=null;
    private String          m_krbKeytab=null;
    private String          m_sysName=null;
	private String 			m_usrName=null;
    private String          m_usrDn=null;
    private String          m_AdminDn=null;
    private GldDirSvrConfiguration m_LdapSvrCfg=null;

    private String          m_cachedSvr = "";
    private int             m_cachedPort = 0;
    private boolean         m_cachedLclFlag = false;

    private LocalServerIpConfig m_localServerIpConfig = null;
    
    private GldDnFormatter m_dnFormatter = new GldDnFormatter();
    
    private int             m_vrm = 328192;

    private String          m_sDmnVersUrlSav = "url";
    private int             m_iEimDomainVersion = -1;
    private int             m_iEimApiVersion = -1;
    
        // Cryptographic access provider products checked on releases before V5R4
    private static final String[] CRYPTO_PROD = {"5722AC3","5722AC2","5769AC3","5769AC2","5769AC1"};

//Use the following constants to determine if the eim api requested is known to be supported on the target system
//If the EIM API is newer than our constant, we will have to call an API to determine the host version
    private static final int EIM_API_V5R2_MAX_INDEX = 39;
    private static final int EIM_API_V5R3_MAX_INDEX = 49;
    private static final int EIM_API_V5R4_MAX_INDEX = 50;
        
	/**
	 * Initializes the instance of EimISeriesServices.
	 * @param params		An array containing the AS400 object and the UIServices.
	 **/
	public void initialize(Object[] params)
	{
		m_as400 = (AS400)params[0];
		m_uis = (UIServices)params[1];
       	m_sysName = SyPanelHelpers.toTitle ( m_as400.getSystemName() );
        try
        {
		  m_usrName = m_as400.getUserId();
        }
        catch(Exception e) { m_usrName = ""; }
        try
        {
          m_vrm = m_as400.getVRM();
        }
        catch(Exception e) { m_vrm = 328192; }
	}

	/**
	 * Starts the local directory server.
	 **/
	public void startLocalDirectoryServer()
	{
		startLocalDirectoryServer( null );
	}
	
	/**
	 * Starts the local directory server.  param frame is the Frame which will
	 * be used as for refreshing the UI.  If null, no refresh will be done.
	 **/
	public void startLocalDirectoryServer(Frame frame )
	{
		CommandCall cc = new CommandCall( m_as400 );
		String command = "QSYS/STRTCPSVR SERVER(*DIRSRV)";
		try {
			cc.run (command);
			if (m_uis != null && frame != null)
                m_uis.refreshList (frame, null);
		}  catch (Exception e ) {
			Trace.log ( Trace.WARNING, "Error running STRTCPSVR command : " + e );
		}
	}

  	/**
	 * Stops the local directory server.
	 **/
	public void stopLocalDirectoryServer()
	{
		stopLocalDirectoryServer( null );
	}

	/**
	 * Stops the local directory server.
	 * param frame is the Frame which will
	 * be used as for refreshing the UI.  If null, no refresh will be done.
	 **/
	public void stopLocalDirectoryServer(Frame frame)
	{
		CommandCall cc = new CommandCall( m_as400 );
		String command = "QSYS/ENDTCPSVR SERVER(*DIRSRV)";
		try {
			cc.run (command);
            if (m_uis != null && frame != null)
				m_uis.refreshList (frame, null);
		}  catch (Exception e ) {
			Trace.log ( Trace.WARNING, "Error running ENDTCPSVR command : " + e );
		}
	}

	/**
	 * Returns whether the specified host and port number are for the local directory server.
	 * The result of the last lookup is cached, which keeps us from doing back-to-back
	 * system round trips for the same lookup.
	 * @param host		The host name or IP address.
	 * @param port 		The port number.
	 * @return True if they are for the local directory server; false, otherwise.
	 **/
    public boolean isLocalDirectoryServer(String host, int port)
	{
        if (!host.equals(m_cachedSvr) || port != m_cachedPort)
        { 
            if (m_as400 == null)
            {
                Trace.log (Trace.WARNING, "EimISeriesServices.isLocalDirectoryServer : m_as400 is null!");
                return false;
            }

            if (m_localServerIpConfig == null)
            {
                m_localServerIpConfig = new LocalServerIpConfig(m_as400);
            }

            boolean cacheLclFlag = m_localServerIpConfig.isLocalDirectoryServer(host, port);
        
            m_cachedSvr = host;
            m_cachedPort = port;
            m_cachedLclFlag = cacheLclFlag;
            return cacheLclFlag;
        
        }

        return m_cachedLclFlag;
	}

	/**
	 * Returns a boolean value specifying whether or not the local directory server is started or not.
	 * @return True if the server is started; false, otherwise.
	 **/
	public boolean isLocalDirectoryServerStarted()
	{
        int status =  getServerStatus();
        // 3 and 5 are the started states
        if (status == 3  ||
            status == 5) return true;
        return false;
	}

    /**
     * Returns the server's status.
     **/
    private int getServerStatus()
    {
        return GldServerStatus.getCachedStatus(m_as400);
    }

	/**
	 * Returns a boolean specifying whether or not Kerberos is configured.
	 * @return True if Kerberos is configured; false, otherwise.
	 **/
	public boolean isKerberosConfigured()
	{
  
         if (m_CryptProdsRetrieved && m_400KrbCfg != null)
           return m_krbConfigured;

         m_krbConfigured = false;
         boolean prodsInstalled = false;
         Product prod = null;
           
        // V5R4 and later need no crypto product check.
        if (m_vrm >= 0x00050400)
          prodsInstalled = true;
        else
         {
         for (int i=0; i<CRYPTO_PROD.length; i++) 
         {
           try
           {
            prod = new Product (m_as400,CRYPTO_PROD[i],"*BASE", "*ONLY", "*CODE");   
            if (prod.isInstalled())
            {       
              prodsInstalled = true;
              break;
            }
           }
           catch (Exception e)
           {
            prodsInstalled = false;
            Trace.log(Trace.WARNING, "EIM - EimISeriesServices - Exception while retrieving Crypto prods : ", e);
           }
         }
         }

           if (!prodsInstalled)
            m_krbConfigured = prodsInstalled;
           else
           {
        		retrieveKerberosConfiguration();
   				if (m_400KrbCfg != null && (m_400KrbCfg.getDefaultKeytabFile() != null) 
                                          && (m_400KrbCfg.getDefaultRealm() != null))
                {
                   m_krbConfigured = true;
				}
   				else
                {
                   m_krbConfigured = false;
    			}
           }
           m_CryptProdsRetrieved = true;
	       return m_krbConfigured;
	}

  /**
	 * Retrieves EimLdapInstancePreference from the system preference
	 * and retrieves m_LdapSvrCfg if not previously retrieved.
	 **/
	private void retrieveLdapSvrConfiguration()
	{
       try {
         if (m_LdapSvrCfg == null)
         {
            EimLdapInstancePreference ldapInstPref = 
             new EimLdapInstancePreference(m_as400.getSystemName());
            String instanceName = ldapInstPref.getLdapInstanceName();

            if (instanceName != null && instanceName.length() > 0)
            {
               // instance mode
                m_LdapSvrCfg = new GldLdapInstance(m_as400);
               ((GldLdapInstance)m_LdapSvrCfg).setInstanceId(instanceName);
               m_LdapSvrCfg.retrieveConfiguration(10);
            }
            else
            {
               // classic mode
              m_LdapSvrCfg = new GldDirSvrConfiguration(m_as400);
               m_LdapSvrCfg.retrieveConfiguration(2);
            }
         }
        }
        catch(GldException ge) 
		{ Trace.log(Trace.ERROR, ge);
		  m_LdapSvrCfg = null;
		}
	}

	/**
	 * Retrieves GldAs400KrbConfig if not previously retrieved and
	 * sets m_krbKeytab and m_krbRealm to the values found in it.
	 **/
	private void retrieveKerberosConfiguration()
	{

		if (null == m_400KrbCfg)
		{
			m_400KrbCfg = new GldAs400KrbConfig (m_as400);
			try
			{   
                m_400KrbCfg.retrieveConfiguration();
			} catch (GldException e)
			  {
                m_400KrbCfg = null;
		      }
		}
		if (null != m_400KrbCfg)
		{
	        m_krbKeytab= m_400KrbCfg.getDefaultKeytabFile();
            m_krbRealm = m_400KrbCfg.getDefaultRealm();
		}
	}

	/**
	 * Returns the Kerberos keytab filename.
	 * @return The Kerberos keytab filename or null if it is not defined.
	 **/
	public String getKerberosKeytabFileName()
	{
		retrieveKerberosConfiguration();
		return m_krbKeytab;
	}

	/**
	 * Returns the Kerberos default realm.
	 * @return The Kerberos default realm or null if it is not defined.
	 **/
	public String getKerberosRealmName()
	{
		retrieveKerberosConfiguration();
		return m_krbRealm;
	}

  /**
	 * Interactively allows the user to browse for the Kerberos keytab file.
	 * @param taskmgr 	the user task manager of the parent UI
	 * @return The full keytab file name  or null.
	 **/
    public String browseKeytabFile(UserTaskManager taskmgr)
	{
        String name=null;
		try
    	{
   		 GldIfsBrowser ifsBrowse = new GldIfsBrowser( m_as400, taskmgr );
		 ifsBrowse.setTitle( EimAdminRes.getString("sy.str.KeytabBrowseTitle") );
		 name =  ifsBrowse.browse();
        }
		catch (Exception e)
        {
			  name = null;
			  Trace.log(Trace.WARNING, "EIM - EimISeriesServices - Exception while browsing keytab file " + e);
        }

        return name;
	}

  /**
	 * Validate a keytab file name.
	 * @param ifsName  full keytab path name
	 * @return true if the keytab file exists and is a valid file name   false otherwise.
	 **/
   public boolean isFileValid(String ifsName)
    {
        boolean bFile = true;

	    try
        {
            IFSFile file = new IFSFile(m_as400, ifsName);
            // Quick sanity check. Must have a full path.
            if (file.isAbsolute() == false) bFile = false;
            // Does the actual file exist?
            if (file.isFile() == false) bFile = false;

        }
        catch (Exception  e)
        {
            // Might have an invalid name
            Trace.log( Trace.WARNING, "EIM - EimISeriesServices - Exception while verifying keytab file name " + ifsName,e);
            bFile = false;
        }
        return bFile;
    }

	/**
	 * Returns the Qualified User Profile Name.   
	 * @return The Qualified User Profile Name 
	 **/
	public String getUserName()
	{
		return m_usrName;
	}

  /**
	 * Retrieves the LDAP Admin DN for server. Will retrieve m_LdapSvrCfg if 
	 * necessary. If the configuration can't be retrieved, null is returned.
	 * @return The admin DN or null.
	 **/

	public String getLocalAdminDn()
	{
         if (m_AdminDn != null) return m_AdminDn;
		 retrieveLdapSvrConfiguration();
		 m_AdminDn = (m_LdapSvrCfg != null) ? m_LdapSvrCfg.getAdminDn(): null;
         return m_AdminDn;
	}

	/**
	 * Returns the user's DN.   For example...
	 * os400-profile=USER1,cn=accounts,o=MySuffix
	 * @return The user's DN or null if can't be determined.
	 **/

	public String getUserDn()
	{
         if (m_usrDn != null) return m_usrDn;
		 m_usrDn = getUserDn( m_usrName );
         return m_usrDn;
	}

	/**
	 * Returns the specified user's DN.   For example...
	 * os400-profile=USER1,cn=accounts,o=MySuffix
	 * @param usrName  A user profile
	 * @return The specified user's DN or null if can't be determined.
	 **/
	public String getUserDn( String usrName )
	{
	  String usrDn = null;
      String sysProjSuffix=null;
      
       retrieveLdapSvrConfiguration();
	    if (m_LdapSvrCfg != null)
        {
            sysProjSuffix = m_LdapSvrCfg.getSysProjSuffix();
            if ( sysProjSuffix != null && sysProjSuffix.trim().length() != 0 )
            {
               usrDn = "os400-profile=" + usrName + ",cn=accounts," + sysProjSuffix;
            }
            else
            {
             return null;            
            }
        }
		return usrDn;
	}

	/**
	 * Returns the system name.   
	 * @return The system name 
	 **/
	public String getSystemName()
	{
		return m_sysName;
	}

    /**
	* Returns the supported registry filter type(s).
	* @return An array of EimRegistryType objects identifying the relevant registries.
	**/
	public EimRegistryType[] getLocalRegistryType()
	{
		return new EimRegistryType[] {new EimRegistryType( "1.3.18.0.2.33.2-caseIgnore" )};
	}

	/**
	 * Get a EimSystemConfiguration instance.
	 * @return  An EimSystemConfiguration instance.
	 **/		 
	public EimSystemConfiguration getEimSystemConfigurationInstance()
    {
        return ( new com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration( m_as400 ));
    }

	/**
	 * Refresh all the panels in the console. 	 
	 **/
	public  void refreshAllUIPanels()
	{
        try
        {
            if (m_uis != null)
                m_uis.refreshAll (null, null);
        }  catch (Exception e) {  }
    }  

  	/**
     * Normalize the DN string to a consistent form.
     * @param dn -  to be normalized.
     * @return   normalized DN value
 	 **/	 
    public String normalizeDn( String dn )
        throws IllegalUserDataException
    {
       return ((String)m_dnFormatter.parse( dn ));
    }

   	 /**
     * Returns whether the specified DN is reserved for internal use.
	 * @param dn   The DN. 
     * @return True if reserved dn;false otherwise.
 	 **/	 
    public boolean isDnReserved( String dn )
    {
       GldDn  vdn = new GldDn (dn);
       return ( vdn.isReserved() );
	}

	/**
	 * Get an EimControllerContext instance.
	 * @return An EimControllerContext instance.
	 **/
    public EimControllerContext createEimControllerContext()
    {
        return ( new com.ibm.os400.eim.apis.EimiSeriesControllerContext(m_as400));
    }

    /**
     * Create an EimControllerContext object for the specified host.
     * 
	 * @param  host         the host
	 * @param  port_is_ssl  whether the SSL port is used
	 * @param  prefs        the domain preferences
	 * @param  parent       Window is an optional parent window
     * @return eimControllerContext	 
     * 
     */
    public EimControllerContext createControllerContext ( String host, 
                                                          boolean port_is_ssl, 
                                                          EimDomainPreferences prefs,
                                                          Window parent 
                                                        ) 
    {
         return (EimContextHelpers.createControllerContext(m_as400,host,this, 
                                                           port_is_ssl,prefs,parent)
                                                          );                            
	}

	/**
	 * Get an EimDomainContext instance.
	 * @return An EimDomainContext instance.
	 **/		 
	public  EimDomainContext createEimDomainContext()
    {
        return ( new com.ibm.os400.eim.apis.EimiSeriesDomainContext(m_as400));
    }

   /**
    * Create an EimDomainContext object for the specified host.
	* 
	* @param  host         the host
	* @param  port_is_ssl  whether the SSL port is used
	* @param  prefs        the domain preferences
	* @param  parent       Window is an optional parent window
    * @return eimDomainContext
    */
    public  EimDomainContext createDomainContext (  String host,
                                                    boolean port_is_ssl, 
                                                    EimDomainPreferences prefs,
                                                    Window parent
											   ) 
    {
      return (EimContextHelpers.createDomainContext(m_as400, host, this, port_is_ssl,
												     prefs, parent));                            
	}
    
    /**
     * Create a EimVerify object for performing verification operations with.
     * 
     * @param  host The host name of the EIM server
     * @param  port_is_ssl Whether the SSL port is used.
     * @param  prefs Controls how EIM verification objects are created.
	 * @param  parent Window is an optional parent window	 
     * @return The EIM verification instance.	 
     */

	public EimVerify createEimVerify (
										String host, 
										boolean port_is_ssl, 
										EimDomainPreferences prefs,
                                        Window parent	
									)        
	{
				  
        return (EimContextHelpers.createEimVerify (m_as400, host, this, port_is_ssl,
											 prefs, parent));       		
    }


    
    /**
     * Create a EimVerify object for performing verification operations with.
     * @param  eimDomain An open eim domain context to be used for authentication on the EIM server.
	 * @param parent Window is an optional parent window
     * @return The EIM verification instance.
     */
    public EimVerify createEimVerify (EimDomainContext eimDomain, Window parent)
    {
		EimVerify v = EimContextHelpers.createEimVerify (m_as400, 
							   (com.ibm.os400.eim.apis.EimiSeriesDomainContext) eimDomain,this, parent);

        return v;
    }
    
	/**
	 * Close the EimDomainContext.  
	 * @param eimDomain  - the domain context to close.
	 **/		 
	public void closeCachedDomainContext(EimDomainContext eimDomain)
    {
        try
        {
		   EimContextHelpers.closeDomainContext(eimDomain, m_as400);
        }catch (Throwable e) {
            Trace.log(Trace.WARNING,"Error closing domain context : " + e);
		}
    }
    

	/**
	 * Refresh the UI panel list.   
	 **/
	public  void refreshUIPanelList()
	{
        try
        {
            if (m_uis != null)
                m_uis.refreshList (null, null);
        }  catch (Exception e) {  }
	}   
   
	/**
	 * Update the Status Area when an EIM 
	 * action occurs at the dialog level.
	 * @param status  - information to display.
	 **/
	public void updateUIStatusArea(String status)
	{
        try
        {
            if (m_uis != null)
                m_uis.updateStatusArea (null, status);
        }  catch (Exception e) {  }
	}   
    
	/**
	 * Get the UIServices.
     * @return uis - UIServices needed for PanelManager class.
	 **/
	public UIServices getUIServices() { return m_uis; }   
    
	/**
	 * Get the AS400 instance.
     * @return  as400 -  connection to system.
	 **/
	public AS400 getAS400Object() { return m_as400; }   

    /**
     * Returns the console's UserTaskManager.
     * @return the UserTaskManager            
     */ 
    public UserTaskManager getUIConsoleUserTaskManager()
    {
       return SyPanelHelpers.getOpnavUserTaskManager();
    }    

  /**
	 * Determine if specified EIM API is supported on iSeries system.
	 * 
	 * @param apiNum   (0 index)
	 * @return true if api is supported, otherwise false
	 **/

    public boolean isEimApiSupported(int apiNum)
    {
        //these are the host program versions for the levels we know about...IF a new API is
        //added, then we'll have to check the host version using the qsyeimustb api.
        int v5r2 = 0x05020000;
        int v5r3 = 0x05030000;
        int v5r4_fes = 84082689;
                
        //first, check the release (VRM) the system reports
        if (m_vrm >= 0x00050200 && apiNum <= EIM_API_V5R2_MAX_INDEX)
            return true;
        else if (m_vrm >= 0x00050300 && apiNum <= EIM_API_V5R3_MAX_INDEX)
            return true;
        else if (m_vrm >= 0x00050400 && apiNum <= EIM_API_V5R4_MAX_INDEX)
            return true;
            
        String programName = "qsyeimustb";
        String testString = null;
        int hostVersion = 0;
        int parmNo = 0;
        
        EimTrace.log (1, "EimISeriesServices", "retrieveProgramVersion");
        
        try {
            ProgramCallDocument pcml = 
                new ProgramCallDocument(m_as400, "com.ibm.os400.eim.apis.eimRetrieveProgramVersion");
        
            boolean rc = pcml.callProgram(programName);

            EimiSeriesUtilityClass.checkForAs400Message (pcml, programName, testString, rc);

            hostVersion = pcml.getIntValue (programName+".programVersion");
        }
        catch (Exception e)
        {
            hostVersion = v5r2;
            e.printStackTrace();
        }
            
            if (hostVersion >= v5r2 && apiNum <= EIM_API_V5R2_MAX_INDEX)
                return true;
            else if (hostVersion >= v5r3 && apiNum <= EIM_API_V5R3_MAX_INDEX)
                return true;
            else if (hostVersion >= v5r4_fes && apiNum <= EIM_API_V5R4_MAX_INDEX)
                return true;

            return false;
    }
    
    /**
     * Get the version of the iSeries eim api.
     * 
     * @return 3, 2 or 1 for the newest supported API level, or 0 if none is supported.
     * 
     **/
    public int getEimApiVersion()
    {
        if (m_iEimApiVersion > -1)
            return m_iEimApiVersion;
    
        if (isEimApiSupported(EIM_API_V5R4_MAX_INDEX))
            m_iEimApiVersion  = 3;
        else if (isEimApiSupported(EIM_API_V5R3_MAX_INDEX))
            m_iEimApiVersion  = 2;
        else if (isEimApiSupported(EIM_API_V5R2_MAX_INDEX))
            m_iEimApiVersion  = 1;
        else
            m_iEimApiVersion = 0;
            
        return m_iEimApiVersion;
    }
	
	
	/**
	 * Get the local user type.   
	 * @return the localized user profile type.
	 **/
	public String getLocalUserType()
	{
		return EimGuiRes.getString("eim.str.UsrPrf");
	}
    
    /**
     * Retrieves the eim domain version for the specified url(domain).
     * If the EIM API is not supported, the version is set to 1,
     * the minimum version supported. The result for the last url is cached.
     *
     **/
    public int getEimDomainVersion(String dmnNameUrl)
    {
        Trace.log(Trace.INFORMATION,"getEimDomainVersion called for url : " + dmnNameUrl);
        
        if (dmnNameUrl.equalsIgnoreCase(m_sDmnVersUrlSav))
            return m_iEimDomainVersion;
        
        ProgramCallDocument pcml = null;
        boolean rc;
        String optionalText = null;
        QsyeimustbRc qsyeimrc = null;
        
        if (!isEimApiSupported(49))
        {
             Trace.log(Trace.INFORMATION, "EIM_API_GetVersion not supported.");
                m_iEimDomainVersion = 1;
                m_sDmnVersUrlSav = dmnNameUrl;
                return m_iEimDomainVersion;
        }
        
        try
        {
           pcml = new ProgramCallDocument(m_as400, "com.ibm.os400.eim.apis.eimGetVersion");
            
           EimiSeriesText text =  new EimiSeriesText(m_as400);
            int lengthOfString;
            
            pcml.setIntValue("qsyeimustb.qsyeimustb_EimHostInfo.hostType", 1);
            pcml.setIntValue("qsyeimustb.qsyeimustb_EimHostInfo.offsetToLdapURL", 32);
            lengthOfString = text.lengthOf(dmnNameUrl);
            pcml.setIntValue("qsyeimustb.qsyeimustb_EimHostInfo.lengthOfLdapURL", lengthOfString+1);
            
            //set the dmn name into the qsyeimustb_EimHostInfo.ldapURL
            pcml.setStringValue("qsyeimustb.qsyeimustb_EimHostInfo.LdapURL", dmnNameUrl, 0);
        
            //call the api
            rc =  pcml.callProgram("qsyeimustb");
        
            if (!rc)
            {
                m_iEimDomainVersion = -1;
                
                //Unable to retrieve Return\Reason code
                //Get thread scope messages
                AS400Message[] msgList = pcml.getMessageList("qsyeimustb");
                EimiSeriesUtilityClass.dumpAs400Messages(msgList);
                throw EimiSeriesUtilityClass.makeEimException(optionalText,msgList);   
            }
            
            qsyeimrc = new QsyeimustbRc(pcml,"qsyeimustb");
        
            if (qsyeimrc.isError()) 
            {
                m_iEimDomainVersion = -1;
                qsyeimrc.log(Trace.ERROR);
                throw EimiSeriesUtilityClass.makeEimException(optionalText,"eimGetVersion",qsyeimrc);
            }
        
            m_iEimDomainVersion = pcml.getIntValue("qsyeimustb.version");

            Trace.log(Trace.INFORMATION,"m_iEimDomainVersion retrieved = " + m_iEimDomainVersion);
            m_sDmnVersUrlSav = dmnNameUrl;
            return m_iEimDomainVersion;
        }
        catch (Exception e)
        {
           Trace.log(Trace.WARNING, "getEimDomainVersion exception : " + e.toString());
           m_sDmnVersUrlSav = null;     // a failed call caches no URL
        }
        
        return 0;
    }
    
    
/**
 * @return The copyright notice.
 */
protected static String getCopyright()

{

    return "(C)Copyright Example Vendor 2001, 2005";

}    


}
