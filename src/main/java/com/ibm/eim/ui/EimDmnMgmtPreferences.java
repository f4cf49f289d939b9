/*
 * Stores and reads per-domain connection preferences for one system in the user's application
 * registry. The constructor finds or creates a node at the OpNav user path EIM/Systems/<system
 * uppercased>/DomainMgmt, and later calls work on its children. Each child is named after a domain
 * DN, escaped by toRegistryName and uppercased, and holds the URL, DN, Kerberos principal, realm
 * and keytab, system user and an integer connection type. updateDomainPreferences writes and
 * flushes a child, and getDomainManagementURLs reads all children back, deletes those without a
 * usable URL and returns the rest sorted by domain DN.
 */
package com.ibm.eim.ui;

import com.ibm.as400.opnav.ApplicationRegistryConstants;
import com.ibm.as400.registry.ApplicationRegistry;
import com.ibm.as400.registry.NodeNotFoundException;
import com.ibm.as400.registry.Registry;
import com.ibm.as400.registry.RegistryException;
import com.ibm.as400.registry.RegistryNode;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;

import java.util.Vector;

public class EimDmnMgmtPreferences
{

  private static final String m_traceComp = "EimDmnMgmtPreferences";
  private String m_sSys = null;
  private EimUrl[] m_eimUrls = null;
  private String m_dmnMgmtNodePath = null;
  private RegistryNode m_regRoot = null;
  /**
   * Stays null if the constructor hits a RegistryException or getDomainNode fails;
   * updateDomainPreferences and removeDomainPreferences test for that, getDomainManagementURLs and
   * isDomainPreferenceExist do not.
   */
  private RegistryNode m_dmnMgmtNode = null;
  private static final String NODE_SYSTEMS  = "EIM/Systems/";
  private static final String NODE_DOMAINMGMT  = "/DomainMgmt";
  private static final String URL_KEY  = "Domain Url";
  private static final String DN_KEY  = "LDAP DN";
  private static final String KRB_PRINC_KEY  = "Kerberos Principal";
  private static final String KRB_REALM_KEY  = "Kerberos Realm";
  private static final String KRB_KETYAB_KEY  = "Kerberos Keytab file";
  private static final String SYS_USR_KEY  = "System user";
  private static final String CNN_TYPE_KEY  = "Connection type";

  public EimDmnMgmtPreferences(String sys)
  {
    // Uppercasing makes system names that differ only in case share one registry path; a null name
    // throws here, before any registry access.
    m_sSys = sys.toUpperCase();
    ApplicationRegistry apReg = (ApplicationRegistry) Registry.getInstance(2);
    // set the application name
    try {
      apReg.setApplicationName("OpNav.Java");
      m_regRoot = apReg.getRoot("User");
      // Example: for system abc the path ends in EIM/Systems/ABC/DomainMgmt after the OPNAV_USER
      // prefix, and is resolved against the User root.
      m_dmnMgmtNodePath = ApplicationRegistryConstants.OPNAV_USER + NODE_SYSTEMS + m_sSys + NODE_DOMAINMGMT;
      // Passing true creates the node on first use, so a first run for a system still gets a node
      // to work with.
      m_dmnMgmtNode = getDomainNode(m_dmnMgmtNodePath,true);
    } catch (RegistryException e) {
      EimTrace.log(4, m_traceComp, "init() - Exception occurred : " + e);
      m_dmnMgmtNode = null;
    }
  }

  /**
   * Resolves path against the User root; a missing node is created and flushed only when bcreate
   * is true, and any other failure, a failed create included, yields null rather than an
   * exception. The NodeNotFoundException catch has to stay ahead of the general Exception catch.
   */
  private RegistryNode getDomainNode( String path, boolean bcreate) {
    RegistryNode regNode = null;
    try {
      regNode = m_regRoot.getNode( path );
    }
    catch ( NodeNotFoundException nf ) {
      if (bcreate == false) {
          regNode =  null;
      } else {
          try {
            EimTrace.log(1, m_traceComp, "getDomainNode() - creating path : " + path);
            regNode = m_regRoot.createNode( path );
            regNode.flush();
          }
          catch ( Exception e ) {
            EimTrace.log(4, m_traceComp, "getDomainNode() - Exception creating " + path + " " + e);
            return null;
          }
      }
    }
    catch ( Exception ex ) {
      EimTrace.log(4, m_traceComp, "getDomainNode() - Exception getting " + m_dmnMgmtNodePath + " " + ex );
      return null;
    }
    return regNode;
  }

