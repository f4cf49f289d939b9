/*
 * Wraps one EIM registry as a UI data bean. load() copies the registry's name, description,
 * domain, type and case sensitivity into string fields that panel bindings read and write, and
 * save() writes back only a changed description. Every getter calls load() first, and a loaded
 * flag makes that copy happen once, so values set after the first read survive until save().
 * Setters reject blank input with IllegalUserDataException, and a registry type must be either a
 * localized friendly name or a string EimRegistryType accepts. Static helpers turn raw type
 * strings into friendly names, and a factory picks a subclass from the registry kind.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

/**
 * This class implements the DataBean interface used for working with the
 * registry data
 */
public class EimRegistryDataBean implements DataBean
{

    /**
     * Set by the first load() and never cleared, so later load() calls, including those made by
     * every getter, return at once and keep any values the setters stored.
     */
    protected boolean         m_beanLoaded = false;
    protected EimDomainContext     m_dmnCtx = null;
    protected UserTaskManager      m_utm = null;
    protected EimRegistry          m_reg = null;
    protected EimServices      m_eims = null;
    protected String           m_sDomain;
    protected String           m_sRegistry;
    protected String           m_sRegistryType;
    protected String           m_sRegistryKindAndType;
    protected String           m_sRegistryCase;
    protected String           m_sDescription;
    protected String           m_sDescOrg;
    /**
     * These names start empty and are left for subclasses to fill in through
     * setPanelElementNames().
     */
    protected String              PANEL_NAME = "";
    protected String              REGISTRY_NAME = "";
    protected String              REGISTRY_TYPE_NAME = "";
    protected String              REGISTRY_DESCRIPTION_NAME = "";
    protected String              REGISTRY_CASE_NAME = "";
    protected String              m_traceComp = "EimRegistryDataBean";

