package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimCertificateInfoUserIdentity;
import com.ibm.eim.apis.EimCertificateUserIdentity;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimPolicyFilter;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUserIdentity;
import com.ibm.ui.framework.IllegalUserDataException;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Implementation class for the EimPolicyFilter interface
 */
public class EimiSeriesPolicyFilter implements EimPolicyFilter
{
  // -------------------------------------------------------------------------
  //   Constants
  // -------------------------------------------------------------------------

  private static final String m_traceComp = "EimiSeriesPolicyFilter";

  // -------------------------------------------------------------------------
  //   Members
  // -------------------------------------------------------------------------

  /**
   * AS/400 object for AS/400 access
   */
  protected AS400 m_as400;

  /**
   * Policy filter type
   */
  protected int m_type;

  /**
   * Domain context of the policy filter
   */
  protected EimiSeriesDomainContext m_dmnCtx;

  /**
   * Policy filter source registry
   */
  protected EimRegistry m_srcReg = null;

  /**
   * Policy filter source registry Name
   */
  protected String m_srcRegName = null;

  /**
   * Policy filter filter value
   */
  protected String m_filterValue = null;

  /**
   * Indicates if the registry list for this EIM domain has been retrieved using
   * the EimIterator interface
   */
  private boolean m_bRegistriesRetrieved = false;

  /**
   * Indicates if the user list for this registry has been retrieved using the
   * EimIterator interface
   */
  private boolean m_bRegUserRetrieved = false;

  // -------------------------------------------------------------------------
  //   PCML Variables
  // -------------------------------------------------------------------------

  private final static String PCML_policyFilter_policyFilterType = "qsyeimustb.policyFilter.policyFilterType";
  private final static String PCML_policyFilter_lengthOfSourceRegistry = "qsyeimustb.policyFilter.lengthOfSourceRegistry";
  private final static String PCML_policyFilter_offsetToSourceRegistry = "qsyeimustb.policyFilter.offsetToSourceRegistry";
  private final static String PCML_policyFilter_sourceRegistry = "qsyeimustb.policyFilter.sourceRegistry";
  private final static String PCML_policyFilter_lengthOfFilterValue = "qsyeimustb.policyFilter.lengthOfFilterValue";
  private final static String PCML_policyFilter_offsetToFilterValue = "qsyeimustb.policyFilter.offsetToFilterValue";
  private final static String PCML_policyFilter_filterValue = "qsyeimustb.policyFilter.filterValue";

  private final static String LSTFILTER_policyFilterTypeIn = "qsyeimustb.policyFilterType";
  private final static String LSTFILTER_registryName_len = "qsyeimustb.registryName.len";
  private final static String LSTFILTER_registryName_text = "qsyeimustb.registryName.text";

  /**
   * These paths start with a dot because they are appended to the program name passed as sVarName.
   * That name differs between the first call and later QGYGTLE batches.
   */
  private final static String LSTFILTER_entryLen = ".policyFilterList.entryLen";
  private final static String LSTFILTER_policyFilterType = ".policyFilterList.policyFilterType";
  private final static String LSTFILTER_srcRegistryName = ".policyFilterList.srcRegistryName";
  private final static String LSTFILTER_filterValue = ".policyFilterList.filterValue";

  // these are used in message formating.  Do not translate!
  private final static String PARSE_unknown = "UNKNOWN";
  /**
   * These strings are used only as field names and placeholders in trace output.
   */
  private final static String PARSE_null = "null";
  private final static String PARSE_sourceRegistry = "sourceRegistry";
  private final static String PARSE_filterValue = "filterValue";
  private final static String PARSE_policyFilterType = "policyFilterType";


  private final static String FMTFILTER_idInfo_userIdentityType = "qsyeimustb.eimUserIdentityInfo.userIdentityType";
  private final static String FMTFILTER_idInfo_lengthOfCertData = "qsyeimustb.eimUserIdentityInfo.lengthOfCertData";
  private final static String FMTFILTER_idInfo_offsetToCertData = "qsyeimustb.eimUserIdentityInfo.offsetToCertData";
  private final static String FMTFILTER_idInfo_certData = "qsyeimustb.eimUserIdentityInfo.certData";
  private final static String FMTFILTER_idInfo_lengthOfIssuerDN = "qsyeimustb.eimUserIdentityInfo.lengthOfIssuerDN";
  private final static String FMTFILTER_idInfo_offsetToIssuerDN = "qsyeimustb.eimUserIdentityInfo.offsetToIssuerDN";
  private final static String FMTFILTER_idInfo_issuerDN = "qsyeimustb.eimUserIdentityInfo.issuerDN";
  private final static String FMTFILTER_idInfo_lengthOfSubjectDN = "qsyeimustb.eimUserIdentityInfo.lengthOfSubjectDN";
  private final static String FMTFILTER_idInfo_offsetToSubjectDN = "qsyeimustb.eimUserIdentityInfo.offsetToSubjectDN";
  private final static String FMTFILTER_idInfo_subjectDN = "qsyeimustb.eimUserIdentityInfo.subjectDN";
  private final static String FMTFILTER_idInfo_lengthOfPublicKey = "qsyeimustb.eimUserIdentityInfo.lengthOfPublicKey";
  private final static String FMTFILTER_idInfo_offsetToPublicKey = "qsyeimustb.eimUserIdentityInfo.offsetToPublicKey";
  private final static String FMTFILTER_idInfo_publicKey = "qsyeimustb.eimUserIdentityInfo.publicKey";

  private final static String FMTFILTER_subSetInfo_lengthOfSubjectFilter = "qsyeimustb.eimPolicyFilterSubsetInfo.lengthOfSubjectFilter";
  private final static String FMTFILTER_subSetInfo_offsetToSubjectFilter = "qsyeimustb.eimPolicyFilterSubsetInfo.offsetToSubjectFilter";
  private final static String FMTFILTER_subSetInfo_subjectFilter = "qsyeimustb.eimPolicyFilterSubsetInfo.subjectFilter";
  private final static String FMTFILTER_subSetInfo_lengthOfIssuerFilter = "qsyeimustb.eimPolicyFilterSubsetInfo.lengthOfIssuerFilter";
  private final static String FMTFILTER_subSetInfo_offsetToIssuerFilter = "qsyeimustb.eimPolicyFilterSubsetInfo.offsetToIssuerFilter";
  private final static String FMTFILTER_subSetInfo_issuerFilter = "qsyeimustb.eimPolicyFilterSubsetInfo.issuerFilter";

