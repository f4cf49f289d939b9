package com.ibm.eim.apis;

/**
 * <p>Thrown on attempts to access ambiguous EIM names.</p>
 **/
public class EimAmbiguousNameException extends EimException
{
    /**
     * Creates an ambiguous name exception with no message.
     **/
    public EimAmbiguousNameException()
    {
        super();
    }
    /**
     * Creates an ambiguous name exception with a message.
     * @param message
     **/
    public EimAmbiguousNameException(String message)
    {
        super(message);
    }

	private static String getCopyright()
    {
		return Copyright.copyright;
    }
}
