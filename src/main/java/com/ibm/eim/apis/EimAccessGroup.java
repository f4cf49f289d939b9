package com.ibm.eim.apis;

/**
 * <p>Identifies an EIM access group.</p>
 **/
public class EimAccessGroup
{
    /**
     * EIM_ADMIN_GROUP
     **/
    public static final int EIM_ADMIN_TYPE = 0;

    /**
     * REGISTRIES_ADMIN_GROUP
     **/
    public static final int REGISTRIES_ADMIN_TYPE = 1;

    /**
     * REGISTRY_SPECIFIC_ADMIN_GROUP. 
     * A name should be provided if this group is used.
     **/
    public static final int REGISTRY_SPECIFIC_ADMIN_TYPE = 2;

    /**
     * IDENTIFIER_ADMIN_GROUP
     **/
    public static final int IDENTIFIER_ADMIN_TYPE = 3;

    /**
     * MAPPING_LOOKUP_GROUP
     **/
    public static final int MAPPING_LOOKUP_TYPE = 4;

    /**
     * CREDENTIAL_LOOKUP_GROUP
     **/
    public static final int CREDENTIAL_LOOKUP_TYPE = 5;

    /**
     * <p>Represents the EIM-Administrators group.  
     * This group is described by the constant <code>EIM_ADMIN_TYPE</code>.
     **/
    public static final EimAccessGroup EIM_ADMIN_GROUP = new EimAccessGroup(EIM_ADMIN_TYPE);
    /**
     * <p>Represents the EIM-Registries-Admin group.  
     * This group is described by the constant <code>REGISTRIES_ADMIN_TYPE</code>.
     **/
    public static final EimAccessGroup REGISTRIES_ADMIN_GROUP = new EimAccessGroup(REGISTRIES_ADMIN_TYPE);
    /**
     * <p>Represents the EIM-Identifier-Admin group.
     * This group is described by the constant <code>IDENTIFIER_ADMIN_TYPE</code>
     **/
    public static final EimAccessGroup IDENTIFIER_ADMIN_GROUP = new EimAccessGroup(IDENTIFIER_ADMIN_TYPE);
    /**
     * <p>Represents the EIM-Mapping-Lookup group.
     * This group is described by the constant <code>MAPPING_LOOKUP_TYPE</code>.
     **/
    public static final EimAccessGroup MAPPING_LOOKUP_GROUP = new EimAccessGroup(MAPPING_LOOKUP_TYPE);
    /**
     * <p>Represents the EIM-Credential-Lookup group.
     * This group is described by the constant <code>CREDENTIAL_LOOKUP_TYPE</code>.
     **/
    public static final EimAccessGroup CREDENTIAL_LOOKUP_GROUP = new EimAccessGroup(CREDENTIAL_LOOKUP_TYPE);

    private int m_type;
    String m_registry;

    /**
     * Creates an access group specifying one of the 
     * following types:  
     * 
     * EIM_ADMIN_GROUP
     * REGISTRIES_ADMIN_GROUP
     * IDENTIFIER_ADMIN_GROUP 
     * MAPPING_LOOKUP_GROUP
     * CREDENTIAL_LOOKUP_GROUP
     * 
     * @param type
     **/
    public EimAccessGroup(int type)
    {
        switch (type)
        {
            case EIM_ADMIN_TYPE :
            case REGISTRIES_ADMIN_TYPE :
            case IDENTIFIER_ADMIN_TYPE :
            case MAPPING_LOOKUP_TYPE :
            case CREDENTIAL_LOOKUP_TYPE :
            {
            	m_type = type;
                m_registry = null;
                break;
            }
            default :
            {
                throw new IllegalArgumentException("registry type not valid");
            }
        }
    }

    /**
     * Creates an access group for the specified registry.
     * @param registry
     **/
    public EimAccessGroup(String registry)
    {
        m_type = REGISTRY_SPECIFIC_ADMIN_TYPE;
        m_registry = registry;
    }

    /**
     * Returns the type (enumerated value) for this group.
     * @return int 
     **/
    public int getType()
    {
        return m_type;
    }
    /**
     * Returns the registry name if this is a registry specific admin group.
     * @return String - Null if not specific admin.
     **/
    public String getRegistry()
    {
        return m_registry;
    }
    /**
     * Compares two access groups for equality. 
     * @param eimAccessGroup
     * @return boolean - True indicates equality.
     **/
    public boolean equals(EimAccessGroup eimAccessGroup )
    {
        boolean equal;

        if ( m_type != eimAccessGroup.m_type )
        {
            // Types differ.
            equal = false;
        }
        else if ( m_type != REGISTRY_SPECIFIC_ADMIN_TYPE )
        {
            // Type equals, but not a registry specific admin.
            equal = true;
        }
        else
        {
            // Compare registry names.
            equal = m_registry.equals( eimAccessGroup.m_registry );
        }

        return equal;
    }
    
    /**
     * Returns a string representation of this object.
     * @return String 
     **/
    public String toString()
    {
        String s;
        switch (m_type)
        {
            case EIM_ADMIN_TYPE:
                s = "EimAccessGroup(EIM_ADMIN_TYPE)";
                break;
            case REGISTRIES_ADMIN_TYPE:
                s = "EimAccessGroup(REGISTRIES_ADMIN_TYPE)";
                break;
            case REGISTRY_SPECIFIC_ADMIN_TYPE:
                s = "EimAccessGroup(REGISTRY_SPECIFIC_ADMIN_TYPE, " + m_registry + " )";
                break;
            case IDENTIFIER_ADMIN_TYPE:
                s = "EimAccessGroup(IDENTIFIER_ADMIN_TYPE)";
                break;
            case MAPPING_LOOKUP_TYPE:
                s = "EimAccessGroup(MAPPING_LOOKUP_TYPE)";
                break;
            case CREDENTIAL_LOOKUP_TYPE:
                s = "EimAccessGroup(CREDENTIAL_LOOKUP_TYPE)";
                break;
            default:
                s = "EimAccessGroup( " + m_type + ", " + m_registry + " )";
                break;
        }
        
        return s;
  }
}
