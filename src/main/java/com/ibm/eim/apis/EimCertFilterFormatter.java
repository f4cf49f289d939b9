package com.ibm.eim.apis;

import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;
import com.ibm.ui.framework.DataFormatter;
import com.ibm.ui.framework.IllegalUserDataException;

/**
 * This formatter is used in UI components (e.g., table models) that display
 * a certificate filter.  The filter actually has two values: the certificate 
 * subject DN and issuer DN; and the format of the string used in the UI
 * is as follows:
 *
 * <pre>
 * &lt;SDN&gt;sdn value&lt;/SDN&gt;&lt;IDN&gt;idn value&lt;/IDN&gt;
 * </pre>
 *
 * The {@link #parse(String)} method is used to convert a filter string in this 
 * format, into the subject DN and issuer DN.  For example,
 *
 * <pre>
 * Input to parse():  &lt;SDN&gt;cn=user1&lt;/SDN&gt;&lt;IDN&gt;cn=issuer1&lt;/IDN&gt;
 * Output from the various get methods:
 * getSubjectDN:  cn=user1
 * getIssuerDN:   cn=issuer1
 * </pre>
 *
 * This formatter doesn't support the generation of a filter string from 
 * the subject and issuer DN values.
 *
 * The error message used when the filter values can't be parsed
 * is national-language enabled.
 **/
public class EimCertFilterFormatter extends DataFormatter
{

    private String m_subjectDn = null;
    private String m_issuerDn = null;

    private static final String PRE_SDN = "<SDN>";
    private static final String POST_SDN = "</SDN>";

    private static final String PRE_IDN = "<IDN>";
    private static final String POST_IDN = "</IDN>";

    /**
     * Default constructor.
     */
    public EimCertFilterFormatter()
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
     * Parses a string that contains sdn and/or idn values.  The string is of 
     * the form <code>"&lt;SDN&gt;sdn value&lt;/SDN&gt;&lt;IDN&gt;idn value&lt;/IDN&gt;"</code>.
     * Either value may be omitted, but at least one of them must be non-blank.
     *
     * @param string The string form of the combined sdn and idn values.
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
        int endIx = 0;
        
        String noFormatErrMsg = EimiSeriesUtilityClass.format("msg.certPlcyFilterParseError", new Object[] {rawString});
        IllegalUserDataException noFormatErrEx =  new IllegalUserDataException(noFormatErrMsg);

        if (!isValidString(string))
            throw noFormatErrEx;
        
        str = new StringBuffer(string); 

        if (string.regionMatches(0, PRE_SDN, 0, PRE_SDN.length()))
        {
            // Remove the <SDN> token
            str = str.delete(0, PRE_SDN.length());
            endIx = str.toString().indexOf(POST_SDN);
            if (endIx == -1) 
                throw noFormatErrEx;
            // Pull out the sdn and delete the matched characters
            // from the buffer.
            sdn = str.substring(0, endIx);
            str = str.delete(0, sdn.length() + POST_SDN.length()); 
        }

        if (str.length() > 0 && str.toString().regionMatches(0, PRE_IDN, 0, PRE_IDN.length()))
        {
            // Remove the <IDN> token
            str = str.delete(0, PRE_IDN.length());
            endIx = str.toString().indexOf(POST_IDN);
            if (endIx == -1)
                throw noFormatErrEx;
            // Pull out the idn.
            idn = str.substring(0, endIx);
        }

        // At least one of sdn and idn must have a value.
        if (!(isValidString(sdn) || isValidString(idn)))
            throw noFormatErrEx;

        m_subjectDn = sdn; 
        m_issuerDn = idn; 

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
