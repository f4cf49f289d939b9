/*
 * Gathers the integer and string constants that the EIM administration code uses for icons,
 * toolbars, toolbar buttons, object types, attribute flags and action verbs. The class has no
 * state or behaviour, and callers read its public static final fields directly. Because these
 * fields are compile-time constants, Java copies their values into every class that reads them, so
 * changing a value means recompiling each user of it.
 */
package com.ibm.as400.opnav.security.eimadmin;

/**
 * EimAdminConstants
 * 
 * Holder of constant definitions.  Its private constructor prohibits 
 * creating instances of it.
**/
public class EimAdminConstants
{
	// Standard icons
    public static final int EIM_FOLDER_ICON             = 0;
    /**
     * Icon values run consecutively from EIM_FOLDER_ICON at 0 up to 12, so each icon has its own
     * value.
     */
    public static final int DOMAIN_RMT_ICON             = 1;
    public static final int DOMAIN_LCL_ICON             = 2;
    public static final int DOMAIN_RMT_SEC_ICON         = 3;
    public static final int DOMAIN_LCL_SEC_ICON         = 4;
    public static final int SYS_REGISTRIES_ICON         = 5;
    public static final int IDENTIFIER_ICON             = 6;
    public static final int DOMAIN_MGMT_ICON            = 7;
    public static final int DOMAINCTL_LCL_ICON          = 8;
    public static final int DOMAINCTL_RMT_ICON         	= 9;
    public static final int CONFIG_FOLDER_ICON          = 10;
    public static final int APPL_REGISTRIES_ICON        = 11;
    public static final int GROUP_REGISTRIES_ICON       = 12;
	
    // Standard toolbars
    public static final int IDENTIFIERS_TOOLBAR			= 100;
    /**
     * Toolbar IDs start at 100, so they do not overlap the icon values 0 to 12.
     */
    public static final int REGISTRIES_TOOLBAR			= 101;
    public static final int EIM_TOOLBAR					= 102;
    
    // Toolbar button IDs
    public static final int TB_CONFIG_BUTTON			= 7001;
    /**
     * Button IDs run consecutively from 7001 to 7005, and no two buttons share an ID.
     */
    public static final int TB_START_BUTTON				= 7002;
    public static final int TB_STOP_BUTTON				= 7003;
    public static final int TB_ADDREG_BUTTON			= 7004;
    public static final int TB_NEWID_BUTTON				= 7005;    
    
    // Object names
    public static final String EIM_FOLDER_TYPE          	= "EimAdmin";
    /**
     * Each object type is a distinct string that is matched by its text, so a misspelling at a use
     * site would still compile.
     */
    public static final String EIM_CONFIG_FOLDER_TYPE		= "EimConfiguration";
    public static final String EIM_DOMAIN_MGMT_FOLDER_TYPE	= "EimDomainMgmt";
    public static final String EIM_LCL_DOMAIN_FOLDER_TYPE	= "EimLclDomain";
    public static final String EIM_RMT_DOMAIN_FOLDER_TYPE	= "EimRmtDomain";
    public static final String EIM_REGISTRIES_FOLDER_TYPE	= "EimRegistries";
    public static final String EIM_IDENTIFIERS_FOLDER_TYPE	= "EimIdentifiers";
    public static final String EIM_SYS_REGISTRY_OBJECT_TYPE	= "EimSysRegistryObj";
    public static final String EIM_APPL_REGISTRY_OBJECT_TYPE	= "EimApplRegistryObj";
    public static final String EIM_GROUP_REGISTRY_OBJECT_TYPE	= "EimGroupRegistryObj";
    public static final String EIM_IDENTIFIER_OBJECT_TYPE	= "EimIdentifierObj";
    public static final String EIM_LCL_DMNCTL_OBJECT_TYPE	= "EimLclDomainCtlObj";
    public static final String EIM_RMT_DMNCTL_OBJECT_TYPE	= "EimRmtDomainCtlObj";
    
    // Attributes
    public static final int ATTR_NONE  				     = 0x00;
    /**
     * ATTR_CONTAINER_WITH_SUBCONTAINERS and DOMAIN_MGMT_FOLDER_ATTR hold the same value,
     * -1610612736, so code that compares an attribute by value cannot tell them apart.
     */
    public static final int ATTR_CONTAINER_WITH_SUBCONTAINERS = -1610612736;
    /**
     * These values are written in decimal, and the negative ones are simply ints with the sign bit
     * set, since Java ints are signed.
     */
    public static final int EIM_FOLDER_ATTR             = -2147483648;
    public static final int CONFIG_FOLDER_ATTR   		= 536870976;
    public static final int DOMAIN_MGMT_FOLDER_ATTR  	= -1610612736;
    public static final int DOMAIN_FOLDER_ATTR       	= -1610612672;
    public static final int REGISTRY_FOLDER_ATTR    	= 536870912;
    public static final int IDENTIFIER_FOLDER_ATTR  	= 536871936;
    /**
     * REGISTRY_OBJECT_ATTR and IDENTIFIER_OBJECT_ATTR are both 64, and DOMAIN_CTL_OBJECT_ATTR
     * equals ATTR_NONE at 0, so these attribute values do not identify an object's kind.
     */
    public static final int REGISTRY_OBJECT_ATTR       	= 64;
    public static final int IDENTIFIER_OBJECT_ATTR     	= 64;
    public static final int DOMAIN_CTL_OBJECT_ATTR	 	= 0;

    public static final String VERB_CFG_WIZARD      = "CFG_WIZARD";
    /**
     * Each verb's value matches its constant name without the VERB_ prefix, except this one, whose
     * value is "AUTHORITY". A lookup by string must therefore use the value and not the name.
     */
    public static final String VERB_ACCESS_CONTROL  = "AUTHORITY";
    public static final String VERB_START           = "START";
    public static final String VERB_STOP            = "STOP";
    public static final String VERB_SERVER_JOBS     = "SERVER_JOBS";
    public static final String VERB_RECONNECT       = "RECONNECT";
    
    public static final String VERB_NEW_IDENTIFIER		= "NEW_IDENTIFIER";
    public static final String VERB_ADD_REGISTRY    	= "ADD_REGISTRY";
    public static final String VERB_ADD_SYS_REGISTRY    = "ADD_SYS_REGISTRY";
    public static final String VERB_ADD_APPL_REGISTRY  	= "ADD_APPL_REGISTRY";
    public static final String VERB_ADD_GROUP_REGISTRY  = "ADD_GROUP_REGISTRY";
    public static final String VERB_ADD_DOMAIN			= "ADD_DOMAIN";
    public static final String VERB_RMV_DOMAIN			= "RMV_DOMAIN";
    public static final String VERB_DELETE              = "DELETE";
    public static final String VERB_PROPERTIES			= "PROPERTIES";
    public static final String VERB_PRINT               = "PRINT";
    public static final String VERB_REFRESH             = "REFRESH";
    public static final String VERB_CANCEL	            = "CANCEL";
    public static final String VERB_INCLUDE				= "INCLUDE";
    public static final String VERB_DMN_MAPPING_POLICY  = "DMN_MAPPING_POLICY";      
    public static final String VERB_REG_MAPPING_POLICY  = "REG_MAPPING_POLICY";   
    public static final String VERB_TEST_MAPPING		= "TEST_MAPPING";
	
	
	/**
	 * Private constructor keeps anything from using the class except for 
	 * access to the static variables.
	**/
    private EimAdminConstants() 
    {
    }

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    }
    
}
