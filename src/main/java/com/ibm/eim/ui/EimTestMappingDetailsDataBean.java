/*
 * Backs a panel that shows the details of one EIM mapping; the panel reads its values through this
 * bean's getters. display() first calls load(), which copies the registry, user, group-registry
 * and additional-information values out of the mapping once, turning blank optional ones into
 * empty strings. It then builds a UserTaskManager around this bean and marks the mapping's origin
 * with a checkmark caption image through setOrigin(). Finally it invokes the panel.
 * verifyChanges() and save() do nothing, so values passed to the setters stay in this object.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimMapping;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

/**
 *  EimTestMappingDetailsDataBean:
 *  Test Mapping details for Show details pane. 
 **/
public class EimTestMappingDetailsDataBean implements DataBean {

	/**
	 * Values shown on the panel. load() fills them, and the panel reads them through the matching
	 * getters.
	 */
	private String m_sSrcRegistry;
	private String m_sSrcUser;
	private String m_sTgtRegistry;
	private String m_sLookupInfo;
	private String m_sTgtUser;
	private String m_sSrcGrpReg;
	private String m_sTgtGrpReg; 
	private String m_sOriginId;
	
	/**
	 * Set when load() finishes, so later display() calls reuse the first snapshot of the mapping
	 * instead of reading it again.
	 */
	private boolean			m_beanLoaded = false;
	/**
	 * Created by display(). setOrigin() dereferences it, so that method must run only after the
	 * assignment.
	 */
	private UserTaskManager m_utm        = null;
	
	/**
	 * Must be non-null before load(), which dereferences it without a check.
	 */
	private EimMapping 		m_mapping = null;
	
	private static String PANEL_NAME = "EIMADM_TESTMAPPING_DETAILS_PANEL";

	private static String CHECK_ICON    = "com/ibm/eim/ui/checkmark16.gif";
	private static String BLANK_ICON    = "com/ibm/eim/ui/blank16.gif";	

	private static String SOURCE_REG_INPUT = "TestMappingDtls_SrcRegistry";
	private static String SOURCE_USER_INPUT = "TestMappingDtls_SrcUser";
	private static String TARGET_REG_INPUT = "TestMappingDtls_TgtRegistry";
	private static String TARGET_USER_INPUT = "TestMappingDtls_TgtUser";
	private static String SOURCE_GROUP_REG = "TestMappingDtls_SrcGrpReg";
	private static String TARGET_GROUP_REG = "TestMappingDtls_TgtGrpReg";
	private static String ADDL_INFO_INPUT = "TestMappingDtls_LookupInfo";	
	
	// Checkmark icons for the ORIGIN, add new mapping types later if required
	private static String ORIGIN_ID           = "TestMappingDtls_OriginEIMId";
	private static String ORIGIN_CERT_FILTER  = "TestMappingDtls_OriginCertFilter";
	private static String ORIGIN_REG_PLCY     = "TestMappingDtls_OriginRegPlcyAssoc";
	private static String ORIGIN_DMN_PLCY     = "TestMappingDtls_OriginDmnPlcyAssoc";
	
	
	//
	// Single argument constructor
	//
	public EimTestMappingDetailsDataBean(EimMapping inMapping) {
		// Only stored here; the mapping is first read when display() calls load().
		m_mapping = inMapping;
	}
	
	
    /* Supporting public methods */
	
	public String getSrcRegistry() {
		return m_sSrcRegistry;
	}    
    public void  setSrcRegistry(String newReg) throws IllegalUserDataException {  	
    	m_sSrcRegistry = newReg;
    }   
    
	public String getSrcUser() {
		return m_sSrcUser;
	}    
    public void  setSrcUser(String newUser) throws IllegalUserDataException {  	
    	m_sSrcUser = newUser;
    }     
    
	public String getTgtRegistry() {
		return m_sTgtRegistry;
	}    
    public void  setTgtRegistry(String newReg) throws IllegalUserDataException {  	
    	m_sTgtRegistry = newReg;
    }
    
	public String getLookupInfo() {
		return m_sLookupInfo;
	}    
    public void  setLookupInfo(String newInfo) throws IllegalUserDataException {  	
    	m_sLookupInfo = newInfo;
    }    
    
	public String getTgtUser() {
		return m_sTgtUser;
	}  
    public void  setTgtUser(String newUser) throws IllegalUserDataException {  	
    	m_sTgtUser = newUser;
    }    
    
	public String getSrcGrpReg() {
		return m_sSrcGrpReg;
	}    
    public void  setSrcGrpReg(String newReg) throws IllegalUserDataException {  	
    	m_sSrcGrpReg = newReg;
    }   
    
