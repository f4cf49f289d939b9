package com.ibm.os400.eim.apis;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIdentifierInfo;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.ui.EimGuiRes;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;

/**
 * Provides specific implementations for the EimIdAssociation interface.
 *
 * <p>
 * EimiSeriesIdAssociation represents the iSeries implementation of the EimIdAssociation Interface.
 * This interface is used to represent the association between a domain identifier and a user within an EIM registry.
 *
 **/
public class EimiSeriesIdAssociation implements EimIdAssociation
{
  private static final String m_traceComp = "EimiSeriesIdAssociation";
  private static final String m_nullComp = "";

  private AS400 as400;
  private EimiSeriesDomainContext currentContext;

  private int associationType;
  private String registryType;
  /**
   * Defaults to an empty string so that lengthOf, compareTo and toString work before a setter is
   * called. registryType has no such default and stays null until set.
   */
  private String registryName = m_nullComp;
  private String m_userName = m_nullComp;
  private EimRegistry m_reg = null;
  private EimRegistryUser m_regUser = null;
  private EimiSeriesIdentifier eimIdentifier = null;
  private EimIdentifierInfo identifierInfo = null;
  private boolean m_bRegistryRetrieved = false;
  private boolean m_bRegUserRetrieved = false;
  
  /**
   * These element names must match the eimAddAssociation and eimRemoveAssociation PCML documents.
   * Both share the qsyeimustb structure, so one initializer serves add and remove.
   */
  private static final String ASSOC_associationType        = "qsyeimustb.associationType";             
  private static final String ASSOC_registryName_len       = "qsyeimustb.registryName.len";
  private static final String ASSOC_registryName_text      = "qsyeimustb.registryName.text";        
  private static final String ASSOC_registryUserName_len   = "qsyeimustb.registryUserName.len";     
  private static final String ASSOC_registryUserName_text  = "qsyeimustb.registryUserName.text";  

  /**
   * Constructs a EimiSeriesIdAssociation object.
   *
   * @param   as400         The AS400 system object.
   * @param   context       The domain context object.
   **/
  public EimiSeriesIdAssociation (AS400 as400, EimiSeriesDomainContext context )
  {
    this.as400 = as400;
    this.currentContext = context;
  }
  
  //
  // initialize the document for either an eimAddAssociation or eimRemoveAssociation call
  //
  private void initializeAddRmvPcmlDoc (ProgramCallDocument pcml)
      throws CharConversionException, PcmlException, UnsupportedEncodingException {

        EimiSeriesText converter = new EimiSeriesText(as400);

        // this will always be the same value...
        pcml.setValue ("qsyeimustb.eimHandle.handle", currentContext.getCurrentHandle());
        pcml.setIntValue ("qsyeimustb.apiSpiFlag", currentContext.getApiOrSpi());  

        // Set the qsyeimustb.EimIdentifierInfo structure
        String id;
        int id_length;

        // An EimIdentifier object takes precedence over identifierInfo when both are set, and
        // getIdentifierName uses the same order. With neither set, the NullPointerException below
        // is wrapped into an EimException by add or remove.
        if( eimIdentifier != null)
        {
           if (EimTrace.isEnabled(1))
           {
             EimTrace.log(1, "", "   Using EimIdentifer...");
             EimTrace.log(1, "", "   uniqueId = " + eimIdentifier.getUniqueName() );
             EimTrace.log(1, "", "   associationType = " + associationType );
             EimTrace.log(1, "", "   registryName = " + registryName );
             EimTrace.log(1, "", "   m_userName = " + m_userName );
           }

           // idType is fixed at 0 on this path, while the identifierInfo path passes the caller's
           // idType through.
           pcml.setIntValue ("qsyeimustb.EimIdentifierInfo.idType", 0);
           // The identifier goes over null-terminated, and lengthOfId is derived from the
           // terminated string in host encoding rather than from the Java string length.
           id = eimIdentifier.getUniqueName() + '\0';
           id_length = converter.lengthOf (id) + 1;
           pcml.setStringValue ("qsyeimustb.EimIdentifierInfo.id", id, 0);
           pcml.setIntValue ("qsyeimustb.EimIdentifierInfo.lengthOfId", id_length );
        }
        else if( identifierInfo != null)
        {
           if (EimTrace.isEnabled(1))
           {
             EimTrace.log(1, "", "   Using EimIdentifierInfo...");
             EimTrace.log(1, "", "   id = " + identifierInfo.id);
             EimTrace.log(1, "", "   idType = " + identifierInfo.idType);
             EimTrace.log(1, "", "   associationType = " + associationType );
             EimTrace.log(1, "", "   registryName = " + registryName );
             EimTrace.log(1, "", "   m_userName = " + m_userName );
           }
        
           pcml.setIntValue ("qsyeimustb.EimIdentifierInfo.idType", identifierInfo.idType);
           id = identifierInfo.id + '\0';
           id_length = converter.lengthOf (id) + 1;
           pcml.setStringValue ("qsyeimustb.EimIdentifierInfo.id", id, 0);
           pcml.setIntValue ("qsyeimustb.EimIdentifierInfo.lengthOfId", id_length );
        }
        else{
           throw new java.lang.NullPointerException("Internal error - neither identifier nor identifierInfo was set");
        }

        // Set the rest of the parms
        int temp_length;
        pcml.setIntValue (ASSOC_associationType, associationType );
        // The registry and user names are sent without a terminator. Their lengths come from the
        // converter so they count host-encoded bytes, not Java chars.
        temp_length = converter.lengthOf (registryName);
        pcml.setIntValue (ASSOC_registryName_len, temp_length);
        pcml.setStringValue (ASSOC_registryName_text, registryName, 0 );
        temp_length = converter.lengthOf (m_userName);
        pcml.setIntValue (ASSOC_registryUserName_len, temp_length);
        pcml.setStringValue (ASSOC_registryUserName_text, m_userName, 0 );
    
  } // end of initializeAddRmvPcmlDoc


