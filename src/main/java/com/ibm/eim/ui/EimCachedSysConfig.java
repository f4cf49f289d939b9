package com.ibm.eim.ui;

import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimSystemConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.Timer;

public class EimCachedSysConfig
{

  // --------------------------------------------------------------------
  // Public methods
  // --------------------------------------------------------------------

  /**
   * Get the name of the system.
   *
   * @return The system.
   */
  public String getSystemName()
  {
    return m_sys;
  }

  /**
   * Refresh the system configuration.  This causes the system configuration
   * to be re-retrieved from the system.
   */
  public void retrieveConfiguration() throws EimException
  {
    if (m_cfg != null)
    {
      m_cfg.retrieveConfiguration();
      cache.put(m_sys, this);
    }
  }

  /**
   * Return the system configuration.
   *
   * @return The system configuration.
   */
  public EimSystemConfiguration getConfiguration()
  {
    return m_cfg;
  }

  /**
   * Get the cached system configuration for the given system, re-retrieving
   * it from the system if the cache is stale.
   *
   * @param timeout    In minutes, how long to wait before classifying the
   *                   configuration as stale and requiring a re-retrieve.
   *                   You can pass 0 minutes, but it defaults to 2.
   * @return The system configuration, or null if the system is not in the
   *         cache.
   */
  public static EimSystemConfiguration getCachedConfiguration( String system,
                                                               int timeout )
      throws EimException
  {
    EimSystemConfiguration r = null;
    EimCachedSysConfig      n = (EimCachedSysConfig)cache.get( system );

    if (n != null)
      r = n.getCachedConfiguration( timeout );

    return r;
  }

  /**
   * Force the next call to getCachedConfiguration for the system to
   * re-retrieve the configuration.  Use this whenever you change the system
   * configuration, and can't re-use the same instance.
   *
   * @param system The system name.
   */
  public static void invalidateCachedStatus(String system)
  {
    EimCachedSysConfig n = (EimCachedSysConfig)cache.get( system );

    if (n == null)
      return;

    n.invalidateCachedStatus();
  }

  /**
   * Mark the cached configuration as stale.
   */
  protected synchronized void invalidateCachedStatus()
  {
    isCacheValid = false;
  }

  /**
   * Get the system configuration, retrieving it from the system if the
   * cache is stale.
   *
   * @param timeout    In minutes, how long to wait before classifying the
   *                   configuration as stale and requiring a re-retrieve.
   *                   You can pass 0 minutes, but it defaults to 2.
   */
  protected synchronized EimSystemConfiguration getCachedConfiguration(int timeout)
  throws EimException
  {
    // Re-retrieve if the cache is stale.
    if (!isCacheValid)
    {

      // Get the configuration from the system.
      retrieveConfiguration();

      // Indicate that we have a status.
      isCacheValid = true;
      setTimer(timeout);

    }

    return getConfiguration();
  }

  /**
   * Invalidate the cache.
   */
  protected synchronized void onTimer()
  {
    if (timer == null)
      return;

    if (!timer.isRunning())
    {
      isCacheValid = false;
      timer        = null;
    }
  }

  /**
   * Arrange to invalidate the cache after the given number of minutes,
   * unless a timer is already pending.
   */
  protected synchronized void setTimer(int timeout)
  {
    // No timeout requested means timeout in 2 minutes.
    if (timeout == 0)
      timeout = 2;

    // If there's a timer outstanding, re-use it.
    if (timer != null)
      return;

    ActionListener expire = new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        onTimer();
      }
    };

    // Start a timer to invalidate the cache.
    timer = new Timer(timeout * ONE_MINUTE, expire);
    timer.setRepeats(false);
    timer.start();
  }

  /**
   * Constructor.
   */
  public EimCachedSysConfig(EimSystemConfiguration cfg, String sys)
  {
    m_sys = sys;
    m_cfg = cfg;
  }

  // --------------------------------------------------------------------
  // Object variables
  // --------------------------------------------------------------------

  /**
   * Remember the timer.
   */
  protected Timer                     timer         = null;

  /**
   * Remember whether or not the status is cached.
   */
  protected boolean                   isCacheValid   = false;

  /**
   * Remember what system we are representing.
   */
  protected String                    m_sys        = null;

  /**
   * Remember the system configuration.
   */
  protected EimSystemConfiguration          m_cfg        = null;

  // --------------------------------------------------------------------
  // Constants
  // --------------------------------------------------------------------

  /**
   * One minute in milliseconds.
   */
  protected static final int     ONE_MINUTE = 60 * 1000;

  // --------------------------------------------------------------------
  // Shared variables.
  // --------------------------------------------------------------------

  /**
   * A hashtable mapping system names to EimCachedSysConfig objects.
   */
  protected static Hashtable      cache      = new Hashtable();

  // --------------------------------------------------------------------
  // Copyright notice.
  // --------------------------------------------------------------------

  protected static String getCopyright()
  {
    return "(C)Copyright Example Software 2001, 2005";
  }

}
