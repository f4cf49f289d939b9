/*
 * Holds shared static values for the EIM user interface: image resource paths in large and small
 * sizes, registry type strings, registry alias type names, and integer codes for registry kinds,
 * LDAP ports and authentication user types. Some values are shared: the system registry icons
 * point at the same image files as the user registry icons, and two registry type names hold one
 * string. Every field is a compile-time constant, so Java copies its value into each class that
 * uses it, and changing one means recompiling those classes.
 */
package com.ibm.eim.ui;

/** Constants and other defines
**/
public class EimConstants
{

  /* Get the copyright string
   */
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }

  /**
   * A private constructor keeps the class from being instantiated, and every member is static, so
   * callers reach values through the class name.
   */
  private EimConstants() {}

  //GIF filenames
  public static final String EIM_FOLDER_LARGE_GIF = "com/ibm/eim/ui/sy000.gif";
  /**
   * Each path is slash-separated and relative to the package root, the form a class loader
   * resource lookup takes, and most images come as a LARGE and a SMALL pair.
   */
  public static final String EIM_FOLDER_SMALL_GIF = "com/ibm/eim/ui/sy001.gif";
  public static final String EIM_DOMAIN_RMT_LARGE_GIF = "com/ibm/eim/ui/sy002.gif";
  public static final String EIM_DOMAIN_RMT_SMALL_GIF = "com/ibm/eim/ui/sy003.gif";
  public static final String EIM_DOMAIN_LCL_LARGE_GIF = "com/ibm/eim/ui/sy004.gif";
  public static final String EIM_DOMAIN_LCL_SMALL_GIF = "com/ibm/eim/ui/sy005.gif";
  public static final String EIM_DOMAIN_RMTSEC_LARGE_GIF = "com/ibm/eim/ui/sy006.gif";
  public static final String EIM_DOMAIN_RMTSEC_SMALL_GIF = "com/ibm/eim/ui/sy007.gif";
  public static final String EIM_DOMAIN_LCLSEC_LARGE_GIF = "com/ibm/eim/ui/sy008.gif";
  public static final String EIM_DOMAIN_LCLSEC_SMALL_GIF = "com/ibm/eim/ui/sy009.gif";
  public static final String EIM_USER_REGISTRY_LARGE_GIF = "com/ibm/eim/ui/sy010.gif";
  public static final String EIM_USER_REGISTRY_SMALL_GIF = "com/ibm/eim/ui/sy011.gif";
  /**
   * The system registry icons reuse the user registry image files, so replacing sy010 or sy011
   * changes both kinds of node at once.
   */
  public static final String EIM_SYS_REGISTRY_LARGE_GIF = "com/ibm/eim/ui/sy010.gif";
  public static final String EIM_SYS_REGISTRY_SMALL_GIF = "com/ibm/eim/ui/sy011.gif";
  /**
   * Application registries, like the mapping policy, certificate filter and enabled icons below,
   * have only a small image and no large counterpart.
   */
  public static final String EIM_APPL_REGISTRY_SMALL_GIF = "com/ibm/eim/ui/sy029.gif";
  public static final String EIM_IDENTIFIER_LARGE_GIF = "com/ibm/eim/ui/sy012.gif";
  public static final String EIM_IDENTIFIER_SMALL_GIF = "com/ibm/eim/ui/sy013.gif";
  public static final String EIM_CONFIG_FOLDER_LARGE_GIF = "com/ibm/eim/ui/sy020.gif";
  public static final String EIM_CONFIG_FOLDER_SMALL_GIF = "com/ibm/eim/ui/sy021.gif";
  public static final String EIM_DMNMGT_FOLDER_LARGE_GIF = "com/ibm/eim/ui/sy022.gif";
  public static final String EIM_DMNMGT_FOLDER_SMALL_GIF = "com/ibm/eim/ui/sy023.gif";
  public static final String EIM_DMNCTL_RMT_LARGE_GIF = "com/ibm/eim/ui/sy024.gif";
  public static final String EIM_DMNCTL_RMT_SMALL_GIF = "com/ibm/eim/ui/sy025.gif";
  public static final String EIM_DMNCTL_LCL_LARGE_GIF = "com/ibm/eim/ui/sy026.gif";
  public static final String EIM_DMNCTL_LCL_SMALL_GIF = "com/ibm/eim/ui/sy027.gif";
  public static final String EIM_DMN_MAPPING_PLCY_SMALL_GIF = "com/ibm/eim/ui/sy031a.gif";
  public static final String EIM_REG_MAPPING_PLCY_SMALL_GIF = "com/ibm/eim/ui/sy033.gif";
  public static final String EIM_CERT_FILTERS_SMALL_GIF = "com/ibm/eim/ui/sy034.gif";
  public static final String EIM_ENABLED_SMALL_GIF = "com/ibm/eim/ui/sy035.gif";
  public static final String EIM_GROUP_REGISTRY_LARGE_GIF = "com/ibm/eim/ui/sy037.gif";
  public static final String EIM_GROUP_REGISTRY_SMALL_GIF = "com/ibm/eim/ui/sy038.gif";

  /**
   * The blank and check mark images are named by size rather than numbered in the sy series.
   */
  public static final String EIM_BLANK_SMALL_GIF = "com/ibm/eim/ui/blank16.gif";
  public static final String EIM_CHECK_SMALL_GIF = "com/ibm/eim/ui/checkmark16.gif";
 
  //i5/OS registry types
  public static final String EIM_REGTYPE_RACF              = "1.3.18.0.2.33.1-caseIgnore";
  /**
   * Each value joins a dotted numeric prefix and a caseIgnore or caseExact suffix with a hyphen,
   * and the constant holds the whole string, suffix included.
   */
  public static final String EIM_REGTYPE_OS400             = "1.3.18.0.2.33.2-caseIgnore";
  public static final String EIM_REGTYPE_KERBEROS_EX       = "1.3.18.0.2.33.3-caseExact";
  public static final String EIM_REGTYPE_KERBEROS_IG       = "1.3.18.0.2.33.4-caseIgnore";
  /**
   * Because the two strings are equal, a value read back cannot tell a Windows domain registry
   * from a case-ignoring Kerberos one, and an if-chain on the string matches whichever of the two
   * it tests first.
   */
  public static final String EIM_REGTYPE_WIN_DOMAIN        = "1.3.18.0.2.33.4-caseIgnore";    //Same as EIM_REGTYPE_KERBEROS_IG
  public static final String EIM_REGTYPE_AIX               = "1.3.18.0.2.33.5-caseExact";
  public static final String EIM_REGTYPE_NDS               = "1.3.18.0.2.33.6-caseIgnore";
  public static final String EIM_REGTYPE_LDAP              = "1.3.18.0.2.33.7-caseIgnore";
  public static final String EIM_REGTYPE_TIVOLI_ACCESS_MGR = "1.3.18.0.2.33.8-caseIgnore";
  public static final String EIM_REGTYPE_WIN_LOCAL_WS      = "1.3.18.0.2.33.9-caseIgnore";
  public static final String EIM_REGTYPE_X509              = "1.3.18.0.2.33.10-caseIgnore";
  public static final String EIM_REGTYPE_LINUX             = "1.3.18.0.2.33.11-caseIgnore";
  public static final String EIM_REGTYPE_DOMINO_LONG       = "1.3.18.0.2.33.12-caseIgnore";
  public static final String EIM_REGTYPE_DOMINO_SHORT      = "1.3.18.0.2.33.13-caseIgnore";
  public static final String EIM_REGTYPE_LDAP_SHORT        = "1.3.18.0.2.33.14-caseIgnore";
  public static final String EIM_REGTYPE_OTHER_IG          = "1.3.18.0.2.33.15-caseIgnore";
  public static final String EIM_REGTYPE_OTHER_EX          = "1.3.18.0.2.33.16-caseExact";
  public static final String EIM_REGTYPE_GROUP_IG          = "1.3.18.0.2.33.17-caseIgnore";
  public static final String EIM_REGTYPE_GROUP_EX          = "1.3.18.0.2.33.18-caseExact";
  /**
   * It is a single space rather than an empty string, so code that trims before testing sees it as
   * empty.
   */
  public static final String EIM_REGTYPE_BLANK             = " "; // just to avoid nulls

  //i5/OS registry alias types
  public static final String EIM_REGALIASTYPE_DNS          = "DNSHostName";
  /**
   * Alias type names are plain words with no suffix, unlike the registry type strings above.
   */
  public static final String EIM_REGALIASTYPE_KERBEROS     = "KerberosRealm";
  public static final String EIM_REGALIASTYPE_ISSUER       = "IssuerDN";
  public static final String EIM_REGALIASTYPE_ROOT         = "RootDN";
  public static final String EIM_REGALIASTYPE_TCPIP        = "TCPIPAddress";
  public static final String EIM_REGALIASTYPE_LDAPDNSHOSTNAME = "LdapDnsHostName";
  public static final String EIM_REGALIASTYPE_OTHER        = "Other";
  public static final String EIM_REGALIASTYPE_BLANK        = " "; // just to avoid nulls

  //EIM associations - policy & non-policy
  public static final int EIM_ASSOCIATION_BLANK    = -1; // just to avoid nulls

  // EIM registry "Kind"
  public static final int EIM_REGKIND_ALL    = 0;
  /**
   * Kind codes run from 0 to 3, with 0 reserved for ALL and 1 to 3 for the single kinds.
   */
  public static final int EIM_REGKIND_SYSTEM = 1;
  public static final int EIM_REGKIND_APPLICATION = 2;
  public static final int EIM_REGKIND_GROUP = 3;

  // LDAP ports
  public static final int LDAP_PORT = 389;
  /**
   * 389 and 636 are the standard ports for LDAP and for LDAP over SSL/TLS.
   */
  public static final int LDAPS_PORT = 636;

  //Authentication user types ( Kerberos && System )
  public static final int AUTH_USER_TYPE_DNPWD = 0;
  /**
   * Codes run from 0 to 4, and the two Kerberos principal variants are 2 and 4, not adjacent, so a
   * single range check cannot group them.
   */
  public static final int AUTH_USER_TYPE_KRBKEYTAB = 1;
  public static final int AUTH_USER_TYPE_KRBPRINCIPAL = 2;
  public static final int AUTH_USER_TYPE_SYSUSER = 3;
  public static final int AUTH_USER_TYPE_KRBPRINCIPALNOPROMPT = 4;

}  //end of class EimConstants
