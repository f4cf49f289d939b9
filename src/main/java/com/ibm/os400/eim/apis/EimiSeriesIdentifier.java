package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimTrace;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * EimiSeriesIdentifier
 * 
 * See EimIdentifier for documentation.
 *
 * @see EimIdentifier
 *
 */

public class EimiSeriesIdentifier implements EimIdentifier {

	private static final String m_traceComp = "EimiSeriesIdentifier";
	private static final String m_nullComp = "";

	private AS400 as400;
	private EimiSeriesDomainContext currentContext; // The domain this identifier belongs to.
	/**
	 * Holds EimiSeriesIdentifierName entries, including ones marked removed that change() has not
	 * yet sent.
	 */
	private Vector aliasNames = new Vector();	// List of names for this identifier.
	/**
	 * This is set only while parsing a listed identifier.
	 */
	private EimException aliasListExc = null;
	/**
	 * Holds EimiSeriesIdentifierAddInfo entries, including ones marked removed that change() has
	 * not yet sent.
	 */
	private Vector additionalInformation = new Vector();  // List of additional information strings for this identifier.
	private EimException additionalInfoListExc = null;
	private String description = "";  // Identifier's description.
	private int eimIdentifierAttr = 0; // EimIdentifierAttr type for PCML.
	private int eimChangeType = 0; // EimChangeType for PCML.
	/**
	 * This is sent only by create(), as the nameInUseAction of eimAddIdentifier.
	 */
	private int nameInUseAction = 1; // nameInUseAction for PCML.
	/**
	 * These three flags drive change(), and isChanged() is their OR.
	 */
	private boolean descriptionChange = false; // True if description has changed.
	private boolean additionalInfoChange = false; // True if additional information has changed.
	private boolean nameChange = false; // True if any names have changed.
	/**
	 * This is overwritten by the server's value after create(), and read from the registry when
	 * the identifier is listed.
	 */
	private String uniqueName = ""; // The primary name for this identifier.
	/**
	 * This is filled only when the identifier comes from a listing, and otherwise stays empty.
	 */
	private String uuid = "";	// The UUID for this identifier.
	private String idName = "";

	// For API calls
	private static final int v5r2m0 = 0x00050200; // Constant for 5.2.0

	private static final String ADD_ID_name_len 				   = "qsyeimustb.name.len";
	private static final String ADD_ID_name_text 				   = "qsyeimustb.name.text";
	private static final String ADD_ID_apiSpiFlag			  	  = "qsyeimustb.apiSpiFlag";
	private static final String ADD_ID_nameInUseAction 			 = "qsyeimustb.nameInUseAction";
	private static final String ADD_ID_sizeOfUniqueName			 = "qsyeimustb.sizeOfUniqueName";
	private static final String ADD_ID_uniqueName					= "qsyeimustb.uniqueName";
	private static final String ADD_ID_description_len 			 = "qsyeimustb.description.len";
	private static final String ADD_ID_description_text 			= "qsyeimustb.description.text";

	/**
	 * The object starts empty and reaches the registry only through create, change, delete or a
	 * listing.
	 */
	EimiSeriesIdentifier (AS400 as400, EimiSeriesDomainContext context) {
		this.as400 = as400;
		currentContext = context;

	}

  /*
   * delete - removes this identifier and all its associations from the registry.
  */
	public void delete() throws EimException {
		ProgramCallDocument doc = null;
		String id = null;
		String PGM_LIB = "qsyeimustb";
		String API_NAME = "eimRemoveIdentifier";


		// The entry is addressed by uniqueName, and local lists and flags are left as they are.
		EimTrace.log(1,m_traceComp,"delete - id = "+ uniqueName);

		try
		{
			doc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimRemoveIdentifier");

			// handle
			doc.setValue("qsyeimustb.eimHandle.handle", currentContext.getCurrentHandle());

			// id info
			id = getUniqueName() + '\0'; // strings are not null terminated in java
			// The length sent is the converted byte length of the terminated string plus one. With
			// a single-byte job CCSID, "abc\0" is 4 bytes, so 5 is sent.
			doc.setIntValue("qsyeimustb.EimIdentifierInfo.lengthOfId", textLen(id)+1);
			doc.setStringValue("qsyeimustb.EimIdentifierInfo.id", id, 0); // 0 = ccsid job default


			boolean havemsgs = doc.callProgram(PGM_LIB);
			EimiSeriesUtilityClass.checkForAs400Message(doc,PGM_LIB,null,havemsgs);
			// The message check runs first, then the EIM return code. A failure thrown by either
			// is rewrapped by the catch below.
			EimiSeriesUtilityClass.checkForEimRc(doc,PGM_LIB,API_NAME,null);         // No call, just interrogation.
		}
		catch (Exception e)
		{
			// Exception occurred running the program.
			throw EimiSeriesUtilityClass.makeEimException(null,API_NAME,e);
		}
	}

