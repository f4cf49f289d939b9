package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ItemIdentifier;

import java.text.CollationKey;

/**
 *  Holds the properties which represent an EIM object.
**/
public abstract class EimObject extends ItemIdentifier {
//-----------------------------------------------------------------------------------------
// Fields ...
//-----------------------------------------------------------------------------------------
    /** System on which this object lives **/
    private AS400 m_as400 = null;

    /** Object description **/
    private String m_desc = "";

    /** Object icon: index and file **/
    private int                 m_iconIndex;
    private String              m_imageFile;

    /** Attribute bits of this object **/
    private int                 m_attributes = 0;

    /** Did the load of this EIM object complete successfully?  True by default.
    **/
    private boolean m_bLoadSuccessful = true;
    /** Load error message **/
    private String m_sLoadErrorMessage = null;

    /** Store away the fully qualified object name.
    <b>Format: <system name> / (<object type>)<object name></b>
    **/
    protected String m_qualifiedObjectName = ""; 

    /** CollationKey for this object, null if one is not yet defined. **/
    private CollationKey m_collationKey = null;

//-----------------------------------------------------------------------------------------
// Methods ...
//-----------------------------------------------------------------------------------------

   /**
    *  Default empty constructor.
   **/
    public EimObject()
    {
       super(0);

       m_as400 = null;

       // This is not supported, so log error ...
       String sError = "EimObject: NULL constructor not supported.";
       Trace.log(Trace.WARNING, sError);

       throw new IllegalArgumentException("com.ibm.as400.opnav.security.eimadmin." + sError);
    }

   /**
    *  Default constructor.
    *  @param  as400    System on which this object lives
   **/
    public EimObject(AS400 as400)
    {
       super(0);

       m_as400 = as400;
    }

   /**
    *  Return the AS400 object.
    *
    *  @return  AS400 object using which this EimObject resides
   **/
    public AS400 getAs400()
    {
       return m_as400;
    }

   /**
    *  Sets the description of this object.
   **/
    protected void setDesc(String desc)
    {
       m_desc = desc;
    }

   /**
    *  Return the description of this object.
    *
    *  @return  The description of this object, null if none exists
   **/
    public String getDesc()
    {
       return m_desc;
    }
   
   /**
    *  Sets the image file of this object.
   **/
    protected void setImageFile(String imageFile)
    {
       m_imageFile = imageFile;
    }

   /**
    *  Return the image file of this object.
    *
    *  @return  Image file
   **/
    public String getImageFile()
    {
       return m_imageFile;
    }
    
   /**
    *  Sets the icon index (in the image file) of this object.
   **/
    protected void setIconIndex(int iconIndex)
    {
       m_iconIndex = iconIndex;
    }

   /**
    *  Return the icon index (in the image file) of this object.
    *
    *  @return  Icon index
   **/
    public int getIconIndex()
    {
       return m_iconIndex;
    }

   /**
    * Sets attribute bits which describe this EIM object.
    * @param attrs an int composed of attribute bits.
   **/
    protected void setAttributes(int attrs)
    {
      m_attributes = attrs;
    }

   /**
    * Returns bitmask which describe attributes of this EIM object.
    * @return attributes an int composed of attribute bits.
   **/
    public int getAttributes()
    {
      return m_attributes;
    }


   /**
    *  Set the "load succeeded" flag for this EIM object.
    *  
    *  @param  bLoadSuccessful  True if the loading of this EIM object succeeded.
   **/
    protected void setLoadSuccessful(boolean bLoadSuccessful)
    {
       setLoadSuccessful(bLoadSuccessful, null);
    }

   /**
    *  Set the "load succeeded" flag for this EIM object.
    *  
    *  @param  bLoadSuccessful  True if the loading of this EIM object succeeded.
    *  @param  sLoadErrorMessage  Error message, if load did not succeed 
   **/
    protected void setLoadSuccessful(boolean bLoadSuccessful, String sLoadErrorMessage)
    {
       m_bLoadSuccessful = bLoadSuccessful;
       m_sLoadErrorMessage = sLoadErrorMessage;
    }

   /**
    *  Return the "load succeeded" flag for this EIM object.
    *
    *  @return  True if load succeeded, false if not loaded or did not succeed
   **/
    public boolean getLoadSuccessful()
    {
       return m_bLoadSuccessful;
    }