	public String getTgtGrpReg() {
		return m_sTgtGrpReg;
	}    
    public void  setTgtGrpReg(String newReg) throws IllegalUserDataException {  	
    	m_sTgtGrpReg = newReg;
    }   
    
	public String getOriginId() {
		return m_sOriginId;
	}    
    public void  setOriginId(String newOrigin) throws IllegalUserDataException {  	
    	m_sOriginId = newOrigin;
    }  
    
    
    /**
     * Returns null, so this bean declares no capabilities.
     */
    public Capabilities getCapabilities() {
		return null;
	} 
	
    public void verifyChanges() throws IllegalUserDataException {}
    public void save(){}
    	
	/**
	 * Guarded by m_beanLoaded, so only the first call reads the mapping.
	 */
	public void load() {
		
		if (m_beanLoaded == true) return;
		
		// default to blank
		m_sOriginId = "";
		
		// registry
		m_sSrcRegistry = m_mapping.getSourceRegistryName();
		
		// registry user
		m_sSrcUser = m_mapping.getSourceRegistryUserName();
		
		// target registry
		m_sTgtRegistry = m_mapping.getTargetRegistryName();
		
		// target registry user
		m_sTgtUser = m_mapping.getTargetRegistryUserName();
		
		// source group registry
		String sTmpSourceGroupRegistry = m_mapping.getSourceGroupRegistryName();
		
		// Optional values start empty and are replaced only when isValidString accepts them. For
		// example, a group registry of "   " trims to length 0, so the field stays "".
		m_sSrcGrpReg = "";
		
		if (isValidString(sTmpSourceGroupRegistry))
		{
			m_sSrcGrpReg = sTmpSourceGroupRegistry;
		}		
		
		// target group registry
		String sTmpTargetGroupRegistry = m_mapping.getTargetGroupRegistryName();			 
		m_sTgtGrpReg = "";
		
		if (isValidString(sTmpTargetGroupRegistry))
		{
			m_sTgtGrpReg = sTmpTargetGroupRegistry;
		}		
		
		// lookup info
		String sTmpLookupInfo = m_mapping.getAdditionalInformation();		
		
		m_sLookupInfo = "";
		
		if (isValidString(sTmpLookupInfo))
		{
			m_sLookupInfo = sTmpLookupInfo;
		}		
		
		m_beanLoaded = true;
	}	
	
	// sets the origin checkmark
	private void setOrigin() {
		
		// Only types 1, 6, 7 and 8 set a caption image. Any other type changes no origin caption,
		// and m_sOriginId keeps the blank that load() set.
		switch (m_mapping.getType()) {
		
			case 1 : // id
				// Only this origin fills m_sOriginId, using the unique name of the mapping's EIM
				// identifier.
				m_sOriginId = m_mapping.getEimIdentifier().getUniqueName();
				m_utm.setCaptionImageSrc(ORIGIN_ID, CHECK_ICON);
				break;
                
			case 6 : // cert filter
				m_utm.setCaptionImageSrc(ORIGIN_CERT_FILTER, CHECK_ICON);
				break;
                
			case 7 : // reg policy assoc
				m_utm.setCaptionImageSrc(ORIGIN_REG_PLCY, CHECK_ICON);
				break;
                
			case 8 : // domain plcy assoc
				m_utm.setCaptionImageSrc(ORIGIN_DMN_PLCY, CHECK_ICON);
				break;
                
			default:
				break;
		}
	}
	
	public void display(UserTaskManager inputUTM) {
		try {

			load();

			DataBean [] beans = new DataBean[1];
			beans [0] = this;
			
			// A caller's manager, when given, is passed as the fifth constructor argument;
			// otherwise the four-argument form is used.
			if ( inputUTM != null )
			{
				m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, beans, null, inputUTM);
			}
			else
			{
				m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, beans, null);
			}
			
			// Set the Origin Information
			setOrigin();
			
			// Runs after setOrigin(), so the checkmark caption images are in place before the
			// panel is shown.
			m_utm.invoke();
		} catch (Exception e) {
			// Any failure here, including a null mapping in load(), is logged through EimTrace and
			// not rethrown. Callers therefore get no signal that the panel did not open.
			EimTrace.log(4, "EimTestMappingDetailsDataBean", "display() - exception", e);
		}
		
	}	
	
	
	/*
	 * Utility method that returns true if the given string is valid ; false otherwise
	 */
	private boolean isValidString(String inString)
	{
		// Null and whitespace-only strings are invalid. The short-circuit means trim() runs only
		// on non-null input.
		if (( inString == null ) || ( inString.trim().length() <= 0 ))
			return false;
		else
			return true;
	}
	/**
	 * The copyright string.
	 **/
	private static String getCopyright() {
		return ("(C)Copyright IBM Corp. 2001, 2005");
	}
}
