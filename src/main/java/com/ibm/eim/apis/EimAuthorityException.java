package com.ibm.eim.apis;

/**
 * <p>Thrown on attempts to perform an operation that requires authority 
 * that has not been granted to the user.
 * </p>
 * 
 **/
public class EimAuthorityException extends EimException
{
    /**
     * Creates an authority exception with no message.
     **/
    public EimAuthorityException()
    {
        super();
    }
    /**
     * Creates an authority exception with a message.
     * @param message
     **/
    public EimAuthorityException(String message)
    {
        super(message);
    }

	private static String getCopyright()
    {
		return Copyright.copyright;
    }
}
