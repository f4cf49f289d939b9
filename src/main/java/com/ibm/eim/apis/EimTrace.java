/*
 * Routes trace level checks and log calls to one shared, replaceable EimTraceProvider. The static
 * initializer installs EimiSeriesTrace, then, if the properties file loads, swaps in the provider
 * that file names and passes it those properties so it can set its level. Each public method
 * treats a null provider as tracing off.
 */
package com.ibm.eim.apis;

import com.ibm.os400.eim.apis.EimiSeriesTrace;

import java.io.FileInputStream;
import java.util.Properties;

public class EimTrace 
{
  public static final int NONE = 1024;                     
  public static final int INFORMATION = 1;
  public static final int WARNING = 2;
  public static final int ERROR = 4;

  public static final String PROVIDER = "eim.trace.provider";
  public static final String LEVEL = "eim.trace.level";
  public static final String SYSTEM_ERR_PROVIDER = "DefaultEimTraceProvider";  

  private static EimTraceProvider m_instance = null;

   static
  {
    try
    {
      boolean propsLoaded = false;

      // Default as the iseries trace provider
      m_instance = new EimiSeriesTrace();
  
      Properties prop = new Properties();
     
      try
      {
        // The relative path resolves against the working directory, and any read failure just
        // leaves propsLoaded false.
        prop.load(new FileInputStream("com/ibm/eim/provider.properties"));
        propsLoaded = true;
      }

      catch(Throwable t)
      {
      }
  
      if(propsLoaded)
      {
        // Without an eim.trace.provider entry, setProvider throws on the null name, the outer
        // catch reports it, setProperties is skipped and EimiSeriesTrace stays in place.
        setProvider(prop.getProperty(PROVIDER));
        m_instance.setProperties(prop);
      }

      else
      {
        // No trace provider properties; keep the iseries trace provider
        System.err.println("EimTrace: Using Java toolbox trace");
      }
    }

    catch(Throwable t)
    {
      System.err.println("EimTrace: Exception while loading provider properties in EimTrace static initializer");
      t.printStackTrace();
    }
  }

  public static void setProvider(String classname)
    throws ClassNotFoundException,
           InstantiationException,
           IllegalAccessException
  {
    if(classname.equals(SYSTEM_ERR_PROVIDER))
    {
      m_instance = new DefaultEimTraceProvider();
    }

    else
    {
      // The named class needs a public no-argument constructor and must extend EimTraceProvider,
      // or this throws.
      m_instance = (EimTraceProvider) Class.forName(classname).newInstance();
    }
  }

  public static void setLevel(int level)
  {
    if (m_instance == null) {
      return;
    }

    m_instance.setLevel(level);
  }

  public static int getLevel()
  {
    if (m_instance == null) {
      return EimTrace.NONE;
    }

    return m_instance.getLevel();
  }

  public static boolean isEnabled()
  {
    if (m_instance == null) {
      return false;
    }

    return m_instance.getLevel() < EimTrace.NONE;
  }

  public static boolean isEnabled(int level)
  {
    if (m_instance == null) {
      return false;
    }

    // NONE (1024) exceeds every level, so it fails every check; with the provider at WARNING (2),
    // isEnabled(ERROR) is 2 <= 4, true, but isEnabled(INFORMATION) is 2 <= 1, false.
    return m_instance.getLevel() <= level;
  }

  public static void log(int level,
                         String className,
                         String message)
  {
    if (m_instance == null) {
      return;
    }

    m_instance.log(level, className, message);
  }

  public static void log(int level,
                         String className,
                         String message,
                         Throwable t)
  {
    if (m_instance == null) {
      return;
    }

    m_instance.log(level, className, message, t);
  }

  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
