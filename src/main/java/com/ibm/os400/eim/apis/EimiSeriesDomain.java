package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;

/**
*  This is the class for Domain manipulation.
**/
public class EimiSeriesDomain implements EimDomain {
	
	private static final String m_traceComp = "EimiSeriesDomain"; 
	
    private AS400 as400;
	private EimiSeriesConnectionInfo connection;
	private String ldapURL = "";
	private String domainDescription = "";
	private boolean m_bDescChg = false;			//  Set to true if description data has been changed.
	private boolean m_bPolicyAssoc = false;		//  If true then domain supports policy association.
	private boolean m_bPolicyAssocChg = false;
	
	private int m_vrm = 0;
	private static final int v5r2m0 = (5 << 16) | (2 << 8) | 0;
	
	// Constants
      // Attribute Constants
	public static final int EIM_DOMAIN_DESC_ATTR = 0;
    public static final int EIM_DOMAIN_POLICY_ASSOC_ATTR = 1;

    // Change Type Constants
    public static final int EIM_CHANGETYPE_CHG     = 0x00000000;
    public static final int EIM_CHANGETYPE_ADD     = 0x00000001;
    public static final int EIM_CHANGETYPE_RMV     = 0x00000002;
    public static final int EIM_CHANGETYPE_ENABLE  = 0x00000003;
    public static final int EIM_CHANGETYPE_DISABLE = 0x00000004;
	
	
      // Domain status
     public static final int EIM_STATUS_DISABLE = 0;		//  Disable a domain
	 public static final int EIM_STATUS_ENABLE = 1;			//  Enable a domain

	// Delete domain
	private static final String RMV_DMN_ldapURL_len = "qsyeimustb.ldapURL.len";
	private static final String RMV_DMN_ldapURL_text = "qsyeimustb.ldapURL.text";
	
	// Add domain
	private static final String ADD_DMN_ldapURL_len = "qsyeimustb.ldapURL.len";
	private static final String ADD_DMN_ldapURL_text = "qsyeimustb.ldapURL.text";
	private static final String ADD_DMN_description_len = "qsyeimustb.description.len";
	private static final String ADD_DMN_description_text = "qsyeimustb.description.text";

	
	// Change domain
	private static final String CHG_DMN_ldapURL_len = "qsyeimustb.ldapURL.len";
	private static final String CHG_DMN_ldapURL_text = "qsyeimustb.ldapURL.text";
	private static final String CHG_DMN_EimDomainAttr = "qsyeimustb.EimDomainAttr";
	private static final String CHG_DMN_attrValue_len = "qsyeimustb.attrValue.len";
	private static final String CHG_DMN_attrValue_text = "qsyeimustb.attrValue.text";
	private static final String CHG_DMN_EimChangeType = "qsyeimustb.EimChangeType";

	
	/**
     * Constructor for an EIM domain.
	 * 
	 * @param as400 		Connection to the AS400.
	 * @param conn   Connection information for the EIM back end.
	 */
	EimiSeriesDomain(AS400 as400, EimiSeriesConnectionInfo conn) {
		this.as400 = as400;
		this.connection = conn;
	}
	EimiSeriesDomain(AS400 as400, EimiSeriesConnectionInfo conn, String ldapURL,
					 String desc, boolean policyAssoc) {
		this.as400 = as400;
		this.connection = conn;
		this.ldapURL = ldapURL;
		domainDescription = desc;
		m_bPolicyAssoc = policyAssoc;
	}

	/**
	  * Deletes EimDomain object from the controller.
	  **/
	public void delete() throws EimException {
		ProgramCallDocument pcml = null;
		String nextValueTo = null;
		String eimApiName = "eimRemoveDomain";
	    String rootPrefix = "qsyeimustb";
		String pcmlName;
		
		EimTrace.log(1, m_traceComp, "delete - domain = " + ldapURL);
		
		try {
			// Create the stub program call
			pcmlName = "com.ibm.os400.eim.apis.eimRemoveDomain";
		
			pcml = new ProgramCallDocument(as400, pcmlName);  // Create the stub program call
			
			EimiSeriesUtilityClass.setConnectInfo(this.connection, pcml, rootPrefix);
	
			EimiSeriesText seriesText = new EimiSeriesText(as400);
	        String value = this.getLdapUrl(false);
	        pcml.setIntValue(RMV_DMN_ldapURL_len, seriesText.lengthOf(value));	
	        pcml.setStringValue(RMV_DMN_ldapURL_text, value, 0);
	
			boolean callOK = pcml.callProgram(rootPrefix);
			
			EimiSeriesUtilityClass.checkForAs400Message(pcml, rootPrefix, nextValueTo, callOK);
			EimiSeriesUtilityClass.checkForEimRc(pcml, rootPrefix, eimApiName, nextValueTo);
			
			EimTrace.log(1, m_traceComp, "delete - successful");
		}
		catch(Exception e) {
			throw EimiSeriesUtilityClass.makeEimException(nextValueTo, eimApiName, e);
		}
	}
	
