/*
 * Stand-in for IBM's com.ibm.ui.framework.DataFormatter (IBM UI framework), written from this
 * project's callers only: turns a value into the text shown to the user and parses the text
 * the user entered back into a value.
 */
package com.ibm.ui.framework;

public abstract class DataFormatter
{
    /** The text shown for the value. */
    public abstract String format(Object value);

    /** The value of the text the user entered; IllegalUserDataException when it is not valid. */
    public abstract Object parse(String text) throws IllegalUserDataException;
}
