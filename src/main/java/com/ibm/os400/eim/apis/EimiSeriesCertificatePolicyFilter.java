package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.eim.apis.EimCertFilterFormatter;
import com.ibm.eim.apis.EimCertificatePolicyFilter;
import com.ibm.ui.framework.IllegalUserDataException;

/**
 * The EimiSeriesCertificatePolicyFilter class provides the capability to store and retric EimiSeriesCertificatePolicy filters.
 * <p>
 * An policy filter is a construct that provides EIM with rules for determining
 * whether a particular certificate, based on its DN contents, should be used
 * to determine the source identity for a mapping lookup operation.
 * <p>
 * An iSeries certificate policy filter is modeled based upon EimPolicyFilter, with a specific 
 * instance persisted into the scalable system.
 * 
 * @see com.ibm.eim.apis.EimPolicyFilter
 */

public class EimiSeriesCertificatePolicyFilter extends EimiSeriesPolicyFilter implements EimCertificatePolicyFilter, Comparable {


   /**
    * The subject's DN.
    **/
   private String  m_subjectDn = "";
   
   /**
    * The issuer's DN.
    **/
   private String m_issuerDn = "";

   /**
    * If set to true, DN's have already been parsed and stored.  If set to false, DN's have not been 
    * parsed and may need to be reparsed.
    */
   private boolean m_bDnsParsed = false;

   // Private static members.

    private final static String PRE_SDN = "<SDN>";
    private final static String POST_SDN = "</SDN>";
    private final static String PRE_IDN = "<IDN>";
    private final static String POST_IDN = "</IDN>";

   /**
    * Constructor.  Creates an EimiSeriesCertificatePolicyFilter object.
    * <p>
    * The filter value is made up of the subject's DN (using &lt;SDN> </SDN> to bracket the
    * DN) optionally followed by the issuer's DN (using &lt;IDN> </IDN> to bracket the DN).
    * <p>
    * The components of a certificate distinguished name (DN) are separated by commas.  In the
    * filter value string, EIM reserves two commas in a row (",,") to represent a single
    * comma which is part of the actual DN.
    * <p>
    * In the filter value string, the user can use the wildcard character (*) where desired.
    * Such wildcard character(s) represent any attribute value specified at that location in the
    * DN portion of the certificate string that contains the wildcard character(s).  The exception
    * to this wildcard rule is the name attribute (CN), where a match occurs only if the name
    * attribute in the certificate matches the name attribute in the filter value exactly.
    * <p>
    * For those DN attribute values that contain multiple components separated by
    * spaces, the filter value requires wildcard character(s) only if there is a space
    * between components. After an initial space, there can not be any more spaces;
    * therefore, further wildcards are needed to allow the match to continue to any 
    * following spaces.
    * 
    * @param as400
    *                 AS400 object that represents the system where the EIM objects reside.
    * @param dmnCtx
    *                 EimiSeriesDomainContext object for modeling this filter's contents.
    **/
    public EimiSeriesCertificatePolicyFilter(AS400 as400, EimiSeriesDomainContext dmnCtx) {
        super (as400, dmnCtx);

        // Set after the super call, so this value replaces whatever the parent constructor
        // assigned to m_type.
        m_type = 1;
   }

   /**
    * Retrieves the subject's DN.
    * 
    * @return The subject's DN.
    **/
   public String getSubjectDN()
   {
       // The DNs are parsed lazily from m_filterValue. They are cached until a setter clears
       // m_bDnsParsed.
       if (!m_bDnsParsed)
       {
           // Cleared first so that a failed parse returns an empty string rather than a DN left
           // over from an earlier filter value.
           m_subjectDn = "";
           try
           {
               // A parse failure is swallowed and leaves m_bDnsParsed false. Every later call
               // therefore tries the parse again.
               parseCertFilterValue(m_filterValue);
           }
           catch (IllegalUserDataException e)
           {
               // Ignore
           }
       }
      return m_subjectDn;
   }

   /**
    * Retrieves the issuer's DN.
    * 
    * @return The issuer's DN.
    **/
   public String getIssuerDN()
   {
       if (!m_bDnsParsed)
       {
           m_issuerDn = "";
           try
           {
               parseCertFilterValue(m_filterValue);
           }
           catch (IllegalUserDataException e)
           {
               // Ignore
           }
       }
      return m_issuerDn;
   }
   
   /**
    * Sets the filter value.  The filter value contains both the subject's and the issuer's
    * DNs.  The DNs are parsed again on the next retrieval.
    * 
    * @param filterValue
    *                 The filter value.
    * @exception IllegalUserDataException
    *                    If the string does not meet the criteria defined in
    *                    getCapabilities().
    **/