  /**
   * Appended to sVarName like the list paths, so they resolve against whichever program produced
   * the current batch.
   */
  private final static String FMTFILTER_entryLen = ".policyFilterList.entryLen";
  private final static String FMTFILTER_filterValue = ".policyFilterList.filterValue";

  // -------------------------------------------------------------------------
  //   Constructor
  // -------------------------------------------------------------------------

  /**
   * Constructor
   * @param as400
   * @param dmnCtx
   */
  public EimiSeriesPolicyFilter ( AS400 as400, EimiSeriesDomainContext dmnCtx )
  {
    // Both references are kept as given. dmnCtx supplies the handle for every API call and the
    // registry lookup.
    m_as400 = as400;
    m_dmnCtx = dmnCtx;
  }

  // -------------------------------------------------------------------------
  //   EimPolicyFilter Implementation
  // -------------------------------------------------------------------------

  /**
   * Gets the type of policy association between the sourceRegistry and
   * filterValue.
   * @return Type of policy filter
   */
  public int getType()
  {
      return m_type;
  }

  /**
   * Sets the type of policy association between the sourceRegistry and
   * filterValue.
   * @param  type Type of policy filter
   */
  public void setType(int type)
  {
    m_type = type;
  }

  /**
   * Sets the source registry associated with this registry.
   * @param  sourceRegistry Source Registry object
   * @see com.ibm.eim.apis.EimPolicyFilter#setSourceRegistry
   */
  public void setSourceRegistry(EimRegistry sourceRegistry)
  {
    m_srcReg = sourceRegistry;

    // A null registry stores an empty name, not null. getSourceRegistry will therefore still
    // attempt a lookup, and addRmvSetup sends a terminated name rather than the filler byte.
    if (m_srcReg != null)
      m_srcRegName = sourceRegistry.getName();
    else
      m_srcRegName = "";
  }

  /**
   * Returns the source registry associated with this Policy Filter.
   * @return Source registry
   * @see com.ibm.eim.apis.EimPolicyFilter#getSourceRegistry
   */
  public EimRegistry getSourceRegistry()
  {
    // A null name means there is no registry, so any cached object is dropped and the two fields
    // cannot disagree.
    if (m_srcRegName == null)
    {
      // no source registry name, so drop any registry object
      m_srcReg = null;
      return null;
    }
    if (m_srcReg == null)
    {
      try
      {
        // The lookup is lazy and cached. On failure m_srcReg stays null, so the next call tries
        // again; the caller sees null, never an exception.
        m_srcReg = retrieveEimRegistry(m_srcRegName);
      }
      catch (EimException e)
      {
        m_srcReg = null;
      }
    }

    return m_srcReg;
  }

  /**
   * Set source registry Name.
   * @param  value The new source registry Name
   * @see com.ibm.eim.apis.EimPolicyFilter#setSourceRegistryName
   */
  public void setSourceRegistryName(String value)
  {
    m_srcRegName = value;
    // Dropping the cached object makes the next getSourceRegistry look up the registry by the new
    // name.
    m_srcReg = null;
  }

  /**
   * Get source registry Name.
   * @return String containing source registry Name
   * @see com.ibm.eim.apis.EimPolicyFilter#getSourceRegistryName
   */
  public String getSourceRegistryName()
  {
      return m_srcRegName;
  }

  /**
   * Sets the value of the filter for this policy association
   * @param  value Filter value
   * @exception com.ibm.ui.framework.IllegalUserDataException The filter value is not valid
   * @see com.ibm.eim.apis.EimPolicyFilter#setFilterValue
   */
  public void setFilterValue ( String value )
    throws IllegalUserDataException
  {
    m_filterValue = value;
  }

  /**
   * Returns the filter value for this policy association
   * @return Filter value
   * @see com.ibm.eim.apis.EimPolicyFilter#getFilterValue
   */
  public String getFilterValue()
  {
      return m_filterValue;
  }

  // -------------------------------------------------------------------------
  //   Helper Methods
  // -------------------------------------------------------------------------

  /**
   * Retrieves the registry by the specified simple Name
   *
   * @exception com.ibm.eim.apis.EimException Failed to retrieve the requested registry
   */
  private EimiSeriesRegistry retrieveEimRegistry( String regName )
    throws EimException
  {
    String regTemplate = "*";
    EimiSeriesRegistry reg = null;
    EimIterator regItr = null;

    // look up the registry object for this name
    regItr = m_dmnCtx.getRegistriesByName( regName, regTemplate, 0 );

    // Only the first match is used. With a null iterator or no match the method returns null.
    if ( (regItr != null) && (regItr.hasNext()))
    {
      // we have one ...
      reg = (EimiSeriesRegistry)regItr.next();
    }

    return reg;
  }

