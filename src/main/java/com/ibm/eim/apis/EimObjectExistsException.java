package com.ibm.eim.apis;

/**
 * This exception is thrown when an object already exists.
 */
public class EimObjectExistsException extends EimException
{
    /**
     * Constructs an EimObjectExistsException with no detail message.
     */
    public EimObjectExistsException()
    {
        super();
    }

    /**
     * Constructs an EimObjectExistsException with a detail message,
     * msg.
     * 
     * @param msg The detail message.
     */
    public EimObjectExistsException(String msg)
    {
        super(msg);
    }
}
