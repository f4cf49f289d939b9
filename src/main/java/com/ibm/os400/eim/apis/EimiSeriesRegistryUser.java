package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Provides the iSeries implementation of the EimRegistryUser interface.
 *
 * <p>
 * EimiSeriesRegistryUser represents a user of an EIM registry: the target of
 * identifier or policy associations.  Besides its name it has a description and
 * additional information (the lookup information that mapping lookups can use to
 * choose among several target users).  Changes to the description and the
 * additional information are kept in this object until change() is called.
 *
 * <p>
 * A registry user that does not exist on the system yet (see setNewUserFlag) is
 * created by the system when an association that targets it is added; the
 * association then calls change() to send the pending changes.
 **/
public class EimiSeriesRegistryUser implements EimRegistryUser
{
  private static final String m_traceComp = "EimiSeriesRegistryUser";
  private static final String m_nullComp = "";

  private AS400 m_as400;
  private EimiSeriesDomainContext m_dmnCtx;

  private EimRegistry m_reg = null;
  private String m_regName = m_nullComp;
  private String m_userName = m_nullComp;
  private String m_description = m_nullComp;
  private boolean m_bNewUser = true;

  private Vector m_vAddInfo = new Vector();          // current additional information (Strings)
  private Vector m_vAddInfoAdded = new Vector();     // pending adds
  private Vector m_vAddInfoRemoved = new Vector();   // pending removes
  private boolean m_bDescChange = false;
  private EimException m_addInfoListExc = null;

  // EimRegistryUserAttr values
  private static final int EIM_REGISTRY_USER_DESC_ATTR = 0;
  private static final int EIM_REGISTRY_USER_ADDL_INFO_ATTR = 1;

  // EimChangeType values
  private static final int EIM_CHANGETYPE_CHG = 0;
  private static final int EIM_CHANGETYPE_ADD = 1;
  private static final int EIM_CHANGETYPE_RMV = 2;

  // Constants for the PCML document "qsyeimustb" used by the registry user calls.
  private static final String REGUSR_registryName_len      = "qsyeimustb.registryName.len";
  private static final String REGUSR_registryName_text     = "qsyeimustb.registryName.text";
  private static final String REGUSR_registryUserName_len  = "qsyeimustb.registryUserName.len";
  private static final String REGUSR_registryUserName_text = "qsyeimustb.registryUserName.text";
  private static final String REGUSR_EimRegistryUserAttr   = "qsyeimustb.EimRegistryUserAttr";
  private static final String REGUSR_attrValue_len         = "qsyeimustb.attrValue.len";
  private static final String REGUSR_attrValue_text        = "qsyeimustb.attrValue.text";
  private static final String REGUSR_EimChangeType         = "qsyeimustb.EimChangeType";

  // Constants used for extracting a registry user (which resides in a List).
  private static final String LSTREGUSR_userName           = ".registryUserList.userName";
  private static final String LSTREGUSR_desc               = ".registryUserList.desc";
  private static final String LSTREGUSR_addInfoCount       = ".registryUserList.addInfoST.listNum";
  private static final String LSTREGUSR_addInfo            = ".registryUserList.addInfo.value";

  // Attribute names used in trace output while parsing list entries.
  private static final String PARSE_unknown                = "UNKNOWN";
  private static final String PARSE_registryUserName       = "registryUserName";
  private static final String PARSE_description            = "description";
  private static final String PARSE_addInfoCount           = "addInfoCount";

  /**
   * Constructs an EimiSeriesRegistryUser object for a new registry user.
   *
   * @param   as400     The AS400 system object.
   * @param   context   The domain context object.
   **/
  public EimiSeriesRegistryUser (AS400 as400, EimiSeriesDomainContext context)
  {
    m_as400 = as400;
    m_dmnCtx = context;
  }