  /**
   *  This method initializes parameters for use in the add & remove policy filter
   *  processes.  Its purpose is to shift boiler-plate setup work to a single
   *  location.
   *
   *  @param pcmlDoc [in]  The program document for the add or remove process
   *  @param txt [in]  The EimiSeriesText instance
   *
   *  @exception PcmlException [in]      error on setup
   *  @exception CharConversionException [in]      error on conversion from string to byte stream
   *  @exception UnsupportedEncodingException [in]      error on conversion from string to byte stream
   */
  private void addRmvSetup( ProgramCallDocument pcmlDoc, EimiSeriesText txt)
    throws PcmlException, CharConversionException, UnsupportedEncodingException
  {

    // this implementation reserves only single byte chars
    final String FILLEROBJ = "\0";
    final int BYTESPERCHAR = 1;
    // Source registry data starts 24 bytes in. Each variable field is placed right after the
    // previous one, so the source registry must be written before the filter value.
    final int PCMLSTATICBYTES = 24;

    String sourceRegistry;    // source registry for the policy filter
    String sFilterValue;      // filter value for the policy
    int offsetToNextField = PCMLSTATICBYTES;
    int lengthOfField;

    // Policy Filter Type
    EimTrace.log(1, m_traceComp, "   policyFilterType = " + m_type);
    pcmlDoc.setIntValue(PCML_policyFilter_policyFilterType, m_type);

    // offset & SourceRegistry
    pcmlDoc.setIntValue(PCML_policyFilter_offsetToSourceRegistry, offsetToNextField);
    sourceRegistry = m_srcRegName;
    if (sourceRegistry != null)
    {
      EimTrace.log(1, m_traceComp, "   sourceRegistry = " + sourceRegistry );
      sourceRegistry =  sourceRegistry + '\0';
      // The length field is one more than what txt.lengthOf reports for the terminated string, and
      // the offset moves by the same amount. If lengthOf reports 4 for a three-character name plus
      // its terminator, the length field is 5 and the filter value offset becomes 24 + 5 = 29.
      lengthOfField = txt.lengthOf(sourceRegistry);
      pcmlDoc.setIntValue(PCML_policyFilter_lengthOfSourceRegistry, lengthOfField +1);
      pcmlDoc.setStringValue(PCML_policyFilter_sourceRegistry, sourceRegistry, 0);
      offsetToNextField += (lengthOfField + 1);
    }
    else
    {
      // add a filler byte if the source registry is  empty
      pcmlDoc.setIntValue(PCML_policyFilter_lengthOfSourceRegistry, BYTESPERCHAR);
      pcmlDoc.setStringValue(PCML_policyFilter_sourceRegistry, FILLEROBJ,0 );
      offsetToNextField += BYTESPERCHAR;
    }

    // offset & FilterValue
    pcmlDoc.setIntValue(PCML_policyFilter_offsetToFilterValue, offsetToNextField);
    sFilterValue = m_filterValue;
    if (sFilterValue != null)
    {
      EimTrace.log(1, m_traceComp, "   filter value = " + sFilterValue );
      sFilterValue = m_filterValue + '\0';
      lengthOfField = txt.lengthOf(sFilterValue);
      pcmlDoc.setIntValue(PCML_policyFilter_lengthOfFilterValue, lengthOfField +1);
      pcmlDoc.setStringValue(PCML_policyFilter_filterValue, sFilterValue, 0);
      offsetToNextField += (lengthOfField + 1);
    }
    else
    {
      // add a filler byte if the filter value is  empty
      pcmlDoc.setIntValue(PCML_policyFilter_lengthOfFilterValue, BYTESPERCHAR);
      pcmlDoc.setStringValue(PCML_policyFilter_filterValue, FILLEROBJ,0 );
      offsetToNextField += BYTESPERCHAR;
    }

    return;
  }

  // -------------------------------------------------------------------------
  //   Add and Remove
  // -------------------------------------------------------------------------

  /**
   *  This method initializes parameters for use in the add policy filter
   *  process.  Runs the add policy filter API and checks for a returned AS/400 exception.
   *
   */
  public void add()
    throws EimException
  {
    ProgramCallDocument pcmlDoc;

    final String PCML_DOCUMENT_NAME = "com.ibm.os400.eim.apis.eimAddPolicyFilter";
    String sPCML = "qsyeimustb";
    String sSrc = null;         // message source
    String sOp = "eimAddPolicyFilter";

    EimTrace.log(1, m_traceComp, "addPolicyFilter");

    try
    {
      pcmlDoc = new ProgramCallDocument(m_as400, PCML_DOCUMENT_NAME);
      EimiSeriesText txt = new EimiSeriesText(m_as400);

      // current dmn handle
      pcmlDoc.setValue("qsyeimustb.eimHandle.handle", m_dmnCtx.getCurrentHandle());

      // Set up for the policy filter attributes
      addRmvSetup(pcmlDoc, txt);

      // call the API
      boolean brc = pcmlDoc.callProgram(sPCML);

      // Was the call successful?
      EimiSeriesUtilityClass.checkForAs400Message(pcmlDoc, sPCML, sSrc, brc);
      EimiSeriesUtilityClass.checkForEimRc(pcmlDoc, sPCML, sOp, sSrc );

      EimTrace.log(1, m_traceComp, "addPolicyFilter - successful");
    }
    catch (Exception ex)
    {
      // Every failure, including PCML setup, text conversion and the two checks above, reaches the
      // caller as an EimException built from the operation name. sSrc is always null here.
      throw (EimiSeriesUtilityClass.makeEimException(sSrc, sOp, ex));
    }

    return;
  }

  /**
   *  This method initializes parameters for use in the remove policy filter
   *  process.  Runs the remove policy filter API and checks for a returned AS/400 exception.
   *
   */
  public void remove()
    throws EimException
  {
    ProgramCallDocument pcmlDoc;

    final String PCML_DOCUMENT_NAME = "com.ibm.os400.eim.apis.eimRemovePolicyFilter";
    String sPCML = "qsyeimustb";
    String sSrc = null;         // message source
    String sOp = "eimRemovePolicyFilter";

    EimTrace.log(1, m_traceComp, "RemovePolicyFilter");

    try
    {
      pcmlDoc = new ProgramCallDocument(m_as400, PCML_DOCUMENT_NAME);
      EimiSeriesText txt = new EimiSeriesText(m_as400);

      // current dmn handle
      pcmlDoc.setValue("qsyeimustb.eimHandle.handle", m_dmnCtx.getCurrentHandle());

      // Set up for the policy filter attributes
      addRmvSetup(pcmlDoc, txt);

      // call the API
      boolean brc = pcmlDoc.callProgram(sPCML);

      // Was the call successful?
      EimiSeriesUtilityClass.checkForAs400Message(pcmlDoc, sPCML, sSrc, brc);
      EimiSeriesUtilityClass.checkForEimRc(pcmlDoc, sPCML, sOp, sSrc );
    }
    catch (Exception ex)
    {
      // Same wrapping as add: any exception becomes an EimException for eimRemovePolicyFilter.
      throw (EimiSeriesUtilityClass.makeEimException(sSrc, sOp, ex));
    }

    return;
  }


