// Stand-in for IBM's com.ibm.as400.opnav.dirsrv.GldInstanceStatus: the status of one directory server
// instance (same codes as GldServerStatus). Instances are not configured on the stand-in system.
package com.ibm.as400.opnav.dirsrv;

import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.as400.opnav.ldaputil.GldException;

public class GldInstanceStatus
{
    private final GldLdapInstance m_instance;
    private int m_status;

    public GldInstanceStatus(GldLdapInstance instance)
    {
        m_instance = instance;
    }

    public void retrieveStatus() throws GldException
    {
        m_status = GldServerStatus.STATUS_NOT_CONFIGURED;
    }

    public int getStatus() { return m_status; }

    public boolean isConfigurationMode() { return false; }
}
