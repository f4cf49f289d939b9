package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimVerify;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.IllegalUserDataException;

import java.awt.Frame;
import java.awt.Window;

/**
 * EimServices is the set of platform services the EIM user interface
 * needs from the system it runs against: directory server start/stop and
 * detection, Kerberos configuration retrieval, DN handling, creation of
 * EIM contexts and verification objects, and refreshing of the console.
 * <p>
 * The user interface works only through this class.  The platform
 * implementation (for example
 * com.ibm.as400.opnav.security.eimadmin.EimISeriesServices) is loaded by
 * name through {@link #createEimServices(String, Object[])}, so that this
 * package does not depend on it.  This class keeps no state of its own.
 **/
public abstract class EimServices
{

  /**
   * Creates and initializes the EimServices implementation of the given class.
   * @param className	The fully qualified name of the EimServices subclass.
   * @param params		The parameters passed on to {@link #initialize(Object[])}.
   * @return The initialized EimServices object.
   * @exception Exception If the class cannot be loaded or instantiated, or is
   *            not an EimServices subclass.
   **/
  public static EimServices createEimServices(String className, Object[] params)
    throws Exception
  {
    EimTrace.log(1, "EimServices", "createEimServices() - " + className);

    EimServices eims = (EimServices)Class.forName(className).newInstance();
    eims.initialize(params);
    return eims;
  }

  /**
   * Initializes the instance.
   * @param params		The platform specific parameters.
   **/
  public abstract void initialize(Object[] params);


  /**
   * Starts the local directory server.
   * @param frame	The Frame used to refresh the UI, or null for no refresh.
   **/
  public abstract void startLocalDirectoryServer(Frame frame);


  /**
   * Stops the local directory server.
   * @param frame	The Frame used to refresh the UI, or null for no refresh.
   **/
  public abstract void stopLocalDirectoryServer(Frame frame);

  /**
   * Returns whether the specified host and port number are for the local directory server.
   * @param host		The host name or IP address.
   * @param port 		The port number.
   * @return True if they are for the local directory server; false, otherwise.
   **/
  public abstract boolean isLocalDirectoryServer(String host, int port);

  /**
   * Returns whether the local directory server is started.
   * @return True if the server is started; false, otherwise.
   **/
  public abstract boolean isLocalDirectoryServerStarted();

  /**
   * Returns whether Kerberos is configured.
   * @return True if Kerberos is configured; false, otherwise.
   **/
  public abstract boolean isKerberosConfigured();

  /**
   * Returns the Kerberos keytab filename.
   * @return The Kerberos keytab filename or null if it is not defined.
   **/
  public abstract String getKerberosKeytabFileName();

  /**
   * Returns the Kerberos default realm.
   * @return The Kerberos default realm or null if it is not defined.
   **/
  public abstract String getKerberosRealmName();

  /**
   * Interactively allows the user to browse for the Kerberos keytab file.
   * @param taskmgr 	The user task manager of the parent UI.
   * @return The full keytab file name or null.
   **/
  public abstract String browseKeytabFile(UserTaskManager taskmgr);

  /**
   * Validates a keytab file name.
   * @param fileName	The full keytab path name.
   * @return True if the file exists and the name is valid; false otherwise.
   **/
  public abstract boolean isFileValid(String fileName);

  /**
   * Returns the name of the signed on user.
   * @return The user name.
   **/
  public abstract String getUserName();




  /**
   * Returns the system name.
   * @return The system name.
   **/
  public abstract String getSystemName();

  /**
   * Returns the registry types of the local system.
   * @return An array of EimRegistryType objects identifying the relevant registries.
   **/
  public abstract EimRegistryType[] getLocalRegistryType();

  /**
   * Returns an EimSystemConfiguration instance.
   * @return An EimSystemConfiguration instance.
   **/
  public abstract EimSystemConfiguration getEimSystemConfigurationInstance();

  /**
   * Refreshes all the panels in the console.
   **/
  public abstract void refreshAllUIPanels();

  /**
   * Normalizes the DN string to a consistent form.
   * @param dn		The DN to normalize.
   * @return The normalized DN.
   * @exception IllegalUserDataException If the DN is not valid.
   **/
  public abstract String normalizeDn(String dn)
    throws IllegalUserDataException;

  /**
   * Returns whether the specified DN is reserved for internal use.
   * @param dn		The DN.
   * @return True if the DN is reserved; false otherwise.
   **/
  public abstract boolean isDnReserved(String dn);



  /**
   * Returns a new EimDomainContext instance.
   * @return An EimDomainContext instance.
   **/
  public abstract EimDomainContext createEimDomainContext();

  /**
   * Creates an EimDomainContext object for the specified host.
   * @param host			The host.
   * @param port_is_ssl		Whether the SSL port is used.
   * @param prefs			The domain preferences.
   * @param parent			An optional parent window.
   * @return The domain context.
   **/
  public abstract EimDomainContext createDomainContext(String host,
                                                       boolean port_is_ssl,
                                                       EimDomainPreferences prefs,
                                                       Window parent);

  /**
   * Creates an EimVerify object for performing verification operations with.
   * @param host			The host name of the EIM server.
   * @param port_is_ssl		Whether the SSL port is used.
   * @param prefs			The domain preferences.
   * @param parent			An optional parent window.
   * @return The EIM verification instance.
   **/
  public abstract EimVerify createEimVerify(String host,
                                            boolean port_is_ssl,
                                            EimDomainPreferences prefs,
                                            Window parent);

  /**
   * Creates an EimVerify object for performing verification operations with.
   * @param eimDomain		An open domain context used to authenticate with.
   * @param parent			An optional parent window.
   * @return The EIM verification instance.
   **/
  public abstract EimVerify createEimVerify(EimDomainContext eimDomain, Window parent);

  /**
   * Closes a cached EimDomainContext.
   * @param eimDomain		The domain context to close.
   **/
  public abstract void closeCachedDomainContext(EimDomainContext eimDomain);

  /**
   * Refreshes the UI panel list.
   **/
  public abstract void refreshUIPanelList();

  /**
   * Updates the status area when an EIM action occurs at the dialog level.
   * @param status		The information to display.
   **/
  public abstract void updateUIStatusArea(String status);

  /**
   * Returns the console's UserTaskManager.
   * @return The UserTaskManager.
   **/
  public abstract UserTaskManager getUIConsoleUserTaskManager();

  /**
   * Determines whether the specified EIM API is supported on the system.
   * @param apiNum		The API index (0 based).
   * @return True if the API is supported; false otherwise.
   **/
  public abstract boolean isEimApiSupported(int apiNum);

  /**
   * Returns the version of the EIM API on the system.
   * @return The newest supported API level, or 0 if none is supported.
   **/
  public abstract int getEimApiVersion();

  /**
   * Returns the name of the local user type.
   * @return The localized local user type.
   **/
  public abstract String getLocalUserType();

  /**
   * Returns the EIM domain version of the specified domain.
   * @param dmnNameUrl		The domain URL.
   * @return The domain version.
   **/
  public abstract int getEimDomainVersion(String dmnNameUrl);

  /**
   * @return The copyright notice.
   **/
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }

}
