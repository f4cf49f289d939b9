package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdentifierInfo;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryAlias;
import com.ibm.eim.apis.EimRegistryGroupMember;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.IllegalUserDataException;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Holds a registry's attributes locally. Setters record pending changes, and create(), change()
 * and delete() send them through PCML program calls. Instances built from list calls are filled by
 * extractRegistry.
 */
public class EimiSeriesRegistry implements EimRegistry
{
  private static final String    m_traceComp = "EimiSeriesRegistry";
  private static final String    m_nullComp = "";

  private AS400                      as400;
  private EimiSeriesDomainContext    context;

  private int                        kind = 0;
  private String                     registryName = m_nullComp;
  private EimRegistryType            registryType = new EimRegistryType();
  private String                     description = m_nullComp;
  private String                     uri = m_nullComp;
  private String                     uuid = m_nullComp;
  private String                     systemRegistryName = m_nullComp;
  private boolean                    m_bCaseSensitive = false;
  private boolean                    m_bMappingLookup = true;

  /**
   * Each ...Chg flag is set by its setter and cleared by change() or clearPendingChanges(). Only a
   * flag that is set causes the matching attribute to be sent.
   */
  private boolean                    m_bMappingLookupChg = false;
  private boolean                    m_bRegPolicyAssoc = false;
  private boolean                    m_bRegPolicyAssocChg = false;

  /**
   * Release levels use the AS400.getVRM() encoding of version << 16, release << 8, modification.
   * For example, V5R2M0 is 5*65536 + 2*256 = 328192 and V5R3M0 is 328448, so a plain integer
   * comparison orders releases.
   */
  private static final int           v5r2m0 = (5<<16)+(2<<8);
  private static final int           v5r3m0 = (5<<16)+(3<<8);

  private int                        m_vrm = 0;

  private boolean                    descChange = false;
  private boolean                    uriChange = false;

  private Vector                     aliasList = new Vector();
  private EimException               aliasListExc = null;

  private Vector                     m_vGrpMemberList = new Vector();
  /**
   * Work queue for change(). It is rebuilt from the member flags and drained one member per API
   * call.
   */
  private Vector                     m_vGrpMemberListChanges = new Vector();
  private EimException               groupMbrListExc = null;

  private Vector                     m_vGroupList = new Vector();
  private EimException               groupListExc = null;


  public static final int            EIM_REGISTRY_DESC_ATTR = 0;
  public static final int            EIM_REGISTRY_URI_ATTR = 1;
  public static final int            EIM_REGISTRY_MAPPING_LOOKUP_ATTR = 2;
  public static final int            EIM_REGISTRY_POLICY_ASSOC_ATTR = 3;
  public static final int            EIM_REGISTRY_MEMBER_ATTR = 4;

  public static final int            EIM_CHANGETYPE_CHG = 0;
  public static final int            EIM_CHANGETYPE_ADD = 1;
  public static final int            EIM_CHANGETYPE_RMV = 2;
  public static final int            EIM_CHANGETYPE_ENABLE = 3;
  public static final int            EIM_CHANGETYPE_DISABLE = 4;

  public static final int            EIM_STATUS_DISABLE = 0;
  public static final int            EIM_STATUS_ENABLE = 1;

  // Constants for the PCML document "qsyeimustb" used by the registry calls.
  private static final String        REG_registryName_len         = "qsyeimustb.registryName.len";
  private static final String        REG_registryName_text        = "qsyeimustb.registryName.text";
  private static final String        REG_registryType_len         = "qsyeimustb.registryType.len";
  private static final String        REG_registryType_text        = "qsyeimustb.registryType.text";
  private static final String        REG_description_len          = "qsyeimustb.description.len";
  private static final String        REG_description_text         = "qsyeimustb.description.text";
  private static final String        REG_uri_len                  = "qsyeimustb.uri.len";
  private static final String        REG_uri_text                 = "qsyeimustb.uri.text";
  private static final String        REG_systemRegistryName_len   = "qsyeimustb.systemRegistryName.len";
  private static final String        REG_systemRegistryName_text  = "qsyeimustb.systemRegistryName.text";
  private static final String        REG_attrName                 = "qsyeimustb.attrName";
  private static final String        REG_attrValue_len            = "qsyeimustb.attrValue.len";
  private static final String        REG_attrValue_text           = "qsyeimustb.attrValue.text";
  private static final String        REG_EimChangeType            = "qsyeimustb.EimChangeType";

  private static final String        REG_aliasType_len            = "qsyeimustb.aliasType.len";
  private static final String        REG_aliasType_text           = "qsyeimustb.aliasType.text";
  private static final String        REG_aliasValue_len           = "qsyeimustb.aliasValue.len";
  private static final String        REG_aliasValue_text          = "qsyeimustb.aliasValue.text";

  // Constants for the PCML document "qsyeimustb" used by the association list call.
  private static final String        LSTASSOC_associationTypeIn   = "qsyeimustb.associationType";
  private static final String        LSTASSOC_registryName_len    = "qsyeimustb.registryName.len";
  private static final String        LSTASSOC_registryName_text   = "qsyeimustb.registryName.text";
  private static final String        LSTASSOC_registryUserName_len  = "qsyeimustb.registryUserName.len";
  private static final String        LSTASSOC_registryUserName_text  = "qsyeimustb.registryUserName.text";

  // Constants used for extracting an association (which resides in a List).
  private static final String        LSTASSOC_entryLen                 = ".associationList.entryLen";
  /**
   * These names start with a dot because they are appended to the current document name,
   * qsyeimustb or Qgygtle, and they take an entry index.
   */
  private static final String        LSTASSOC_associationType           = ".associationList.associationType";
  private static final String        LSTASSOC_dmnPlcyAssocStatus       = ".associationList.dmnPlcyAssocStatus";
  private static final String        LSTASSOC_srcMappingLookupStatus   = ".associationList.srcMappingLookupStatus";
  private static final String        LSTASSOC_tgtMappingLookupStatus   = ".associationList.tgtMappingLookupStatus";
  private static final String        LSTASSOC_tgtPlcyAssocStatus       = ".associationList.tgtPlcyAssocStatus";
  private static final String        LSTASSOC_tgtRegistryName          = ".associationList.tgtRegistryName";
  private static final String        LSTASSOC_registryUserName          = ".associationList.registryUserName";
  private static final String        LSTASSOC_identifier                = ".associationList.identifier";
  private static final String        LSTASSOC_srcRegistryName          = ".associationList.srcRegistryName";
  private static final String        LSTASSOC_filterValue               = ".associationList.filterValue";

  // Attribute names used in trace output while parsing list entries.
  private static final String        PARSE_unknown =             "UNKNOWN";
  private static final String        PARSE_null =                "null";
  private static final String        PARSE_aliasListCount =         "aliasListCount";
  private static final String        PARSE_aliasType =           "aliasType";
  private static final String        PARSE_aliasValue =          "aliasValue";
  private static final String        PARSE_registryName =           "registryName";
  private static final String        PARSE_registryDescription =    "registryDescription";
  private static final String        PARSE_registryType =           "registryType";
  private static final String        PARSE_registryUuid =           "registryUuid";
  private static final String        PARSE_registryUri =            "registryUri";
  private static final String        PARSE_systemRegistry =      "systemRegistry";
  private static final String        PARSE_registryKind =      "registryKind";
  private static final String        PARSE_MappingLookup =  "mappingLookup";
  private static final String        PARSE_policyAssociation = "policyAssociation";
  private static final String        PARSE_registryUserName =    "registry user name";
  private static final String        PARSE_associationType =     "associationType";
  private static final String        PARSE_targetRegistry =      "targetRegistry";
  private static final String        PARSE_sourceRegistry =      "sourceRegistry";
  private static final String        PARSE_identifier =          "identifier";
  private static final String        PARSE_filterValue =          "filterValue";
  private static final String        PARSE_dmnPlcyAssocStatus =  "domainPlcyAssocStatus";
  private static final String        PARSE_srcMappingLookupStatus = "srcMappingLookupStatus";
  private static final String        PARSE_tgtMappingLookupStatus = "tgtMappingLookupStatus";
  private static final String        PARSE_tgtPlcyAssocStatus =  "tgtRegPlcyAssocStatus";

