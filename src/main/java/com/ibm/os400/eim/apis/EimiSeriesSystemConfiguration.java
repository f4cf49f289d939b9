package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.apis.EimTrace;

public class EimiSeriesSystemConfiguration extends EimSystemConfiguration 
{
    private final static String m_traceComp = "EimiSeriesSystemConfiguration";

    //
    // fields
    //

    private AS400 as400 = null;

    private int m_vrm = v5r2m0;

    //
    // constants - Program call document field names.
    //

    // Release levels (VRM)
    private static final int v5r2m0 = 328192;
    private static final int v5r3m0 = 328448;

    // RTV_CFG
    private static final String RTV_CFG_ldapURLString =
        "qsyeimustb.EimConfig.ldapURLString"; 
    private static final String RTV_CFG_kerberosRegistryString =
        "qsyeimustb.EimConfig.kerberosRegistryString"; 
    private static final String RTV_CFG_localRegistryString =
        "qsyeimustb.EimConfig.localRegistryString"; 
    private static final String RTV_CFG_x509RegistryString = 
        "qsyeimustb.EimConfig.x509RegistryString"; 
    private static final String RTV_CFG_enable =
        "qsyeimustb.EimConfig.enable"; 

    // CHG_CFG
    private static final String CHG_enabled =
        "qsyeimustb.configInfo.enabled";
    private static final String CHG_offsetToLdapUrl =
        "qsyeimustb.configInfo.offsetToLdapUrl";
    private static final String CHG_lengthOfLdapUrl =
        "qsyeimustb.configInfo.lengthOfLdapUrl";
    private static final String CHG_ldapUrl =
        "qsyeimustb.configInfo.ldapUrl";
    private static final String CHG_offsetToLocalRegistry =
        "qsyeimustb.configInfo.offsetToLocalRegistry";
    private static final String CHG_lengthOfLocalRegistry =
        "qsyeimustb.configInfo.lengthOfLocalRegistry";
    private static final String CHG_localRegistry =
        "qsyeimustb.configInfo.localRegistry";
    private static final String CHG_offsetToKerberosRegistry =
        "qsyeimustb.configInfo.offsetToKerberosRegistry";
    private static final String CHG_lengthOfKerberosRegistry =
        "qsyeimustb.configInfo.lengthOfKerberosRegistry";
    private static final String CHG_kerberosRegistry =
        "qsyeimustb.configInfo.kerberosRegistry";
    private static final String CHG_offsetToX509Registry = 
        "qsyeimustb.configInfo.offsetToX509Registry";
    private static final String CHG_lengthOfX509Registry = 
        "qsyeimustb.configInfo.lengthOfX509Registry";
    private static final String CHG_x509Registry = 
        "qsyeimustb.configInfo.x509Registry";

    // (V5R2) 
    private static final String CHG_52CFG_ldapURL_len =
        "qsyeimustb.ldapURL.len";
    private static final String CHG_52CFG_ldapURL_text =
        "qsyeimustb.ldapURL.text";
    private static final String CHG_52CFG_kerberosRegistry_len =
        "qsyeimustb.kerberosRegistry.len";
    private static final String CHG_52CFG_kerberosRegistry_text =
        "qsyeimustb.kerberosRegistry.text";
    private static final String CHG_52CFG_localRegistry_len =
        "qsyeimustb.localRegistry.len";
    private static final String CHG_52CFG_localRegistry_text =
        "qsyeimustb.localRegistry.text";
    private static final String CHG_52CFG_enabled =
        "qsyeimustb.enabled";
    //
    // constructors
    //

    /**
        Constructs an EimiSeriesSystemConfiguration object.
        If possible, VRM is set.

        @param  as400   The AS/400 object to open system services.
    **/
    public EimiSeriesSystemConfiguration (AS400 as400)
    {
        this.as400 = as400; 

        //
        // Query the V/R/M of the server.
        //
        
        try 
        {
            m_vrm = this.as400.getVRM();
        }
        catch (Exception e) 
        {
            // Data will have been set as default values.
        }
    }
    
    //
    // methods - EimSystemConfiguration required extends
    //

