package com.ibm.eim.apis;

/**
 * EimException is the base exception class for all EIM API exceptions.
 */
public class EimException extends Exception
{
   Exception rootCause = null;
   String msg = null;
    
    /**
     * Constructs an EIM Exception with no detail message.
     */
    public EimException()
    {
        super();
    }

    /**
     * Constructs an EIM Exception with a detail message,
     * msg.
     * 
     * @param msg The detail message.
     */
    public EimException(String msg)
    {
        super();
        this.msg = msg;
    }

    /**
     * Get the detail message.
     * 
     * @return The error message.
     */
    public String getMessage()
    {
        if (msg != null)
            return msg;
        else
            return "";
    }

    /**
     * Sets the detail message.
     * 
     * @param msg The detail message.
     */
    public void setMessage(String msg)
    {
        this.msg = msg;
    }

    /**
     * Sets the root cause of this exception.
     * @param rootCause The root cause.
     */
    public void setRootCause(Exception rootCause)
    {
        this.rootCause = rootCause;
    }

    /**
     * Gets the root cause of this exception.
     * @return Exception rootCause
     */
    public Exception getRootCause()
    {
        return rootCause;
    }

}
