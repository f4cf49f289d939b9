package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimAccessGroup;
import com.ibm.eim.apis.EimBadStateException;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimNotConfiguredException;
import com.ibm.eim.apis.EimObjectNotFoundException;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimPolicyFilter;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryAlias;
import com.ibm.eim.apis.EimRegistryGroupMember;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUserIdentity;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 *  Provides an implementation of an EIM domain context.  The domain context is similar to a
 *  Java file handle.  It provides a context for user of this API to perform operations on an
 *  EIM domain.
 *
 **/
public class EimiSeriesDomainContext extends EimiSeriesConnectionInfo
                                     implements EimDomainContext
{

/**
 * Trace component name. m_nullComp is used for continuation lines under the same entry.
 */
private static final String m_traceComp = "EimiSeriesDomainContext";
private static final String m_nullComp = "";

/**
 * The target system for every program call, and for every EIM object this context creates.
 */
private AS400 as400 = null;
/**
 * The cached current domain. It stays null until it is looked up or set.
 */
private EimiSeriesDomain m_dmn = null;

/**
 * Contructor.  Warning -- Does not verify the existence of the domain or of the domain
 * user's id on the system.
 *
 * @param   targetSystem        The target system
 **/
public EimiSeriesDomainContext(AS400 targetSystem)
{
      as400 = targetSystem;
}



/**
 * Closes the domain connection, releasing any local resources.
 **/
@Override
public void close()
{
      // Only a held handle is freed. Any failure, even an Error, is traced at level 4 and
      // swallowed. The handle is cleared in finally, so close never throws, and a second call does
      // nothing.
      if (currentHandle != null)
      {
        try
        {
          EimiSeriesUtilityClass.freeHandle (this, as400);
        } catch(Throwable ex)
        {
          EimTrace.log(4,
                   m_traceComp, "close() -- exception", ex);
        } finally
        {
          currentHandle = null;
        }
      }
}




/**
 * Attribute names used only in the failure trace of extractAssociation.
 */
static private final String PARSE_registryName = "registry name";
static private final String PARSE_registryUserName = "registry user name";
static private final String PARSE_registryType = "registry type";
static private final String PARSE_associationType = "associationType";


/**
 * Reads row "index" of the association list in the given PCML document into a new association.
 * PCML errors propagate to the caller. The finally block only adds a trace of which attribute
 * failed and of the values read so far.
 */
private EimiSeriesIdAssociation extractAssociation (ProgramCallDocument pcmlDoc,
                                                        String qsyeimustb,
                                                        int index)
   throws PcmlException
{
   String attrib = PARSE_unknown;
   int firstPass[] = new int[2];

   EimiSeriesIdAssociation currentAssoc = new EimiSeriesIdAssociation (as400, this);

   String val_registryName = PARSE_unknown;
   String val_registryUserName = PARSE_unknown;
   String val_registryType = PARSE_unknown;
   // A traced value of -1 shows the association type was never read.
   int val_associationType = -1;

   boolean needsLog = true;

   // The first index selects the row; the second stays 0.
   firstPass[0] = index;   firstPass[1] = 0;

   try {
      // attrib is set before each read, so the failure trace names the attribute that was being
      // parsed when the exception was thrown.
      attrib = PARSE_registryName;
      val_registryName = (String) pcmlDoc.getValue (qsyeimustb + ".associationList.registryName", firstPass);
      currentAssoc.setRegistryName (val_registryName);

      attrib = PARSE_registryUserName;
      val_registryUserName = (String) pcmlDoc.getValue (qsyeimustb + ".associationList.registryUserName", firstPass);
      currentAssoc.setRegistryUserName (val_registryUserName);

      attrib = PARSE_registryType;
      val_registryType = (String) pcmlDoc.getValue (qsyeimustb + ".associationList.registryType", firstPass);
      currentAssoc.setRegistryType (val_registryType);

      attrib = PARSE_associationType;
      val_associationType = pcmlDoc.getIntValue (qsyeimustb + ".associationList.associationType", firstPass);
      currentAssoc.setType (val_associationType);

      // Reached only when all four attributes were read. This suppresses the failure trace.
      needsLog = false;
   }   finally {
      if (needsLog & EimTrace.isEnabled(2))
      {
         EimTrace.log(2,
               m_traceComp,
               "extractAssociation - exception parsing attribute " + attrib);
         EimTrace.log(2,
                m_nullComp, "registryName = " + val_registryName);
         EimTrace.log(2,
                m_nullComp, "registryUserName = " + val_registryUserName);
         EimTrace.log(2,
                m_nullComp, "registryType = " + val_registryType);
         EimTrace.log(2,
                m_nullComp, "associationType = " + val_associationType);
      }
   }

   return currentAssoc;
}


/**
 * Unread string values start as null and appear in the trace as "null".
 */
static private final String PARSE_unknown = null;




private static final String GET_ASSOC_ID_associationType = "qsyeimustb.associationType";
private static final String GET_ASSOC_ID_registryName_text = "qsyeimustb.registryName.text";
private static final String GET_ASSOC_ID_registryName_len = "qsyeimustb.registryName.len";
private static final String GET_ASSOC_ID_registryUserName_text = "qsyeimustb.registryUserName.text";
private static final String GET_ASSOC_ID_registryUserName_len = "qsyeimustb.registryUserName.len";
private static final String ACCESS_accessType = "qsyeimustb.accessType";
private static final String ACCESS_accessUser_userType = "qsyeimustb.accessUser.userType";
private static final String ACCESS_accessUser_lengthOfDN = "qsyeimustb.accessUser.lengthOfDN";
private static final String ACCESS_accessUser_offsetToDN = "qsyeimustb.accessUser.offsetToDN";
private static final String ACCESS_accessUser_dn = "qsyeimustb.accessUser.dn";
private static final String ACCESS_accessUser_lengthOfKerbPrincipal = "qsyeimustb.accessUser.lengthOfKerbPrincipal";
private static final String ACCESS_accessUser_offsetToKerbPrincipal = "qsyeimustb.accessUser.offsetToKerbPrincipal";
private static final String ACCESS_accessUser_kerbPrincipal = "qsyeimustb.accessUser.kerbPrincipal";
private static final String ACCESS_accessUser_lengthOfLocalUser = "qsyeimustb.accessUser.lengthOfLocalUser";
private static final String ACCESS_accessUser_offsetToLocalUser = "qsyeimustb.accessUser.offsetToLocalUser";
private static final String ACCESS_accessUser_localUser = "qsyeimustb.accessUser.localUser";
private static final String ACCESS_registryName_len = "qsyeimustb.registryName.len";
private static final String ACCESS_registryName_text = "qsyeimustb.registryName.text";




/**
 * Gets a list of entries that match the specified entry name.
 * <p>API details:
 * <pre>
 *   eimStatus eimListIdentifiers (
 *                           /@ API input fields  @/
 *                           unsigned32  apiSpiFlag,
 *                           EimHandle*  eimHandle,
 *                           unsigned32  recordsToReturn,
 *                           char        reservedArea1[4], /@ This must be "\0\0\0\0" @/
 *                           /@ EimIdInfo follows @/
 *                           offset      offsetToId,
 *                           unsigned32  idLen,
 *                           short        idType,
 *                           char        reservedArea2[2], /@ This must be "\0\0" @/
 *                           /@ input id follows @/
 *                           char        id[@idLen],
 *                           /@ end of EimIdInfo structure @/
 *                           unsigned32  listLen,
 *                           /@ API output fields @/
 *                           EimList*    list[]  // format EimList
 *                   );
 * </pre>
 *
 * @param  uniqueName The entry name.
 *
 * @return The entries that match the specified entry name.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIterator getIdentifiersByName(String uniqueName) throws EimException
{
   String qsyeimustb = "qsyeimustb";
   String returnCode = null;
   Object eimStrings[] = {uniqueName};
   String matchedName = null;
   String eimApiId = "eimListIdentifiers";
   EimiSeriesText eimText = null;
   EimTrace.log(1,
                m_traceComp, "getIdentifiersByName() -- " + uniqueName);
   ProgramCallDocument pcmlDoc = null;

   try {
      eimText = new EimiSeriesText (as400);
      pcmlDoc = new ProgramCallDocument (as400, "com.ibm.os400.eim.apis.eimListIdentifiers");
      pcmlDoc.setIntValue (qsyeimustb + ".apiSpiFlag", apiOrSpi);
      pcmlDoc.setValue (qsyeimustb + ".eimHandle.handle", getCurrentHandle());

      // Asks for up to 100 records with a list length of 10000. The document is only prepared
      // here; it is handed to listIdentifiers with returnCode still null.
      int recordsToReturn = 100;
      pcmlDoc.setIntValue (qsyeimustb + ".recordsToReturn",
                        recordsToReturn);
      // The id is placed at displacement 16 within idInfo; this must agree with the PCML layout of
      // that structure.
      int idOffset = 16;
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idDispl", idOffset);

      matchedName = uniqueName;
      int idLen = eimText.lengthOf (matchedName);
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idLen", idLen);
      // idType picks the kind of match. This method sends 2, getIdentifierByUniqueName sends 0
      // (the unique-name type in the API notes), and getIdentifierByUuid sends 1.
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idType", 2);

      // Unlike the access calls, this id is sent without an added terminating null, and idLen is
      // the plain converted length.
      pcmlDoc.setValue (qsyeimustb + ".idInfo.id", matchedName);
      int listLen = 10000;
      pcmlDoc.setIntValue (qsyeimustb + ".listLen", listLen);
   }   catch (Exception ex) {
       EimTrace.log(2,
                   m_traceComp, "getIdentifiersByName() -- PCML exception calling " + qsyeimustb, ex);

       throw EimiSeriesUtilityClass.makeEimException (returnCode, eimApiId, ex);
   } // endCATCH
   //
   // Make the iterator
   //
   return EimiSeriesIdentifier.listIdentifiers (this, pcmlDoc, eimApiId, returnCode);
}




/**
 * Gets the entry that uniquely identifies within the domain.
 * <p>API details:
 * <pre>
 *   eimStatus eimListIdentifiers (
 *                           /@ API input fields  @/
 *                           unsigned32  apiSpiFlag,
 *                           EimHandle*  eimHandle,
 *                           unsigned32  recordsToReturn,
 *                           char        reservedArea1[4], /@ This must be "\0\0\0\0" @/
 *                           /@ EimIdInfo follows @/
 *                           offset      offsetToId,
 *                           unsigned32  idLen,
 *                           short        idType /@ eim_unique_name #define = 0 @/,
 *                           char        reservedArea2[2], /@ This must be "\0\0" @/
 *                           /@ input id follows @/
 *                           char        id[@idLen],
 *                           /@ end of EimIdInfo structure @/
 *                           unsigned32  listLen,
 *                           /@ API output fields @/
 *                           EimList*    list[]  // format EimList
 *                   );
 * </pre>
 *
 * @param  uniqueName The unique identifier.
 *
 * @return The identifier that uniquely matches the specified name.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIdentifier getIdentifierByUniqueName (String uniqueName)
     throws EimException
{
   String qsyeimustb = "qsyeimustb";
   String returnCode = null;
   Object eimStrings[] = {uniqueName};
   String matchedName = null;
   String eimApiId = "eimListIdentifiers";
   EimiSeriesText eimText = null;
   EimTrace.log(1,
                m_traceComp, "getIdentifierByUniqueName() -- " + uniqueName);
   ProgramCallDocument pcmlDoc = null;

   try {
      eimText = new EimiSeriesText (as400);
      pcmlDoc = new ProgramCallDocument (as400, "com.ibm.os400.eim.apis.eimListIdentifiers");
      pcmlDoc.setIntValue (qsyeimustb + ".apiSpiFlag", apiOrSpi);
      pcmlDoc.setValue (qsyeimustb + ".eimHandle.handle", getCurrentHandle());

      int recordsToReturn = 100;
      pcmlDoc.setIntValue (qsyeimustb + ".recordsToReturn",
                        recordsToReturn);

      int idOffset = 16;
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idDispl", idOffset);

      matchedName = uniqueName;
      int idLen = eimText.lengthOf (matchedName);
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idLen", idLen);
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idType", 0);

      pcmlDoc.setValue (qsyeimustb + ".idInfo.id", matchedName);
      int listLen = 10000;
      pcmlDoc.setIntValue (qsyeimustb + ".listLen", listLen);
   }   catch (Exception ex) {
       EimTrace.log(2,
                   m_traceComp, "getIdentifierByUniqueName() -- PCML exception calling "
                   + qsyeimustb, ex);

       throw EimiSeriesUtilityClass.makeEimException (returnCode, eimApiId, ex);
   } // endCATCH
   //
   // Make the iterator
   //
   EimIterator tmpIter;
   tmpIter = EimiSeriesIdentifier.listIdentifiers (this, pcmlDoc, eimApiId, returnCode);

   // Only the first match is returned. An empty result is reported as EimObjectNotFoundException
   // rather than as null.
   if (tmpIter.hasNext())
   {
      return (EimiSeriesIdentifier) tmpIter.next();
   } else
   {
      String msgTxt = EimiSeriesUtilityClass.getString ("msg.noIdentifier");
      throw new EimObjectNotFoundException (msgTxt);
   }
}


/**
 * Gets the entry that uniquely identifies within the domain.
 * <p>API details:
 * <pre>
 *   eimStatus eimListIdentifiers (
 *                           /@ API input fields  @/
 *                           unsigned32  apiSpiFlag,
 *                           EimHandle*  eimHandle,
 *                           unsigned32  recordsToReturn,
 *                           char        reservedArea1[4], /@ This must be "\0\0\0\0" @/
 *                           /@ EimIdInfo follows @/
 *                           offset      offsetToId,
 *                           unsigned32  idLen,
 *                           short        idType,
 *                           char        reservedArea2[2], /@ This must be "\0\0" @/
 *                           /@ input id follows @/
 *                           char        id[@idLen],
 *                           /@ end of EimIdInfo structure @/
 *                           unsigned32  listLen,
 *                           /@ API output fields @/
 *                           EimList*    list[]  // format EimList
 *                   );
 * </pre>
 *
 * @param  uuid The entry universal unique identifier.
 *
 * @return The identifier that uniquely matches the specified universal unique identifier.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIdentifier getIdentifierByUuid (String uuid)
   throws EimException
{
   String qsyeimustb = "qsyeimustb";
   String returnCode = null;
   Object eimStrings[] = {uuid};
   String matchedName = null;
   String eimApiId = "eimListIdentifiers";
   EimiSeriesText eimText = null;
   EimTrace.log(1,
                m_traceComp, "getIdentifierByUuid() -- " + uuid);
   ProgramCallDocument pcmlDoc = null;

   try {
      eimText = new EimiSeriesText (as400);
      pcmlDoc = new ProgramCallDocument (as400, "com.ibm.os400.eim.apis.eimListIdentifiers");
      pcmlDoc.setIntValue (qsyeimustb + ".apiSpiFlag", apiOrSpi);
      pcmlDoc.setValue (qsyeimustb + ".eimHandle.handle", getCurrentHandle());

      int recordsToReturn = 100;
      pcmlDoc.setIntValue (qsyeimustb + ".recordsToReturn",
                        recordsToReturn);
      int idOffset = 16;
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idDispl", idOffset);

      matchedName = uuid;
      int idLen = eimText.lengthOf (matchedName);
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idLen", idLen);
      pcmlDoc.setIntValue (qsyeimustb + ".idInfo.idType", 1);

      pcmlDoc.setValue (qsyeimustb + ".idInfo.id", matchedName);
      int listLen = 10000;
      pcmlDoc.setIntValue (qsyeimustb + ".listLen", listLen);
   }   catch (Exception ex) {
       EimTrace.log(2,
                   m_traceComp, "getIdentifierByUuid() -- PCML exception calling "
                   + qsyeimustb, ex);

       throw EimiSeriesUtilityClass.makeEimException (returnCode, eimApiId, ex);
   } // endCATCH
   //
   // Make the iterator
   //
   EimIterator tmpIter;
   tmpIter = EimiSeriesIdentifier.listIdentifiers (this, pcmlDoc, eimApiId, returnCode);

   // As for unique names: only the first match is returned, and no match raises
   // EimObjectNotFoundException.
   if (tmpIter.hasNext())
   {
      return (EimiSeriesIdentifier) tmpIter.next();
   } else
   {
      String msgTxt = EimiSeriesUtilityClass.getString ("msg.noIdentifier");
      throw new EimObjectNotFoundException (msgTxt);
   }
}



/**
 *  Retrieves EIM identifiers with the given association for a target user.
 *  <p>API details:
 *  <pre>
 *  eimStatus eimGetAssociatedIdentifiers (
 *            /@ API input fields @/
 *            EimHandle*  eimHandle,
 *            unsigned32  apiSpiFlag,
 *            unsigned32  associationType,
 *            unsigned32  recordsToReturn,
 *            offset      offsetToRegistryName,
 *            unsigned32  lengthOfRegistryName,
 *            offset      offsetToRegistryUserName,
 *            unsigned32  lengthOfRegistryUserName,
 *            unsigned32  listLen,
 *            /@ API output fields @/
 *            EimIdentifierList* eimList //format EimIdentifierList
 *  );
 *  </pre>
 *
 *  @param   associationMode The association type.
 *  @param   registry The target registry.
 *  @param   name The target user.
 *
 *  @return The identifiers for the specified type of association and target user.
 *
 *  @exception EimException If an error occurs.
 **/
@Override
public EimIterator getIdentifiersForUser (EimRegistry registry,
              String name,
              int associationMode)
     throws EimException
{
   String qsyeimustb = "qsyeimustb";
   Object eimStrings[] = {name};
   String reason = null;
   String apiId = "eimGetAssociatedIdentifiers";
   EimTrace.log(1,
                m_traceComp, "getIdentifiersForUser()");
   ProgramCallDocument pcmlDoc = null;

   try {
      EimiSeriesText eimText = new EimiSeriesText (as400);
      //-----  Set up the PCML structures
      pcmlDoc = new ProgramCallDocument (as400, "com.ibm.os400.eim.apis.eimGetAssociatedIdentifiers");
      pcmlDoc.setIntValue (qsyeimustb + ".apiSpiFlag", apiOrSpi);
      pcmlDoc.setValue (qsyeimustb + ".eimHandle.handle", getCurrentHandle());

      int recordsToReturn = 100;
      pcmlDoc.setIntValue (qsyeimustb + ".recordsToReturn", recordsToReturn);

      EimTrace.log(1,
                m_nullComp, "   associationType = " + associationMode);
      pcmlDoc.setIntValue (qsyeimustb + ".associationType", associationMode);

      // A null registry throws here, inside the try, so it reaches the caller as an EimException.
      String confRegistryName = registry.getName();

      int registryNameLen  = eimText.lengthOf (confRegistryName);

      EimTrace.log(1,
                m_nullComp, "   registry = " + confRegistryName);
      pcmlDoc.setIntValue (qsyeimustb + ".registryName.len", registryNameLen);
      pcmlDoc.setValue (qsyeimustb + ".registryName.text", confRegistryName);


      String confName = name;

      int confNameLen = eimText.lengthOf (confName);

      EimTrace.log(1,
                m_nullComp, "   username = " + confName);
      pcmlDoc.setIntValue (qsyeimustb + ".registryUserName.len", confNameLen);
      pcmlDoc.setValue (qsyeimustb + ".registryUserName.text", confName);

      int listLen = 10000;
      pcmlDoc.setIntValue (qsyeimustb + ".listLen", listLen);
   }   catch (Exception ex) {
       EimTrace.log(2,
                   m_traceComp, "getIdentifiersByName() -- exception calling " + apiId, ex);

       throw EimiSeriesUtilityClass.makeEimException (reason, apiId, ex);
   } // endCATCH
   //
   // Make the iterator
   //
   return EimiSeriesIdentifier.listIdentifiers (this, pcmlDoc, apiId, reason);
}







/**
 * Gets a list of EIM registries within the EIM domain. The order of the
 * list is based on how the directory server sorts the list linearly.
 * <p>API details:
 * <pre>
 *  eimStatus eimListRegistries (
 *                          /@ API input fields @/
 *                          EimHandle*  eimHandle,
 *                          unsigned32  apiSpiFlag,
 *                          unsigned32  recordsToReturn,
 *                          offset      offsetToNameFilter,
 *                          unsigned32  lengthOfNameFilter,
 *                          offset      offsetToRegistryTypeFilter,
 *                          unsigned32  lengthOfRegistryTypeFilter,
 *                          unsigned32  associationTypeFilter,
 *                          unsigned32  listLen,
 *                          /@ API output fields @/
 *                          EimRegistryList* list // format EimRegistryList
 *                  );
 * </pre>
 *
 * @param   registryNameFilter The filter for registries whose name matches the specified value.  This
 *             value may contain a wildcard character "*" to mean "zero or more instances
 *             of any character", except an asterisk (*) character, which will be interpreted as a
 *             literal. Can be null if the name of the registry is not being filtered.
 *
 * @param   registryTypeFilter The filter for registries whose registry type matches the
 *             specified value.  The default is null if the registry type is not being filtered.
 *             See {@link EimRegistry } for a list of the recognized registry types.
 *
 * @param   associationFilter The filter for registries which have any associations of the type
 *             specified.  If the associationFilter parameter is {@link EimRegistry#EIM_ASSOCIATION_ANY }
 *             , then all registries will be returned regardless of whether or not they have associations.
 *             Possible values include any combination of
 *             {@link EimRegistry#EIM_FILTER_SOURCE },
 *             {@link EimRegistry#EIM_FILTER_TARGET },
 *             {@link EimRegistry#EIM_FILTER_IDENTIFIER },
 *             or {@link EimRegistry#EIM_ASSOCIATION_ANY }.  The default is
 *             {@link EimRegistry#EIM_ASSOCIATION_ANY }.
 *
 * @return The registries that match the specified filter.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIterator getRegistriesByName(String registryNameFilter,
             String registryTypeFilter, int associationFilter)
     throws EimException
{
    return EimiSeriesRegistry.getRegistriesByName (as400, this, registryNameFilter, registryTypeFilter,
			associationFilter);
}




/**
 * Gets a list of EIM registries that are defined for an EIM domain and
 * which match the specified alias.
 * <p>API details:
 * <pre>
 * <strong>NOTE: This API is currently not implemented.</strong>
 *
 * eimStatus eimListRegistriesByAlias (
 *                           /@ API input fields @/
 *                           EimHandle*  eimHandle,
 *                           unsigned32  apiSpiFlag,
 *                           unsigned32  recordsToReturn,
 *                           offset      offsetToRegistryName,
 *                           unsigned32  lengthOfRegistryName,
 *                           offset      offsetToAlias,
 *                           unsigned32  lengthOfAlias,
 *                           unsigned32  listLen,
 *                           /@ API output fields  @/
 *                           EimRegistryList* list // format EimRegistryList
 *                   );
 * </pre>
 *
 * @param  registryAlias The specific alias by which the EIM registry is to be found.  Cannot be null.
 * @param  registryNameFilter The name of the EIM registry having the alias.  Wildcard values
 *         cannot be used in this value.  Other than the matching algorithm, this parameter
 *         is equivalent to the registryName parameter of the
 *         {@link EimDomainContext#getRegistriesByName getRegistriesByName} method.  Can be null
 *         if the name of the registry is not being filtered.
 *
 * @return The registries that have the specified alias.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIterator getRegistriesByAlias (String registryAlias,
               String registryNameFilter)
     throws EimException
{
    // Throws the unchecked UnsupportedOperationException rather than an EimException, so callers
    // that catch only EimException will not catch it.
    throw new UnsupportedOperationException ("getRegistriesByAlias not implemented");
}




/**
 * Gets the list of target entries from the source entry on the source
 * and target registry.  Note that there may be more than one target
 * entry associated with the source.
 * <p>API details:
 * <pre>
 *   eimStatus eimListTargetsFromSource (
 *                           /@ API input fields @/
 *                           EimHandle*  eimHandle,
 *                           unsigned32  apiSpiFlag,
 *                           unsigned32  recordsToReturn,
 *                           offset      offsetToSourceRegistryName,
 *                           unsigned32  lengthOfSourceRegistryName,
 *                           offset      offsetToSourceName,
 *                           unsigned32  lengthOfSourceName,
 *                           offset      offsetToTargetRegistryName,
 *                           unsigned32  lengthOfTargetRegistryName,
 *                           unsigned32  listLen,
 *                           /@ API output fields @/
 *                           EimTargetList* list  // format EimTargetList
 *                   );
 * </pre>
 *
 * @param  sourceRegistry The source registry.
 * @param  sourceUserIdentity The source registry user identity.
 * @param  targetRegistryName The target registry.
 * @param  targetUserIdentity The target user identity.
 *
 * @return The target user identities for the target registry.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIterator getTargetFromSource (EimRegistry sourceRegistry,
           String sourceUserIdentity,
            EimRegistry targetRegistryName,
            String targetUserIdentity)
     throws EimException
{
    return EimiSeriesMapping.getTargetFromSource (as400, this, sourceRegistry, sourceUserIdentity,
                     targetRegistryName, targetUserIdentity);
}




/**
 * Gets the list of target registry user identities that are associated to
 * a source identifier. This API allows multiple target registries and
 * users to be returned.
 * <p>API details:
 * <pre>
 *   eimStatus eimListTargetsFromIdentifier (
 *                           /@ API input fields @/
 *                           EimHandle*  eimHandle,
 *                           unsigned32  apiSpiFlag,
 *                           unsigned32  recordsToReturn,
 *                           /@ EimIdentifierInfo follows @/
 *                           offset      offsetToId,
 *                           unsigned32  idLen,
 *                           short        idType /@ eim_unique_name #define = 0 @/,
 *                           char        reservedArea1[2], /@ This must be "\0\0" @/
 *                           /@ id string follows @/
 *                           char        id[@idLen],
 *                           /@ end of EimIdInfo structure @/
 *                           offset      offsetToTargetRegistryName,
 *                           unsigned32  lengthOfTargetRegistryName,
 *                           unsigned32  listLen,
 *                           /@ API output fields @/
 *                           EimTargetList* list // format EimTargetList
 *                  );
 * </pre>
 *
 *  @param    identifier The identifier used to obtain the target user identities.
 *
 *  @param    targetRegistry The target registry to retrieve.
 *
 *  @param    targetUser The target user identity to restrict the search with.
 *
 *  @return The target user identities for the target registry.
 *
 *  @exception EimException If an error occurs.
 **/
@Override
public EimIterator getTargetFromIdentifier (EimIdentifier identifier,
       EimRegistry targetRegistry,
       String targetUser)
     throws EimException
{
    // Both arguments are cast to the EimiSeries classes, so objects from another EimDomainContext
    // implementation fail with ClassCastException.
    return EimiSeriesIdentifier.getTargetFromIdentifier (as400, this,
                   (EimiSeriesIdentifier) identifier, (EimiSeriesRegistry) targetRegistry,
                   targetUser);
}




/**
 * Retrieves the EIM associations for an EIM identifier.
 * <p>API details:
 *
 * <pre>
 *  eimStatus eimListAssociations (
 *         /@ API input fields @/
 *          EimHandle*  eimHandle,
 *          unsigned32  apiSpiFlag,
 *          unsigned32  recordsToReturn,
 *          /@ EimIdentifierInfo structure follows @/
 *          offset      offsetToId,
 *          unsigned32  lengthOfId,
 *          unsigned32  idType,
 *          char        reservedArea2[2], /@ This must be "\0\0" @/
 *          /@ id string follows @/
 *          char        id[lengthOfId],
 *          /@ end of EimIdentifierInfo structure @/
 *          unsigned32  listLen,
 *          /@ API output fields @/
 *          EimAssociationList* eimList //format EimAssociationList
 *  );
 *  </pre>
 *
 *  @param      identifier The EIM identifier for which associations are to be retrieved.
 *
 *  @return     An iterator over the EIM associations.
 *
 *  @exception  EimException If an error occurs.
 **/
@Override
public EimIterator getAssociationsForIdentifier (EimIdentifier identifier)
       throws EimException
{
   String reason = null;
   String qsyeimustb = "qsyeimustb";

   Vector listOfAssociations = null;

   EimException listException = null;
   String whichFunction = "eimListAssociations";
   EimiSeriesIdAssociation newAssoc;

   EimiSeriesIdentifier eimIdentifier =
			(EimiSeriesIdentifier) identifier;
   ProgramCallDocument pcmlDoc = null;

   //-----  Make the first call
   try
   {
      EimTrace.log(1,
                   m_traceComp, "getAssociationsForIdentifier() -- "
                   + identifier.getUniqueName());
      pcmlDoc = new ProgramCallDocument (as400, "com.ibm.os400.eim.apis.eimListAssociations");
      EimiSeriesText eimText = new EimiSeriesText (as400);
      pcmlDoc.setValue (qsyeimustb + ".eimHandle.handle", getCurrentHandle());
      pcmlDoc.setIntValue        (qsyeimustb + ".apiSpiFlag", apiOrSpi);
      // Id type 0 is the unique-name type in the API notes, so the identifier is looked up by its
      // unique name.
      int idTypeVal = 0;

      pcmlDoc.setIntValue (qsyeimustb + ".EimIdentifierInfo.idType", idTypeVal);
      // The id is sent with its terminating null
      String goodId = eimIdentifier.getUniqueName() + '\0';
      // lengthOfId is the converted length of the already terminated id, plus one. If lengthOf
      // counts one byte per character, the id "abc" becomes "abc\0" of length 4, and lengthOfId is
      // 5.
      int id_len = eimText.lengthOf (goodId) + 1;
      pcmlDoc.setStringValue (qsyeimustb + ".EimIdentifierInfo.id",
                           goodId, 0);
      pcmlDoc.setIntValue (qsyeimustb + ".EimIdentifierInfo.lengthOfId", id_len);
      int sQuantum = 100;
      pcmlDoc.setIntValue (qsyeimustb + ".recordsToReturn", sQuantum);
      int listLen = 10000;
      pcmlDoc.setIntValue (qsyeimustb + ".listLen", listLen);

      // This first call opens the list on the system. The AS/400 message check and then the EIM
      // return code check run before any list handle is read, and any failure is wrapped and
      // thrown at once.
      boolean callSuccess = pcmlDoc.callProgram (qsyeimustb);
      EimiSeriesUtilityClass.checkForAs400Message (pcmlDoc, qsyeimustb,
                         reason, callSuccess);
      EimiSeriesUtilityClass.checkForEimRc (pcmlDoc, qsyeimustb, whichFunction, reason);
   }   catch (Exception ex) {
      throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, ex);
   }

   //-----  Create the storage for the associations
   listOfAssociations = new Vector();
   //-----  Read the associations

   int currentRow = 0;
   int totalRows = 0;
   int chunkSize = 0;

   int firstInside = 0;

   int listHandle = 0;
   boolean needsListClose = false;

   try {
      needsListClose = true;
      // totalRecords is read once, from the first call, and bounds the whole loop. Later chunks
      // only supply recordsReturned.
      totalRows = pcmlDoc.getIntValue        ("qsyeimustb.listInfo.totalRecords");
      // The list handle from the first call names the open list for every QGYGTLE and QGYCLST call
      // that follows.
      listHandle = pcmlDoc.getIntValue ("qsyeimustb.listInfo.handle");

      while (currentRow < totalRows)
      {
          chunkSize = pcmlDoc.getIntValue             (qsyeimustb + ".listInfo.recordsReturned");

          for (firstInside=0; firstInside < chunkSize; firstInside++)
          {
                 try {
                           // Rows are indexed by their position within the current chunk
                           // (firstInside), not by currentRow, because each QGYGTLE call returns
                           // its chunk starting again at index 0.
                           newAssoc = extractAssociation (pcmlDoc, qsyeimustb, firstInside);
                           //
                           // Set the identifier
                           //
                           newAssoc.setIdentifier (identifier);
                           //
                           // Remember the association
                           //
                           listOfAssociations.addElement (newAssoc);
                  }   catch (Exception ex)
                  {
                    EimTrace.log(2,
                                 m_traceComp,
                                 "getAssociationsForIdentifier - currentRecord = " + currentRow + " of " + totalRows);
                    EimTrace.log(2,
                                 m_traceComp,
                                 "getAssociationsForIdentifier - Exception parsing association", ex);

                    // Only save the first exception
                    if (listException == null)
                    {
                      listException = EimiSeriesUtilityClass.makeEimException (reason, whichFunction, ex);
                    }
                  }
                  // currentRow advances even for a row that failed to parse. This keeps the next
                  // starting record in line with what the system has already returned, and it
                  // keeps the loop moving toward totalRows.
                  ++currentRow;
             } // endFOR each association in the current chunk
             // Handle any more chunks in the list
             if (currentRow < totalRows)
             {
                 String pcmlDocGTLE = "Qgygtle";
                 // Re-pointing qsyeimustb at the QGYGTLE program is what makes the next pass of
                 // the while loop read recordsReturned and the association rows from the QGYGTLE
                 // output instead of from the first call's output. Every later read in the loop
                 // goes through this variable.
                 qsyeimustb = pcmlDocGTLE;
                 whichFunction = "eimListAssociations-QGYGTLE";
                 pcmlDoc.setIntValue (pcmlDocGTLE + ".listHandle", listHandle);
                 int sQuantum = 100;
                 pcmlDoc.setIntValue (pcmlDocGTLE + ".recordsToReturn", sQuantum);
                 int listLen = 10000;
                 pcmlDoc.setIntValue (pcmlDocGTLE + ".listLen", listLen);
                 // startingRecord is one-based. After the first 100 rows (currentRow 100) the next
                 // chunk starts at record 101. With 250 total records the follow-up calls ask for
                 // 101 and then 201.
                 pcmlDoc.setIntValue (pcmlDocGTLE + ".startingRecord", currentRow + 1);
                 boolean callSuccess = pcmlDoc.callProgram (pcmlDocGTLE);

                 // Follow-up chunks are checked only for system messages. The EIM return code is
                 // checked once, after the first call.
                 EimiSeriesUtilityClass.checkForAs400Message (pcmlDoc, pcmlDocGTLE,
                                    reason /* null */, callSuccess);
              } // endIF more chunks to read
      } // endWHILE (currentRow < totalRows)
      //
      // Resource cleanup
      //
      if (needsListClose)
      {
         // whichFunction is renamed before each follow-up call so that a wrapped exception names
         // the step that failed.
         whichFunction = "eimListAssociations-QGYCLST";
         String pcmlDocCLST = "Qgyclst";
         pcmlDoc.setIntValue (pcmlDocCLST + ".listHandle", listHandle);

         boolean callSuccess = pcmlDoc.callProgram (pcmlDocCLST);

         // A failed close is only traced, and its messages dumped. The associations already read
         // are still returned.
         if (callSuccess == false)
         {
            EimTrace.log(2,
                  m_traceComp, "getAssociationsForIdentifier -- AS/400 exception calling " + pcmlDocCLST);
            AS400Message messages[] = pcmlDoc.getMessageList (pcmlDocCLST);
            EimiSeriesUtilityClass.dumpAs400Messages (messages);
         }
      } // endIF list needs to be closed

   } // endTRY
   catch(Exception ex)
   {
          throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, ex);
   }

   //
   // ACT ON ANY SAVED EXCEPTIONS
   //
   EimiSeriesIterator iterImpl = null;

   // A saved row error is thrown only when no association could be read at all. Otherwise the
   // partial list is returned and the error travels on the iterator.
   if ((listException != null) && (listOfAssociations.size() == 0))
   {
      throw listException;
   } else
   {
      iterImpl = new EimiSeriesIterator (listOfAssociations);
      // Tuck the exception into the Iterator
      // so they can be seen later.
      if (listException != null)
      {
         // The message parameter is filled with the literal UNKNOWN, and the original error text
         // is appended after two spaces.
         Object[] parms = { "UNKNOWN" };
         String msgTxt = EimiSeriesUtilityClass.format ("msg.listError.associations", parms);
         msgTxt += "  " + listException.getMessage();
         listException.setMessage (msgTxt);

         iterImpl.setEimException (listException);
      }
   } // endIF (listException != null)
   return iterImpl;
}