    /**
        Retrieve the system configuration.
    **/
    public void retrieveConfiguration() throws EimException
    {
        String name = "qsyeimustb";
        String mbr = null;
        String apiName = "eimRetrieveConfiguration";
        String msg = null; 

        EimTrace.log(EimTrace.INFORMATION,
                     "EimiSeriesSystemConfiguration",
                     "retrieveConfiguration");

        try 
        {

        // parms to program call doc
        int                     temp_i = 0;

        //
        // Get configuration data.
        //

        // Get the program's program call docuement.
        ProgramCallDocument rtv_agrEntData = new ProgramCallDocument(
             as400, "com.ibm.os400.eim.apis.eimRetrieveConfiguration");
        
        // Run program.
        boolean rc = rtv_agrEntData.callProgram(name);
        EimiSeriesUtilityClass.checkForAs400Message(rtv_agrEntData,
                                                   name, mbr, rc);
        EimiSeriesUtilityClass.checkForEimRc(rtv_agrEntData,
                                            name, apiName, mbr); 
    
        ////// ldap url ////// 
        setLdapUrl((String)rtv_agrEntData.getValue
            (RTV_CFG_ldapURLString));
    
        ////// kerberos name ////// 
        setKerberosRegistry((String)rtv_agrEntData.getValue
            (RTV_CFG_kerberosRegistryString));
    
        ////// Local registry ////// 
        setLocalRegistry((String)rtv_agrEntData.getValue
            (RTV_CFG_localRegistryString));
        
        ////// V5R3 X509 registry //////
        if (isX509RegistrySupported()) {
            setX509Registry((String) rtv_agrEntData.getValue
                (RTV_CFG_x509RegistryString));
        }
        
        setEnabled(1 == rtv_agrEntData.getIntValue(RTV_CFG_enable)); 

        } catch (Exception e) {
            throw EimiSeriesUtilityClass.makeEimException(msg, apiName, e);
        }
    }

    /**
        Update the system configuration.
    **/
    public void changeConfiguration() throws EimException
    {
        // CHG api indicated by (vrm), or default above.
        if (m_vrm == v5r2m0) {
            changeV5R2Configuration();
            return;
        }
        String name = "qsyeimustb";
        String mbr = null;
        boolean rc = false;
        String apiName = "eimSetConfigurationExt";
        String msg = null;

        EimTrace.log(EimTrace.INFORMATION,
                     "EimiSeriesSystemConfiguration",
                     "changeConfiguration");

        try {

        EimiSeriesText eimSeriesText = new EimiSeriesText(as400);

        //
        // Set configuration data.
        //

        // Get the program's program call docuement.
        ProgramCallDocument chg_config00 = new ProgramCallDocument(
            as400, "com.ibm.os400.eim.apis.eimSetConfigurationExt00"); 

        // values used for program call docuement.
        int enabled = 0;
        int offsetToLdapUrl = 0; 
        int lengthOfLdapUrl = 0;
        String ldapUrl;
        int offsetToLocalRegistry = 0;
        int lengthOfLocalRegistry = 0;
        String localRegistry;
        int offsetToKerberosRegistry = 0;
        int lengthOfKerberosRegistry = 0;
        String kerberosRegistry;
        int offsetToX509Registry = 0;
        int lengthOfX509Registry = 0; 
        String x509Registry;  

        // offsets and lengths
        //
        // eim v5r3
        //   header = 48 + ldap(len) + localReg(len) + krb (len) + x509(len)

        // size of header
        offsetToLdapUrl = 48;

        ////// ldap url ////// 
        enabled = (m_isEnabled) ? 1 : 0;
        ldapUrl = getString(m_ldapUrl, m_ldapUrlModified) + '\0'; 
        lengthOfLdapUrl = eimSeriesText.lengthOf(ldapUrl) + 1;

        ////// Local registry ////// 
        // next offset is last offset + last len
        offsetToLocalRegistry = offsetToLdapUrl + lengthOfLdapUrl;
        localRegistry = getString(m_localRegistry,
                                  m_localRegistryModified) + '\0'; 
        lengthOfLocalRegistry = eimSeriesText.lengthOf(localRegistry) + 1;

        ////// kerberos registery ////// 
        // next offset is last offset + last len
        offsetToKerberosRegistry = offsetToLocalRegistry + lengthOfLocalRegistry;
        kerberosRegistry = getString(m_kerberosRegistry,
                                     m_kerberosRegistryModified) + '\0'; 
        lengthOfKerberosRegistry = eimSeriesText.lengthOf(kerberosRegistry) + 1;

        // next offset is last offset + last len
        offsetToX509Registry = offsetToKerberosRegistry + lengthOfKerberosRegistry;
        x509Registry = getString(m_x509Registry, m_x509RegistryModified) + '\0'; 
        lengthOfX509Registry = eimSeriesText.lengthOf(x509Registry) + 1; 

        int offsetToData = offsetToX509Registry + lengthOfX509Registry;
        ////// set data in program call document ////// 

        chg_config00.setIntValue(CHG_enabled, enabled);
        chg_config00.setIntValue(CHG_offsetToLdapUrl, offsetToLdapUrl); 
        chg_config00.setIntValue(CHG_lengthOfLdapUrl, lengthOfLdapUrl); 
        chg_config00.setStringValue(CHG_ldapUrl, ldapUrl, 0); 
        chg_config00.setIntValue(CHG_offsetToLocalRegistry,
            offsetToLocalRegistry); 
        chg_config00.setIntValue(CHG_lengthOfLocalRegistry,
            lengthOfLocalRegistry); 
        chg_config00.setStringValue(CHG_localRegistry, localRegistry, 0); 
        chg_config00.setIntValue(CHG_offsetToKerberosRegistry, 
            offsetToKerberosRegistry); 
        chg_config00.setIntValue(CHG_lengthOfKerberosRegistry,
            lengthOfKerberosRegistry); 
        chg_config00.setStringValue(CHG_kerberosRegistry, kerberosRegistry, 0); 
        chg_config00.setIntValue(CHG_offsetToX509Registry, offsetToX509Registry);
        chg_config00.setIntValue(CHG_lengthOfX509Registry, lengthOfX509Registry);
        chg_config00.setStringValue(CHG_x509Registry, x509Registry, 0);
    
        // Run program.
        rc = chg_config00.callProgram(name);
        EimiSeriesUtilityClass.checkForAs400Message(chg_config00,
                                                   name, mbr, rc);
        EimiSeriesUtilityClass.checkForEimRc(chg_config00,
                                            name, apiName, mbr); 
    
        } catch (Exception e) {
            throw EimiSeriesUtilityClass.makeEimException(msg, apiName, e);
        }
    }

