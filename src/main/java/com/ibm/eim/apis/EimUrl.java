package com.ibm.eim.apis;

import com.ibm.as400.opnav.ldaputil.LDAPURLParser;

import java.net.MalformedURLException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

/** An ldap url has the following structure:
* ldap://host:port/base_dn
* base_dn: [ibm-eimDomainName=domain_name,] base_name
*/

//
// Class: EimUrl
// Description:
//   This class sets and parses a URL to get the
//   EIM domain name, domain controller, port, and so forth.
// 
public class EimUrl
{
  private String m_url = null;
  private boolean m_secure = false;
  private String m_sPort = "389";
  private int m_iPort = 389;
  private String m_dmnCtl = null;
  private String m_dn = null;
  private String m_dmn = null;
  private String m_dmnParentDn = null;

  private static final String LDAP_INSECURE = "ldap";
  private static final String LDAP_SECURE = "ldaps";
  private static final String URL_FIRST_DELIM = "://";
  private static final String URL_SECOND_DELIM = ":";
  private static final String URL_THIRD_DELIM = "/";
  private static final String EIM_DOMAIN_ATTR = "ibm-eimDomainName";

  private static char V6_START = '[';
  private static char V6_END = ']';

  //
  // EimUrl constructor:
  // Parameters:
  //   url - String; LDAP URL string
  //
  public EimUrl (String url)
    throws EimIllegalValueException
  {
    m_url = url;
    parse();
  }

  //
  // toString:
  // Description:
  //   Gets the URL as a String.
  //
  // Returns:
  //   a String representation of the URL
  //
  @Override
  public String toString ()
  {
    return m_url;
  }

  // 
  // getDomainDn:
  // Description:
  //   Gets the LDAP DN of the EIM domain.
  //
  // Returns:
  //  a String representation of the LDAP DN of the
  //  EIM domain, or null if this information is not in the URL
  //
  public String getDomainDn ()
  {
    return m_dn;
  }

  //
  // getDomainName:
  // Description:
  //   returns EIM domain name from the URL.
  //
  // Returns: 
  //   a String containing the EIM domain name
  //   from the URL or null if this information is not in the URL
  // 
  public String getDomainName ()
  {
    return m_dmn;
  }

  //
  // getDomainParentDn:
  // Description:
  //   Gets the LDAP DN of the parent of the EIM domain.
  //
  // Returns:
  //  a String representation of the LDAP DN of the parent of the 
  //  EIM domain, or null if this information is not in the URL
  //
  public String getDomainParentDn ()
  {
    return m_dmnParentDn;
  }

  //
  // getDomainControllerName:
  // Description:
  //   Gets the EIM domain controller.
  //
  // Returns:
  //   a String containing the domain
  //   controller from the URL, or null if this information is not in the URL
  //
  public String getDomainControllerName ()
  {
    return m_dmnCtl;
  }

  //
  // getPort:
  // Description:
  //   Gets the EIM URL port number.
  //
  // Returns:
  //   an int containing the port number as reported by the URL parser;
  //   389 if no URL was given
  //
  public int getPort ()
  {
    return m_iPort;
  }

  //
  // getPortString:
  // Description:
  //   Gets the EIM URL port string.
  //
  // Returns:
  //   a String containing the port as reported by the URL parser;
  //   "389" if no URL was given
  //
  public String getPortString ()
  {
    return m_sPort;
  }

  //
  // isSecureConnection:
  // Description:
  //   Indicates whether or not we are connecting
  //   using SSL (the ldaps: URL prefix).
  //
  // Returns:
  //   a boolean true = using SSL; false = not using SSL
  //
  public boolean isSecureConnection ()
  {
    return m_secure;
  }

  //
  // parse (private):
  // Description:
  //   Parses the URL input by the caller
  //
  private void parse ()
    throws EimIllegalValueException
  {
    if (m_url == null) {
      return;
    }

    try
    {
      LDAPURLParser myParser = new LDAPURLParser(m_url);
      m_secure = myParser.isSSL();
      m_iPort = myParser.getPort();
      m_sPort = Integer.toString(m_iPort);
      m_dmnCtl = myParser.getHost();
      m_dn = myParser.getDN();
      if (isValidString (m_dn)) {
        parseDomainName (m_dn);
      }
    }
    
    catch(MalformedURLException e)
    {
      throw new EimIllegalValueException ();
    }
  }