  /*
   * create - creates the identifier in the registry.
  */
	public void create()
		throws EimException
	{
		ProgramCallDocument doc = null;
		String PGM_LIB = "qsyeimustb";
		String API_NAME = "eimAddIdentifier";

		EimTrace.log(1,m_traceComp,"create - id = "+ uniqueName);

		try
		{
			String tempName = null;

			doc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimAddIdentifier");

			// handle
			doc.setValue("qsyeimustb.eimHandle.handle", currentContext.getCurrentHandle());

			// Name info
			tempName = uniqueName;	// Uses java variable to get length right
			// The name is sent unterminated with its plain byte length, unlike the unique name
			// below.
			doc.setIntValue(ADD_ID_name_len, textLen(tempName));
			doc.setStringValue(ADD_ID_name_text, tempName , 0); //  0 = ccsid job default

			// APISPI Flag
			doc.setIntValue(ADD_ID_apiSpiFlag, currentContext.getApiOrSpi());


			// nameInUse action
			doc.setIntValue(ADD_ID_nameInUseAction, getNameInUseAction() );

			// unique name info
			//  uniqueName must be null-terminated, thus the extra byte in length and value.
			String tempUniqueName = uniqueName + '\0';
			// The buffer size counts the terminated name's bytes, one more byte, and 30 spare
			// bytes, because the server writes the unique name it chose back into this field. With
			// a single-byte job CCSID, "abc" becomes "abc\0" (4 bytes), so the size sent is 4 + 1
			// + 30 = 35.
			doc.setIntValue(ADD_ID_sizeOfUniqueName, textLen(tempUniqueName)+1 +
                            30); // extra room for the returned unique name
			doc.setStringValue(ADD_ID_uniqueName, tempUniqueName, 0); // 0 = ccsid of job

			// description info
			String tempDescription = description;
			doc.setIntValue(ADD_ID_description_len, textLen(tempDescription) );
			doc.setStringValue(ADD_ID_description_text, tempDescription, 0);

			boolean havemsgs = doc.callProgram(PGM_LIB);
			EimiSeriesUtilityClass.checkForAs400Message(doc,PGM_LIB,null,havemsgs);
			QsyeimustbRc retCode = new QsyeimustbRc(doc, PGM_LIB);
			if (retCode.isError())
			{
				retCode.log(2);
				// Message ID 21, which the existing comment names an invalid-character check, is
				// turned into an EimIllegalValueException carrying both message texts.
				if (retCode.eimMessageId == 21 ) // invalid character check
				   throw new EimIllegalValueException(EimiSeriesUtilityClass.getString("msg.charInvalid.Identifier")
						                                    + "\n\n"+EimiSeriesUtilityClass.getString("msg.charInvalid"));
				else
				   throw EimiSeriesUtilityClass.makeEimException(null,API_NAME,retCode);
			}
			// The server's returned unique name replaces the requested one, so later change() and
			// delete() calls address the entry that was actually created.
			uniqueName = (String) doc.getValue("qsyeimustb.uniqueName");
			EimTrace.log(1,m_traceComp,"create - returned id = "+ uniqueName);
		}
		catch (Exception e)
		{
			// Exception occurred running the program.
			throw EimiSeriesUtilityClass.makeEimException(null,API_NAME,e);
		}

		// now that create is successful, clear the newly added names and addlInfo.
		clearChanges();

		// Set the changed flags to true so that change() will know what to do.
		additionalInfoChange = additionalInformation.size() > 0;
		// The add call already sent the name, unique name and description. Only names and
		// additional information still need eimChangeIdentifier, so those flags are rebuilt from
		// whether the lists are non-empty, and the description stays unflagged.
		nameChange = aliasNames.size() > 0;

		// if anything was added, change it.
		if (isChanged()) {
			EimTrace.log(1,m_traceComp,"create - calling change() to set remaining attrs");
			// Passing true makes every change call, the first included, report failures as
			// "created with errors", since the identifier already exists by now.
			change(true);
		}
	}

  private static String CHG_ID_attrValue_len = "qsyeimustb.attrValue.len";
  private static String CHG_ID_attrValue_text = "qsyeimustb.attrValue.text";
  private static String CHG_ID_qsyeimustb_rc                = "qsyeimustb.qsyeimustb_rc";
  private static String CHG_ID_qsyeimustbRc_eimRc_substitutionTextLength =
		"qsyeimustb.qsyeimustb_rc.EimRC.substitutionTextLength";
  private static String CHG_ID_qsyeimustbRc_eimRc_substitutionText =
		"qsyeimustb.qsyeimustb_rc.EimRC.substitutionText";

	private static final String CHG_ID_apiSpiFlag			  	  = "qsyeimustb.apiSpiFlag";


	// post-parse stuff - used to init data.
	private static final String PARSE_uniqueName 					 = "uniqueName";
	private static final String PARSE_uuid 						  = "uuid";
	private static final String PARSE_description 				   = "description";
	private static final String PARSE_nameListCount					= "nameListCount";


	public void change() throws EimException {
		change(false);
	}

