// Stand-in for IBM's com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance: a named instance of a
// system's directory server, with its configuration (inherited). Plain fields.
package com.ibm.as400.opnav.dirsrv.databeans;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;

public class GldLdapInstance extends GldDirSvrConfiguration
{
    private String m_instanceId;
    private String m_description = "";

    public GldLdapInstance(AS400 system)
    {
        super(system);
    }

    public String getInstanceId() { return m_instanceId; }
    public void setInstanceId(String id) { m_instanceId = id; }
    public String getDescription() { return m_description; }
}
