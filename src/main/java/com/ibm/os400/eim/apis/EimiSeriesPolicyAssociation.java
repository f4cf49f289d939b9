package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimPolicyFilter;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;

/**
 * Provides the iSeries implementation of the EimPolicyAssociation interface.
 *
 * <p>
 * A policy association maps many source users to one target registry user:
 * <ul>
 * <li>type 6, certificate filter: the X.509 users of the source registry that
 *     match a certificate filter of that registry,
 * <li>type 7, default registry: all users of the source registry,
 * <li>type 8, default domain: all users of the domain.
 * </ul>
 * The status values tell whether the domain and the registries allow mapping
 * lookups and policy associations; they are read from the system and are not
 * changed by add() or remove().
 **/
public class EimiSeriesPolicyAssociation implements EimPolicyAssociation
{
  private static final String m_traceComp = "EimiSeriesPolicyAssociation";
  private static final String m_nullComp = "";

  private AS400 m_as400;
  private EimiSeriesDomainContext m_dmnCtx;

  private int m_type = 0;
  private EimRegistry m_srcReg = null;
  /**
   * May stay null; getSourceRegistryName() then falls back to the policy filter's source registry.
   */
  private String m_srcRegName = null;
  private EimRegistry m_tgtReg = null;
  /**
   * The target names start as "" and the setters map null to "", so these are never null.
   */
  private String m_tgtRegName = m_nullComp;
  private String m_tgtUserName = m_nullComp;
  private EimRegistryUser m_tgtRegUser = null;
  /**
   * Set after the first lookup in getTargetRegistryUser(), so the lookup or creation happens at
   * most once per object.
   */
  private boolean m_bRegUserRetrieved = false;
  private EimPolicyFilter m_filter = null;

  /**
   * Defaults until set from the system: policy associations are disabled and mapping lookups are
   * enabled.
   */
  private int m_dmnPlcyAssocStatus = POLICY_ASSOC_STATUS_DISABLED;
  private int m_srcMappingLookupStatus = POLICY_ASSOC_STATUS_ENABLED;
  private int m_tgtMappingLookupStatus = POLICY_ASSOC_STATUS_ENABLED;
  private int m_tgtPlcyAssocStatus = POLICY_ASSOC_STATUS_DISABLED;

  // Constants for the PCML document "qsyeimustb" used by the add and remove calls.
  private static final String PLCYASSOC_associationType             = "qsyeimustb.associationType";
  private static final String PLCYASSOC_sourceRegistryName_len      = "qsyeimustb.sourceRegistryName.len";
  private static final String PLCYASSOC_sourceRegistryName_text     = "qsyeimustb.sourceRegistryName.text";
  private static final String PLCYASSOC_filterValue_len             = "qsyeimustb.filterValue.len";
  private static final String PLCYASSOC_filterValue_text            = "qsyeimustb.filterValue.text";
  private static final String PLCYASSOC_targetRegistryName_len      = "qsyeimustb.targetRegistryName.len";
  private static final String PLCYASSOC_targetRegistryName_text     = "qsyeimustb.targetRegistryName.text";
  private static final String PLCYASSOC_targetRegistryUserName_len  = "qsyeimustb.targetRegistryUserName.len";
  private static final String PLCYASSOC_targetRegistryUserName_text = "qsyeimustb.targetRegistryUserName.text";

  /**
   * Constructs an EimiSeriesPolicyAssociation object.
   *
   * @param   as400     The AS400 system object.
   * @param   context   The domain context object.
   **/
  public EimiSeriesPolicyAssociation (AS400 as400, EimiSeriesDomainContext context)
  {
    m_as400 = as400;
    m_dmnCtx = context;
  }

