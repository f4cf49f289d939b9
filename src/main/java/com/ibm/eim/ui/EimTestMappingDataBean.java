package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimMapping;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskNotifyCompleteEvent;
import com.ibm.ui.framework.TaskNotifyCompleteListener;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Data bean for the Test Mapping panel: looks up the target user that a
 * source registry user maps to and shows how the mapping was found.
 */
public class EimTestMappingDataBean implements DataBean, TaskActionListener,
		TaskNotifyCompleteListener {
	
	private String m_sSrcRegistry;
	private String m_sSrcUser;
	private String m_sTgtRegistry;
	private String m_sLookupInfo;
	private String m_sTgtUser;
	private String m_sSrcGrpReg;
	private String m_sTgtGrpReg;
	private String m_sOriginId;
	
	private EimDomainContext m_dmnCtx = null;

	private EimServices m_eims = null;
	private boolean m_beanLoaded = false;
	private UserTaskManager m_utm = null;
	private EimBrowseRegistryBean m_BrowseRegBean = null;
	private Vector m_vEimRegistries = null;
	private Vector m_mappings = null;
	private EimRegistry m_eimSrcRegistry = null;
	private EimBrowseRegistryUserDataBean m_BrowseRegUsrBean = null;
	private EimSystemConfiguration m_SysConfigBean = null;
	
	private boolean m_resultClearRqd = false; // when true reset result fields...
	
	private boolean m_bValidationRqd = false;
	
	private static String PANEL_NAME = "EIMADM_TESTMAPPING_PANEL"; 
	private static String CHECK_ICON = "com/ibm/eim/ui/checkmark16.gif";
	private static String BLANK_ICON = "com/ibm/eim/ui/blank16.gif";
	
	private static String BROWSE_SRCREG_BUTTON  = "TestMapping_SrcRegistryBrowseButton";
	private static String BROWSE_SRCUSR_BUTTON  = "TestMapping_SrcUserBrowseButton";
	private static String BROWSE_TGTREG_BUTTON  = "TestMapping_TgtRegistryBrowseButton";	
	
	private static String SOURCE_REG_INPUT 			= "TestMapping_SrcRegistry";
	private static String SOURCE_USER_INPUT 		= "TestMapping_SrcUser";	
	private static String TARGET_REG_INPUT 			= "TestMapping_TgtRegistry";
	private static String TARGET_USER_INPUT			= "TestMapping_TgtUser";
	private static String SOURCE_GROUP_REG 			= "TestMapping_SrcGrpReg";
	private static String TARGET_GROUP_REG 			= "TestMapping_TgtGrpReg";
	private static String ADDL_INFO_INPUT			= "TestMapping_LookupInfo";
	private static String TEST_BUTTON 				= "TestMapping_TestButton";
	
	// These next four show which kind of lookup produced the resulting mapping...
	private static String ORIGIN_ID 				= "TestMapping_OriginEIMId";
	private static String ORIGIN_CERT_FILTER 		= "TestMapping_OriginCertFilter";
	private static String ORIGIN_REG_PLCY 			= "TestMapping_OriginRegPlcyAssoc";
	private static String ORIGIN_DMN_PLCY 			= "TestMapping_OriginDmnPlcyAssoc";
	
	// ----------------------------- Constructors --------------------------------
	public EimTestMappingDataBean(EimServices eims, EimDomainContext dmnCtx) {
		m_dmnCtx = dmnCtx;
		m_eims = eims;
	}

	// --------------------------- Public Methods --------------------------------
	public String getSrcRegistry() {
        return m_sSrcRegistry;
    }
	
	public void setSrcRegistry(String data) throws IllegalUserDataException {
        if (!isValidString(data) && m_bValidationRqd) {
        	m_bValidationRqd = false;
        	throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RegistryRqd"));	
        }
        m_sSrcRegistry = data;
    }
	
	public String getSrcUser() {
        return m_sSrcUser;
    }
	
	public void setSrcUser(String data) throws IllegalUserDataException {
        if (!isValidString(data) && m_bValidationRqd) {
        	m_bValidationRqd = false;
        	throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.UserRqd"));
        }        
        m_sSrcUser = data;
    }
	
	public String getTgtRegistry() {
        return m_sTgtRegistry;
    }
	
	public void setTgtRegistry(String data) throws IllegalUserDataException {
        if (!isValidString(data) && m_bValidationRqd) {
        	m_bValidationRqd = false;
        	throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RegistryRqd"));
        }
        m_sTgtRegistry = data;
    }
	
	public String getLookupInfo() {
        return m_sLookupInfo;
    }

	public void setLookupInfo(String data) throws IllegalUserDataException {        
        m_sLookupInfo = data;
    }
	
	public String getTgtUser() {
        return m_sTgtUser;
    }

	public void setTgtUser(String data) throws IllegalUserDataException {                
        m_sTgtUser = data;
    }
	
	public String getSrcGrpReg() {
        return m_sSrcGrpReg;
    }

	public void setSrcGrpReg(String data) throws IllegalUserDataException {                	 
        m_sSrcGrpReg = data;
    }

	public String getTgtGrpReg() {
        return m_sTgtGrpReg;
    }

	public void setTgtGrpReg(String data) throws IllegalUserDataException {                	 
        m_sTgtGrpReg = data;
    }

	public String getOriginId() {
        return m_sOriginId;
    }

	public void setOriginId(String data) throws IllegalUserDataException {                	 
        m_sOriginId = data;
    }

	/**
	 * {@inheritDoc}
	 */
	public Capabilities getCapabilities() {
		return null;
	}
	
	/**
	 * Needed for the DataBean interface. Called when the Test button is clicked.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		String sErrMsg = null;
		Object oRtn    = null;
		String failingElement = SOURCE_REG_INPUT;
		
		try {
			// Preverify the source registry.
			retrieveSourceEimRegistry();
			if (m_eimSrcRegistry != null && 
				m_eimSrcRegistry.getType().equals(new EimRegistryType("1.3.18.0.2.33.7-caseIgnore"))) 
			{
				// for this case-ignore registry type
				//   normalize the DN.
				String sNormalizeDn = m_sSrcUser;
				try {
					m_sSrcUser = m_eims.normalizeDn(m_sSrcUser);
				} catch (IllegalUserDataException Ex1) {
					sErrMsg = (Ex1.getMessage() != null) ? Ex1.getMessage() : "";
					failingElement = SOURCE_USER_INPUT;
				}
			}
		} catch (EimException Ex1) {
			String sExMsg = Ex1.getMessage();
			Object[] oArray = { m_sSrcRegistry };	// prepare message next				
			sErrMsg = MessageFormat.format(EimGuiRes
					.getString("eim.msg.RegNotFound"), oArray) + "  " + sExMsg;
		}
		
		if (sErrMsg != null) {
			IllegalUserDataException newEx = new IllegalUserDataException(sErrMsg);
			newEx.setFailingElement(failingElement);
			throw newEx;
		}		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void save() {
	}

	/**
	 * {@inheritDoc}
	 */
	public void load() {
		if (m_beanLoaded) {
			return;
		}

		// provide defaults
		m_sSrcRegistry = "";
		m_sSrcUser     = "";
		m_sTgtRegistry = "";
		m_sLookupInfo  = "";
		
		m_sTgtUser     = "";
		m_sSrcGrpReg   = "";
		m_sTgtGrpReg   = "";
		m_sOriginId    = "";
				
		m_SysConfigBean = m_eims.getEimSystemConfigurationInstance();
		
		// If there is a system configuration, let's load up its 
		// values as 'friendly' names...
		try {
			m_SysConfigBean.retrieveConfiguration();
			EimRegistry eimReg = null;
			if (isValidString(m_SysConfigBean.getKerberosRegistry())) {
				// This populates the current source registry...
				eimReg = extractRegistry(m_SysConfigBean.getKerberosRegistry());	
				if (eimReg != null) {
					m_sSrcRegistry = eimReg.getName();
				}
			}						
			if (isValidString(m_SysConfigBean.getLocalRegistry())) {				
				eimReg = extractRegistry(m_SysConfigBean.getLocalRegistry());	
				if (eimReg != null) {
					m_sTgtRegistry = eimReg.getName();					
				}
			}	
		} catch (EimException Ex1) {
			EimTrace.log(4, "EimTestMappingDataBean", "load() - exception", Ex1);
		}

		m_beanLoaded = true;
	}
	
	/**
	 * Loads the defaults and shows the Test Mapping panel.
	 */
	public void display(UserTaskManager parentUtm) {		
	   	try {
    		DataBean[] beans = { this };
		    load(); // make sure we have pre-loaded all the fields...
		    
	    	if (parentUtm != null) {
	    		m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, beans, null, parentUtm);
	    	} else {    	
	    		m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, beans, null);    	
	    	}
	    	
	    	Object[] oArray = { m_dmnCtx.getDomainName() };
	    	String sMlsString = m_utm.getCaptionText(PANEL_NAME);
	    	String sNewString = MessageFormat.format(sMlsString, oArray);  
	    	m_utm.setCaptionText(PANEL_NAME, sNewString);
	    			    	    	
	    	// register for button actions and field completion events
	    	m_utm.addTaskActionListener(this);
	    	m_utm.addTaskNotifyCompleteListener(this, SOURCE_REG_INPUT);
	    	m_utm.addTaskNotifyCompleteListener(this, SOURCE_USER_INPUT);
	    	m_utm.addTaskNotifyCompleteListener(this, TARGET_REG_INPUT);
	    	m_utm.addTaskNotifyCompleteListener(this, ADDL_INFO_INPUT);
	    	
	    	m_utm.invoke();	
    	} catch(Exception ex) {
    		// handle any exceptions
    		EimTrace.log(4, "EimTestMappingDataBean", "display() - exception", ex);
    	}
	}
	
	// ------------------- Private and Protected Methods -------------------
	/** 
	 * Returns true if the string is not null and not blank after trimming.
	 */ 
	private boolean isValidString(String sInfo) {		 
		if (sInfo != null && sInfo.trim().length() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	// ------------------- Implemented Interfaces Methods ---------------------
	/**
	 * TaskActionListener interface method for processing task action event.
	 * 
	 * @param event <code>TaskActionEvent</code> is the event issued by the
	 *        <code>UserTaskManager</code>.
	 */
	public void actionPerformed(TaskActionEvent event) {		
		try {
			clearMappingFields();
		
			//
			// which button was clicked?
			//
			if (event.getActionCommand().compareTo(TEST_BUTTON) == 0) {
		       // "Test" button was clicked
			   try {
				    m_bValidationRqd = true;
			    	m_utm.storeElement(SOURCE_REG_INPUT); 
				  	m_utm.storeElement(SOURCE_USER_INPUT); 
	
				  	m_utm.storeElement(TARGET_REG_INPUT); 
				  	m_utm.storeElement(ADDL_INFO_INPUT); 				  	
			   } catch (IllegalUserDataException ex) {
			        m_bValidationRqd  = false;
			        return; 
			   }
			   				   				   
				  try {
					    verifyChanges();
  				  } catch (IllegalUserDataException ex) {
        				m_bValidationRqd  = false;
				        ex.getLocalizedMessage();
				        ex.getMessage();
				        displayMessage(ex.getLocalizedMessage());
				        return; 
				  }

				m_bValidationRqd  = false;			   				   				  				   
			   displayMapping();			   			   
			   m_resultClearRqd = true;
			} else if (event.getActionCommand().compareTo(BROWSE_SRCREG_BUTTON) == 0) {
			    // "Browse" button was clicked on Browse Source Registry
				browseRegistries(SOURCE_REG_INPUT);
			} else if (event.getActionCommand().compareTo(BROWSE_TGTREG_BUTTON) == 0) {
			    // "Browse" button was clicked on Browse Target Registry
				browseRegistries(TARGET_REG_INPUT);
			} else if (event.getActionCommand().compareTo(BROWSE_SRCUSR_BUTTON) == 0) {
			    // "Browse" button was clicked on Browse Source Registry User
				browseUsers();
			}
						
		} catch (EimException Ex1) {
			TaskMessage tm = new TaskMessage(m_utm, Ex1.getMessage(), EimGuiRes
					.getString("eim.str.ErrorTitle"), 3, null, null);
			tm.invoke();
			return;
		}
	}
	
	/**
	 * TaskNotifyCompleteListener interface method.
	 * 
	 * @param event <code>TaskNotifyCompleteEvent</code> is the event issued by the
	 *        <code>UserTaskManager</code>.
	 *  
	 */
	public void taskCompleted(TaskNotifyCompleteEvent event) {
        if (m_resultClearRqd) {
        	clearMappingFields();
        }
	}
	
	/**
	 * This will pop up a dialog, the user will select a Registry, then
	 * return; we will take that retrieved Registry name and put it into the 
	 * UI field which originated the action.
	 * NOTE: throws EimException
	 * 
	 * @param sReturnInput
	 * 				This will be the control in the panel where the 
	 * 				retrieved Registry will eventually be placed.
	 */							
	private void browseRegistries(String sReturnInput) throws EimException  {
		// get me a new registry bean if one does not exist...
	    if(m_BrowseRegBean == null)	{
	    	if (m_vEimRegistries == null) {		// fill the cache first, as extractRegistry does
	    		m_vEimRegistries = new Vector(0);
	    		retrieveRegistries();
	    	}
	    	m_BrowseRegBean = new EimBrowseRegistryBean(m_eims, m_utm, false, m_vEimRegistries);
	    }
	    
	    m_BrowseRegBean.browse( m_dmnCtx ); 
	    EimRegistry[] eimRegs = m_BrowseRegBean.getSelectedRegistryObjects();
	    
	    if (eimRegs != null && eimRegs.length > 0) {
			   // now insert back into the calling panel..
				 if (sReturnInput.equals(SOURCE_REG_INPUT)) {
				 	// Need to remember the source registry object too...
				 	m_eimSrcRegistry = eimRegs[0];
				 	m_sSrcRegistry = m_eimSrcRegistry.getName();
				 } else {
				 	m_sTgtRegistry = eimRegs[0].getName();
				 }
				 m_utm.refreshElement(sReturnInput);
	    }
	    // keep the registries cached for later lookups...
	    m_vEimRegistries = m_BrowseRegBean.getEimRegistryObjects();
	}

	/**
	 * This will pop up a dialog, the user will select a Registry user, then
	 * return; we will take that retrieved Registry user name and put it into the 
	 * source user field.
	 */							
	private void browseUsers()  {
		Object oRtn = null;
		String sErrMsg = "";		
		
		// cause the data to be read into the data bean
		try {
			m_bValidationRqd = true;
		    m_utm.storeElement(SOURCE_REG_INPUT);
		    m_bValidationRqd = false;
			retrieveSourceEimRegistry();
		} catch(IllegalUserDataException Ex1) {
			// When this validation exception occured at this point
			// we should ignore it  Simply return
			m_bValidationRqd = false;
			return;
		}catch (EimException Ex1) {
			sErrMsg = Ex1.getMessage();
		}
		
		// Now lets check to see if we already have a registry
		// collected....
		if (!isValidString(m_sSrcRegistry) || m_eimSrcRegistry == null) {
			Object[] oArray = { m_sSrcRegistry, m_dmnCtx.getDomainName() };	// prepare message next				
			sErrMsg = MessageFormat.format(EimGuiRes
					.getString("eim.msg.VfyBadRegistry"), oArray) + "  " + sErrMsg;									
		}
		
		if (isValidString(sErrMsg)) {
			displayMessage(sErrMsg);
		 	return;			
		}	
		
	    m_BrowseRegUsrBean = new EimBrowseRegistryUserDataBean(m_eims, m_eimSrcRegistry, m_utm, false);
	    m_BrowseRegUsrBean.browse( m_dmnCtx );
	    String[] sSelRegistryUserNames = m_BrowseRegUsrBean.getSelectedRegistryUserNames();
	    
	    if (sSelRegistryUserNames != null && sSelRegistryUserNames.length > 0) {
			   // now insert back into the calling panel..
				 m_sSrcUser = sSelRegistryUserNames[0];
				 m_utm.refreshElement(SOURCE_USER_INPUT);
	    }
	    
	}
	
	/**
	 * Get the source as an EimRegistry object - the target is taken care
	 * of in displayMapping
	 */
	private void retrieveSourceEimRegistry() throws EimException {
		
		if (m_eimSrcRegistry != null &&
			m_eimSrcRegistry.getName().equalsIgnoreCase(m_sSrcRegistry)) {
			// registry is already collected...			
			return;
		}		
				
		m_eimSrcRegistry = null;
		
		// Note: m_sSrcRegistry is a 'friendly' registry name...
		EimIterator itrRegistries = m_dmnCtx.getRegistriesByName(m_sSrcRegistry, "*", 0);
		if (itrRegistries != null && itrRegistries.hasNext()) {
			m_eimSrcRegistry = (EimRegistry)itrRegistries.next();
		}				
	}
	
	/**
	 * Shows an informational message.
	 * @param sMsgText
	 */
	private void displayMessage(String sMsgText) {
		TaskMessage tm = new TaskMessage(m_utm, sMsgText, EimGuiRes
				.getString("eim.str.MsgTitle"), 1, null, null);
		tm.invoke();		
	}
	
	/**
	 * Get the source and target registries (in 'friendly' name format)
	 * Extract the actual EimRegistries from the stored friendly names
	 * and get the mappings
	 */
	private void displayMapping() throws EimException
	{
		m_mappings = new Vector(0);
		EimMapping mapping = null;			
		Object fromUserName = null;
		Object toUserName = null;
		Object description = null;

		EimRegistry fromRegistry = extractRegistry(m_sSrcRegistry);
		if (fromRegistry == null) {
			Object[] oArray = { m_sSrcRegistry };	// prepare message next				
			String sErrMsg = MessageFormat.format(EimGuiRes
					.getString("eim.msg.RegNotFound"), oArray);
			throw new EimException( sErrMsg );
		}
		
		EimRegistry toRegistry = extractRegistry(m_sTgtRegistry);
		if (toRegistry == null) {
			Object[] oArray = { m_sTgtRegistry };	// prepare message next				
			String sErrMsg = MessageFormat.format(EimGuiRes
					.getString("eim.msg.RegNotFound"), oArray);
			throw new EimException( sErrMsg );
		}
		
		EimIterator itrMappings = m_dmnCtx.getTargetFromSource(
						fromRegistry, m_sSrcUser, toRegistry, m_sLookupInfo);
		
		if (itrMappings != null) {
			while (itrMappings.hasNext()){								
				mapping = (EimMapping) itrMappings.next();
				m_mappings.add(mapping);
			}
		}		
		
		if (m_mappings.size() == 0) {
			throw new EimException( EimGuiRes.getString("eim.msg.NoMappingFound"));
		} else if (m_mappings.size() > 1) {
			displayAmbigousMappings();
			return;
		} 
		
		// Size has to be one, so lets display the properties of 'mapping':
		
		m_sTgtUser = mapping.getTargetRegistryUserName();
		String sTempStr = mapping.getSourceGroupRegistryName();
		String sTempStr2 = mapping.getTargetGroupRegistryName();
		m_sSrcGrpReg = (isValidString(sTempStr)) ? sTempStr : "";
		m_sTgtGrpReg = (isValidString(sTempStr2)) ? sTempStr2 : "";
		
		// mark how the mapping was found
		switch (mapping.getType()) {
		case 1:
			m_sOriginId = mapping.getEimIdentifier().getUniqueName();	
			m_utm.setCaptionImageSrc(ORIGIN_ID, CHECK_ICON);						
			break;
		case 6:
			m_utm.setCaptionImageSrc(ORIGIN_CERT_FILTER, CHECK_ICON);									
			break;
		case 7:
			m_utm.setCaptionImageSrc(ORIGIN_REG_PLCY, CHECK_ICON);									
			break;
		case 8:
			m_utm.setCaptionImageSrc(ORIGIN_DMN_PLCY, CHECK_ICON);									
			break;
		default:
			break;
		}
		m_utm.refreshAllElements();	
	}
	
	// We have more than 1 mapping, need to create/display EimBrowseMappingDataBean
	private void displayAmbigousMappings() throws EimException
	{
		EimBrowseMappingDataBean mp = 
					new EimBrowseMappingDataBean(m_eims, m_dmnCtx, m_mappings);			
		mp.display(m_utm);					
	}
	
	/**
	 * Resets the result fields and origin icons on the panel.
	 */
	private void clearMappingFields() {
		m_utm.setCaptionImageSrc(ORIGIN_ID, BLANK_ICON);
		m_utm.setCaptionImageSrc(ORIGIN_CERT_FILTER, BLANK_ICON);									
		m_utm.setCaptionImageSrc(ORIGIN_REG_PLCY, BLANK_ICON);									
		m_utm.setCaptionImageSrc(ORIGIN_DMN_PLCY, BLANK_ICON);
		m_sTgtUser = "";
		m_sOriginId = "";
		m_sSrcGrpReg = "";
		m_sTgtGrpReg = "";		
				
		m_utm.refreshElement(TARGET_USER_INPUT);
		m_utm.refreshElement(ORIGIN_ID);
		m_utm.refreshElement(ORIGIN_CERT_FILTER);
		m_utm.refreshElement(ORIGIN_REG_PLCY);
		m_utm.refreshElement(ORIGIN_DMN_PLCY);		
		m_utm.refreshElement(SOURCE_GROUP_REG);
		m_utm.refreshElement(TARGET_GROUP_REG);
		
		m_resultClearRqd = false;
	}
	
	/**
	 * This will loop through the 'friendly' registry names provided in the UI
	 * and match them to the 'matching' registry object -- then return the
	 * registry object
	 */
	private EimRegistry extractRegistry(String regName) throws EimException
	{		
		if (m_vEimRegistries == null) {
			m_vEimRegistries = new Vector(0);
			retrieveRegistries();				
		}
				
		EimRegistry eimReg = null;
			
		for(int j= 0; j < m_vEimRegistries.size(); j++)
		{
			eimReg = (EimRegistry)m_vEimRegistries.elementAt(j);					
			if ( regName.equalsIgnoreCase(eimReg.getName()) )
			{				
				return eimReg;
			}			
		}
		return null;
	}	
	
	/**
	 * m_vEimRegistries is the vector of EimRegistry objects;
	 * retrieve all registries in the domain and add them to it.
	 */
	private void retrieveRegistries() throws EimException {
		// get all the registry objects
		EimIterator itrRegistries = m_dmnCtx.getRegistriesByName("*", "*", 0);
		EimRegistry eimReg = null;

		if (itrRegistries != null){
			while (itrRegistries.hasNext()){								
				eimReg = (EimRegistry) itrRegistries.next();
				m_vEimRegistries.add(eimReg);
			}
		}		
	}
	
	private static String getCopyright(){
		return "(C)Copyright IBM Corp. 2001, 2005";
	}
}
