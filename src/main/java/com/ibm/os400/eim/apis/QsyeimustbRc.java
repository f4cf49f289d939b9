/*
 * Reads the return-code structure of a program call document for the qsyeimustb program into Java
 * fields and, on failure, turns it into an EimException subclass with localized text. The
 * constructor reads the numeric rc first and fills the message, LDAP, SSL and substitution fields
 * only when rc is nonzero. toEimException, print and log then read those fields without changing
 * them. toEimException picks the class and text in a fixed order: EIM message, then Kerberos
 * message, then failing API name, then a generic unknown-error text. For an EIM message with no
 * LDAP error it defers to mapEimMsgToException, which switches on the catalog message id. The
 * chosen class name is then instantiated by reflection.
 */
package com.ibm.os400.eim.apis;

import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.as400.opnav.ldaputil.GldLdapUtilRes;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;

import java.io.PrintStream;

/**
 * Encapsulates the rc structure returned by the qsyeimustb API.
**/


//-------------------------------------------------------------------------
public class QsyeimustbRc
{


    // Member variables.

    int rc = 0;
    /**
     * String fields stay null when rc is 0. The constructor also sets them to null when the
     * document value has one character or fewer, so later code tests them only against null.
     */
    String failingApi = null;
    String kerbMessage = null;
    String eimMessage = null;
    /**
     * Catalog message id. toEimException consults it, through mapEimMsgToException, only when
     * eimMessage is set and ldapError is 0.
     */
    int    eimMessageId = 0;
    /**
     * LDAP result code. When eimMessage is set, a nonzero value overrides the catalog mapping and
     * selects the branch taken in toEimException.
     */
    int    ldapError = 0;
    /**
     * Numeric SSL error, shown in decimal in the handshake-failure text and in the unknown-error
     * text.
     */
    int    sslError = 0;
    /**
     * Free text that each consumer parses differently: the part after the last " : " for SSL
     * handshakes, the part before the last " - " for other LDAP errors, or a whole EIM URL for
     * read-only errors.
     */
    String substText = null;
    static final int THIS_IS_TEST_CODE = 999;


    // Exception types.

    private static final String EIMEXC_AMBIGUOUS_NAME    = "com.ibm.eim.apis.EimAmbiguousNameException";
    /**
     * Fully qualified names that toEimException loads with Class.forName and builds with a
     * no-argument constructor, so each must name an EimException subclass that has one. A name
     * that fails to load or cast falls back to a plain EimException.
     */
    private static final String EIMEXC_AUTHENTICATION    = "com.ibm.eim.apis.EimAuthenticationException";
    private static final String EIMEXC_AUTHORITY         = "com.ibm.eim.apis.EimAuthorityException";
    private static final String EIMEXC_BADSTATE          = "com.ibm.eim.apis.EimBadStateException";
    private static final String EIMEXC_COMMUNICATION     = "com.ibm.eim.apis.EimCommunicationException";
    private static final String EIMEXC_ILLEGAL_VALUE     = "com.ibm.eim.apis.EimIllegalValueException";
    private static final String EIMEXC_NOT_CONFIGURED    = "com.ibm.eim.apis.EimNotConfiguredException";
    private static final String EIMEXC_OBJECT_EXISTS     = "com.ibm.eim.apis.EimObjectExistsException";
    private static final String EIMEXC_OBJECT_NOT_FOUND  = "com.ibm.eim.apis.EimObjectNotFoundException";
    private static final String EIMEXC_READ_ONLY         = "com.ibm.eim.apis.EimReadOnlyException";
    private static final String EIMEXC_EXCEPTION         = "com.ibm.eim.apis.EimException";
    private static final String EIMEXC_NOT_SUPPORTED     = "com.ibm.eim.apis.EimNotSupportedException";


    // Trace info.

    private static final String m_traceComp = "QsyeimustbRc";
    /**
     * Component label given to every line written by log. m_traceComp is used only when loading an
     * exception class fails.
     */
    private static final String m_nullComp = "";


    //---------------------------------------------------------------------
    // PCML metadata keys.
    //---------------------------------------------------------------------


    private static final String QSYEIMUSTB = "qsyeimustb";

    /**
     * Suffixes appended to the program element name to form document paths. With the default name,
     * the rc path is qsyeimustb.qsyeimustb_rc.rc.
     */
    private static final String STUB_RC             = ".qsyeimustb_rc.rc";
    private static final String STUB_FAILING_API    = ".qsyeimustb_rc.failingAPI";
    private static final String STUB_KERB_MESSAGE   = ".qsyeimustb_rc.kerbMessage";
    private static final String STUB_EIM_MESSAGE    = ".qsyeimustb_rc.eimMessage";

    /**
     * These four paths point into the nested EimRC structure inside the rc structure.
     */
    private static final String EIMRC_MESSAGE_ID      = ".qsyeimustb_rc.EimRC.messageCatalogMessageID";
    private static final String EIMRC_LDAP_ERROR      = ".qsyeimustb_rc.EimRC.ldapError";
    private static final String EIMRC_SSL_ERROR       = ".qsyeimustb_rc.EimRC.sslError";
    private static final String EIMRC_SUBST_TEXT      = ".qsyeimustb_rc.EimRC.substitutionText";


