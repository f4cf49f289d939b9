package com.ibm.eim.apis;

import java.util.NoSuchElementException;

/**
 * The EimIdentifier interface represents a larger entity about which
 * Identifiers and RegistryUsers contain information.
 * For example, a particular employee at a company may have a 
 * SNA, UNIX, and Windows user identity.
 */
public interface EimIdentifier
{
    /**
     * Do not generate a unique name for this Identifier
     */
    public static final int NAMEINUSEACTION_DONOTGENERATE = 0;
    
    /**
     * Generate a unique name for this Identifier.
     */
    public static final int NAMEINUSEACTION_GENERATE = 1;

    /**
     * Create a new Identifier in the domain.
     * 
     * @exception EimException If an error occurs.
     */
    public void create() throws EimException;
    
    /**
     * Change an exiting Identifier in the domain.
     * 
     * @exception EimException If an error occurs.
     */
    public void change() throws EimException;
    
    /**
     * Delete an exiting Identifier in the domain.
     * 
     * @exception EimException If an error occurs.
     */
    public void delete() throws EimException;

    /**
     * Get the unique name of this Identifier.
     */
    public String getUniqueName();
    
    /**
     * Get the UUID of this Identifier.
     */
    public String getUUID();
    
    /**
     * Get the additional information of this Identifier
     * as an EimIterator.
     */
    public EimIterator getAdditionalInformation();
    
    /**
     * Get the description of this Identifier.
     */
    public String getDescription();
    
    /**
     * Get the EimDomainContext of this Identifier.
     */
    public EimDomainContext getDomainContext();
    
    /**
     * Get the names of this Identifier as an EimIterator of Strings.
     */
    public EimIterator getNames();
    
    /**
     * Sets the unique name for this Identifier.
     * @param uniqueName The Name to set.
     */
    public void setUniqueName(String uniqueName)
        throws IllegalStateException;
    
    /**
     * Adds additional information to this Identifier.
     * @param info The information to add.
     */
    public void addAdditionalInformation(String info)
        throws IllegalArgumentException;
    
    /**
     * Removes additional information from this Identifier.
     * @param info The information to remove.
     */
    public void removeAdditionalInformation(String info)
        throws NoSuchElementException;
    
    /**
     * Sets the description of this Identifier.
     * @param desc The description to set.
     */
    public void setDescription(String desc);
    
    /**
     * Adds a name to this Identifier.
     * @param name The name to add.
     */
    public void addName(String name) throws IllegalArgumentException;
    
    /**
     * Removes a name from this Identifier.
     * @param name The name to remove.
     */
    public void removeName(String name)
        throws NoSuchElementException, IllegalArgumentException;

    /**
     * Get the action the backend domain store should take
     * if the unique name specified for this Identifier
     * is already in use.
     * 
     * @return See NAMEINUSEACTION_XXX
     */
    public int getNameInUseAction();

    /**
     * Set the action the backend domain store should take
     * if the unique name specified for this Identifier
     * is already in use.
     * 
     * @param action See NAMEINUSEACTION_XXX
     */
    public void setNameInUseAction(int action);
}
