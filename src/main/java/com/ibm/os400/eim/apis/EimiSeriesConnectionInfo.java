package com.ibm.os400.eim.apis;

import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimDomainPreferences;

/**
 * An abstract object representing the connection information stored.
 * <p>
 * The information contained includes defaults for connection information 
 * (simple, Kerberos, or Client Authentication), and connection type settings.
 */
public abstract class EimiSeriesConnectionInfo {

   /** Debug trace component name. */
   private static final String m_traceComp  = "EimiSeriesConnectionInfo";
   
   // Connection information.
   private int connectType                 = 0;
   /**
    * Default 2 is CNN_PWD_PROTECT_CRAM_MD5_OPTIONAL: CRAM-MD5 is used, but a server without it
    * does not fail the request.
    */
   private int passwordProtect             = 2;
   
   /**
    * All credential and SSL strings start as "" and the setters keep them non-null.
    */
   private String BindDN = "";
   private String BindCred = "";

   private String kerbPrincipal = "";
   private String kerbRealm     = "";
   private String kerbPwd       = "";
   private String kerbKeytabFile= "";
   
   // SSL defaults.
   private String keyring   = "";
   private String keyringPw = "";
   private String certLabel = "";
   
   // An LDAP URL.
   private String ldapURL = "";
   
   // Whether we are using an EIM api or an EIM spi.
   protected int apiOrSpi = 1;
   
   /**
    * When true, set/get/commit calls go to another system, which is required when working against
    * the master registry.
    */
   private boolean connectToMaster = false;
   
   // The handle gotten from the connection.
   protected byte[] currentHandle  = null;
   
   /**
    * Set only as a side effect of a successful setLdapUrl parse or by copyTo, never by its own
    * setter.
    */
   private String domainName = "";
   private String domainParentDn = "";
    
   /**
    * Stays null until it is set explicitly or getEimDomainPreferences creates defaults.
    */
   private EimDomainPreferences m_dmnPref = null;
   
   /** Connection type is set to Simple bind. */
   public static final int CNN_TYPE_SIMPLE_BIND           = 0;
   
   /** Connection type is set to Kerberos bind with a thick or thin client style. */
   public static final int CNN_TYPE_KERBEROS              = 1;
   
   /** Connection type is set to use Client Authentication. */
   public static final int CNN_TYPE_CLIENT_AUTHENTICATION = 2;

   /** Passwords are not protected for the connection. */
   public static final int CNN_PWD_PROTECT_NONE                  = 0;
   
   /** CRAM-MD5 is used to protect the passwords for the connection, and it is required.  */
   public static final int CNN_PWD_PROTECT_CRAM_MD5              = 1;
   
   /** CRAM-MD5 is used to protect passwords for the connection, but is not required. */
   public static final int CNN_PWD_PROTECT_CRAM_MD5_OPTIONAL     = 2;
   
   // The EIM APIs are used.
   public static final int USE_EIM_APIS = 1;
   
   // The EIM SPIs are used.
   public static final int USE_EIM_SPIS = 2;

    // Connection Information Value.
	
    /**
     * Retrieves the type of connection.
     *
     * @return The connection type to use for this connection.
     *         <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_TYPE_SIMPLE_BIND           Use simple bind as the connection type.  This is the default.
     *         <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_TYPE_KERBEROS              Use Kerberos bind as the connection type.
     *         <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_TYPE_CLIENT_AUTHENTICATION Use SSL client authentication as the connection type.
     */
    public int getConnectType()
    {
        return connectType;
    }
    
    /**
     * Sets the type of connection.
     *
     * @param 
     *            newType The connection type to use for this connection.
     *                      <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_TYPE_SIMPLE_BIND Use simple bind as the connection type. This is the default.
     *                      <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_TYPE_KERBEROS Use Kerberos bind as the connection type.
     *                      <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_TYPE_CLIENT_AUTHENTICATION Use SSL client authentication as the connection type.
     */
    public void setConnectType(int newType) {
    	// There is no range check, so any int is stored, including values outside the CNN_TYPE_*
    	// constants.
    	connectType = newType;
    }
    
    /**
     * Retrieves the type of password protection.
     *
     * @return The type of password protection to use.  This indicates to the LDAP server what type of 
     *         protection is required for password processing for any logon request.
     *         <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_PWD_PROTECT_NONE                 No protection required.
     *         <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_PWD_PROTECT_CRAM_MD5             Protects the password using CRAM MD5, and requires the use of CRAM_MD5 protection.
     *                                                                          The request will fail with a PASSWORD_PROTECTION_REQUIRED exception if 
     *                                                                          the LDAP server does not support password protection.
     *         <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_PWD_PROTECT_CRAM_MD5_OPTIONAL    Protects the password using CRAM MD5.  The request will not fail if the LDAP server 
     *                                                                          does not support password protection.
     */
    public int getPasswordProtect()
    {
        return passwordProtect;
    }