    //---------------------------------------------------------------------
    // LDAP API return codes.
    //---------------------------------------------------------------------

    private static final int LDAP_REFERRAL                    =  10;
    /**
     * LDAP codes that get a dedicated branch in toEimException. Any other nonzero code falls to
     * the generic failing-API text, with the ldapRcToString translation appended.
     */
    private static final int LDAP_NO_SUCH_OBJECT              =  32;
    private static final int LDAP_INAPPROPRIATE_AUTH          =  48;
    private static final int LDAP_INVALID_CREDENTIALS         =  49;
    private static final int LDAP_SERVER_DOWN                 =  81;
    private static final int LDAP_SSL_INITIALIZE_FAILED       = 113;
    private static final int LDAP_SSL_HANDSHAKE_FAILED        = 116;

    /**
     * An object class violation is reported as an unsupported function rather than as an LDAP
     * failure.
     */
    private static final int LDAP_OBJECT_CLASS_VIOLATION      = 65;

    /**
     * SSL_ERROR_DELIM splits off the SSL reason after its last occurrence. LDAP_API_DELIM splits
     * off the API name before its last occurrence.
     */
    private static final String SSL_ERROR_DELIM = " : ";
    private static final String LDAP_API_DELIM = " - ";

    //---------------------------------------------------------------------
    // Constants.
    //---------------------------------------------------------------------


    // Message catalog return code values.

    public static final int EIMERR_ACCESS = 1;
    /**
     * Values compared against eimMessageId in mapEimMsgToException. Two of them, 60 and 61, have
     * no case there and take the default generic mapping.
     */
    public static final int EIMERR_ACCESS_TYPE_INVAL = 2;
    public static final int EIMERR_ACCESS_USERTYPE_INVAL = 3;
    public static final int EIMERR_ASSOC_TYPE_INVAL = 4;
    public static final int EIMERR_ATTR_INVAL = 5;
    public static final int EIMERR_ATTR_NOTSUPP = 6;
    public static final int EIMERR_AUTH_ERR = 7;
    public static final int EIMERR_CCSID_INVAL = 8;
    public static final int EIMERR_CHGTYPE_INVAL = 9;
    public static final int EIMERR_CONFIG_SIZE = 10;
    public static final int EIMERR_CONN = 11;
    public static final int EIMERR_CONN_NOTSUPP = 12;
    public static final int EIMERR_DATA_CONVERSION = 13;
    public static final int EIMERR_DOMAIN_EXISTS = 14;
    public static final int EIMERR_DOMAIN_NOTEMPTY = 15;
    public static final int EIMERR_EIMLIST_SIZE = 16;
    public static final int EIMERR_HANDLE_INVAL = 17;
    public static final int EIMERR_IDACTION_INVAL = 18;
    public static final int EIMERR_IDENTIFIER_EXISTS = 19;
    public static final int EIMERR_IDNAME_AMBIGUOUS = 20;
    public static final int EIMERR_CHAR_INVAL = 21;
    public static final int EIMERR_PROTECT_INVAL = 22;
    public static final int EIMERR_LDAP_ERR = 23;
    public static final int EIMERR_NODOMAIN = 24;
    public static final int EIMERR_NOIDENTIFIER = 25;
    public static final int EIMERR_NOLOCK = 26;
    public static final int EIMERR_NOMEM = 27;
    public static final int EIMERR_NOREG = 28;
    public static final int EIMERR_NOREGUSER = 29;
    public static final int EIMERR_NOTCONFIG = 30;
    public static final int EIMERR_NOT_CONN = 31;
    public static final int EIMERR_NOT_SECURE = 32;
    public static final int EIMERR_NO_SYSREG = 33;
    public static final int EIMERR_PARM_REQ = 34;
    public static final int EIMERR_PTR_INVAL = 35;
    public static final int EIMERR_READ_ONLY = 36;
    public static final int EIMERR_REGISTRY_EXISTS = 37;
    public static final int EIMERR_REGKIND_INVAL = 38;
    public static final int EIMERR_REGNAME_SIZE = 39;
    public static final int EIMERR_REG_NOTEMPTY = 40;
    public static final int EIMERR_SPACE = 41;
    public static final int EIMERR_SSL_REQ = 42;
    public static final int EIMERR_UNIQUE_SIZE = 43;
    public static final int EIMERR_UNKNOWN = 44;
    public static final int EIMERR_URL_NODN = 45;
    public static final int EIMERR_URL_NODOMAIN = 46;
    public static final int EIMERR_URL_NOHOST = 47;
    public static final int EIMERR_URL_NOPORT = 48;
    public static final int EIMERR_URL_NOTLDAP = 49;
    public static final int EIMERR_URL_READ_ONLY = 50;
    public static final int EIMERR_URL_SIZE = 51;
    public static final int EIMERR_IDNAME_TYPE_INVAL = 52;
    public static final int EIMERR_ATTRIB_SIZE = 53;
    public static final int EIMERR_CONN_INVAL = 54;
    public static final int EIMERR_REG_MUST_BE_NULL = 55;
    public static final int EIMERR_UNEXP_OBJ_VIOLATION = 56;
    public static final int EIMERR_RESERVE_INVAL = 57;
    public static final int EIMERR_CREDS_MUST_BE_NULL = 58;
    public static final int EIMERR_EIMERR_DOMAIN_UNUSABLE = 59;
    public static final int EIMERR_POLICY_FILTER_TYPE_INVAL = 60;
    public static final int EIMERR_NOPOLICYFILTER = 61;
    public static final int EIMERR_REGTYPE_INVAL = 62;
    public static final int EIMERR_USER_IDENTITY_TYPE_INVAL = 63;
    public static final int EIMERR_USER_IDENTITY_SIZE = 64;
    public static final int EIMERR_USER_IDENTITY_FORMAT_TYPE_INVAL = 65;
    public static final int EIMERR_INVALID_DN = 66;
    public static final int EIMERR_CERTIFICATE_INVAL = 67;
    public static final int EIMERR_CONFIG_FORMAT_INVAL = 68;
    public static final int EIMERR_TYPE_INVAL = 69
    	;
    public static final int EIMERR_FUNCTION_NOT_SUPPORTED = 70;
    public static final int EIMERR_LDAP_SCHEMA_NOT_FOUND = 71;

