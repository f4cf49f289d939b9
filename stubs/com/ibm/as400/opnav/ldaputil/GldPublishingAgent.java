// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldPublishingAgent: one agent that publishes a
// system's data to a directory server. Plain fields.
package com.ibm.as400.opnav.ldaputil;

public class GldPublishingAgent
{
    private String m_server;
    private int m_port = 389;
    private int m_authenticationMethod;      // 0 DN and password
    private int m_connectionType;            // 1 non-SSL
    private String m_bindDn;
    private String m_bindPassword;
    private int m_modification;

    public GldPublishingAgent(String server)
    {
        m_server = server;
    }

    public String getServer() { return m_server; }
    public int getAuthenticationMethod() { return m_authenticationMethod; }
    public int getConnectionType() { return m_connectionType; }
    public void setPort(int port) { m_port = port; }
    public void setBindDn(String dn) { m_bindDn = dn; }
    public void setBindPassword(String password) { m_bindPassword = password; }
    public void setModification(int modification) { m_modification = modification; }
}
