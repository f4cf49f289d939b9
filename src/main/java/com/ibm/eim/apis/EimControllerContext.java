package com.ibm.eim.apis;

/**
 * <p>EIM controller context represents a context in which EIM 
 * requests are sent to a specific EIM controller.
 *</p>
**/
public interface EimControllerContext
{
    /**
     * <p>Sets the LDAP URL to use.
     *</p>
     * <p>The format of the URL is: ldap[s]://[systemname][:port]
     *</p>
     * @param ldapUrl
     **/
    public void setLdapUrl(String ldapUrl);

    /**
     * <p>Returns the LDAP URL of this context.
     *</p>
     * @return String The LDAP URL.
     **/
    public String getLdapUrl();

    /**
     * <p>Returns the list of EIM domains available in the controller. 
     * </p>
     * @return <code>EimIterator</code> - An iterator object of class {@link EimDomain}
     * containing the EIM domains configured in the controller.
     **/
    public EimIterator getDomains() throws EimException;

    /**
     * <p>Returns an object that will have the attributes necessary to create a 
     * new EIM domain in the controller. 
     * For other details, see {@link EimDomain}.
     * </p>
     * @return EimDomain - The object representing an EIM domain to be created.
     **/
    public EimDomain getNewDomain(); 

} // end EimControllerContext
