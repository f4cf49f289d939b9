// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldAs400Configuration: TCP/IP facts of a system
// needed to configure its directory server. The host name of a stand-in system is its system name.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;

public class GldAs400Configuration
{
    private final AS400 m_system;
    private String m_hostname;

    public GldAs400Configuration(AS400 system)
    {
        m_system = system;
    }

    public void retrieveConfiguration() throws GldException
    {
        String name = (m_system == null) ? null : m_system.getSystemName();
        if (name == null || name.length() == 0)
            throw new GldException("No system name.");
        m_hostname = name;
    }

    /** The host name, or null before retrieveConfiguration. */
    public String getHostname()
    {
        return m_hostname;
    }
}
