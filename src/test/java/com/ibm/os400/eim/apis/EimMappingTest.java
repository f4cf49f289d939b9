/*
 * Tests mapping lookups. getTargetFromSource and getTargetFromIdentifier go through identifier
 * associations, group registries, additional information and each registry's mapping-lookup
 * switch. Policy associations of types 6, 7 and 8 only map once both the domain and the target
 * registry enable policy support. The other tests cover certificate filters and the filter values
 * derived from user identities, and access groups, with small helpers turning results into strings
 * the asserts compare.
 */
package com.ibm.os400.eim.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ibm.eim.apis.EimAccessGroup;
import com.ibm.eim.apis.EimCertificateInfoUserIdentity;
import com.ibm.eim.apis.EimCertificateUserIdentity;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimMapping;
import com.ibm.eim.apis.EimObjectNotFoundException;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimPolicyFilter;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryGroupMember;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimUserIdentity;

/** Mapping lookups through associations and policies, certificate filters, access groups. */
public class EimMappingTest extends EimTestSupport
{
    /**
     * The test certificate in user-cert.pem must carry this DN as both subject and issuer, as the
     * expected filter values further down show.
     */
    private static final String SUBJECT = "CN=Pat Doe,OU=Sales,O=Example Corp,C=US";
    /**
     * Source user name for an X.509 registry: the subject DN and issuer DN wrapped in SDN and IDN
     * tags, the same form getPolicyFiltersFromUserIdentity produces.
     */
    private static final String CERT_USER = "<SDN>" + SUBJECT + "</SDN><IDN>" + SUBJECT + "</IDN>";

    /**
     * Renders each mapping as type and target user, adding via and the group registry name only
     * when that name is neither null nor empty, for example 1 PATG via ALLSYSTEMS.
     */
    private static List<String> targets(List<Object> mappings)
    {
        List<String> list = new ArrayList<String>();
        for (Object o : mappings)
        {
            EimMapping m = (EimMapping)o;
            list.add(m.getType() + " " + m.getTargetRegistryUserName()
                     + (m.getTargetGroupRegistryName() == null || m.getTargetGroupRegistryName().length() == 0
                        ? "" : " via " + m.getTargetGroupRegistryName()));
        }
        return list;
    }

    private static List<String> fromSource(EimDomainContext ctx, EimRegistry src, String user, EimRegistry tgt)
        throws EimException
    {
        // null is passed as the last argument, so no additional information narrows the result.
        return targets(all(ctx.getTargetFromSource(src, user, tgt, null)));
    }

    /**
     * Builds, fills and adds a policy association in one step. The type setter is only reached
     * through the EimiSeriesPolicyAssociation cast, and the source registry is left unset when src
     * is null, as for the type 8 policy.
     */
    private static EimPolicyAssociation policy(EimDomainContext ctx, int type, EimRegistry src, EimPolicyFilter filter,
                                               EimRegistry tgt, String user) throws EimException
    {
        EimPolicyAssociation p = ctx.getNewPolicyAssociation();
        ((EimiSeriesPolicyAssociation)p).setType(type);
        if (src != null)
            p.setSourceRegistry(src);
        p.setPolicyFilter(filter);
        p.setTargetRegistry(tgt);
        p.setTargetUserName(user);
        p.add();
        return p;
    }

    /**
     * Returns a certificate filter with the given subject DN and an empty second value. It is not
     * stored until the caller calls add.
     */
    private static EimiSeriesCertificatePolicyFilter filter(EimDomainContext ctx, EimRegistry reg, String subject)
        throws Exception
    {
        EimiSeriesCertificatePolicyFilter f = (EimiSeriesCertificatePolicyFilter)ctx.getNewPolicyFilter(1);
        f.setSourceRegistry(reg);
        f.setCertificateFilterValue(subject, "");
        return f;
    }