  /**
   * Sends the pending changes of the description and of the additional
   * information of this registry user to the system.
   *
   * @exception EimException If a change fails.  Changes still pending are dropped.
   **/
  public void change () throws EimException
  {
    ProgramCallDocument doc = null;
    String warningMsg = null;
    String pcmlDoc = "qsyeimustb";
    String operation = "eimChangeRegistryUser";

    EimTrace.log(1, m_traceComp, "change -- registry = " + m_regName + ", user = " + m_userName);

    try {
      if (!hasPendingChanges())
      {
        EimTrace.log(1, m_traceComp, "change -- nothing to change");
        return;
      }

      EimiSeriesText eText = new EimiSeriesText(m_as400);

      doc = new ProgramCallDocument(m_as400, "com.ibm.os400.eim.apis.eimChangeRegistryUser");
      doc.setValue(pcmlDoc + ".eimHandle.handle", m_dmnCtx.getCurrentHandle());

      while (hasPendingChanges())
      {
        int attrName;
        int changeType;
        String attrVal;

        doc.setIntValue(REGUSR_registryName_len, eText.lengthOf(m_regName));
        doc.setStringValue(REGUSR_registryName_text, m_regName, 0);
        doc.setIntValue(REGUSR_registryUserName_len, eText.lengthOf(m_userName));
        doc.setStringValue(REGUSR_registryUserName_text, m_userName, 0);

        if (m_bDescChange)
        {
          m_bDescChange = false;
          attrName = EIM_REGISTRY_USER_DESC_ATTR;
          changeType = EIM_CHANGETYPE_CHG;
          attrVal = m_description;
          EimTrace.log(1, m_nullComp, "   new description = " + attrVal);
        }
        else if (m_vAddInfoRemoved.size() > 0)
        {
          attrName = EIM_REGISTRY_USER_ADDL_INFO_ATTR;
          changeType = EIM_CHANGETYPE_RMV;
          attrVal = (String) m_vAddInfoRemoved.remove(0);
          EimTrace.log(1, m_nullComp, "   remove additional info = " + attrVal);
        }
        else
        {
          attrName = EIM_REGISTRY_USER_ADDL_INFO_ATTR;
          changeType = EIM_CHANGETYPE_ADD;
          attrVal = (String) m_vAddInfoAdded.remove(0);
          EimTrace.log(1, m_nullComp, "   add additional info = " + attrVal);
        }

        doc.setIntValue(REGUSR_EimRegistryUserAttr, attrName);
        doc.setIntValue(REGUSR_attrValue_len, eText.lengthOf(attrVal));
        doc.setStringValue(REGUSR_attrValue_text, attrVal, 0);
        doc.setIntValue(REGUSR_EimChangeType, changeType);

        EimiSeriesUtilityClass.checkForAs400Message(doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc));

        QsyeimustbRc jrc = new QsyeimustbRc(doc, pcmlDoc);
        if (jrc.isError())
        {
          jrc.log(2);
          throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, jrc);
        }

        // the first change went through: the user exists on the system, and a
        // later failure leaves the change partly done.
        m_bNewUser = false;
        warningMsg = EimiSeriesUtilityClass.format("msg.registryUserChangedWithErrors",
                                                   new Object[] {m_userName});
      }
    } catch (Exception e) {
      throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, e);
    } finally {
      clearPendingChanges();
    }

    EimTrace.log(1, m_traceComp, "change -- successful");
  }

  /**
   * Gets the registry user name.
   **/
  public String getRegistryUserName ()
  {
    return m_userName;
  }

  /**
   * Sets the registry user name.
   **/
  public void setRegistryUserName (String value)
  {
    m_userName = (value == null) ? m_nullComp : value;
  }

  /**
   * Gets the name of the registry of this user.
   **/
  public String getRegistryName ()
  {
    return m_regName;
  }

  /**
   * Sets the name of the registry of this user.
   **/
  public void setRegistryName (String value)
  {
    m_regName = (value == null) ? m_nullComp : value;
    m_reg = null;
  }

  /**
   * Sets the registry of this user.
   **/
  public void setRegistry (EimRegistry value)
  {
    m_reg = value;
    m_regName = (m_reg == null) ? m_nullComp : m_reg.getName();
  }

  /**
   * Sets whether this object represents a registry user that does not exist
   * on the system yet.
   **/
  public void setNewUserFlag (boolean value)
  {
    m_bNewUser = value;
  }

  /**
   * Returns whether this object represents a registry user that does not
   * exist on the system yet.
   **/
  public boolean isNewUser ()
  {
    return m_bNewUser;
  }

  /**
   * Returns the additional information of this registry user, including
   * the pending changes.  The iterator returns Strings.
   **/
  public EimIterator getAdditionalInfo ()
  {
    EimiSeriesIterator i = new EimiSeriesIterator((Vector) m_vAddInfo.clone());
    i.setEimException(m_addInfoListExc);
    return i;
  }

  /**
   * Adds additional information to this registry user.  The change is made
   * on the system when change() is called.  Information the user already has
   * is ignored.
   **/
  public void addAdditionalInfo (String value)
  {
    if (value == null || m_vAddInfo.contains(value))
      return;
    m_vAddInfo.addElement(value);
    if (!m_vAddInfoRemoved.remove(value))
      m_vAddInfoAdded.addElement(value);
  }

  /**
   * Removes additional information from this registry user.  The change is
   * made on the system when change() is called.
   *
   * @exception NoSuchElementException If the user does not have this information.
   **/
  public void removeAdditionalInfo (String value)
  {
    if (!m_vAddInfo.contains(value))
      throw new NoSuchElementException("Internal error - Specified 'additional information' string not found.");
    m_vAddInfo.removeElement(value);
    if (!m_vAddInfoAdded.remove(value))
      m_vAddInfoRemoved.addElement(value);
  }

  /**
   * Returns the description of this registry user.
   **/
  public String getDescription ()
  {
    return m_description;
  }

  /**
   * Sets the description of this registry user.  The change is made on the
   * system when change() is called.
   **/
  public void setDescription (String value)
  {
    if (value == null)
      value = m_nullComp;
    if (!value.equals(m_description))
    {
      m_description = value;
      m_bDescChange = true;
    }
  }

  private boolean hasPendingChanges ()
  {
    return m_bDescChange || m_vAddInfoAdded.size() > 0 || m_vAddInfoRemoved.size() > 0;
  }

  private void clearPendingChanges ()
  {
    m_bDescChange = false;
    m_vAddInfoAdded.removeAllElements();
    m_vAddInfoRemoved.removeAllElements();
  }

  /**
   * Gets the users of a registry whose names match a pattern.
   *
   * @param   as        The AS400 system object.
   * @param   context   The domain context object.
   * @param   registry  The registry of the users.
   * @param   pattern   The user name, or a pattern with '*'; null for all users.
   *
   * @return An iterator of EimiSeriesRegistryUser objects.
   *
   * @exception EimException If the users cannot be listed.
   **/
  static EimIterator getRegistryUsers (AS400 as, EimiSeriesDomainContext context,
                                       EimRegistry registry, String pattern)
     throws EimException
  {
    ProgramCallDocument doc = null;
    String warningMsg = null;
    String pcmlDoc = "qsyeimustb";

    // Defaults to Begin Operation for the List API.
    // However, if Get Next is needed, the operation will change.
    String operation = "eimListRegistryUsers";

    String regName = (registry == null) ? null : registry.getName();
    if (pattern == null)
      pattern = "*";

    EimTrace.log(1, m_traceComp, "getRegistryUsers -- registry = " + regName +
                                 ", user = " + pattern);

    Vector v = new Vector();
    EimException exc = null;
    String failedUser = PARSE_unknown;

    try {
      EimiSeriesText eText = new EimiSeriesText(as);

      doc = new ProgramCallDocument(as, "com.ibm.os400.eim.apis.eimListRegistryUsers");
      doc.setValue(pcmlDoc + ".eimHandle.handle", context.getCurrentHandle());

      // Names are passed null-terminated; a missing registry is passed as an empty string.
      String text = ((regName == null) ? "" : regName) + (char)0;
      doc.setIntValue(REGUSR_registryName_len, eText.lengthOf(text) + 1);
      doc.setStringValue(REGUSR_registryName_text, text, 0);

      text = pattern + (char)0;
      doc.setIntValue(REGUSR_registryUserName_len, eText.lengthOf(text) + 1);
      doc.setStringValue(REGUSR_registryUserName_text, text, 0);

      doc.setIntValue(pcmlDoc + ".recordsToReturn", 100);
      doc.setIntValue(pcmlDoc + ".listLen", 10000);

      EimiSeriesUtilityClass.checkForAs400Message(doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc));

      // Checks for list return code plus specific list errors.
      EimiSeriesUtilityClass.checkForEimRc(doc, pcmlDoc, operation, warningMsg);

      int totalRecords = doc.getIntValue(pcmlDoc + ".listInfo.totalRecords");
      int handle = doc.getIntValue(pcmlDoc + ".listInfo.handle");

      int cnt = 0;
      while (cnt < totalRecords)
      {
        int returned = doc.getIntValue(pcmlDoc + ".listInfo.recordsReturned");

        for (int i = 0; i < returned; i++, cnt++)
        {
          EimiSeriesRegistryUser user = new EimiSeriesRegistryUser(as, context);
          try {
            user.extractRegistryUser(doc, pcmlDoc, operation, i);
            user.setRegistry(registry);
            user.setNewUserFlag(false);
            v.addElement(user);
          } catch (Exception ex) {
            EimTrace.log(2, m_traceComp, "getRegistryUsers - currentRecord = " +
                                         cnt + " of " + totalRecords);
            EimTrace.log(2, m_traceComp, "getRegistryUsers - Exception parsing registry user", ex);
            if (exc == null) {
              exc = EimiSeriesUtilityClass.makeEimException(warningMsg, operation, ex);
              failedUser = user.getRegistryUserName();
            }
          }
        }

        if (cnt < totalRecords)
        {
          pcmlDoc = "Qgygtle";
          operation = "eimListRegistryUsers-QGYGTLE";

          doc.setIntValue(pcmlDoc + ".listHandle", handle);
          doc.setIntValue(pcmlDoc + ".recordsToReturn", 100);
          doc.setIntValue(pcmlDoc + ".listLen", 10000);
          doc.setIntValue(pcmlDoc + ".startingRecord", cnt + 1);

          EimiSeriesUtilityClass.checkForAs400Message(doc, pcmlDoc, warningMsg, doc.callProgram(pcmlDoc));
        }
      }

      String closeListProcedure = "Qgyclst";
      operation = "eimListRegistryUsers-QGYCLST";

      doc.setIntValue(closeListProcedure + ".listHandle", handle);
      // If it fails take a dump and continue.
      if (!doc.callProgram(closeListProcedure))
      {
        EimTrace.log(2, m_traceComp, "getRegistryUsers -- AS/400 exception calling Qgyclst");
        EimiSeriesUtilityClass.dumpAs400Messages(doc.getMessageList(closeListProcedure));
      }

    } catch (Exception e) {
      throw EimiSeriesUtilityClass.makeEimException(warningMsg, operation, e);
    }

    if ((exc != null) && (v.size() == 0))
      throw exc;

    EimiSeriesIterator it = new EimiSeriesIterator(v);

    if (exc != null) {
      warningMsg = EimiSeriesUtilityClass.format("msg.listError.registryUsers",
                                                 new Object[] {failedUser});
      exc.setMessage(warningMsg + "  " + exc.getMessage());
      it.setEimException(exc);
    }

    return it;
  }

  //
  // Extracts one registry user record from the list: the name, the description
  // and the additional information.
  //
  private void extractRegistryUser (ProgramCallDocument doc, String list,
                                    String operation, int record)
     throws PcmlException
  {
    int[] ii = {record, 0};
    String attr = PARSE_registryUserName;
    int addInfoCount = 0;

    try {
      m_userName = PARSE_unknown;
      m_userName = (String) doc.getValue(list + LSTREGUSR_userName, ii);

      attr = PARSE_description;
      m_description = (String) doc.getValue(list + LSTREGUSR_desc, ii);

      attr = PARSE_addInfoCount;
      addInfoCount = doc.getIntValue(list + LSTREGUSR_addInfoCount, ii);
    } catch (PcmlException e) {
      EimTrace.log(2, m_traceComp, "extractRegistryUser - Exception parsing attribute " + attr);
      EimTrace.log(2, m_nullComp, "   registryUserName = " + m_userName);
      throw e;
    }

    for (int i = 0; i < addInfoCount; i++)
    {
      try {
        ii[1] = i;
        m_vAddInfo.addElement((String) doc.getValue(list + LSTREGUSR_addInfo, ii));
      } catch (Exception e) {
        EimTrace.log(2, m_traceComp, "extractRegistryUser - Exception parsing additional information", e);
        EimTrace.log(2, m_nullComp, "   registryUserName = " + m_userName);
        EimTrace.log(2, m_nullComp, "   index = " + i + " of " + addInfoCount);
        if (m_addInfoListExc == null) {
          m_addInfoListExc = EimiSeriesUtilityClass.makeEimException(null, operation, e);
          String text = EimiSeriesUtilityClass.format("msg.listError.registryUsers",
                                                      new Object[] {m_userName});
          m_addInfoListExc.setMessage(text + "  " + m_addInfoListExc.getMessage());
        }
      }
    }
  }

  /**
   * Returns a string about this registry user.
   **/
  public String toString ()
  {
    return "User: " + m_userName + "  registry: " + m_regName;
  }

  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
