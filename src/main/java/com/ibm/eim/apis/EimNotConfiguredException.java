package com.ibm.eim.apis;

/**
 * This exception is thrown when the user has not
 * configured EIM.
 */
public class EimNotConfiguredException extends EimException
{
    /**
     * Constructs an EimNotConfiguredException with no detail message.
     */
    public EimNotConfiguredException()
    {
        super();
    }

    /**
     * Constructs an EimNotConfiguredException with a detail message,
     * msg.
     * 
     * @param msg The detail message.
     */
    public EimNotConfiguredException(String msg)
    {
        super(msg);
    }
}
