package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.TaskDescriptor;
import com.ibm.as400.opnav.TasksManager;
import com.ibm.as400.opnav.UIServices;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimAddGroupRegistryPropertySheetManager;
import com.ibm.eim.ui.EimAddIdBean;
import com.ibm.eim.ui.EimAddRegistryDataBean;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.eim.ui.EimPlcyPropertySheetManager;
import com.ibm.eim.ui.EimServices;
import com.ibm.eim.ui.EimTestMappingDataBean;
import com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration;

import java.awt.Frame;
import java.util.Vector;

/**
 * <p>Title: EimCfgTasksManager.java</p>
 * <p>Description: Manages tasks for the EIM Configuration object.</p>
 */
public class EimCfgTasksManager implements TasksManager
{
 /**
  * Configure task ID.
  */
  private final static int TASK_CONFIGURE             = 1;

 /**
  * New System Registry task ID.
  */
  private final static int TASK_NEW_SYS_REGISTRY      = 2;

 /**
  * New Identifier task ID.
  */
  private final static int TASK_NEW_IDENTIFIER        = 3;

 /**
  * Add Domain task ID.
  */
  private final static int TASK_ADD_DOMAIN            = 4;

 /**
  * Remove Domain task ID.
  */
  private final static int TASK_RMV_DOMAIN            = 5;
 /**
  * New Application Registry task ID.
  */
  private final static int TASK_NEW_APPL_REGISTRY     = 6;
 
 /**
  * Test a mapping task ID.
  */
  private final static int TASK_TEST_MAPPING          = 7;
  
 /**
  * Manage domain policies task ID.
  */
  private final static int TASK_DMN_MAPPING_POLICY    = 8;
  
     /**
      * New Group Registry task ID.
      */
      private final static int TASK_NEW_GROUP_REGISTRY    = 9;
 
  
  /**
   * UI services from AS400
   */     
   private static UIServices  m_uis = new UIServices();
   
   private EimServices     m_eims       = null;
	/**
	* EIM Wizard
	*/
	private EimWizard    m_EimWiz  = null;
   
  private ObjectName      m_objName    = null;
  private String          m_sObjType   = null;
  private Frame        m_ownerFrame = null;
  
  private boolean         m_bCfgObj  = false;
  private boolean         m_bDmnMgmtObj = false;
  private boolean         m_bDmnObj  = false;
  
  private EimDomainContext m_dmnCtx  = null;
  private EimDomainDataBean m_dmnBean = null;
  
  private int             m_vrm = 0;
  
  private boolean            m_bIsMappingPolicySupported = false;
  
  private boolean            m_bIsGroupRegistrySupported = false;
  
	/**
	* System connection
	*/
	private AS400 m_as400 = null;

/**
 * Public constructor for EimCfgTasksManager.
 */
  public EimCfgTasksManager()
  {
  }
  
 /*
  * Implement TasksManager
  */