/**
 * Retrieves a list of registries that have a specified association for
 * a user.
 * <p>API details:
 * <pre>
 * eimStatus eimListRegistryAssociations (
 *           /@ API input fields @/
 *           EimHandle*  eimHandle,
 *           unsigned32  apiSpiFlag,
 *           unsigned32  associationType,
 *           unsigned32  recordsToReturn,
 *           offset      offsetToRegistryName,
 *           unsigned32  lengthOfRegistryName,
 *           offset      offsetToUserIdentity,
 *           unsigned32  lengthOfUserIdentity,
 *           unsigned32  listLen,
 *           /@ API output fields @/
 *           EimRegistryList* eimList //format EimRegistryList
 *            );
 * </pre>
 *
 * @param   associationType The type of associations to be returned as defined by the constants in {@link EimRegistry }.
 * @param   userRegistry The filter for any association for an identifier for a
 *              target registry.
 * @param   userIdentity The filter for any association for an identifier for a
 *              target user identity.
 *
 * @return The registries that have the specified type of association with the source entry.
 *
 * @exception  EimException If an error occurs.
 *
 **/
@Override
public EimIterator getRegistryAssociationsForUser(int associationType,
                              EimRegistry userRegistry, String userIdentity)
       throws EimException
{
    return EimiSeriesRegistry.getRegistryAssociationsForUser
      (as400, this, associationType, userRegistry, userIdentity);
}