	/**
	  * Creates the domain in the repository.
	  **/
	public void create() throws EimException {
		ProgramCallDocument pcml = null;
		String nextValueTo = null;
		String eimApiName = "eimAddDomain";
		String rootPrefix = "qsyeimustb";
		String pcmlName;

		EimTrace.log(1, m_traceComp, "create - domain = " + ldapURL);

		try {
			// Create the stub program call
			pcmlName = "com.ibm.os400.eim.apis.eimAddDomain";
		
			pcml = new ProgramCallDocument(as400, pcmlName);  // Create the stub program call
			
			//  Set the connectivity information.
			EimiSeriesUtilityClass.setConnectInfo(this.connection, pcml, rootPrefix);
	
			EimiSeriesText seriesText = new EimiSeriesText(as400);

			//  Set the domain
			String value = this.getLdapUrl(true);
	        pcml.setIntValue(ADD_DMN_ldapURL_len, seriesText.lengthOf(value) + 1);
	        pcml.setStringValue(ADD_DMN_ldapURL_text, value, 0);

			//  Set the description 
			value = this.getDomainDescription(true);
	        pcml.setIntValue(ADD_DMN_description_len, seriesText.lengthOf(value) + 1);
	        pcml.setStringValue(ADD_DMN_description_text, value, 0);

	
			boolean callOK = pcml.callProgram(rootPrefix);
			
			EimiSeriesUtilityClass.checkForAs400Message(pcml, rootPrefix, nextValueTo, callOK);
			QsyeimustbRc rc = new QsyeimustbRc(pcml, rootPrefix);
			if(rc.isError()) {
				rc.log(2);
				
				if(rc.eimMessageId == 21) {
					String msg = EimiSeriesUtilityClass.getString("msg.charInvalid.Domain") + "\n\n" + EimiSeriesUtilityClass.getString("msg.charInvalid");
					throw new com.ibm.eim.apis.EimIllegalValueException(msg);
				}
				else if((rc.eimMessageId == 23) && (rc.ldapError == 65)) {
					EimUrl url = new EimUrl(this.ldapURL);
					String msg = EimiSeriesUtilityClass.format("msg.schemaMissing", new Object[] {url.getDomainControllerName()});
					throw new com.ibm.eim.apis.EimException(msg);
				}
				
				throw EimiSeriesUtilityClass.makeEimException(nextValueTo, eimApiName, rc);
			}
			EimTrace.log(1, m_traceComp, "create - successful");
		}
		catch(Exception e) {
			throw EimiSeriesUtilityClass.makeEimException(nextValueTo, eimApiName, e);
		}
		
	}
	