   /**
    *  Return the "load error message" for this EIM object, if one exists.
    *
    *  @return  Load error message, null if none exists.
   **/
    public String getLoadErrorMessage()
    {
       return m_sLoadErrorMessage;
    }

//---------------------------------------------------------------------------------------
// SORT METHODS ...
//---------------------------------------------------------------------------------------

   /**
    *  Sets the collation key of this object.  See java.text.Collator for more info.
    *  @param collationKey CollationKey that represents the sort order for this EIM object.
   **/
    public void setCollationKey(CollationKey collationKey)
    {
      m_collationKey = collationKey;
    }

   /**
    *  Returns the java.text.CollationKey for this EIM object.
    *  @return CollationKey for this object
   **/
    public CollationKey getCollationKey()
    {
      return m_collationKey;
    }

//---------------------------------------------------------------------------------------
// OTHER PUBLIC METHODS ...
//---------------------------------------------------------------------------------------
    /**
     *  Get the fully qualified object name.
     *   <b>Format: <system name> / (<object type>)<object name></b>
     *
     *  @return String containing the qualified object name
    **/
   public String getQualifiedObjectName()
   {
      String sMethodName = "EimObject.getQualifiedObjectName: ";

      // Verify that we have not already built the qualified object name ...
      // (Only build one time)
      if (m_qualifiedObjectName.equals(""))
      {
          // Start fully qualified name with the system name ...
          if (getAs400() == null || 
              getAs400().getSystemName() == null || getAs400().getSystemName().equals(""))
          {
              Trace.log(Trace.WARNING, sMethodName + "ERROR. System name not available.");

              // All objects we deal with should have a system name; however, as a backup plan
              // save something if we don't have it. 
              m_qualifiedObjectName = m_qualifiedObjectName + "UnknownSYSTEM";
          }
          else
          {
              m_qualifiedObjectName = m_qualifiedObjectName + 
                                      getAs400().getSystemName();
          }
   
          // Add a separator ...
          m_qualifiedObjectName = m_qualifiedObjectName + " / ";

          // Add the type and name ...
          m_qualifiedObjectName = m_qualifiedObjectName + getTypeAndNameString();
      }

      // Return qualified name ...
      return m_qualifiedObjectName;
   }


    /**
     *  Get the object type and name.
     *   <b>Format: (<object type>)<object name></b>
     *
     *  @return String containing the object type and object name.
    **/
   protected String getTypeAndNameString()
   {
      String sMethodName = "EimObject.getTypeAndNameString: ";

      String sTypeAndName = "";

      // Type ... 
      // All objects we deal with should have names and types; however, as a backup 
      // plan save something if we don't have it for some reason. 
      if (getType() == null || getType().equals(""))
      {
          Trace.log(Trace.WARNING, sMethodName + "ERROR. Object type not available.");

          sTypeAndName = sTypeAndName + "(UnknownTYPE)";
      }
      else
      {
          sTypeAndName = sTypeAndName + "(" + getType() + ")";
      }

      // Name ...
      // All objects we deal with should have names and types; however, as a backup 
      // plan save something if we don't have it for some reason. 
      if (getName() == null || getName().equals(""))
      {
          Trace.log(Trace.WARNING, sMethodName + "ERROR. Object name not available.");

          sTypeAndName = sTypeAndName + "UnknownOBJECT";
      }
      else
      {
          sTypeAndName = sTypeAndName + getName();
      }

      return sTypeAndName;
   }


   /**
    *  Load/Refresh a subclass of EimObject which has additional properties.
    *  @see com.ibm.as400.opnav.ItemIdentifier#load
   **/
    public abstract void load();

   /**
    *  Return String representation of this object
    *
    *  @return String-- type, name and description
   **/
    public String toString()
    {
       // Put together type, name and description
       String sReturn = "";

       if (getType() != null) sReturn = sReturn + "<" + getType() + ">";
       if (getName() != null) sReturn = sReturn + " " + getName();
       if ((getDesc() != null) && (!getDesc().equals("")))
          sReturn = sReturn + " '" + getDesc() + "'";

       return sReturn;
    }

    static private String getCopyright()
    {
      return "(C)Copyright Sample Vendor 2001, 2005";
    }
}
