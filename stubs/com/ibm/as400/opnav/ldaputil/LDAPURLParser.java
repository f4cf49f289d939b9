/*
 * Stand-in for IBM's com.ibm.as400.opnav.ldaputil.LDAPURLParser (IBM Navigator for i), written
 * from this project's callers only. It takes apart an LDAP URL of the form
 *     ldap[s]://host[:port][/dn[?attributes?scope?filter?extensions]]
 * (RFC 4516; an IPv6 host in brackets) into host, port, SSL and DN, and builds one back from
 * them. Without a port, ldap:// means 389 and ldaps:// 636. %XX escapes in the DN are decoded
 * as UTF-8; when building a URL, only the characters that would end the DN early ('%', '?')
 * are escaped, so that DNs with blanks stay readable.
 */
package com.ibm.as400.opnav.ldaputil;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class LDAPURLParser
{
    private static final int LDAP_PORT = 389;
    private static final int LDAPS_PORT = 636;

    private boolean m_ssl = false;
    private String m_host = null;
    private int m_port = -1;          // -1: the default port of the scheme
    private String m_dn = null;

    /** An empty URL, to be filled in with the setters and read back with toString(). */
    public LDAPURLParser()
    {
    }

    /** Takes the URL apart. */
    public LDAPURLParser(String url) throws MalformedURLException
    {
        if (url == null)
            throw new MalformedURLException("No LDAP URL given");
        String s = url.trim();

        int schemeEnd = s.indexOf("://");
        if (schemeEnd < 0)
            throw new MalformedURLException("Not an LDAP URL: " + url);
        String scheme = s.substring(0, schemeEnd).toLowerCase(Locale.ROOT);
        if (scheme.equals("ldaps"))
            m_ssl = true;
        else if (!scheme.equals("ldap"))
            throw new MalformedURLException("Not an ldap:// or ldaps:// URL: " + url);

        String rest = s.substring(schemeEnd + 3);
        int hostEnd = indexOfAny(rest, "/?");
        String hostPort = hostEnd < 0 ? rest : rest.substring(0, hostEnd);
        parseHostPort(hostPort, url);

        if (hostEnd >= 0 && rest.charAt(hostEnd) == '/')
        {
            String dn = rest.substring(hostEnd + 1);
            int q = dn.indexOf('?');
            if (q >= 0)
                dn = dn.substring(0, q);
            dn = decode(dn, url);
            m_dn = dn.length() > 0 ? dn : null;
        }
    }

    private void parseHostPort(String hostPort, String url) throws MalformedURLException
    {
        String portText = null;
        if (hostPort.startsWith("["))
        {
            int close = hostPort.indexOf(']');
            if (close < 0)
                throw new MalformedURLException("Unclosed IPv6 address in " + url);
            m_host = hostPort.substring(1, close);
            String after = hostPort.substring(close + 1);
            if (after.length() > 0)
            {
                if (after.charAt(0) != ':')
                    throw new MalformedURLException("Bad host in " + url);
                portText = after.substring(1);
            }
        }
        else
        {
            int colon = hostPort.indexOf(':');
            if (colon < 0)
                m_host = hostPort;
            else
            {
                m_host = hostPort.substring(0, colon);
                portText = hostPort.substring(colon + 1);
            }
        }
        if (m_host.indexOf(' ') >= 0 || (!hostPort.startsWith("[") && m_host.indexOf(':') >= 0))
            throw new MalformedURLException("Bad host in " + url);

        if (portText != null)
        {
            if (portText.length() == 0 || portText.length() > 5)
                throw new MalformedURLException("Bad port in " + url);
            for (int i = 0; i < portText.length(); i++)
                if (portText.charAt(i) < '0' || portText.charAt(i) > '9')
                    throw new MalformedURLException("Bad port in " + url);
            int port = Integer.parseInt(portText);
            if (port < 1 || port > 65535)
                throw new MalformedURLException("Bad port in " + url);
            m_port = port;
        }
    }

    public boolean isSSL()
    {
        return m_ssl;
    }

    public void setSSL(boolean ssl)
    {
        m_ssl = ssl;
    }

    /** The host name or address (an IPv6 address without its brackets). */
    public String getHost()
    {
        return m_host;
    }

    public void setHost(String host)
    {
        m_host = host;
    }

    /** The port of the URL, or the default port of its scheme. */
    public int getPort()
    {
        if (m_port > 0)
            return m_port;
        return m_ssl ? LDAPS_PORT : LDAP_PORT;
    }

    public void setPort(int port)
    {
        m_port = port;
    }

    /** The base DN, decoded; null when the URL names none. */
    public String getDN()
    {
        return m_dn;
    }

    public void setDN(String dn)
    {
        m_dn = dn;
    }

    /** The URL: ldap[s]://host:port[/dn]. */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(m_ssl ? "ldaps://" : "ldap://");
        String host = m_host == null ? "" : m_host;
        if (host.indexOf(':') >= 0 && !host.startsWith("["))
            sb.append('[').append(host).append(']');
        else
            sb.append(host);
        sb.append(':').append(getPort());
        if (m_dn != null && m_dn.length() > 0)
            sb.append('/').append(encode(m_dn));
        return sb.toString();
    }

    private static int indexOfAny(String s, String chars)
    {
        for (int i = 0; i < s.length(); i++)
            if (chars.indexOf(s.charAt(i)) >= 0)
                return i;
        return -1;
    }

    private static String encode(String dn)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dn.length(); i++)
        {
            char c = dn.charAt(i);
            if (c == '%')
                sb.append("%25");
            else if (c == '?')
                sb.append("%3F");
            else
                sb.append(c);
        }
        return sb.toString();
    }

    private static String decode(String s, String url) throws MalformedURLException
    {
        if (s.indexOf('%') < 0)
            return s;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            if (c == '%')
            {
                if (i + 2 >= s.length())
                    throw new MalformedURLException("Bad escape in " + url);
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi < 0 || lo < 0)
                    throw new MalformedURLException("Bad escape in " + url);
                bytes.write(hi * 16 + lo);
                i += 3;
            }
            else
            {
                if (bytes.size() > 0)
                {
                    sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                    bytes.reset();
                }
                sb.append(c);
                i++;
            }
        }
        if (bytes.size() > 0)
            sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        return sb.toString();
    }
}