  /*
   *  change - updates the identifier record, adding/removing additional information
   *           and aliasNames, and changing the description as needed.
   *
   *  @param create true if this is a call from create.
   *
  */
	private void change(boolean create)
		throws EimException
	{
		ProgramCallDocument doc = null;
		String PGM_LIB = "qsyeimustb";
		String API_NAME = "eimChangeIdentifier";
		String errorMessage = null;
		String errorMessageCallTraced = null; // message used for the current call

		// In change mode errorMessageCallTraced starts null, so a failure on the first call
		// reports the plain error. After any call succeeds it switches to the "changed with
		// errors" text, marking the update as partial.
		if (create)
		{
			errorMessage = EimiSeriesUtilityClass.format("msg.identifierCreatedWithErrors", new Object[] {uniqueName});
			errorMessageCallTraced = errorMessage;
		}
		else
		{
			// the first call goes without a message, later calls use errorMessage
			errorMessage = EimiSeriesUtilityClass.format("msg.identifierChangedWithErrors", new Object[] {uniqueName});
		}


		EimTrace.log(1,m_traceComp,"change - id = "+ uniqueName);


		// If any call fails, the finally below clears all three flags, so unsent changes are
		// dropped. The entries stay in the local lists and go out again only after another add,
		// remove or description change raises a flag.
		try
		{
		// Each pass handles exactly one group and clears its flag before sending, in the order
		// additional information, description, names. The loop ends once all three flags are
		// false.
		while (isChanged())
		{
			int lengthOfId = 0;
			String tempUniqueName = null;

			doc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimChangeIdentifier");

			// handle
			doc.setValue("qsyeimustb.eimHandle.handle", currentContext.getCurrentHandle());

			// id info
			tempUniqueName = uniqueName + '\0'; // strings are not null terminated in java
			lengthOfId = textLen(tempUniqueName);
			// The same terminated length plus one is used as in delete().
			doc.setIntValue("qsyeimustb.EimIdentifierInfo.lengthOfId", lengthOfId+1);
			doc.setIntValue("qsyeimustb.EimIdentifierInfo.idType", 0);
			doc.setStringValue("qsyeimustb.EimIdentifierInfo.id", tempUniqueName, 0); // 0 = ccsid of server job

			// APISPI Flag
			doc.setIntValue(CHG_ID_apiSpiFlag, currentContext.getApiOrSpi());

			if (additionalInfoChange)
			{
				additionalInfoChange = false;

				final int eimIdentifierAttrAddInfo = 2;
				EimiSeriesIdentifierAddInfo addInfo;


				Iterator it = additionalInformation.iterator();
				while (it.hasNext())
				{
					// for each additionalInfo string, remove it if it is marked 'removed'.
					// if not, mark it for add.
					doc.setIntValue("qsyeimustb.EimIdentifierAttr", eimIdentifierAttrAddInfo);
					// The same document is reused for every call, so the return-code substitution
					// fields are reset before each call to a 1000 length and a one-space text.
					final String chg_attrValue_tmp = " "; // 1 space as eimRC substitutionText
					int chg_attrValue_len_tmp = 1000; // substitutionTextLength
					doc.setIntValue(CHG_ID_qsyeimustbRc_eimRc_substitutionTextLength  ,chg_attrValue_len_tmp);
					doc.setValue(CHG_ID_qsyeimustbRc_eimRc_substitutionText , chg_attrValue_tmp);


					addInfo = (EimiSeriesIdentifierAddInfo) it.next();
					if (addInfo.isRemoved())
					{
						// remove from collection after setting type
						doc.setIntValue("qsyeimustb.EimChangeType", 2); // 2 = remove from change.
						// The entry leaves the local list before its remove call is sent, so if
						// that call fails a later change() does not retry it.
						it.remove();
					}
					else
					{
					  // Every entry still in the list is sent as an add on each pass, not only
					  // those added since the last change.
					  doc.setIntValue("qsyeimustb.EimChangeType", 1); // 1 = add to change.
					}
					String chg_attrValue_tmp1 = addInfo.getAdditionalInformation(false);
					int chg_attrValue_len = textLen(chg_attrValue_tmp1);
					EimTrace.log(1,m_nullComp,"   change - additionalInformation = " + chg_attrValue_tmp1);
					doc.setIntValue(CHG_ID_attrValue_len,chg_attrValue_len);
					doc.setStringValue(CHG_ID_attrValue_text,chg_attrValue_tmp1, 0);
					boolean havemsgs = doc.callProgram(PGM_LIB);
					EimiSeriesUtilityClass.checkForAs400Message(doc,PGM_LIB,errorMessageCallTraced,havemsgs);
					EimiSeriesUtilityClass.checkForEimRc(doc,PGM_LIB,API_NAME,errorMessageCallTraced);
					// Once a call has succeeded, any later failure is reported with the
					// partial-change message.
					errorMessageCallTraced = errorMessage;
				}
			}
			else if (descriptionChange)
			{
				final int eimIdentifierAttrDescription
				          = 0;     //  0 = description
				descriptionChange = false;

				doc.setIntValue("qsyeimustb.EimIdentifierAttr", eimIdentifierAttrDescription);
				final String chg_attrValue_tmp = " "; // 1 space as eimRC substitutionText
				int chg_attrValue_len_tmp = 1000; // substitutionTextLength
				doc.setIntValue(CHG_ID_qsyeimustbRc_eimRc_substitutionTextLength  ,chg_attrValue_len_tmp);
				doc.setValue(   CHG_ID_qsyeimustbRc_eimRc_substitutionText        , chg_attrValue_tmp);

				final String tempDescription = description;
				int chg_attrValue_len = textLen(tempDescription);
				EimTrace.log(1,m_nullComp,"   change - description = " + tempDescription);
				doc.setIntValue(CHG_ID_attrValue_len,chg_attrValue_len);
				doc.setStringValue(CHG_ID_attrValue_text,tempDescription, 0);
				boolean havemsgs = doc.callProgram(PGM_LIB);
				EimiSeriesUtilityClass.checkForAs400Message(doc,PGM_LIB,errorMessageCallTraced,havemsgs);
				EimiSeriesUtilityClass.checkForEimRc(doc,PGM_LIB,API_NAME,errorMessageCallTraced);
				errorMessageCallTraced = errorMessage;
			}
			else if (nameChange)
			{
				final int eimIdentifierAttrName
				          = 1;     //  1 = Names
				nameChange = false;

				EimiSeriesIdentifierName idName;

				// for each name in the vector:
				for (int i = 0; i < aliasNames.size(); i++)
				{
					doc.setIntValue("qsyeimustb.EimIdentifierAttr", eimIdentifierAttrName);
					final String chg_attrValue_tmp = " "; // 1 space as eimRC substitutionText
					int chg_attrValue_len_tmp = 1000; // substitutionTextLength
					doc.setIntValue(CHG_ID_qsyeimustbRc_eimRc_substitutionTextLength  ,chg_attrValue_len_tmp);
					doc.setValue(   CHG_ID_qsyeimustbRc_eimRc_substitutionText , chg_attrValue_tmp);
					idName = (EimiSeriesIdentifierName) aliasNames.elementAt(i);
					int changeType;
					if (idName.isRemoved())
					{
						// remove from vector after setting type
						changeType = 2; // 2 = remove from change
						// The removed entry is still sent below as the remove value. The i-- keeps
						// the loop from skipping the element that shifts into slot i.
						aliasNames.remove(idName);
						i--;

					}
					else
					{
					  changeType = 1; // 1 = add to change.
					}
					String tempName = idName.getName(false);
					int chg_attrValue_len = textLen(tempName);
					EimTrace.log(1,m_nullComp,"   change - names.  Action = " + changeType + ", value = " + tempName);
					doc.setIntValue("qsyeimustb.EimChangeType", changeType);
					doc.setIntValue(CHG_ID_attrValue_len,chg_attrValue_len);
					doc.setStringValue(CHG_ID_attrValue_text,tempName, 0);
					boolean havemsgs = doc.callProgram(PGM_LIB);
					EimiSeriesUtilityClass.checkForAs400Message(doc,PGM_LIB,errorMessageCallTraced,havemsgs);
					EimiSeriesUtilityClass.checkForEimRc(doc,PGM_LIB,API_NAME,errorMessageCallTraced);
					errorMessageCallTraced = errorMessage;
				}
			}
		} // end while()
		} // end try
		catch (Exception e)
		{
			// Exception occurred running the program.
			throw EimiSeriesUtilityClass.makeEimException(errorMessageCallTraced,API_NAME,e);
		}
		finally {
			// make sure we clear any pending changes when finished.
			clearChanges();
		}
	}