  // -------------------------------------------------------------------------
  //   Static Methods
  // -------------------------------------------------------------------------

  /**
  *  This method run the list poilicy filters API, creates EimPolicyFilter objects
  *  for the returned attributes, fills them,  and returns them in an iterator.
  *  In any AS/400 exceptions, it terminates the API and throws an exception.
  *
  *  @param as400                   The underlying AS400 object
  *  @param dmnCtx                  The domain context object
  *  @param sourceRegistry          The EIM registry for which policy filters are requested, null=all registries in the domain
  *  @param type                    The type of policy association
  *
  *  @exception com.ibm.eim.apis.EimException category and AS/400 Message -- this
  *  will be a wrapped AS/400 exception if caused by system resources beyond
  *  the control of this system.
  *
  *  @return An EimIterator object containing the requested managed objects.  This iterator
  *                   will contain implementations of the interface specific to the current platform.
  */
  static EimIterator getPolicyFilters( AS400 as400,
                                       EimiSeriesDomainContext dmnCtx, EimRegistry sourceRegistry,
                                       int type)
    throws EimException
  {
    // PCML parameters
    String sPCML = null;
    String sSrc = null;    // message source
    String sOp = "eimListPolicyFilters";
    ProgramCallDocument pcmlDoc;

    try
    {
      String sRegName;
      // The text "null" is for the trace only; the API receives a filler byte when no registry is
      // given.
      if (sourceRegistry == null)
        sRegName = "null";
      else
        sRegName = sourceRegistry.getName();
      EimTrace.log(1, m_traceComp, "getPolicyFilters() --  registry - " + sRegName + " filterType - " + type);

      // our parameters
      sPCML = "qsyeimustb";

      // make a pcml doc & run the api
      pcmlDoc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimListPolicyFilters");
      EimiSeriesText txt = new EimiSeriesText(as400);

      pcmlDoc.setValue("qsyeimustb.eimHandle.handle", dmnCtx.getCurrentHandle());
      pcmlDoc.setIntValue(LSTFILTER_policyFilterTypeIn, type );   // add policy filter type

      // set registry name here
      if (sourceRegistry != null)
      {
        String sReg = sourceRegistry.getName() + '\0';
        // Same length rule as addRmvSetup: one more than txt.lengthOf reports for the terminated
        // name.
        pcmlDoc.setIntValue(LSTFILTER_registryName_len, txt.lengthOf(sReg) +1);
        pcmlDoc.setStringValue(LSTFILTER_registryName_text, sReg, 0);
      }
      else
      {
        // send a filler item if the caller does not specify a registry
        final String FILLEROBJ = "\0";
        final int BYTESPERCHAR = 1;

        // With no registry, a single NUL byte of length 1 is sent, asking for policy filters from
        // all registries in the domain.
        pcmlDoc.setIntValue(LSTFILTER_registryName_len, BYTESPERCHAR);
        pcmlDoc.setStringValue(LSTFILTER_registryName_text, FILLEROBJ,0 );
      }

      // The first call asks for up to 100 records in a 10000-byte buffer. totalRecords may be
      // larger, and the remaining records are fetched in batches below.
      pcmlDoc.setIntValue("qsyeimustb.recordsToReturn", 100);  // batch size
      pcmlDoc.setIntValue("qsyeimustb.listLen", 10000);        // list buffer length

      // call the API
      boolean brc = pcmlDoc.callProgram(sPCML);

      // Was the call successful?
      EimiSeriesUtilityClass.checkForAs400Message(pcmlDoc, sPCML, sSrc, brc);
      EimiSeriesUtilityClass.checkForEimRc(pcmlDoc, sPCML, sOp, sSrc );
    }
    catch (Exception e)
    {
      // wrap any failure as an EIM exception
      throw (EimiSeriesUtilityClass.makeEimException(sSrc, sOp, e));
    }

    // create the return vector.  Filters that fail to parse are skipped
    // and the first such failure is kept
    Vector vReturn = new Vector();

    // per-request variables
    int currRecord;
    int totalRecords;      // record count returned from the API
    int returnedRecords;   // records in this iteration
    int listHandle;        // handle for this record set
    EimException lEx = null;

    try
    {
      // get data for the attributes that are set explicitly
      // loop through the returned batches
      sPCML = "qsyeimustb";
      boolean bListOpen = true;

      // boiler plate -- one each
      totalRecords = pcmlDoc.getIntValue("qsyeimustb.listInfo.totalRecords");
      listHandle = pcmlDoc.getIntValue("qsyeimustb.listInfo.handle");

      currRecord = 0;

      // loop through the returned batches
      while (currRecord < totalRecords )
      {
        // this value will be different from iteration to iteration
        returnedRecords = pcmlDoc.getIntValue(sPCML + ".listInfo.recordsReturned");

        // loop through the fields in this batch
        for (int i = 0; i < returnedRecords; i++)
        {
          try
          {
            // extract the policy filter.  Setup & error handling
            // are done in the called method
            EimiSeriesPolicyFilter pm = extractFilter(as400, dmnCtx, pcmlDoc, sPCML, i);
            if (sourceRegistry != null)
              pm.setSourceRegistry(sourceRegistry);
            vReturn.addElement(pm);
          }
          catch (Exception e)
          {
            // note the bad filter
            EimTrace.log(2, m_traceComp, "getPolicyFilters - currentRecord = " + currRecord + " of " + totalRecords);
            EimTrace.log(2, m_traceComp, "getPolicyFilters - Exception parsing policy filter", e);
            // Only the first parse failure is kept; later ones are only traced. The loop carries
            // on, so one bad record does not lose the rest of the list.
            if (lEx == null)
              lEx = EimiSeriesUtilityClass.makeEimException(sSrc, sOp, e);
          }

          // currRecord advances even for a record that failed to parse. This keeps the loop bound
          // and the next starting record in step with the server's list.
          currRecord++;

        } // end for -- looping through this iteration

        // check to see if we need a subsequent iteration
        if (currRecord < totalRecords)
        {
          // we need to run QGYGTLE to get the next batch
          sPCML = "Qgygtle";
          // sOp changes so that a failure in a follow-up batch is reported against QGYGTLE rather
          // than the list API.
          sOp = "eimListPolicyFilters-QGYGTLE";

          // set up the parameters
          pcmlDoc.setIntValue("Qgygtle.listHandle", listHandle);
          pcmlDoc.setIntValue("Qgygtle.recordsToReturn", 100);  // batch size
          pcmlDoc.setIntValue("Qgygtle.listLen", 10000);
          // QGYGTLE counts records from one while currRecord counts from zero. With 250 total
          // records and batches of 100, the follow-up calls start at record 101 and then 201.
          pcmlDoc.setIntValue("Qgygtle.startingRecord", (currRecord + 1));     // Current record is zero relative.

          boolean bReturn = pcmlDoc.callProgram(sPCML);

          // Was the call successful?
          EimiSeriesUtilityClass.checkForAs400Message(pcmlDoc, sPCML, sSrc, bReturn);
        }
      }

      // close this list
      if (bListOpen)
      {
        // The list is closed even when it held no records, since bListOpen is never cleared.
        sOp = "eimListPolicyFilters-QGYCLST";
        // boiler plate -- once each
        sPCML = "Qgyclst";
        pcmlDoc.setIntValue("Qgyclst.listHandle", listHandle);

        boolean bReturn = pcmlDoc.callProgram("Qgyclst");

        // Don't abort if this fails, we still have okay list data,
        // But do let someone know we couldn't close the list API
        if (!bReturn)
        {
          // A failed close only traces the messages; the list data already read is still returned.
          EimTrace.log(2, m_traceComp, "getPolicyFilters -- AS/400 exception calling Qgyclst");
          EimiSeriesUtilityClass.dumpAs400Messages(pcmlDoc.getMessageList("Qgyclst"));
        }
      }
    }
    catch ( Exception e )
    {
      throw (EimiSeriesUtilityClass.makeEimException(sSrc, sOp, e));
    }

    // if the news was bad, and we got nothing,
    // just throw the original
    if ((vReturn.size() == 0) && (lEx != null))
    {
      // When records came back but every one failed to parse, the caller gets the first failure as
      // an exception. With zero total records there is no failure, and an empty iterator is
      // returned.
      throw lEx;
    }
    // create the iterator
    EimiSeriesIterator lOut = new EimiSeriesIterator(vReturn);

    // see if we need to warn about some bad objects
    if (lEx != null)
    {
      String sKey = "msg.listError.policyFiltersDmn";
      String sMsg = null;

      // if we got a source registry then use the corresponding warning key
      if (sourceRegistry != null)
      {
        sMsg = EimiSeriesUtilityClass.format("msg.listError.policyFiltersReg", new Object[]{sourceRegistry.getName()});
      }
      else
      {
        sMsg = EimiSeriesUtilityClass.getString(sKey);
      }

      // On partial success the iterator carries the first failure. Its message is prefixed with a
      // registry-specific or domain-wide warning, so the caller can tell that some filters were
      // skipped.
      lEx.setMessage(sMsg + "  " + lEx.getMessage());
      lOut.setEimException(lEx);
    }

    return lOut;
  }

