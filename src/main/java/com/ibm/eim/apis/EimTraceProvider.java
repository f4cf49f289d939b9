package com.ibm.eim.apis;

import java.util.Properties;

/**
 * Base for trace providers: subclasses keep the level and do the logging, while setProperties maps
 * the eim.trace.level property, matched case-sensitively, onto an EimTrace level constant.
 */
public abstract class EimTraceProvider
{
  public void setProperties(Properties prop)
  {
    String level = prop.getProperty(EimTrace.LEVEL);    

    if(level == null)
    {
      return;
    }

    else if(level.equals("NONE"))
    {
      setLevel(EimTrace.NONE);
    }

    else if(level.equals("INFORMATION"))
    {
      setLevel(EimTrace.INFORMATION);
    }

    else if(level.equals("WARNING"))
    {
      setLevel(EimTrace.WARNING);
    }

    else if(level.equals("ERROR"))
    {
      setLevel(EimTrace.ERROR);
    }

    else
    {
      // An unrecognized name leaves the level unchanged and is reported through EimTrace, so the
      // message reaches whichever provider EimTrace holds at that moment.
      EimTrace.log(EimTrace.ERROR, "EimTraceProvider", "Unknown value <" + level + "> for " + EimTrace.LEVEL + " property.");
    }
  }

  public abstract void setLevel(int level);
  public abstract int getLevel();
  public abstract void log(int level, String className, String message);
  public abstract void log(int level, String className, String message, Throwable t);
}