	/**
	  * Changes attributes in the domain in the repository.
	  **/
	public void change() throws EimException {
		ProgramCallDocument pcml = null;
		String nextValueTo = null;
		String eimApiName = "eimChangeDomain";
		String pcmlName;
		String rootPrefix = "qsyeimustb";
		EimTrace.log(1, m_traceComp, "change - domain = " + ldapURL);

		try {
			int changeAttribute = 0;
			String newAttrValue = "";
			int changeType = 0;

			EimiSeriesText seriesText = new EimiSeriesText(as400);

			this.getVRM();
			
			while(hasPendingChanges()) {
				// Create the stub program call
				pcmlName = "com.ibm.os400.eim.apis.eimChangeDomain";
		
				pcml = new ProgramCallDocument(as400, pcmlName);  // Create the stub program call
			
				//  Set domain name and outside connectivity information.
				EimiSeriesUtilityClass.setConnectInfo(this.connection, pcml, rootPrefix);
				String value = this.getLdapUrl();
				pcml.setIntValue(CHG_DMN_ldapURL_len, seriesText.lengthOf(value));	
				pcml.setStringValue(CHG_DMN_ldapURL_text, value, 0);
			
				//  Check which attribute has to be changed.
				if(m_bDescChg) {
					//  Description change 
					m_bDescChg = false;
					changeAttribute = EIM_DOMAIN_DESC_ATTR;
					newAttrValue = this.getDescription();
					changeType = EIM_CHANGETYPE_CHG;
					EimTrace.log(1, m_traceComp, "   new description = " + newAttrValue);
				}
				else if(m_bPolicyAssocChg) {
					//  Check for policy association change 
					m_bPolicyAssocChg = false;
					if(m_vrm == v5r2m0) {
						// not supported on V5R2M0
						continue;	
					}
					changeAttribute = EIM_DOMAIN_POLICY_ASSOC_ATTR;
					newAttrValue = "";
					if(m_bPolicyAssoc) {
						changeType = EIM_CHANGETYPE_ENABLE;
					}
					else {
						changeType = EIM_CHANGETYPE_DISABLE;
					}
					EimTrace.log(1, m_traceComp, "   policy assoc attr chgtype = " + changeType);
				}

		  
				//     Add in the attribute changes elements
				pcml.setIntValue(CHG_DMN_EimDomainAttr, changeAttribute);
				pcml.setIntValue(CHG_DMN_attrValue_len, seriesText.lengthOf(newAttrValue));
				pcml.setStringValue(CHG_DMN_attrValue_text, newAttrValue, 0);
				pcml.setIntValue(CHG_DMN_EimChangeType, changeType);
	
				//  Call to change this attribute.
				boolean callOK = pcml.callProgram(rootPrefix);
			

				EimiSeriesUtilityClass.checkForAs400Message(pcml, rootPrefix, nextValueTo, callOK);
				EimiSeriesUtilityClass.checkForEimRc(pcml, rootPrefix, eimApiName, nextValueTo);
			
				EimTrace.log(1, m_traceComp, "change - successful");
			}
		}
		catch(Exception e) {
			throw EimiSeriesUtilityClass.makeEimException(nextValueTo, eimApiName, e);
		}
	}
	
	/**
	* Returns the description of the domain.
	*
	*	@return The domain description.
	**/
	public String getDescription() {
		return domainDescription;
	}

	/**
	* Sets the description of the domain.
	*
	*	@param value   New domain description.
	**/
	public void setDescription(String value) {
		domainDescription = value;
		m_bDescChg = true;
	}
	
	 /**
	* Returns the ldap URL of the domain.
	*
	*	@return The ldap URL.
	**/
	public String getLdapUrl() {
		return ldapURL;
	}
	
	public String getLdapUrl(boolean nullTerminate) {
		if (nullTerminate)
			return ldapURL + "\000";
		else
			return ldapURL;
	}
	
	/**
	* Sets the ldapURL of the domain.
	*
	*	@param value   New ldapURL value
	**/
	public void setLdapUrl(String value) {
		ldapURL = value;
	}
	public String getDomainDescription(boolean nullTerminate) {
		if (nullTerminate)
			return domainDescription + "\000";
		else
			return domainDescription;
	}
	
	
	/**
	* Returns the DN of the domain.
	*
	*	@return The domain's DN, or null if the ldap URL cannot be parsed.
	**/
	public String getDN()
	{			
		try
		{
			EimUrl url = new EimUrl(this.getLdapUrl());
			return url.getDomainDn();
		}
		catch(Throwable t)
		{
			EimTrace.log(4, m_traceComp, "getDN -- error parsing ldapUrl " + this.getLdapUrl());
			return null;
		}
	}


	/**
	* Is policy association enabled
	*
	*	@return True iff policy association is enabled.  False otherwise
	**/	
	public boolean isPolicyAssociationSupportEnabled() {
		return m_bPolicyAssoc;
	}

	/**
	 * Enables or disables policy association support.
	 *
	 *  @param enabled   Enable or not?
	 */
	public void enablePolicyAssociationSupport(boolean enabled) {
		m_bPolicyAssoc = enabled;
		m_bPolicyAssocChg = true;
	}

 
	public int getVRM()
	{
		if(m_vrm == 0)
		{
			try
			{
				m_vrm = as400.getVRM();
			}
			catch(Exception e)
			{
				// fall back to V5R2M0
				m_vrm = v5r2m0;
			}
		}
		return m_vrm;
	}
	
	private boolean hasPendingChanges() {
			// see if  there are any pending changes	
		if(m_bDescChg || m_bPolicyAssocChg) {
			return true;
		}
		return false;
	}

	/**
		* Returns the copyright string
		* @return The copyright.
		**/
	 private static String getCopyright()
   {
       return "(C)Copyright Example Corp. 2001, 2005";
    }
}