  /**
   * Gets an instance of the proper EimiSeriesPolicyFilter subclass
   * for the AS/400 response parm passed in
   *
   * @param as400           AS400 object
   * @param dmnCtx          The domain context object
   * @param pcmlDoc         ProgramCallDocument object containing the list policy filter API results
   * @param sVarName        String representing the ProgramCallDocument variable name containing fields for the current policy filter
   * @param index           Array Index for the element of the current policy filter in the current ProgramCallDocument
   *
   * @return EimPolicyFilter
   *
   * @see com.ibm.eim.apis.EimCertificatePolicyFilter
   *
   * @exception PcmlException
   */
  static EimiSeriesPolicyFilter extractFilter(AS400 as400, EimiSeriesDomainContext dmnCtx,
                                                   ProgramCallDocument pcmlDoc, String sVarName, int index)
    throws PcmlException
  {
    // We need to pull out all parts of the filter,
    //  so it will go on the policy filter
    EimiSeriesPolicyFilter pm = null;       // return object
    String sField = PARSE_unknown;          // what field are we working on?
    String sSrcReg = PARSE_unknown;         // source registry name for this policy filter
    String sFilterValue = PARSE_unknown;    // filter attribute
    int nType = -1;                         // policy filter type

    try
    {
      // The first index selects the record within the current batch; the second is held at 0.
      int [] aIdx = new int[2];
      aIdx[0] = index;
      aIdx[1] = 0;

      // don't need a length or entry count
      sField = PARSE_policyFilterType;
      nType = pcmlDoc.getIntValue(sVarName + LSTFILTER_policyFilterType, aIdx);

      sField = PARSE_sourceRegistry;
      sSrcReg = (String)pcmlDoc.getValue(sVarName + LSTFILTER_srcRegistryName, aIdx);

      sField = PARSE_filterValue;
      sFilterValue = (String)pcmlDoc.getValue(sVarName + LSTFILTER_filterValue, aIdx);

      // Type 1 records become certificate policy filters. Every other value, including
      // unrecognised ones, gets this generic class.
      switch (nType)
      {
        // certificate policy filter
        case 1:
        {
          pm = new EimiSeriesCertificatePolicyFilter(as400, dmnCtx);
          break;
        }

        default:
        {
          // other types use the generic policy filter
          pm = new EimiSeriesPolicyFilter(as400, dmnCtx);
           break;
        }
      }

      pm.setSourceRegistryName(sSrcReg);
	  pm.setFilterValue(sFilterValue);
    }
    finally
    {
      if (EimTrace.isEnabled(2))
      {
        // This block runs after every call while level 2 tracing is enabled, success or not.
        // Values still at UNKNOWN or -1 show which reads did not complete.
        EimTrace.log(2, m_traceComp, "extractPolicyFilter - exception parsing attribute " + sField);
        EimTrace.log(2, m_traceComp, "     policyFilterType = " + nType);
        EimTrace.log(2, m_traceComp, "     source registry Name = " + sSrcReg);
        EimTrace.log(2, m_traceComp, "     filterValue = " + sFilterValue);
      }
    } // end finally

    return pm;
  }