    /**
     * The friendly names are read from the resource bundle once, when the class initializes. They
     * serve both as display text for raw type strings and as accepted input in isFriendlyOid(), so
     * the two uses always share the same localized text.
     */
    protected static String OS400_FRIENDLY =
                                          EimGuiRes.getString("eim.str.OS400");
    protected static String KRB_EXACT_FRIENDLY =
                                          EimGuiRes.getString("eim.str.KerberosCaseExact");
    protected static String KRB_INEXACT_FRIENDLY =
                                          EimGuiRes.getString("eim.str.KerberosCaseIgnore");
    protected static String AIX_FRIENDLY =
                                          EimGuiRes.getString("eim.str.AIX");
    protected static String RACF_FRIENDLY =
                                          EimGuiRes.getString("eim.str.RACF");
    protected static String NDS_FRIENDLY =
                                          EimGuiRes.getString("eim.str.NDS");
    protected static String LDAP_FRIENDLY =
                                          EimGuiRes.getString("eim.str.LDAP");
    protected static String ACCESS_MGR_FRIENDLY =
                                     EimGuiRes.getString("eim.str.TivoliAccessMgr");
    protected static String WIN_LOCAL_WS_FRIENDLY =
                                          EimGuiRes.getString("eim.str.WindowsLclWs");
    protected static String X509_FRIENDLY =
                                          EimGuiRes.getString("eim.str.X509");
    protected static String LINUX_FRIENDLY =
                                          EimGuiRes.getString("eim.str.Linux");
    protected static String DOMINO_LONG_FRIENDLY =
                                          EimGuiRes.getString("eim.str.DominoLongName");
    protected static String DOMINO_SHORT_FRIENDLY =
                                          EimGuiRes.getString("eim.str.DominoShortName");
    protected static String LDAP_SHORT_FRIENDLY =
                                          EimGuiRes.getString("eim.str.LDAPShortName");
    protected static String OTHER_FRIENDLY =
                                          EimGuiRes.getString("eim.str.Other");
    protected static String OTHER_EXACT_FRIENDLY =
                                          EimGuiRes.getString("eim.str.OtherCaseExact");
    protected static String GROUP_INEXACT_FRIENDLY =
                                          EimGuiRes.getString("eim.str.Group");
    protected static String GROUP_EXACT_FRIENDLY =
                                          EimGuiRes.getString("eim.str.GroupCaseExact");
    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2001, 2005";
    }

    /**
    * Constructor.
    *
    * @param  reg  The registry object to manage.
    * @param  eims  The EIM services.
    */
    public EimRegistryDataBean(EimRegistry reg, EimServices eims)
    {
        EimTrace.log(1, m_traceComp,
                     "constructor() - Building new registry object - " + reg);

        m_reg   = reg;
        // The domain context is taken from the registry here, so load() can later read the domain
        // name without another lookup.
        m_dmnCtx = m_reg.getDomainContext();
        m_eims   = eims;

        // Hook for subclasses to set the panel element name fields. Because it is called from this
        // constructor, an override runs before the subclass's own field initializers.
        setPanelElementNames();
    }

    /**
    * Provides the domain name for field binding.
    */
    public void setDomain(String inDomain)
    {
        // isValidString() also treats whitespace-only text as missing, so "  " raises the same
        // required-name error as null.
        if(!isValidString(inDomain))
        {
            throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.DmnNameRqd"));
        }

        m_sDomain = inDomain;
    }

    /**
    * Obtains the domain name from the field binding.
    */
    public String getDomain(  )
    {
        // If a setter ran before any getter, this first load() replaces that value with the
        // registry's own, since the loaded flag is still false.
        load(  );
        return m_sDomain;
    }

    /**
    * Provides the registry name for field binding.
    */
    public void setRegistry(String inRegistry)
    {
        if(!isValidString(inRegistry))
        {
            throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RegistryRqd"));
        }
        m_sRegistry = inRegistry;
    }

    /**
    * Obtains the registry name from the field binding.
    */
    public String getRegistry(  )
    {
        load(  );
        return m_sRegistry;
    }

    /**
    * Obtains the registry type from the field binding.
    */
    public String getRegistryType(  )
    {
        load(  );
        return m_sRegistryType;
    }

    /**
    * Provides the registry type for field binding.
    */
    public void setRegistryType(String inRegistryType)
    {
        if(!isValidString(inRegistryType))
        {
            throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RegistryTypeRqd"));
        }
        // The blank check above must come first: isFriendlyOid() calls equals on the argument and
        // so needs a non-null string.
        if(!isValidRegOid(inRegistryType))
        {
            throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.BadRegOIDFormat"));
        }
        m_sRegistryType = inRegistryType;
    }

    /**
    * Obtains the registry case from the field binding.
    */
    public String getRegistryCase(  )
    {
        load(  );
        return m_sRegistryCase;
    }

    /**
    * Provides the registry case for field binding.
    */
    public void setRegistryCase(String inRegistryCase)
    {
        // The case and kind-and-type setters store their input without validation, and save()
        // never writes these fields back to the registry.
        m_sRegistryCase = inRegistryCase;
    }

    /**
    * Obtains the registry kind and type from the field binding.
    */
    public String getRegistryKindAndType(  )
    {
        load(  );
        return m_sRegistryKindAndType;
    }

    /**
    * Provides the registry kind and type for field binding.
    */
    public void setRegistryKindAndType(String inRegistryKindAndType)
    {
        m_sRegistryKindAndType = inRegistryKindAndType;
    }

    protected void setPanelElementNames()
    {
    }

    /**
    * Obtains the Description information from the field binding.
    */
    public String getDescription(  )
    {
        load(  );
        return m_sDescription;
    }

    /**
    * Provides the description for field binding.
    */
    public void setDescription(String inDescription)
    {
        m_sDescription = inDescription;
    }

    /**
    * Provides this DataBean's capabilities.
    *
    * @return null since no special capabilities are required
    */
    public Capabilities getCapabilities(  )
    {
        return null;
    }

    /**
    * Verify if field data is acceptable. Throws an
    * IllegalUserDataException if data is invalid. Dummy
    * method since no data validation is required.
    */
    public void verifyChanges(  )
    {
    }

    /**
    * Save changed fields to the registry
    */
    @Override
    public void save(  )
    {
        //
        // Update only if necessary
        //
        if(!isRegistryUpdateRequired())
        {
            // With nothing changed, change() is skipped and the panel list is not refreshed.
            return;
        }

        try
        {
            // isRegistryUpdateRequired() has already copied the new description onto m_reg, so
            // change() commits it. The UI panel list is refreshed only after a successful commit.
            m_reg.change();
            m_eims.refreshUIPanelList();
        }
        catch(Exception e)
        {
            String txt = EimGuiRes.getString("eim.msg.UpdRegistryError");
            // The exception's message, when present, is appended to the localized error text after
            // two spaces.
            if(e.getMessage() != null)
  txt += "  "+e.getMessage();

            // Failures are shown to the user in a message dialog instead of being rethrown, so the
            // caller of save() never sees the exception.
            TaskMessage tmsg = new TaskMessage(m_utm, txt,
                                               EimGuiRes.getString("eim.str.CfgErrorTitle"),
                                               1,
                                               null, null);
            tmsg.invoke();
        }
    }

    /**
    * Load fields from the registry
    */
    @Override
    public void load(  )
    {
        if(m_beanLoaded)
        {
            return;
        }

        EimTrace.log(1, m_traceComp,
                     "load() - Loading new registry object - " + m_reg.getName());

        m_sRegistry = m_reg.getName();
        m_sDescription = m_reg.getDescription();
        m_sDomain = m_dmnCtx.getDomainName();
        // The raw type string from the registry becomes a friendly name when
        // registryTypeToString() knows it, and otherwise stays as it is.
        m_sRegistryType = registryTypeToString(m_reg.getType().toString());
        // This must follow the line above, because registryKindAndTypeToString() starts from
        // m_sRegistryType.
        m_sRegistryKindAndType = registryKindAndTypeToString();
        // Case sensitivity is kept as localized Yes/No text, not as a boolean.
        if(m_reg.isCaseSensitive())
               m_sRegistryCase = EimGuiRes.getString("eim.str.Yes");
        else
               m_sRegistryCase = EimGuiRes.getString("eim.str.No");

        // The loaded description is kept as a baseline, and isRegistryUpdateRequired() compares
        // against it to find edits. save() depends on load() having run, so this baseline is set.
        m_sDescOrg = m_sDescription;
        m_beanLoaded = true;
    }

    public EimRegistry getEimRegistry()
    {
      return m_reg;
    }

    /**
    * @return  The EIM registry kind.
    */
    public int getRegistryKind()
    {
      return m_reg.getKind();
    }

    /**
    * @return  The EIM services.
    */
    public EimServices getEimServices()
    {
      return m_eims;
    }

    /**
    * Format the registry kind and type.
    */
    public String registryKindAndTypeToString()
    {
      String reg = null;
      String type = m_sRegistryType;

      // For this raw type the label uses KRB_INEXACT_FRIENDLY, although registryTypeToString()
      // maps the same string to KRB_EXACT_FRIENDLY.
      if(m_reg.getType().toString().equals("1.3.18.0.2.33.3-caseExact"))
        type = KRB_INEXACT_FRIENDLY;

      // Kind 2 wraps the type in the ApplRegistryKindType message, and kind 3 shows the bare type.
      // Every other kind, including 1, gets the SysRegistryKindType message.
      if(m_reg.getKind() == 2)
        reg = EimGuiRes.format("eim.str.ApplRegistryKindType", new Object[]{type});
      else if (m_reg.getKind() == 3)
        reg = type;
      else
                reg = EimGuiRes.format("eim.str.SysRegistryKindType", new Object[]{type});

      return reg;
    }

    /**
    * Obtain a UserTaskManager for this DataBean.
    *
    * @return null since no special UTM is required
    */
    public UserTaskManager getPropertyPage(  )
    {
        return null;
    }

    /**
    * Returns true if the string passed in is valid, otherwise false is
    * returned.
    */
    protected boolean isValidString( String str )
    {
        // trim() means a string of only spaces or tabs has length 0 and is rejected.
        if( str != null && str.trim().length() > 0 )
            return true;
        else
            return false;
    }

    /**
     * Checks the data fields of the registry for changes
     */
    protected boolean isRegistryUpdateRequired( )
    {
        boolean bChanged = false;
        // Only the description is checked. When it differs, it is written to m_reg here as a side
        // effect, so calling this method already stages the change.
        if( !m_sDescOrg.equals( m_sDescription )) {
            m_reg.setDescription(m_sDescription);
            bChanged = true;
        }
        return bChanged;
    }

   /**
    * Checks the OID format.
    */
   public static boolean isValidRegOid( String str_oid )
   {
     EimRegistryType eim_type = new EimRegistryType();

     // A localized friendly name is accepted as-is without parsing, so a user can type, for
     // example, the X509 display name instead of a raw type string.
     if(isFriendlyOid(str_oid))
 return true;

     try
     {
       // Any other string is valid only if EimRegistryType.set() accepts it. Any exception it
       // throws is turned into false, not passed on.
       eim_type.set(str_oid);
       return true;
     }
     catch(Exception e)
     {
 return false;
     }
   }

   /**
    * Checks for "friendly" OIDs
    */
   public static boolean isFriendlyOid( String str_oid )
   {
      // Checks the argument against each of the eighteen friendly names with case-sensitive
      // equals. A null argument throws here, which is why callers check for blanks first.
      if( str_oid.equals(OS400_FRIENDLY) )
      return true;
 else if( str_oid.equals(KRB_EXACT_FRIENDLY) )
            return true;
 else if( str_oid.equals(KRB_INEXACT_FRIENDLY) )
            return true;
 else if( str_oid.equals(WIN_LOCAL_WS_FRIENDLY) )
      return true;
 else if( str_oid.equals(X509_FRIENDLY) )
      return true;
 else if( str_oid.equals(AIX_FRIENDLY) )
      return true;
 else if( str_oid.equals(DOMINO_LONG_FRIENDLY) )
      return true;
 else if( str_oid.equals(DOMINO_SHORT_FRIENDLY) )
      return true;
 else if( str_oid.equals(RACF_FRIENDLY) )
      return true;
 else if( str_oid.equals(NDS_FRIENDLY) )
      return true;
 else if( str_oid.equals(LDAP_FRIENDLY) )
      return true;
 else if( str_oid.equals(LDAP_SHORT_FRIENDLY) )
      return true;
 else if( str_oid.equals(ACCESS_MGR_FRIENDLY) )
      return true;
       else if (str_oid.equals(LINUX_FRIENDLY))
            return true;
 else if( str_oid.equals(OTHER_FRIENDLY) )
      return true;
    else if( str_oid.equals(OTHER_EXACT_FRIENDLY) )
      return true;
    else if( str_oid.equals(GROUP_INEXACT_FRIENDLY) )
      return true;
 else if( str_oid.equals(GROUP_EXACT_FRIENDLY) )
      return true;

        return false;
    }

   /**
    * Format the registry type.
    */
   public static String registryTypeToString( String type )
   {
            // Maps each known raw type string to its friendly name, for example
            // "1.3.18.0.2.33.10-caseIgnore" returns X509_FRIENDLY. The whole string is compared,
            // including its case suffix.
            if(type.equals("1.3.18.0.2.33.2-caseIgnore"))
  return OS400_FRIENDLY;
            else if (type.equals("1.3.18.0.2.33.3-caseExact"))
                    return KRB_EXACT_FRIENDLY;
            else if (type.equals("1.3.18.0.2.33.4-caseIgnore"))
                    return KRB_INEXACT_FRIENDLY;
            else if (type.equals("1.3.18.0.2.33.5-caseExact"))
                    return AIX_FRIENDLY;
            else if (type.equals("1.3.18.0.2.33.1-caseIgnore"))
                    return RACF_FRIENDLY;
            else if (type.equals("1.3.18.0.2.33.6-caseIgnore"))
                    return NDS_FRIENDLY;
            else if (type.equals("1.3.18.0.2.33.7-caseIgnore"))
                    return LDAP_FRIENDLY;
            else if (type.equals("1.3.18.0.2.33.8-caseIgnore"))
                    return ACCESS_MGR_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.9-caseIgnore"))
  return WIN_LOCAL_WS_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.10-caseIgnore"))
  return X509_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.11-caseIgnore"))
  return LINUX_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.12-caseIgnore"))
  return DOMINO_LONG_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.13-caseIgnore"))
  return DOMINO_SHORT_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.14-caseIgnore"))
  return LDAP_SHORT_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.15-caseIgnore"))
  return OTHER_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.16-caseExact"))
  return OTHER_EXACT_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.17-caseIgnore"))
  return GROUP_INEXACT_FRIENDLY;
      else if(type.equals("1.3.18.0.2.33.18-caseExact"))
  return GROUP_EXACT_FRIENDLY;

   // An unknown type string is returned unchanged, so callers always get displayable text and
   // never null for non-null input.
   return type;
   }

    /**
    * Create object via factory method
    */
    public static EimRegistryDataBean newEimRegistryDataBean(
                        EimRegistry reg, EimServices eims)
    {
        EimRegistryDataBean regDB = null;

        // Kind 1 builds a system bean, kind 2 an application bean and kind 3 a group bean. Any
        // other kind matches no case and leaves regDB null.
        switch( reg.getKind() )
        {
            case 1:
                regDB = new EimSystemRegistryDataBean(reg, eims);
                break;

            case 2:
                regDB = new EimApplicationRegistryDataBean(reg, eims);
                break;

            case 3:
                regDB = new EimGroupRegistryDataBean(reg, eims);
                break;
        }
        // The caller receives null for an unrecognized kind and must check for it before use.
        return regDB;
    }
}
