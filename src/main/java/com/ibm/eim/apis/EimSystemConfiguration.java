/*
 * Holds a system's EIM configuration values (enabled flag, LDAP URL, and local, Kerberos and X.509
 * registry names) for concrete subclasses that implement retrieveConfiguration and
 * changeConfiguration. Each setter also records that its value was modified. getInstance creates
 * the subclass named under SYSTEM_CONFIGURATION_PROVIDER in a properties file, and isConfigured
 * judges the LDAP URL by parsing it with EimUrl.
 */
package com.ibm.eim.apis;

import java.io.FileInputStream;
import java.util.Properties;

public abstract class EimSystemConfiguration
{
  public static final String SYSTEM_CONFIGURATION_PROVIDER = "eim.systemConfiguration.provider";
  private static final String EIM_URL_NOT_CFG = "*NONE";
  
  protected boolean m_isEnabled = false;
  protected String m_ldapUrl = null;
  protected String m_localRegistry = null;
  protected String m_kerberosRegistry = null;
  protected String m_x509Registry = null;

  /**
   * Each flag turns true when its setter is called, even if the value is unchanged; nothing here
   * resets them.
   */
  protected boolean m_isEnabledModified = false;
  protected boolean m_ldapUrlModified = false;
  protected boolean m_localRegistryModified = false;
  protected boolean m_kerberosRegistryModified = false;
  protected boolean m_x509RegistryModified = false;

  /**
   * Static and shared by all instances; every constructor call reloads it from the file.
   */
  private static String m_providerClass = null;

  public EimSystemConfiguration()
  {
    loadProviderClass();
  }

  // Reads the provider class name from the EIM provider properties file
  private static void loadProviderClass()
  {
    try
    {
      Properties prop = new Properties();
      // The path is resolved against the process working directory, not the classpath; any failure
      // is swallowed, leaving the previous name.
      prop.load(new FileInputStream("com/ibm/eim/provider.properties"));
      m_providerClass = prop.getProperty(SYSTEM_CONFIGURATION_PROVIDER);
    }
    catch(Throwable t)
    {
    }
  }

  public abstract void retrieveConfiguration()
    throws EimException;

  public abstract void changeConfiguration()
    throws EimException;

  public boolean isEnabled()
  {
    return m_isEnabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_isEnabled = enabled;
    m_isEnabledModified = true;
  }

  public String getLdapUrl()
  {
    return m_ldapUrl;
  }

  public void setLdapUrl(String url)
  {
    m_ldapUrl = url;
    m_ldapUrlModified = true;
  }

  public String getLocalRegistry()
  {
    return m_localRegistry;
  }

  public void setLocalRegistry(String registry)
  {
    m_localRegistry = registry;
    m_localRegistryModified = true;
  }

  public String getKerberosRegistry()
  {
    return m_kerberosRegistry;
  }

  public void setKerberosRegistry(String name)
  {
    m_kerberosRegistry = name;
    m_kerberosRegistryModified = true;
  }

  /**
   * Fixed false here; a subclass must override it to report support.
   */
  public boolean isX509RegistrySupported()
  {
    return false;
  }

  public String getX509Registry()
  {
    return m_x509Registry;
  }

  public void setX509Registry(String name)
  {
    m_x509Registry = name;
    m_x509RegistryModified = true;
  }

  public boolean isConfigured()
  {
    boolean isCfg = true;

    if (!isValidString(m_ldapUrl)) {
      return false;
    }

    else if (m_ldapUrl.equals(EIM_URL_NOT_CFG)) {
      return false;
    }

    try {
      EimUrl url = new EimUrl(m_ldapUrl);
      if (!isValidString(url.getDomainName()) ||
          !isValidString (url.getDomainControllerName())) {
        return false;
      }
    }
    catch (Exception e) {
      // Do nothing
    }

    return isCfg;
  }

  public static EimSystemConfiguration getInstance()
    throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    if (m_providerClass == null)
      loadProviderClass();
    // The class needs an accessible no-argument constructor, which in turn reloads the properties
    // file.
    return (EimSystemConfiguration) Class.forName(m_providerClass).newInstance();
  }

  private boolean isValidString (String value)
  {
    if (value == null || value.trim().length() == 0)
    {
      return false;
    }

    return true;
  }
  
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
