/*
 * Checks that EimUrl splits ldap and ldaps URLs into host, port, security flag, domain DN, domain
 * name and parent DN. It also checks that a URL built by createUrl parses back to the same parts,
 * and that malformed strings make the constructor throw EimIllegalValueException.
 */
package com.ibm.eim.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * EimUrl takes a domain's LDAP URL apart into the parts the plug-in shows and
 * connects with, and refuses a URL that is not an LDAP URL.
 */
public class EimUrlTest
{
    @Test
    public void takesApartDomainUrl() throws Exception
    {
        // The first RDN carries the domain name, and everything after its comma is the parent DN,
        // so this URL gives MyDomain and o=example,c=us.
        EimUrl url = new EimUrl("ldap://eimhost.example.com:389/ibm-eimDomainName=MyDomain,o=example,c=us");

        assertEquals("eimhost.example.com", url.getDomainControllerName());
        assertEquals(389, url.getPort());
        assertEquals("389", url.getPortString());
        assertFalse(url.isSecureConnection());
        assertEquals("ibm-eimDomainName=MyDomain,o=example,c=us", url.getDomainDn());
        assertEquals("MyDomain", url.getDomainName());
        assertEquals("o=example,c=us", url.getDomainParentDn());

        // No port is written, so the ldaps scheme supplies 636. A DN holding only the domain RDN
        // has a null parent DN, not an empty one.
        EimUrl secure = new EimUrl("ldaps://eimhost.example.com/ibm-eimDomainName=Sales");
        assertTrue(secure.isSecureConnection());
        assertEquals(636, secure.getPort());
        assertEquals("Sales", secure.getDomainName());
        assertNull(secure.getDomainParentDn());

        // A URL with no path names only the server, so both the domain DN and the domain name come
        // back null.
        EimUrl server = new EimUrl("ldap://eimhost.example.com:1389");
        assertEquals(1389, server.getPort());
        assertNull(server.getDomainDn());
        assertNull(server.getDomainName());
    }

    @Test
    public void builtUrlReadsBack() throws Exception
    {
        // Spaces in the domain name and parent DN must come back intact once the built string is
        // parsed again.
        String built = EimUrl.createUrl("My Domain", "o=example corp,c=us", "eimhost.example.com", "636", true);
        EimUrl url = new EimUrl(built);

        assertTrue(url.isSecureConnection());
        assertEquals("eimhost.example.com", url.getDomainControllerName());
        assertEquals(636, url.getPort());
        assertEquals("My Domain", url.getDomainName());
        assertEquals("o=example corp,c=us", url.getDomainParentDn());

        // Percent escapes in the DN are decoded, so %20 reads back as a space.
        EimUrl escaped = new EimUrl("ldap://eimhost.example.com:389/ibm-eimDomainName=My%20Domain,o=example");
        assertEquals("My Domain", escaped.getDomainName());
    }

    @Test
    public void refusesMalformedUrl()
    {
        // Each string breaks one rule: a wrong scheme, a missing colon after the scheme, a port
        // that is not a number, a port past 65535, and a percent escape cut short.
        String[] bad = {
            "http://eimhost.example.com/ibm-eimDomainName=MyDomain",
            "ldap//eimhost.example.com/ibm-eimDomainName=MyDomain",
            "ldap://eimhost.example.com:port/ibm-eimDomainName=MyDomain",
            "ldap://eimhost.example.com:70000",
            "ldap://eimhost.example.com/ibm-eimDomainName=My%2",
        };
        for (String s : bad)
        {
            try
            {
                new EimUrl(s);
                fail("accepted " + s);
            }
            catch (EimIllegalValueException expected)
            {
            }
        }
    }
}
