package com.ibm.eim.apis;

/**
 * <p>Thrown when an attempt to communicate fails.
 *</p>
 **/
public class EimCommunicationException extends EimException
{
    /**
     * Creates a communication exception with no message.
     **/
    public EimCommunicationException()
    {
    }
    /**
     * Creates a communication exception with a message.
     * @param message
     **/
    public EimCommunicationException(String message)
    {
        super(message);
    }

	private static String getCopyright()
    {
		return Copyright.copyright;
    }
}
