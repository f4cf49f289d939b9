package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.as400.opnav.ResourceLoader;
import com.ibm.eim.apis.EimCommunicationException;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimTrace;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EimiSeriesUtilityClass {

	// TRACING STUFF
	private static final String m_traceComp = "EimiSeriesUtilityClass";
	private static final String m_nullComp = "";

	/**
	 * Prevent instantiation    
	 * @exclude
	 */
	private EimiSeriesUtilityClass() {
	}


	// attribute types
	//
	public static final int EIM_ATTR_DESCRIPTION = 0;
	public static final int EIM_ATTR_NAME = 1;
	public static final int EIM_ATTR_ADDL_INFO = 2;

	// change types
	public static final int EIMCHANGETYPE_CHG = 0;
	public static final int EIMCHANGETYPE_ADD = 1;
	public static final int EIMCHANGETYPE_RMV = 2;

	// create identifier
	public static final int EIMIDACTION_EIM_FAIL = 0;
	public static final int EIMIDACTION_EIM_GEN_UNIQUE = 1;

	// connection type
	public static final int EIMCONNECTIONTYPE_SIMPLE = 0;
	public static final int EIMCONNECTIONTYPE_KERBEROS = 1;
	public static final int EIMCONNECTIONTYPE_CLIENTAUTHENTICATION = 2;
	
	// password protection
	public static final int EIMPASSWORDPROTECTION_NONE = 0;
	public static final int EIMPASSWORDPROTECTION_CRAM_MD5 = 1;
	public static final int EIMPASSWORDPROTECTION_CRAM_MD5_OPTIONAL = 2;
	
	// identifier type
	public static final int EIMIDTYPE_UNIQUE_NAME = 0;
	public static final int EIMIDTYPE_ENTRY_UUID = 1;
	public static final int EIMIDTYPE_NAME = 2;

	



    final static int PCML_RCDS_PER_CALL = 100;
    final static int PCML_LIST_LEN = 10000;



	// PCML variable paths
	//
    final static String PCML_qsyeimustb = "qsyeimustb";

	final static String PCML_eimHandle = PCML_qsyeimustb + ".eimHandle.handle";
	final static String PCML_qsyeimustb_apiSpiFlag = PCML_qsyeimustb + ".apiSpiFlag";


	// PCML Lists
	final static String PCML_listLen_1st = PCML_qsyeimustb + ".listLen";
	final static String PCML_rcdsToReturn_1st = PCML_qsyeimustb + ".recordsToReturn";
	final static String PCML_listInfo_handle = PCML_qsyeimustb + ".listInfo.handle";
	final static String PCML_listInfo_totalRecords = PCML_qsyeimustb + ".listInfo.totalRecords";
	final static String PCML_listInfo_recordsReturned = ".listInfo.recordsReturned";

	final static String PCML_Qgygtle = "Qgygtle";
	final static String PCML_listLen_n = PCML_Qgygtle + ".listLen";
	final static String PCML_rcdsToReturn_n = PCML_Qgygtle + ".recordsToReturn";
	final static String PCML_listHandle_n = PCML_Qgygtle + ".listHandle";
	final static String PCML_startingRecord_n = PCML_Qgygtle + ".startingRecord";

	final static String PCML_Qgyclst = "Qgyclst";
	final static String PCML_listHandle_close = PCML_Qgyclst + ".listHandle";
  
	// FOR REGISTRY-RETURN:
	final static String LISTREGISTRY_PCML_registryName = ".registryList.name";
	final static String LISTREGISTRY_PCML_registryType = ".registryList.type";
	final static String LISTREGISTRY_PCML_registryDescription = ".registryList.desc";
	final static String LISTREGISTRY_PCML_registryKind = ".registryList.entryKind";
	final static String LISTREGISTRY_PCML_registryUuid = ".registryList.uuid";
	final static String LISTREGISTRY_PCML_registryUri = ".registryList.uri";
	final static String LISTREGISTRY_PCML_SystemRegistry = ".registryList.systemRegistry";
	final static String LISTREGISTRY_PCML_mappingLookup = ".registryList.mappingLookup";
	final static String LISTREGISTRY_PCML_policyAssoc = ".registryList.policyAssoc";
	final static String LISTREGISTRY_PCML_aliasListCount = ".registryList.aliasListST.listNum";
	final static String LISTREGISTRY_PCML_aliasType = ".registryList.aliasList.type";
	final static String LISTREGISTRY_PCML_aliasValue = ".registryList.aliasList.value";
	final static String LISTREGISTRY_PCML_grpMemberListCount = ".registryList.grpMembersListST.listNum";
	final static String LISTREGISTRY_PCML_grpMemberName = ".registryList.grpMembersList.name";
	final static String LISTREGISTRY_PCML_groupListCount = ".registryList.groupListST.listNum";
	final static String LISTREGISTRY_PCML_groupName = ".registryList.groupList.name";

	// FOR REGISTRY-MANAGMENT
	final static String PCML_registryName = PCML_qsyeimustb + ".registryName";
	final static String PCML_registryType = PCML_qsyeimustb + ".registryType";
	final static String PCML_registryKind = PCML_qsyeimustb + ".registryKind";
	final static String PCML_description = PCML_qsyeimustb + ".description";
	final static String PCML_uri = PCML_qsyeimustb + ".uri";
	final static String PCML_systemRegistryName = PCML_qsyeimustb + ".systemRegistryName";
	final static String PCML_attrName = PCML_qsyeimustb + ".attrName";		
	final static String PCML_attrValue = PCML_qsyeimustb + ".attrValue";		
	final static String PCML_EimChangeType = PCML_qsyeimustb + ".EimChangeType";
	final static String PCML_EimIdentifierAttr = PCML_qsyeimustb + ".EimIdentifierAttr";
	
	
	final static String PCML_ldapURL = PCML_qsyeimustb + ".ldapURL";
	final static String PCML_registryAliasType = PCML_qsyeimustb + ".aliasType";
	final static String PCML_registryAliasValue = PCML_qsyeimustb + ".aliasValue";

	// FOR identifier-returns
	final static String LISTID_PCML_idInfo_idDispl = PCML_qsyeimustb + ".idInfo.idDispl";
	final static String LISTID_PCML_idInfo_idLen = PCML_qsyeimustb + ".idInfo.idLen";
	final static String LISTID_PCML_idInfo_idType = PCML_qsyeimustb + ".idInfo.idType";
	final static String LISTID_PCML_idInfo_id = PCML_qsyeimustb + ".idInfo.id";

	final static String LISTID_PCML_idList_uniqName = ".idList.uniqName";
	final static String LISTID_PCML_idList_desc = ".idList.desc";
	final static String LISTID_PCML_idList_uuid = ".idList.uuid";
	final static String LISTID_PCML_idList_nameListCount = ".idList.nameListST.listNum";
	final static String LISTID_PCML_idList_addInfoCount = ".idList.addInfoST.listNum";
	final static String LISTID_PCML_idList_nameList_value = ".idList.nameList.value";
	final static String LISTID_PCML_idList_addInfo_value = ".idList.addInfo.value";

	// FOR ASSOCIATION-RETURNS
	final static String LISTASSOCIATION_PCML_registryName = PCML_qsyeimustb + ".associationList.registryName";
	final static String LISTASSOCIATION_PCML_registryType = PCML_qsyeimustb + ".associationList.registryType";
	final static String LISTASSOCIATION_PCML_registryKind = PCML_qsyeimustb + ".associationList.registryKind";
	

	// FOR IDENTIFIER-MANAGEMENT
	final static String PCML_identifierInfo_offsetToId = PCML_qsyeimustb + ".EimIdentifierInfo.offsetToId";
	final static String PCML_identifierInfo_lengthOfId = PCML_qsyeimustb + ".EimIdentifierInfo.lengthOfId";
	final static String PCML_identifierInfo_idType = PCML_qsyeimustb + ".EimIdentifierInfo.idType";
	final static String PCML_identifierInfo_id = PCML_qsyeimustb + ".EimIdentifierInfo.id";



	// FOR ASSOCIATION-MANAGEMENT
	final static String ASSOCIATION_PCML_registryType = PCML_qsyeimustb + ".associationList.registryType";
	final static String ASSOCIATION_PCML_registryName = PCML_qsyeimustb + ".associationList.registryName";
	final static String ASSOCIATION_PCML_registryUserName = PCML_qsyeimustb + ".associationList.registryUserName";
	final static String ASSOCIATION_PCML_associationType = PCML_qsyeimustb + ".associationList.associationType";


	// MESSAGE FILE
    static final String pdml = "com.ibm.os400.eim.apis.EimApiMri";
	private static ResourceLoader m_loader;
	static {
		m_loader = new ResourceLoader();
		m_loader.setResourceName(pdml);
	}

	public static final String format(String key, Object[] values) {
		return m_loader.format(key, values);
	}

	public static final String getString(String key) {
		return m_loader.getString(key);
	}





	// HELPER METHODS


	/**
	 * Create an EimException, given an array of messages
	 * (as returned by ProgramCallDocument.getMessageList()).
	 * Caller may pass a string that will prepend the message. This
	 * can be null, in which case it is not included. If the parm
	 * is NOT null, then a tab will be inserted between it
	 * and the details string.
	 */
	public static EimException makeEimException(String toTry, AS400Message[] msgs) {

		String details = "";
		if (toTry != null) {
			details = toTry + "\t";
		}

		details += msgs[0].getID() + ": " + msgs[0].getText() + "  " + getString("msg.seeJobLog");
		return new EimException(details);

	}



	/**
	 * Create an EimException, given a (non-null) Exception.
	 * Caller may pass a string that will prepend the message. This
	 * can be null, in which case it is not included. If the parm
	 * is NOT null, then two spaces will be appended to it
	 * before the details string.
	 *
	 * Note that this method will *always* return an EimException:
	 *
	EimException
	returned unchanged

	PcmlException
	its wrapped exception, when present, is handled instead

	AS400SecurityException
	ErrorCompletingRequestException
	details are the exception's message
	 
	IOException (including ConnectionDroppedException, which is a subclass)
	EimCommunicationException
					
	all others
	internal error
 
	 */
	public static EimException makeEimException(String toTry, String apiName, Exception e) {

		String details = null;
		boolean isComm = false;

		if (e instanceof EimException) {
		    return (EimException)e;
		}

		if (e instanceof PcmlException) {
		    Exception pe = ((PcmlException)e).getException();
		    if (pe != null)
			    e = pe;
		}



		if (e instanceof AS400SecurityException) {
			details = e.getMessage();
			if (details == null)	// unlikely, but...
				details = e.toString();
		} else if (e instanceof ConnectionDroppedException || e instanceof IOException) {
		    //ConnectionDropped is a subclass of IOException
			isComm = true;
			toTry = getString("msg.as400CommError");
			details = "";
		} else if (e instanceof ErrorCompletingRequestException) {
			details = e.getMessage();
			if (details == null)		// unlikely, but...
				details = e.toString();
		} else {
			// some unexpected error
			Object[] args = { apiName, e.toString() };
			//TODO: I18ize
			EimTrace.log(4, "", "Unexpected exception from remote program call: ", e);
			details = format("msg.internalError.gen", args);
		}


		String msg = "";
		if (toTry != null)
			msg = toTry + "  ";

		msg += details;


		EimException ei = null;

		if (isComm)
			ei = new EimCommunicationException(msg);
		else
			ei = new EimException(msg);

		ei.setRootCause(e);

		return ei;

	}

	/**
	 * Create an EimException, given a QSYEIMUSTB return code
	 * structure.
	 * Caller may pass a string that will prepend the message. This
	 * can be null.
	 */
	public static EimException makeEimException(String toTry, String apiName, QsyeimustbRc rc) {
		return rc.toEimException(toTry, apiName, null);
	}







	public static void enableTrace() {
	}


	// Traces the messages; they need not be error messages.
	public static void dumpAs400Messages(AS400Message[] m) {

		for (int i=0; m != null && i<m.length; i++) {

			String id = m[i].getID();
			String t = m[i].getText();

			EimTrace.log(1, "", "    " + id + " - " + t);
		}

	}




	/**
	 * Check if the given return from an AS/400 program call indicates
	 * an error.
	 * @param pdc the ProgramCallDocument the program was called on
	 * @param pcmlPath the PCML path of the called program
	 * @param toTry the task attempted, prepended to the message (may be null)
	 * @param progRet the value returned by callProgram
	 */
	public static void checkForAs400Message(ProgramCallDocument pdc, String pcmlPath,
										String toTry, boolean progRet) throws PcmlException, EimException {


		if (!progRet) {

			AS400Message[] errMsgs = pdc.getMessageList(pcmlPath);

			EimiSeriesUtilityClass.dumpAs400Messages(errMsgs);

			throw EimiSeriesUtilityClass.makeEimException(toTry, errMsgs);
		}
	}



	/**
	 * Examine the return from an EIM API call and throw an
	 * exception if the return is in error.
	 */
	public static void checkForEimRc(ProgramCallDocument pdc, String pcmlPath,
						String eimAction, String toTry) throws PcmlException, EimException {

		QsyeimustbRc rc = new QsyeimustbRc(pdc, pcmlPath);

		if (rc.isError()) {

			rc.log(2);
			throw EimiSeriesUtilityClass.makeEimException(toTry, eimAction, rc);
		}

	}


	public static void dumpEimRc(ProgramCallDocument pdc, String pcmlPath) throws PcmlException {

		QsyeimustbRc rc = new QsyeimustbRc(pdc, pcmlPath);

		rc.log(1);
	}




	// EIM API HELPER METHODS



	/**
	 * Get the eimHandle to be used on subsequent call to the eim api's.
	 * The handle must be freed
	 * by a call to {@link #freeHandle } as soon as its use
	 * is completed.
	 *
	 * @return handle of type byte[]
	 * @exception com.ibm.eim.apis.EimException if an error occurs.
	 */
	static byte[] getHandle(EimiSeriesConnectionInfo connInfo, AS400 as400) throws EimException {

		String eimAction = "eimGetHandle";

		// SPI?
		if (connInfo.getApiOrSpi() == 2) {
			byte[] h = new byte[16];
			return h;
		}

		String toTry = null;
		String pcmlPathName = null;

		try {

			ProgramCallDocument pdc =
				new ProgramCallDocument(as400, "com.ibm.os400.eim.apis.eimGetHandle");

			pcmlPathName = PCML_qsyeimustb;
			toTry = null;					// not needed here


			// set VALUES

			// ldap URL
			String ldapURL =
				connInfo.getLdapUrl(true);
			pdc.setStringValue(PCML_ldapURL, ldapURL, 0);


			// CALL !
			boolean progRet = pdc.callProgram(pcmlPathName);


			// chk AS400 program return messages

			if (!progRet) {

				AS400Message[] errMsgs = pdc.getMessageList(pcmlPathName);
				EimiSeriesUtilityClass.dumpAs400Messages(errMsgs);
				throw EimiSeriesUtilityClass.makeEimException(toTry, errMsgs);
			}


			// check EIM RC
			QsyeimustbRc rc = new QsyeimustbRc(pdc, pcmlPathName);
			if (rc.isError()) {

				rc.log(2);
				throw EimiSeriesUtilityClass.makeEimException(toTry, eimAction, rc);
			}


			// get return parms

			byte[] handle = (byte[])pdc.getValue(PCML_eimHandle);

			return handle;

		}

		catch (Exception ex) {

			throw EimiSeriesUtilityClass.makeEimException(toTry, eimAction, ex);
		}

	}





	/**
	 * Free the handle
	 *
	 * If an error occurs while freeing handle, no exception is thrown, just
	 * a trace log entry
	 */
	public static void freeHandle(EimiSeriesConnectionInfo connInfoX,
		AS400 as400) {

		String pcmlPathName = null;
		String errMsgAid = "Error freeing handle";
		String eimAction = "eimFreeHandle";

		try {

			ProgramCallDocument pdc =
				new ProgramCallDocument(as400, "com.ibm.os400.eim.apis.eimFreeHandle");

			pcmlPathName = PCML_qsyeimustb;


			// SET

			// handle - to free
			byte[] handle = connInfoX.getCurrentHandle();
			pdc.setValue(PCML_eimHandle, handle);


			// apiSpiFlag
			int apiSpi = connInfoX.getApiOrSpi();
			pdc.setIntValue(PCML_qsyeimustb_apiSpiFlag, apiSpi);


			// CALL !
			boolean progRet = pdc.callProgram(pcmlPathName);


			// chk AS400 program return messages

			if (!progRet) {

				AS400Message[] errMsgs = pdc.getMessageList(pcmlPathName);
				EimiSeriesUtilityClass.dumpAs400Messages(errMsgs);
				throw EimiSeriesUtilityClass.makeEimException(errMsgAid, errMsgs);
			}


			// check EIM RC
			QsyeimustbRc rc = new QsyeimustbRc(pdc, pcmlPathName);
			if (rc.isError()) {

				rc.log(2);
				throw EimiSeriesUtilityClass.makeEimException(errMsgAid, eimAction, rc);
			}

		}

		catch (Throwable ex) {

			EimTrace.log(2, m_traceComp, "freeHandle -- exception", ex);

		}

	}




    public static final void ConnectToEim(EimiSeriesConnectionInfo connectPrms,
		AS400 as400,
		boolean master) throws EimException {

        int apiIndex = -1;
		String pcmlPathName = PCML_qsyeimustb;	// for getting status & message codes

		String toTry = null;
		String eimAction = "eimConnect";


		try {

			ProgramCallDocument pdc =
				new ProgramCallDocument(as400, "com.ibm.os400.eim.apis.eimConnect");


			// REQD & SET

			// apiSpiFlag
			int apiSpi = connectPrms.getApiOrSpi();
			pdc.setIntValue(PCML_qsyeimustb_apiSpiFlag, apiSpi);



			// handle
			byte[] handle = connectPrms.getCurrentHandle();
			pdc.setValue(PCML_eimHandle, handle);

			// API index: 12 connects to the master, 11 to any
			if (master) {
                apiIndex = 12;
            }
			else {
                apiIndex = 11;
            }

			pdc.setIntValue(pcmlPathName + ".apiIndex", apiIndex);


			// Connect Info

            setConnectInfo(connectPrms, pdc, pcmlPathName);


			// CALL !
			boolean progRet = pdc.callProgram(pcmlPathName);


			// chk AS400 program return messages

			if (!progRet) {

				AS400Message[] errMsgs = pdc.getMessageList(pcmlPathName);
				EimiSeriesUtilityClass.dumpAs400Messages(errMsgs);
				throw EimiSeriesUtilityClass.makeEimException(toTry, errMsgs);
            }



			// check EIM RC
			QsyeimustbRc rc = new QsyeimustbRc(pdc, pcmlPathName);
			if (rc.isError()) {

				rc.log(2);
				throw EimiSeriesUtilityClass.makeEimException(toTry, eimAction, rc);
            }




		}

		catch (Exception ex) {

			throw EimiSeriesUtilityClass.makeEimException(toTry, eimAction, ex);
        }

    }





    public static void setConnectInfo(EimiSeriesConnectionInfo connectPrms,
                     ProgramCallDocument pdc,
                     String pcmlPathName)
                                throws PcmlException,
                                       CharConversionException,
                                       UnsupportedEncodingException
                                       {


        EimiSeriesText text = new EimiSeriesText(pdc.getSystem());

		int off = 0;		// offset of the current field in the struct
		int len = 0;		// length of the current field, including the null byte


		// REQD & SET

        // connection type and password protection
        pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.connectType",
            connectPrms.getConnectType());

        pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.passwordProtect",
            connectPrms.getPasswordProtect());



	    // bind DN
	    off = 84;		// first variable-length field
	    String eimBindDn = connectPrms.getBindDN(true);
	    len = text.lengthOf(eimBindDn) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToBindDN",
			off);

	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfBindDN",
			len);

	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.BindDN",
			eimBindDn, 0);


	    // bind cred
	    off += len;
	    String eimBindCred = connectPrms.getBindCred(true);
	    len = text.lengthOf(eimBindCred) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToBindCred",
			off);
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfBindCred",
			len);
	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.BindCred",
			eimBindCred, 0);


	    // Kerberos stuff
	    // principal
	    off += len;
	    String princ = connectPrms.getKerbPrincipal(true);
	    len = text.lengthOf(princ) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToKerbPrincipal",
			off);
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfKerbPrincipal",
			len);
	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.kerbPrincipal",
			princ, 0);


	    // realm
	    off += len;
	    String realm = connectPrms.getKerbRealm(true);
	    len = text.lengthOf(realm) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToKerbRealm",
			off);
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfKerbRealm",
			len);
	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.kerbRealm",
			realm, 0);


	    // password
	    off += len;
	    String password = connectPrms.getKerbPwd(true);
	    len = text.lengthOf(password) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToKerbPwd",
			off);
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfKerbPwd",
			len);
	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.kerbPwd",
			password, 0);


	    // keytab
	    off += len;
	    String ktFile = connectPrms.getKerbKeytabFile(true);
	    len = text.lengthOf(ktFile) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToKerbKeytabFile",
			off);
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfKerbKeytabFile",
			len);
	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.kerbKeytabFile",
			ktFile, 0);




	    // SSL
	    // Key Ring
	    off += len;
	    String keyRing = connectPrms.getKeyring(true);
	    len = text.lengthOf(keyRing) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToKeyring",
			off);


	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfKeyring",
			len);
	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.keyring",
			keyRing, 0);

	    // Key Ring Pwd
	    off += len;
	    String keyRingP = connectPrms.getKeyringPw(true);
	    len = text.lengthOf(keyRingP) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToKeyringPw",
			off);
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfKeyringPw",
			len);
	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.keyringPw",
			keyRingP, 0);

	    // certificate
	    off += len;
	    String cert = connectPrms.getCertLabel(true);
	    len = text.lengthOf(cert) + 1;
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.offsetToCertLabel",
			off);
	    pdc.setIntValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.lengthOfCertLabel",
			len);
	    pdc.setStringValue(pcmlPathName + ".Qsyeimustb_EimConnectInfo.certLabel",
			cert, 0);





        }




	private static String getCopyright() {

		return "(C)Copyright Example Corp. 2001, 2005";
    }




}
