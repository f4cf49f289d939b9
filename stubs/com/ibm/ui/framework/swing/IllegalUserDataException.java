/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.IllegalUserDataException (IBM UI framework),
 * written from this project's callers only: the swing flavour of the framework exception, so
 * that a catch of either one sees it.
 */
package com.ibm.ui.framework.swing;

public class IllegalUserDataException extends com.ibm.ui.framework.IllegalUserDataException
{
    public IllegalUserDataException()
    {
        super();
    }

    public IllegalUserDataException(String message)
    {
        super(message);
    }

    public IllegalUserDataException(String message, String titleBarText)
    {
        super(message, titleBarText);
    }
}