  //
  // initialize the document for either an eimAddPolicyAssociation or
  // eimRemovePolicyAssociation call.  A value the type does not use
  // (the source registry of type 8, the filter of types 7 and 8) is
  // passed as an empty string.
  //
  private void initializeAddRmvPcmlDoc (ProgramCallDocument pcml)
      throws CharConversionException, PcmlException, UnsupportedEncodingException
  {
    EimiSeriesText converter = new EimiSeriesText(m_as400);

    String srcRegName = null;
    String filterValue = null;
    // Type 8 sends no source registry. Other types use getSourceRegistryName(), which may come
    // from the filter.
    if (m_type != TYPE_POLICY_ASSOC_DEFAULT_DOMAIN)
      srcRegName = getSourceRegistryName();
    // A filter value is sent only for type 6 with a filter set; otherwise it goes as an empty
    // string.
    if (m_type == TYPE_POLICY_ASSOC_CERT_FILTER && m_filter != null)
      filterValue = m_filter.getFilterValue();

    if (EimTrace.isEnabled(1))
    {
      EimTrace.log(1, m_nullComp, "   associationType = " + m_type);
      EimTrace.log(1, m_nullComp, "   sourceRegistryName = " + srcRegName);
      EimTrace.log(1, m_nullComp, "   filterValue = " + filterValue);
      EimTrace.log(1, m_nullComp, "   targetRegistryName = " + m_tgtRegName);
      EimTrace.log(1, m_nullComp, "   targetRegistryUserName = " + m_tgtUserName);
    }

    // The call uses the domain context's current handle, so it acts on that context's current
    // domain.
    pcml.setValue("qsyeimustb.eimHandle.handle", m_dmnCtx.getCurrentHandle());
    pcml.setIntValue(PLCYASSOC_associationType, m_type);
    setText(pcml, converter, PLCYASSOC_sourceRegistryName_len, PLCYASSOC_sourceRegistryName_text, srcRegName);
    setText(pcml, converter, PLCYASSOC_filterValue_len, PLCYASSOC_filterValue_text, filterValue);
    setText(pcml, converter, PLCYASSOC_targetRegistryName_len, PLCYASSOC_targetRegistryName_text, m_tgtRegName);
    setText(pcml, converter, PLCYASSOC_targetRegistryUserName_len, PLCYASSOC_targetRegistryUserName_text, m_tgtUserName);
  }

  // Sets a null-terminated string parameter; a missing value is passed as an empty string.
  private static void setText (ProgramCallDocument pcml, EimiSeriesText converter,
                               String lenElement, String textElement, String value)
      throws CharConversionException, PcmlException
  {
    // A null value is sent as just the terminator. The length parameter is the converted length of
    // the terminated text plus one.
    String text = ((value == null) ? m_nullComp : value) + '\0';
    pcml.setIntValue(lenElement, converter.lengthOf(text) + 1);
    pcml.setStringValue(textElement, text, 0);
  }

  /**
   * Adds the policy association defined by this object to the current domain,
   * then sends the pending changes of the target registry user, if one is set.
   **/
  public void add () throws EimException
  {
    String pgmlib = "qsyeimustb";
    String pcmlDocument = "com.ibm.os400.eim.apis.eimAddPolicyAssociation";
    String document_name = null;
    String apiName = "eimAddPolicyAssociation";

    EimTrace.log(1, m_traceComp, "add -- enter");

    try {
      ProgramCallDocument pcml = new ProgramCallDocument(m_as400, pcmlDocument);
      initializeAddRmvPcmlDoc(pcml);

      // A false return is checked first for system messages, then the EIM return code is checked.
      boolean rc = pcml.callProgram(pgmlib);

      // If the program call fails, get the message list from
      //   the program and throw an exception.
      EimiSeriesUtilityClass.checkForAs400Message(pcml, pgmlib, document_name, rc);

      // Throw an exception for a failure we haven't accounted for....
      EimiSeriesUtilityClass.checkForEimRc(pcml, pgmlib, apiName, document_name);

      // The system now has the target registry user; send its pending changes.
      if (m_tgtRegUser != null)
        m_tgtRegUser.change();

    } catch (Exception e) {
      // Every failure, including a failed change() of the target user, becomes an EimException. If
      // change() fails, the association has already been added.
      throw EimiSeriesUtilityClass.makeEimException(document_name, apiName, e);
    }

    EimTrace.log(1, m_traceComp, "add -- successful");
  }

  /**
   * Removes the policy association defined by this object from the current domain.
   **/
  public void remove () throws EimException
  {
    String pgmlib = "qsyeimustb";
    String pcmlDocument = "com.ibm.os400.eim.apis.eimRemovePolicyAssociation";
    String document_name = null;
    String apiName = "eimRemovePolicyAssociation";

    EimTrace.log(1, m_traceComp, "remove -- enter");

    try {
      ProgramCallDocument pcml = new ProgramCallDocument(m_as400, pcmlDocument);
      // The same parameters as add() are sent, so the association is identified by its type,
      // source, filter, target registry and target user.
      initializeAddRmvPcmlDoc(pcml);

      boolean rc = pcml.callProgram(pgmlib);

      EimiSeriesUtilityClass.checkForAs400Message(pcml, pgmlib, document_name, rc);
      EimiSeriesUtilityClass.checkForEimRc(pcml, pgmlib, apiName, document_name);

    } catch (Exception e) {
      throw EimiSeriesUtilityClass.makeEimException(document_name, apiName, e);
    }

    EimTrace.log(1, m_traceComp, "remove -- successful");
  }

  /**
   * Gets the type of this policy association: 6 (certificate filter),
   * 7 (default registry) or 8 (default domain).
   **/
  public int getType ()
  {
    return m_type;
  }

  /**
   * Sets the type of this policy association.
   **/
  public void setType (int type)
  {
    m_type = type;
  }

