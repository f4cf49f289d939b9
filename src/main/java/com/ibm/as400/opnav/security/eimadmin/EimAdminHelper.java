package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ObjectNameException;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.dirsrv.GldServerStatus;
import com.ibm.eim.ui.EimDomainDataBean;

/**
 * EimAdminHelper
 * 
 * This is a place to put useful helpers used by the Eim Administration GUI
 **/
public class EimAdminHelper
{
	/**
	 * Converts the status int from GldServerStatus class to a translated string 
	 * that describes the server status
	 **/
    public static final String localDirectoryServerStatusToString(AS400 sys, boolean bForceRefresh)
    {
        GldServerStatus status = new GldServerStatus(sys);

        if (bForceRefresh)
        {    
        	GldServerStatus.invalidateCachedStatus();
        }
    
        String statusStr;
        switch(GldServerStatus.getCachedStatus(sys))
        {
        case 1 :	// not configured
            statusStr = EimAdminRes.getString("sy.status.NotConfigured");
            break;
        case 2 :	// stopped
            statusStr = EimAdminRes.getString("sy.status.Stopped");
            break;
        case 3 :	// started
            statusStr = EimAdminRes.getString("sy.status.Started");
            break;
        case 4 :	// stopping
            statusStr = EimAdminRes.getString("sy.status.Stopping");
            break;
        case 5 :	// starting
            statusStr = EimAdminRes.getString("sy.status.Starting");
            break;
        default: 
            statusStr = EimAdminRes.getString("sy.status.Unknown");
            break;
        }
        return statusStr;
    }
    
    
    /**
     * Overloaded method.  Calls the previous method with bForceRefresh false
     **/
    public static final String localDirectoryServerStatusToString(AS400 sys)
    {
    	return localDirectoryServerStatusToString(sys, false);
    }
  
    
    /**
     * Method that retrieves the EimDomain data bean for the given ObjectName from 
     * the source's parent, walking up the hierarchy until it finds the source in 
     * a domain folder, or if there are errors, return a null databean
     **/
    public static final EimDomainDataBean getDomainDataBean(ObjectName source)
    {    
    	// Declare locals
		boolean notInDomain = true;
		EimDomainDataBean dbean = null;
		ObjectName current = source;
		
		try {
			// Walk up parent hierarchy trying to find domain list
			while (current != null)
			{
				String type = current.getObjectType();
				if (type.equals(EimAdminConstants.EIM_LCL_DOMAIN_FOLDER_TYPE) ||
					type.equals(EimAdminConstants.EIM_RMT_DOMAIN_FOLDER_TYPE))
				{
					notInDomain = false;
					break;
				}
				current = current.getParentFolder();				
			}
		
			if (current != null && !notInDomain)
			{
				EimDomainList dlist = (EimDomainList)current.getListObject();
				dbean = dlist.getEimDomainDataBean();
			}
		} catch (ObjectNameException oe) {}
		return dbean;
    }

    
    /**
     * Returns false if the bind DN is an OS400 profile; otherwise returns whether 
     * the system value QRETSVRSEC is set on the given system
     **/
   public final static boolean isCramMd5BindAllowed(String bindDn, AS400 as400)
   {
   	
	   if (bindDn.toLowerCase().startsWith("os400-profile="))
	   {
		   return false;
	   }
	   if (m_retainServerSecurityRetrievedFor != as400)
	   {
		   UIServices services = new UIServices();
		   try 
		   {
			   // 14 selects the QRETSVRSEC system value
			   m_bRetainServerSecurity = services.getSystemValue(14, as400.getSystemName()).equals("Yes");
			   m_retainServerSecurityRetrievedFor = as400;
		   } catch (Exception e)
		   {
		   }
	   }
	   return m_bRetainServerSecurity;
    }
    
   /**
    * Private helper to keep track of the whether or not QRETSVRSEC is set so we don't have to keep pulling
    * it back for every CRAM-MD5 bind request
    **/
   private static boolean m_bRetainServerSecurity = false;
   static private AS400 m_retainServerSecurityRetrievedFor = null;

   /** 
    * Private constructor.  This protects against anyone constructing an instance of this class.  You just call the 
    * static methods on it.
    **/
   private EimAdminHelper()
   {}

   private static String getCopyright()
   {
	   return "(C)Copyright IBM Corp. 2001, 2005";
   }
}
