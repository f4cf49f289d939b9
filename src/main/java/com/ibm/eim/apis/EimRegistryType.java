package com.ibm.eim.apis;

import com.ibm.eim.ui.EimGuiRes;

/**
    This class describes a registry's type.  
    <p>
    A registry type consists of a unique OID and a format.  The
    <i>object identifier</i> (OID) serves as the text string that
    uniquely identifies the registry.  The <i>format</i> 
    indicates whether the registry name is case sensitive or
    case insensitive.  The format is specified as two strings 
    separated by a dash.  The first string represents the registry 
    type's OID and the second string represents the format.  For 
    example, ...2.33.1-caseIgnore indicates case insensitive user identity 
    matching while ...2.33.5-caseExact indicates case sensitive 
    user identity matching.
*/

public class EimRegistryType 
{

  private String m_value = null;

  /**
   * The string to indicate case ignore format.
   * This format can be used in the second part of registry type.
  */ 
  public static final String FORMAT_CASE_IGNORE = "caseIgnore";
  /**
   * The string to indicate case exact format.
   * This format can be used in the second part of registry type.
  */
  public static final String FORMAT_CASE_EXACT = "caseExact";

  private static String OS400_FRIENDLY = EimGuiRes.getString("eim.str.OS400");
  private static String KRB_EXACT_FRIENDLY = EimGuiRes.getString("eim.str.KerberosCaseExact");
  private static String KRB_INEXACT_FRIENDLY = EimGuiRes.getString("eim.str.KerberosCaseIgnore");
  private static String AIX_FRIENDLY = EimGuiRes.getString("eim.str.AIX");
  private static String RACF_FRIENDLY = EimGuiRes.getString("eim.str.RACF");
  private static String NDS_FRIENDLY = EimGuiRes.getString("eim.str.NDS");
  private static String LDAP_FRIENDLY = EimGuiRes.getString("eim.str.LDAP");
  private static String TIVOLI_ACCESS_MGR_FRIENDLY = EimGuiRes.getString("eim.str.TivoliAccessMgr");
  private static String WIN2K_FRIENDLY = EimGuiRes.getString("eim.str.WindowsLclWs");
  private static String X509_FRIENDLY = EimGuiRes.getString("eim.str.X509");
  private static String LINUX_FRIENDLY = EimGuiRes.getString("eim.str.Linux");
  private static String DOMINO_LONG_FRIENDLY = EimGuiRes.getString("eim.str.DominoLongName");
  private static String DOMINO_SHORT_FRIENDLY = EimGuiRes.getString("eim.str.DominoShortName");
  private static String LDAP_SHORT_FRIENDLY = EimGuiRes.getString("eim.str.LDAPShortName");
  private static String OTHER_INEXACT_FRIENDLY = EimGuiRes.getString("eim.str.Other");
  private static String OTHER_EXACT_FRIENDLY = EimGuiRes.getString("eim.str.OtherCaseExact");
  private static String GROUP_INEXACT_FRIENDLY = EimGuiRes.getString("eim.str.Group");
  private static String GROUP_EXACT_FRIENDLY = EimGuiRes.getString("eim.str.GroupCaseExact");

  /**
  * Constructor.
  */
  public EimRegistryType ()
  {
  }

  /**
   * Constructs an EimRegistryType format based on
   * a string that specifies the object identifier (OID) and format.
   * @param value The object identifier and format.
  */
  public EimRegistryType (String value)
  {
    set (value);
  }

  /**
   * Constructs a EimRegistryType object based on an object identifier
   * and case sensitivity.
   * @param oid The object identifier of the registry.
   * @param nameFormat The case sensitivity.
   * @throws IllegalArgumentException If the nameFormat value
   * is not one of the expected values.
   * @throws NullPointerException If oid or nameFormat are null.
  */
  public EimRegistryType (String oid,
                          String nameFormat)
  {
    set (oid, nameFormat);                        
  }

  /**
   * Returns the registry type object identifier.
   * @return The OID part of the EIM registry type of the
   * format OID-format.
  */
  public String getOid ()
  {
    int index;

    index = m_value.indexOf ('-');
    return m_value.substring (0, index);
  }

  /**
   * Returns the registry type format name. 
   * @return The registry type format.
  */
  public String getNameFormat ()
  {
    int index;

    index = m_value.indexOf ('-');
    return m_value.substring (index + 1);
  }

  /**
    Returns the string representation of the
    EIM registry type of the form OID-format.
  */
  @Override
  public String toString ()
  {
    return m_value;
  }

