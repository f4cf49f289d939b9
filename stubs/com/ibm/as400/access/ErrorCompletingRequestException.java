/*
 * Stand-in for IBM's com.ibm.as400.access.ErrorCompletingRequestException (IBM Toolbox for Java).
 * This project only tests for it with instanceof.
 */
package com.ibm.as400.access;

public class ErrorCompletingRequestException extends Exception
{
    public ErrorCompletingRequestException(String message)
    {
        super(message);
    }
}