    /**
        Given an actual field value and it's update status, returns
        the corresponding value to use for updating an API parameter.
    **/
    private String getString(String field, boolean modified)
    {
         // Return value used for updating an API parameter.
         String value = "";
         // Used when we want to clear out a field.
         String none = "*NONE";
    
         // If it hasn't been modified, don't update that parameter.
         if (!modified) {
             return value;
         }
         ////// Set the same value in the API. ////// 
         value = field;
         // If empty, clear out the field.
         if ((value == null) || (value.trim().length() == 0)) {
             value = none;
         }
         // otherwise:
         //   - an empty string passed to the API will not clear the field
         //   - '\0' (NUL) passed to API will not clear the field
    
         return value;
    }

    /**
     * V5R2 sets the enabled flag and three fields: ldapUrl,
     * kerberosRegistry, localRegistry.
     */
    private void changeV5R2Configuration() throws EimException {

        String name = "qsyeimustb";
        String mbr = null;
        boolean rc = false;
        String apiName = "eimSetConfiguration";
        String msg = null;

        EimTrace.log(EimTrace.INFORMATION,
                     "EimiSeriesSystemConfiguration",
                     "changeConfiguration");

        try {

        String none = "*NONE";
        String empty = "";

        //
        // Set configuration data.
        //

        EimiSeriesText eimSeriesText = new EimiSeriesText(as400);

        // Get the program's program call docuement.
        ProgramCallDocument chg_config = new ProgramCallDocument(
            as400, "com.ibm.os400.eim.apis.eimSetConfiguration");


        ////// set enable by method ////// 
        chg_config.setIntValue(CHG_52CFG_enabled, (m_isEnabled) ? 1 : 0);  

        ////// ldap url ////// 
        String str = getString(m_ldapUrl, m_ldapUrlModified) + '\0'; 
        int len = eimSeriesText.lengthOf(str) + 1;
        chg_config.setIntValue(CHG_52CFG_ldapURL_len, len);  
        chg_config.setStringValue(CHG_52CFG_ldapURL_text, str, 0); 

        ////// Local registry ////// 
	str = getString(m_localRegistry, m_localRegistryModified) + '\0'; 
        len = eimSeriesText.lengthOf(str) + 1;
        chg_config.setIntValue(CHG_52CFG_localRegistry_len, len); 
        chg_config.setStringValue(CHG_52CFG_localRegistry_text, str, 0);

        ////// kerberos registery ////// 
        str = getString(m_kerberosRegistry, 
            m_kerberosRegistryModified) + '\0'; 
        len = eimSeriesText.lengthOf(str) + 1;
        chg_config.setIntValue(CHG_52CFG_kerberosRegistry_len, len); 
        chg_config.setStringValue(CHG_52CFG_kerberosRegistry_text, str, 0); 

        // Run program.
        rc = chg_config.callProgram(name);
        EimiSeriesUtilityClass.checkForAs400Message(chg_config,
                                                   name, mbr, rc); 
        EimiSeriesUtilityClass.checkForEimRc(chg_config,
                                            name, apiName, mbr);

      
        } catch (Exception e) {
            throw EimiSeriesUtilityClass.makeEimException(msg, apiName, e); 
        }
    }

    //
    // Extended methods called by program class.
    //

    /** 
        Indicates whether this configuration supports X.509 registries. 

        @return True if X.509 is supported, false otherwise. 

        @see  #getX509Registry
        @see  #setX509Registry
      **/ 

    public boolean isX509RegistrySupported() {
        return m_vrm >= v5r3m0;
    }


    //
    // Copyright.  Returns a "Copyright" message.
    //
    /**
    Returns a copyright message.
    **/
    private static String getCopyright()
    {
        return "(C)Copyright Sample Corp. 2001, 2005"; 
    }
}
