package com.ibm.eim.apis;

/**
 * This exception is thrown when an operation can not be performed because
 * an object represented by one of the method parameters could not be found.
 */
public class EimObjectNotFoundException extends EimException
{
    /**
     * Constructs an EimObjectNotFoundException with no detail message.
     */
    public EimObjectNotFoundException()
    {
        super();
    }

    /**
     * Constructs an EimObjectNotFoundException with a detail message,
     * msg.
     * 
     * @param msg The detail message.
     */
    public EimObjectNotFoundException(String msg)
    {
        super(msg);
    }
}