  // ---------------------------------------------------------------------------
  // Format interface
  // ---------------------------------------------------------------------------

  /**
   * Formats the policy filter values for the given user identity by running
   * the format policy filter API.
   *
   * @param as400                The underlying AS400 object
   * @param dmnCtx               The domain context object
   * @param userIdentity         The user identity for which the filter is formatted
   * @param sourceRegistry       The source registry for this filter
   *
   * @return EimIterator object containing the filter objects, or null for an
   *         unsupported user identity type. This iterator
   *         will contain implementations of the EimPolicyFilter interface specific to the
   *         current platform.
   *
   * @exception com.ibm.eim.apis.EimException with the category and AS/400 Message. This
   * will be a wrapped AS/400 exception if caused by system resources beyond
   * the control of this system.
   *
   * @see com.ibm.eim.apis.EimUserIdentity
   */
  static EimIterator formatPolicyFilter(AS400 as400, EimiSeriesDomainContext dmnCtx,
                                        EimUserIdentity userIdentity, EimRegistry sourceRegistry)
    throws EimException
  {
    // PCML parameters
    String sPCML = "qsyeimustb";
    String sSrc = null;                   // message source
    String sOp = "eimFormatPolicyFilter";  // operation for exception throwing
    ProgramCallDocument pcmlDoc;

    // our parameter data
    final String FILLEROBJ = "\0";
    final byte[] FILLEROBJB = FILLEROBJ.getBytes();
    final int BYTESPERCHAR = 1;
    final int PCMLSTATICBYTES = 40;

    int userIdentityType = -1;
    int resultLength;
    String sResult = null;               // issuer DN

    String sSubjectDN = null;
    String sPublicKey = null;
    String sSubsetValue1 = null;
    String sSubsetValue2 = null;
    byte abCertificateData [] = null;

    // fixed part of the policy filter subset info
    final int SUBJDFLTBYTES = 20;


    try
    {
      // set up some identity dependent values
      userIdentityType = userIdentity.getType();
      // Types 0 and 1 carry raw certificate data; type 2 carries issuer DN, subject DN and public
      // key as strings. An identity whose class does not match its type fails the cast, and the
      // failure comes back wrapped as an EimException.
      switch (userIdentityType)
      {
        case 0:
        case 1:
        {
          abCertificateData = ((EimCertificateUserIdentity)userIdentity).getCertificateData();
          break;
        }
        case 2:
        {
          EimCertificateInfoUserIdentity certIdentity = (EimCertificateInfoUserIdentity)userIdentity;

          sResult = certIdentity.getIssuerDN();
          sSubjectDN = certIdentity.getSubjecDN();
          sPublicKey = certIdentity.getPublicKey();
          break;
        }
        default:
        {
          // unsupported user identity type
          EimTrace.log(1, m_traceComp, "   invalid User Identity Type = " + userIdentityType);
          // Any other type returns null without calling the API, so callers must handle a null
          // iterator.
          return null;
        }
      }

      // data of various types
      pcmlDoc = new ProgramCallDocument(as400, "com.ibm.os400.eim.apis.eimFormatPolicyFilter");
      EimiSeriesText txt = new EimiSeriesText(as400);

      // dmn handle
      pcmlDoc.setValue("qsyeimustb.eimHandle.handle", dmnCtx.getCurrentHandle());

      // Variable fields of the identity info start 40 bytes in, then follow each other in the
      // order written below.
      int offsetToNextField = PCMLSTATICBYTES;
      int lengthOfField;

      // identify the identity
      EimTrace.log(1, m_traceComp, "   userIdentityType = " + userIdentityType);
      pcmlDoc.setIntValue(FMTFILTER_idInfo_userIdentityType, userIdentityType);

      // set certificate data
      pcmlDoc.setIntValue(FMTFILTER_idInfo_offsetToCertData, offsetToNextField);
      if ( abCertificateData != null )
      {
        // Certificate data is raw bytes: its length is exactly the array length, with no
        // terminator and no extra byte. With 100 bytes of certificate data starting at 40, the
        // issuer DN offset becomes 140.
        resultLength = abCertificateData.length;
        pcmlDoc.setIntValue(FMTFILTER_idInfo_lengthOfCertData, resultLength);
        pcmlDoc.setValue(FMTFILTER_idInfo_certData, abCertificateData);
        offsetToNextField += resultLength;
      }
      else
      {
        // add a filler byte if empty
        pcmlDoc.setIntValue(FMTFILTER_idInfo_lengthOfCertData, BYTESPERCHAR);
        pcmlDoc.setValue(FMTFILTER_idInfo_certData, FILLEROBJB);
        offsetToNextField += BYTESPERCHAR;
      }

      // issuerDN offset and data
      pcmlDoc.setIntValue(FMTFILTER_idInfo_offsetToIssuerDN, offsetToNextField);
      if ( sResult != null )
      {
        sResult =  sResult + '\0';
        lengthOfField = txt.lengthOf(sResult);
        pcmlDoc.setIntValue(FMTFILTER_idInfo_lengthOfIssuerDN, lengthOfField +1);
        pcmlDoc.setStringValue(FMTFILTER_idInfo_issuerDN, sResult, 0);
        offsetToNextField += (lengthOfField + 1);
      }
      else
      {
        // add a filler byte if empty
        pcmlDoc.setIntValue(FMTFILTER_idInfo_lengthOfIssuerDN, BYTESPERCHAR);
        pcmlDoc.setStringValue(FMTFILTER_idInfo_issuerDN, FILLEROBJ,0 );
        offsetToNextField += BYTESPERCHAR;
      }

      // subjectDN offset and data
      pcmlDoc.setIntValue(FMTFILTER_idInfo_offsetToSubjectDN, offsetToNextField);
      if ( sSubjectDN != null )
      {
        sSubjectDN = sSubjectDN + '\0';
        lengthOfField = txt.lengthOf(sSubjectDN);
        pcmlDoc.setIntValue(FMTFILTER_idInfo_lengthOfSubjectDN, lengthOfField +1);
        pcmlDoc.setStringValue(FMTFILTER_idInfo_subjectDN, sSubjectDN, 0);
        offsetToNextField += (lengthOfField + 1);
      }
      else
      {
        // add a filler byte if empty
        pcmlDoc.setIntValue(FMTFILTER_idInfo_lengthOfSubjectDN, BYTESPERCHAR);
        pcmlDoc.setStringValue(FMTFILTER_idInfo_subjectDN, FILLEROBJ,0 );
        offsetToNextField += BYTESPERCHAR;
      }

      // Public Key offset and data
      pcmlDoc.setIntValue(FMTFILTER_idInfo_offsetToPublicKey, offsetToNextField);
      if ( sPublicKey != null )
      {
        sPublicKey =  sPublicKey + '\0';
        lengthOfField = txt.lengthOf(sPublicKey);
        pcmlDoc.setIntValue(FMTFILTER_idInfo_lengthOfPublicKey, lengthOfField +1);
        pcmlDoc.setStringValue(FMTFILTER_idInfo_publicKey, sPublicKey, 0);
        offsetToNextField += (lengthOfField + 1);
      }
      else
      {
        // add a filler byte if empty
        pcmlDoc.setIntValue(FMTFILTER_idInfo_lengthOfPublicKey, BYTESPERCHAR);
        pcmlDoc.setStringValue(FMTFILTER_idInfo_publicKey, FILLEROBJ,0 );
        offsetToNextField += BYTESPERCHAR;
      }

      // subset filters
      offsetToNextField = SUBJDFLTBYTES;
      pcmlDoc.setIntValue(FMTFILTER_subSetInfo_offsetToSubjectFilter, offsetToNextField);
      if ( sSubsetValue1 != null )
      {
        // use the client provided value
        sSubsetValue1 =  sSubsetValue1 + '\0';
        lengthOfField = txt.lengthOf(sSubsetValue1);
        pcmlDoc.setIntValue(FMTFILTER_subSetInfo_lengthOfSubjectFilter, lengthOfField +1);
        pcmlDoc.setStringValue(FMTFILTER_subSetInfo_subjectFilter, sSubsetValue1, 0);
        offsetToNextField += (lengthOfField + 1);
      }
      else
      {
        // add a filler byte if empty
        pcmlDoc.setIntValue(FMTFILTER_subSetInfo_lengthOfSubjectFilter, BYTESPERCHAR);
        pcmlDoc.setStringValue(FMTFILTER_subSetInfo_subjectFilter, FILLEROBJ, 0);
        offsetToNextField += BYTESPERCHAR;
      }

      pcmlDoc.setIntValue(FMTFILTER_subSetInfo_offsetToIssuerFilter, offsetToNextField);
      if ( sSubsetValue2 != null )
      {
        sSubsetValue2 =  sSubsetValue2 + '\0';
        lengthOfField = txt.lengthOf(sSubsetValue2);
        pcmlDoc.setIntValue(FMTFILTER_subSetInfo_lengthOfIssuerFilter, lengthOfField +1);
        pcmlDoc.setStringValue(FMTFILTER_subSetInfo_issuerFilter, sSubsetValue2, 0);
        offsetToNextField += (lengthOfField + 1);
      }
      else
      {
        // add a filler byte if empty
        pcmlDoc.setIntValue(FMTFILTER_subSetInfo_lengthOfIssuerFilter, BYTESPERCHAR );
        pcmlDoc.setStringValue(FMTFILTER_subSetInfo_issuerFilter, FILLEROBJ,0 );
        offsetToNextField += BYTESPERCHAR;
      }

      // Same batch size and buffer length as the list call. Any remaining records come through
      // QGYGTLE below.
      pcmlDoc.setIntValue("qsyeimustb.recordsToReturn", 100);  // batch size
      pcmlDoc.setIntValue("qsyeimustb.listLen", 10000);        // list buffer length

      // call the API
      boolean bReturn = pcmlDoc.callProgram("qsyeimustb");

      // Was the call successful?
      EimiSeriesUtilityClass.checkForAs400Message(pcmlDoc, sPCML, sSrc, bReturn);
      EimiSeriesUtilityClass.checkForEimRc(pcmlDoc, sPCML, sOp, sSrc );
    }
    catch (Exception e)
    {
      // wrap any failure as an EIM exception
      throw (EimiSeriesUtilityClass.makeEimException(sSrc, sOp, e));
    }

    // create the return vector.  Filters that fail to parse are skipped
    // and the first such failure is kept
    Vector vReturn = new Vector();

    // per-request variables
    int currRecord;
    int totalRecords;      // record count returned from the API
    int returnedRecords;   // records in this iteration
    int listHandle;        // handle for this record set
    EimException lEx = null;

    try
    {
      // get data for the attributes that are set explicitly
      // loop through the returned batches
      sPCML = "qsyeimustb";
      boolean bListOpen = true;

      // boiler plate -- one each
      totalRecords = pcmlDoc.getIntValue("qsyeimustb.listInfo.totalRecords");
      listHandle = pcmlDoc.getIntValue("qsyeimustb.listInfo.handle");

      currRecord = 0;

      // loop through the returned batches
      while (currRecord < totalRecords )
      {
        // this value will be different from iteration to iteration
        returnedRecords = pcmlDoc.getIntValue(sPCML + ".listInfo.recordsReturned");

        // loop through the fields in this batch
        for (int i = 0; i < returnedRecords; i++)
        {
          try
          {
            // extract the policy filter.  Setup & error handling
            // are done in the called method
            EimiSeriesPolicyFilter pm = extractFormattedFilterValue(as400, dmnCtx, pcmlDoc, sPCML, i, userIdentityType);
            // Every formatted filter gets the given source registry even when it is null, which
            // leaves that filter with an empty registry name.
            pm.setSourceRegistry(sourceRegistry);
            vReturn.addElement(pm);
          }
          catch (Exception e)
          {
            // note the bad filter
            EimTrace.log(2, m_traceComp, "formatPolicyFilters - currentRecord = " + currRecord + " of " + totalRecords);
            EimTrace.log(2, m_traceComp, "formatPolicyFilters - Exception parsing policy filter", e);
            if (lEx == null)
              lEx = EimiSeriesUtilityClass.makeEimException(sSrc, sOp, e);
          }

          // As in getPolicyFilters, the count advances for failed records so paging stays aligned.
          currRecord++;

        } // end for -- looping through this iteration

        // check to see if we need a subsequent iteration
        if (currRecord < totalRecords)
        {
          // we need to run QGYGTLE to get the next batch
          sPCML = "Qgygtle";
          sOp = "eimFormatPolicyFilter-QGYGTLE";

          // set up the parameters
          pcmlDoc.setIntValue("Qgygtle.listHandle", listHandle);
          pcmlDoc.setIntValue("Qgygtle.recordsToReturn", 100);  // batch size
          pcmlDoc.setIntValue("Qgygtle.listLen", 10000);
          // Same one-based start as in getPolicyFilters. After the first 100 records, the next
          // batch starts at 101.
          pcmlDoc.setIntValue("Qgygtle.startingRecord", (currRecord + 1));     // Current record is zero relative.

          boolean bReturn = pcmlDoc.callProgram(sPCML);

          // Was the call successful?
          EimiSeriesUtilityClass.checkForAs400Message(pcmlDoc, sPCML, sSrc, bReturn);
        }
      }

      // close this list
      if (bListOpen)
      {
        sOp = "eimFormatPolicyFilter-QGYCLST";
        // boiler plate -- once each
        sPCML = "Qgyclst";
        pcmlDoc.setIntValue("Qgyclst.listHandle", listHandle);

        boolean bReturn = pcmlDoc.callProgram("Qgyclst");

        // Don't abort if this fails, we still have okay list data,
        // But do let someone know we couldn't close the list API
        if (!bReturn)
        {
          EimTrace.log(2, m_traceComp, "getPolicyFilters -- AS/400 exception calling Qgyclst");
          EimiSeriesUtilityClass.dumpAs400Messages(pcmlDoc.getMessageList("Qgyclst"));
        }
      }
    }
    catch ( Exception e )
    {
      throw (EimiSeriesUtilityClass.makeEimException(sSrc, sOp, e));
    }

    // if the news was bad, and we got nothing,
    // just throw the original
    if ((vReturn.size() == 0) && (lEx != null))
    {
      // If every record failed, the first failure is thrown instead of returning an empty
      // iterator.
      throw lEx;
    }
    // create the iterator
    EimiSeriesIterator lOut = new EimiSeriesIterator(vReturn);

    // see if we need to warn about some bad objects
    if (lEx != null)
    {
      String sKey = "msg.listError.policyFiltersDmn";
      String sMsg = null;

      // Unlike getPolicyFilters, the warning is always the domain-wide message, even when a source
      // registry was given.
      sMsg = EimiSeriesUtilityClass.getString(sKey);

      lEx.setMessage(sMsg + "  " + lEx.getMessage());
      lOut.setEimException(lEx);
    }

    return lOut;
  }

