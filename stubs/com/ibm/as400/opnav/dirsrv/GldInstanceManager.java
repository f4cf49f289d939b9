// Stand-in for IBM's com.ibm.as400.opnav.dirsrv.GldInstanceManager: the directory server instances of
// a system. The stand-in system has none.
package com.ibm.as400.opnav.dirsrv;

import com.ibm.as400.access.AS400;

import java.util.Vector;

public class GldInstanceManager
{
    private final AS400 m_system;

    public GldInstanceManager(Object owner, AS400 system)
    {
        m_system = system;
    }

    /** @return the instances (GldLdapInstance elements) */
    public Vector getInstanceList()
    {
        return new Vector();
    }
}