/**
 * Fills the EimAccessUser part of an access request. All three name fields (DN, Kerberos principal
 * and local user) are always sent, laid out back to back. The field matching the user type gets
 * the null-terminated name; the other two get a single null byte with length 1. A type other than
 * 0, 1 or 2 leaves all three empty.
 */
private void commonAccessUserSetup(ProgramCallDocument pcmlDoc,
                     EimiSeriesText eimText, String username, int type)
      throws PcmlException,
             CharConversionException,
             UnsupportedEncodingException
{
   String qsyeimustb = "qsyeimustb";
   String sNull = "\0";
   String confUserName;
   int confUserNameLen;
   // The variable-length fields start 32 bytes into the accessUser structure. Each later offset is
   // the previous offset plus the previous field's length.
   int currentOffset = 32+0;

   // The user type value tells whether the user is a (0) distinguised name,
   // (1) Kerberos principal name or (2) a local user
   EimTrace.log(1,
                m_nullComp, "   userType = " + type);
   pcmlDoc.setIntValue (qsyeimustb + ".accessUser.userType", type);

   // Put the user name, however it fits into place
   EimTrace.log(1, m_nullComp, "   userName = " + username);
   // By Java string rules a null user name is concatenated as the text "null", so it is sent as a
   // name rather than rejected here.
   confUserName = username + '\0';
   // Worked example: take type 1 and the name "bob", and suppose lengthOf("bob\0") is 4, so the
   // length here is 5. The DN then sits at offset 32 with length 1, the Kerberos principal at 33
   // with length 5, and the local user at 38 with length 1.
   confUserNameLen = eimText.lengthOf (confUserName) + 1;
   pcmlDoc.setIntValue (qsyeimustb + ".accessUser.offsetToDN", currentOffset);
   if (type == 0)
   {
      pcmlDoc.setIntValue (qsyeimustb + ".accessUser.lengthOfDN",
                  confUserNameLen);
      pcmlDoc.setStringValue (qsyeimustb + ".accessUser.dn",
                  confUserName,
                  0);
      currentOffset += confUserNameLen;
   } else
   {
      pcmlDoc.setIntValue (qsyeimustb + ".accessUser.lengthOfDN", 1);
      pcmlDoc.setStringValue (qsyeimustb + ".accessUser.dn",
                  sNull,
                  0);
      ++ currentOffset;
   }

   pcmlDoc.setIntValue (qsyeimustb + ".accessUser.offsetToKerbPrincipal",
          currentOffset);

   if (type == 1)
   {
      pcmlDoc.setIntValue (qsyeimustb + ".accessUser.lengthOfKerbPrincipal",
                  confUserNameLen);
      pcmlDoc.setStringValue (qsyeimustb + ".accessUser.kerbPrincipal",
                  confUserName,
                  0);
      currentOffset += confUserNameLen;
   } else
   {
     pcmlDoc.setIntValue (qsyeimustb + ".accessUser.lengthOfKerbPrincipal", 1);
     pcmlDoc.setStringValue (qsyeimustb + ".accessUser.kerbPrincipal",
                   sNull,
                   0);
     ++ currentOffset;
   } // endIF Kerberos principal name


   pcmlDoc.setIntValue (qsyeimustb + ".accessUser.offsetToLocalUser", currentOffset);

   if (type == 2)
   {
      pcmlDoc.setIntValue (qsyeimustb + ".accessUser.lengthOfLocalUser",
                  confUserNameLen);
      pcmlDoc.setStringValue (qsyeimustb + ".accessUser.localUser",
                  confUserName,
                  0);
   } else
   {
      pcmlDoc.setIntValue (qsyeimustb + ".accessUser.lengthOfLocalUser", 1);
      pcmlDoc.setStringValue (qsyeimustb + ".accessUser.localUser",
                  sNull,
                  0);
      ++ currentOffset;
   }

} // END commonAccessUserSetup(...)


