package com.ibm.eim.apis;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * A trace provider that writes all trace data to System.err.
 **/
class DefaultEimTraceProvider extends EimTraceProvider
{
    /**
     * Current trace level; defaults to information (1).
     **/
    static int m_level = 1;
    
    private Date time = new Date();
    private DateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");

    /**
     * <p>This key allows the {@link #setProperties} method to tell the default
     * EIM trace provider to direct its output to a specified file path.
     * 
     * @see #setProperties
     **/
    private static final String SYSTEM_ERR_FILE = "eim.trace.DefaultEimTraceProvider.file";
    
    public void setProperties(Properties properties)
    {
        super.setProperties( properties );
        System.err.println(getTime() + "  DefaultEimTraceProvider: setProperties()");

        String path = properties.getProperty(SYSTEM_ERR_FILE);
        if (path == null)
        {
            // No trace file configured.
            return;
        }
        
        try
        {
            System.setErr( new PrintStream(new FileOutputStream(path), true));
            System.err.println(getTime() + "  DefaultEimTraceProvider: Tracing to file.");
        }
        catch (Throwable t)
        {
            System.err.println(getTime() + "  DefaultEimTraceProvider: setProperties() -- " + t);
        }
        
        setLevel( m_level );
    }

    /**
     * Gives us an EIM timestamp.
     * @return timestamp
     **/
    private String getTime()
    {
        time.setTime(System.currentTimeMillis());
        return df.format( time );
    }
    /**
     * Set the level of messages that will be logged.
     *
     * @param level The level of messages to log.
     * 
     **/
    public void setLevel(int level)
    {
        m_level = level;
        
        String debugLevel = null;
        
        switch(level)
        {
            case 1:
            	debugLevel = "INFORMATION";
            	break;
            case 2:
            	debugLevel = "WARNING";
            	break;
            case 4:
            	debugLevel = "ERROR";
            	break;
            case 1024:
            	debugLevel = "NONE";
            	break;
            default:
                debugLevel = "UNKNOWN <" + level + ">"; 
                break;
        }

        System.err.println(getTime() + "  DefaultEimTraceProvider: trace level = " + debugLevel);
    }   

    /**
     * Get the level of messages that will be logged.
     *
     * @return level The logging level
     * 
     **/
    public int getLevel()
    {
        return m_level;
    }   

    /**
     * Log a message.
     *
     * @param logLevel The logging level
     * @param section The logging section
     * @param message The message we are logging
     * 
     **/
    public void log( int logLevel, String section, String message )
    {
        if ( logLevel < m_level)
        {
            return; // Filter out low level messages. 
        }

        System.err.println(getTime() + "  " + section + ": " + message);
    }

    /**
     * Log a message.
     *
     * @param logLevel The logging level
     * @param section The logging section
     * @param message The message we are logging
     * @param t An associated Throwable
     * 
     **/
    public void log( int logLevel, String section , String message, Throwable t )
    {
        if (logLevel < m_level)
        {
            return; // Filter out low level messages. 
        }

        System.err.println(getTime() + "  " + section + ": " + message);
        t.printStackTrace(); 
    }

	private static String getCopyright()
    {
		return Copyright.copyright;
    }
}