  private static final String        PARSE_grpMembersListCount    = "grpMembersListCount";
  private static final String        PARSE_grpMemberName = "grpMemberName";

  private static final String        PARSE_groupListCount    = "groupListCount";
  private static final String        PARSE_groupName = "groupName";

  /**
   * Constructs a registry for the given system and domain context.
   **/
  public EimiSeriesRegistry( AS400 as, EimiSeriesDomainContext c )
  {
    as400 = as;
    context = c;
    // Reads the release once. If the lookup fails, including when as400 is null, the release falls
    // back to V5R2.
    getVRM();
  }

  /**
   * Constructor with no arguments.
   **/
  public EimiSeriesRegistry()
  {
  }

  /**
   * Creates a new registry with the specified values in the directory service.
   * Creates the aliases required for this registry.
   *
   * @exception EimException
   *    thrown when the registry cannot be created.
   **/
  public void create() throws EimException
  {
    ProgramCallDocument doc = null;
    String warningMsg = null;
    String pcmlDoc = "qsyeimustb";
    String operation = null;

    EimTrace.log( 1, m_traceComp, "create -- name=" + registryName +
                   ", type=" + registryType + ", kind=" + kind );

    try {
      // Have PCML. Need an AS/400 Object. Need an EIM Handle.

      clearPendingChanges();

      EimiSeriesText eText = new EimiSeriesText( as400 );

      String  regName = null;
      String  regType = null;

      // Kind 3 selects a group registry and kind 2 an application registry. Every other value
      // takes the system registry program, including the initial value 0.
      if( kind == 3 ) { // group registry
        operation = "eimAddGroupRegistry";
        doc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimAddGroupRegistry");
      }
      else if( kind == 2 ) { // application registry
        operation = "eimAddApplicationRegistry";
        doc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimAddApplicationRegistry");
      }
      else { // system registry
        operation = "eimAddSystemRegistry";
        doc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimAddSystemRegistry");
      }

      doc.setValue(pcmlDoc+".eimHandle.handle", context.getCurrentHandle() );

      regName = getName();
      doc.setIntValue(REG_registryName_len, eText.lengthOf(regName) );
      doc.setStringValue(REG_registryName_text, regName, 0);

      regType = registryType.toString();
      doc.setIntValue(REG_registryType_len, eText.lengthOf(regType) );
      doc.setStringValue(REG_registryType_text, regType, 0);

      regName = getDescription();
      doc.setIntValue(REG_description_len, eText.lengthOf(regName) );
      doc.setStringValue(REG_description_text, regName, 0);

      // Only kind 1 sends a URI and only kind 2 sends a system registry name. A group registry,
      // and a registry with kind 0, send neither.
      if( kind == 1 ) { // system registry
        regName = getUri();
        doc.setIntValue(REG_uri_len, eText.lengthOf(regName) );
        doc.setStringValue(REG_uri_text, regName, 0);
      }
      else if( kind == 2 ) { // application registry
        regName = getSystemRegistryName();
        doc.setIntValue(REG_systemRegistryName_len, eText.lengthOf(regName) );
        doc.setStringValue(REG_systemRegistryName_text, regName, 0);
      }

      // Issue a call to create the requested registry.  Check for both AS/400
      //   errors and EIM errors.
      EimiSeriesUtilityClass.checkForAs400Message(doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc) );

      QsyeimustbRc jrc = new QsyeimustbRc( doc, pcmlDoc );
      if( jrc.isError() ) {
        jrc.log(2);

        // Invalid characters get a more specific message than the default one.
        if( jrc.eimMessageId == 21 ) {

          // Pull a predefined error message from the resource bundle and throw
          //   an exception with the text.  EimIllegalValueException is a
          //   subclass of EimException.
          String invalidMsg = EimiSeriesUtilityClass.getString( "msg.charInvalid.Registry" ) + "\n\n" +
                       EimiSeriesUtilityClass.getString( "msg.charInvalid" );
          throw new EimIllegalValueException( invalidMsg );
        }
        else
          throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, jrc );
      }

      // The warning text is set only after the registry has been added. From here on, an alias
      // failure reports that the registry was created with errors, while a failure above reports a
      // plain error.
      warningMsg = EimiSeriesUtilityClass.getString( "msg.registryCreatedWithErrors" );