/**
 * Sets the access type and the registry name shared by the add and remove access calls. It must
 * run on a document that already holds the access-user fields.
 */
private void addRemoveAccessGroupSetup (ProgramCallDocument pcmlDoc,
                    EimiSeriesText eimText,
                    EimAccessGroup accessGroup)
   throws PcmlException,
          CharConversionException,
          UnsupportedEncodingException
{
   String qsyeimustb = "qsyeimustb";
   EimTrace.log(1,
                m_nullComp, "   accessType = " + accessGroup.getType());
   pcmlDoc.setIntValue (qsyeimustb + ".accessType", accessGroup.getType());

   String confRegistryName;
   int confRegistryNameLen;

   // Only access type 2 carries a registry name. Every other type sends a single null byte with
   // length 1, so the registry field is still present but empty.
   if (accessGroup.getType() == 2)
   {
      EimTrace.log(1,
                m_nullComp, "   registryName = " + accessGroup.getRegistry());
      confRegistryName = accessGroup.getRegistry() + '\0';
      // Sized the same way as the user name: the converted length of the terminated name, plus
      // one.
      confRegistryNameLen = eimText.lengthOf (confRegistryName) + 1;
   } else
   {
      confRegistryName = "\0";
      confRegistryNameLen = 1;
   }
   pcmlDoc.setIntValue (qsyeimustb + ".registryName.len",
              confRegistryNameLen);
   pcmlDoc.setStringValue (qsyeimustb + ".registryName.text",
              confRegistryName,
              0);


} // END addRemoveAccessGroupSetup(...)


