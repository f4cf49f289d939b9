package com.ibm.eim.apis;

/**
 * <p>A domain is a subcomponent of the EIM controller.</p>
 *
**/
public interface EimDomain
{
    /**
     * Creates the domain.
     * @throws EimException
     **/
    public void create() throws EimException;
    /**
     * Modifies the domain.
     * @throws EimException
     **/
    public void change() throws EimException;
    /**
     * Removes the domain.
     * @throws EimException
     **/
    public void delete() throws EimException;
    /**
     * <p>Sets the EIM domain LDAP directory URL to use.</p>
     * <p>The format of the URL is: ldap[s]://[systemname][:port]</p>
     * @param ldapUrl
     **/
    public void setLdapUrl(String ldapUrl);
    /**
     * <p>Returns the LDAP URL of the domain.</p>       
     * @return String - The domain's LDAP URL.
     **/
    public String getLdapUrl();
    /**
     * Returns the description of the domain.
     * @return String - The domain's description.
     **/
    public String getDescription();
    /**
     * Sets the description of the domain.
     * @param description
     **/
    public void setDescription(String description);
    /**
     * Returns the distinguished name of the domain.
     * @return String - The domain's distinguished name.
     **/
    public String getDN();
    
    /**
     * Returns whether policy associations are enabled in the domain.
     * @return boolean true if policy associations are enabled in the domain; false otherwise.
     */
    public boolean isPolicyAssociationSupportEnabled();
    /**
     * Enables or disables support for policy associations.
     * @param enable true to enable policy associations; false otherwise.
     */
    public void enablePolicyAssociationSupport(boolean enable);

} // end EimDomain