      // Now process the aliases that go with this registry.
      processAliases( warningMsg );
    } catch( Exception e ) {
       throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, e );
    }
  }

  /**
   * Deletes the registry from the directory.
   *
   * @exception EimException
   *    thrown to indicate that this registry could not be deleted from
   *    the directory.
   **/
  public void delete() throws EimException
  {
    ProgramCallDocument doc = null;
    String warningMsg = null;
    String pcmlDoc = "qsyeimustb";
    String operation = "eimRemoveRegistry";

    try {
      // Have PCML. Need an AS/400 Object. Need an EIM Handle.
      //  Pass the information needed for this function.

      EimiSeriesText eText = new EimiSeriesText( as400 );
      doc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimRemoveRegistry");
      doc.setValue(pcmlDoc+".eimHandle.handle",context.getCurrentHandle() );
      String regName = getName();
      doc.setIntValue(REG_registryName_len, eText.lengthOf(regName) );
      doc.setStringValue(REG_registryName_text, regName, 0);

      EimiSeriesUtilityClass.checkForAs400Message( doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc) );
      QsyeimustbRc jrc = new QsyeimustbRc( doc, pcmlDoc );
      if( jrc.isError() ) {
        jrc.log(2);
        throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, jrc );
      }
    } catch( Exception e ) {
       throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, e );
    }
  }

  /**
   * Changes an existing registry in the Directory. This method checks the
   * object containing the registry to determine which attributes
   * need to be changed, then makes the required API calls.
   *
   * @exception EimException
   *    thrown to indicate that the registry could not be changed.
   **/
  public void change() throws EimException
  {
    ProgramCallDocument doc = null;
    String warningMsg = null;
    String pcmlDoc = "qsyeimustb";
    String operation = "eimChangeRegistry";

    EimTrace.log( 1, m_traceComp, "change -- name = " + registryName );
    try {
      // Have PCML. Need an AS/400 Object. Need an EIM Handle.

      EimiSeriesText eText = new EimiSeriesText( as400 );

      // copy all group members from the registry member list
      m_vGrpMemberListChanges = getChangedGroupMembers();

      int  attrName = EIM_REGISTRY_DESC_ATTR;
      String  attrVal = null;
      int  changeType = EIM_CHANGETYPE_ADD;

      getVRM();

      // Remember whether there is anything to change at all.
      boolean changesFound =  hasPendingChanges();

      doc = new ProgramCallDocument(as400, "com.ibm.os400.eim.apis.eimChangeRegistry");
      doc.setValue(pcmlDoc+".eimHandle.handle",context.getCurrentHandle());

      // Each pass of this loop sends exactly one attribute change, in this order: description,
      // URI, mapping lookup, policy association, then one group member per pass. Each branch
      // clears its own flag before the call, so the loop ends once hasPendingChanges() finds no
      // flag set and the member queue is empty.
      while (hasPendingChanges()) {
        attrName = EIM_REGISTRY_DESC_ATTR;
        attrVal = null;
        changeType = EIM_CHANGETYPE_CHG;
        EimiSeriesRegistryGroupMember reg = null;

        // The same document is reused for every pass, so the name is written again each time along
        // with the new attribute fields.
        String regName = getName();
        doc.setIntValue(REG_registryName_len, eText.lengthOf(regName) );
        doc.setStringValue(REG_registryName_text, regName, 0);

        if ( descChange ) {
          descChange = false;
          attrVal = getDescription();
          EimTrace.log( 1, m_nullComp, "   new description = " + attrVal );
        }
        else if ( uriChange ) {
          uriChange = false;
          attrName = EIM_REGISTRY_URI_ATTR;
          attrVal =  getUri();
          EimTrace.log( 1, m_nullComp, "   new uri = " + attrVal );
        }
	else if ( m_bMappingLookupChg ) {
          // only process change if release is supported
          m_bMappingLookupChg = false;
          // On a V5R2 system the mapping lookup flag is cleared and the pass is skipped without an
          // API call. Because the flag is already false, continue cannot loop forever.
          if (m_vrm == v5r2m0) continue;
          attrName = EIM_REGISTRY_MAPPING_LOOKUP_ATTR;
          // Enable and disable carry their meaning in the change type, so the attribute value is
          // sent empty.
          attrVal =  "";
          if ( m_bMappingLookup )
            changeType = EIM_CHANGETYPE_ENABLE;
          else
            changeType = EIM_CHANGETYPE_DISABLE;
          EimTrace.log( 1, m_nullComp, "   mapping lookup attr chgtype = " + changeType );
        }
        else if ( m_bRegPolicyAssocChg ) {
          // only process change if release is supported
          m_bRegPolicyAssocChg = false;
          // Same rule as for mapping lookup: on V5R2 the policy association change is dropped
          // without a call, and the cleared flag lets the loop move on.
          if (m_vrm == v5r2m0) continue;
          attrName = EIM_REGISTRY_POLICY_ASSOC_ATTR;
          attrVal =  "";
          if ( m_bRegPolicyAssoc )
            changeType = EIM_CHANGETYPE_ENABLE;
          else
            changeType = EIM_CHANGETYPE_DISABLE;
           EimTrace.log( 1, m_nullComp, "   policy assoc attr chgtype = " + changeType );
       	}
        else if( m_vGrpMemberListChanges.size() > 0) {
          // Members are sent in the order they appear in m_vGrpMemberList.
          reg = (EimiSeriesRegistryGroupMember) m_vGrpMemberListChanges.remove(0);
  
          attrName = EIM_REGISTRY_MEMBER_ATTR;
          attrVal = reg.getName();
          if( reg.isRemoved() ) {
            changeType = EIM_CHANGETYPE_RMV;
            EimTrace.log( 1, m_nullComp, "   group member " 
				+ attrVal + " removed." );
          }
          else {
            changeType = EIM_CHANGETYPE_ADD;
            EimTrace.log( 1, m_nullComp, "   group member " 
				+ attrVal + " added." );
          }
        }

        doc.setIntValue(REG_attrName, attrName );
        doc.setIntValue(REG_attrValue_len, eText.lengthOf(attrVal) );
        doc.setStringValue(REG_attrValue_text, attrVal, 0);
        doc.setIntValue(REG_EimChangeType, changeType );

        EimiSeriesUtilityClass.checkForAs400Message( doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc) );
  
        QsyeimustbRc jrc = new QsyeimustbRc( doc, pcmlDoc );
        if( jrc.isError() ) {
          jrc.log(2);
          throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, jrc );
        }
        // The local member list is updated only after the call succeeds. A removed member then
        // leaves m_vGrpMemberList and an added one loses its added flag. A member whose call
        // failed keeps its flag and is picked up again by the next change().
        if( reg != null ) {
          if( reg.isRemoved() )
            m_vGrpMemberList.removeElement( reg );
          else
            reg.setAdded( false );
        }
      }

      // With nothing changed, alias failures carry no "changed with errors" prefix, because no
      // registry attribute was touched.
      if(!changesFound)
        warningMsg = null;
      else
        warningMsg = EimiSeriesUtilityClass.getString( "msg.registryChangedWithErrors" );

      // Now, process the aliases.
      processAliases( warningMsg );

    } catch( Exception e ) {
       throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, e );
    } finally {
      // This runs even when a call fails, so pending description, URI, mapping lookup and policy
      // association changes are dropped after any change() attempt. The new values stay in the
      // fields. Group member and alias flags live on those objects and are not touched here.
      clearPendingChanges();
    }
  }

  /**
   * Gets the kind of registry that this object represents.
   * 
   * @return
   *    the kind of Registry that this object represents
   **/
  public int getKind()
  {
    return kind;
  }

  /**
   * Sets the kind of registry to be represented by this object
   *
   * @param k
   *    the new kind of registry represented by this object: 1 (system),
   *    2 (application) or 3 (group).
   *
   * @exception IllegalArgumentException
   *    thrown to indicate that an invalid registry kind was supplied.
   **/
  public void setKind( int k ) throws IllegalArgumentException
  {
    if ((k != 1) &&
        (k != 2) &&
        (k != 3))
      throw new IllegalArgumentException();
    else
      kind = k;
  }

  /**
   * Gets the name of the registry represented by this object.
   * 
   * @return
   *    the name of this registry.
   **/
  public String getName()
  {
    return registryName;
  }

  /**
   * Sets the name of the Registry.
   *
   * @param n
   *    the new name for this Registry.
   **/
  public void setName( String n ) throws IllegalArgumentException 
  {
    // No change flag is set. The name is the key that every call sends, not an attribute change.
    registryName = n;
  }

  /**
   * Gets the registry type for the registry represented by this object.
   * 
   * @return
   *    the type of the registry represented by this object.
   **/
  public EimRegistryType getType()
  {
    return registryType;
  }

  /**
   * Sets the registry type for this object. A type with the name format
   * "caseExact" makes the registry case sensitive.
   *
   * @param t
   *    the new type for this object. 
   **/
  public void setType( EimRegistryType t )
  {
    registryType = t;
    // The name format is compared exactly, so only "caseExact" in that case makes the registry
    // case sensitive.
    if ( registryType.getNameFormat().equals("caseExact") )
      m_bCaseSensitive = true;
    else
      m_bCaseSensitive = false;
  }

  /**
   * Returns an iterator of all group members associated with the group
   * registry.
   *
   * @return
   *    an iterator of all group members of this group registry, or null
   *    if this registry is not a group registry.
   **/
  public EimIterator getGroupMembers()
  {
    // The iterator includes members flagged for removal until change() succeeds. It also carries
    // any error recorded while the member list was parsed.
    if( !isGroup() ) {
      return null;
    }
    EimiSeriesIterator i = new EimiSeriesIterator( m_vGrpMemberList );

    i.setEimException(groupMbrListExc);

    return (EimIterator)i;

  }

  /**
   * Returns an iterator of the names of all groups that this non-group
   * registry belongs to. The iterator returns objects of type String.
   *
   * @return
   *    an iterator of all groups associated with this non-group registry,
   *    or null if this registry is a group registry.
   **/
  public EimIterator getGroups()
  {
    if( isGroup() ) {
      return null;
    }

    EimiSeriesIterator i = new EimiSeriesIterator( m_vGroupList );

    i.setEimException(groupListExc);

    return (EimIterator)i;

  }


  /**
   * Adds a group member to the group registry represented by this object.
   * Note that this method does not make the changes to the directory
   * service. The change() method needs to be invoked.
   *
   * @param m
   *    the group member to be added to this group registry.
   *
   * @exception IllegalArgumentException
   *    thrown if the member already exists as a group member.
   **/
  public void addGroupMember( EimRegistryGroupMember m )
                  throws IllegalArgumentException
  {
    // A group member that is not an EimiSeriesRegistryGroupMember causes a ClassCastException.
    // Duplicates are found through the member class's equals().
    EimiSeriesRegistryGroupMember mem = (EimiSeriesRegistryGroupMember) m;
    if( m_vGrpMemberList.contains( mem ) )
      throw new IllegalArgumentException();
    else {
      mem.setAdded(true);
      m_vGrpMemberList.addElement( mem );
    } 

  }

  /**
   * Marks a group member for removal from the group represented by this
   * object. Note that this method does not make the changes to the
   * directory service. The change() method needs to be invoked.
   *
   * @param m
   *     the group member to be removed from this group.
   *
   * @exception NoSuchElementException
   *     thrown if the member is not part of this group.
   **/
  public void removeGroupMember( EimRegistryGroupMember m )
                throws NoSuchElementException 
  {
    EimiSeriesRegistryGroupMember mem = (EimiSeriesRegistryGroupMember) m;

    // The flag is set on the element stored in the list, which is the object change() reads,
    // rather than on the argument.
    if( m_vGrpMemberList.contains( mem ) )
      ((EimiSeriesRegistryGroupMember)
        m_vGrpMemberList.elementAt(m_vGrpMemberList.indexOf( mem ))).setRemoved( true );
    else
      throw new NoSuchElementException();

  }

  /**
   * Returns the description for this registry.
   * 
   * @return
   *    the description associated with this registry.
   **/
  public String getDescription()
  {
    return description;
  }

  /**
   * Sets a description for this registry.
   *
   * @param desc
   *    a description to be associated with this registry.
   **/
  public void setDescription( String desc )
  {
    description = desc;
    descChange = true;
    return;
  }

  /**
   * Returns the Uri associated with this registry.
   *
   * @return
   *    the Uri associated with this registry.
   **/
  public String getUri()
  {
    return uri;
  }

  /**
   * Sets the Uri associated with this registry.
   * Note that the new Uri will not be set in the directory until
   * the change() method is called.
   *
   * @param u
   *    the new Uri.
   **/
  public void setUri( String u )
  {
    uri = u;
    uriChange = true;
    return;

  }

  /**
   * Alias changes are not counted here. processAliases() runs after the attribute loop whether or
   * not anything else changed.
   */
  private boolean hasPendingChanges()
  {
    if( uriChange || descChange ||
        m_bMappingLookupChg ||
        m_bRegPolicyAssocChg || 
        m_vGrpMemberListChanges.size() > 0 )
      return(true);
    return(false);
  }

  /**
   * Group member and alias flags are kept on those objects and are left alone here.
   */
  private void clearPendingChanges()
  {
    m_bRegPolicyAssocChg = false;
    m_bMappingLookupChg = false;
    descChange = false;
    uriChange = false;
  }

  /**
   * Returns the system registry name associated with this application
   * registry.
   * @return
   *    the system registry name associated with this registry.
   **/
  public String getSystemRegistryName()
  {
    return systemRegistryName;
  }

  /**
   * Sets the system registry name associated with this application
   * registry.
   * @param n
   *    the system registry name associated with this registry.
   **/
  public void setSystemRegistryName( String n )
  {
    // No change flag is set. This value is sent only by create(), and only for an application
    // registry.
    systemRegistryName = n;
    return;
  }

  /**
   * Returns the registry UUID associated with this registry.
   * @return
   *    the registry UUID associated with this registry.
   **/
  public String getUuid()
  {
    return uuid;
  }

  /**
   * Gets the Domain Context associated with this Registry.
   * @return
   *    The Domain Context associated with this Registry.
   **/
  public EimDomainContext getDomainContext()
  {
    return (EimDomainContext) context;
  }

  /**
   * 0 means the release has not been read yet. After the first successful read the value is
   * cached. A failed read is cached as V5R2, which suppresses the mapping lookup and policy
   * association changes in change().
   */
  public int getVRM()
  {
    if(m_vrm==0) {
      try {
        m_vrm = as400.getVRM();
      } catch(Exception e) {
        m_vrm = v5r2m0;
      }
    }
    return(m_vrm);
  }

  public boolean isCaseSensitive()
  {
    return(m_bCaseSensitive);
  }

  public boolean isGroup()
  {
    if(kind == 3)
      return(true);
    return(false);
  }

  public boolean isMappingLookupEnabled()
  {
    return(m_bMappingLookup);
  }

  /**
   * Takes effect only when change() is called, and is ignored on a V5R2 system.
   */
  public void enableMappingLookups( boolean enable )
  {
    m_bMappingLookup = enable;
    m_bMappingLookupChg = true;
  }

  public boolean isPolicyAssociationSupportEnabled()
  {
    return(m_bRegPolicyAssoc);
  }

  public void enablePolicyAssociationSupport( boolean enable )
  {
    m_bRegPolicyAssoc = enable;
    m_bRegPolicyAssocChg = true;
  }

  /**
   * Returns an iterator of all aliases, which are represented as
   * EimRegistryAlias objects, associated with the registry represented by
   * this object.
   *
   * @return
   *    an iterator of all of the aliases for this registry as EimRegistryAlias
   *    objects.
   **/
  public EimIterator getAliases()
  {
    EimiSeriesIterator i = new EimiSeriesIterator( aliasList );
    i.setEimException(aliasListExc);
    return (EimIterator)i;
  }

  /**
   * Adds an Alias to the registry represented by this object.
   * Note that this method does
   * not make the changes to the directory service. The change() method
   * needs to be invoked.
   *
   * @param a
   *    the alias to be added to this registry.
   *
   * @exception IllegalArgumentException
   *    thrown if the alias already exists as an alias for this registry.
   **/
  public void addAlias( EimRegistryAlias a )
                  throws IllegalArgumentException
  {
    EimiSeriesRegistryAlias alias = (EimiSeriesRegistryAlias) a;
    if (aliasList.contains(alias))
      throw new IllegalArgumentException();
    else {
      alias.setAdded(true);
      aliasList.addElement(alias);
    }
    return;

  }

  /**
   * Marks an Alias for removal from the registry represented by
   * this object. Note that this method does
   * not make the changes to the directory service. The change() method
   * needs to be invoked.
   *
   * @param a
   *     the alias object to be removed from this registry.
   *
   * @exception NoSuchElementException
   *     If the input Alias object is not associated with this registry.
   **/
  public void removeAlias( EimRegistryAlias a )
                throws NoSuchElementException 
  {
    EimiSeriesRegistryAlias alias = (EimiSeriesRegistryAlias) a;

    if( aliasList.contains( alias ) )
      ((EimiSeriesRegistryAlias)
        aliasList.elementAt(aliasList.indexOf( alias ))).setRemoved( true );
    else
      throw new NoSuchElementException();
    return;

  }

  private Vector getChangedGroupMembers()
  {
    Vector v = new Vector();

    if( m_vGrpMemberList == null ) return(v);

    EimiSeriesRegistryGroupMember reg = null;
    int sz = m_vGrpMemberList.size();
    for(int i=0; i < sz; i++) {
      reg = (EimiSeriesRegistryGroupMember) m_vGrpMemberList.elementAt(i);
      if( reg.isAdded() || reg.isRemoved() )
        v.add(reg);
    }
    return(v);
  }

  /**
   * Static method to get a list of Registry objects based on the input
   * parameters.
   **/
  static EimIterator getRegistriesByName( AS400 as, EimiSeriesDomainContext context,
     String regName, String regType, int regKind )
     throws EimException
  {
    ProgramCallDocument doc = null;
    String warningMsg = null;
    String pcmlDoc = "qsyeimustb";

    // Defaults to Begin Operation for the List API.
    // However, if Get Next is needed, the operation will change.
    String operation = "eimListRegistries";
    EimTrace.log( 1,m_traceComp, "getRegistriesByName -- name=" +
                                         regName + ", type=" + regType +
                                         ", kind=" + regKind);

    Vector  v = new Vector();

    int    cnt=0;  
    String strCnt=null;
    int totalRecords = 0;
    int handle = 0;

    boolean needCloseList = true;
    int grpMbrCount = 0;

    EimException exc = null;
    EimiSeriesRegistry reg = null;
    String registryName = null;
    int vrm = v5r2m0;

    try {
      // Have PCML. Need an AS/400 Object. Need an EIM Handle.
      EimiSeriesText eText = new EimiSeriesText( as );

      try{
        vrm = as.getVRM();
      } catch(Exception ex) {
        vrm = v5r2m0;
      }

      doc = new ProgramCallDocument(as, "com.ibm.os400.eim.apis.eimListRegistries" );

      doc.setValue(pcmlDoc+".eimHandle.handle", context.getCurrentHandle() );
      doc.setIntValue(pcmlDoc+".recordsToReturn", 100 );
      doc.setIntValue(pcmlDoc+".listLen", 10000);

      strCnt = regName;
      doc.setIntValue(REG_registryName_len, eText.lengthOf(strCnt) );
      doc.setStringValue(REG_registryName_text, strCnt, 0);

      strCnt = regType;
      doc.setIntValue(REG_registryType_len, eText.lengthOf(strCnt) );
      doc.setStringValue(REG_registryType_text, strCnt, 0);
      doc.setIntValue(pcmlDoc+".registryKind", regKind );

      EimiSeriesUtilityClass.checkForAs400Message( doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc) );

      // Checks for list return code plus specific list errors.
      EimiSeriesUtilityClass.checkForEimRc( doc, pcmlDoc, operation, warningMsg );

      // Parse the list parameters.
      int ii[] = new int[1];
      ii[0] = 0;

      totalRecords = doc.getIntValue(pcmlDoc+".listInfo.totalRecords");
      handle = doc.getIntValue(pcmlDoc+".listInfo.handle");

      cnt = 0;
      // The first page is read from the qsyeimustb structure. After a Qgygtle call, pcmlDoc names
      // Qgygtle so that recordsReturned and the entries are read from that call's output.
      pcmlDoc = "qsyeimustb";
      while( cnt < totalRecords ) {
        grpMbrCount = doc.getIntValue(pcmlDoc+".listInfo.recordsReturned");
  
        // i indexes within the current page while cnt counts across pages. With 250 records the
        // pages hold 100, 100 and 50 entries, and the Qgygtle calls ask for starting records 101
        // and 201, which are 1-based.
        for( int i=0; i<grpMbrCount; i++, cnt++ ) {
          reg = new EimiSeriesRegistry(as, context);
          try {
            EimiSeriesRegistry.extractRegistry(reg, as, context, doc, pcmlDoc, operation, i, vrm );
            v.addElement( reg );
          } catch( Exception ex ) {
            EimTrace.log( 2, m_traceComp, "getRegistriesByName - currentRecord = " +
                                        cnt + " of " + totalRecords );
            EimTrace.log( 2, m_traceComp, "getRegistriesByName - Exception parsing association", ex);
            if( exc == null ) {
              exc = EimiSeriesUtilityClass.makeEimException(warningMsg, operation, ex);
              // If the name itself could not be read, extractRegistry has already set it to
              // "UNKNOWN", so the message still has a value.
              registryName = reg.getName();
            }
          }
        }

        if( cnt < totalRecords ) { 
          needCloseList = true;
          pcmlDoc = "Qgygtle";
          operation = "eimListRegistries-QGYGTLE";

          doc.setIntValue(pcmlDoc+".listHandle", handle );
          doc.setIntValue(pcmlDoc+".recordsToReturn", 100 );
          doc.setIntValue(pcmlDoc+".listLen", 10000);
          doc.setIntValue(pcmlDoc+".startingRecord", cnt + 1 );
  
          EimiSeriesUtilityClass.checkForAs400Message( doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc) );
        }
      }
      // Qgyclst releases the list handle from listInfo. A failure there is only dumped, so the
      // entries already parsed are still returned.
      if( needCloseList == true ) { 
        String closeListProcedure = "Qgyclst";
        operation = "eimListRegistries-QGYCLST";

        doc.setIntValue(closeListProcedure + ".listHandle", handle );
        // If it fails take a dump and continue.
        boolean successful = doc.callProgram(closeListProcedure);
        if( !successful )
          EimiSeriesUtilityClass.dumpAs400Messages( doc.getMessageList(closeListProcedure));
      }

    } catch( Exception e ) {
       throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, e );
    }

    // A parse failure is thrown only when it left the result empty. Otherwise it travels with the
    // iterator and the caller gets the entries that did parse.
    if((exc!=null)&&(v.size()==0))
      throw(exc);

    EimiSeriesIterator i = new EimiSeriesIterator(v);

    if(exc != null) {
      warningMsg = EimiSeriesUtilityClass.format( "msg.listError.registries", new Object[] {registryName } );
      exc.setMessage( warningMsg + "  " + exc.getMessage() );
      i.setEimException(exc);
    }

    return( i );
  }

  /**
   * Fills reg from entry cnt of the current list page. ii[0] selects the entry and ii[1] the
   * element within the alias, member or group sublist. Fields are assigned directly so that no
   * change flags are set. setType is the exception, and it also derives case sensitivity. A
   * failure in the main attributes is rethrown. A failure in a sublist is stored on reg, only the
   * first one is kept, and parsing goes on.
   */
  static void extractRegistry( EimiSeriesRegistry reg, AS400 as, EimiSeriesDomainContext context,
               ProgramCallDocument doc, String pcmlDoc, String operation, int cnt, int vrm )
		   throws PcmlException
  {
    String desc = PARSE_null;
    String type = PARSE_null;
    String attr = PARSE_unknown;
    String name = null;
    int aliasCount = 0;
    int mappingLookup = 0;
    int policyAssoc = 0;
    int grpMembersListCount = 0;
    int groupCount = 0;

    boolean printTraces = true;

    String regName = PARSE_unknown;
    String uuid = PARSE_null;
    String uri = PARSE_null;
    String systemRegistry = PARSE_null;
    int kind = 0;
    int ii[] = new int[2];

    reg.as400 = as;
    reg.context = context;
    reg.m_vrm = vrm;
    reg.aliasListExc = null;
    ii[0] = cnt;
    ii[1] = 0;
    try {
      // attr always names the attribute being read, so the trace in the catch block can tell which
      // field failed.
      attr = PARSE_registryName;
      // The name stays "UNKNOWN" if it cannot be read from the list entry.
      reg.registryName = regName;
      regName = (String)(doc.getValue( pcmlDoc+".registryList.name", ii) );
      reg.registryName = regName;

      attr = PARSE_registryDescription;
      desc = (String)(doc.getValue( pcmlDoc+".registryList.desc", ii) );
      reg.description = desc;

      attr = PARSE_registryKind;
      kind = doc.getIntValue(pcmlDoc+".registryList.entryKind", ii);
      reg.kind = kind;

      attr = PARSE_registryType;
      type = (String)(doc.getValue( pcmlDoc+".registryList.type", ii) );
      reg.setType(new EimRegistryType(type));

      attr = PARSE_registryUuid;
      uuid = (String)(doc.getValue( pcmlDoc+".registryList.uuid", ii) );
      reg.uuid = uuid;

      attr = PARSE_registryUri;
      uri = (String)(doc.getValue( pcmlDoc+".registryList.uri", ii) );
      reg.uri = uri;

      attr = PARSE_systemRegistry;
      systemRegistry = (String)(doc.getValue( pcmlDoc+".registryList.systemRegistry", ii) );
      reg.systemRegistryName = systemRegistry;

      attr = PARSE_MappingLookup;
      // The mapping lookup and policy association fields are read only above V5R2. On V5R2 the
      // list entry does not carry them, so mapping lookup defaults to enabled and policy
      // association to disabled.
      if(vrm>v5r2m0) {
        mappingLookup = doc.getIntValue( pcmlDoc+".registryList.mappingLookup", ii);
      }
      else {
        mappingLookup = EIM_STATUS_ENABLE;
      }
      // Mapping lookup counts as enabled for any value other than EIM_STATUS_DISABLE (0). Policy
      // association below counts as enabled only for EIM_STATUS_ENABLE (1). With a value of 2 the
      // first reads as enabled and the second as disabled.
      reg.m_bMappingLookup = (mappingLookup!=EIM_STATUS_DISABLE);

      attr = PARSE_policyAssociation;
      if(vrm>v5r2m0) {
        policyAssoc = doc.getIntValue( pcmlDoc+".registryList.policyAssoc", ii);
      }
      else {
        policyAssoc = EIM_STATUS_DISABLE;
      }
      reg.m_bRegPolicyAssoc = (policyAssoc==EIM_STATUS_ENABLE);

      attr = PARSE_aliasListCount;
      aliasCount = doc.getIntValue( pcmlDoc+".registryList.aliasListST.listNum", ii);

      // Group member and group name counts are read only above V5R3. On V5R3 and earlier both
      // counts stay 0, so the loops below add nothing and both lists stay empty.
      if(vrm>v5r3m0) {
        attr = PARSE_grpMembersListCount;
        grpMembersListCount = doc.getIntValue( pcmlDoc+".registryList.grpMembersListST.listNum", ii);

        attr = PARSE_groupListCount;
        groupCount = doc.getIntValue( pcmlDoc+".registryList.groupListST.listNum", ii);
      }

    } catch( Throwable t ) {
      if( printTraces && EimTrace.isEnabled()) {
        EimTrace.log( 4,  m_traceComp,
                      "extractRegistry - Exception parsing registry attribute: " + attr );
        EimTrace.log( 4,  m_nullComp,
                                              "   registryName = " + regName );
        EimTrace.log( 4,  m_nullComp,
                                              "   registryDescription = " + desc );
        EimTrace.log( 4,  m_nullComp,
                                              "   registryKind = " + kind );
        EimTrace.log( 4,  m_nullComp,
                                              "   registryType = " + type );
        EimTrace.log( 4,  m_nullComp,
                                              "   registryUuid = " + uuid );
        EimTrace.log( 4,  m_nullComp,
                                              "   registryUri = " + uri );
        EimTrace.log( 4,  m_nullComp,
                                              "   systemRegistry = " + systemRegistry );
        EimTrace.log( 4,  m_nullComp,
                                              "   mapping lookup attr = " + mappingLookup );
        EimTrace.log( 4,  m_nullComp,
                                              "   policy assoc attr = " + policyAssoc );
      }
      throw t;
    }

    // now do aliases
    for( int i=0; i<aliasCount; i++ ) {
      String aliasType = PARSE_unknown;
      String aliasName = PARSE_null;
      try {
        // The same index array is reused for every sublist. ii[0] still holds the entry index from
        // above.
        ii[1] = i; 
        attr = PARSE_aliasType;
        name = (String)(doc.getValue( pcmlDoc+".registryList.aliasList.type", ii) );
        aliasType = name; 

        attr = PARSE_aliasValue;
        name = (String)(doc.getValue( pcmlDoc+".registryList.aliasList.value", ii) );
        aliasName =  name;

        EimiSeriesRegistryAlias alias = new EimiSeriesRegistryAlias( aliasType, aliasName );
        reg.aliasList.addElement(alias);

      } catch( Exception e ) {
        if( printTraces ) {
          EimTrace.log( 4, m_traceComp,
                        "extractRegistry - exception parsing alias attribute: " + attr );
          EimTrace.log( 4, m_nullComp,
                                            "   index = " + i + " of " + aliasCount );
          EimTrace.log( 4, m_nullComp, "   Exception is ", e );
        }
        // Only the first alias parse error is kept. Aliases that did parse stay in the list.
        if( reg.aliasListExc == null ) {
          reg.aliasListExc = EimiSeriesUtilityClass.makeEimException(null, operation, e );
          String text = EimiSeriesUtilityClass.format( "msg.listError.registries", new Object[] {regName} );
          reg.aliasListExc.setMessage(text+"  "+reg.aliasListExc.getMessage());
        }
      }
    }

    for( int i=0; i<grpMembersListCount; i++ ) {
      String grpMemberName = PARSE_unknown;
      try {
        ii[1] = i; 
        attr = PARSE_grpMemberName;
        name = (String)(doc.getValue( pcmlDoc+".registryList.grpMembersList.name", ii) );
        grpMemberName = name; 
        EimiSeriesRegistryGroupMember grpMember = new EimiSeriesRegistryGroupMember( grpMemberName, context );
        reg.m_vGrpMemberList.addElement(grpMember);

      } catch( Exception e ) {
        if( printTraces ) {
          EimTrace.log( 4, m_traceComp, "extractRegistry - exception parsing group member attribute: " + attr );
          EimTrace.log( 4, m_nullComp, "   index = " + i + " of " + grpMembersListCount );
          EimTrace.log( 4, m_nullComp, "   Exception is ", e );
        }
        if( reg.groupMbrListExc == null ) {
          reg.groupMbrListExc = EimiSeriesUtilityClass.makeEimException(null, operation, e );
          String text = EimiSeriesUtilityClass.format( "msg.listError.registries", 
				new Object[] {regName} );
          reg.groupMbrListExc.setMessage(text+"  "+reg.groupMbrListExc.getMessage());
        }
      }
    }

    for( int i=0; i<groupCount; i++ ) {
      String groupName = PARSE_unknown;
      try {
        ii[1] = i; 
        attr = PARSE_groupName;
        name = (String)(doc.getValue( pcmlDoc+".registryList.groupList.name", ii) );
        groupName = name; 
        reg.m_vGroupList.addElement(groupName);

      } catch( Exception e ) {
        if( printTraces ) {
          EimTrace.log( 4, m_traceComp, "extractRegistry - exception parsing group member attribute: " + attr );
          EimTrace.log( 4, m_nullComp, "   index = " + i + " of " + groupCount );
          EimTrace.log( 4, m_nullComp, "   Exception is ", e );
        }
        if( reg.groupListExc == null ) {
          reg.groupListExc = EimiSeriesUtilityClass.makeEimException(null, operation, e );
          String text = EimiSeriesUtilityClass.format( "msg.listError.registries", new Object[] {regName} );
          reg.groupListExc.setMessage(text+"  "+reg.groupListExc.getMessage());
        }
      }
    }

  }

  /**
   * Sends one eimChangeRegistryAlias call per alias flagged removed or added. Aliases with neither
   * flag are skipped.
   */
  private void processAliases( String warningMsg )
                  throws EimException
  {
    ProgramCallDocument doc = null;
    String pcmlDoc = "qsyeimustb";
    String operation = "eimChangeRegistryAlias";

    EimTrace.log( 1, m_traceComp, "processAliases" );

    // Now, we need to process the Alias objects.
    try {

      EimiSeriesText eText = new EimiSeriesText( as400 );
      doc = new ProgramCallDocument(as400, "com.ibm.os400.eim.apis.eimChangeRegistryAlias");
      doc.setValue(pcmlDoc+".eimHandle.handle",context.getCurrentHandle() );

      String regName = getName();
      doc.setIntValue(REG_registryName_len, eText.lengthOf(regName) );
      doc.setStringValue(REG_registryName_text, regName, 0);

      int  changeType = EIM_CHANGETYPE_CHG;

      for( int i = 0; i < aliasList.size(); i++ ) {
        changeType = EIM_CHANGETYPE_CHG;

        // Here, we will see if the alias needs to be added or removed.
        EimiSeriesRegistryAlias alias =
          (EimiSeriesRegistryAlias) aliasList.elementAt(i);

        if( alias.isRemoved() ) {
          changeType = EIM_CHANGETYPE_RMV;
          // A removed alias leaves aliasList before its call is made. The i-- keeps the loop from
          // skipping the element that shifts into index i.
          aliasList.removeElementAt(i);
          i--;
          EimTrace.log( 1, m_nullComp, "   remove Alias=" + alias );
        } 
        else if( alias.isAdded() ) {
          changeType = EIM_CHANGETYPE_ADD;
          // The added flag is cleared so that a later change() does not add the same alias again.
          alias.setAdded(false); // we now want to ignore it
          EimTrace.log( 1, m_nullComp, "   add Alias=" + alias );
        }
        else {
                      // No change required for this alias.
          continue;   // Check the next alias.
        }

        String aliasType = alias.getType();
        doc.setIntValue(REG_aliasType_len, eText.lengthOf(aliasType) );
        doc.setStringValue(REG_aliasType_text, aliasType, 0);

        String aliasValue = alias.getValue();
        doc.setIntValue(REG_aliasValue_len, eText.lengthOf(aliasValue) );
        doc.setStringValue(REG_aliasValue_text, aliasValue, 0);

        doc.setIntValue(REG_EimChangeType, changeType);

        EimiSeriesUtilityClass.checkForAs400Message( doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc) );

        QsyeimustbRc jrc = new QsyeimustbRc( doc, pcmlDoc );
        if( jrc.isError() ) {
          jrc.log(2);
          throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, jrc );
        }
      }
    } catch( Exception e ) {
       throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, e );
    }
  }

  /**
   * Gets a list of registry Associations for a user.
   **/
  static EimIterator getRegistryAssociationsForUser
     ( AS400 as, EimiSeriesDomainContext context, 
       int associationType, EimRegistry registry, String userName )
     throws EimException
  {
    ProgramCallDocument doc = null;
    String warningMsg = null;
    String pcmlDoc = "qsyeimustb";

    // Defaults to Begin Operation for the List API.
    // However, if Get Next is needed, the operation will change.
    String operation = "eimListRegistryAssociations";

    // Have PCML. Need an AS/400 Object. Need an EIM Handle.
    try {
      EimTrace.log( 1, m_traceComp, "getRegistryAssociationsForUser() --" + " " +
                    " registry - " + 
                    ((registry==null) ? PARSE_null : registry.getName()) +
                	  " registryUser - " + userName);

      doc = new ProgramCallDocument(as, "com.ibm.os400.eim.apis.eimListRegistryAssociations");
      EimiSeriesText eText = new EimiSeriesText( as );
      doc.setValue("qsyeimustb.eimHandle.handle", context.getCurrentHandle() );
      doc.setIntValue(LSTASSOC_associationTypeIn, associationType );

      // Names are passed null-terminated; a missing name is passed as an empty string.
      if (registry!=null) {
        String regName = registry.getName() + (char)0;
        doc.setIntValue(LSTASSOC_registryName_len, 
                      eText.lengthOf(regName)+1 );
        doc.setStringValue(LSTASSOC_registryName_text, regName, 0);
      }
      else {
        doc.setIntValue(LSTASSOC_registryName_len, 1 );
        doc.setStringValue(LSTASSOC_registryName_text, ""+(char)0, 0);
      }

      if (userName!=null) {
        String tgtUser = userName + (char)0;
        doc.setIntValue(LSTASSOC_registryUserName_len, 
                      eText.lengthOf(tgtUser)+1 );
        doc.setStringValue(LSTASSOC_registryUserName_text, tgtUser, 0);
      }
      else {
        doc.setIntValue(LSTASSOC_registryUserName_len,1);
        doc.setStringValue(LSTASSOC_registryUserName_text, ""+(char)0, 0);
      }
      doc.setIntValue(pcmlDoc+".recordsToReturn", 100 );
      doc.setIntValue(pcmlDoc+".listLen", 10000);

  
      // After calling the API. Either we have an error or we have
      //  Substructures in the PCML document and we have to parse the data.
      EimiSeriesUtilityClass.checkForAs400Message( doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc) );
  
      // Checks for list return code plus specific list errors.
      EimiSeriesUtilityClass.checkForEimRc( doc, pcmlDoc, operation, warningMsg );
    } catch( Exception e ) {
       throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, e );
    }

    Vector  v = new Vector();

    int    cnt=0;  
    int totalRecords = 0;
    int handle = 0;

    boolean needCloseList = true;
    int grpMbrCount = 0;

    EimException e = null;
    try {

      // Parse the list parameters.
      int ii[] = new int[1];
      ii[0] = 0;

      totalRecords = doc.getIntValue(pcmlDoc+".listInfo.totalRecords");
      handle = doc.getIntValue(pcmlDoc+".listInfo.handle");

      cnt = 0;
      pcmlDoc = "qsyeimustb";
      while( cnt < totalRecords ) {
        grpMbrCount = doc.getIntValue(pcmlDoc+".listInfo.recordsReturned");
  
        for( int i=0; i<grpMbrCount; i++, cnt++ ) {
          try {
            v.addElement( extractAssociation(as, context, doc, pcmlDoc, i) );
          } catch( Exception ex ) {
            EimTrace.log( 2, m_traceComp, "getRegistryAssociationsForUser - currentRecord = " +
                                        cnt + " of " + totalRecords );
            EimTrace.log( 2, m_traceComp, "getRegistryAssociationsForUser - Exception parsing association", ex);
            if( e == null ) {
              e = EimiSeriesUtilityClass.makeEimException(warningMsg, operation, ex);
            }
          }
        }

        if( cnt < totalRecords ) { 
          needCloseList = true;
          pcmlDoc = "Qgygtle";
          operation = "eimListRegistryAssociations-QGYGTLE";

          doc.setIntValue(pcmlDoc+".listHandle", handle );
          doc.setIntValue(pcmlDoc+".recordsToReturn", 100 );
          doc.setIntValue(pcmlDoc+".listLen", 10000);
          doc.setIntValue(pcmlDoc+".startingRecord", cnt + 1 );
  
          EimiSeriesUtilityClass.checkForAs400Message( doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc) );
        }
      }
      if( needCloseList == true ) { 
        String closeListProcedure = "Qgyclst";
        operation = "eimListRegistryAssociations-QGYCLST";

        doc.setIntValue(closeListProcedure + ".listHandle", handle );
        // If it fails take a dump and continue.
        boolean successful = doc.callProgram(closeListProcedure);
        if( !successful ) {
          EimTrace.log( 2, m_traceComp, "getRegistryAssociationsForUser -- AS/400 exception calling Qgyclst");
          EimiSeriesUtilityClass.dumpAs400Messages( doc.getMessageList(closeListProcedure));
        }
      }

    } catch( Exception ex ) {
      throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, ex );
    }

    if((e!=null)&&(v.size()==0))
      throw(e);

    EimiSeriesIterator it = new EimiSeriesIterator(v);

    if(e != null) {
      // No single registry name applies to an association list, so the message is formatted with
      // "UNKNOWN".
      warningMsg = EimiSeriesUtilityClass.format( "msg.listError.associations", new Object[] {"UNKNOWN" } );
      e.setMessage( warningMsg + "  " + e.getMessage() );
      it.setEimException(e);
    }

    return( it );
  }

  /**
   * Association types 5 to 8 become policy associations, with type 6 using a certificate filter
   * from getNewPolicyFilter(1). Every other type becomes an identifier association built from the
   * target registry, the user name and the identifier. The trace in the finally block runs on
   * every return as well as on failure.
   */
  static Object extractAssociation( AS400 as, EimiSeriesDomainContext context, ProgramCallDocument doc,
                   String pcmlDoc, int cnt )
		   throws PcmlException
  {
    EimIdentifierInfo ii;
    
    EimiSeriesIdAssociation a = null;
    EimiSeriesPolicyAssociation pa = null;

    String attr = PARSE_unknown;

    int aType = -1;
    String tgtReg = PARSE_unknown;
    String tgtUser = PARSE_unknown;
    String identifier = PARSE_unknown;
    String srcReg = PARSE_unknown;
    String safeFilter = PARSE_unknown;
    int dmnPlcyAssocStatus = 0;
    int srcMappingLookupStatus = 0;
    int tgtMappingLookupStatus = 0;
    int tgtPlcyAssocStatus = 0;
    int ii_i[] = new int[2];
    ii_i[0] = cnt;
    ii_i[1] = 0;
    try {
      attr = PARSE_associationType;
      aType = doc.getIntValue( pcmlDoc+LSTASSOC_associationType, ii_i);

      attr = PARSE_targetRegistry;
      tgtReg =(String) (doc.getValue(pcmlDoc+LSTASSOC_tgtRegistryName,ii_i) );

      attr = PARSE_registryUserName;
      tgtUser =(String)(doc.getValue( pcmlDoc+LSTASSOC_registryUserName, ii_i) );

      attr = PARSE_identifier;
      identifier =(String)(doc.getValue(pcmlDoc+LSTASSOC_identifier, ii_i) );

      attr = PARSE_sourceRegistry;
      srcReg = (String)(doc.getValue( pcmlDoc+LSTASSOC_srcRegistryName, ii_i) );

      attr = PARSE_filterValue;
      safeFilter = (String)(doc.getValue( pcmlDoc+LSTASSOC_filterValue, ii_i) );

      attr = PARSE_dmnPlcyAssocStatus;
      dmnPlcyAssocStatus = doc.getIntValue( pcmlDoc+LSTASSOC_dmnPlcyAssocStatus, ii_i);

      attr = PARSE_srcMappingLookupStatus;
      srcMappingLookupStatus = doc.getIntValue( pcmlDoc+LSTASSOC_srcMappingLookupStatus, ii_i);

      attr = PARSE_tgtMappingLookupStatus;
      tgtMappingLookupStatus = doc.getIntValue( pcmlDoc+LSTASSOC_tgtMappingLookupStatus,ii_i );

      attr = PARSE_tgtPlcyAssocStatus;
      tgtPlcyAssocStatus = doc.getIntValue( pcmlDoc+LSTASSOC_tgtPlcyAssocStatus, ii_i);

      switch( aType )
      {
        // policy association types
        case 5:
        case 6:
        case 7:
        case 8:
          pa = new EimiSeriesPolicyAssociation( as, context);
          pa.setType(aType);
          pa.setTargetRegistryName(tgtReg);
          pa.setTargetUserName(tgtUser);
          pa.setSourceRegistryName(srcReg);

          EimiSeriesPolicyFilter filter = null;
 
          if( aType == 6 ) {
            // certificate filter
            EimiSeriesCertificatePolicyFilter certFilter = (EimiSeriesCertificatePolicyFilter)
		context.getNewPolicyFilter(1);

            certFilter.setSourceRegistryName(srcReg);
            try {
              certFilter.setFilterValue(safeFilter);
            } 
            catch(IllegalUserDataException ueo) {}
            filter = certFilter;
          }
          else {
            filter = (EimiSeriesPolicyFilter)
		context.getNewPolicyFilter(-1);

            filter.setSourceRegistryName(srcReg);
            filter.setFilterValue(safeFilter);
          }
          pa.setPolicyFilter( filter );
          pa.setDomainPolicyAssociationStatus(dmnPlcyAssocStatus);
          pa.setSourceMappingLookupStatus(srcMappingLookupStatus);
          pa.setTargetMappingLookupStatus(tgtMappingLookupStatus);
          pa.setTargetRegistryPolicyAssociationStatus(tgtPlcyAssocStatus);
                         
          return( (Object) pa );

        default:
          a = new EimiSeriesIdAssociation( as, context);

          // Setup the identifier info.
          ii = new EimIdentifierInfo(0, identifier);
          a.setIdentifierInfo( ii );
  
          // Setup The Target Registry and User name.
          a.setRegistryName( tgtReg );
          a.setRegistryUserName( tgtUser );
  
          a.setType( aType );
          break;
        }
        return( (Object) a );
      } finally {
        if( EimTrace.isEnabled(2)) {
          EimTrace.log( 2, m_traceComp,
                        "extractRegistryAssociation - exception parsing attribute " + attr );
          EimTrace.log( 2, m_nullComp,
                        "     associationType = " + aType );
          EimTrace.log( 2, m_nullComp,
                        "     source registry Name = " + srcReg );
          EimTrace.log( 2, m_nullComp,
                        "     target registry Name = " + tgtReg );
          EimTrace.log( 2, m_nullComp,
                        "     registryUserName = " + tgtUser );
          EimTrace.log( 2, m_nullComp,
                        "     filterValue = " + safeFilter );
          EimTrace.log( 2, m_nullComp,
                        "     dmnPlcyStat = " + dmnPlcyAssocStatus );
          EimTrace.log( 2, m_nullComp,
                        "     srcMappingLookupStat = " + srcMappingLookupStatus );
          EimTrace.log( 2, m_nullComp,
                        "     tgtMappingLookupStat = " + tgtMappingLookupStatus );
          EimTrace.log( 2, m_nullComp,
                        "     tgtRegPlcyStat = " + tgtPlcyAssocStatus );
        }
    }

  }

  /**
   * Tests this registry to see if it is equal to another registry.
   * The name, the type and the kind of registry are considered. 
   *
   * @param s
   *    the object to test for equality with this registry. This object must
   *    be an instance of EimRegistry. The name is compared in a 
   *    case insensitive fashion.
   *
   * @return
   *    true if the other object is also an EimRegistry and the two
   *    registries have the same name, type and kind. Otherwise, false is returned.
   **/
  public boolean equals( Object s )
  {
    // The name is compared without regard to case, while the type uses EimRegistryType.equals and
    // the kind must match exactly.
    if ( !(s instanceof EimRegistry) )
      return false;

    EimRegistry reg = (EimRegistry) s;
    if (registryName.equalsIgnoreCase(reg.getName()) && (registryType.equals(reg.getType())) && (kind == reg.getKind()) )
      return true;

    return false;
  }

  /**
   * Tests whether or not this registry matches or is less than the specified
   * object. In this method, the names are case insensitive.
   *
   * @param o
   *    the object to be compared. This parameter must be an instance
   *    of EimRegistry. The name is compared in a 
   *    case insensitive fashion.
   *
   * @return
   *    A return value of 0 means that the two registries match. A negative
   *    value indicates that this registry comes before the object
   *    specified by the parameter. A positive value indicates that
   *    this registry comes after the object specified by the parameter.
   *
   * @exception ClassCastException
   *    thrown to indicate that an object in a method is not of the right type.
   **/
  public int compareTo( Object o )
  {
    if (! (o instanceof EimRegistry))
      throw new ClassCastException();

    EimRegistry reg = (EimRegistry) o;
    // When equals() is false, the order comes from the upper-cased names alone.
    if (reg.equals(this))
      return 0;

    String name = getName();
    name = name.toUpperCase();
    String regName = reg.getName();
    regName = regName.toUpperCase();
    return name.compareTo(regName);
  }

  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2001, 2005";

  }

}
