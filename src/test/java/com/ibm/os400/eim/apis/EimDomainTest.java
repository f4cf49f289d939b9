/*
 * Exercises domains on a directory server through EimiSeriesControllerContext, EimiSeriesDomain,
 * EimiSeriesVerify and EimiSeriesDomainContext, each built on m_as400 and set up with an LDAP URL
 * by the bound helper of EimTestSupport. Domains are created, listed by host or by parent DN,
 * changed and deleted. The tests then check the error raised for a duplicate name, a missing
 * domain, a DN that is not a domain, a domain still holding a registry, an empty credential and a
 * closed context.
 */
package com.ibm.os400.eim.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ibm.eim.apis.EimAuthenticationException;
import com.ibm.eim.apis.EimBadStateException;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimObjectExistsException;
import com.ibm.eim.apis.EimObjectNotFoundException;
import com.ibm.eim.apis.EimRegistry;

/** Domains on a directory server, connecting to them and verifying connections. */
public class EimDomainTest extends EimTestSupport
{
    /**
     * Renders each domain under the URL as its description, with a trailing + when policy
     * association support is on, giving lists such as [Sales and marketing+, Stores domain].
     */
    private List<String> domainDescriptions(String url) throws Exception
    {
        List<String> list = new ArrayList<String>();
        for (Object d : all(bound(new EimiSeriesControllerContext(m_as400), url).getDomains()))
            list.add(((EimDomain)d).getDescription() + (((EimDomain)d).isPolicyAssociationSupportEnabled() ? "+" : ""));
        return list;
    }

    @Test
    public void domainsAreCreatedListedChangedAndDeleted() throws Exception
    {
        createDomain("Sales");
        createDomain("Stores");
        // The second host is spelled in upper case here and in lower case in the domain URL. The
        // domain created there must count on that host and must not appear in the two-entry
        // listings under HOST_URL further down.
        EimiSeriesControllerContext elsewhere = bound(new EimiSeriesControllerContext(m_as400),
                                                      "ldap://LDAP2.example.com:389");
        EimiSeriesDomain remote = (EimiSeriesDomain)elsewhere.getNewDomain();
        remote.setLdapUrl("ldap://ldap2.example.com:389/ibm-eimDomainName=Remote");
        remote.create();
        assertEquals(1, all(elsewhere.getDomains()).size());

        // Listing through a URL that names one domain returns that domain first, and its
        // getLdapUrl equals the URL it was found by.
        EimDomain sales = (EimDomain)all(bound(new EimiSeriesControllerContext(m_as400), url("Sales"))
                                             .getDomains()).get(0);
        assertEquals(url("Sales"), sales.getLdapUrl());
        sales.setDescription("Sales and marketing");
        sales.enablePolicyAssociationSupport(true);
        // One change call stores both the new description and the policy flag; the + in the next
        // listing shows the flag was kept.
        sales.change();
        assertEquals("[Sales and marketing+, Stores domain]", domainDescriptions(HOST_URL).toString());
        // Listing under the parent DN finds the same two domains, while an unrelated parent finds
        // none.
        assertEquals(2, domainDescriptions(HOST_URL + "/" + PARENT).size());
        assertEquals(0, domainDescriptions(HOST_URL + "/o=other").size());

        ((EimiSeriesDomain)connect("Stores").getCurrentDomain()).delete();
        assertEquals("[Sales and marketing+]", domainDescriptions(HOST_URL).toString());
    }

    @Test
    public void domainErrors() throws Exception
    {
        createDomain("Sales");
        // Domain names clash without regard to case, so sales collides with Sales.
        assertThrows(EimObjectExistsException.class, () -> createDomain("sales"));
        EimiSeriesDomain missing = (EimiSeriesDomain)bound(new EimiSeriesControllerContext(m_as400), HOST_URL)
                                       .getNewDomain();
        missing.setLdapUrl(url("Missing"));
        assertThrows(EimObjectNotFoundException.class, () -> missing.delete());
        // A DN whose first RDN is not a domain name is refused when create is called.
        missing.setLdapUrl(HOST_URL + "/cn=NotADomain");
        assertThrows(EimIllegalValueException.class, () -> missing.create());

        addRegistry(connect("Sales"), "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        // A domain that still holds a registry cannot be deleted, which gives
        // EimBadStateException.
        assertThrows(EimBadStateException.class, () -> ((EimiSeriesDomain)connect("Sales").getCurrentDomain()).delete());

        EimiSeriesControllerContext noPassword = bound(new EimiSeriesControllerContext(m_as400), url("Sales"));
        // bound did not fail with this URL, so the empty credential is only rejected once
        // getDomains reaches the server.
        noPassword.setBindCred("");
        assertThrows(EimAuthenticationException.class, () -> noPassword.getDomains());
    }

    @Test
    public void connectionDomainAndRegistryAreVerified() throws Exception
    {
        createDomain("Sales");
        addRegistry(connect("Sales"), "SYSTEMA", 1, EimRegistry.TYPE_OS400);

        EimiSeriesVerify verify = bound(new EimiSeriesVerify(m_as400), url("Sales"));
        assertTrue(verify.verifyConnection());
        assertTrue(verify.verifyDomain());
        assertTrue(verify.verifyRegistry("SYSTEMA", EimRegistry.TYPE_OS400, 1));
        // An unknown registry name fails verification even with type "*" and kind 0, while the
        // registry just added passes with its exact name, type and kind.
        assertFalse(verify.verifyRegistry("SYSTEMB", "*", 0));
        assertEquals(1, all(verify.getEimDomainContext().getRegistriesByName("*", "*", 0)).size());

        EimiSeriesVerify other = bound(new EimiSeriesVerify(m_as400), url("Missing"));
        // The server answers, so the connection verifies, yet verifyDomain is false because no
        // domain named Missing exists.
        assertTrue(other.verifyConnection());
        assertFalse(other.verifyDomain());
        // A URL naming no domain yields no domain context at all: null.
        assertNull(bound(new EimiSeriesVerify(m_as400), HOST_URL).getEimDomainContext());
        other.setBindCred("");
        assertThrows(EimAuthenticationException.class, () -> other.verifyConnection());
    }

    @Test
    public void closedOrUnknownDomainContextFails() throws Exception
    {
        EimiSeriesDomainContext ctx = newDomain();
        // Once closed, the context refuses further calls with EimBadStateException.
        ctx.close();
        assertThrows(EimBadStateException.class, () -> ctx.getRegistriesByName("*", "*", 0));
        assertThrows(EimObjectNotFoundException.class, () -> connect("Missing").getRegistriesByName("*", "*", 0));
        // bound accepts this http URL; the scheme is only refused when ConnectToEim runs.
        EimiSeriesDomainContext badUrl = bound(new EimiSeriesDomainContext(m_as400), "http://ldap.example.com/x=y");
        assertThrows(EimIllegalValueException.class, () -> badUrl.ConnectToEim());
    }
}