/**
 * Adds a user's access rights to the EIM domain.  The access
 * capability granted to the user depends on the specified access group.  For more information
 * on the rights associated with each access group, see the EimAccessGroup class.
 * <p>API details:
 *
 * <pre>
 * eimStatus eimAddAccess (
 *           EimHandle   *eimHandle,
 *           unsigned32  apiSpiFlag,
 *           unsigned32  associationType,
 *           unsigned32  recordsToReturn,
 *           char        reservedArea1[4], /@ This must be "\0\0\0\0" @/
 *           /@ EimAccessUser structure follows @/
 *           offset      offsetToDN,
 *           unsigned32  lengthOfDN,
 *           offset      offsetToKerbPrincipal,
 *           unsigned32  lengthOfKerbPrincipal,
 *           offset      offsetToLocalUser,
 *           unsigned32  lengthOfLocalUser,
 *           unsigned32  userType, /@ EimUserIdentity format @/
 *           /@ EimAccessUser structure ends here @/
 *           unsigned32  accessType,
 *           offset      offsetToRegistryName,
 *           unsigned32  lengthOfRegistryName,
 *           /@ EimAccessUser input fields follow @/
 *           char        dn[lengthOfDN],
 *           char        kerbPrincipal[lengthOfKerbPrincipal],
 *           char        localUser[lengthOfLocalUser]
 * );
 * </pre>
 *
 * @param    userName The user name for the Eim access user.
 * @param    userType The user type.
 * @param    accessGroup The access type is the authority to be granted.  The possible values are EIM_ACCESS_ADMIN, EIM_ACCESS_REGISTRY_ADMIN,
 *           EIM_ACCESS_IDENTIFIER_ADMIN, EIM_ACCESS_MAPPING_LOOKUP and EIM_ACCESS_REGISTRY.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public void addUserToAccessGroup(String userName, int userType,
                 EimAccessGroup accessGroup)
     throws EimException
{
   String qsyeimustb = "qsyeimustb";

   String reason = null;
   String whichFunction = "eimAddAccess";

   EimTrace.log(1,
                m_traceComp, "addUserToAccessGroup");

   ProgramCallDocument pcmlDoc = null;
   QsyeimustbRc parsedRc = null;
   boolean callSuccess;

   try
   {
      pcmlDoc = new ProgramCallDocument (as400, "com.ibm.os400.eim.apis.eimAddAccess");
      EimiSeriesText eimText = new EimiSeriesText (as400);
      pcmlDoc.setValue (qsyeimustb + ".eimHandle.handle", getCurrentHandle());

      commonAccessUserSetup (pcmlDoc, eimText, userName, userType);
      addRemoveAccessGroupSetup (pcmlDoc, eimText, accessGroup);

      //
      // Make the call
      //
      callSuccess = pcmlDoc.callProgram (qsyeimustb);

      // A false result from callProgram means the system program itself failed. Its messages are
      // dumped and turned into the exception, and the EIM return code is not examined.
      if (callSuccess == false)
      {
          AS400Message messages[] = pcmlDoc.getMessageList (qsyeimustb);
          EimiSeriesUtilityClass.dumpAs400Messages (messages);
          throw EimiSeriesUtilityClass.makeEimException (reason, messages);
      } else
      {
          // A program call that succeeds can still carry an EIM error. QsyeimustbRc parses that
          // error from the same document.
          parsedRc = new QsyeimustbRc (pcmlDoc, qsyeimustb);
          // Make certain the API call was successful
          if (parsedRc.isError())
          {
             parsedRc.log (2);
             throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, parsedRc);
          } else
          {
             return;
          } // endIF QSYE_RC_OK
      } // endIF AS/400 exception
   } // endTRY building the structures and issuing the call
   catch (Exception ex)
   {
          // The EimException thrown inside the try also lands in this catch. Every failure
          // therefore leaves through makeEimException, with the function name eimAddAccess.
          throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, ex);
   }
}



/**
 * Removes a user's access rights to the EIM domain.  For more information on the rights
 * associated with each access group, see the EimAccessGroup class.
 * * <p>API details:
 * <pre>
 * eimStatus eimRemoveAccess (
 *           EimHandle   *eimHandle,
 *           unsigned32  apiSpiFlag,
 *           unsigned32  associationType,
 *           unsigned32  recordsToReturn,
 *           char        reservedArea1[4], /@ This must be "\0\0\0\0" @/
 *           /@ EimAccessUser structure follows @/
 *           offset      offsetToDN,
 *           unsigned32  lengthOfDN,
 *           offset      offsetToKerbPrincipal,
 *           unsigned32  lengthOfKerbPrincipal,
 *           offset      offsetToLocalUser,
 *           unsigned32  lengthOfLocalUser,
 *           unsigned32  userType, /@ EimUserIdentity format @/
 *           /@ EimAccessUser structure ends here @/
 *           unsigned32  accessType,
 *           offset      offsetToRegistryName,
 *           unsigned32  lengthOfRegistryName,
 *           /@ EimAccessUser input fields follow @/
 *           char        dn[lengthOfDN],
 *           char        kerbPrincipal[lengthOfKerbPrincipal],
 *           char        localUser[lengthOfLocalUser]
 * );
 * </pre>
 *
 * @param    userName The user name for the Eim access user.
 * @param    userType The user type.
 * @param    accessGroup The access group for the user to be removed.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public void removeUserFromAccessGroup(String userName, int userType,
                EimAccessGroup accessGroup)
     throws EimException
{
   String qsyeimustb = "qsyeimustb";

   String reason = null;
   String whichFunction = "eimRemoveAccess";

   EimTrace.log(1,
                m_traceComp, "removeUserFromAccessGroup");

   ProgramCallDocument pcmlDoc = null;
   QsyeimustbRc parsedRc = null;
   boolean callSuccess;

   try
   {
      pcmlDoc = new ProgramCallDocument (as400, "com.ibm.os400.eim.apis.eimRemoveAccess");
      EimiSeriesText eimText = new EimiSeriesText (as400);
      pcmlDoc.setValue (qsyeimustb + ".eimHandle.handle", getCurrentHandle());

      commonAccessUserSetup (pcmlDoc, eimText, userName, userType);
      addRemoveAccessGroupSetup (pcmlDoc, eimText, accessGroup);

      //
      // Make the call
      //
      callSuccess = pcmlDoc.callProgram (qsyeimustb);

      if (callSuccess == false)
      {
          AS400Message messages[] = pcmlDoc.getMessageList (qsyeimustb);
          EimiSeriesUtilityClass.dumpAs400Messages (messages);
          throw EimiSeriesUtilityClass.makeEimException (reason, messages);
      } else
      {
          // The return code is read from the same document only after the program call itself
          // succeeded.
          parsedRc = new QsyeimustbRc (pcmlDoc, qsyeimustb);
          // Make certain the API call was successful
          if (parsedRc.isError())
          {
             parsedRc.log (2);
             throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, parsedRc);
          } else
          {
             return;
          } // endIF QSYE_RC_OK
      } // endIF AS/400 exception
   } // endTRY building the structures and issuing the call
   catch (Exception ex)
   {
          // As in addUserToAccessGroup, exceptions thrown inside the try are wrapped again here,
          // with the function name eimRemoveAccess.
          throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, ex);
   }
}



/**
 * Determines whether a user is an administrator in EIM.
 *
 * @param   userName The user name.
 * @param   userType The user type.
 * @param   accessGroup The access group to check for the user.
 *
 * @return true If the user is an administrator in EIM; false otherwise.
 *
 * @exception  EimException If an error occurs.
 **/