    /**
     * Platform-specific ids start at 5001, and all eleven of them have a case in
     * mapEimMsgToException.
     */
    public static final int EIMERR_OS400_BINDDN_SIZE = 5001;
    public static final int EIMERR_OS400_CONN_SYS_INVAL = 5002;
    public static final int EIMERR_OS400_KEYTAB_SIZE = 5003;
    public static final int EIMERR_OS400_PRINCIPAL_SIZE = 5004;
    public static final int EIMERR_OS400_PWD_SIZE = 5005;
    public static final int EIMERR_OS400_REALM_SIZE = 5006;
    public static final int EIMERR_OS400_NOTSET_CONFIG = 5007;
    public static final int EIMERR_OS400_NOTSET_MASTER = 5008;
    public static final int EIMERR_OS400_QSYEIM_NOT_ACTIVE = 5009;
    public static final int EIMERR_OS400_DATA_SIZE = 5010;
    public static final int EIMERR_OS400_USERPROFILE_INVALID = 5011;


    //---------------------------------------------------------------------
    // Constructors.
    //---------------------------------------------------------------------


     //-------------------------------------------------------------------------
     //
     // Creates an instance.  This is the main constructor which the
     // single-argument document constructor delegates to.
     //
     // @param pgmCallDoc  The ProgramCall document which contains the
     //                    qsyeimustb_rc within it.
     //
     // @param stubName    The name of the program element in the document.
     //
     //-------------------------------------------------------------------------


     public QsyeimustbRc(ProgramCallDocument pgmCallDoc,
                               String stubName) throws PcmlException
     {

         String key;

         // Each key is stubName plus a fixed suffix, so stubName must match the program element
         // name used in the document.
         key = stubName + STUB_RC;
         rc = pgmCallDoc.getIntValue(key);

         // On success nothing else is read. The other fields keep their initial null or 0, which
         // is what isOkay, print and log rely on.
         if(rc == 0) {
             return;  //----------------------------------------------------->
         }

         // Load up each field if something went wrong

         key = stubName + STUB_FAILING_API;
         failingApi = (String) pgmCallDoc.getValue(key);
         // A value of one character or less counts as absent, so the null checks in toEimException
         // decide which branch explains the error.
         if(failingApi.length() <= 1) { failingApi = null; }

         key = stubName + STUB_KERB_MESSAGE;
         kerbMessage = (String) pgmCallDoc.getValue(key);
         if(kerbMessage.length() <= 1) { kerbMessage = null; }

         key = stubName + STUB_EIM_MESSAGE;
         eimMessage = (String) pgmCallDoc.getValue(key);
         if(eimMessage.length() <= 1) { eimMessage = null; }


         // Numeric fields are stored as read. A 0 means not set, and print and log use that to
         // skip them.
         key = stubName + EIMRC_MESSAGE_ID;
         eimMessageId = pgmCallDoc.getIntValue(key);


         key = stubName + EIMRC_LDAP_ERROR;
         ldapError = pgmCallDoc.getIntValue(key);

         key = stubName + EIMRC_SSL_ERROR;
         sslError = pgmCallDoc.getIntValue(key);

         key = stubName + EIMRC_SUBST_TEXT;
         substText = (String) pgmCallDoc.getValue(key);
         if(substText.length() <= 1) { substText = null; }


         return;

    }


