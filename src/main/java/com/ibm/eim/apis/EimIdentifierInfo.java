/*
 * Holds an identifier string with a numeric type code and renders both as text; until set, the
 * type is -1 and the id is null.
 */
package com.ibm.eim.apis;

/**
 * The EimIdentifierInfo class represents the Identifier 
 * as it is contained in an EimIdAssociation.
 */
public class EimIdentifierInfo
{
    public String id = null;
    public int    idType = -1;

    public static final int IDTYPE_UNIQUE_NAME = 0;
    public static final int IDTYPE_UUID = 1;
    public static final int IDTYPE_NAME = 2;
    
    public EimIdentifierInfo()
    {
    }
    
    public EimIdentifierInfo(int idType, String id)
    {
        this.idType = idType;
        this.id = id;
    }
    
    public String toString()
    {
        String idTypeName = "UNKNOWN";

        // Codes other than the three constants, including the default -1, print as UNKNOWN; e.g.
        // type 1 with id "abc" gives {IDTYPE_UUID, abc}.
        switch (idType)
        {
          case IDTYPE_UNIQUE_NAME :
              idTypeName = "IDTYPE_UNIQUE_NAME";
              break;
          case IDTYPE_UUID :
              idTypeName = "IDTYPE_UUID";
              break;
          case IDTYPE_NAME :
              idTypeName = "IDTYPE_NAME";
              break;
          default :
              break;
        }
        
        return "{" + idTypeName + ", " + id + "}";
    }
}