  //
  // createUrl:
  // Description:
  //   This method is to create a LDAP URL 
  //
  // Parameters:
  //   dmnName - String; domain name
  //   parentDn - String; domain parent DN
  //   dmnHost - String; host string
  //   port - String; port number
  //   secure - Boolean; SSL connection?
  //
  // Returns:
  //   a String containing the URL from the parameters
  //
  public static String createUrl ( String dmnName,
                                   String parentDn,
                                   String dmnHost,
                                   String port,
                                   boolean secure ) 
  {
    LDAPURLParser myParser = new LDAPURLParser();
    myParser.setSSL (secure);
    myParser.setHost (dmnHost);
    myParser.setPort (Integer.parseInt(port));
    if (dmnName != null) {
      String dn = "ibm-eimDomainName=" + dmnName;
      if (isValidString (parentDn)) {
        dn += "," + parentDn;
      }
      myParser.setDN(dn);
    }

    return myParser.toString();
  }


  //
  // createUrl:
  // Description:
  //   This method is to create a LDAP URL where the DN is passed in.
  //   The DN must have already been escaped as necessary.
  //
  // Parameters:
  //   base_dn - String; ldap directory entry
  //   dmnHost - String; host string
  //   port - String; port number
  //   secure - Boolean; SSL connection?
  //
  // Returns:
  //   a String containing the URL from the parameters
  //
  public static String createUrl ( String base_dn,
                                   String dmnHost,
                                   String port,
                                   boolean secure ) 
  {
    LDAPURLParser myParser = new LDAPURLParser();
    myParser.setSSL (secure);
    myParser.setHost (dmnHost);
    myParser.setPort (Integer.parseInt(port));
    if (base_dn != null) {
      myParser.setDN(base_dn);
    }

    return myParser.toString();
  }


  //
  // isValidString (private):
  // Description:
  //   Simple utility method to scan String to determine if contents are valid.
  //
  // Parameters:
  //   value - String; value to be tested
  //
  // Returns:
  //   a boolean true = if input value is not null and
  //   is not blank
  //
  private static boolean isValidString (String value)
  {
    if ((value == null) || (value.trim().length() == 0))
    {
      return false;
    }
    return true;
  }

  //
  // parseDomainName (private):
  // Description: 
  //   Extracts the domain name and its parent DN from the Domain DN. For example,
  //   from the Domain DN, ibm-eimDomainName=myDomain, o=example,
  //   gets the domain name myDomain and the parent DN o=example.
  //
  // Parameters:
  //   dn - A directory entry.
  //
  // Sets m_dmn and m_dmnParentDn; both stay null if the DN
  // does not name an EIM domain.
  //
  private void parseDomainName (String dn)                                                         
  {
    m_dmn = null;
    m_dmnParentDn = null;
  
    String tmpDomain = null;

    if (!dn.toLowerCase ().startsWith (EIM_DOMAIN_ATTR.toLowerCase ())) {
      return;
    }
  
    int startIndex = dn.indexOf ('=');

    // Equal sign not found
    if (startIndex == -1) {
      return;
    }
  
    // Value after the equal sign
    tmpDomain = dn.substring (startIndex + 1).trim ();

    StringCharacterIterator charIter = new StringCharacterIterator (tmpDomain, 0);

    int commaIndex = 0;

    do {
      // look for the next comma or semicolon
      if ((charIter.current () == ',') ||
          (charIter.current () == ';')) {
          commaIndex = charIter.getIndex ();
          break;
      }

      charIter.next ();

    } while (charIter.current() != CharacterIterator.DONE);                                      

    if ( commaIndex == 0 ) {
      m_dmn = tmpDomain.trim ();
    }
    else {
      m_dmn = tmpDomain.substring(0, commaIndex);
      m_dmn = m_dmn.trim ();
      m_dmnParentDn = tmpDomain.substring (commaIndex + 1);
      m_dmnParentDn = m_dmnParentDn.trim ();
    }
 }                   

  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
