package com.ibm.eim.apis;

import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;
import com.ibm.ui.framework.DataFormatter;
import com.ibm.ui.framework.IllegalUserDataException;

/**
 * This formatter is used in UI components (e.g., tree models) that display
 * information about a user.  Typically, a user is represented by a 
 * registry user object.  
 * But there are cases where the user may be a certificate.  In this 
 * situation, there are three pieces of data that make up a user -
 * subject DN, issuer DN, and hash value.  The string used in the UI
 * is of the following format:
 *
 * <pre>
 * &lt;SDN&gt;sdn value&lt;/SDN&gt;&lt;IDN&gt;idn value&lt;/IDN&gt;&lt;HASH_VAL&gt;hash value&lt;/HASH_VAL&gt;
 * </pre>
 *
 * The {@link #parse(String)} method is used to parse a user string in this 
 * format and into the subject DN, issuer DN, and hash values.  
 *
 * This formatter doesn't support the generation of a user string from 
 * the subject and issuer DN values, and hash value.
 *
 * The error message used when the user values can't be parsed
 * is national-language enabled.
 **/
public class EimCertUserFormatter extends DataFormatter
{

    private String m_subjectDn = null;
    private String m_issuerDn = null;
    private String m_hash = null; 

    private static final String PRE_SDN = "<SDN>";
    private static final String POST_SDN = "</SDN>";

    private static final String PRE_IDN = "<IDN>";
    private static final String POST_IDN = "</IDN>";

    private static final String PRE_HASH = "<HASH_VAL>";
    private static final String POST_HASH = "</HASH_VAL>";

    /**
     * Default constructor.
     */
    public EimCertUserFormatter()
    {
    }
    /**
     * Formats a filter string.  Because we don't need to format this string
     * other than triming the blank spaces, just return the string after 
     * trim()ing the string.
     */
    public String format(Object obj)
    {
        if (obj == null)
            return null;
        return obj.toString().trim(); 
    }

    /**
     * Parses a string that contains sdn and/or idn and/or hash values.  
     * The string is of the form 
     * <code>"&lt;SDN&gt;sdn value&lt;/SDN&gt;&lt;IDN&gt;idn value&lt;/IDN&gt;&lt;HASH_VAL&gt;hash value&lt;/HASH_VAL&gt;"</code>.
     *
     * @param string The string form of the combined sdn, idn and hash values.
     * 
     * @throws IllegalUserDataException if the string doesn't have the 
     *         correct format.
     */
    public Object parse(String string) throws IllegalUserDataException
    {
        if (string == null)
            return null;
        
        String rawString = string;
        string = string.trim();

        StringBuffer str = null;
        String sdn = "";
        String idn = "";
        String hash = "";
        int endIx = 0;
        
        String noFormatErrMsg = EimiSeriesUtilityClass.format("msg.X509UserParseError", new Object[] {rawString});
        IllegalUserDataException noFormatErrEx =  new IllegalUserDataException(noFormatErrMsg);

        if (!isValidString(string))
            throw noFormatErrEx;
        

         str = new StringBuffer(string); 

        if (string.regionMatches(0, PRE_SDN, 0, PRE_SDN.length()))
        {
            str = str.delete(0, PRE_SDN.length());
            endIx = str.toString().indexOf(POST_SDN);
            if (endIx == -1) 
                throw noFormatErrEx;
            sdn = str.substring(0, endIx); 
            str = str.delete(0, sdn.length() + POST_SDN.length()); 
        }

        if (str.length() > 0 && str.toString().regionMatches(0, PRE_IDN, 0, PRE_IDN.length()))
        {
            str = str.delete(0, PRE_IDN.length());
            endIx = str.toString().indexOf(POST_IDN);
            if (endIx == -1)
                throw noFormatErrEx;
            idn = str.substring(0, endIx);
            str = str.delete(0, idn.length() + POST_IDN.length());
        }

        if (str.length() > 0 && str.toString().regionMatches(0, PRE_HASH, 0, PRE_HASH.length()))
        {
            str = str.delete(0, PRE_HASH.length());
            endIx = str.toString().indexOf(POST_HASH);
            if (endIx == -1)
                throw noFormatErrEx;
            hash = str.substring(0, endIx);
        }

        if (!(isValidString(sdn) || isValidString(idn)))
            throw noFormatErrEx;

        m_subjectDn = sdn; 
        m_issuerDn = idn; 
        m_hash = hash; 

        return string;
    }

    /**
     * The subject distinguished name that was parsed in parse.
     **/
    public String getSubjectDN()
    {
        return m_subjectDn;
    }
    /**
     * The issuer distinguished name that was parsed in parse.
     **/
    public String getIssuerDN()
    {
        return m_issuerDn;
    }
    /**
     * The hash value that was parsed in parse.
     **/
    public String getUserHashValue()
    {
        return m_hash;
    }

    /**
     * Not blank and not null.
     * @return true if valid.
     */
    private boolean isValidString(String st)
    {
        return (st != null && st.trim().length() > 0);
    }

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    }
}