  /*
   * getDescription - returns a description for the identifier.
   *
   * @return  description of the identifier.
   *
  */
	public String getDescription() {
		return description;
	}

  /*
   * setDescription - sets the description for the identifier.
   *
  */
	public void setDescription(String description) {
		// A null description throws NullPointerException here. Setting the same text again does
		// not raise descriptionChange.
		if (!description.equals(this.description))
		{
			this.description = description;
			descriptionChange = true;
		}
	}

  /*
   * getNames - returns an Iterator over Strings associated with the identifier.
   *
   * @return  List of identifier names.
   *
  */
	public EimIterator getNames() {
		// Entries marked removed stay in aliasNames until change() sends them, so they are still
		// listed here.
		Vector names = new Vector(aliasNames.size());

		// transform list of EimiSeriesIdentifierNames to list of strings.
		for (int i = 0; i < aliasNames.size(); i++)
		{
			names.addElement(((EimiSeriesIdentifierName)aliasNames.elementAt(i)).getName(false)); // For external use
		}
		EimiSeriesIterator returnValue =new EimiSeriesIterator(names);
		// Carries the first name-parsing error from listing, or null.
		returnValue.setEimException(aliasListExc);
		return returnValue;
	}

  /*
   * getAdditionalInformation - returns an Iterator over Strings associated with the identifier.
   *
   * @return  List of identifier additional information.
   *
  */
	public EimIterator getAdditionalInformation() {
		Vector addlInfoNames = new Vector(additionalInformation.size());

		// transform list of EimiSeriesIdentifierAddInfos to list of strings.
		for (int i = 0; i < additionalInformation.size(); i++)
		{
			addlInfoNames.addElement(((EimiSeriesIdentifierAddInfo)additionalInformation.elementAt(i)).getAdditionalInformation(false)); // For external use
		}
		EimiSeriesIterator returnValue = new EimiSeriesIterator(addlInfoNames);
		// Carries the first additional-information parsing error from listing, or null.
		returnValue.setEimException(additionalInfoListExc);
		return returnValue;
	}

   /*
	* addAdditionalInformation - adds an 'additional information' string to the identifier. This field is used at
	* the user's discretion. This method is local until change() or create is called.
	*
	* @param additionalInformation	The new piece of additional information.
	* @exception IllegalArgumentException If given information is invalid.
	* 
   */
	public void addAdditionalInformation(String additionalInformation)
		throws IllegalArgumentException
	{
		// Duplicates are not checked. Adding the same string twice keeps two entries, and change()
		// sends two adds.
		this.additionalInformation.addElement(new EimiSeriesIdentifierAddInfo(additionalInformation));
		additionalInfoChange = true;
	}

   /*
	* removeAdditionalInformation - removes an 'additional information' string from the identifier. This field is used at
	* the user's discretion. This method is local until change() is called.
	*
	* @param	additionalInformation	The piece of additional information to remove.
	* @exception NoSuchElementException If given information is not found.
	* 
   */
	public void removeAdditionalInformation(String additionalInformation)
		throws NoSuchElementException
	{
		EimiSeriesIdentifierAddInfo addInfo = new EimiSeriesIdentifierAddInfo(additionalInformation);
		if (this.additionalInformation.contains(addInfo))
		{
			// Only the first equal entry is marked, as equality is defined by
			// EimiSeriesIdentifierAddInfo. The server call waits until change().
			EimiSeriesIdentifierAddInfo duplicate = (EimiSeriesIdentifierAddInfo)this.additionalInformation.elementAt(this.additionalInformation.indexOf(addInfo));
			duplicate.setRemoved(true);
			additionalInfoChange = true;
		}
		else
		{
			throw new NoSuchElementException("Internal error - Specified 'additional information' string not found.");
		}
	}

   /*
	* addName - adds a 'name' string to the identifier. This field is used at
	* the user's discretion. This method is local until change() or create() is called.
	*
	* @param name	The new piece of name information.
	* @exception IllegalArgumentException If given information is invalid.
	* 
   */
	public void addName(String name)
		throws IllegalArgumentException
	{
		aliasNames.addElement(new EimiSeriesIdentifierName(name));
		nameChange = true;
	}

   /*
	* removeName - removes a 'name' string from the identifier. This field is used at
	* the user's discretion. This method is local until change() is called.
	*
	* @param	name	The name to remove.
	* @exception IllegalArgumentException If given information is invalid.
	* @exception NoSuchElementException If given information is invalid. (ie, was not found)
	* 
   */
	public void removeName(String name)
		throws IllegalArgumentException, NoSuchElementException {
		// isContained returns the matching entry or null. Marking it removed defers the server
		// call until change().
		EimiSeriesIdentifierName idName = new EimiSeriesIdentifierName(name).isContained(aliasNames);
		if (idName != null)
		{
			idName.setRemoved(true);
			nameChange = true;
		}
		else
		{
			throw new NoSuchElementException("Internal error - Specified 'name' string not found.");
		}
	}

