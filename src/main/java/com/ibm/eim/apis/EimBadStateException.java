package com.ibm.eim.apis;

/**
 * <p>Thrown on attempts to perform an operation when an object is in an 
 * improper state.
 * </p>
 **/
public class EimBadStateException extends EimException
{
    /**
     * Creates a bad state exception with no message.
     **/
    public EimBadStateException()
    {
        super();
    }
    /**
     * Creates a bad state exception with a message.
     * @param message
     **/
    public EimBadStateException(String message)
    {
        super(message);
    }

	private static String getCopyright()
    {
		return Copyright.copyright;
    }
}
