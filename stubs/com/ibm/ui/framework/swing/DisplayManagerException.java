/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.DisplayManagerException, written from the callers in this repo:
 * thrown when a panel definition cannot be
 * found or built (unchecked: some callers neither catch nor declare it).
 */
package com.ibm.ui.framework.swing;

public class DisplayManagerException extends RuntimeException
{
    public DisplayManagerException() { super(); }

    public DisplayManagerException(String message) { super(message); }
}