  public String[] getDomainManagementURLs() {
    // Child names are already escaped and uppercased; getEimDomainPreferences reapplies
    // toRegistryName and toUpperCase, which leave such a name unchanged because escaping leaves no
    // illegal characters.
    RegistryNode[] regNodes = m_dmnMgmtNode.getChildren();
    Vector kvs = new Vector(0);
    int index = -1;
    for (int i = 0; i < regNodes.length; i++) {
      EimDomainPreferences domPref = getEimDomainPreferences( regNodes[i].getName() );
      // Entries with no node or a missing or blank URL are deleted from the registry while the
      // list is built, so this read also prunes stored data.
      if (domPref == null || !isValidString(domPref.getUrl() )) {
        removeDomainPreferences( regNodes[i].getName() );
      } else {
        index = indexOfDomainUrl( kvs, domPref );
        // An entry whose URL fails to parse gets -1 and is left out of the result, but unlike a
        // blank URL it is not removed.
        if (index != -1) {
          kvs.insertElementAt( domPref.getUrl(), index )    ;
        }
      }
    }
    String[] sUrls = new String[kvs.size()];
    kvs.copyInto(sUrls);
    return sUrls;
  }

  // Find the position at which the URL goes so the list stays sorted by domain DN.
  // Returns -1 if the URL can't be parsed.
  private int indexOfDomainUrl( Vector kvs, EimDomainPreferences domPref )
  {
    EimUrl eimUrl  = null;
    String domainDn = "";
    int index = 0;
    try {
      String url = domPref.getUrl();
      eimUrl = new EimUrl( url );
      domainDn = eimUrl.getDomainDn();
    } catch ( Exception e ) {
      return -1;
    }
    // Defaults to appending when every stored DN sorts before the new one; an empty list returns
    // 0, which equals its size.
    index = kvs.size();
    if (kvs.size() == 0) return 0;
    for (int i = 0; i < kvs.size(); i++) {
      String tmpDn = "";
      try {
        EimUrl tmpUrl = new EimUrl( (String) kvs.elementAt(i) );
        tmpDn = tmpUrl.getDomainDn();
      } catch ( Exception e ) {};
      // Comparison ignores case. An equal DN goes in before its match, so duplicates end up
      // adjacent. Otherwise the first DN sorting after the new one gives the slot: with a and c
      // stored, b is greater than a and less than c, so it lands at index 1.
      if (domainDn.equals( tmpDn) || domainDn.equalsIgnoreCase(tmpDn)) {
        index = i;
        break;
      } else if (domainDn.compareToIgnoreCase(tmpDn) < 0 ) {
          index = i;
          break;
      }
    }
    return index;
  }

  public EimDomainPreferences getEimDomainPreferences(String sDmnDn) {
    EimDomainPreferences dmnPrefs = null;
    // Passes false so reading never creates a node, and an unknown DN returns null.
    RegistryNode regNode = getDomainDnNode( sDmnDn, false );
    if (regNode != null) {
      // The connection type is read with 0 passed as the default value.
      dmnPrefs = new EimDomainPreferences( regNode.getValue( URL_KEY ),
                                    regNode.getValue( DN_KEY ),
                                    regNode.getValue( KRB_PRINC_KEY ),
                                    regNode.getValue( KRB_REALM_KEY ),
                                    regNode.getValue( KRB_KETYAB_KEY ),
                                    regNode.getValue( SYS_USR_KEY ),
                                    regNode.getIntValue( CNN_TYPE_KEY, 0 ) );
    }
    return dmnPrefs;
  }

  public void updateDomainPreferences( EimDomainPreferences prefs ) {
    if ( (m_dmnMgmtNode == null) || (prefs == null) || ( prefs.getUrl() == null)) {
      EimTrace.log(4, m_traceComp, "updateDomainPreferences() - Node not found or invalid preferences passed in " + prefs);
      return;
    }
    EimUrl eimUrl = null;
    try {
      eimUrl = new EimUrl( prefs.getUrl() );
    } catch (Exception e) {
      EimTrace.log(4, m_traceComp, "updateDomainPreferences() - Exception parsing URL " + prefs.getUrl() + " " + e);
      return;
    }
    // The node is keyed by the domain DN parsed from the URL, not by the URL, so two URLs naming
    // the same DN in any letter case share one node and the later save overwrites the earlier; the
    // node is created if absent.
    RegistryNode regNode = getDomainDnNode( eimUrl.getDomainDn() );
    if (regNode == null) return;
    try {
      regNode.putValue( URL_KEY, prefs.getUrl() );
      regNode.putValue( DN_KEY, prefs.getDn() );
      regNode.putValue( KRB_PRINC_KEY, prefs.getKerberosPrincipal() );
      regNode.putValue( KRB_REALM_KEY, prefs.getKerberosRealm() );
      regNode.putValue( KRB_KETYAB_KEY, prefs.getKerberosKeytab() );
      regNode.putValue( SYS_USR_KEY, prefs.getSystemUser() );
      regNode.putIntValue( CNN_TYPE_KEY, prefs.getConnectionType() );
      // All seven values are flushed together after the puts; an exception from any put or the
      // flush is logged and swallowed, so the caller gets no signal of failure.
      regNode.flush();
      EimTrace.log(1, m_traceComp, "Saved preferences for URL : " + prefs.getUrl() + " to reg node: " + m_dmnMgmtNode);
    }
    catch ( Exception e ) {
       EimTrace.log(4, m_traceComp, "updateDomainPreferences() - Exception creating " + m_dmnMgmtNode + ": " + e.toString());
    }
  }

