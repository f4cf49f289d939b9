// Stand-in for IBM's com.ibm.as400.opnav.dirsrv.GldConfigureDirServer: configures a system's directory
// server. The settings are kept in plain fields; the stand-in system has no directory server that
// could be configured, so configureServer() fails with GldException.
package com.ibm.as400.opnav.dirsrv;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ldaputil.GldAs400Configuration;
import com.ibm.as400.opnav.ldaputil.GldException;

public class GldConfigureDirServer
{
    private final AS400 m_system;
    private final GldAs400Configuration m_systemCfg;
    private String m_adminDn;
    private String m_adminPwd;
    private String[] m_suffixes = new String[0];

    public GldConfigureDirServer(AS400 system, GldAs400Configuration systemCfg)
    {
        m_system = system;
        m_systemCfg = systemCfg;
    }

    public void setAdminDn(String dn) { m_adminDn = dn; }
    public void setAdminPwd(String pwd) { m_adminPwd = pwd; }

    public void setNumberOfSuffixes(int n)
    {
        String[] s = new String[n];
        System.arraycopy(m_suffixes, 0, s, 0, Math.min(n, m_suffixes.length));
        m_suffixes = s;
    }

    public void setSuffixAt(int index, String suffix)
    {
        m_suffixes[index] = suffix;
    }

    public void configureServer() throws GldException
    {
        throw new GldException("No directory server can be configured on system "
                               + ((m_system == null) ? "" : m_system.getSystemName()) + ".");
    }
}
