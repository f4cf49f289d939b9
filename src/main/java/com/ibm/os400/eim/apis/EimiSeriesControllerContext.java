package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimControllerContext;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;

import java.util.Vector;

public class EimiSeriesControllerContext extends EimiSeriesConnectionInfo implements EimControllerContext {
	
	private static final String m_traceComp = "EimiSeriesControllerContext"; 
	private static final String m_nullComp = "";
	
	private AS400 as400;
	private int m_vrm = 0;
	/**
	 * Packs version, release and modification into one int, one byte each: (5 << 16) | (2 << 8) |
	 * 0 = 0x050200. getVRM results are compared against this value.
	 */
	private static final int v5r2m0 = (5 << 16) | (2 << 8) | 0;

		// Domain status
	 public static final int EIM_STATUS_DISABLE = 0;		//  Disable a domain
    public static final int EIM_STATUS_ENABLE = 1;			//  Enable a domain


	// getDomains
	 private static final String GET_DMN_ldapUrl_len = "qsyeimustb.ldapURL.len";
	 private static final String GET_DMN_ldapUrl_text = "qsyeimustb.ldapURL.text";

	 
	// Parse domain info
	private static final String PARSE_name = "name";
	private static final String PARSE_description = "description";
	private static final String PARSE_dn = "dn";
	private static final String PARSE_policyAssociation   = "policyAssociation";

	 
	 
	public EimiSeriesControllerContext(AS400 as400) {
		super();
		this.as400 = as400;
	}

	public EimIterator getDomains() throws EimException {
		
		ProgramCallDocument pcml = null;
		String pcmlName;
		EimException bufferingEimException = null;  // keep track of any error so that we can return at least SOME domains
		
		Vector eimDomains = new Vector();
		String nextValueFrom;
		boolean doCloseList = true;
		
	    String rootPrefix = "qsyeimustb";
		String nextValueTo = null;
		String eimApiName = "eimListDomains";
		
		try {
			// Create the stub program call
			nextValueFrom = rootPrefix;
			pcmlName = "com.ibm.os400.eim.apis.eimListDomains";
			
			// Called before parsing so m_vrm is filled in when it is passed to extractDomain.
			getVRM();
			pcml = new ProgramCallDocument(as400, pcmlName);  // Create the stub program call
			

			// Set input parameters that can be determined!
	        pcml.setIntValue(rootPrefix + ".recordsToReturn", 100);
	        pcml.setIntValue(rootPrefix + ".listLen", 10000);

	        EimiSeriesText seriesText = new EimiSeriesText(as400);
	        String value = this.getLdapUrl(true);	//include null terminator
	        pcml.setIntValue(GET_DMN_ldapUrl_len, seriesText.lengthOf(value) + 1);	
	        pcml.setValue(GET_DMN_ldapUrl_text, value);
	        EimiSeriesUtilityClass.setConnectInfo(this, pcml, rootPrefix);
			boolean callOK = pcml.callProgram(rootPrefix);
			
			EimiSeriesUtilityClass.checkForAs400Message(pcml, rootPrefix, nextValueTo, callOK);
			EimiSeriesUtilityClass.checkForEimRc(pcml, rootPrefix, eimApiName, nextValueTo);
			
			int handle=0;
			int totalRecords = pcml.getIntValue(rootPrefix + ".listInfo.totalRecords");
			handle=pcml.getIntValue(rootPrefix + ".listInfo.handle");
			// Counts records handled across every batch. It is bumped even when a record fails to
			// parse, so a bad record is skipped rather than fetched again.
			int currentRecord = 0;		// that's the first one.

			
			// Get the Domain information returned from below parsing.
			// If there are more records left to be processed, 
			// create a PCML program call to get the next group of records and continue
			while (currentRecord < totalRecords) {
				// The first batch is read from the qsyeimustb results, and each later batch from
				// the Qgygtle results.
				int returnedRecords = pcml.getIntValue(nextValueFrom + ".listInfo.recordsReturned");
				for(int loop=0; loop < returnedRecords; loop++) {
					try {
						EimiSeriesDomain newDomain = extractDomain(pcml, nextValueFrom, loop, m_vrm);
						eimDomains.addElement(newDomain);
					}
					catch(Exception e) {
						EimTrace.log(2, m_traceComp, "getDomains - currentRecord = " + currentRecord + " of " + totalRecords);
						EimTrace.log(2, m_traceComp, "getDomains - Exception parsing association", e);
						
						// A failed record does not stop the listing. Only the first failure is
						// kept for reporting.
						if(bufferingEimException == null)  // only return 1st such error to the caller
							bufferingEimException = EimiSeriesUtilityClass.makeEimException(nextValueTo, eimApiName, e);
					}
					currentRecord++;
				}
				
				// If there are more records to be returned we need to retrieve those records.
				if((currentRecord < totalRecords)) { 
					doCloseList = true;
					eimApiName = "eimListDomains-QGYGTLE";
					nextValueFrom = "Qgygtle";

					// Set input parameters that can be determined!
					pcml.setIntValue(nextValueFrom + ".listHandle", handle);
					pcml.setIntValue(nextValueFrom + ".recordsToReturn", 100);
					pcml.setIntValue(nextValueFrom + ".listLen", 10000);
					// startingRecord is 1-based. After a first batch of 100 records this requests
					// record 101 onward.
					pcml.setIntValue(nextValueFrom + ".startingRecord", currentRecord+1);
					callOK = pcml.callProgram(nextValueFrom);

					EimiSeriesUtilityClass.checkForAs400Message(pcml, rootPrefix, nextValueTo, callOK);
				}	              
			}
			if (doCloseList)
			{
				//	End the list.
				pcml.setIntValue("Qgyclst.listHandle", handle);
				eimApiName = "eimListDomains-QGYCLST";

				boolean success = pcml.callProgram("Qgyclst");
				// A failed close only dumps the messages and is not reported to the caller.
				if(!success)
				{
					EimiSeriesUtilityClass.dumpAs400Messages(pcml.getMessageList("Qgyclst"));
				}
			}
		}
		catch(Exception e) {
			// Any failure in the call sequence is wrapped using the current eimApiName, which
			// names the step that was running.
			throw EimiSeriesUtilityClass.makeEimException(nextValueTo, eimApiName, e);
		}
				
		// The buffered error is thrown only if no domain could be parsed. Otherwise it travels
		// with the iterator, with the list-error message prefixed.
		if((bufferingEimException != null) && (eimDomains.size() == 0))
			throw bufferingEimException;
			// if the problem occurred AFTER we had 1 or more domains then just return the list but tell the user 
			// there was a problem.  Set the problem info in an Iterator so that the caller can query as needed.
		EimiSeriesIterator ei = new EimiSeriesIterator(eimDomains);
		if(bufferingEimException != null) {
			String msg = EimiSeriesUtilityClass.format("msg.listError.domains", new Object[] {"UNKNOWN"});
			bufferingEimException.setMessage(msg + "  " + bufferingEimException.getMessage());
			ei.setEimException(bufferingEimException);
		}
		return ei;		
	}

