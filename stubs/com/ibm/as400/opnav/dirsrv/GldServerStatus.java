// Stand-in for IBM's com.ibm.as400.opnav.dirsrv.GldServerStatus: the status of a system's (default)
// directory server: 1 not configured, 2 stopped, 3 started, 4 stopping, 5 starting (0 unknown), as the
// system's directory server (DirectoryServer, the state the IBM i stand-in keeps) has it. Starting and
// stopping take no time here, so 4 and 5 do not occur. The status is read afresh each time: the
// "cached" status is the system's current one.
package com.ibm.as400.opnav.dirsrv;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ldaputil.GldException;

public class GldServerStatus
{
    public static final int STATUS_NOT_CONFIGURED = 1;

    private final AS400 m_system;
    private int m_status;

    public GldServerStatus(AS400 system)
    {
        m_system = system;
    }

    public void retrieveStatus() throws GldException
    {
        if (m_system == null || m_system.getSystemName() == null)
            throw new GldException("No system.");
        m_status = DirectoryServer.status(m_system.getSystemName());
    }

    /** The status found by the last retrieveStatus (0 before). */
    public int getStatus() { return m_status; }

    /** Whether the server was configured by the system itself with default values (never here). */
    public boolean isAutoServerCfg() { return false; }

    public boolean isConfigurationMode() { return false; }

    /** The system's status (0 if it cannot be retrieved). */
    public static int getCachedStatus(AS400 system)
    {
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

    /** Nothing is kept beyond the systems' own state, so there is nothing to forget. */
    public static void invalidateCachedStatus()
    {
    }
}