    // Creates an empty instance; the given code is ignored.
    public QsyeimustbRc(int rc) {
    }





     //-------------------------------------------------------------------------
     //
     // Creates an instance.
     //
     // @param pgmCallDoc  The ProgramCall document which contains the
     //                    qsyeimustb_rc within it.
     //
     //-------------------------------------------------------------------------


     public QsyeimustbRc(ProgramCallDocument pgmCallDoc)  throws PcmlException
     {
         // Delegates with the default element name, so every key resolves under qsyeimustb.
         this(pgmCallDoc, QSYEIMUSTB);
         return;
     }


    //---------------------------------------------------------------------
    // Public services.
    //---------------------------------------------------------------------


    //-------------------------------------------------------------------------
    //
    // isOkay returns true if the call succeeded; isError returns true if
    // something went wrong.
    //
    //-------------------------------------------------------------------------


    public boolean isOkay()
    {
        // Any nonzero rc, including a negative one, counts as an error.
        return (rc == 0);
    }


    public boolean isError()
    {
        // Always the negation of isOkay.
        return (rc != 0);
    }


    //-------------------------------------------------------------------------
    //
    // Use this method to map that data in this object to the data required by an
    // "apis" exception.
    //
    // @parm   prefix   Optional text that should be prepended, such as
    //                  an indent amount.  May be null.
    //
    // @param  api      The EIM Java method that caused the error.
    //
    //-------------------------------------------------------------------------


    public EimException toEimException(String prefix, String api) {
        // With no connection info, LDAP codes 32 and 10 cannot produce the bind-DN text and take
        // the generic LDAP branch instead.
        return this.toEimException(prefix, api, null);
    }


