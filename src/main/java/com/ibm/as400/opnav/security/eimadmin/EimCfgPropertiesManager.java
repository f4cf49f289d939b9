package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ObjectNameException;
import com.ibm.as400.opnav.PagesManager;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.UIServicesException;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.ui.EimCfgPropDmnDataBean;
import com.ibm.eim.ui.EimCfgPropertiesDataBean;
import com.ibm.eim.ui.EimServices;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * <p>Title: EimCfgPropertiesManager.java</p>
 * <p>Description: Configuration object properties manager</p>
 */
public class EimCfgPropertiesManager implements PagesManager
{
  private int           m_vrm;
  private String        m_systemName;
  
  private AS400              m_as400     = null;
  private EimServices        m_eims      = null;
  private UIServices      m_uis       = null;
  
  private boolean            m_bAllobj   = false;
  private boolean            m_bSecadm   = false;
  private boolean         m_bAuthRetrieved = false;
  
  private EimCachediSeriesConfig m_cfg   = null;
  private EimSystemConfiguration m_sysCfg = null;  
  
  private ObjectName      m_objectName = null;

  public EimCfgPropertiesManager()
  {
  }
  
 /*
  * Implement PagesManager
  */
  
/**
 * Initialization in the PagesManager interface.  Stores the name of the system for later use.
 * 
 * @param navmgrObjs context of objects for this task.
 */
  public void initialize(ObjectName[] navmgrObjs)
  {
    boolean exception = false;
    try{
      if (!navmgrObjs[0].getObjectType().equals("EimConfiguration"))
          exception = true;
    } catch(ObjectNameException e) {
        exception = true;
    }
    if (navmgrObjs == null || navmgrObjs.length != 1 || exception == true) 
    {
    	Trace.log(Trace.INFORMATION, "EimCfgPropertiesManager as400 = null.  "+ 
    			"ObjectNames.length = " + Integer.toString(navmgrObjs.length));
    	m_as400 = null;
      return;
    }
    
    try {
        m_systemName    = navmgrObjs[0].getSystemName();
        m_as400         = (AS400)navmgrObjs[0].getSystemObject();
        m_vrm = m_as400.getVRM();
        
        // Create UI services object
        m_uis           = new UIServices();
        m_objectName    = navmgrObjs[0];
    } catch(Exception e) {
        Trace.log(Trace.ERROR, "Error initializing EimCfgPropertiesManager", e);
      m_as400 = null;
    }
    return;
  }

/**
 * Creates the property pages for the EIM configuration object.
 * 
 * @return The property pages, or an empty array if none can be shown.
 */
  public Object[] getPages() 
  {
    Object[] pages = new Object[0];  // returned when no pages can be shown
    try {
      if (m_as400 == null) {
         return pages;
      }
      Vector pagesVector = new Vector();
      
      Object args[] = new Object[2];
      args[0] = m_as400;
      args[1] = m_uis;
      
      try {
        m_eims = EimServices.createEimServices("com.ibm.as400.opnav.security.eimadmin.EimISeriesServices", args);
      } catch (Exception e) {
     	Trace.log(Trace.ERROR, "EimCfgPropertiesManager unable to create EimServices Object:" + e) ;
      }
      
      // Get the system config
      m_cfg = new EimCachediSeriesConfig(m_as400);

      try {
          // holds the configuration data to be edited
          m_cfg.retrieveConfiguration();
          m_sysCfg = m_cfg.getConfiguration();
      } catch (EimException e) {
          Trace.log(Trace.ERROR, "EimCfgPropertiesManager unable to retrieve system configuration:" + e);
          return pages;
      }
      
      // if not configured
      if (m_sysCfg.isConfigured() == false) {
          Object response = MessageBoxDialog.showMessageDialog(
        		  m_objectName.getFrame(),
                  EimAdminRes.getString("sy.msgInq.EimNotCfg"),
                  EimAdminRes.getString("sy.str.MsgTitle"),
                  3,
                  EimAdminRes.yesOrNo(),
                  EimAdminRes.yes()
                  );
          if (response == EimAdminRes.yes()) {
              // show wizard
              Trace.log(Trace.INFORMATION, "EimCfgPropertiesManager.getPages() : launch EIM wizard");
              EimWizard wizToRun = new EimWizard(m_as400);
              wizToRun.run();
              // retrieve the current config
              try {
                   m_cfg.retrieveConfiguration();
                   m_sysCfg = m_cfg.getConfiguration();
               } catch (EimException e) {
                   Trace.log(Trace.ERROR, "EimCfgPropertiesManager (2) unable to retrieve system configuration:" + e);
                   return pages;
               }
          }

          // if wizard declined or still not configured
          if ( response == EimAdminRes.no() || m_sysCfg.isConfigured() == false ) {
              // return empty list
              return pages;
          }
      }

      // Create the domain panel and add it to the list of pages.
      EimCfgPropDmnDataBean dmnBean = new EimCfgPropDmnDataBean(m_cfg, m_eims, isAuthorized());
      Object page = dmnBean.getPropertyPage();
      pagesVector.add(page);

      // Create the system user panel.
      EimCfgPropSysUsrDataBean userBean = new EimCfgPropSysUsrDataBean(m_as400, m_eims, dmnBean, isAuthorized());
      page = userBean.getPropertyPage();
      pagesVector.add(page);
      
      // add data beans to domain
      EimCfgPropertiesDataBean[] dataBeans = 
        new EimCfgPropertiesDataBean[2];
      dataBeans[0] = dmnBean;
      dataBeans[1] = userBean;
      dmnBean.setDataBeans(dataBeans);

      PanelManager[] returnPages = new PanelManager[pagesVector.size()];
      returnPages = (PanelManager[])pagesVector.toArray(returnPages);
      return returnPages; 
    } catch (DisplayManagerException e) {
       Trace.log(Trace.ERROR, "Error creating EIM property pages", e);
    }
    Trace.log(Trace.INFORMATION, "EimCfgPropertiesManager.getPages() returning null.");
    return pages;
  }
  
 /**
  * Returns the commit (OK) listeners.
  * 
  * @return The commit (OK) listeners.
  */
  public ActionListener[] getCommitListeners() 
  { 
    return new ActionListener[0]; 
  }
  
 /**
  * Returns the cancel listeners.
  * 
  * @return The cancel listeners.
  */
  public ActionListener[] getCancelListeners() 
  { 
    return new ActionListener[0]; 
  }
 

	// --------------------------------------------------------------------//
	// INSTANCE METHODS TO CHECK AUTHORITY TO MANAGE EIM
	// --------------------------------------------------------------------//
	
	   /**
	    * Returns whether the current user is authorized to manage EIM configurations
	    * @return true the user is authorized, or if can't determine authority. false otherwise.
	    */
	    private boolean isAuthorized()
	    {
	        if (m_bAuthRetrieved)
	        {
	            return (m_bAllobj && m_bSecadm);
	        }
	        
	    	try 
	    	{
	            m_bAllobj = m_uis.checkSpecialAuthority("*ALLOBJ", m_as400.getSystemName());
	            m_bSecadm = m_uis.checkSpecialAuthority("*SECADM", m_as400.getSystemName());
	            m_bAuthRetrieved = true;
	        }
	        catch(UIServicesException e)
	        {
	            return true; 
	        }
	        return (m_bAllobj && m_bSecadm);
	    }

		/**
		* Returns the copyright string.
		* 
		* @return The copyright string.
		*/
		private static String getCopyright()
		{
		  return "(C)Copyright IBM Corp. 2001, 2005";
		}

}
