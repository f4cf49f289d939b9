package com.ibm.eim.apis;

/**
 * Association interface.  Implemented by both an
 * EimIdAssociation and EimPolicyAssociation.
 * 
 * @see EimIdAssociation
 * @see EimPolicyAssociation
 **/
public interface EimAssociation extends Comparable
{
    /**
     * The association type is for all types of associations.
     **/
    public final static int TYPE_ASSOC_ALL = 0;

    /**
     * The association is an identifier associated as a target association. 
     **/
    public final static int TYPE_ID_ASSOC_TARGET = 1;

    /**
     * The association is an identifier associated as a source association. 
     **/
    public final static int TYPE_ID_ASSOC_SOURCE = 2;

    /**
     * The association is an identifier associated as both a target and 
     * source association.
     **/
    public final static int TYPE_ID_ASSOC_SOURCE_AND_TARGET = 3;

    /**
     * The association is an identifier associated as an administrative 
     * association.
     **/
    public final static int TYPE_ID_ASSOC_ADMIN = 4;

    /**
    * The association type is for all types of policy associations.
    **/
   public final static int TYPE_POLICY_ASSOC_ALL = 5;

   /**
    * The assocation is a certificate filter policy association.
    **/
    public final static int TYPE_POLICY_ASSOC_CERT_FILTER = 6;

    /**
     * The assocation is a default registry policy association.
     **/
    public final static int TYPE_POLICY_ASSOC_DEFAULT_REGISTRY = 7;

    /**
     * The association is a default domain policy association.
     **/
    public final static int TYPE_POLICY_ASSOC_DEFAULT_DOMAIN = 8;

    /**
     * Sets the type of association.
     * @param type
     **/
    public void setType(int type);

    /**
     * Returns the type of association.
     * @return int
     **/
    public int getType();

    /**
     * Adds an association to the current domain.
     * @throws EimException
     **/
    public void add() throws EimException;

    /**
     * Removes an association from the current domain.
     * @throws EimException
     **/
    public void remove() throws EimException;
    
}