  /**
   * Gets an instance of the proper EimiSeriesPolicyFilter subclass
   * for the AS/400 response parm passed in
   *
   * @param as400            AS400 object
   * @param dmnCtx           The domain context object
   * @param pcmlDoc          ProgramCallDocument object containing the format policy filter API results
   * @param sVarName         String representing the ProgramCallDocument variable name containing fields for the current policy filter
   * @param index            Array Index for the element of the current policy filter in the current ProgramCallDocument
   * @param userIdentityType Type of the user identity the filter was formatted for
   *
   * @return EimPolicyFilter
   *
   * @see com.ibm.eim.apis.EimCertificatePolicyFilter
   *
   * @exception PcmlException
   */
  static EimiSeriesPolicyFilter extractFormattedFilterValue(AS400 as400, EimiSeriesDomainContext dmnCtx,
                                                   ProgramCallDocument pcmlDoc, String sVarName,
                                                   int index, int userIdentityType)
    throws PcmlException
  {
    EimiSeriesPolicyFilter pm = null;       // return object
    String sField = PARSE_unknown;          // what field are we working on?
    String sFilterValue = PARSE_unknown;    // filter attribute

    try
    {
      int [] aIdx = new int[2];
      aIdx[0] = index;
      aIdx[1] = 0;

      // sField lets the finally trace report the field that was being read when a failure
      // occurred.
      sField = PARSE_filterValue;
      sFilterValue = (String)pcmlDoc.getValue(sVarName + FMTFILTER_filterValue, aIdx);

      // The filter class comes from the identity type passed in, not from the record. Only a
      // filter value is read per record, so no type or registry name is set here.
      switch (userIdentityType)
      {
        // certificate based user identities
        case 0:
        case 1:
        case 2:
        {
          pm = new EimiSeriesCertificatePolicyFilter(as400, dmnCtx);
          break;
        }

        default:
        {
          // other types use the generic policy filter
          pm = new EimiSeriesPolicyFilter(as400, dmnCtx);
           break;
        }
      }

	  pm.setFilterValue(sFilterValue);
    }
    finally
    {
      if (EimTrace.isEnabled(2))
      {
        EimTrace.log(2, m_traceComp, "extractPolicyFilter - exception parsing attribute " + sField);
        EimTrace.log(2, m_traceComp, "     filterValue = " + sFilterValue);
      }
    } // end finally

    return pm;
  }
  
  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2001, 2005";
  }
}