  public void removeDomainPreferences(String sDmnDn) {
    if (m_dmnMgmtNode == null) return;
    // The child name must be built the same way as in getDomainDnNode, escaped then uppercased, or
    // the removal would miss the stored node.
    m_dmnMgmtNode.removeNode( toRegistryName(sDmnDn).toUpperCase() );
    try {
      // A RegistryException from the flush is discarded and the removal is still logged.
      m_dmnMgmtNode.flush();
    } catch ( RegistryException re ) {}
    getDomainDnNode(sDmnDn, false);

    EimTrace.log(1, m_traceComp, "removeDomainPreferences() - domain Dn : " + sDmnDn);
  }

  private RegistryNode getDomainDnNode( String domainDn, boolean bcreate )
  {
    String nodePath = m_dmnMgmtNodePath + "/" + toRegistryName(domainDn).toUpperCase();
    return getDomainNode(nodePath,bcreate);
  }

  private RegistryNode getDomainDnNode( String domainDn )
  {
    return getDomainDnNode(domainDn, true);
  }

  public boolean isDomainPreferenceExist( String sDmnDn ) {
    // Uses the same escaped, uppercased child name as the other lookups, and needs m_dmnMgmtNode
    // to be non-null.
    return m_dmnMgmtNode.nodeExists( toRegistryName(sDmnDn).toUpperCase() );
  }

  private boolean isValidString(String sStr) {
    // Whitespace-only strings count as invalid, so a URL of spaces is treated like a missing one.
    if (sStr == null || sStr.trim().length() <= 0)
      return false;
    return true;
  }

  /**
   * Replaces each colon, question mark, backslash, slash and vertical bar with 0x and its
   * two-digit hex character code and keeps other characters; a string with none of them comes back
   * as is, so applying this twice gives the same result as once.
   */
  private String toRegistryName( String sDMNDN) {

    // if there are no illegal character don't mess with it.
    if ( sDMNDN.indexOf(':') == -1 &&
         sDMNDN.indexOf('?') == -1 &&
         sDMNDN.indexOf('\\') == -1 &&
         sDMNDN.indexOf('/') == -1 &&
         sDMNDN.indexOf('|') == -1 ) {
      return sDMNDN;
    }
    StringBuffer sb = new StringBuffer(sDMNDN);
    // after a replacement, skip the 4 inserted chars (the loop adds the last 1)
    for (int i=0; i<sb.length(); i++) {
        char cInChar = sb.charAt(i);
        if (cInChar == ':') {
            sb.deleteCharAt(i);
            sb.insert(i,"0x3a");
            // Example: in cn=a:b the colon at index 4 becomes 0x3a at indexes 4 to 7; i becomes 7
            // and the loop increment moves it to 8, the b, so the inserted text is never
            // rescanned.
            i+=3;
        }
        else if (cInChar == '?') {
            sb.deleteCharAt(i);
            sb.insert(i,"0x3f");
            i+=3;
        }
        else if (cInChar == '\\') {
            sb.deleteCharAt(i);
            // The backslash code uses an uppercase C, unlike the others, but callers uppercase the
            // whole name afterwards, so stored names do not differ by it.
            sb.insert(i,"0x5C");
            i+=3;
        }
        else if (cInChar == '|') {
            sb.deleteCharAt(i);
            sb.insert(i,"0x7c");
            i+=3;
        }
        else if (cInChar == '/') {
            sb.deleteCharAt(i);
            sb.insert(i,"0x2f");
            i+=3;
        }
    }
    return sb.toString();
  }

  /* Get the copyright string
   */
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}  //end of class EimDmnMgmtPreferences