   /*
	* gets the 'unique name' for this identifier
	*
	* @returns  A unique name string that is associated with this identifier or
	* its aliases.
	*
   */
	public String getUniqueName() {
		return uniqueName;
	}
	
   /*
	* setUniqueName - specifies the identifier with which this EimIdentifier object will interact.
	*
	* @param uniqueName  A unique name string that is associated with this identifier or
	* its aliases.
	*
   */
	public void setUniqueName(String uniqueName)
	throws IllegalStateException
	{
		// No change flag is raised here. This only selects which registry entry later calls act
		// on.
		this.uniqueName = uniqueName;
	}

   /*
	* gets the EimDomainContext with which this identifier is associated
	*
	*
   */
	public EimDomainContext getDomainContext() {
		return currentContext;	
	}

   /*
	* gets the 'UUID' string for this identifier.
	*
	*
   */
	public String getUUID()
	{
		return uuid;
	}


   /*
	* gets the 'nameInUse' action for this identifier.
	*
   */
	public int getNameInUseAction()
	{
		return nameInUseAction;

	}

   /*
	* setNameInUseAction - Sets the 'NameInUseAction' passed when this identifier is created.
	*
	* @param nameInUseAction	the action to use
	*
   */
	public void setNameInUseAction(int nameInUseAction)
	{
		this.nameInUseAction = nameInUseAction;
	}

	/** Interrogates the identifier's properties to see if it has changed.
		@return True if any of the identifier's properties have been altered 
		or changed, or if any names were added / removed.
	*/
	private boolean isChanged()
	{
		return (additionalInfoChange || descriptionChange || nameChange);
	}

	/** Clears the changed flags for the object. This is 
	 * called by create() and change(). */
	private void clearChanges()
	{
		nameChange = false;
		descriptionChange = false;
		additionalInfoChange = false;
	}


	/**
	 * Runs an already filled list document, reads every block and closes the list. Records that
	 * fail to parse are skipped. If none parse, the first error is thrown; otherwise it rides on
	 * the returned iterator.
	 */
	static EimIterator listIdentifiers(EimiSeriesDomainContext context, ProgramCallDocument doc,
										String apiName, String errorMessage)
		throws EimException
	{

		Vector returnValue = new Vector(1,1);
		EimException exceptionReturn = null;    // first exception
		String lastStbid = "UNKNOWN";
		EimiSeriesIdentifier curr = null;
		String listPgm = "qsyeimustb";
		// needToClose starts true and is never set false, so Qgyclst is always called once the
		// records are read.
		boolean needToClose = true; // call qgyclst if true.
		String QGYxxx_API_NAME = null;
		String reEntryName = apiName;
		try
		{
			int currentRecord = 0;
			int totalRecords = 0;
			int listHandle = 0;

			// call the pcml program
			if (!doc.callProgram("qsyeimustb"))
			{
				// perform a dump on the messages if couldn't call.
				AS400Message[] messageList = doc.getMessageList("qsyeimustb");
				EimiSeriesUtilityClass.dumpAs400Messages(messageList);
				throw EimiSeriesUtilityClass.makeEimException(errorMessage, messageList);
			}

			// parse return code
			QsyeimustbRc retCode = new QsyeimustbRc(doc, "qsyeimustb");
			if (retCode.isError())
			{
				retCode.log(2);
				throw EimiSeriesUtilityClass.makeEimException(errorMessage, reEntryName, retCode);
			}

			// read totalRecords
			totalRecords = doc.getIntValue("qsyeimustb.listInfo.totalRecords");
			// The handle from the first call identifies the server-side list for every Qgygtle
			// fetch and for the final Qgyclst.
			listHandle = doc.getIntValue("qsyeimustb.listInfo.handle");

			// parse identifiers list
			currentRecord = 0;
			int recordsReturned = 0;

			// while not out of records
			while (currentRecord < totalRecords)
			{
				// find records returned
				recordsReturned = doc.getIntValue(listPgm+".listInfo.recordsReturned");

				// for each record returned:
				// parse a record.
				for (int record = 0; record < recordsReturned; record++, currentRecord++)
				{
					curr = new EimiSeriesIdentifier(doc.getSystem(), context);
					/**
					 * If extraction throws before the name is read, "UNKNOWN" is what the list
					 * error message names.
					 */
					curr.uniqueName = "UNKNOWN";  // unknown lastStbid
					try
					{
						curr.extractIdentifier(context, doc, listPgm, reEntryName, record);
						// Filling the object through addName and addAdditionalInformation raises
						// change flags. Clearing them keeps a later change() on a listed
						// identifier from resending registry values as new adds.
						curr.clearChanges(); // values read from the registry are not pending changes
						returnValue.addElement(curr);
					}
					catch (Exception p) {
						EimTrace.log(2,m_traceComp,"listIdentifiers - currentRecord = "+ currentRecord + " of "+totalRecords);
						EimTrace.log(2,m_traceComp,"listIdentifiers - Exception parsing identifier", p);
						// Only the first parse failure is kept, and later ones are only traced. A
						// failing identifier is always left out of the result.
						if (exceptionReturn == null)
						{
							exceptionReturn = EimiSeriesUtilityClass.makeEimException(errorMessage, reEntryName, p);
							lastStbid = curr.uniqueName;
						}
					}
				}
				if (currentRecord < totalRecords)
				{
					// fetch the next block of records
					needToClose = true;	// not out of records. tell mi to clear them all at end
					reEntryName = apiName + "-" + "QGYGTLE"; // for error messages
					// From here on, recordsReturned and extractIdentifier read the Qgygtle fields
					// instead of qsyeimustb, since the field prefix follows listPgm.
					listPgm = "Qgygtle";
					doc.setIntValue("Qgygtle.listHandle", listHandle);
					doc.setIntValue("Qgygtle.recordsToReturn", 100);
					doc.setIntValue("Qgygtle.listLen", 10000);
					// startingRecord is 1-based. With 250 records in total and 100 parsed from the
					// first block, the next fetch starts at record 101.
					doc.setIntValue("Qgygtle.startingRecord", currentRecord + 1);
					boolean havemsgs = doc.callProgram(listPgm);
					if (!havemsgs)
					{
						// perform a dump on the messages if couldn't call.
						EimTrace.log(2,m_traceComp,"listIdentifiers -- AS/400 exception calling Qgygtle");
						AS400Message[] messageList = doc.getMessageList(listPgm);
						EimiSeriesUtilityClass.dumpAs400Messages(messageList);
						throw EimiSeriesUtilityClass.makeEimException(errorMessage, messageList);
					}
				} // if (currentRecord < totalRecords)
			}// while currentRecord < totalRecords

			if (needToClose)
			{
				// close the list with Qgyclst
				reEntryName = apiName + "-" + "QGYCLST";
				QGYxxx_API_NAME = "Qgyclst";
				doc.setIntValue("Qgyclst.listHandle", listHandle);
				boolean havemsgs = doc.callProgram(QGYxxx_API_NAME);
				// A failed close is only dumped, and the parsed list is still returned.
				if (!havemsgs)
				{
					// perform a dump on the messages if couldn't call.
					EimTrace.log(2,m_traceComp,"listIdentifiers -- AS/400 exception calling Qgyclst");
					AS400Message[] messageList = doc.getMessageList(QGYxxx_API_NAME);
					EimiSeriesUtilityClass.dumpAs400Messages(messageList);
				}
			}

		}
		catch (Exception e) // problem finding program, getting handle, etc. - not parsing attribute
		{
			throw EimiSeriesUtilityClass.makeEimException(errorMessage, reEntryName, e);
		}

		// if no values could be grabbed and exceptions occurred, throw the first one.
		if ((exceptionReturn != null) && (returnValue.size() == 0))
			throw exceptionReturn;

		// If we've hit this point, at least one value could be grabbed OK.
		EimiSeriesIterator iterator = new EimiSeriesIterator(returnValue);

		// if a problem occurred, attach the first exception to the list, naming the
		// identifier that failed first.
		if (exceptionReturn != null)
		{
			// The prefix names the identifier whose record failed first, as kept in lastStbid.
			String listErrorMessage = EimiSeriesUtilityClass.format("msg.listError.identifiers", new Object[] {lastStbid});
			exceptionReturn.setMessage(listErrorMessage+"  "+exceptionReturn.getMessage());
			iterator.setEimException(exceptionReturn);
		}
		return iterator;
	}

