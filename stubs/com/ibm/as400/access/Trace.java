/*
 * Stand-in for IBM's com.ibm.as400.access.Trace (IBM Toolbox for Java), written from this
 * project's callers only: a log on System.err by category. Every category is off unless the
 * system property "security.trace" names it: a comma-separated list of error, warning,
 * information and diagnostic, or "all".
 */
package com.ibm.as400.access;

import java.util.Locale;

public class Trace
{
    public static final int DIAGNOSTIC = 0;
    public static final int INFORMATION = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 4;

    private static final String PROPERTY = "security.trace";

    public static boolean isTraceOn()
    {
        return isOn(ERROR) || isOn(WARNING) || isOn(INFORMATION) || isOn(DIAGNOSTIC);
    }

    public static boolean isTraceErrorOn()
    {
        return isOn(ERROR);
    }

    public static boolean isTraceWarningOn()
    {
        return isOn(WARNING);
    }

    public static boolean isTraceInformationOn()
    {
        return isOn(INFORMATION);
    }

    public static void log(int category, String message)
    {
        if (isOn(category))
            System.err.println(nameOf(category) + " " + message);
    }

    public static void log(int category, Throwable e)
    {
        if (isOn(category))
        {
            System.err.println(nameOf(category) + " " + e);
            e.printStackTrace();
        }
    }

    public static void log(int category, String message, Throwable e)
    {
        if (isOn(category))
        {
            System.err.println(nameOf(category) + " " + message);
            if (e != null)
                e.printStackTrace();
        }
    }

    /** Whether the category is named in the system property; unknown categories count as diagnostic. */
    private static boolean isOn(int category)
    {
        String setting = System.getProperty(PROPERTY);
        if (setting == null)
            return false;
        for (String name : setting.toLowerCase(Locale.ROOT).split(","))
        {
            name = name.trim();
            if (name.equals("all") || name.equals(nameOf(category).toLowerCase(Locale.ROOT)))
                return true;
        }
        return false;
    }

    private static String nameOf(int category)
    {
        switch (category)
        {
            case ERROR:
                return "ERROR";
            case WARNING:
                return "WARNING";
            case INFORMATION:
                return "INFORMATION";
            default:
                return "DIAGNOSTIC";
        }
    }
}