 /**
  * Invokes the specified task.
  * 
  */
	public void taskSelected(int task, Frame frame)
	{
		m_ownerFrame = frame;
		boolean bDmnCtxCreated = false;
		switch (task) 
		{
			case TASK_CONFIGURE : 
				Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): Configure");
				
				try
				{
				    m_uis.updateStatusArea(m_ownerFrame, EimAdminRes.getString("sy.str.LoadingWiz"));
				    m_uis.setWaitCursor(true);
				}catch(Exception e){};
				new EimWizard(m_as400, m_ownerFrame, m_uis, false).run();
                try
                {
                    m_uis.updateStatusArea(m_ownerFrame, "");
                    m_uis.setWaitCursor(false);
                }catch(Exception e){};
				break;
				
			case TASK_NEW_SYS_REGISTRY : 
			try
			{
				Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): New System Registry");
				// Create domain context
				if (m_dmnCtx==null)
				{
                    m_dmnCtx = EimContextHelpers.createDomainContext(m_as400, m_dmnBean.getEimUrl(), m_eims, true, 
                        (EimDomainPreferences) null, m_ownerFrame);
					// Associate the context with the domain data bean
					m_dmnBean.setDomainContext(m_dmnCtx);
					bDmnCtxCreated = (m_dmnCtx==null ? false : true);
				}		
				
				// Launch add system registry dialog
				if(m_dmnCtx != null)
					new EimAddRegistryDataBean(m_dmnCtx, m_eims, 1).display();
			}
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager.taskSelected exception : " + e);
			}
			break;

			case TASK_NEW_GROUP_REGISTRY : 
			try
			{
				Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): New Group Registry");
				// Create domain context
				if (m_dmnCtx==null)
				{
                    m_dmnCtx = EimContextHelpers.createDomainContext(m_as400, m_dmnBean.getEimUrl(), m_eims, true,
                        (EimDomainPreferences) null, m_ownerFrame);
					// Associate the context with the domain data bean
					m_dmnBean.setDomainContext(m_dmnCtx);
					bDmnCtxCreated = (m_dmnCtx==null ? false : true);
				}		
				
				// Launch add group registry dialog
				if(m_dmnCtx != null)
					new EimAddGroupRegistryPropertySheetManager(m_eims, m_dmnCtx, null).display();
			}
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager.taskSelected exception : " + e);
			}
			break;

			case TASK_NEW_IDENTIFIER : 
			try
			{
				Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): New Identifier");
				// Create domain context
				if (m_dmnCtx==null)
				{
                    m_dmnCtx = EimContextHelpers.createDomainContext(m_as400, m_dmnBean.getEimUrl(), m_eims, true, 
                        (EimDomainPreferences) null, m_ownerFrame);
					// Associate the context with the domain data bean
					m_dmnBean.setDomainContext(m_dmnCtx);
					bDmnCtxCreated = (m_dmnCtx==null ? false : true);
				}		
				
				// Launch add identifier dialog
				if(m_dmnCtx != null)
					new EimAddIdBean(m_dmnCtx, m_eims, (Frame) null).display();
			}
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager.taskSelected exception : " + e);
			}
			break;
			
			case TASK_ADD_DOMAIN :
			try
			{
				Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): launch Add Domain");
				EimiSeriesSystemConfiguration cfg = new EimiSeriesSystemConfiguration(m_as400);
				cfg.retrieveConfiguration();
				EimAddDmnDataBean addDomainDialog = new EimAddDmnDataBean(m_as400.getSystemName(), m_eims, cfg);		
				addDomainDialog.display(m_ownerFrame);
				
				if(addDomainDialog.isDomainAdded())
					m_uis.refreshAll(m_ownerFrame, null);
			}
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager-ACTION_ADD_DOMAIN exception : " + e);
			}
			break;
			
			case TASK_RMV_DOMAIN :
			try
			{
				Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): Remove domain");
				EimDmnMgmtPreferences prefs = new EimDmnMgmtPreferences(m_objName.getSystemName());				
				//Get an array of domain URLs
				String[] urlArray = prefs.getDomainManagementURLs();
				if(null != urlArray)
				{
					Trace.log(Trace.INFORMATION, "EimDmnMgmtActionsManage # of domains retrieved " + urlArray.length);
				}
				// Launch domain removal dialog
				EimRmvDomainDataBean removeDialog = new EimRmvDomainDataBean(urlArray, m_eims, m_ownerFrame); 
				removeDialog.browse();
				String[] removedUrls = removeDialog.getSelectedDomainUrls();						
				String selectedDomainDn = null;
				// if domains were selected for removal, remove their preferences and refresh the panel
				if(null != removedUrls && removedUrls.length > 0)
				{
					for(int i=0; i<removedUrls.length; i++)
					{
						try
						{
							EimUrl dmnUrl = new EimUrl(removedUrls[i]);
							Trace.log(Trace.INFORMATION, "EimDmnMgmtActionsManager.Removing domain : " + removedUrls[i]);
							prefs.removeDomainPreferences(dmnUrl.getDomainDn());
						}
						catch(EimIllegalValueException e)
						{
						}
					}
					m_uis.refreshAll(m_ownerFrame, null);
				}				
			}
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager-ACTION_RMV_DOMAIN exception : " + e);
			}
			break; 	
			
			case TASK_NEW_APPL_REGISTRY :
			try
			{
				Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): New Application Registry");
				// Create domain context
		     	if (m_dmnCtx==null)
				{
                    m_dmnCtx = EimContextHelpers.createDomainContext(m_as400, m_dmnBean.getEimUrl(), m_eims, true, 
                        (EimDomainPreferences) null, m_ownerFrame);
					// Associate the context with the domain data bean
					m_dmnBean.setDomainContext(m_dmnCtx);
					bDmnCtxCreated = (m_dmnCtx==null ? false : true);
				}		
				
				// Launch add application registry dialog
				if(m_dmnCtx != null)
					new EimAddRegistryDataBean(m_dmnCtx, m_eims, 2).display();
			}
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager.taskSelected exception : " + e);
			}
			break;

			case TASK_TEST_MAPPING :
			try
			{
				Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): Test a Mapping");
				// Create domain context
			    if (m_dmnCtx == null)
				{
                    m_dmnCtx = EimContextHelpers.createDomainContext(m_as400, m_dmnBean.getEimUrl(), m_eims, true, 
                        (EimDomainPreferences) null, m_ownerFrame);			    	
				    // Associate the context with the domain data bean
					m_dmnBean.setDomainContext(m_dmnCtx);
					bDmnCtxCreated = (m_dmnCtx==null ? false : true);
				}
				
				// Launch test mapping dialog
				if(m_dmnCtx != null)
					new EimTestMappingDataBean(m_eims, m_dmnCtx).display(null);
			}
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager.taskSelected exception : " + e);
			}
			break;
			
			case TASK_DMN_MAPPING_POLICY :
				try
				{
					Trace.log(Trace.INFORMATION, "EimCfgTasksManager.taskSelected(): Manage Dmn Policies");
					// Create domain context
					if (m_dmnCtx==null)
					{
                        m_dmnCtx = EimContextHelpers.createDomainContext(m_as400, m_dmnBean.getEimUrl(), m_eims, true, 
                            (EimDomainPreferences) null, m_ownerFrame);
						// Associate the context with the domain data bean
						m_dmnBean.setDomainContext(m_dmnCtx);
						bDmnCtxCreated = (m_dmnCtx==null ? false : true);
					}		
							
					// Launch domain policy dialogs
					if(m_dmnCtx != null)
					{
						EimPlcyPropertySheetManager psmPrevios = new EimPlcyPropertySheetManager(m_eims, m_dmnCtx, null, null, m_ownerFrame);
						psmPrevios.display();					
					}	
				}
				catch (Exception e)
				{
					Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager.taskSelected exception : " + e);
				}
				break;
				

			default :
				break;
		}
		// if the domain context was created, perform a refresh
		if(bDmnCtxCreated)
		{
		    boolean status = false;
			try
			{
				m_uis.refreshAll(m_ownerFrame, null);
			}
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager-Refresh UI exception : " + e);
			}
		}
	}


