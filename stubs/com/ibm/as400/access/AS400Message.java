/*
 * Stand-in for IBM's com.ibm.as400.access.AS400Message (IBM Toolbox for Java), written from
 * this project's callers only: one message that a program call left, with its ID and text.
 */
package com.ibm.as400.access;

public class AS400Message
{
    private final String m_id;
    private final String m_text;

    public AS400Message(String id, String text)
    {
        m_id = id;
        m_text = text;
    }

    /** The message ID, for example CPF9872. */
    public String getID()
    {
        return m_id;
    }

    /** The first-level text of the message. */
    public String getText()
    {
        return m_text;
    }

    @Override
    public String toString()
    {
        return m_id + ": " + m_text;
    }
}
