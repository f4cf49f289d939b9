package com.ibm.eim.apis;

/**
 * The EimMapping interface represents a Mapping between a Source
 * registry and a Target registry.
 */
public interface EimMapping
{
    // Association types
    public static final int ASSOC_ALL = 0;
    public static final int ASSOC_TARGET = 1;
    public static final int ASSOC_SOURCE = 2;
    public static final int ASSOC_SOURCE_AND_TARGET = 3;
    public static final int ASSOC_ADMIN = 4;

    // Policy Associations
    public static final int POLICY_ASSOC_ALL = 5;
    public static final int POLICY_ASSOC_CERTIFICATE_FILTER = 6;
    public static final int POLICY_ASSOC_DEFAULT_REGISTRY = 7;
    public static final int POLICY_ASSOC_DEFAULT_DOMAIN = 8;
    
    /**
     * Get the name of the source registry in this Mapping.
     * @return The name
     */
    public String getSourceRegistryName();
    
    /**
     * Get the user name of the source registry in this Mapping.
     * @return The user name
     */
    public String getSourceRegistryUserName();
    
    /**
     * Get the group name of the source registry in this Mapping.
     * @return The group name
     */
    public String getSourceGroupRegistryName();

    /**
     * Get the name of the target registry in this Mapping.
     * @return The name
     */
    public String getTargetRegistryName();
    
    /**
     * Get the user name of the target registry in this Mapping.
     * @return The user name
     */
    public String getTargetRegistryUserName();
    
    /**
     * Get the group name of the target registry in this Mapping.
     * @return The group name
     */
    public String getTargetGroupRegistryName();

    /**
     * Get the additional information for this Mapping.
     * @return The additional information
     */
    public String getAdditionalInformation();
    
    /**
     * Get the Identifier for this Mapping.
     * @return The Identifier
     */
    public EimIdentifier getEimIdentifier();
    
    /**
     * Get the type of this Mapping.
     * @return The type
     */
    public int getType();

}