    /**
     * Sets the type of password protection.
     *
     * @param 
     *            type The type of password protection to use. This indicates to the LDAP server what type of 
     *                      protection is required for password processing for any logon request.
     *                      <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_PWD_PROTECT_NONE                 No protection required.
     *                      <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_PWD_PROTECT_CRAM_MD5             Protects the password using CRAM MD5, and requires the use of CRAM_MD5 protection.
     *                                                                                         The request will fail with a PASSWORD_PROTECTION_REQUIRED exception if 
     *                                                                                         the LDAP server does not support password protection.
     *                      <br>&nbsp;&nbsp;&nbsp;&nbsp;CNN_PWD_PROTECT_CRAM_MD5_OPTIONAL    Protects the password using CRAM MD5.  The request will not fail if the LDAP server 
     *                                                                                         does not support password protection.
     */
    public void setPasswordProtect(int type) {
    	// There is no range check, so any int is stored, including values outside the
    	// CNN_PWD_PROTECT_* constants.
    	passwordProtect = type;
    }
    
    /**
     * Retrieves the distinguished name (DN) used for the simple bind in UTF 16 format.
     * 
     * @return The DN to use for simple bind.
     */
    public String getBindDN() {
    	// Delegates with false so that the stored value is returned without a trailing 0.
    	return getBindDN(false);
    }
    
    /**
     * Retrieves the distinguished name (DN) used for the simple bind in UTF 16 format.
     * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated (appended with a character value of 0).
     *                     
     * @return The DN to use for simple bind.
     */
    public String getBindDN(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		// One U+0000 character is appended to a new string and the stored field is left
    		// unchanged. For example "cn=admin" (8 chars) comes back as 9 chars, and an empty DN
    		// comes back as the single character 0.
    		return (BindDN + (char)0);
    	}
    	
