package com.ibm.eim.apis;

/**
 * The apis method is passed a parameter specifying a value 
 * which is not a valid value for the parameter.
 */
public class EimIllegalValueException extends EimException
{
    /**
     * Constructs an EimIllegalValueException with no detail message.
     */
    public EimIllegalValueException()
    {
        super();
    }

    /**
     * Constructs an EimIllegalValueException with a detail message,
     * msg.
     * 
     * @param msg The detail message.
     */
    public EimIllegalValueException(String msg)
    {
        super(msg);
    }
}
