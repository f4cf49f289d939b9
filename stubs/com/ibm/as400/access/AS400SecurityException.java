/*
 * Stand-in for IBM's com.ibm.as400.access.AS400SecurityException (IBM Toolbox for Java).
 * This project only tests for it with instanceof.
 */
package com.ibm.as400.access;

public class AS400SecurityException extends Exception
{
    public AS400SecurityException(String message)
    {
        super(message);
    }
}