	//*****************************************************************
	// Extracts one identifier record from the list.
	// This includes UUID, unique name, description, names and additional information.
	//*****************************************************************
	private void extractIdentifier(EimiSeriesDomainContext context, ProgramCallDocument doc, String list,
									String errorMessage,
									int currentRecordValue)
		throws PcmlException
	{
		// i[0] selects the record and i[1] the entry inside that record's name or
		// additional-information array. i[1] stays 0 for the record-level fields.
		int [] i = {currentRecordValue, 0}; // record index and entry index within the record
		int nameCount = 0;
		int counter;

			String attrType = null;
			int failed = 1;

			// failure vars;
			String failuniqueName = "UNKNOWN";
			String faildescription = null;
			String failuuid = null;

			try
			{
				// retrieve attributes

				// uniqueName
				attrType = PARSE_uniqueName;
				// failed stays 1 until all four record-level fields are read. The finally then
				// traces whatever was read so far, and the PcmlException still propagates to the
				// caller, which drops this identifier.
				failed = 1; // fail unless we get to the last step
				uniqueName = (String) doc.getValue(list+".idList.uniqName", i);
				failuniqueName = uniqueName;

				// description
				attrType = PARSE_description;
				failed = 1; // fail unless we get to the last step
				description = (String) doc.getValue(list+".idList.desc", i);
				faildescription = description;

				// uuid
				attrType = PARSE_uuid;
				failed = 1; // fail unless we get to the last step
				uuid = (String) doc.getValue(list+".idList.uuid", i);
				failuuid = uuid;

				// # of names
				attrType = PARSE_nameListCount;
				failed = 1; // fail unless we get to the last step
				nameCount = doc.getIntValue(list+".idList.nameListST.listNum", i);
				failed = 0; // did not fail. pass
			}
			finally {
				if (failed != 0)
				{
					// error occurred, trace them
					EimTrace.log(2,m_traceComp,"extractIdentifier - Exception parsing identifier, attribute = " + attrType);
					EimTrace.log(2,m_nullComp,"   uniqueName = "+failuniqueName);
					EimTrace.log(2,m_nullComp,"   description = "+faildescription);
					EimTrace.log(2,m_nullComp,"   uuid = "+failuuid);
				}
			}

			// add identifier names
			for (counter = 0; counter < nameCount; counter++)
			{
				try
				{
					i[1] = counter; // for U&P arrays
					// the entry offsets are read but not used
					doc.getIntValue(list+".idList.nameList.nextEntry", i);
					doc.getIntValue(list+".idList.nameList.nameST.length", i);
					doc.getIntValue(list+".idList.nameList.nameST.disp", i);
					addName((String) doc.getValue(list+".idList.nameList.value", i));
				}
				catch (Exception e) // error parsing a name; remember the first one and go on
				{
					EimTrace.log(2,m_traceComp,"extractIdentifier - Exception parsing identifier names",e);
					EimTrace.log(2,m_nullComp,"   identifier name = "+failuniqueName);
					EimTrace.log(2,m_nullComp,"   currentRecord = "+counter+" of "+nameCount);
					// A bad name is skipped rather than failing the identifier. The first such
					// error is kept in aliasListExc and handed out with getNames().
					if (aliasListExc == null)
					{
						aliasListExc = EimiSeriesUtilityClass.makeEimException(null, errorMessage, e);
						String listErrorMessage = EimiSeriesUtilityClass.format("msg.listError.identifiers", new Object[] {uniqueName});
						aliasListExc.setMessage(listErrorMessage+"  "+aliasListExc.getMessage());
					}
				}
			}
			// done adding names

			// Check # of entries in additional information, parse that too
			int addlInfoCount = doc.getIntValue(list+".idList.addInfoST.listNum", i);
			for (counter = 0; counter < addlInfoCount; counter++)
			{
				i[1] = counter; // for U&P arrays
				try
				{
					addAdditionalInformation((String) doc.getValue(list+".idList.addInfo.value", i));
				}
				catch (Exception e) {
					EimTrace.log(2,m_traceComp,"extractIdentifier - Exception parsing additionalInformation",e);
					EimTrace.log(2,m_nullComp,"   identifier name = "+failuniqueName);
					EimTrace.log(2,m_nullComp,"   currentRecord = "+counter+" of "+addlInfoCount);
					if (additionalInfoListExc == null)
					{
						// The same applies to additional information. The first error goes out
						// with getAdditionalInformation().
						additionalInfoListExc = EimiSeriesUtilityClass.makeEimException(null, errorMessage, e);
						String listErrorMessage = EimiSeriesUtilityClass.format("msg.listError.identifiers", new Object[] {uniqueName});
						additionalInfoListExc.setMessage(listErrorMessage+"  "+additionalInfoListExc.getMessage());
					}
				}
			}
	}