    /**
     * connInfo may be null. It is read only for LDAP codes 32 and 10, to name the bind DN that
     * could not be found.
     */
    public EimException toEimException(String prefix, String api, EimiSeriesConnectionInfo connInfo)
    {

        // Calling this on a successful result is a usage error, so callers should test isError
        // first.
        if(rc == 0)
        {
            throw new IllegalStateException("QsyeimustbRc: rc = 0");
        }

        String pre;
        // A non-null prefix gets two spaces appended before it goes in front of the message; for
        // example, prefix ">" yields ">  " followed by the text.
        if(prefix != null) {
            pre = prefix + "  ";
        } else {
            pre = "";
        }
        // Defaults that the branches below override. The failing-API and unknown-error branches
        // leave the generic class in place.
        String excClass = EIMEXC_EXCEPTION;
        ExceptionInfo info = null;
        String msg = null;

        String rcStr;
        // Negative codes are shown in hex, so -1 becomes 0xffffffff. Non-negative codes stay
        // decimal.
        if (rc >= 0) rcStr = Integer.toString(rc);
        else rcStr = "0x" + Integer.toHexString(rc);



        // eimMessage takes precedence over kerbMessage and failingApi. Within it, ldapError
        // decides whether the catalog id or the LDAP code explains the failure.
        if (eimMessage != null)
        {

            // The EIM message loading code assumes that the
            // each Eim message catalog message is mapped to a
            // message catalog message.

            if(ldapError == 0)
            {
                // The catalog mapping supplies both the class and the text. The prefix is applied
                // here rather than inside the mapper.
                info = mapEimMsgToException(api);
                msg = pre + info.text;
                excClass = info.excClass;
            }
            else if (ldapError == LDAP_SSL_INITIALIZE_FAILED)
            {
                // An SSL setup failure is reported as a communication problem with fixed text;
                // neither substText nor sslError is used.
                msg = pre + EimiSeriesUtilityClass.getString("msg.sslInitFailed");
                excClass = EIMEXC_COMMUNICATION;
            }

            else if (ldapError == LDAP_SSL_HANDSHAKE_FAILED)
            {
                Object[] obj;
                String sslTxt;
                // The SSL reason is the text after the last delimiter, so substitution text "x : y
                // : reason" gives "reason". With no delimiter or no text, a generic unknown-SSL
                // string is used instead.
                int ndx = (substText != null) ? substText.lastIndexOf(SSL_ERROR_DELIM) : -1;
                if (ndx >= 0)
                {
                    sslTxt = substText.substring(ndx + SSL_ERROR_DELIM.length());
                }
                else
                {
                    sslTxt = EimiSeriesUtilityClass.getString("msg.unknownSslError");
                }
                obj = new Object[] { Integer.toString(sslError), sslTxt };
                msg =  pre + EimiSeriesUtilityClass.format("msg.sslHandshakeFailed", obj);
                excClass = EIMEXC_COMMUNICATION;
            }

            else if (((ldapError==LDAP_NO_SUCH_OBJECT) || ((ldapError==LDAP_REFERRAL))) && (connInfo !=null))
            {
                // Reached only with connInfo present. Without it, codes 32 and 10 fall through to
                // the generic branch at the end of this chain.
                Object[] obj = new Object[] { connInfo.getBindDN(false) };
                msg = pre + EimiSeriesUtilityClass.format("msg.bindDnNotFound", obj);
                excClass = EIMEXC_AUTHENTICATION;
            }

            else if (ldapError == LDAP_INAPPROPRIATE_AUTH || ldapError == LDAP_INVALID_CREDENTIALS)
            {
                // For codes 48 and 49 the text is only the ldapRcToString translation, which is
                // non-empty for both.
                msg = pre + ldapRcToString(ldapError);
                excClass = EIMEXC_AUTHENTICATION;
            }
            else if (ldapError == LDAP_SERVER_DOWN)
            {
                // A down server also becomes a communication exception with fixed text.
                msg = pre + EimiSeriesUtilityClass.getString("msg.hostDown");
                excClass = EIMEXC_COMMUNICATION;
            }

            else if (ldapError == LDAP_OBJECT_CLASS_VIOLATION)
            {
                msg = pre + EimiSeriesUtilityClass.getString("msg.notSupported");
                excClass = EIMEXC_NOT_SUPPORTED;

            }

            else
            {
                String apiName;
                // The API name is everything before the last " - ", so "ldap_search - detail"
                // gives "ldap_search". Otherwise the literal "unknown" is used.
                int ndx = (substText != null) ? substText.lastIndexOf(LDAP_API_DELIM) : -1;
                if (ndx >= 0)
                {
                    apiName = substText.substring(0, ndx);
                }
                else
                {
                    apiName = "unknown";
                }
                Object[] obj = new Object[] { apiName, Integer.toString(ldapError) };
                msg = pre + EimiSeriesUtilityClass.format("msg.failingApi", obj);
                // The translated LDAP text follows two spaces. For codes that ldapRcToString does
                // not list it is empty, leaving only the trailing spaces.
                msg = msg + "  " + ldapRcToString(ldapError);
                excClass = EIMEXC_EXCEPTION;
            }

        }
        else if (kerbMessage != null)
        {
            // A Kerberos message is consulted only when no EIM message came back.
            Object[] obj = new Object[] { kerbMessage };
            msg = pre + EimiSeriesUtilityClass.format("msg.kerberosError", obj);
            excClass = EIMEXC_AUTHENTICATION;
        }
        else if (failingApi != null)
        {
            // excClass keeps its EimException default here. rcStr stands in for the code, so a
            // negative rc shows in hex.
            Object[] obj = new Object[] { failingApi, rcStr };
            msg = pre + EimiSeriesUtilityClass.format("msg.failingApi", obj);
        }
        else
        {
            // The last resort shows every raw value: rc, ldapError in hex, sslError in decimal,
            // and substText, which may be null here.
            Object[] obj = new Object[] { rcStr, "0x" + Integer.toHexString(ldapError),
                    Integer.toString(sslError), substText };
            msg = pre + EimiSeriesUtilityClass.format("msg.unknownError", obj);
        }


        EimException eimExc = null;
        try
        {
            // newInstance needs a public no-argument constructor. Any failure, including a
            // ClassCastException from a class outside the EimException hierarchy, lands in the
            // catch below.
            eimExc = (EimException) Class.forName(excClass).newInstance();
        }
        catch (Exception e)
        {
            // The failure is logged at level 4 under this class's trace component, and the message
            // is still delivered through a base EimException.
            EimTrace.log(4, m_traceComp,
                "error loading exception class " + excClass + ": " + e);
            eimExc = new EimException(); // safety net
        }

        // The message is set after construction because the class is chosen by name and built
        // without arguments.
        eimExc.setMessage(msg);





        return eimExc;


    }


    /**
     * Returns localized text for a handful of LDAP result codes. 0 and every unlisted code give an
     * empty string, and codes 7 and 48 share the same text.
     */
    final private static String ldapRcToString(int rc) {

        String str = "";

        switch (rc) {
            case 0:
                str = "";
                break;
            case 1:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.operationsError");
                break;
            case 2:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.protocolError");
                break;
            case 3:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.TimeLimitExceededException");
                break;
            case 4:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.SizeLimitExceededException");
                break;
            case 7:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.AuthenticationNotSupportedException");
                break;

            case 9:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.PartialResultException");
                break;

            case 10:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.ReferralException");
                break;

            case 16:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.NoSuchAttributeException");
                break;

            case 32:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.NameNotFoundException");
                break;

            case 34:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.invalidDnSyntax");
                break;

            case 48:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.AuthenticationNotSupportedException");
                break;

            case 49:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.AuthenticationException");
                break;

            case 50:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.NoPermissionException");
                break;

            case 53:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.unwillingToPerform");
                break;

            case 65:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.objectClassViolation");
                break;

            case 81:
                str = GldLdapUtilRes
                    .getString("gldldaputil.ldaperror.CommunicationException");
                break;

            default:
                str = "";
        }

        return str;

    }


    //-------------------------------------------------------------------------
    //
    // Prints the result of this operation to the console or the given stream.
    //
    //-------------------------------------------------------------------------


