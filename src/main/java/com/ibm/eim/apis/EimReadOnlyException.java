package com.ibm.eim.apis;

/**
 * This exception is thrown when a principal association is
 * specified that is readonly.
 */
public class EimReadOnlyException extends EimException
{
    /**
     * Constructs an EimReadOnlyException with no detail message.
     */
    public EimReadOnlyException()
    {
        super();
    }

    /**
     * Constructs an EimReadOnlyException with a detail message,
     * msg.
     * 
     * @param msg The detail message.
     */
    public EimReadOnlyException(String msg)
    {
        super(msg);
    }
}
