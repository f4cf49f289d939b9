// Stand-in for IBM's com.ibm.as400.opnav.dirsrv.GldServerStatus: the status of a system's (default)
// directory server: 1 not configured, 2 stopped, 3 started, 4 stopping, 5 starting (0 unknown).
// No directory server is configured on the stand-in system, so the status is 1.
package com.ibm.as400.opnav.dirsrv;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ldaputil.GldException;

import java.util.HashMap;
import java.util.Map;

public class GldServerStatus
{
    public static final int STATUS_NOT_CONFIGURED = 1;

    private static final Map<String, Integer> s_cache = new HashMap<String, Integer>();

    private final AS400 m_system;
    private int m_status;

    public GldServerStatus(AS400 system)
    {
        m_system = system;
    }

    public void retrieveStatus() throws GldException
    {
        m_status = STATUS_NOT_CONFIGURED;
        synchronized (s_cache)
        {
            s_cache.put(key(m_system), Integer.valueOf(m_status));
        }
    }

    /** The status found by the last retrieveStatus (0 before). */
    public int getStatus() { return m_status; }

    public boolean isAutoServerCfg() { return false; }

    public boolean isConfigurationMode() { return false; }

    /** The status last retrieved for the system, retrieving it if it is not cached (0 if that fails). */
    public static int getCachedStatus(AS400 system)
    {
        synchronized (s_cache)
        {
            Integer st = s_cache.get(key(system));
            if (st != null)
                return st.intValue();
        }
        GldServerStatus status = new GldServerStatus(system);
        try
        {
            status.retrieveStatus();
        }
        catch (GldException e)
        {
            return 0;
        }
        return status.getStatus();
    }

    /** Forgets all cached statuses. */
    public static void invalidateCachedStatus()
    {
        synchronized (s_cache)
        {
            s_cache.clear();
        }
    }

    private static String key(AS400 system)
    {
        return (system == null || system.getSystemName() == null) ? "" : system.getSystemName().toUpperCase();
    }
}