  /**
   * Create an association defined by this object in the current domain.
   **/
  public void add () throws EimException
  {
    // callProgram is given this name as the program element in the PCML document, and the same
    // name is the prefix of every parameter path.
    String pgmlib  = "qsyeimustb";                        // program lib
    String pcmlDocument = "com.ibm.os400.eim.apis.eimAddAssociation"; // PCML document
    ProgramCallDocument pcml;                               // Program Call Markup Language document
    String document_name=null;
    String apiName = "eimAddAssociation";

    EimTrace.log(1, m_traceComp, "add -- enter");

    try {

      pcml = new ProgramCallDocument (as400, pcmlDocument);
      // intialize the parms...
      initializeAddRmvPcmlDoc (pcml);

      // Call the API
      boolean rc = pcml.callProgram(pgmlib);

      // If the program call fails, get the message list from
      //   the program and throw an exception.
      EimiSeriesUtilityClass.checkForAs400Message (pcml, pgmlib, document_name, rc);

      // Throw an exception for a failure we haven't accounted for....
      EimiSeriesUtilityClass.checkForEimRc (pcml, pgmlib, apiName, document_name);

      // update the eName with any changes in EimRegistryUser....
      // the eName may already exist in the newly created association.  If the user sets
      //  the RegistryUser but doesn't actually use it, we know that it doesn't need to be updated.
      //
      if (m_regUser != null)
        m_regUser.change();

    } catch (Exception e) {
       // Every failure, including the NullPointerException from the initializer and a failure in
       // m_regUser.change(), surfaces as an EimException.
       throw EimiSeriesUtilityClass.makeEimException(document_name, apiName, e);
    } 

    EimTrace.log(1, m_traceComp, "add -- successful");
    return;

  } // end of add

  /**
   * Remove an association defined by this object in the current domain.
   **/
  public void remove () throws EimException
  {
    String pgmlib  = "qsyeimustb";                        // program lib
    String pcmlDocument = "com.ibm.os400.eim.apis.eimRemoveAssociation"; // PCML document
    ProgramCallDocument pcml;                               // Program Call Markup Language document
    String document_name=null;
    String apiName = "eimRemoveAssociation";

    EimTrace.log(1, m_traceComp, "remove -- enter");

    try {
      pcml = new ProgramCallDocument (as400, pcmlDocument);
      // intialize the parms...
      initializeAddRmvPcmlDoc (pcml);

      // Call the API
      boolean rc = pcml.callProgram(pgmlib);

      // If the program call fails, get the message list from
      //   the program and throw an exception.
      EimiSeriesUtilityClass.checkForAs400Message (pcml, pgmlib, document_name, rc);

      // Throw an exception for any other failure and add the names of the program
      //   and document to the return information
      EimiSeriesUtilityClass.checkForEimRc (pcml, pgmlib, apiName, document_name);

    } catch (Exception e) {
       throw EimiSeriesUtilityClass.makeEimException(document_name, apiName, e);
    } 

    EimTrace.log(1, m_traceComp, "remove -- successful");
    return;
  }

