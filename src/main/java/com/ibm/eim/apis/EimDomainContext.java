package com.ibm.eim.apis;

/**
 * <p>A domain context represents a connection to an EIM domain.
 * </p>
**/
public interface EimDomainContext
{
    /** 
     * Bind options.
     * 
     * EIM_ACCESS_DN        = Bind to EIM using a bind DN.
     * EIM_ACCESS_KERBEROS  = Bind to EIM via Kerberos.
     * EIM_ACCESS_LOCAL_USER= Bind to EIM as the local user.
     * 
     **/
    public static final int EIM_ACCESS_DN = 0;
    public static final int EIM_ACCESS_KERBEROS = 1;
    public static final int EIM_ACCESS_LOCAL_USER = 2;


    /** 
     * Name options.
     * 
     * EIM_UNIQUE_NAME   = The unique name of an EIM object.
     * EIM_ENTRY_UUID    = The UUID of an EIM object.
     * EIM_NAME          = The name of an EIM object.
     **/
     public static final int EIM_UNIQUE_NAME = 0;
     public static final int EIM_ENTRY_UUID = 1;
     public static final int EIM_NAME = 2;

    /**
     * <p>Terminates a connection to the EIM domain context.</p>
     **/
    public void close();

    /**
     * Returns the list of EIM identifiers in the domain by name.
     * @param name The EIM identifier name to lookup.
     * @return An iterator of EimIdentifier objects.
     * @throws EimException
     **/
    public EimIterator getIdentifiersByName(String name) throws EimException;

    /**
     * Returns an EIM identifier object by its unique name.
     * @param uniqueName The unique name of the EIM identifier.
     * @return The EIM identifier object.
     * @throws EimException
     **/
    public EimIdentifier getIdentifierByUniqueName(String uniqueName) throws EimException;
    
    /**
     * Returns an EIM identifier object by its uuid.
     * @param uuid The uuid of the EIM identifier.
     * @return The EIM identifier object.
     * @throws EimException
     **/
    public EimIdentifier getIdentifierByUuid(String uuid) throws EimException;

    /**
     * Returns an iterator of EIM identifier object(s) for the user in the specified registry.
     * @param registry The EIM registry object representing the specified Registry.
     * @param userName The user name of the EIM registry user.
     * @param accessType The access type - EIM_ACCESS_DN, EIM_ACCESS_KERBEROS, or
     *                   EIM_ACCESS_LOCAL_USER
     * @return An iterator of EimIdentifier objects.
     * @throws EimException
     **/
    public EimIterator getIdentifiersForUser(
                EimRegistry registry,
                String userName,
                int accessType) throws EimException;

    /**
     * <p>Returns a list of EIM registries by name.
     * </p>
     * @param name The name of the EIM registry to lookup.
     * @param userName The user name corresponding to an owning registry object. 
     * @param nameType The name type (EIM_NAME, EIM_UNIQUE_NAME, EIM_ENTRY_UUID).
     * @return An iterator of EimRegistry objects.
     * @throws EimException
     **/
    public EimIterator getRegistriesByName(
                String name,
                String userName,
                int nameType) throws EimException;

    /**
     * <p>Returns a list of EIM registries by alias.
     * </p>
     * @param alias
     * @param userName The user name corresponding to an owning registry object. 
     * @return An iterator of EimRegistryAlias objects.
     * @throws EimException
     **/
    public EimIterator getRegistriesByAlias(
                String alias,
                String userName) throws EimException;

    /**
     * <p>Returns a list of target associations for the given source 
     * EIM registry and source user.
     * </p>
     * @param sourceRegistry The source EIM registry.
     * @param sourceUserName The source user name corresponding to a user on the source 
     *                       registry.
     * @param targetRegistry The target EIM registry.
     * @param targetUserName The target user name.
     * @return An iterator of EimIdAssociation objects.
     * @throws EimException
     **/
    public EimIterator getTargetFromSource(
                EimRegistry sourceRegistry,
                String sourceUserName,
                EimRegistry targetRegistry,
                String targetUserName) throws EimException;

    /**
     * <p>Returns a list of target associations for the specified EIM identifier.
     * </p>
     * @param identifier The EIM identifier.
     * @param targetRegistry The target registry that contains the target user.
     * @param targetUserName The target user name.
     * @return An iterator of EimIdAssociation objects.
     * @throws EimException
     **/
    public EimIterator getTargetFromIdentifier(
                EimIdentifier identifier,
                EimRegistry targetRegistry,
                String targetUserName) throws EimException;


    /**
     * <p>Returns a list of associations for the specified EIM identifier.
     * </p>
     * @param identifier The EIM identifier.
     * @return An iterator of EimIdAssociation objects.
     * @throws EimException
     **/
    public EimIterator getAssociationsForIdentifier(EimIdentifier identifier)
        throws EimException;

    /**
     * Iterates associated users for a particular type of association.
     * @param associationType The type of association (e.g., source).
     * @param eimRegistry The EIM registry object that specifies the registry's name or UUID.
     * @param registryUserName The registry user name.
     * @return An iterator of EimRegistryUser objects.
     * @throws EimException
     **/
    public EimIterator getRegistryAssociationsForUser(
                int associationType,
                EimRegistry eimRegistry,
                String registryUserName)
        throws EimException;

