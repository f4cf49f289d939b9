// Stand-in for IBM's com.ibm.as400.opnav.dirsrv.GldConfigureDirServer: configures a system's directory
// server with an administrator and suffixes; the system's directory server (DirectoryServer, the state
// the IBM i stand-in keeps) records it, on port 389 (SSL port 636) without SSL.
package com.ibm.as400.opnav.dirsrv;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ldaputil.GldAs400Configuration;
import com.ibm.as400.opnav.ldaputil.GldException;

import java.util.ArrayList;
import java.util.List;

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
        if (m_system == null)
            throw new GldException("No system.");
        if (m_adminDn == null || m_adminDn.trim().length() == 0 || m_adminPwd == null || m_adminPwd.length() == 0)
            throw new GldException("The administrator's distinguished name and password are required.");
        List<String> suffixes = new ArrayList<String>();
        for (int i = 0; i < m_suffixes.length; i++)
            if (m_suffixes[i] != null && m_suffixes[i].trim().length() > 0)
                suffixes.add(m_suffixes[i].trim());
        DirectoryServer.configure(m_system.getSystemName(), m_adminDn, m_adminPwd, 389, 636, 1, suffixes);
    }
}