/**
 * Initialization in the TasksManager interface.  Stores the name of the system for later use.
 * 
 * @param objectName context object for this task.
 */
  public void initialize(ObjectName objectName)
  {
	  m_objName = objectName;
	  try
	  {
	      Trace.log(Trace.INFORMATION, "EimCfgTasksManager Object name = " + m_objName.getDisplayName());
	      Trace.log(Trace.INFORMATION, "EimCfgTasksManager Object type = " + m_objName.getObjectType());
	      m_as400 = (AS400)m_objName.getSystemObject();
	    
	      m_sObjType = m_objName.getObjectType();
	    
	      m_vrm = m_as400.getVRM();
	    
	  } catch (Exception e) {
	      Trace.log(Trace.ERROR, "EimCfgTasksManager - ObjectName error.");
	      m_as400 = null;
	      return;
	  }
	  
	  m_bCfgObj = false;
	  m_bDmnObj = false;
	
	  // Configuration object does NOT use the EimServices class.
	  if (m_sObjType.equals("EimAdmin")||m_sObjType.equals("EimConfiguration")||
	  		m_sObjType.equals("NWF"))
	  {
	      m_bCfgObj = true;
	  }
	  
	  // Setup the domain management object.
	if (m_sObjType.equals("EimDomainMgmt"))
	{
		Object[] arrayObj = new Object[2];
        arrayObj[0] = m_as400;
        arrayObj[1] = m_uis;
        
        try {
			m_eims = EimServices.createEimServices
				("com.ibm.as400.opnav.security.eimadmin.EimISeriesServices", arrayObj);
        } catch (Exception e) {
			m_eims = null;
        }
	    m_bDmnMgmtObj = true;
	}
	// for other objects (registries, identifiers, etc) we have to setup the domain context
	if(m_sObjType.equals("EimLclDomain")||m_sObjType.equals("EimRmtDomain")||
            m_sObjType.equals("EimRegistries")||m_sObjType.equals("EimIdentifiers"))
    {
		m_dmnBean = EimAdminHelper.getDomainDataBean(m_objName);
		// reuse the eim services created from the domain data bean obj
		m_eims = m_dmnBean.getEimServices();
		m_dmnCtx = m_dmnBean.getDomainContext();		
		int nRunningApiVersion = m_dmnBean.getEimApiVersion();
		int nRunningDomainVersion = m_dmnBean.getDomainVersion();
         
		// Enable the mapping policy inquiry only if the API and domain versions support it.
		if(nRunningApiVersion >= 2 && nRunningDomainVersion >=2)
		{
			m_bIsMappingPolicySupported = true;
		}
		else
		{
			m_bIsMappingPolicySupported = false;
		}		

		// Enable Add Group Registry only if the API and domain versions support it.
		if(nRunningApiVersion >= 3 && nRunningDomainVersion >=3)
		{
			m_bIsGroupRegistrySupported = true;
		}
		else
		{
			m_bIsGroupRegistrySupported = false;
		}		
		
	    m_bDmnObj = true;
    }
  }
	  
 /**
  * Queries the tasks for the object.<br>
  *      May not be all the tasks.
  * 
  * @param taskType Type of tasks to return.
  * @param locale The client's locale.
  * 
  * @return An array of the tasks by this manager in the specified type.
  */
  public TaskDescriptor[] queryTasks(int taskType, String locale)
  {
    Vector taskVector = new Vector();
    
    if (m_as400 == null) return null;
    
    // object specific tasks
    if ((taskType & 1) == 1)
    {
      // Manage task for configuration objects
      if (m_bCfgObj)
      {
          TaskDescriptor cfg = new TaskDescriptor(TASK_CONFIGURE);
          cfg.setName(EimAdminRes.getString("sy.str.CfgTask"));
          cfg.setVerb("CFG_WIZARD");
          cfg.setDescription(EimAdminRes.getString("sy.str.ConfigureDesc"));
          cfg.setEnabled(true);
          cfg.setIcon("com/ibm/eim/ui/sy021.gif"); 
          taskVector.add(cfg);
      }      
      
      if (m_bDmnObj)
      {
          //add a registry task
          TaskDescriptor newSysRegistry = new TaskDescriptor(TASK_NEW_SYS_REGISTRY);
          newSysRegistry.setName(EimAdminRes.getString("sy.str.AddSysRegistryTask"));
          newSysRegistry.setVerb("ADD_SYS_REGISTRY");
          newSysRegistry.setDescription(EimAdminRes.getString("sy.str.AddSysRegistryDesc"));
          newSysRegistry.setEnabled(true);
          newSysRegistry.setIcon("com/ibm/eim/ui/sy011.gif");
          taskVector.add(newSysRegistry);      
          
          //add a new application registry task
          TaskDescriptor newApplRegistry = new TaskDescriptor(TASK_NEW_APPL_REGISTRY);
          newApplRegistry.setName(EimAdminRes.getString("sy.str.AddApplRegistryTask"));
          newApplRegistry.setVerb("ADD_APPL_REGISTRY");
          newApplRegistry.setDescription(EimAdminRes.getString("sy.str.AddApplRegistryDesc"));
          newApplRegistry.setEnabled(true);
          newApplRegistry.setIcon("com/ibm/eim/ui/sy029.gif");
          taskVector.add(newApplRegistry);
          
          //Add group registry.
          TaskDescriptor newGroupRegistry = new TaskDescriptor(TASK_NEW_GROUP_REGISTRY);
          newGroupRegistry.setName(EimAdminRes.getString("sy.str.AddGroupRegistryTask"));
          newGroupRegistry.setVerb("ADD_GROUP_REGISTRY");
          newGroupRegistry.setDescription(EimAdminRes.getString("sy.str.AddGroupRegistryDesc"));
          // Enable Add Group Registry only if the API and domain versions support it.
          newGroupRegistry.setEnabled(m_bIsGroupRegistrySupported); 
          newGroupRegistry.setIcon("com/ibm/eim/ui/sy038.gif");
          taskVector.add(newGroupRegistry);
          
          //add an identifier task
          TaskDescriptor newIdentifier = new TaskDescriptor(TASK_NEW_IDENTIFIER);
          newIdentifier.setName(EimAdminRes.getString("sy.str.NewIdTask"));
          newIdentifier.setVerb("NEW_IDENTIFIER");
          newIdentifier.setDescription(EimAdminRes.getString("sy.str.NewIdentifierDesc"));
          newIdentifier.setEnabled(true);
          newIdentifier.setIcon("com/ibm/eim/ui/sy013.gif");
          taskVector.add(newIdentifier);
          
          // add a task to test mappings
          TaskDescriptor gimmeMapping = new TaskDescriptor(TASK_TEST_MAPPING);
          gimmeMapping.setName(EimAdminRes.getString("sy.str.TestMappingTask"));
          gimmeMapping.setVerb("TEST_MAPPING");
          gimmeMapping.setDescription(EimAdminRes.getString("sy.str.TestMappingTaskDesc"));
          gimmeMapping.setEnabled(true);
          gimmeMapping.setIcon("com/ibm/eim/ui/sy001.gif");
          taskVector.add(gimmeMapping);
          
          // task to manage domain mapping policy
          TaskDescriptor manageMappingPolicy = new TaskDescriptor(TASK_DMN_MAPPING_POLICY);
          manageMappingPolicy.setName(EimAdminRes.getString("sy.str.DmnMappingPolicy"));
          manageMappingPolicy.setVerb("DMN_MAPPING_POLICY");
          manageMappingPolicy.setDescription(EimAdminRes.getString("sy.str.DmnMappingPolicyDesc"));
          manageMappingPolicy.setEnabled(m_bIsMappingPolicySupported);
          manageMappingPolicy.setIcon("com/ibm/eim/ui/sy031a.gif");
          taskVector.add(manageMappingPolicy);
      }
      
      
      if (m_bDmnMgmtObj)
      {
          TaskDescriptor addDomain = new TaskDescriptor(TASK_ADD_DOMAIN);
          addDomain.setName(EimAdminRes.getString("sy.str.AddDmnTask"));
          addDomain.setVerb("ADD_DOMAIN");
          addDomain.setDescription(EimAdminRes.getString("sy.str.AddDmnTaskDesc"));
          addDomain.setEnabled(true);
          addDomain.setIcon("com/ibm/eim/ui/sy023.gif"); 
          taskVector.add(addDomain);
          
          TaskDescriptor rmvDomain = new TaskDescriptor(TASK_RMV_DOMAIN);
          rmvDomain.setName(EimAdminRes.getString("sy.str.RmvDmnTask"));
          rmvDomain.setVerb("RMV_DOMAIN");
          rmvDomain.setDescription(EimAdminRes.getString("sy.str.RmvDmnTaskDesc"));
          rmvDomain.setEnabled(true);
          rmvDomain.setIcon("com/ibm/eim/ui/sy023.gif"); 
          taskVector.add(rmvDomain);
      }      
	}
    return (TaskDescriptor[])taskVector.toArray(new TaskDescriptor[taskVector.size()]);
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