  /**
   * Get the kind of association this object represents.
   **/
  public int getType () 
  {
    return associationType;
  }

  /**
   *Set the kind of association this object represents.
   **/
  public void setType(int type) 
  {
    associationType = type; 
  }

  /**
   * Set the domain identifier where this association resides.
   **/
  public void setIdentifier (EimIdentifier eimId) 
  {
    // The cast accepts null but throws ClassCastException for any other EimIdentifier
    // implementation.
    eimIdentifier = (EimiSeriesIdentifier)eimId;
  }


  /**
   * Get the domain identifier where this association resides.
   **/
  public EimIdentifier getIdentifier ()  
  {
    return eimIdentifier;
  }


  /**
   * Get the domain identifier where this association resides.  The 
   * name returned will always be a String, regardless of how the identifer
   * was originally set using setIdentifier.  To retrieve the EimIdentifier object, call getIdentifier
   **/
  public String getIdentifierName ()  
  {
    if(eimIdentifier != null)
    {
      return eimIdentifier.getUniqueName();
    }
    else if( identifierInfo != null)
    {
      return identifierInfo.id;
    }

    return m_nullComp;
  }


  /**
   * Set the domain identifier where this association resides.
   **/
  public void setIdentifierInfo (EimIdentifierInfo idInfo)  
  {
    identifierInfo = idInfo;
  }


  /**
   * Set the registry where the associated user resides, using the specified EIM registry.
   **/
  public void setRegistry (EimRegistry eimReg) 
  {
    m_reg = eimReg; 
    // A null registry resets the name and type to empty strings rather than null.
    if( m_reg != null)
    {
      registryName = m_reg.getName();
      registryType = m_reg.getType().toString();
    }
    else
    {
      registryName = m_nullComp;
      registryType = m_nullComp;
    }
  }


  /**
   * Get the registry where the associated user resides.
   **/
  public EimRegistry getRegistry ()  
  {
    try {
      // retrieve the object only the first time...
      if (!m_bRegistryRetrieved)
      {
        // This overwrites m_reg even when setRegistry supplied one, because the lookup goes by
        // registryName and registryType. The flag is set only on success, so a failed lookup is
        // retried on the next call and returns null meanwhile.
        retrieveEimRegistry();
        m_bRegistryRetrieved = true;
      }
    } catch (EimException e) {
      // Any exception here should just return null....
      m_reg = null;
    }
    return m_reg;
  }


  /**
   * Set the name of the registry where the associated user resides.
   **/
  public void setRegistryName (String name)  
  {
    registryName = name;
  }


  /**
   * Get the name of the registry where the associated user resides.
   **/
  public String getRegistryName ()  
  {
    return registryName;
  }


  /**
   * Get the type of the registry where the associated user resides.
   **/
  public String getRegistryType ()  
  {
    return registryType;
  }


  /**
   * Set the type of the registry where the associated user resides.
   **/
  public void setRegistryType ( String type )  
  {
    registryType = type;
  }


  /**
   * Set the registy user name of this association.
   **/
  public void setRegistryUserName (String name)  
  {
    m_userName = name;
  }


  /**
   * Get the registy user name of this association.
   **/
  public String getRegistryUserName ()  {
    return m_userName;
  }


  /**
   * Set the EimRegistryUser object of this association.
   **/
  public void setRegistryUser (EimRegistryUser eimRegUser) 
  {
    m_regUser = eimRegUser;
    if( m_regUser != null)
    {
      // give priority to the setting of the RegistryUserName from the 
      //  EimRegistryUser object....
      m_userName = m_regUser.getRegistryUserName();
    }
    // It's okay to set a null EimRegistryUser here....
  }


  /**
   * Get the EimRegistryUser object of this association.
   * If one wasn't specified and the type isn't 2 (source) or 4 (administrative)
   * then one is looked up, or created if none existed.
   **/
  public EimRegistryUser getRegistryUser ()
  {
    if (m_regUser == null && !m_bRegUserRetrieved)
    {
      // we only want to retrieve it once
      if (associationType != 4 && associationType != 2)
      {
        // well, first check to see if it already exists, otherwise
        //   create one...
        m_regUser = retrieveRegistryUser();
        if (m_regUser == null)
        {
          // well, it didn't already exist, so create a new one....
          m_regUser = currentContext.getNewRegistryUser();
          m_regUser.setRegistry(m_reg);
          m_regUser.setRegistryUserName(m_userName);
            // Note that we cannot associate it with identifer until add() is called.
        }
        m_bRegUserRetrieved = true;
      }
    }
    return m_regUser;
  }