   public void setFilterValue (String filterValue)
                        throws IllegalUserDataException
   {
       // Only the flag is reset here, and the string is stored as given. It is checked when a
       // getter next parses it.
       m_bDnsParsed = false;
       m_filterValue = filterValue;
   }
   /**
    * Sets the filter value.  The filter value contains the subject's and/or the issuer's
    * DNs; at least one of them must be specified.
    * <p>
    * The components of a certificate DN are separated by commas.  In the filter value string,
    * EIM reserves two commas in a row (",,") to represent a single comma which is part of
    * the actual DN.
    * <p>
    * In the filter value string, the user can use the wildcard character (*) where desired.
    * Such wildcard character(s) represent any attribute value specified at that location in the
    * DN portion of the certificate string that contains the wildcard character(s).  The exception
    * to this wildcard rule is the name attribute (CN), where a match occurs only if the name
    * attribute in the certificate matches the name attribute in the filter value exactly.
    * <p>
    * For those DN attribute values that contain multiple components separated by
    * spaces, the filter value requires wildcard character(s) only if there is a space
    * between components. After an initial space, there can not be any more spaces;
    * therefore, further wildcards are needed to allow the match to continue to any 
    * following spaces.
    * 
    * @param subjectDN      Subject's DN value.  The empty string should be specified
    *                                      if this value is null. 
    * @param issuerDN       Optional issuer's DN value.  The empty string should be specified
    *                                      if this value is null. 
    * @exception IllegalUserDataException
    *                    If neither DN is specified.
    **/

   public void setCertificateFilterValue (String subjectDN,
                                               String issuerDN)
                                   throws IllegalUserDataException {
       StringBuffer buf = new StringBuffer();

       // error messages
       String errText = EimiSeriesUtilityClass.format("msg.certPlcyFilterFormatError",
               new Object[] {subjectDN, issuerDN});
       // Built up front but thrown only when both DNs are null or blank.
       IllegalUserDataException ex = new IllegalUserDataException(errText);

       // place the dn's in the filter encapulated with the bookends.
       if (isValidString(subjectDN))
       {
          // For example, subject "CN=a,O=b" and issuer "O=c" give
          // "<SDN>CN=a,O=b</SDN><IDN>O=c</IDN>". An issuer alone gives "<IDN>O=c</IDN>".
          buf.append(PRE_SDN);
          // Appended untrimmed. Trimming is used only for the emptiness test.
          buf.append(subjectDN);
          buf.append(POST_SDN);
       }
       else m_subjectDn = null;  // must have only issuer

       if (isValidString(issuerDN))
       {
          buf.append(PRE_IDN);
          buf.append(issuerDN);
          buf.append(POST_IDN);
       }
       
       // make sure you didn't get 2 empty dn's
       if (buf.length() == 0)
       {
           // Thrown before m_filterValue or the flag change, so the previous filter value stays in
           // effect.
           throw ex;
       }
       // Forces the getters to parse the new value instead of returning DNs cached from the old
       // one.
       m_bDnsParsed = false;
       m_filterValue = buf.toString();
  }
   
   /**
    * Parses the Certificate Filter into its subject and issuer DNs
    * 
    * @param filterValue
    *                 The filter value.
    * @exception IllegalUserDataException
    *                    If the filter value cannot be parsed.
    **/
   public void parseCertFilterValue(String filterValue) throws IllegalUserDataException
   {
       // get dn's
       EimCertFilterFormatter eimFilter = new EimCertFilterFormatter();
       // If this throws, the fields and flag below keep their old values, because nothing is
       // assigned before the parse succeeds.
       eimFilter.parse(filterValue);
       m_subjectDn = eimFilter.getSubjectDN();
       m_issuerDn = eimFilter.getIssuerDN();
       // Set only after both DNs are stored, so a true flag always means both fields match
       // m_filterValue.
       m_bDnsParsed = true;
   }
   // Checks the validity of a string component of a certificate filter.
   private boolean  isValidString(String sCheck)
   {
       // A whitespace-only string counts as empty, the same as null.
       if ((sCheck == null) || (sCheck.trim().length() <= 0))
           return false;
      return true;
   }
   

   /**
    * Provides comparison capabilities.
    * 
    * @param  obj  Object to be compared to this iSeriesCertificatePolicyFilter object.
    * 
    * @return The value 0 if the argument iSeriesCertificatePolicyFilter object is equal to 
    * this iSeriesCertificatePolicyFilter object;  a value less than 0 if this 
    * iSeriesCertificatePolicyFilter object is less than the specified parameter; and
    * a value greater than 0 if this iSeriesCertificatePolicyFilter object is greater than
    * the specified parameter.
    */
   public int compareTo(Object obj) {

      int val=0;

      // Only this class can be compared. Any other type throws ClassCastException, and null throws
      // NullPointerException at the first getter.
      EimiSeriesCertificatePolicyFilter other =
                                      (EimiSeriesCertificatePolicyFilter)obj;

      // Ordering is case-insensitive, with the subject compared first. For example, "cn=a" and
      // "CN=A" compare equal, and the issuer DN then breaks the tie.
      val = this.getSubjectDN().toUpperCase().compareTo(other.getSubjectDN().toUpperCase());

      if (val == 0) {
         val = this.getIssuerDN().toUpperCase().compareTo(other.getIssuerDN().toUpperCase());
      }

      return val;
   }
   
   /**
    * Retrieves the Copyright.
    *
    *  @return Copyright
    **/
   private static String getCopyright()
   {
      return Copyright.copyright;
   }
}