@Override
public boolean queryUserInAccessGroup(String userName, int userType,
              EimAccessGroup accessGroup)
                     throws EimException
{
   // Unchecked UnsupportedOperationException, not an EimException.
   throw new UnsupportedOperationException("queryUserInAccessGroup not implemented");
}


/**
 * Gets a list of EIM users within an access group.
 *
 * @param   accessGroup The access group to return the users in.
 *
 * @return The EIM users in the access group.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIterator getUsersInAccessGroup(EimAccessGroup accessGroup)
     throws EimException
{
   // Unchecked UnsupportedOperationException, not an EimException.
   throw new UnsupportedOperationException("getUsersInAccessGroup not implemented");
}



/**
 * Gets the access groups for a user.
 *
 * @param   userName The user name.
 * @param   userType The user type.
 *
 * @return The access groups that the user is in.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIterator getAccessGroupsForUser(String userName,
                                 int userType)
         throws EimException
{
   String qsyeimustb = "qsyeimustb";

   String reason = null;
   String whichFunction = "eimListUserAccess";

   ProgramCallDocument pcmlDoc = null;
   QsyeimustbRc parsedRc = null;
   boolean callSuccess;

   // Need the VRM to handle older operating systems
   int vrm = 0;
   // VRM values are in the packed form returned by AS400.getVRM(). Any failure while reading the
   // release falls back to 0x00050300, which is below the 0x00050400 threshold used below. In that
   // case the credential-lookup flag is never read.
   int baseVrm = 0x00050200;
   try
   {
      vrm = as400.getVRM();
   }   catch (Exception ex)
   {
      // assume an older release
      vrm = baseVrm + 0x0100;
   }

   EimTrace.log(1,
                m_traceComp, "getAccessGroupsForUser");

   try
   {
      pcmlDoc = new ProgramCallDocument(as400, "com.ibm.os400.eim.apis.eimListUserAccess");
      EimiSeriesText eimText = new EimiSeriesText (as400);
      pcmlDoc.setValue (qsyeimustb + ".eimHandle.handle", getCurrentHandle());

      commonAccessUserSetup (pcmlDoc, eimText, userName, userType);

      pcmlDoc.setIntValue (qsyeimustb + ".recordsToReturn", 100);
      int listLen = 10000;
      pcmlDoc.setIntValue (qsyeimustb + ".listLen", listLen);
      //
      // Make the call
      //
      callSuccess = pcmlDoc.callProgram (qsyeimustb);

      if (callSuccess == false)
      {
          AS400Message messages[] = pcmlDoc.getMessageList (qsyeimustb);
          EimiSeriesUtilityClass.dumpAs400Messages (messages);
          throw EimiSeriesUtilityClass.makeEimException (reason, messages);
      } else
      {
          parsedRc = new QsyeimustbRc (pcmlDoc, qsyeimustb);
          // Make certain the API call was successful
          if (parsedRc.isError())
          {
             parsedRc.log (2);
             throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, parsedRc);
          }
      } // endIF AS/400 exception
   } // endTRY building the structures and issuing the call
   catch (Exception ex)
   {
          throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, ex);
   }

   EimiSeriesAccessGroup newAccessGroup = null;
   Vector listOfAccessGroups = new Vector();
   EimException listException = null;

   // The structure information
   int totalRows = 0;
   int chunkSize = 0;
   int listHandle = 0;
   // Indices
   int[] indices = { 0, 0 };

   int attribValue;
   // The list is always closed after it has been read
   boolean needsListClose = true;

   try
   {
      totalRows = pcmlDoc.getIntValue (qsyeimustb + ".listInfo.totalRecords");
      chunkSize = pcmlDoc.getIntValue (qsyeimustb + ".listInfo.recordsReturned");
      listHandle = pcmlDoc.getIntValue (qsyeimustb + ".listInfo.handle");

      // At most one record is expected
      if (chunkSize < totalRows || totalRows > 1)
      {
         EimTrace.log(4,
               m_traceComp, "getAccessGroupsForUser - didn't get expected number of records (0 or 1)");
         EimTrace.log(4,
               m_nullComp, "   totalRecords (available) = " + totalRows);
         EimTrace.log(4,
               m_nullComp, "   chunkSize (returned) = " + chunkSize);
      } // endIF list size != 1

      // Only a chunk of exactly one record is parsed. With zero records the list is still closed,
      // and an empty iterator is returned.
      if (chunkSize == 1)
      {
            //
            // EIM Administrator
            //
            indices[0] = 0;   indices[1] = 0;
            // Each flag read as 1 adds one access group. Reading with indices {0, 0} targets the
            // single user record.
            attribValue = pcmlDoc.getIntValue
               (qsyeimustb + ".userAccessList.eimAdmin", indices);

            if (attribValue == 1)
            {
               newAccessGroup = new EimiSeriesAccessGroup (0);
                listOfAccessGroups.addElement (newAccessGroup);
            } // endIF EIM administrator

            //
            // EIM Registries Administrator
            //
            attribValue = pcmlDoc.getIntValue
               (qsyeimustb + ".userAccessList.eimRegAdmin", indices);

            if (attribValue == 1)
            {
                newAccessGroup = new EimiSeriesAccessGroup
                                   (1);
                listOfAccessGroups.addElement (newAccessGroup);
            } // endIF EIM Registry admin

            //
            // EIM Identifier Administrator
            //
            attribValue = pcmlDoc.getIntValue
               (qsyeimustb + ".userAccessList.eimIdenAdmin", indices);

            if (attribValue == 1)
            {
              newAccessGroup = new EimiSeriesAccessGroup
                 (3);
              listOfAccessGroups.addElement (newAccessGroup);
            } // endIF EIM Identifier admin

            //
            // EIM Mapping Lookup Access
            //
            attribValue = pcmlDoc.getIntValue
               (qsyeimustb + ".userAccessList.eimMappingLookup", indices);

            if (attribValue == 1)
            {
              newAccessGroup = new EimiSeriesAccessGroup
                 (4);
               listOfAccessGroups.addElement (newAccessGroup);
            } // endIF Mapping Lookup

            //
            // EIM Credential Lookup Access, only reported by newer releases
            //
            if (vrm >= 0x00050400)
            {
                 attribValue = pcmlDoc.getIntValue
                    (qsyeimustb + ".userAccessList.eimCredentialLookup", indices);

                   if (attribValue == 1)
                   {
                      newAccessGroup = new EimiSeriesAccessGroup
                          (5);
                      listOfAccessGroups.addElement (newAccessGroup);
                   }
            } // endIF using a newer system

            String accessRegistryName;

            //
            // Get one or more EIM registry admin
            //
            int numOfListNums = pcmlDoc.getIntValue
               (qsyeimustb + ".userAccessList.registriesST.listNum", indices);
            // registriesST.listNum gives the number of per-registry admin entries. indices[1]
            // walks them while indices[0] stays on the single user record. One bad entry is saved
            // and skipped, and the rest are still read.
            for (int firstInside = 0; firstInside < numOfListNums; ++ firstInside)
            {
                 try
                 {
                       indices[1] = firstInside;
                       accessRegistryName = (String) pcmlDoc.getValue
                          (qsyeimustb + ".userAccessList.registries.name", indices);
                       newAccessGroup = new EimiSeriesAccessGroup (accessRegistryName);
                       listOfAccessGroups.addElement (newAccessGroup);
                 } catch (Exception ex)
                 {
                      // If this is the first exception seen
                      // Keep a copy for future reference
                      if (listException == null)
                      {
                         listException = EimiSeriesUtilityClass.makeEimException
                            (reason, whichFunction, ex);
                      }
                      EimTrace.log(2,
                               m_traceComp,
                               "getAccessGroupsForUser - exception adding specific registry admin group", ex);
                      EimTrace.log(2,
                               m_traceComp,
                               "getAccessGroupsForUser - registry = " + firstInside + " of " + numOfListNums);
                 } // endCATCH problems adding specific registry admin group
            } // endFOR each list num
      } // endIF first chunk has something in it

      //
      //  Close the list
      //
      if (needsListClose)
      {
              whichFunction = "eimListUserAccess-QGYCLST";
              String pcmlDocCLST = "Qgyclst";
              pcmlDoc.setIntValue (pcmlDocCLST + ".listHandle", listHandle);

              // Here a failed close is thrown, so the caller gets an exception even though the
              // groups were read. The catch below wraps it again, with function name
              // eimListUserAccess-QGYCLST.
              callSuccess = pcmlDoc.callProgram (pcmlDocCLST);

              if (callSuccess == false)
              {
                 AS400Message messages[] = pcmlDoc.getMessageList (qsyeimustb);
                 EimiSeriesUtilityClass.dumpAs400Messages (messages);
                 throw EimiSeriesUtilityClass.makeEimException (reason, messages);
              }
      } // endIF list needs to be closed
   }
   catch (Exception ex)
   {
          throw EimiSeriesUtilityClass.makeEimException (reason, whichFunction, ex);
   }

   //
   // ACT ON ANY SAVED EXCEPTIONS
   //
   EimiSeriesIterator iterImpl = null;

   // A saved registry error is thrown only when no access group was collected at all. Otherwise it
   // travels on the iterator.
   if ((listException != null) && (listOfAccessGroups.size() == 0))
   {
      throw listException;
   } else
   {
      iterImpl = new EimiSeriesIterator (listOfAccessGroups);
      // Tuck the exception into the Iterator
      // so they can be seen later.
      if (listException != null)
      {
         // The quoted literal fills the message parameter, and the original error text is appended
         // after two spaces.
         Object[] parms = { "\"Administrator for unknown registry\"" };
         String msgTxt = EimiSeriesUtilityClass.format ("msg.listError.groups", parms);
         msgTxt += "  " + listException.getMessage();
         listException.setMessage (msgTxt);

         iterImpl.setEimException (listException);
      }
  } // endIF (listException != null)

  return iterImpl;



} // END getAccessGroupsForUser(...)



/**
 * Gets the registry users for a registry entry.
 *
 * @param   registry The registry to restrict the search to registry users for.
 * @param   registryUserPattern A name pattern to restrict the returned registry users to.
 *
 * @return The registry users.
 *
 * @exception EimException If an error occurs.
 **/
