/*
 * Decides whether a host and port name the directory server running on the connected system. The
 * constructor loads the system's TCP/IP interfaces and a DNS resolver, and if either fails to
 * load, every check returns false. A check resolves the host, matches it against the interfaces or
 * loopback, then against the directory server's bound interfaces and its plain or SSL port. The
 * last resolved host and the directory configuration are kept in fields across calls.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.as400.util.api.GetHostByNameOrAddress;
import com.ibm.as400.util.api.TCPIPInterface;

public class LocalServerIpConfig
{

    private static String getCopyright()
    {
        return "(C)Copyright Sample Vendor 2001, 2005"; //$NON-NLS-1$
    }

    AS400 m_as400 = null;
    private TCPIPInterface[] m_sysInterfaceList = null;
    private GetHostByNameOrAddress m_dns = null;

    private GldDirSvrConfiguration m_dirSvrCfg = null;
    private boolean m_isDirSvrConfigured = false;
    private String[] m_dirSvrBindings = null;

    private String m_lastServer = ""; //$NON-NLS-1$
    private String m_lastIpAddr = ""; //$NON-NLS-1$


    public LocalServerIpConfig(AS400 as400)
    {
	try
	{
	    m_as400 = as400;
	    m_sysInterfaceList = TCPIPInterface.getList(as400);
	    m_dns = new GetHostByNameOrAddress(as400);
	}
	catch (Exception ex)
	{
            Trace.log(Trace.WARNING, "EIM - LocalServerIpConfig constructor : " + ex); //$NON-NLS-1$
  	}
    }

    public boolean isLocalDirectoryServer(String directoryServerHostOrIp, int directoryServerPort)
    {
        String directoryServerIpAddress = null;
	int i = 0;
	int j = 0;

	if ((m_dns == null) || (m_sysInterfaceList == null))
	    return false;

	try
	{
            // A repeated call with the same host reuses the previous address and skips the DNS
            // lookup.
            if (directoryServerHostOrIp.equals(m_lastServer)) // cache optimization
            {
                directoryServerIpAddress = m_lastIpAddr;
            }
            else
            {
                directoryServerIpAddress = m_dns.getHostByName(directoryServerHostOrIp);
            }
	}
	catch (Exception ex)
	{
	    // A failed lookup treats the input as an address already, so it is compared as written.
	    directoryServerIpAddress = directoryServerHostOrIp; // the parm is already an IP address
	}

        m_lastServer = directoryServerHostOrIp;
        m_lastIpAddr = directoryServerIpAddress;

	try
	{
            boolean ipAddrMatch = false;
            if (!directoryServerIpAddress.equalsIgnoreCase("127.0.0.1")) //$NON-NLS-1$
            {
                for (i = 0; i < m_sysInterfaceList.length; i++)
	        {
	            if (m_sysInterfaceList[i].getInternetAddress().equals(directoryServerIpAddress))
                   {
                        ipAddrMatch = true;
                        break;
                   }
                }
            }
            else
            {
                ipAddrMatch = true;
            }

	    if (!ipAddrMatch)
	        return false;

	    // Configuration is loaded at most once; if retrieval throws, the object stays set while
	    // the configured flag stays false, so later calls return false here.
	    if (m_dirSvrCfg == null)
  	    {
	        // A stored instance preference selects that named instance's configuration; without
	        // one, the default configuration is read.
	        String instance = (new EimLdapInstancePreference(m_as400.getSystemName())).getLdapInstanceName();

		if ((instance == null)||(instance.length() == 0))
		{
	   	     m_dirSvrCfg = new GldDirSvrConfiguration(m_as400);
	           m_dirSvrCfg.retrieveConfiguration(10);
		}
		else
		{
	   	     m_dirSvrCfg = new GldLdapInstance(m_as400);
	   		 ((GldLdapInstance)m_dirSvrCfg).setInstanceId(instance);
	           m_dirSvrCfg.retrieveConfiguration(10);
		}

		m_dirSvrBindings = m_dirSvrCfg.getBoundInterfaces();
		m_isDirSvrConfigured = true;
	    }

	    if (!m_isDirSvrConfigured)
		return false;

	    ipAddrMatch = false;
	    if ((m_dirSvrBindings == null) || (m_dirSvrBindings[0].equals("*ALL"))) //$NON-NLS-1$
	        ipAddrMatch = true;
	    else
	    {
	        for (j = 0; j < m_dirSvrBindings.length; j++)
	        {
	            if (directoryServerIpAddress.equals(m_dirSvrBindings[j]))
	            {
	                ipAddrMatch = true;
		        break;
	            }
	        }
	    }

	    if (!ipAddrMatch)
	        return false;

	    // The port passes if it equals either configured port, e.g. with ports 389 and 636, both
	    // pass and 1389 fails.
	    if ((directoryServerPort != m_dirSvrCfg.getPort())&&(directoryServerPort != m_dirSvrCfg.getSslPort()))
	    {
                return false;
            }
        }

        catch (Exception ex)
        {
            Trace.log(Trace.WARNING, "EIM - LocalServerIpConfig.isLocalDirectoryServer : " + ex); //$NON-NLS-1$

            return false;
	}

	// If we made it to here, then the specified LDAP server must reside on the local system.
	return true;
    }
}