    public void print()
    {
        // Defaults to standard output.
        this.print(System.out);
    }


    public void print(PrintStream outStream)
    {

        String rcStr;
        // Uses the same rule as toEimException: a negative rc is shown in hex.
        if (rc >= 0) rcStr = Integer.toString(rc);
        else rcStr = "0x" + Integer.toHexString(rc);

        outStream.println("**** START QSYEIMUSTB_RC INFORMATION ****");
        outStream.println("rc = " + rcStr);
        // Only fields that were set are printed, so a successful result prints just the rc line
        // between the two markers.
        if(failingApi != null) {
            outStream.println("failngApi = " + failingApi);
        }
        if(kerbMessage != null) {
            outStream.println("kerbMessage = " + kerbMessage);
        }
        if(eimMessage != null) {
            outStream.println("eimMessage = " + eimMessage);
        }
        if(eimMessageId != 0) {
            outStream.println("eimMessageId = " + eimMessageId);
        }
        if(ldapError != 0) {
            // ldapError is printed in hex, so 49 prints as 0x31.
            outStream.println("ldapError = 0x" + Integer.toHexString(ldapError));
        }
        if(sslError != 0) {
            outStream.println("sslError = " + sslError);
        }
        if(substText != null) {
            outStream.println("substitution Text = " + substText);
        }
        outStream.println("**** END QSYEIMUSTB_RC INFORMATION ****");

        return;

    }


    //-------------------------------------------------------------------------
    //
    // Logs the result of this operation to the trace log.  If tracing is disabled this
    // method returns immediately without doing anything.
    //
    // @param level  The trace level.
    //
    //-------------------------------------------------------------------------


    public void log(int level)
    {

        // Checking first avoids building the strings when nothing would be recorded.
        if(EimTrace.isEnabled() == false)
        {
            return;   //-------------------------------------------------------------------------->
        }

        // Every line, markers included, goes out at the caller's level with the empty component
        // label, mirroring print line for line.
        EimTrace.log(level, m_nullComp, "**** START QSYEIMUSTB_RC INFORMATION ****");

        String rcStr;
        if (rc >= 0) rcStr = Integer.toString(rc);
        else rcStr = "0x" + Integer.toHexString(rc);

        EimTrace.log(level, m_nullComp, "rc = " + rcStr);
        if(failingApi != null) {
            EimTrace.log(level, m_nullComp, "failngApi = " + failingApi);
        }
        if(kerbMessage != null) {
            EimTrace.log(level, m_nullComp, "kerbMessage = " + kerbMessage);
        }
        if(eimMessage != null) {
            EimTrace.log(level, m_nullComp, "eimMessage = " + eimMessage);
        }
        if(eimMessageId != 0) {
            EimTrace.log(level, m_nullComp, "eimMessageId = " + eimMessageId);
        }
        if(ldapError != 0) {
            EimTrace.log(level, m_nullComp, "ldapError = 0x" + Integer.toHexString(ldapError));
        }
        if(sslError != 0) {
            EimTrace.log(level, m_nullComp, "sslError = " + sslError);
        }
        if(substText != null) {
            EimTrace.log(level, m_nullComp, "substitution Text = " + substText);
        }
        EimTrace.log(level, m_nullComp, "**** END QSYEIMUSTB_RC INFORMATION ****");

        return;
    }



    //-------------------------------------------------------------------------
    //
    // Exception class name and message text for an EIM message id.
    //
    //-------------------------------------------------------------------------


    class ExceptionInfo
    {

        /**
         * Fully qualified exception class name, one of the EIMEXC constants. The holder is an
         * inner, non-static class, so each instance is tied to a QsyeimustbRc.
         */
        String excClass;
        /**
         * Message text before toEimException adds the caller's prefix.
         */
        String text;

    }


    //-------------------------------------------------------------------------
    //
    // Builds the internal error text for bad data passed by the caller.
    //
    //-------------------------------------------------------------------------


    private String makeOpNavDataErr(String api)
    {

        String msg;

        // The catalog pattern receives the calling Java API name and the raw EIM message, in that
        // order.
        Object[] obj = new Object[] { api, eimMessage };
        msg = EimiSeriesUtilityClass.format("msg.internalError.opnav", obj);

        // A blank line and the common submit text follow the formatted message.
        msg = msg + "\n\n" + EimiSeriesUtilityClass.getString("msg.internalError.submit");

        return msg;

    }


    //-------------------------------------------------------------------------
    //
    // Builds the internal error text for a system-side failure.
    //
    //-------------------------------------------------------------------------


    private String makeSystemErr(String api)
    {


        String msg;

        Object[] obj = new Object[] { api, eimMessage };
        // Builds the same shape as makeOpNavDataErr; only the catalog key differs.
        msg = EimiSeriesUtilityClass.format("msg.internalError.system", obj);

        msg = msg + "\n\n" + EimiSeriesUtilityClass.getString("msg.internalError.submit");

        return msg;

    }


