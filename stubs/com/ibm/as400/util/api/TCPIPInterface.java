// Stand-in for IBM's com.ibm.as400.util.api.TCPIPInterface: the TCP/IP interfaces of a system.
// The stand-in system is this machine, so the list is read from its own network interfaces (java.net).
package com.ibm.as400.util.api;

import com.ibm.as400.access.AS400;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class TCPIPInterface
{
    private final String m_internetAddress;

    private TCPIPInterface(String internetAddress)
    {
        m_internetAddress = internetAddress;
    }

    /** The interface's internet address in textual form (e.g. "192.168.1.5"). */
    public String getInternetAddress()
    {
        return m_internetAddress;
    }

    public static TCPIPInterface[] getList(AS400 system) throws SocketException
    {
        List<TCPIPInterface> list = new ArrayList<TCPIPInterface>();
        Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
        while (nis != null && nis.hasMoreElements())
        {
            NetworkInterface ni = nis.nextElement();
            Enumeration<InetAddress> addrs = ni.getInetAddresses();
            while (addrs.hasMoreElements())
                list.add(new TCPIPInterface(addrs.nextElement().getHostAddress()));
        }
        return list.toArray(new TCPIPInterface[list.size()]);
    }
}
