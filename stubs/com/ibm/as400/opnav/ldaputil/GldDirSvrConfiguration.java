// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration: the configuration of a
// system's directory server, read from and written to the system's directory server (DirectoryServer,
// the state the IBM i stand-in keeps). Retrieving or changing it fails with GldException while the
// directory server is not configured. The server listens on all interfaces (no bound interfaces).
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.dirsrv.DirectoryServer;

import java.util.ArrayList;
import java.util.List;

public class GldDirSvrConfiguration
{
    private final AS400 m_system;
    private int m_port = 389;
    private int m_sslPort = 636;
    private int m_security = 1;              // 1 non-SSL, 2 SSL, 3 both
    private String m_adminDn;
    private String m_sysProjSuffix;
    private String[] m_boundInterfaces;      // null: all interfaces
    private final List<String> m_suffixes = new ArrayList<String>();

    public GldDirSvrConfiguration(AS400 system)
    {
        m_system = system;
    }

    /** @param what which parts of the configuration to retrieve (all of it is retrieved) */
    public void retrieveConfiguration(int what) throws GldException
    {
        String sys = name();
        if (!DirectoryServer.isConfigured(sys))
            throw notConfigured();
        m_port = DirectoryServer.getInt(sys, DirectoryServer.PORT, 389);
        m_sslPort = DirectoryServer.getInt(sys, DirectoryServer.SSL_PORT, 636);
        m_security = DirectoryServer.getInt(sys, DirectoryServer.SECURITY, 1);
        m_adminDn = DirectoryServer.get(sys, DirectoryServer.ADMIN_DN);
        m_sysProjSuffix = "os400-sys=" + sys;
        m_suffixes.clear();
        m_suffixes.addAll(DirectoryServer.getSuffixes(sys));
    }

    /** Writes the port and the suffixes (a started server is restarted with them). */
    public void changeConfiguration() throws GldException
    {
        if (!DirectoryServer.isConfigured(name()))
            throw notConfigured();
        DirectoryServer.configure(name(), null, null, m_port, m_sslPort, m_security, m_suffixes);
    }

    public void addSuffixes(String[] suffixes) throws GldException
    {
        for (int i = 0; suffixes != null && i < suffixes.length; i++)
            if (!m_suffixes.contains(suffixes[i]))
                m_suffixes.add(suffixes[i]);
    }

    public int getPort() { return m_port; }
    public void setPort(int port) { m_port = port; }
    public int getSslPort() { return m_sslPort; }
    public int getSecurity() { return m_security; }
    public String getAdminDn() { return m_adminDn; }
    /** The suffix under which the system projects its own objects (os400-sys=host name). */
    public String getSysProjSuffix() { return m_sysProjSuffix; }
    public String[] getBoundInterfaces() { return m_boundInterfaces; }
    public int getNumberOfSuffixes() { return m_suffixes.size(); }
    public String getSuffixAt(int index) { return m_suffixes.get(index); }

    private String name()
    {
        return (m_system == null) ? "" : m_system.getSystemName();
    }

    GldException notConfigured()
    {
        return new GldException("The directory server is not configured on system " + name() + ".");
    }
}
