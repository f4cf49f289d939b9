package com.ibm.eim.apis;

/**
 * <p>Thrown when authentication fails.</p>
 * 
 **/
public class EimAuthenticationException extends EimException
{
    /**
     * Creates an authentication exception with no message.
     **/
    public EimAuthenticationException()
    {
        super();
    }
    /**
     * Creates an authentication exception with a message.
     * @param message
     **/
    public EimAuthenticationException(String message)
    {
        super(message);
    }

	private static String getCopyright()
    {
		return Copyright.copyright;
    }
}