        return BindDN;
    }
    
    /**
     * Sets the distinguished name (DN) used for the simple bind.
     * 
     * @param
     *           newBindDN The distinguished name (DN) used for the simple bind.
     */
    public void setBindDN(String newBindDN)
    {
    	// Null is normalised to "" here and in the other string setters. The string getters other
    	// than getLdapUrl therefore never return null, and their null-terminated form ends in one
    	// 0 character rather than the text "null".
    	if (newBindDN == null) {
    		BindDN = "";
    	}
    	else {
    		BindDN = newBindDN;
    	}
    }
    
    /**
     * Retrieves the bind credential (password) for the distinguished name (DN).
     * 
     * @return The bind credential (password) for the distinguished name (DN) in UTF 16 format.
     */
    public String getBindCred()
    {
    	return getBindCred(false);
    }
    
    /**
     * Retrieves the bind credential (password) for the distinguished name (DN).
     * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated.
     *                     
     * @return The bind credential (password) for the distinguished name (DN) in UTF 16 format.
     */
    public String getBindCred(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (BindCred + (char)0);
    	}
    	
        return BindCred;
    }
    
    /**
     * Sets the bind credential (password) for the distinguished name (DN).
     * 
     * @param
     *           newBindPwd The bind credential (password) for the distinguished name (DN)
     */
    public void setBindCred(String newBindPwd)
    {
    	if (newBindPwd == null) {
    		BindCred = "";
    	}
    	else {
    		BindCred = newBindPwd;
    	}
    }
    
	/**
	 * Retrieves the Kerberos principal name in UTF 16 format.
	 * 
	 * @return Identifies the principal name used to connect.
	 */
    public String getKerbPrincipal()
    {
    	return getKerbPrincipal(false);
    }

    /**
	 * Retrieves the Kerberos principal name in UTF 16 format.
	 * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated.
     *                     
	 * @return Identifies the principal name used to connect.
	 */
    public String getKerbPrincipal(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (kerbPrincipal + (char)0);
    	}
    	
        return kerbPrincipal;
    }
    
    /**
     * Sets the Kerberos principal name in UTF 16 format.
     *
     * @param 
     *            newKerbPrincipal Identifies the principal name used to connect.
     */
    public void setKerbPrincipal(String newKerbPrincipal) {
    	if (newKerbPrincipal == null) {
    		kerbPrincipal = "";
    	}
    	else {
    		kerbPrincipal = newKerbPrincipal;
    	}
    }
    
	/**
	 * Retrieves the Kerberos Realm name in UTF 16 format.
	 * 
	 * @return Identifies the Kerberos Realm name used to connect.
	 */
    public String getKerbRealm()
    {
    	return getKerbRealm(false);
    }

	/**
	 * Retrieves the Kerberos Realm name in UTF 16 format.
	 * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated.
     *                     
	 * @return Identifies the Kerberos Realm name used to connect.
	 */
    public String getKerbRealm(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (kerbRealm + (char)0);
    	}
    	
        return kerbRealm;
    }
    
    /**
     * Sets the Kerberos Realm name in UTF 16 format.
     *
     * @param
     *            newKerbRealm Identifies the Kerberos Realm name used to connect.
     */
    public void setKerbRealm(String newKerbRealm)
    {
    	if (newKerbRealm == null) {
    		kerbRealm = "";
    	}
    	else {
    		kerbRealm = newKerbRealm;
    	}
    }
    
    
	/**
	 * Retrieves the password for the Kerberos principal name in UTF 16 format.
	 * 
	 * @return The password that is used to connect.
	 */
    public String getKerbPwd()
    {
    	return getKerbPwd(false);
    }

	/**
	 * Retrieves the password for the Kerberos principal name in UTF 16 format.
	 * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated.
     *                     
	 * @return The password that is used to connect.
	 */
    public String getKerbPwd(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (kerbPwd + (char)0);
    	}
    	
        return kerbPwd;
    }
    
	/**
	 * Sets the password for the Kerberos principal name in UTF 16 format.
	 * 
	 * @param 
	 *            newKerbPwd The password that is used to connect.
	 */
    public void setKerbPwd(String newKerbPwd)
    {
    	if (newKerbPwd == null) {
    		kerbPwd = "";
    	}
    	else {
    		kerbPwd = newKerbPwd;
    	}
    }
    
    /**
     * Retrieves the path name of the keytab file in UTF 16 format.
     * 
     * @return The path name of the keytab file.
     */
    public String getKerbKeytabFile()
    {
    	return getKerbKeytabFile(false);
    }

    /**
     * Retrieves the path name of the keytab file in UTF 16 format.
     * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated.
     * @return The path name of the keytab file.
     */
    public String getKerbKeytabFile(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (kerbKeytabFile + (char)0);
    	}
    	
        return kerbKeytabFile;
    }
    
	/**
	 * Sets the path name of the keytab file in UTF 16 format.
	 * 
	 * @param 
	 *            keytab The path name of the keytab file.
	 */
    public void setKerbKeytabFile(String keytab)
    {
    	if (keytab == null) {
    		kerbKeytabFile= "";
    	}
    	else {
    		kerbKeytabFile = keytab;
    	}
    }
    
    /**
     * Retrieves the keyring file for SSL connections.
     * 
     * @return The keyring file to use.
     */
    public String getKeyring() {
        return getKeyring(false);
    }
    
    /**
     * Retrieves the keyring file for SSL connections.
     * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated.
     *     
     * @return The keyring file to use.
     */
    public String getKeyring(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (keyring + (char)0);
    	}
    	
        return keyring;
    }
    
    /**
     * Sets the keyring file for SSL connections.
     * 
     * @param 
     *           newKeyring The keyring file to use.
     */
    public void setKeyring(String newKeyring) {
    	if (newKeyring == null) {
    		keyring = "";
    	}
    	else {
    		keyring = newKeyring;
    	}
    }
    
    /**
     * Retrieves the password to access the key database file specified by the keyring value.
     * 
     * @return The password to access the key database file specified by the keyring value.
     */
    public String getKeyringPw() {
    	return getKeyringPw(false);
    }
    
    /**
     * Retrieves the password to access the key database file specified by the keyring value.
     * 
     * @param nullTerminated
     *                Indicates whether the returned value is to be null-terminated.
     *     
     * @return The password to access the key database file specified by the keyring value.
     */
    public String getKeyringPw(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (keyringPw + (char)0);
    	}
    	
        return keyringPw;
    }
    
    /**
     * Sets the password to access the key database file specified by the keyring value.
     * 
     * @param 
     *               newKeyringPw The password to access the key database file specified by the keyring value.
     */
    public void setKeyringPw(String newKeyringPw) {
    	if (newKeyringPw == null) {
    		keyringPw = "";
    	}
    	else {
    		keyringPw = newKeyringPw;
    	}
    }
    
    /**
     * Retrieves the certificate label to use to authenticate with the LDAP server.
     * 
     * @return The label for the client certificate to use to authenticate with the LDAP server.
     */
    public String getCertLabel() {
    	return getCertLabel(false);
    }
    
    /**
     * Retrieves the certificate label to use to authenticate with the LDAP server.
     * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated.
     *     
     * @return The label for the client certificate to use to authenticate with the LDAP server.
     */
    public String getCertLabel(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (certLabel + (char)0);
    	}
    	
        return certLabel;
    }
    
    /**
     * Sets the certificate label to use to authenticate with the LDAP server.
     * 
     * @param 
     *               newCertLabel The label for the client certificate to use to authenticate with the LDAP server.
     */
    public void setCertLabel(String newCertLabel) {
    	if (newCertLabel == null) {
    		certLabel = "";
    	}
    	else {
    		certLabel = newCertLabel;
    	}
    
    }
    
    /**
     * A value indicating whether the set/get/commit calls are using EIM APIs, or 
     * the EIM administration SPIs.
     * 
     * @return The value indicating whether EIM APIs or EIM SPIs are being used.
     */
    public int getApiOrSpi()
    {
        return apiOrSpi;
    }
    
	/**
	 * Sets the value indicating that this is to be used for an SPI call.
	 * 
     * @param 
     *               newBindDn The DN to use for a simple bind.
	 */
    public void setSpiMode(String newBindDn)
    {
    	// SPI mode always forces a simple bind with the given DN. The bind credential and all
    	// other settings are left as they were and must be set separately. A null DN is stored as
    	// "" by setBindDN.
    	this.apiOrSpi = EimiSeriesConnectionInfo.USE_EIM_SPIS;
        this.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);
        this.setBindDN(newBindDn);
        return;
    }
    
    /**
     * A value indicating that the connection is to another system.
     * This needs to be used for connecting to the master registry.
     * 
     * @return The value indicating whether the set/get/commit calls are to another system (or to the master registry).
     */
    public boolean isConnectToMaster()
    {
        return connectToMaster;
    }
    
    /**
     * A value indicating that the connection is to another system.
     * This needs to be used for connecting to the master registry.
     * 
     * @param
     *           connect The value indicating whether the set/get/commit calls are to another system (or to the master registry).
     */
    public void setConnectToMaster(boolean connect)
    {
    	connectToMaster = connect;
    }
    
    /**
     * Retrieves the URL of the server in UTF 16 format.
     * 
     * @return The URL of the registry.
     */
    public String getLdapUrl()
    {
    	return getLdapUrl(false);
    }


    /**
     * Retrieves the URL of the server in UTF 16 format.
     * 
     * @param nullTerminated
     *                     Indicates whether the returned value is to be null-terminated.
     * @return The URL of the registry.
     */
    public String getLdapUrl(boolean nullTerminated)
    {
    	if (nullTerminated) {
    		return (ldapURL + (char)0);
    	}
    	
        return ldapURL;
    }
    
    /**
     * Sets the URL of the server in UTF 16 format.
     * 
     * @param
     *               url The URL of the registry.
     */
    public void setLdapUrl(String url)
    {
    	try {
    		// The domain name and parent DN are taken from the same string that is stored as
    		// ldapURL, so the two stay in step on every successful call.
    		EimUrl ldapUrl = new EimUrl(url);
    		domainName = ldapUrl.getDomainName();
    		domainParentDn = ldapUrl.getDomainParentDn();
    	}
    	catch(EimIllegalValueException e) {
    		// A URL that EimUrl rejects is only traced at level 4 and not rethrown. domainName and
    		// domainParentDn then keep the values from the last URL that parsed, or "" if none
    		// ever did, while the rejected string is still stored below.
    		EimTrace.log(4, m_traceComp,
					"setLdapUrl - Invalid URL specified : " + url);
    	}
    	
    	// The URL is stored whether or not parsing succeeded, and without the null-to-"" mapping
    	// the other setters apply. getLdapUrl therefore returns exactly what the caller passed in.
    	ldapURL = url;
    }
	
	/**
	 * Sets the URL of the server in UTF 16 format.
	 * 
	 * @param server	The host name of the server for the URL
	 * @param port		The optional port of the server for the URL
	 * @param domain	The domain name of the server for the URL
	 * @param useSSL	Value to indicate if SSL should be used.
	 */
	public void setLdapUrl(String server, String port, String domain, boolean useSSL)
	{
		// The built URL goes through the single-string setter so that the domain name and parent
		// DN are derived from it as well.
		setLdapUrl(EimUrl.createUrl(server, port, domain, useSSL));
	}
	
	/**
	 * Sets the URL of the server in UTF 16 format.
	 * 
	 * @param server	The host name of the server for the URL
	 * @param port		The optional port of the server for the URL
	 * @param domain	The domain name of the server for the URL
	 * @param pdn		The optional parent DN of the LDAP server for the URL
	 * @param useSSL	Value to indicate if SSL should be used.
	 */
	public void setLdapUrl(String server, String port, String domain, String pdn, boolean useSSL)
	{
		// Same routing as the four-argument form, so the parent DN given here also reaches
		// getDomainParentDn through parsing.
		setLdapUrl(EimUrl.createUrl(server, port, domain, pdn, useSSL));
	}
	
    /**
     * Retrieves the current handle (retrieved from a connect request).
     * 
     * @return The connection handle, or null if none has been set.
     */
    public byte[] getCurrentHandle()
    {
        return currentHandle;
    }
   
    /**
     * Sets the current handle for the associated registry.
     * 
     * @param handle
     *                The current handle, only to be set when a handle has been retrieved.
     */
    public void setCurrentHandle(byte[] handle)
    {
    	// The array is stored by reference, not copied. getCurrentHandle returns this same array,
    	// so a caller's changes to its contents are seen here. Null means no handle has been
    	// obtained.
    	currentHandle = handle;
    }
    
    /** 
     * Retrieves the name of the domain for the associated URL.
     * @return	The name of the domain.
     */
    public String getDomainName()
    {
    	// This reflects the last URL that parsed successfully, or "" if none has, even when a
    	// later invalid URL was stored.
    	return domainName;
    }
    
    /**
     * Retrieves the parent distinguished name (DN) of the URL for the registry.
     * @return	The parent DN of the URL.
     */
    public String getDomainParentDn()
    {
    	// Like the domain name, this keeps its previous value when a later URL fails to parse.
    	return domainParentDn;
    }
    
    /**
     * Copies the values from the object to the input connection info.
     * 
     * @param 
     *             toCopy The connection info to copy these values to.
     */
    public void copyTo(EimiSeriesConnectionInfo toCopy) {
    	// Every field except currentHandle is copied, so the target keeps its own connection
    	// handle. Fields are written directly, bypassing the setters, and a null toCopy throws
    	// NullPointerException.
    	toCopy.connectType    = this.connectType;
    	toCopy.passwordProtect = this.passwordProtect;
    	
    	toCopy.BindDN = this.BindDN;
    	toCopy. BindCred = this.BindCred;
    	
    	toCopy.kerbPrincipal = this.kerbPrincipal;
    	toCopy.kerbRealm = this.kerbRealm;
    	toCopy.kerbPwd = this.kerbPwd;
    	toCopy.kerbKeytabFile = this.kerbKeytabFile;
    	
    	toCopy.keyring = this.keyring;
    	toCopy.keyringPw = this.keyringPw;
    	toCopy.certLabel = this.certLabel;
    	
    	// The URL and the two values derived from it are copied together, so the target's domain
    	// name and parent DN match its URL exactly as they do here.
    	toCopy.ldapURL = this.ldapURL;
    	toCopy.apiOrSpi = this.apiOrSpi;
    	toCopy.connectToMaster = this.connectToMaster;
    	toCopy.domainName = this.domainName;
    	toCopy.domainParentDn = this.domainParentDn;
    	// Only the reference is copied, so both objects then share one preferences instance and
    	// changes made through either are seen by both.
    	toCopy.m_dmnPref = this.m_dmnPref;
    }
    
    /**
     * Set the domain preferences for this connection. If the domain
     * preferences are not explicitly set, defaults will be assigned.
     * @param pref	The new domain preferences.
     */
    public void setEimDomainPreferences(EimDomainPreferences pref)
    {
    	// Passing null makes the next getEimDomainPreferences call rebuild defaults from the
    	// connection values current at that time.
    	m_dmnPref = pref;
    }
    
    /**
     * Get the domain preferences for this connection. If the domain
     * preferences have not been explicitly set, the preferences will
     * be created using default values.
     */
    public EimDomainPreferences getEimDomainPreferences()
    {
    	if (m_dmnPref == null) {
    		// Defaults are built once, on first access, from the URL, bind DN and Kerberos values
    		// current at that moment. Later changes to those fields are not reflected until
    		// setEimDomainPreferences(null) is called and this runs again.
    		m_dmnPref = new EimDomainPreferences(getLdapUrl(), getBindDN(), getKerbPrincipal(), getKerbRealm(), getKerbKeytabFile(), 
    				  "", 0);
    	}
    	return m_dmnPref;
    }
}
