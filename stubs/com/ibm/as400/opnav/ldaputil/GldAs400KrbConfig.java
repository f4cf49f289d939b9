// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig: a system's Kerberos (network
// authentication service) configuration. It is not configured on the stand-in system: no realm,
// no keytab.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;

public class GldAs400KrbConfig
{
    private final AS400 m_system;
    private String m_defaultRealm;
    private String m_defaultKeytabFile;

    public GldAs400KrbConfig(AS400 system)
    {
        m_system = system;
    }

    public void retrieveConfiguration() throws GldException
    {
        m_defaultRealm = null;
        m_defaultKeytabFile = null;
    }

    /** The default realm, or null if none is configured. */
    public String getDefaultRealm() { return m_defaultRealm; }

    /** The default keytab file, or null if none is configured. */
    public String getDefaultKeytabFile() { return m_defaultKeytabFile; }
}
