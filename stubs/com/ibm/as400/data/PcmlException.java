/*
 * Stand-in for IBM's com.ibm.as400.data.PcmlException (IBM Toolbox for Java),
 * written from this project's callers only.
 */
package com.ibm.as400.data;

public class PcmlException extends Exception
{
    private final Exception m_exception;

    public PcmlException(String message)
    {
        super(message);
        m_exception = null;
    }

    public PcmlException(Exception e)
    {
        super(e.getMessage(), e);
        m_exception = e;
    }

    /** The exception that caused this one, or null. */
    public Exception getException()
    {
        return m_exception;
    }
}