  /**
   * Update the EIM Registry User indicated by the getRegistryUser method
   * to have matching associations.  Does nothing if no registry user is set.
   **/
  public void updateRegistryUser () throws EimException {
    // With no registry user set, nothing is sent to the domain.
    if(m_regUser == null)
    	return;
    m_regUser.change();
    return;
  }

  

  /**
   * Look up the EimRegistry object by registry name and type
   **/
  private void retrieveEimRegistry () throws EimException
  {
    // Go get the EimRegistry that matches this association's registry name and type
    EimIterator eit_regs = null;
    eit_regs = currentContext.getRegistriesByName(registryName, registryType, 0);
    if ((eit_regs != null) && eit_regs.hasNext())
    {
      m_reg = (EimRegistry)eit_regs.next();
    }
    else
    {
      m_reg = null; // didn't find a registry...
    }
  } // end of retrieveEimRegistry


  /**
   * Use the EimRegistry object as well as the m_userName to
   * find the EimRegistryUser.  Don't throw an exception if we don't find it, just
   * return a null....
   **/
  private EimRegistryUser retrieveRegistryUser ()
  {
    //
    // NOTE: This function will return null on any failure and will not throw an exception....
    //
    EimRegistryUser ret = null;
    EimIterator eit_regUsers = null;

    try {

      // Called for its side effect of filling m_reg from registryName and registryType.
      getRegistry();
      if(m_reg == null)
      {
        // we have an association without a registry....
        return null;
      }

      eit_regUsers = currentContext.getRegistryUsers(m_reg, m_userName);
      
      if ((eit_regUsers != null) && eit_regUsers.hasNext())
      {
        ret = (EimRegistryUser)eit_regUsers.next();
      }
      else
      {
        ret = null; // didn't find a registry user
      }
    } catch (EimException e) {
      // Any exception here should just return null....
      ret = null;
      EimTrace.log(4, "EimiSeriesDomainContext.retrieveRegistryUser() ", "Exception: " + e.getMessage() + " " + e );
    }

    return ret;

  } // end of retriveRegsitryUser

  /**
   * Compare this EimAssociation with another EimiAssociation
   */
  public int compareTo(Object otherObj)
  {
    int compare;

    // Throws ClassCastException for objects of any other class.
    EimiSeriesIdAssociation other = (EimiSeriesIdAssociation)otherObj;
    // test each field, if not equal return compare of fields.
    if ((compare = getRegistryName().compareToIgnoreCase(other.getRegistryName()))!=0)
       return compare;

    // user names are compared case sensitively only if the
    // other association's registry type is case sensitive
    if (EimRegistryType.isCaseSensitive(other.getRegistryType()))
    {
       if ((compare = getRegistryUserName().compareTo(other.getRegistryUserName()))!=0)
         return compare;
    }
    else
    {
       if ((compare = getRegistryUserName().compareToIgnoreCase(other.getRegistryUserName()))!=0)
         return compare;
    }
    // The operands are reversed, so higher association types sort first. For example, type 4
    // against type 1 gives 1 - 4 = -3, which places the type 4 association before the type 1 one.
    if ((compare = other.getType()-getType())!= 0)
      return compare;
    // else return equal ....
    return 0;
  }

  /**
   * get the string value of an associationType.
   *
   **/
  public String associationTypeToString()
  {  
    switch(associationType){
    case 4:
      //The associationType is administrative
      return  com.ibm.eim.ui.EimGuiRes.getString("eim.str.Administrative");
    case 1:
      //The associationType is target
      return  com.ibm.eim.ui.EimGuiRes.getString("eim.str.Target");
    case 2:
      //The associationType is source
      return com.ibm.eim.ui.EimGuiRes.getString("eim.str.Source");
    case 3:
      //The associationType is source and target
      return com.ibm.eim.ui.EimGuiRes.getString("eim.str.SourceAndTarget");
    // -1 maps to a single space. Any other unlisted value returns null, which toString prints as
    // "null".
    case -1:
      return " ";
    default: return null;
    }
  }

 /**
   * Returns a string about this association.
    *@return Text about this association.
   **/
  public String toString()
  {  
    return "User: "+m_userName +"  registry: "+registryName +
	    "  registry type: "+registryType+
	    "  association type: "+associationTypeToString();
  }

  private static String getCopyright(){
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
