// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldException: a directory-server configuration or
// status operation failed; may carry the system's messages.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400Message;

public class GldException extends Exception
{
    private final AS400Message[] m_messages;

    public GldException(String message)
    {
        this(message, null);
    }

    public GldException(String message, AS400Message[] messages)
    {
        super(message);
        m_messages = messages;
    }

    /** The system's messages about the failure, or null. */
    public AS400Message[] getAS400MessageList()
    {
        return m_messages;
    }
}
