package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.UIServices;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimSystemConfiguration;

import java.awt.Frame;
import java.util.Vector;

/**
 * EimCfgActionsManager
**/
public class EimCfgActionsManager implements ActionsManager 
{ 
	// Local constant action IDs.
	private static final int ACTION_CFG_WIZARD      	= 1;

	// Member variables
	private ObjectName[]                	objectNames 	= null;
	private static UIServices           	m_services      = null;
	private Frame                       	ownerFrame      = null;
	private EimCachediSeriesConfig        	m_cfg     		= null;
	private EimSystemConfiguration       	m_sysCfg        	= null;
	private AS400                       	m_as400         = null;
	private int                         	m_vrm           = 0;


	
	/**
     * Constructor.
     **/
	public EimCfgActionsManager()
	{
		m_services = new UIServices();
	}
	
	
	/**
	 * Method indicates which action was selected and launches the 
	 * appropriate class
	 **/
	public void actionSelected(int action, Frame frame)
	{
		ownerFrame = frame;
		switch(action)
		{
		case ACTION_CFG_WIZARD:
			try
			{
				m_services.updateStatusArea(frame, EimAdminRes.getString("sy.str.LoadingWiz"));
				Trace.log(Trace.INFORMATION, "actionSelected(): launch EIM wizard");
				new EimWizard(m_as400, frame, m_services, false).run();
				m_services.updateStatusArea(frame, "");
				
				// Force an invalidation of status on the cache so it will be properly refreshed
				EimCachediSeriesConfig.invalidateCachedStatus(m_as400);
			}
			catch(Exception e)
			{
				Trace.log(Trace.ERROR, "EimCfgActionsManager-ACTION_CFG_WIZARD exception : "+e);
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Method to take stock of the object name array and act accordingly if it's the
	 * type of object we serve.
	 **/
	public void initialize(ObjectName[] objNames, ObjectName coveredObject)
	{
		objectNames = objNames;

		try 
		{
			//Get the system and extract the VRM
			m_as400 = (AS400)objNames[0].getSystemObject();
			m_vrm =  m_as400.getVRM();
		
			m_cfg = new EimCachediSeriesConfig(m_as400);
			try{  
				m_sysCfg = EimCachediSeriesConfig.getCachedConfiguration(m_as400, 5);
				if(m_sysCfg == null)
				{	
					m_cfg.retrieveConfiguration();
					m_sysCfg = m_cfg.getConfiguration();
				}
			}catch(EimException eie)
			{
				m_sysCfg = null;
				Trace.log(Trace.ERROR, "EimCfgActionsManager unable to retrieve system configuration:"+eie);
			}
		}
		catch (Exception e) 
		{
			m_as400 = null;
		}
	}
	
	
	/**
	 * Method queried by taskpad for available actions for the object
	 **/
	public ActionDescriptor[] queryActions(int attributes)
	{
		// Create a vector in which to store the ADs while we collect them.
		Vector ads = new Vector();
		ActionDescriptor ad;
		
		//If more than one object was passed, return null
		if(objectNames.length != 1) return null;

		// Actions offered on the object itself
		if ( (attributes & 0x40000) != 0)
		{
			// Configure / reconfigure action.
			ad = new ActionDescriptor(ACTION_CFG_WIZARD);
			if (m_sysCfg != null && m_sysCfg.isConfigured())
				ad.setText(EimAdminRes.getString("sy.str.Reconfigure"));
			else
				ad.setText(EimAdminRes.getString("sy.str.Configure"));

			ad.setVerb(EimAdminConstants.VERB_CFG_WIZARD);
			ad.setHelpText(EimAdminRes.getString("sy.str.ConfigureDesc"));
			ad.setEnabled(true);
			ad.setDefault(false);
			ads.add(ad);
		}

		ActionDescriptor[] list = (ActionDescriptor[])ads.toArray(new ActionDescriptor[ads.size()]);
		return list;
	}		

	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2001, 2005";
	}
}
