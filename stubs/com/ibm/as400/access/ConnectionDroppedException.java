/*
 * Stand-in for IBM's com.ibm.as400.access.ConnectionDroppedException (IBM Toolbox for Java):
 * the connection to the system was lost. This project only tests for it with instanceof.
 */
package com.ibm.as400.access;

import java.io.IOException;

public class ConnectionDroppedException extends IOException
{
    public ConnectionDroppedException(String message)
    {
        super(message);
    }
}