  /**
    Sets the EIM registry type based on an object identifier
    and registry type format such as case sensitive or
    case insensitive.
    @param oid The EIM registry type object identifier.
    @param nameFormat The registry type format. One of FORMAT_CASE_IGNORE
      or FORMAT_CASE_EXACT.
    @throws IllegalArgumentException If nameFormat is not one
      of the expected values.
    @throws NullPointerException If oid or nameFormat are null.
  */

  public void set (String oid,
                   String nameFormat)
  {
    if ((oid == null) || (nameFormat == null)) {
      throw new NullPointerException ();
    }

    else if ((oid.length () == 0) || (nameFormat.length () == 0)) {
      throw new IllegalArgumentException ();
    }

    else if ((nameFormat.equals (FORMAT_CASE_IGNORE)) ||
             (nameFormat.equals (FORMAT_CASE_EXACT))) {
      m_value = oid + '-' + nameFormat;
    }

    else {
      throw new IllegalArgumentException ();
    }
  }

  /**
    Sets the EIM registry type based on the string representation
    of an EimRegistryType, such as OID-format.
    @param value The string representation of the
      registry type.
    @throws IllegalArgumentException If the input is not in the
      expected format.
    @throws NullPointerException If value is null.
  */
  public void set (String value)
  {
    if (value == null) {
      throw new NullPointerException ();
    }

    else {
      int i;

      // Format must be two strings separated by a single '-'.
      // Both strings must contain at least one character.
      i = value.indexOf ('-');
      if ((i < 1) ||
          (i == (value.length () - 1))) {
          throw new IllegalArgumentException ();
      }
      else {
        if (i != value.lastIndexOf ('-')) {
          throw new IllegalArgumentException ();
        }
        else {
          m_value = value;

          String nameFormat = getNameFormat ();
          if ((nameFormat.equals ("caseIgnore")) ||
              (nameFormat.equals ("caseExact"))) {
              return;
          }

          else {
            m_value = null;
            throw new IllegalArgumentException ();
          }
        }
      }
    }
  }

  public boolean equals (EimRegistryType regType)
  {
    return m_value.equalsIgnoreCase (regType.m_value);
  }

  public static boolean isPredefined (String oidString)
  {
    boolean result = false;

    if (oidString.equals ("1.3.18.0.2.33.2-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.3-caseExact")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.4-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.9-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.10-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.12-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.13-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.5-caseExact")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.7-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.14-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.6-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.8-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.1-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.11-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.15-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.16-caseExact")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.17-caseIgnore")) {
      result = true;
    }
    else if (oidString.equals ("1.3.18.0.2.33.18-caseExact")) {
      result = true;
    }
    
    return result;
  
  }
  
  public static String getFriendlyName (String oidString)
  {
  
    if (oidString.equals ("1.3.18.0.2.33.2-caseIgnore")) {
      return OS400_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.3-caseExact")) {
      return KRB_EXACT_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.4-caseIgnore")) {
      return KRB_INEXACT_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.12-caseIgnore")) {
      return DOMINO_LONG_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.13-caseIgnore")) {
      return DOMINO_SHORT_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.9-caseIgnore")) {
      return WIN2K_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.10-caseIgnore")) {
      return X509_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.5-caseExact")) {
      return AIX_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.1-caseIgnore")) {
      return RACF_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.6-caseIgnore")) {
      return NDS_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.7-caseIgnore")) {
      return LDAP_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.14-caseIgnore")) {
      return LDAP_SHORT_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.8-caseIgnore")) {
      return TIVOLI_ACCESS_MGR_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.11-caseIgnore")) {
      return LINUX_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.15-caseIgnore")) {
      return OTHER_INEXACT_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.16-caseExact")) {
      return OTHER_EXACT_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.17-caseIgnore")) {
      return GROUP_INEXACT_FRIENDLY;
    }
    else if (oidString.equals ("1.3.18.0.2.33.18-caseExact")) {
      return GROUP_EXACT_FRIENDLY;
    }
    
    return oidString;
  
  }

  public static boolean isCaseSensitive (String format)
  {
    if (format.endsWith("caseExact")) {
      return true;
    }
    return false;
  }
  
  public static boolean isGroup (String format)
  {
    if ((format.equals ("1.3.18.0.2.33.18-caseExact")) ||
        (format.equals ("1.3.18.0.2.33.17-caseIgnore"))) {
      return true;
    }
    return false;
  }
  
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }

}
