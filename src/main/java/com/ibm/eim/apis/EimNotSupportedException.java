package com.ibm.eim.apis;

/**
 * This exception is thrown when the specified action
 * is not supported by the current directory server, or
 * the option is not supported by this implementation of EIM.
 *
 */
public class EimNotSupportedException extends EimException
{
    /**
     * Constructs an EimNotSupportedException with no detail message.
     */
    public EimNotSupportedException()
    {
        super();
    }

    /**
     * Constructs an EimNotSupportedException with a detail message,
     * msg.
     * 
     * @param msg The detail message.
     */
    public EimNotSupportedException(String msg)
    {
        super(msg);
    }
}