	//****************************************************************
	// A member of eimGetTargetFromIdentifier accessed via eimIdentifier.getTarget

	private EimiSeriesText textConverter = null;
	private static final String MAP_PCML_targetRegistryName_len      = "qsyeimustb.targetRegistryName.len";
	private static final String MAP_PCML_targetRegistryName_text     = "qsyeimustb.targetRegistryName.text";
	private static final String MAP_PCML_additionalInfo_len          = "qsyeimustb.additionalInfo.len";
	private static final String MAP_PCML_additionalInfo_text         = "qsyeimustb.additionalInfo.text";
	private static final String MAP_PCML_apiSpiFlag				     = "qsyeimustb.apiSpiFlag";
	private static final String MAP_PCML_targetUserName 			  = ".targetIdList.userName";
	private static final String MAP_PCML_associationType 			  = ".targetIdList.assocType";


	/** A private method which gets the length of the given full
	 * precision unicode string in bytes, in the ccsid of the
	 * server job. This value is used by PCML to copy strings
	 * across.  It is the input type for any string that is
	 * taken into PCML.
	 *
	 * @param stringToConvert	a String containing a java-style
	 * 							(16-bit unicode) string to be converted
	 * @return					the length of the string in bytes.
	 * @throws CharConversionException if the string cannot be converted
	 *
	 */
	private int textLen(String stringToConvert)
		throws CharConversionException, UnsupportedEncodingException
	{
		// The converter is built on first use and reused for every later length on this object.
		if (textConverter == null)
			textConverter = new EimiSeriesText(as400);

		return textConverter.lengthOf(stringToConvert);
	}



