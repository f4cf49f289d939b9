/*
 * Shared fixtures and builders for the EIM API tests. freshStore runs before each test, giving it
 * its own store file through the eim.store property and a system object for SYSTEMA. createDomain
 * binds a controller context to the bare host URL, and connect binds a domain context to the
 * domain's URL; both use bound for the administrator's simple bind. The static add helpers then
 * create registries, identifiers and associations through a connected context, so a domain is
 * created and connected before they are used. all drains any EimIterator into a list.
 */
package com.ibm.os400.eim.apis;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

import com.ibm.as400.access.AS400;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;

/**
 * Shared setup of the EIM API tests: each test runs against a fresh store file of the
 * IBM i stand-in, on system SYSTEMA, with the domain Dom on ldap.example.com.
 */
public abstract class EimTestSupport
{
    protected static final String HOST_URL = "ldap://ldap.example.com:389";
    protected static final String PARENT = "o=example,c=us";

    protected File m_store;
    protected AS400 m_as400;

    @Before
    public void freshStore() throws IOException
    {
        // createTempFile gives a new file each call; deleteOnExit removes it only when the JVM
        // ends, not after the test.
        m_store = File.createTempFile("eim-store", ".ser");
        m_store.deleteOnExit();
        // Pointing the property at this test's own file keeps data from earlier tests out of this
        // one.
        System.setProperty("eim.store", m_store.getPath());
        m_as400 = new AS400("SYSTEMA", "qsecofr", "secret");
    }

    protected static String url(String domain)
    {
        return HOST_URL + "/ibm-eimDomainName=" + domain + "," + PARENT;
    }

    /** Sets the URL and a simple bind as the administrator. */
    protected static <T extends EimiSeriesConnectionInfo> T bound(T info, String url)
    {
        // Generic in T so callers get back their own context type without a cast.
        info.setLdapUrl(url);
        info.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);
        info.setBindDN("cn=Administrator");
        info.setBindCred("secret");
        return info;
    }

    protected EimiSeriesDomain createDomain(String name) throws EimException
    {
        // The controller context uses the host URL without a domain part, since the domain's URL
        // is set on the new domain itself.
        EimiSeriesControllerContext ctl = bound(new EimiSeriesControllerContext(m_as400), HOST_URL);
        EimiSeriesDomain domain = (EimiSeriesDomain)ctl.getNewDomain();
        // The new domain's URL names it under PARENT, and its description becomes "<name> domain".
        domain.setLdapUrl(url(name));
        domain.setDescription(name + " domain");
        domain.create();
        return domain;
    }

    protected EimiSeriesDomainContext connect(String domain) throws EimException
    {
        EimiSeriesDomainContext ctx = bound(new EimiSeriesDomainContext(m_as400), url(domain));
        // The context is bound before it connects, so the connect uses the administrator's
        // credentials.
        ctx.ConnectToEim();
        return ctx;
    }

    /** Creates the domain Dom and connects to it. */
    protected EimiSeriesDomainContext newDomain() throws EimException
    {
        createDomain("Dom");
        return connect("Dom");
    }

    protected static EimRegistry addRegistry(EimDomainContext ctx, String name, int kind, String type)
        throws EimException
    {
        EimRegistry reg = ctx.getNewRegistry();
        reg.setName(name);
        reg.setKind(kind);
        reg.setType(new EimRegistryType(type));
        // Each registry gets the description "<name> registry", built from the name.
        reg.setDescription(name + " registry");
        reg.create();
        return reg;
    }

    protected static EimIdentifier addIdentifier(EimDomainContext ctx, String name) throws EimException
    {
        EimIdentifier id = ctx.getNewIdentifier();
        id.setUniqueName(name);
        id.create();
        return id;
    }

    protected static void associate(EimDomainContext ctx, EimIdentifier id, int type, EimRegistry reg, String user)
        throws EimException
    {
        EimIdAssociation assoc = ctx.getNewIdAssociation();
        assoc.setIdentifier(id);
        assoc.setType(type);
        assoc.setRegistry(reg);
        assoc.setRegistryUserName(user);
        // The association is added only after its identifier, type, registry and user are all set.
        assoc.add();
    }

    protected static List<Object> all(EimIterator it) throws EimException
    {
        List<Object> list = new ArrayList<Object>();
        // An empty iterator gives an empty list.
        while (it.hasNext())
            list.add(it.next());
        return list;
    }
}
