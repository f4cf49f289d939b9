package com.ibm.eim.apis;

public interface EimRegistryUser
{

  /**
   * Changes the properties of the registry user.
   * @throws EimException If the change fails.
  */
  public void change () throws EimException;

  /**
   * Gets the registry user name.
   * @return The name of the registry user for the registry.
  */
  public String getRegistryUserName ();

  /**
   * Sets the registry user name. This is used in addition
   * to the registry name to identify this object.
   * @param value The name of the registry user for the registry.
  */
  public void setRegistryUserName (String value);

  /**
   * Gets the registry name.
   * @return The registry name.
  */
  public String getRegistryName ();

  /**
   * Sets the registry name.
   * @param value The registry name.
   */
  public void setRegistryName (String value);

  /**
   * Associates this registry user with an existing EimRegistry object.
   * @param value The existing EimRegistry object.
  */
  public void setRegistry (EimRegistry value);

  /**
   * Sets whether this object represents a new registry user.
   * @param value A flag to indicate whether this is a new user.
  */
  public void setNewUserFlag (boolean value);

  /**
   * Determines whether the new user flag is set.
   * @return Whether or not this is a new user.
  */
  public boolean isNewUser ();
  
  /**
   * Returns the additional information for the registry user.
   * @return The additional information for the registry user. 
  */
  public EimIterator getAdditionalInfo ();

  /**
   * Adds additional information for the registry user.
   * 
   * @param value The object to be added to the additional information 
   * of the registry user.
  */
  public void addAdditionalInfo (String value);

  /**
   * Removes additional information from the registry user.
   * 
   * @param value The object to be removed from the additional information 
   * of the registry user.
  */
  public void removeAdditionalInfo (String value);
  
  /**
   * Returns the description of the registry user. 
   * @return The registry user description.
  */
  public String getDescription ();

  /**
   * Sets the description of the registry user.
   * @param value The registry user description.
  */
  public void setDescription (String value);
}