	/**
	  * Creates new EimDomain object that has the appropriate information 
	  * 	set.  This object then can be used to create the domain in the 
	  *	back-end LDAP repository.
	  *	 @return new EimDomain object.
	  **/
	public EimDomain getNewDomain()  {
		
		EimDomain newDomain = new EimiSeriesDomain(as400, this);
		
		return newDomain;
	}
	
	 /**
     * Parse a Domain pcml record 
	 */	 
	private EimiSeriesDomain extractDomain(ProgramCallDocument pcml, String pcmlPrefix, int domainRecord, int vrm)
				throws PcmlException, EimException
	{
		EimiSeriesDomain newDomain = null;
		boolean errorInTraceReadingDomain = true;
	
		// The domain info follows.
		String name = null;
		String dn = null;
		String desc = null;
		int policyAssoc = 0;
		
		int[] domainNdx = {domainRecord, 0};
		
		try {
			// This version of name is just the domain.
			name = (String)pcml.getValue(pcmlPrefix + ".domainList." + PARSE_name, domainNdx);
			
			dn = (String)pcml.getValue(pcmlPrefix  + ".domainList." + PARSE_dn, domainNdx);
			
			EimUrl url = new EimUrl(getLdapUrl());
	       // The domain URL reuses the host and port of this context's LDAP URL, with the returned
	       // dn as the path.
	       String ldapURL = "ldap://"+ url.getDomainControllerName() + ":" + url.getPortString() + "/" + dn;
			
			desc = (String) pcml.getValue(pcmlPrefix + ".domainList." + PARSE_description,
						domainNdx);
			
			
	
			// The policy association field is read only when the system level is above V5R2M0.
			// Otherwise policyAssoc stays 0 and the domain gets policy association false.
			if(vrm > (v5r2m0))
				policyAssoc = pcml.getIntValue(pcmlPrefix + ".domainList.policyAssoc", domainNdx);
	
			newDomain = new EimiSeriesDomain(as400, this, ldapURL,
											 desc, (policyAssoc == 1) ? true : false);
			errorInTraceReadingDomain = false;
		}
		finally {
			// Logs only when parsing stopped before the domain was built, showing whatever fields
			// were read. The exception still propagates.
			if (errorInTraceReadingDomain && EimTrace.isEnabled()) {
				EimTrace.log(4, m_traceComp, "extractDomain - Exception parsing domain record");
				EimTrace.log(4, m_nullComp, "   name = " + name);
				EimTrace.log(4, m_nullComp, "   dn = " + dn);
				EimTrace.log(4, m_nullComp, "   description = " + desc);
			}
		}
		return newDomain;
	}
	
	public int getVRM()
	{
		// Zero means not yet fetched, so the system is asked only once. If that call fails, the
		// level falls back to V5R2M0, which also suppresses reading policy associations.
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
	
	/**
		* Returns the copyright string
		* @return The copyright.
		**/
	 private static String getCopyright()
  {
      return "(C)Copyright Example Corp. 2001, 2005";
   }
}