	/**
	 * Maps one identifier to its users in the target registry, paging and closing the list as
	 * listIdentifiers does. Mappings that fail to parse are skipped, with the same throw-or-attach
	 * rule for the first error.
	 */
	static EimIterator getTargetFromIdentifier(AS400 as400,
										 EimiSeriesDomainContext context,
										EimiSeriesIdentifier identifier,
										EimiSeriesRegistry targetRegistry,
										String sourceAdditionalInfo)
		throws EimException
	{
		// attributes for pcml
		ProgramCallDocument doc = null;
		String PGM_LIB = "qsyeimustb";
		String API_NAME = "eimgetTargetFromIdentifier";
		String errorMessage = null;

		// For API access and error-returning
		Vector sortedResultListing = new Vector();
		boolean needClose = true;
		EimException exceptionReturn = null;  // first problem parsing a mapping
		EimTrace.log(1,m_traceComp,"eimGetTargetFromIdentifier -- identifier = " + identifier.getUniqueName()
				+ ", tgt registry = " + targetRegistry + ", addl info = " + sourceAdditionalInfo);
		try
		{
			EimiSeriesText textConverter = new EimiSeriesText(as400);

			// If getVRM fails, the code behaves as on 5.2.0, so the association type is not read.
			int vrm = v5r2m0; // Assume 5.2.0 if can't get it.
			try
			{
				// obtain VRM here. Ignore exceptions and keep the default.
				vrm = as400.getVRM();
			}
			catch (Exception e)
			{
			}

			doc = new ProgramCallDocument(as400,"com.ibm.os400.eim.apis.eimGetTargetFromIdentifier");


			doc.setValue("qsyeimustb.eimHandle.handle", context.getCurrentHandle());

			// Each block asks for at most 100 records with a list length of 10000, and the paging
			// calls use the same sizes.
			doc.setIntValue("qsyeimustb.recordsToReturn", 100);
			doc.setIntValue("qsyeimustb.listLen", 10000);
			doc.setIntValue(ADD_ID_apiSpiFlag, context.getApiOrSpi()); // APISPI flag

			// id info
			String tempUniqueName = identifier.getUniqueName() + '\0'; // strings are not null terminated in java
			doc.setIntValue("qsyeimustb.EimIdentifierInfo.lengthOfId", textConverter.lengthOf(tempUniqueName)+1); // length of the value, and the id
			doc.setIntValue("qsyeimustb.EimIdentifierInfo.idType", 0);
			doc.setStringValue("qsyeimustb.EimIdentifierInfo.id", tempUniqueName, 0); // 0 = ccsid of server job

			// Registry and Info
			String tempRegistryName = targetRegistry.getName();
			doc.setIntValue(MAP_PCML_targetRegistryName_len, textConverter.lengthOf(tempRegistryName));
			doc.setStringValue(MAP_PCML_targetRegistryName_text, tempRegistryName, 0);

			// Additional information; null is sent as an empty string.
			String tempAdditionalInfo;
			tempAdditionalInfo = sourceAdditionalInfo;
			if (tempAdditionalInfo == null)
			{
				tempAdditionalInfo = "";
			}
			doc.setIntValue(MAP_PCML_additionalInfo_len, textConverter.lengthOf(tempAdditionalInfo));
			doc.setStringValue(MAP_PCML_additionalInfo_text, tempAdditionalInfo, 0);

			// call the pcml program
			boolean havemsgs = doc.callProgram(PGM_LIB);
			EimiSeriesUtilityClass.checkForAs400Message(doc,PGM_LIB,errorMessage,havemsgs);
			// parse return code
			EimiSeriesUtilityClass.checkForEimRc(doc,PGM_LIB,API_NAME, errorMessage);

			// read totalRecords
			int totalRecords = doc.getIntValue("qsyeimustb.listInfo.totalRecords");
			int listHandle = doc.getIntValue("qsyeimustb.listInfo.handle");

			// parse targets list
			int currentRecord = 0;
			int recordsReturned = 0;

			// while not out of records
			while (currentRecord < totalRecords)
			{
				// find records returned
				recordsReturned = doc.getIntValue(PGM_LIB+".listInfo.recordsReturned");

				// for each record returned:
				for (int record = 0; record < recordsReturned; record++, currentRecord++)
				{
					int [] i = {record};
					String userName = null;
					EimiSeriesMapping currentMapping = null;

					// parse a record, put it in the vector.
					// if an exception occurs, keep going. If it's the first exception, track it and its text.
					try
					{
						int assocType = 1; // used when the association type is not returned
						currentMapping = new EimiSeriesMapping(as400, context);
						userName = (String)doc.getValue(PGM_LIB+MAP_PCML_targetUserName, i);
						// Only releases above 5.2.0 return an association type. For example,
						// 0x00050300 is greater than 0x00050200, while 5.2.0 itself keeps the
						// default of 1.
						if (vrm > v5r2m0)
						{
							assocType = doc.getIntValue(PGM_LIB+MAP_PCML_associationType, i);
						}
						currentMapping.setSourceRegistryName(null); // eimGetTargetFromIdentifier does not return source registry
						currentMapping.setSourceRegistryUserName(null); // manually set to null for user's convenience
						currentMapping.setTargetRegistryName(targetRegistry.getName());
						currentMapping.setTargetRegistryUserName(userName);
						// The mapping keeps the caller's value, which may be null, even though an
						// empty string was sent.
						currentMapping.setAdditionalInformation(sourceAdditionalInfo);
						currentMapping.setType(assocType);
						currentMapping.setEimIdentifier(identifier);

						sortedResultListing.addElement(currentMapping);
					}
					catch (Exception p) {
						EimTrace.log(2,m_traceComp,"getTargetFromIdentifier - currentRecord = "+ currentRecord + " of "+totalRecords);
						EimTrace.log(2,m_traceComp,"getTargetFromIdentifier - Exception parsing mapping", p);
						if (exceptionReturn == null) // has no exception happened yet?
						{
							exceptionReturn = EimiSeriesUtilityClass.makeEimException(errorMessage, API_NAME, p);
						}
					}
				} // for

				if (currentRecord < totalRecords)
				{
					// fetch the next block of records
					needClose = true;	// not out of records. tell mi to clear them all at end
					// After the renaming, errors thrown from here on name the paging program.
					API_NAME = "eimgetTargetFromIdentifier" + "-" + "QGYGTLE";
					PGM_LIB = "Qgygtle";
					doc.setIntValue("Qgygtle.listHandle", listHandle);
					doc.setIntValue("Qgygtle.recordsToReturn", 100);
					doc.setIntValue("Qgygtle.listLen", 10000);
					doc.setIntValue("Qgygtle.startingRecord", currentRecord + 1);
					havemsgs = doc.callProgram(PGM_LIB);
					EimiSeriesUtilityClass.checkForAs400Message(doc,PGM_LIB,errorMessage,havemsgs);
				}
			} // while currentRecord < totalRecords

			if (needClose)
			{
				// close the list with Qgyclst
				PGM_LIB = "Qgyclst";
				API_NAME = "getTargetFromIdentifier" + "-" + "QGYCLST";
				doc.setIntValue("Qgyclst.listHandle", listHandle);
				havemsgs = doc.callProgram(PGM_LIB);
				// A failed close is only dumped, and the mappings already parsed are still
				// returned.
				if (!havemsgs)
				{
					// perform a dump on the messages if couldn't call.
					AS400Message[] messageList = doc.getMessageList(PGM_LIB);
					EimiSeriesUtilityClass.dumpAs400Messages(messageList);
				}
			}
		} // try
		catch (Exception e) // problem finding program, getting handle, etc. - not parsing attribute
		{
			throw EimiSeriesUtilityClass.makeEimException(errorMessage, API_NAME, e);
		}
		// if exceptions occurred and no values could be retrieved, throw an exception
		// otherwise, put the exception on the list before sending it back.
		if ((exceptionReturn != null) && (sortedResultListing.size() == 0))
			throw exceptionReturn;

		// If we've hit this point, at least one value could be grabbed OK.
		EimiSeriesIterator iterator = new EimiSeriesIterator(sortedResultListing);

		// if a problem occurred, attach the first exception to the list.
		if (exceptionReturn != null)
		{
			// The list error prefix names the source identifier, not the mapping that failed.
			String listErrorMessage = EimiSeriesUtilityClass.format("msg.listError.identifiers", new Object[] {identifier.getUniqueName()});
			exceptionReturn.setMessage(listErrorMessage+"  "+exceptionReturn.getMessage());
			iterator.setEimException(exceptionReturn);
		}

		return iterator;
	}


		private static String getCopyright()
		{
			return "(C)Copyright Example Corp. 2001, 2005";
		}
	
}
