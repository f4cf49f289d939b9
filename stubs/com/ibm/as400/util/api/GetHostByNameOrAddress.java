// Stand-in for IBM's com.ibm.as400.util.api.GetHostByNameOrAddress: name resolution as done by a
// system's resolver. The stand-in system is this machine, so its resolver is asked (java.net); the
// system's own host name (its system name), which it knows from its host table, is its loopback address.
package com.ibm.as400.util.api;

import com.ibm.as400.access.AS400;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class GetHostByNameOrAddress
{
    private final AS400 m_system;

    public GetHostByNameOrAddress(AS400 system)
    {
        m_system = system;
    }

    /**
     * @param hostName a host name (or an address)
     * @return its internet address in textual form, an IPv4 address when there is one
     * @throws UnknownHostException if the name cannot be resolved
     */
    public String getHostByName(String hostName) throws UnknownHostException
    {
        if (hostName == null || hostName.trim().length() == 0)
            throw new UnknownHostException("No host name given");
        if (m_system != null && hostName.trim().equalsIgnoreCase(m_system.getSystemName()))
            return InetAddress.getLoopbackAddress().getHostAddress();
        InetAddress[] all = InetAddress.getAllByName(hostName.trim());
        for (int i = 0; i < all.length; i++)
            if (all[i] instanceof Inet4Address)
                return all[i].getHostAddress();
        return all[0].getHostAddress();
    }
}