    //-------------------------------------------------------------------------
    //
    // This maps the EIM return code message to language specific text.
    // Note that this method assumes a one to one mapping of message
    // catalog messages to Eim messages.
    //
    //-------------------------------------------------------------------------


    private ExceptionInfo mapEimMsgToException(String api) {

        // A fresh holder is returned on each call, and every case sets both fields before
        // returning.
        ExceptionInfo info = new ExceptionInfo();

        // Each id maps to one of a few shapes: the raw eimMessage, caller-data or system
        // internal-error text built with the API name, or a fixed catalog string. Ids with no
        // case, such as 60 and 61, get a plain EimException carrying eimMessage.
        switch (eimMessageId) {

        case EIMERR_ACCESS:
            info.excClass = EIMEXC_AUTHORITY;
            // Authority failures keep the server message and add guidance below a blank line.
            info.text  = eimMessage + "\n\n" + EimiSeriesUtilityClass.getString("msg.access.eim");
            break;

        case EIMERR_ACCESS_TYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        // The data-size id shares the invalid-user-type handling.
        case EIMERR_OS400_DATA_SIZE:
        case EIMERR_ACCESS_USERTYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_ASSOC_TYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_ATTR_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_ATTR_NOTSUPP:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_AUTH_ERR:
            info.excClass = EIMEXC_AUTHORITY;
            info.text = eimMessage  + "\n\n" + EimiSeriesUtilityClass.getString("msg.access.os400");
            break;

        case EIMERR_CCSID_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_CHGTYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_CONFIG_SIZE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        // Connection errors use caller-data text yet keep the base exception class.
        case EIMERR_CONN:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_CONN_NOTSUPP:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_DATA_CONVERSION:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        case EIMERR_DOMAIN_EXISTS:
            info.excClass = EIMEXC_OBJECT_EXISTS;
            info.text = eimMessage;
            break;

        case EIMERR_DOMAIN_NOTEMPTY:
            info.excClass = EIMEXC_BADSTATE;
            info.text = eimMessage;
            break;

        case EIMERR_EIMLIST_SIZE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        // A bad handle reports fixed text rather than the server message.
        case EIMERR_HANDLE_INVAL:
            info.excClass = EIMEXC_BADSTATE;
            info.text = EimiSeriesUtilityClass.getString("msg.handleBad");
            break;

        case EIMERR_IDACTION_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_IDENTIFIER_EXISTS:
            info.excClass = EIMEXC_OBJECT_EXISTS;
            info.text = eimMessage;
            break;

        case EIMERR_IDNAME_AMBIGUOUS:
            info.excClass = EIMEXC_AMBIGUOUS_NAME;
            info.text = eimMessage;
            break;

        case EIMERR_CHAR_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            // This text ignores eimMessage and joins two catalog strings.
            info.text = EimiSeriesUtilityClass.getString("msg.charInvalid.unknown") + "\n\n" +
                EimiSeriesUtilityClass.getString("msg.charInvalid");
            break;

        case EIMERR_PROTECT_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_LDAP_ERR:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = eimMessage;
            break;

        case EIMERR_NODOMAIN:
            info.excClass = EIMEXC_OBJECT_NOT_FOUND;
            info.text = EimiSeriesUtilityClass.getString("msg.noDomain");
            break;

        case EIMERR_NOIDENTIFIER:
            info.excClass = EIMEXC_OBJECT_NOT_FOUND;
            info.text = EimiSeriesUtilityClass.getString("msg.noIdentifier");
            break;

        case EIMERR_NOLOCK:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = makeSystemErr(api);
            break;

        case EIMERR_NOMEM:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = makeSystemErr(api);
            break;

        case EIMERR_NOREG:
            info.excClass = EIMEXC_OBJECT_NOT_FOUND;
            info.text = EimiSeriesUtilityClass.getString("msg.noRegistry");
            break;

        case EIMERR_NOREGUSER:
            info.excClass = EIMEXC_OBJECT_NOT_FOUND;
            info.text = EimiSeriesUtilityClass.getString("msg.noRegistryUser");
            break;

        case EIMERR_NOTCONFIG:
            info.excClass = EIMEXC_NOT_CONFIGURED;
            info.text = EimiSeriesUtilityClass.getString("msg.notConfig");
            break;

        case EIMERR_NOT_CONN:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_NOT_SECURE:
            info.excClass = EIMEXC_COMMUNICATION;
            info.text = eimMessage;
            break;

        case EIMERR_NO_SYSREG:
            info.excClass = EIMEXC_OBJECT_NOT_FOUND;
            info.text =  EimiSeriesUtilityClass.getString("msg.noSysReg");
            break;

        case EIMERR_PARM_REQ:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        // Pointer and space errors use the system-side text but are still classed as illegal
        // values.
        case EIMERR_PTR_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeSystemErr(api);
            break;

        case EIMERR_URL_READ_ONLY:
        case EIMERR_READ_ONLY:
            info.excClass = EIMEXC_READ_ONLY;
            // Without substitution text there is no URL to name, so the generic read-only message
            // is used.
            if(substText == null)
            {
                info.text = EimiSeriesUtilityClass.getString("msg.readOnlyLdapSvr");
            }
            else
            {
                try
                {

                    // substText is parsed as an EIM URL. The host and, when positive, the port
                    // become the referral text; host h with port 389 gives h:389.
                    EimUrl url = new EimUrl(substText);

                    String hostName = url.getDomainControllerName();
                    int port = url.getPort();
                    if(port > 0) {
                        hostName = hostName + ":" + port;
                    }

                    info.text = EimiSeriesUtilityClass.format("msg.readOnlyLdap.referral", new Object[] { hostName });

                }
                catch (Throwable t) {
                    // Any failure in parsing the URL or formatting the text falls back to the
                    // generic message rather than escaping as a different error.
                    info.text = EimiSeriesUtilityClass.getString("msg.readOnlyLdapSvr");
                }
            }
            break;

        case EIMERR_REGISTRY_EXISTS:
            info.excClass = EIMEXC_OBJECT_EXISTS;
            info.text = eimMessage;
            break;

        case EIMERR_REGKIND_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_REGNAME_SIZE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        case EIMERR_REG_NOTEMPTY:
            info.excClass = EIMEXC_BADSTATE;
            info.text = eimMessage;
            break;

        case EIMERR_SPACE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeSystemErr(api);
            break;

        case EIMERR_SSL_REQ:
            info.excClass = EIMEXC_COMMUNICATION;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_UNIQUE_SIZE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_UNKNOWN:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = makeSystemErr(api);
            break;

        case EIMERR_URL_NODN:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        case EIMERR_URL_NODOMAIN:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        case EIMERR_URL_NOHOST:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        case EIMERR_URL_NOPORT:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text  = eimMessage;
            break;

        case EIMERR_URL_NOTLDAP:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        case EIMERR_URL_SIZE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        case EIMERR_IDNAME_TYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_ATTRIB_SIZE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_CONN_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_REG_MUST_BE_NULL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_UNEXP_OBJ_VIOLATION:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = makeSystemErr(api);
            break;

        case EIMERR_RESERVE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_CREDS_MUST_BE_NULL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        case EIMERR_EIMERR_DOMAIN_UNUSABLE:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = eimMessage;
            break;

        case EIMERR_REGTYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_USER_IDENTITY_TYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_USER_IDENTITY_SIZE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_USER_IDENTITY_FORMAT_TYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_INVALID_DN:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_CERTIFICATE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_CONFIG_FORMAT_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        case EIMERR_TYPE_INVAL:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = makeOpNavDataErr(api);
            break;

        // Unsupported-function and missing-schema ids both map to the same class and fixed text as
        // an LDAP object class violation in toEimException.
        case EIMERR_FUNCTION_NOT_SUPPORTED:
            info.excClass = EIMEXC_NOT_SUPPORTED;
            info.text  = EimiSeriesUtilityClass.getString("msg.notSupported");
            break;

        case EIMERR_LDAP_SCHEMA_NOT_FOUND:
            info.excClass = EIMEXC_NOT_SUPPORTED;
            info.text  = EimiSeriesUtilityClass.getString("msg.notSupported");
            break;

        // Size and validity errors for platform configuration values pass the server text through
        // unchanged.
        case EIMERR_OS400_USERPROFILE_INVALID:
        case EIMERR_OS400_CONN_SYS_INVAL:
        case EIMERR_OS400_BINDDN_SIZE:
        case EIMERR_OS400_REALM_SIZE:
        case EIMERR_OS400_PWD_SIZE:
        case EIMERR_OS400_PRINCIPAL_SIZE:
        case EIMERR_OS400_KEYTAB_SIZE:
            info.excClass = EIMEXC_ILLEGAL_VALUE;
            info.text = eimMessage;
            break;

        // Configuration-not-set shares the text used for EIMERR_NOTCONFIG, while master-not-set
        // keeps the server message.
        case EIMERR_OS400_NOTSET_CONFIG:
            info.excClass = EIMEXC_NOT_CONFIGURED;
            info.text = EimiSeriesUtilityClass.getString("msg.notConfig");
            break;

        case EIMERR_OS400_NOTSET_MASTER:
            info.excClass = EIMEXC_NOT_CONFIGURED;
            info.text = eimMessage;
            break;

        case EIMERR_OS400_QSYEIM_NOT_ACTIVE:
            info.excClass = EIMEXC_EXCEPTION;
            info.text = eimMessage;
            break;

        // Unlisted ids still produce a usable exception, carrying the server text as it came.
        default:
            info.excClass = EIMEXC_EXCEPTION;
            info.text  = eimMessage;
            break;
        }

        return info;
    }


    //---------------------------------------------------------------------
    // Adds copyright text to the binary.
    //---------------------------------------------------------------------


  private static String getCopyright ()
  {
      return "(C)Copyright Example Corp. 2001, 2005";
  }

}  // End of class.
