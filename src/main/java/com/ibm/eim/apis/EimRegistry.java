package com.ibm.eim.apis;

import java.util.NoSuchElementException;

/**
 * The EimRegistry interface represents an Enterprise Identity
 * Mapping registry.  Registries represent a set of users (the same users 
 *   referenced in the RegistryUser class).  
 */
public interface EimRegistry extends Comparable
{

    ///////////////////////////////////////////////////////////////////////////
    // Kind of registry (kind).
    // Value Description
    //  1 System Registry
    //  2 Application Registry
    //  3 Group Registry
    //  0 All (input parameter only)
    ///////////////////////////////////////////////////////////////////////////
    public static final int KIND_ALL_REGISTRIES         = 0;
    public static final int KIND_SYSTEM_REGISTRY        = 1;
    public static final int KIND_APPLICATION_REGISTRY   = 2;
    public static final int KIND_GROUP_REGISTRY         = 3;

    
    // Supported registry types
    public static final String TYPE_RACF               = "1.3.18.0.2.33.1-caseIgnore";
    public static final String TYPE_OS400              = "1.3.18.0.2.33.2-caseIgnore";
    public static final String TYPE_KERBEROS_EX        = "1.3.18.0.2.33.3-caseExact";
    public static final String TYPE_KERBEROS_IG        = "1.3.18.0.2.33.4-caseIgnore";
    public static final String TYPE_AIX                = "1.3.18.0.2.33.5-caseExact";
    public static final String TYPE_NDS                = "1.3.18.0.2.33.6-caseIgnore";
    public static final String TYPE_LDAP               = "1.3.18.0.2.33.7-caseIgnore";
    public static final String TYPE_TIVOLI_ACCESS_MANAGER        = "1.3.18.0.2.33.8-caseIgnore";
    public static final String TYPE_WIN2K              = "1.3.18.0.2.33.9-caseIgnore";
    public static final String TYPE_X509               = "1.3.18.0.2.33.10-caseIgnore";
    public static final String TYPE_LINUX              = "1.3.18.0.2.33.11-caseIgnore";
    public static final String TYPE_DOMINO_LONG        = "1.3.18.0.2.33.12-caseIgnore";
    public static final String TYPE_DOMINO_SHORT       = "1.3.18.0.2.33.13-caseIgnore";
    public static final String TYPE_LDAP_SHORT         = "1.3.18.0.2.33.14-caseIgnore";
    public static final String TYPE_OTHER_IG           = "1.3.18.0.2.33.15-caseIgnore";
    public static final String TYPE_OTHER_EX           = "1.3.18.0.2.33.16-caseExact";
    public static final String TYPE_GROUP_IG           = "1.3.18.0.2.33.17-caseIgnore";
    public static final String TYPE_GROUP_EX           = "1.3.18.0.2.33.18-caseExact";
	public static final String TYPE_ALL  =  "*";
    
    /**
     * Create a new registry in the domain.
     * 
     * @exception EimException If an error occurs.
     */
    public void create() throws EimException;
    
    /**
     * Change an exiting registry in the domain.
     * 
     * @exception EimException If an error occurs.
     */
    public void change() throws EimException;
    
    /**
     * Delete an exiting registry in the domain.
     * 
     * @exception EimException If an error occurs.
     */
    public void delete() throws EimException;
    
    //getters
    public int          getKind ();
    public String       getName ();
    public EimRegistryType getType ();
    public String       getDescription ();
    public String       getUuid ();
    public String       getUri ();
    public String       getSystemRegistryName();
    public EimIterator  getAliases ();
    public EimIterator  getGroupMembers ();
    public EimIterator  getGroups ();
    

    //setters
    public void setKind (int kind);
    public void setName (String name)
    	throws IllegalArgumentException;
    public void setType (EimRegistryType type);
    public void setDescription (String description);
    public void setUri (String uri);
    public void setSystemRegistryName (String sysregName);
    public void addAlias (EimRegistryAlias alias) 
        throws IllegalArgumentException;
    public void removeAlias (EimRegistryAlias alias)
        throws NoSuchElementException;
    public void addGroupMember (EimRegistryGroupMember groupMember)
        throws IllegalArgumentException;
    public void removeGroupMember (EimRegistryGroupMember groupMember)
        throws NoSuchElementException;
    
    // Other methods
    public EimDomainContext getDomainContext();
    public boolean isCaseSensitive();
    public boolean isGroup();
    public boolean isMappingLookupEnabled();
    public void enableMappingLookups(boolean enable);
    public boolean isPolicyAssociationSupportEnabled();
    public void enablePolicyAssociationSupport (boolean enable);
}