    /**
     * Adds a user to an access group.
     *
     * @param userDN The user to be added.
     * @param accessGroup The access type of the user.
     * @param egName The access group to add the user into.
     * @throws EimException
     **/
    public void addUserToAccessGroup(
                String userDN,
                int accessGroup,
                EimAccessGroup egName)
        throws EimException;

    /**
     * Removes a user from an access group.
     *
     * @param userDN The user to be removed.
     * @param accessGroup The access type of the user.
     * @param egName The access group to remove the user from.
     * @throws EimException
     **/
    public void removeUserFromAccessGroup(
                String userDN,
                int accessGroup,
                EimAccessGroup egName)
        throws EimException;

    /**
     * Query a user in an access group.
     *
     * @param userDN The user to query.
     * @param accessGroup The access type of the user.
     * @param egName The access group to query the user in.
     * @return true if in group, otherwise false
     * @throws EimException
     **/
    public boolean queryUserInAccessGroup(
                String userDN,
                int accessGroup,
                EimAccessGroup egName)
        throws EimException;

    /**
     * Returns a list of users in an access group.
     * @param eimAccessGroup The EIM access group to query
     * @return An iterator of users.
     * @throws EimException
     */
    public EimIterator getUsersInAccessGroup(EimAccessGroup eimAccessGroup)
        throws EimException;

    /**
     * Returns a list of access groups for a user. 
     * @param userDN
     * @param accessType
     * @return An iterator of EimAccessGroup objects.
     * @throws EimException
     */
    public EimIterator getAccessGroupsForUser(String userDN, int accessType)
        throws EimException;

    /**
     * Returns a list of registry users in an Enterprise Identity Mapping (EIM) domain 
     * according to the name specified. 
     * @param eimRegistry This is the registry.
     * @param userName This is the registry user name.
     * @return An iterator of EimRegistryUser objects.
     * @throws EimException
     */
    public EimIterator getRegistryUsers(
                EimRegistry eimRegistry,
                String userName)
        throws EimException;

    /**
     * Returns a new identifier object.
     * @return <code>EimIdentifier</code> - A new identifier.
     **/
    public EimIdentifier getNewIdentifier(); 

    /**
     * Returns a new registry object.
     * @return <code>EimRegistry</code> - A new registry.
     **/
    public EimRegistry getNewRegistry(); 

    /**
     * Returns a new registry user object.
     * @return <code>EimRegistryUser</code> - A new registry user.
     **/
    public EimRegistryUser getNewRegistryUser(); 

    /**
     * Returns a new registry alias object.
     * @param alias
     * @param userName
     * @return <code>EimRegistryAlias</code> - The registry alias object.
     **/
    public EimRegistryAlias getNewRegistryAlias(String alias, String userName);

    /**
     * Returns a new registry group member object.
     * @return <code>EimRegistryGroupMember</code> - A new registry group member object.
     **/
    public EimRegistryGroupMember getNewRegistryGroupMember(); 

    /**
     * Returns a new identifier association.
     * @return <code>EimIdAssociation</code> - The identifier association object.
     **/
    public EimIdAssociation getNewIdAssociation();

    /**
     * Returns a new policy association.
     * @return <code>EimPolicyAssociation</code> - The policy association object.
     **/
    public EimPolicyAssociation getNewPolicyAssociation();

    /**
     * Returns a new policy filter object for the specified type.
     * @param filterType
     * @return <code>EimPolicyFilter</code> - The policy filter object.
     **/
    public EimPolicyFilter getNewPolicyFilter(int filterType);

    /**
     * Returns a list of policy filters for a registry.
     * @param eimObject The EIM registry object that specifies the name or UUID of the registry.
     * @param nameType The name type (EIM_NAME, EIM_UNIQUE_NAME, EIM_ENTRY_UUID).
     * @return An iterator of policy filter objects.
     * @throws EimException
     */
    public EimIterator getPolicyFilters(
            EimRegistry eimObject,
            int nameType)
            throws EimException;
        
    /**
     * Returns a list of policy filters for a user identity.  
     * @param eimUserIdentity The EIM user identity object.
     * @param eimObject The EIM registry object that specifies the name or UUID of the registry.
     * @return An iterator of EimPolicyFilter objects.
     * @throws EimException
     */
    public EimIterator getPolicyFiltersFromUserIdentity(
            EimUserIdentity eimUserIdentity, EimRegistry eimObject)
            throws EimException;

    /**
     * Returns the domain name.
     * @return String - The domain name
     **/
    public String getDomainName();
    
    /**
     * Returns the DN of the EIM domain's parent.
     * @return String - The parent DN of the domain
     **/
    public String getDomainParentDn();
    /**
     * Returns the domain URL.
     * @return String - The domain URL.
     **/
    public String getDomainUrl();

    /**
     * Gets the current domain of this context.
     * 
     * @throws EimException
     **/
    public EimDomain getCurrentDomain() throws EimException;
        
    /**
     * Sets the current domain of this context.
     * 
     * @param eimDomainObj EimDomain object for this context to switch to.
     */
    public void setCurrentDomain(EimDomain eimDomainObj);

} // end EimDomainContext
