package com.ibm.os400.eim.apis;

import com.ibm.as400.access.Trace;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimTraceProvider;
import static com.ibm.eim.apis.EimTrace.NONE;
import static com.ibm.eim.apis.EimTrace.INFORMATION;
import static com.ibm.eim.apis.EimTrace.WARNING;
import static com.ibm.eim.apis.EimTrace.ERROR;

/**
    Provides a trace mechanism that routes EIM
    trace information to JTOpen's Trace class, 
    if enabled.

    To enable, call setProvider().
**/
public class  EimiSeriesTrace extends EimTraceProvider
{

    /**
    Enable EIMj tracing through the JTOpen Trace class,
    if possible.

    @see  com.ibm.eim.apis.EimTrace#setProvider
    @see  com.ibm.as400.access.Trace 
    **/
    public static void setProvider() {
        try {
            EimTrace.setProvider (
                "com.ibm.os400.eim.apis.EimiSeriesTrace");
        }
        catch (final Throwable t) {
            Trace.log(Trace.ERROR, "EimiSeriesTrace.setProvider: ", t);
        }
    }

    public EimiSeriesTrace() {}

    /**
        Sets the trace level.

        @param level The trace level.
    **/
    // For this provider, level parameter is accepted, but ignored--setting
    // a tracelevel within EIMj is not supported, only use of the
    // JTOpen trace level controls.
    public void setLevel(int level)
    {
        if (level == NONE) {
            return;
        }
        return;
    }

    /**
        Returns the trace level.

        @return The trace level.
    **/
    public int getLevel()
    {
        int result = NONE;

        if (Trace.isTraceOn()) {
            if (Trace.isTraceErrorOn()) {
                result = ERROR;
            }
            else if (Trace.isTraceWarningOn()) {
                result = WARNING;
            }
            else if (Trace.isTraceInformationOn()) {
                result = INFORMATION;
            }
        }
        return result;
    }

    /**
        Returns whether or not tracing is enabled for the specified trace level.

        @param traceLevel The trace level.
        @return  true if tracing is enabled; false otherwise.
    **/
    public static boolean isEnabled (int traceLevel)
    {
        boolean result = false;

        switch (traceLevel) {
        case INFORMATION:
            result = Trace.isTraceInformationOn();
            break;
        case WARNING:
            result = Trace.isTraceWarningOn();
            break;
        case ERROR:
            result = Trace.isTraceErrorOn();
            break;
	default:
	    // ignore other trace levels
	}
        return result;
    }

    /**
        Converts EimTrace level to JTOpen trace category.
    **/
    public static int toTraceCategory (int traceLevel)
    {
        int result = Trace.DIAGNOSTIC;

        switch (traceLevel) {
        case EimTrace.INFORMATION:
            result = Trace.INFORMATION;
            break;
        case EimTrace.WARNING:
            result = Trace.WARNING;
            break;
        case EimTrace.ERROR:
            result = Trace.ERROR;
            break;
	default:
	    // ignore other trace levels
        }
        return result;
    }


    /**
        Writes a trace entry, if the current trace level is appropriate for the
        specified level.
    **/
    public void log(int level, String compClass, String info)
    {
        if (isEnabled(level)) {
            Trace.log(toTraceCategory (level),
                      compClass + ": " + info);
        }
    }


    public void log (int level,
                 String compClass,
                 String info,
                 Throwable t)
    {
        if (isEnabled(level)) {
            Trace.log(toTraceCategory (level),
                      compClass + ": " + info,
                      t);
        }
    }

    //
    // Copyright.  Returns a "Copyright" message.
    //
    /**
    Returns a copyright message.
    **/
    private static String getCopyright()
    {
        return "(C)Copyright Sample Corp. 2001, 2005"; 
    }

}
