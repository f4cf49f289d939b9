// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration: the configuration of a
// system's directory server. No directory server is configured on the stand-in system, so
// retrieving or changing the configuration fails with GldException; the values are plain fields.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;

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

    protected AS400 getSystem()
    {
        return m_system;
    }

    /** @param what which parts of the configuration to retrieve */
    public void retrieveConfiguration(int what) throws GldException
    {
        throw notConfigured();
    }

    public void changeConfiguration() throws GldException
    {
        throw notConfigured();
    }

    public void addSuffixes(String[] suffixes) throws GldException
    {
        for (int i = 0; suffixes != null && i < suffixes.length; i++)
            m_suffixes.add(suffixes[i]);
    }

    public int getPort() { return m_port; }
    public void setPort(int port) { m_port = port; }
    public int getSslPort() { return m_sslPort; }
    public int getSecurity() { return m_security; }
    public String getAdminDn() { return m_adminDn; }
    public String getSysProjSuffix() { return m_sysProjSuffix; }
    public String[] getBoundInterfaces() { return m_boundInterfaces; }
    public int getNumberOfSuffixes() { return m_suffixes.size(); }
    public String getSuffixAt(int index) { return m_suffixes.get(index); }

    GldException notConfigured()
    {
        return new GldException("The directory server is not configured on system "
                                + ((m_system == null) ? "" : m_system.getSystemName()) + ".");
    }
}
