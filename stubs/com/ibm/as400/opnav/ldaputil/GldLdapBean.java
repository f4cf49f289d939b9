// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldLdapBean: connection settings for a directory
// server and the connection made with them (JNDI LDAP provider of the JDK). Only a host that names a
// stand-in system whose directory server is started at that port answers; it is reached where that
// server listens on this machine (com.ibm.as400.opnav.dirsrv.DirectoryServer). Nothing else is reached.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.opnav.dirsrv.DirectoryServer;

import java.net.InetSocketAddress;
import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class GldLdapBean
{
    private String m_host;
    private int m_port = 389;
    private boolean m_usingSsl;
    private String m_bindDn;
    private String m_bindPassword;
    private DirContext m_ctx;

    public GldLdapBean()
    {
    }

    public void setHost(String host) { m_host = host; }
    public void setPort(int port) { m_port = port; }
    public void setUsingSsl(boolean ssl) { m_usingSsl = ssl; }
    public void setBindDN(String dn) { m_bindDn = dn; }
    public void setBindPassword(String password) { m_bindPassword = password; }

    /** Connects and binds (anonymously when no bind DN is set); blocks until done or failed. */
    public void connectNonCancellable() throws NamingException
    {
        // Only the stand-in systems' directory servers answer: no connection leaves this machine.
        InetSocketAddress local = DirectoryServer.address(m_host, m_port);
        if (local == null)
            throw new CommunicationException("No directory server answers at " + m_host + ":" + m_port);
        String host = local.getAddress().getHostAddress();
        int port = local.getPort();
        if (host.indexOf(':') >= 0 && !host.startsWith("["))
            host = "[" + host + "]";
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, (m_usingSsl ? "ldaps://" : "ldap://") + host + ":" + port);
        env.put("com.sun.jndi.ldap.connect.timeout", "15000");
        if (m_bindDn != null && m_bindDn.length() > 0)
        {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, m_bindDn);
            env.put(Context.SECURITY_CREDENTIALS, (m_bindPassword == null) ? "" : m_bindPassword);
        }
        else
            env.put(Context.SECURITY_AUTHENTICATION, "none");
        m_ctx = new InitialDirContext(env);
    }

    /** The connection, or null before a successful connectNonCancellable. */
    public DirContext getDirContext()
    {
        return m_ctx;
    }
}