@Override
public EimIterator getRegistryUsers (EimRegistry registry,
					String registryUserPattern)
         throws EimException
{
   return EimiSeriesRegistryUser.getRegistryUsers (as400, this, registry, registryUserPattern);
}



/**
 * Gets a new identifier in the EIM domain.
 *
 * @return The new identifier in the EIM domain.
 **/
@Override
public EimIdentifier getNewIdentifier()
{
  return new EimiSeriesIdentifier (as400, this);
}



/**
 * Gets a new registry in the EIM domain.
 *
 * @return The new registry in the EIM domain.
 **/
@Override
public EimRegistry getNewRegistry()
{
  return new EimiSeriesRegistry (as400, this);
}



/**
 * Gets a new registry alias in the EIM domain.
 *
 * @param   aliasName The registry alias name.
 * @param   registryName The registry name.
 *
 * @return The new registry alias in the EIM domain.
 **/
@Override
public EimRegistryAlias getNewRegistryAlias(String aliasName, String registryName)
{
  return new EimiSeriesRegistryAlias (aliasName, registryName);
}




/**
 * Gets a new registry group member for a registry entry.
 *
 * @return The new registry group member for a registry entry.
 **/
@Override
public EimRegistryGroupMember getNewRegistryGroupMember( )
{
  return new EimiSeriesRegistryGroupMember
    (null, this);

}