  /**
   * Sets the source registry of this policy association.
   **/
  public void setSourceRegistry (EimRegistry sourceRegistry)
  {
    m_srcReg = sourceRegistry;
    // A null registry clears the name, so getSourceRegistryName() falls back to the filter.
    m_srcRegName = (m_srcReg == null) ? null : m_srcReg.getName();
  }

  /**
   * Gets the source registry of this policy association, looking it up by
   * name the first time; null if there is none.
   **/
  public EimRegistry getSourceRegistry ()
  {
    String name = getSourceRegistryName();
    // The registry is looked up only for a non-empty name and then cached. A failed lookup leaves
    // null, so the next call tries again.
    if (m_srcReg == null && name != null && name.length() > 0)
      m_srcReg = retrieveEimRegistry(name);
    return m_srcReg;
  }

  /**
   * Sets the name of the source registry of this policy association.
   **/
  public void setSourceRegistryName (String registryName)
  {
    m_srcRegName = registryName;
    // The old registry object is dropped so that getSourceRegistry() looks up the new name.
    m_srcReg = null;
  }

  /**
   * Gets the name of the source registry of this policy association.  If none
   * was set, the source registry of the policy filter is returned.
   **/
  public String getSourceRegistryName ()
  {
    if (m_srcRegName == null && m_filter != null)
      return m_filter.getSourceRegistryName();
    return m_srcRegName;
  }

  /**
   * Sets the target registry of this policy association.
   **/
  public void setTargetRegistry (EimRegistry targetRegistry)
  {
    m_tgtReg = targetRegistry;
    // A null registry clears the name to "", keeping the name non-null.
    m_tgtRegName = (m_tgtReg == null) ? m_nullComp : m_tgtReg.getName();
  }

  /**
   * Gets the target registry of this policy association, looking it up by
   * name the first time; null if it cannot be found.
   **/
  public EimRegistry getTargetRegistry ()
  {
    // Nothing is looked up while the target registry name is empty.
    if (m_tgtReg == null && m_tgtRegName.length() > 0)
      m_tgtReg = retrieveEimRegistry(m_tgtRegName);
    return m_tgtReg;
  }

  /**
   * Sets the name of the target registry of this policy association.
   **/
  public void setTargetRegistryName (String registryName)
  {
    m_tgtRegName = (registryName == null) ? m_nullComp : registryName;
    m_tgtReg = null;
  }

  /**
   * Gets the name of the target registry of this policy association.
   **/
  public String getTargetRegistryName ()
  {
    return m_tgtRegName;
  }

  /**
   * Sets the name of the target registry user of this policy association.
   **/
  public void setTargetUserName (String userName)
  {
    m_tgtUserName = (userName == null) ? m_nullComp : userName;
  }

  /**
   * Gets the name of the target registry user of this policy association.
   **/
  public String getTargetUserName ()
  {
    return m_tgtUserName;
  }

  /**
   * Sets the target registry user of this policy association.  Its name
   * becomes the target user name.
   **/
  public void setTargetRegistryUser (EimRegistryUser targetRegistryUser)
  {
    m_tgtRegUser = targetRegistryUser;
    // A null user keeps the previous target user name.
    if (m_tgtRegUser != null)
      m_tgtUserName = m_tgtRegUser.getRegistryUserName();
  }

  /**
   * Gets the target registry user of this policy association.  If none was
   * set, it is looked up in the target registry, or a new one is made if the
   * registry has no such user yet.
   **/
  public EimRegistryUser getTargetRegistryUser ()
  {
    // After the first call, the same object is returned even if the target names change later.
    if (m_tgtRegUser == null && !m_bRegUserRetrieved)
    {
      m_tgtRegUser = retrieveRegistryUser();
      if (m_tgtRegUser == null)
      {
        EimRegistry reg = getTargetRegistry();
        // The new user exists only in this object until add() or updateTargetRegistryUser() sends
        // its changes.
        m_tgtRegUser = m_dmnCtx.getNewRegistryUser();
        if (reg != null)
          m_tgtRegUser.setRegistry(reg);
        else
          m_tgtRegUser.setRegistryName(m_tgtRegName);
        m_tgtRegUser.setRegistryUserName(m_tgtUserName);
      }
      m_bRegUserRetrieved = true;
    }
    return m_tgtRegUser;
  }

  /**
   * Sends the pending changes of the target registry user to the system.
   * Does nothing if no target registry user is set.
   **/
  public void updateTargetRegistryUser () throws EimException
  {
    if (m_tgtRegUser == null)
      return;
    m_tgtRegUser.change();
  }

  /**
   * Sets the policy filter of this policy association (type 6).
   **/
  public void setPolicyFilter (EimPolicyFilter filter)
  {
    m_filter = filter;
  }

  /**
   * Gets the policy filter of this policy association.
   **/
  public EimPolicyFilter getPolicyFilter ()
  {
    return m_filter;
  }

