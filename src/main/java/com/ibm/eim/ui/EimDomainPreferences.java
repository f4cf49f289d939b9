package com.ibm.eim.ui;

/**
 * This is the EimDomainPreferences object for the EIM UI objects
 */

public class EimDomainPreferences {

   private String m_url          = new String("");
   private String m_dn           = new String("");
   private String m_krbPrincipal = new String("");
   private String m_krbRealm     = new String("");
   private String m_krbKeytab    = new String("");
   private String m_sysUsr       = new String("");
   private int    m_cnnType      = 0;
   
   // Connection type constants
   public static final int CNN_TYPE_DNPWD             = 0;
   public static final int CNN_TYPE_KRBKEYTAB         = 1;
   public static final int CNN_TYPE_KRBPRINCIPAL      = 2;
   public static final int CNN_TYPE_SYSUSER           = 3;
   public static final int CNN_TYPE_KRBPRINCIPALNOPROMPT  = 4;  

 /**
  * Constructor for EimDomainPreferences
  *
  * @param   url for domain
  *
  */

  public EimDomainPreferences(String url) {
    m_url = url;
  }


  /**
  * Constructor for EimDomainPreferences
  *
  * @param   url for domain
  * @param   dn
  * @param   Kerberos principal
  * @param   Kerberos realm
  * @param   Kerberos keytab file name
  * @param   system user
  * @param   connection type
  *
  */

  public EimDomainPreferences(String url, String dn, String krbPrincipal,
                              String krbRealm, String krbKeytab, String sysUsr, int cnnType) {
    m_url          = url;
    m_dn           = dn;
    m_krbPrincipal = krbPrincipal;
    m_krbRealm     = krbRealm;
    m_krbKeytab    = krbKeytab;
    m_sysUsr       = sysUsr;
    m_cnnType      = cnnType;
  }



  /**
  * Set the URL for this domain
  *
  * @param  url to use
  *
  */

  public void setUrl(String url) {
    m_url = url;
  }


  /**
  * Return the URL for this domain
  *
  * @return url
  *
  */

  public String getUrl() {
    return m_url;
  }


  /**
  * Set the DN for this domain
  *
  * @param  dn to use
  *
  */

  public void setDn(String dn) {
    m_dn = dn;
  }


  /**
  * Return the DN for this domain
  *
  * @return dn
  *
  */

  public String getDn() {
    return m_dn;
  }


  /**
  * Set Kerberos Principal for domain
  *
  * @param  principal
  *
  */

  public void setKerberosPrincipal(String principal) {
    m_krbPrincipal = principal;
  }


  /**
  * Return Kerberos Principal
  *
  * @return principal
  *
  */

  public String getKerberosPrincipal() {
    return m_krbPrincipal;
  }


  /**
  * Set Kerberos realm
  *
  * @param  realm
  *
  */

  public void setKerberosRealm(String realm) {
    m_krbRealm = realm;
  }


  /**
  * Return Kerberos Realm
  *
  * @return realm
  *
  */

  public String getKerberosRealm() {
    return m_krbRealm;
  }


  /**
  * Set Kerberos keytab file name
  *
  * @param  keytab
  *
  */

  public void setKerberosKeytab(String keytab) {
    m_krbKeytab = keytab;
  }


  /**
  * Return Kerberos keytab file name
  *
  * @return keytab
  *
  */

  public String getKerberosKeytab() {
    return m_krbKeytab;
  }


  /**
  * Set system user for domain
  *
  * @param  sysUsr
  *
  */

  public void setSystemUser(String sysUsr) {
    m_sysUsr = sysUsr;
  }


  /**
  * Return system user name
  *
  * @return sysUsr
  *
  */

  public String getSystemUser() {
    return m_sysUsr;
  }


  /**
  * Set Connection Type
  *
  * @param  cnnType
  *
  */

  public void setConnectionType(int cnnType) {
    m_cnnType = cnnType;
  }


  /**
  * Return Connection Type
  *
  * @return cnnType
  *
  */

  public int getConnectionType() {
    return m_cnnType;
  }

}
