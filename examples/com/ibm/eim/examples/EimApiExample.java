/*
 * Sets up an EIM domain on a directory server, then connects to it and fills it with sample data.
 * The code first binds a controller context to the bare server URL, creates the domain and lists
 * every domain on the server. It then binds a second context to the domain URL and connects.
 * Through that context it gets or creates two registries and an identifier, adds the identifier's
 * two associations, and asks the domain to map the Kerberos user to a user on the system. The same
 * bind helper fills in both contexts, and the domain context is closed in a finally block whatever
 * fails.
 */
package com.ibm.eim.examples;

import com.ibm.as400.access.AS400;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimMapping;
import com.ibm.eim.apis.EimObjectExistsException;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.os400.eim.apis.EimiSeriesConnectionInfo;
import com.ibm.os400.eim.apis.EimiSeriesControllerContext;
import com.ibm.os400.eim.apis.EimiSeriesDomain;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.os400.eim.apis.EimiSeriesIdentifier;
import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;

/**
 * Uses the EIM Java API as a library: creates a domain, two registries and an
 * identifier with a source and a target association, then maps the Kerberos user
 * to the user profile of the system.  Objects left by an earlier run are reused.
 * <p>
 * Usage: java com.ibm.eim.examples.EimApiExample [system [ldapUrl [bindDn [password]]]]
 **/
public class EimApiExample
{
    private static final String DOMAIN = "ExampleDomain";
    private static final String KRB_USER = "pat@EXAMPLE.COM";

    public static void main(String[] args) throws EimException
    {
        // Each argument is optional and positional, so with two arguments the bind DN and password
        // take their defaults.
        String system = args.length > 0 ? args[0] : "SYSTEMA";
        String server = args.length > 1 ? args[1] : "ldap://ldap.example.com:389";
        String bindDn = args.length > 2 ? args[2] : "cn=Administrator";
        String password = args.length > 3 ? args[3] : "secret";
        // The system sign-on uses the fixed profile EIMADMIN and the same password as the
        // directory bind.
        AS400 as400 = new AS400(system, "EIMADMIN", password);
        String domainUrl = server + "/ibm-eimDomainName=" + DOMAIN + ",o=example,c=us";

        // 1. the domain, on the directory server
        EimiSeriesControllerContext controller = new EimiSeriesControllerContext(as400);
        // The controller binds to the server URL without a domain name, because the domain may not
        // exist yet.
        bind(controller, server, bindDn, password);
        EimiSeriesDomain domain = (EimiSeriesDomain)controller.getNewDomain();
        domain.setLdapUrl(domainUrl);
        domain.setDescription("Domain of the EIM API example");
        // Only EimObjectExistsException is caught, so a rerun goes on with the existing domain;
        // any other EimException leaves main.
        try
        {
            domain.create();
            System.out.println("Created domain " + domainUrl);
        }
        catch (EimObjectExistsException e)
        {
            System.out.println("Domain " + domainUrl + " exists already");
        }
        // The list includes the domain just created or found.
        for (EimIterator it = controller.getDomains(); it.hasNext();)
        {
            EimDomain d = (EimDomain)it.next();
            System.out.println("  domain on the server: " + d.getLdapUrl() + " (" + d.getDescription() + ")");
        }

        // 2. connect to the domain; registries
        EimiSeriesDomainContext ctx = new EimiSeriesDomainContext(as400);
        // The bind fields must be set before ConnectToEim, which opens the connection with them.
        bind(ctx, domainUrl, bindDn, password);
        ctx.ConnectToEim();
        try
        {
            EimRegistry krb = registry(ctx, "EXAMPLE.COM", EimRegistry.TYPE_KERBEROS_EX);
            EimRegistry sys = registry(ctx, system, EimRegistry.TYPE_OS400);

            // 3. an identifier for the person, with a source and a target association
            EimIdentifier pat = identifier(ctx, "Pat Doe");
            // The Kerberos association is added before the system one; each type number is passed
            // unchanged to setType.
            associate(ctx, pat, 2, krb, KRB_USER);
            associate(ctx, pat, 1, sys, "PATDOE");
            for (EimIterator it = ctx.getAssociationsForIdentifier(pat); it.hasNext();)
            {
                EimIdAssociation a = (EimIdAssociation)it.next();
                System.out.println("  association of " + pat.getUniqueName() + ": " + a.associationTypeToString()
                                   + " " + a.getRegistryUserName() + " in " + a.getRegistryName());
            }

            // 4. map the Kerberos user to its user profile on the system
            for (EimIterator it = ctx.getTargetFromSource(krb, KRB_USER, sys, null); it.hasNext();)
            {
                EimMapping m = (EimMapping)it.next();
                System.out.println("Mapped " + KRB_USER + " in " + krb.getName() + " to " + m.getTargetRegistryUserName()
                                   + " in " + m.getTargetRegistryName() + " through identifier "
                                   + m.getEimIdentifier().getUniqueName());
            }
        }
        finally
        {
            ctx.close();
        }
    }

    /**
     * Only sets fields and does not connect; it accepts both context types because each is passed
     * as EimiSeriesConnectionInfo.
     */
    private static void bind(EimiSeriesConnectionInfo info, String url, String bindDn, String password)
    {
        info.setLdapUrl(url);
        info.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);
        info.setBindDN(bindDn);
        info.setBindCred(password);
    }

    private static EimRegistry registry(EimiSeriesDomainContext ctx, String name, String type) throws EimException
    {
        // The lookup filters by name, type and system kind, and the first match is returned.
        EimIterator found = ctx.getRegistriesByName(name, type, EimRegistry.KIND_SYSTEM_REGISTRY);
        if (found.hasNext())
        {
            System.out.println("Registry " + name + " exists already");
            return (EimRegistry)found.next();
        }
        EimRegistry reg = ctx.getNewRegistry();
        reg.setName(name);
        // The kind set here matches the kind used in the lookup, so a second run finds this
        // registry instead of creating another.
        reg.setKind(EimRegistry.KIND_SYSTEM_REGISTRY);
        reg.setType(new EimRegistryType(type));
        reg.setDescription("Registry of the EIM API example");
        reg.create();
        System.out.println("Created registry " + name + " of type " + type);
        return reg;
    }

    private static EimIdentifier identifier(EimiSeriesDomainContext ctx, String name) throws EimException
    {
        EimiSeriesIdentifier id = (EimiSeriesIdentifier)ctx.getNewIdentifier();
        id.setUniqueName(name);
        id.setDescription("Person of the EIM API example");
        id.setNameInUseAction(EimiSeriesUtilityClass.EIMIDACTION_EIM_FAIL);
        try
        {
            id.create();
            System.out.println("Created identifier " + name);
        }
        catch (EimObjectExistsException e)
        {
            System.out.println("Identifier " + name + " exists already");
        }
        // The identifier is read back by unique name whether it was just created or already
        // existed, so the returned object carries the stored UUID.
        EimIdentifier read = ctx.getIdentifierByUniqueName(name);
        System.out.println("  identifier " + read.getUniqueName() + ", UUID " + read.getUUID());
        return read;
    }

    private static void associate(EimiSeriesDomainContext ctx, EimIdentifier id, int type, EimRegistry reg,
                                  String user) throws EimException
    {
        EimIdAssociation assoc = ctx.getNewIdAssociation();
        assoc.setIdentifier(id);
        assoc.setType(type);
        assoc.setRegistry(reg);
        assoc.setRegistryUserName(user);
        // add stores the association in the domain; until then the object only holds the values
        // set above.
        assoc.add();
    }
}