/**
 * Gets a new EIM id association for the domain.
 *
 * @return The new EIM id association for the domain.
 **/
@Override
public EimIdAssociation getNewIdAssociation()
{
  return new EimiSeriesIdAssociation (as400, this);
}



/**
 * Gets a new EIM policy association for the domain.
 *
 * @return The new EIM policy association for the domain.
 **/
@Override
public EimPolicyAssociation getNewPolicyAssociation()
{
  return new EimiSeriesPolicyAssociation (as400, this);
}



/**
 * Gets a new policy filter for the domain.  Warning -- the new policy filter
 * has no registry associated with it.
 *
 * @param   type The type for the policy filter.
 *
 * @return The new policy filter for the domain.
 **/
@Override
public EimPolicyFilter getNewPolicyFilter(int type)
{
    EimiSeriesPolicyFilter newPF = null;
    switch (type)
    {
       // Type 1 yields the certificate filter. Every other value, including unknown ones, yields
       // the generic policy filter.
       case 1:   // certificate filter
       {
         newPF = new EimiSeriesCertificatePolicyFilter (as400, this);
       }; break;
       default:
       {
         newPF = new EimiSeriesPolicyFilter (as400, this);
       }; break;
    }
    return newPF;
}



/**
 * Gets the new policy filters for the domain.
 *
 * @param   eimRegistry The EIM registry that contains the EIM policy filters.
 * @param   type The policy filter type.
 *
 * @return The policy filters for the registry in the specified domain.
 *
 * @exception   EimException If an error occurs.
 **/
@Override
public EimIterator getPolicyFilters (EimRegistry eimRegistry, int type)
         throws EimException
{
   return EimiSeriesPolicyFilter.getPolicyFilters (as400,
                          this, eimRegistry, type);
}


/**
 * Returns the policy filters for EIM identifiers that can be associated
 * with the specified EIM user identity.
 *
 * @param   userIdentity The user identity.
 * @param   registryNameFilter The registry to restrict the search to.
 * @return The policy filters that match the user identity.
 * @exception   EimException If an error occurs.
 **/
@Override
public EimIterator getPolicyFiltersFromUserIdentity (EimUserIdentity userIdentity,
                                      EimRegistry registryNameFilter)
         throws EimException
{
   return EimiSeriesPolicyFilter.formatPolicyFilter (as400, this,
                    userIdentity, registryNameFilter);
}



/**
 * Builds a new registry user for an EIM registry.
 *
 * @return The new registry user for an EIM registry.
 **/
@Override
public EimRegistryUser getNewRegistryUser ()
{
   return new EimiSeriesRegistryUser (as400, this);
}



/**
 * Retrieves the LDAP URL for this domain.
 *
 * @return The domain URL or the empty string
 *
 **/
@Override
public String getDomainUrl()
{
    // Returns the LDAP URL held in the inherited connection information. getCurrentDomain treats
    // an empty string as "not set".
    return getLdapUrl();
}


/**
 * Connect to an EIM domain.
 *
 * @exception  EimException If an error occurs.
 **/
public void ConnectToEim () throws EimException
{
    // A second connect on the same context is refused while a handle is held; close() must be
    // called first.
    if (currentHandle != null)
    {
       String tmpString = "Internal error - already connected";
       throw new EimBadStateException (tmpString);
    }

    // The handle is stored before the connect call, so if the connect throws, close() still frees
    // it.
    setCurrentHandle (EimiSeriesUtilityClass.getHandle (this, as400));

    EimiSeriesUtilityClass.ConnectToEim (this, as400, isConnectToMaster());
}






/**
 * Deletes the current domain.
 *
 * @exception   EimException If an error occurs.
 **/
public void deleteCurrentDomain() throws EimException
{
    EimTrace.log(1,
                m_traceComp, "deleteCurrentDomain");
   // Goes through getCurrentDomain, so it may run the domain lookup and can throw
   // EimNotConfiguredException when no domain URL is configured.
   EimDomain currentDomain = getCurrentDomain();

   currentDomain.delete();

} /* END deleteCurrentDomain */



/**
 * Returns the current domain associated with the configuration.
 *
 * @return The current domain.
 *
 * @exception   EimException If an error occurs.
 **/
@Override
public EimDomain getCurrentDomain()
     throws EimException
{
   // A cached domain, whether from an earlier lookup or from setCurrentDomain, is returned without
   // any system call.
   if (m_dmn != null)
   {
      return m_dmn;
   } // endIF have we cached the current domain?

   String url = getDomainUrl();
   // When this context has an empty URL, the code falls back to the system configuration. That URL
   // is used only if EIM is enabled there.
   if (url.equals (""))
   {
     EimiSeriesSystemConfiguration sysConf = new EimiSeriesSystemConfiguration (as400);
     sysConf.retrieveConfiguration();

     if (sysConf.isEnabled())
     {
        url = sysConf.getLdapUrl();
     }
   }
   // A URL that is still empty means no domain can be located, and this is reported as
   // EimNotConfiguredException.
   if (url.equals (""))
      throw new EimNotConfiguredException
                      (EimiSeriesUtilityClass.getString ("msg.domainNotKnown"));

   EimTrace.log(1,
                m_traceComp, "current domain URL = " + url);


   EimiSeriesControllerContext ctlCtx = new EimiSeriesControllerContext (as400);
   // The controller context receives this context's connection settings before it lists domains.
   copyTo (ctlCtx);

   EimIterator allDomains = ctlCtx.getDomains();
   // The first domain returned becomes the cached current domain. If none is returned, null is
   // returned and nothing is cached, so the next call looks again.
   if (allDomains != null)
   {
      if (allDomains.hasNext())
      {
         m_dmn = (EimiSeriesDomain) allDomains.next();
      } // endIF a domain exists
   } // endIF there are domains

   return m_dmn;
}


/**
 * Sets the current domain to the specified domain.
 *
 * @param domain The domain.
 *
 **/
@Override
public void setCurrentDomain (EimDomain domain)
{
    // A null argument clears the cache, so the next getCurrentDomain looks the domain up again. A
    // domain that is not an EimiSeriesDomain fails with ClassCastException.
    m_dmn = (EimiSeriesDomain) domain;
}



      private static String getCopyright ()
      {
           return "(C)Copyright Example Corp. 2001, 2005";
      }

}  /* END EimiSeriesDomainContext */