    @Test
    public void sourceUserMapsToTargetThroughAssociations() throws Exception
    {
        EimDomainContext ctx = newDomain();
        EimRegistry krb = addRegistry(ctx, "EXAMPLE.COM", 1, EimRegistry.TYPE_KERBEROS_EX);
        EimRegistry sysa = addRegistry(ctx, "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        EimRegistry sysb = addRegistry(ctx, "SYSTEMB", 1, EimRegistry.TYPE_OS400);
        // ALLSYSTEMS groups SYSTEMB, so an association to the group serves lookups that target
        // SYSTEMB.
        EimRegistry group = addRegistry(ctx, "ALLSYSTEMS", 3, EimRegistry.TYPE_GROUP_IG);
        EimRegistryGroupMember member = ctx.getNewRegistryGroupMember();
        member.setName("SYSTEMB");
        group.addGroupMember(member);
        group.change();
        EimIdentifier pat = addIdentifier(ctx, "Pat");
        associate(ctx, pat, 2, krb, "pat@EXAMPLE.COM");
        associate(ctx, pat, 1, sysa, "PDOE");
        associate(ctx, pat, 1, group, "PATG");

        List<Object> maps = all(ctx.getTargetFromSource(krb, "pat@EXAMPLE.COM", sysa, null));
        assertEquals("[1 PDOE]", targets(maps).toString());
        assertEquals("Pat", ((EimMapping)maps.get(0)).getEimIdentifier().getUniqueName());
        // The lookup targets SYSTEMB, finds PATG through the group association and reports the
        // group's name.
        assertEquals("[1 PATG via ALLSYSTEMS]", fromSource(ctx, krb, "pat@EXAMPLE.COM", sysb).toString());
        // The Kerberos source name must match exactly; the upper-case form maps to nothing.
        assertEquals("[]", fromSource(ctx, krb, "PAT@EXAMPLE.COM", sysa).toString());
        assertEquals("[1 PDOE]", targets(all(ctx.getTargetFromIdentifier(pat, sysa, null))).toString());

        // additional information picks among target users
        associate(ctx, pat, 1, sysa, "PATPAY");
        EimRegistryUser payUser = (EimRegistryUser)all(
            ctx.getRegistryUsers(sysa, "PATPAY")).get(0);
        payUser.addAdditionalInfo("payroll");
        payUser.change();
        // Without additional information both SYSTEMA users come back; passing payroll keeps only
        // the user carrying that value.
        assertEquals("[1 PDOE, 1 PATPAY]", fromSource(ctx, krb, "pat@EXAMPLE.COM", sysa).toString());
        assertEquals("[1 PATPAY]", targets(all(ctx.getTargetFromIdentifier(pat, sysa, "payroll"))).toString());

        // no lookups when the target registry switches them off
        sysa.enableMappingLookups(false);
        sysa.change();
        // With lookups turned off on SYSTEMA, both lookup paths return nothing, even though the
        // associations remain.
        assertEquals("[]", fromSource(ctx, krb, "pat@EXAMPLE.COM", sysa).toString());
        assertEquals("[]", targets(all(ctx.getTargetFromIdentifier(pat, sysa, null))).toString());
    }

    @Test
    public void policyAssociationsMapWhenEnabled() throws Exception
    {
        EimDomainContext ctx = newDomain();
        EimRegistry x509 = addRegistry(ctx, "CERTS", 1, EimRegistry.TYPE_X509);
        EimRegistry krb = addRegistry(ctx, "EXAMPLE.COM", 1, EimRegistry.TYPE_KERBEROS_EX);
        EimRegistry sys = addRegistry(ctx, "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        EimiSeriesCertificatePolicyFilter sales = filter(ctx, x509, "OU=Sales,O=Example Corp,C=US");
        sales.add();
        EimiSeriesCertificatePolicyFilter corp = filter(ctx, x509, "O=Example Corp,C=US");
        corp.add();
        // Three policies target SYSTEMA: type 8 with neither source nor filter, type 7 from the
        // Kerberos registry, and type 6 from the X.509 registry through the corp filter.
        policy(ctx, 8, null, null, sys, "GUEST");
        policy(ctx, 7, krb, null, sys, "KRBUSER");
        policy(ctx, 6, x509, corp, sys, "CORPUSER");

        // Before any policy support is enabled the policies map nothing. Enabling it on the domain
        // alone still maps nothing, and only adding the registry flag makes them apply.
        assertEquals("[]", fromSource(ctx, krb, "pat@EXAMPLE.COM", sys).toString());
        EimiSeriesDomain dom = (EimiSeriesDomain)connect("Dom").getCurrentDomain();
        dom.enablePolicyAssociationSupport(true);
        dom.change();
        assertEquals("[]", fromSource(ctx, krb, "pat@EXAMPLE.COM", sys).toString());
        sys.enablePolicyAssociationSupport(true);
        sys.change();

        assertEquals("[7 KRBUSER]", fromSource(ctx, krb, "pat@EXAMPLE.COM", sys).toString());
        assertEquals("[6 CORPUSER]", fromSource(ctx, x509, CERT_USER, sys).toString());
        EimPolicyAssociation salesPolicy = policy(ctx, 6, x509, sales, sys, "SALESUSER");
        // Once the narrower Sales filter has a policy of its own, it wins over the corp filter and
        // only SALESUSER is returned.
        assertEquals("[6 SALESUSER]", fromSource(ctx, x509, CERT_USER, sys).toString());
        // A certificate matching no filter falls back to the type 8 policy.
        assertEquals("[8 GUEST]", fromSource(ctx, x509, "<SDN>CN=Joe,O=Other,C=US</SDN>", sys).toString());
        // The count of four covers every policy association added so far: the three above plus the
        // Sales one.
        assertEquals(4, all(ctx.getRegistryAssociationsForUser(5, null, null)).size());

        // an identifier association comes before every policy
        EimIdentifier pat = addIdentifier(ctx, "Pat");
        associate(ctx, pat, 2, krb, "pat@EXAMPLE.COM");
        associate(ctx, pat, 1, sys, "PDOE");
        // The Kerberos policy result KRBUSER no longer appears once PDOE is found through the
        // identifier.
        assertEquals("[1 PDOE]", fromSource(ctx, krb, "pat@EXAMPLE.COM", sys).toString());

        // With the Sales policy gone the corp filter applies again, and a second remove reports
        // not found.
        salesPolicy.remove();
        assertThrows(EimObjectNotFoundException.class, () -> salesPolicy.remove());
        assertEquals("[6 CORPUSER]", fromSource(ctx, x509, CERT_USER, sys).toString());
    }

    @Test
    public void certificateFiltersAreAddedListedRemovedAndFormatted() throws Exception
    {
        EimDomainContext ctx = newDomain();
        EimRegistry x509 = addRegistry(ctx, "CERTS", 1, EimRegistry.TYPE_X509);
        EimRegistry other = addRegistry(ctx, "CERTS2", 1, EimRegistry.TYPE_X509);
        EimiSeriesCertificatePolicyFilter sales = filter(ctx, x509, "OU=Sales,O=Example Corp,C=US");
        sales.add();
        filter(ctx, other, "O=Example Corp,C=US").add();
        // A null registry with 0 lists filters of every registry; naming CERTS with 1 keeps only
        // its own.
        assertEquals(2, all(ctx.getPolicyFilters(null, 0)).size());
        List<Object> filters = all(ctx.getPolicyFilters(x509, 1));
        assertEquals(1, filters.size());
        assertEquals("OU=Sales,O=Example Corp,C=US",
                     ((EimiSeriesCertificatePolicyFilter)filters.get(0)).getSubjectDN());
        sales.remove();
        assertEquals(0, all(ctx.getPolicyFilters(x509, 1)).size());
        // Removing an already removed filter fails with an EimException.
        assertThrows(EimException.class, () -> sales.remove());

        byte[] pem = read("user-cert.pem");
        // The identity built with 1 receives the PEM bytes as read, and the one built with 0 the
        // DER encoding from getEncoded; both must yield the same three filter values.
        EimCertificateUserIdentity base64 = new EimCertificateUserIdentity(1);
        base64.setCertificateData(pem);
        // Expected order: the combined subject and issuer value, then the subject alone, then the
        // issuer alone.
        String expected = "[" + CERT_USER + ", <SDN>" + SUBJECT + "</SDN>, <IDN>" + SUBJECT + "</IDN>]";
        assertEquals(expected, formatted(ctx, base64));
        EimCertificateUserIdentity der = new EimCertificateUserIdentity(0);
        der.setCertificateData(CertificateFactory.getInstance("X.509")
                                   .generateCertificate(new ByteArrayInputStream(pem)).getEncoded());
        assertEquals(expected, formatted(ctx, der));
        EimCertificateInfoUserIdentity info = new EimCertificateInfoUserIdentity();
        info.setSubjectDN("CN=Sam,O=Example Corp");
        // An identity holding only a subject DN yields a single SDN value.
        assertEquals("[<SDN>CN=Sam,O=Example Corp</SDN>]", formatted(ctx, info));
        EimCertificateUserIdentity broken = new EimCertificateUserIdentity(0);
        broken.setCertificateData(new byte[] { 1, 2, 3 });
        // Three bytes cannot be parsed as a certificate, so formatting fails with
        // EimIllegalValueException.
        assertThrows(EimIllegalValueException.class, () -> formatted(ctx, broken));
    }

    /**
     * Lists the filter values derived from the identity, passing null as the second argument.
     */
    private static String formatted(EimDomainContext ctx, EimUserIdentity identity)
        throws EimException
    {
        List<String> list = new ArrayList<String>();
        for (Object f : all(ctx.getPolicyFiltersFromUserIdentity(identity, null)))
            list.add(((EimPolicyFilter)f).getFilterValue());
        return list.toString();
    }

    private static byte[] read(String resource) throws Exception
    {
        try (InputStream in = EimMappingTest.class.getResourceAsStream(resource))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the resource one byte at a time until read returns -1; try-with-resources
            // closes the stream.
            for (int b = in.read(); b >= 0; b = in.read())
                out.write(b);
            return out.toByteArray();
        }
    }

    @Test
    public void accessGroupsAreAddedListedAndRemoved() throws Exception
    {
        EimDomainContext ctx = newDomain();
        addRegistry(ctx, "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        String dn = "cn=Pat Doe,o=example";
        ctx.addUserToAccessGroup(dn, 0, EimAccessGroup.EIM_ADMIN_GROUP);
        ctx.addUserToAccessGroup(dn, 0, new EimAccessGroup(EimAccessGroup.MAPPING_LOOKUP_TYPE));
        // This DN differs from dn only in case and spacing, yet the groups query for dn further
        // down finds its SYSTEMA group, so user DNs compare normalized.
        ctx.addUserToAccessGroup("CN=Pat Doe, O=Example", 0, new EimAccessGroup("SYSTEMA"));
        ctx.addUserToAccessGroup("pdoe", 2, new EimAccessGroup(EimAccessGroup.CREDENTIAL_LOOKUP_TYPE));
        // The helper prints each group's type and, for type 2, also the registry name, so dn holds
        // three groups.
        assertEquals("[0, 4, 2 SYSTEMA]", groups(ctx, dn, 0));
        // The user added as pdoe is found as PDOE.
        assertEquals("[5]", groups(ctx, "PDOE", 2));

        ctx.removeUserFromAccessGroup(dn, 0, EimAccessGroup.EIM_ADMIN_GROUP);
        // The registry group named systema matches SYSTEMA, so it is removed, leaving only type 4.
        ctx.removeUserFromAccessGroup(dn, 0, new EimAccessGroup("systema"));
        assertEquals("[4]", groups(ctx, dn, 0));
        assertEquals("[]", groups(ctx, "pat@EXAMPLE.COM", 1));
        // A registry access group for a registry that does not exist cannot be joined.
        assertThrows(EimObjectNotFoundException.class,
                     () -> ctx.addUserToAccessGroup(dn, 0, new EimAccessGroup("NOSUCH")));
    }

    /**
     * Type 2 groups carry the registry name; every other group prints as its type alone.
     */
    private static String groups(EimDomainContext ctx, String user, int type) throws EimException
    {
        List<String> list = new ArrayList<String>();
        for (Object o : all(ctx.getAccessGroupsForUser(user, type)))
        {
            EimAccessGroup g = (EimAccessGroup)o;
            list.add(g.getType() + (g.getType() == 2 ? " " + g.getRegistry() : ""));
        }
        return list.toString();
    }
}