  /**
   * Sets whether the domain allows policy associations (0 disabled, 1 enabled).
   **/
  public void setDomainPolicyAssociationStatus (int status)
  {
    m_dmnPlcyAssocStatus = status;
  }

  /**
   * Returns whether the domain allows policy associations.
   **/
  public boolean isDomainPolicyAssociationEnabled ()
  {
    return m_dmnPlcyAssocStatus == POLICY_ASSOC_STATUS_ENABLED;
  }

  /**
   * Sets whether the source registry allows mapping lookups (0 disabled, 1 enabled).
   **/
  public void setSourceMappingLookupStatus (int status)
  {
    m_srcMappingLookupStatus = status;
  }

  /**
   * Returns whether the source registry allows mapping lookups.
   **/
  public boolean isSourceMappingLookupEnabled ()
  {
    return m_srcMappingLookupStatus == POLICY_ASSOC_STATUS_ENABLED;
  }

  /**
   * Sets whether the target registry allows mapping lookups (0 disabled, 1 enabled).
   **/
  public void setTargetMappingLookupStatus (int status)
  {
    m_tgtMappingLookupStatus = status;
  }

  /**
   * Returns whether the target registry allows mapping lookups.
   **/
  public boolean isTargetMappingLookupEnabled ()
  {
    return m_tgtMappingLookupStatus == POLICY_ASSOC_STATUS_ENABLED;
  }

  /**
   * Sets whether the target registry allows policy associations (0 disabled, 1 enabled).
   **/
  public void setTargetRegistryPolicyAssociationStatus (int status)
  {
    m_tgtPlcyAssocStatus = status;
  }

  /**
   * Returns whether the target registry allows policy associations.
   **/
  public boolean isTargetRegistryPolicyAssociationEnabled ()
  {
    return m_tgtPlcyAssocStatus == POLICY_ASSOC_STATUS_ENABLED;
  }

  /**
   * Looks up a registry of the domain by name; null if it is not found or
   * cannot be read.
   **/
  private EimRegistry retrieveEimRegistry (String regName)
  {
    try {
      // Only the first matching registry is used.
      EimIterator regs = m_dmnCtx.getRegistriesByName(regName, "*", 0);
      if (regs != null && regs.hasNext())
        return (EimRegistry) regs.next();
    } catch (EimException e) {
      EimTrace.log(4, m_traceComp, "retrieveEimRegistry - Exception: " + e.getMessage(), e);
    }
    return null;
  }

  /**
   * Looks up the target registry user; null if it is not found or cannot be read.
   **/
  private EimRegistryUser retrieveRegistryUser ()
  {
    EimRegistry reg = getTargetRegistry();
    if (reg == null)
      return null;
    try {
      // Only the first matching user is used.
      EimIterator users = m_dmnCtx.getRegistryUsers(reg, m_tgtUserName);
      if (users != null && users.hasNext())
        return (EimRegistryUser) users.next();
    } catch (EimException e) {
      EimTrace.log(4, m_traceComp, "retrieveRegistryUser - Exception: " + e.getMessage(), e);
    }
    return null;
  }

  /**
   * Compares this policy association with another one: by type, source
   * registry, filter value, target registry and target user.
   **/
  public int compareTo (Object otherObj)
  {
    EimPolicyAssociation other = (EimPolicyAssociation) otherObj;
    int compare;

    // For types 6 to 8 the difference is between -2 and 2.
    if ((compare = getType() - other.getType()) != 0)
      return compare;
    if ((compare = compareIgnoreCase(getSourceRegistryName(), other.getSourceRegistryName())) != 0)
      return compare;
    // A missing filter on either side compares as an empty filter value.
    String filter = (m_filter == null) ? null : m_filter.getFilterValue();
    String otherFilter = (other.getPolicyFilter() == null) ? null : other.getPolicyFilter().getFilterValue();
    if ((compare = compareIgnoreCase(filter, otherFilter)) != 0)
      return compare;
    if ((compare = compareIgnoreCase(getTargetRegistryName(), other.getTargetRegistryName())) != 0)
      return compare;
    return compareIgnoreCase(getTargetUserName(), other.getTargetUserName());
  }

  // null and "" sort first and are equal
  private static int compareIgnoreCase (String a, String b)
  {
    // Null counts as "", so null and empty compare equal. Case is ignored, so "Reg" equals "REG".
    if (a == null)
      a = m_nullComp;
    if (b == null)
      b = m_nullComp;
    return a.compareToIgnoreCase(b);
  }

  /**
   * Returns a string about this policy association.
   **/
  public String toString ()
  {
    // The source shown may be the filter's registry when no source registry name was set.
    return "Policy association type: " + m_type + "  source registry: " + getSourceRegistryName() +
           "  target registry: " + m_tgtRegName + "  target user: " + m_tgtUserName;
  }

  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
