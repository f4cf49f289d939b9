package com.ibm.eim.apis;

/**
 * The EimIdAssociation interface represents an Identifier
 * Association after it has been retrieved from the backend
 * domain store.
 */
public interface EimIdAssociation extends EimAssociation
{	
    
    public void setIdentifier (EimIdentifier      identifier);
    public void setIdentifierInfo (EimIdentifierInfo identifierInfo);
    public EimIdentifier  getIdentifier();
    public String         getIdentifierName();

    public void              setRegistry (EimRegistry registry);
    public EimRegistry       getRegistry ();
    public void              setRegistryName (String registryName); 
    public String            getRegistryName (); 
    public void              setRegistryType (String registryType); 
    public String            getRegistryType (); 

    public void              setRegistryUserName (String registryUserName); 
    public String            getRegistryUserName (); 
    
    public void setRegistryUser (EimRegistryUser registryUser);
    public EimRegistryUser getRegistryUser ();
    public void updateRegistryUser() throws EimException;
    
    public void setType(int type);
    public int getType();
    
    public void add () throws EimException;
    public void remove() throws EimException;
    
    /**
     * Convert the association type of the association to a descriptive 
     * String.
     * 
     * @return The descriptive String.
     */
    public String associationTypeToString();
}
