/*
 * Stand-in for the IBM i's EIM service, second part (see EimService): identifier
 * associations, registry users, policy associations, policy filters, mapping lookups and
 * access groups. Written from this project's callers only.
 *
 * Choices where the code does not settle a behaviour:
 * - Association type 3 (source and target) stands for the two associations 1 and 2.
 * - A registry user exists while an identifier association names it, or a policy
 *   association has it as target; it keeps its description and additional information.
 * - Mapping lookups (eimGetTargetFromSource, eimGetTargetFromIdentifier) give nothing when
 *   mapping lookups are off on the source or the target registry named in the call. First
 *   the identifier route: the identifiers with a source association for the source user on
 *   the source registry, or on a group registry that has it as member, and their target
 *   associations on the target registry or on a group that has it as member (the group
 *   names come back in srcGroupRegName/tgtGroupRegName). Only when that gives nothing, and
 *   policy associations are on for the domain and the target registry: the certificate
 *   filter policies of the most specific filter of the (X.509) source registry that
 *   matches the source user (<SDN>..</SDN><IDN>..</IDN>) and has policies to the target;
 *   else the default registry policies (source to target); else
 *   the default domain policies (to the target). With additional information given, only
 *   target users whose registry user lists it are kept.
 * - eimGetAssociatedIdentifiers also finds associations on group registries that have the
 *   registry as member. eimListRegistryAssociations filters identifier associations by
 *   their registry and policy associations by their target registry.
 * - Certificate filters, as EimiSeriesCertificatePolicyFilter describes them: a filter DN
 *   matches a certificate DN that ends with the filter's parts (a partial DN), compared
 *   part by part (",," is a comma inside a value), attribute types and values
 *   case-insensitively; '*' stands for any value at its place within one part, except in
 *   the CN part, which matches only exactly. A filter with subject and issuer is more
 *   specific than one with the subject only, which is more specific than one with the
 *   issuer only; then the filter with more parts. Filter values are compared as DNs, as
 *   the directory compares them: part by part, spaces around ',' and '=' ignored.
 * - eimFormatPolicyFilter gives the filters subject+issuer, subject, issuer of the
 *   certificate (DNs as RFC 2253, a comma inside a value written ",,").
 */
package com.ibm.as400.data;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import com.ibm.as400.data.EimService.Call;
import com.ibm.as400.data.EimService.Fail;
import com.ibm.as400.data.EimStore.Access;
import com.ibm.as400.data.EimStore.Association;
import com.ibm.as400.data.EimStore.Domain;
import com.ibm.as400.data.EimStore.Filter;
import com.ibm.as400.data.EimStore.Identifier;
import com.ibm.as400.data.EimStore.PolicyAssociation;
import com.ibm.as400.data.EimStore.Registry;
import com.ibm.as400.data.EimStore.RegistryUser;

final class EimAssociations
{
    private static final int ACCESS_TYPE_INVAL = 2, ACCESS_USERTYPE_INVAL = 3, NOPOLICYFILTER = 61,
        POLICY_FILTER_TYPE_INVAL = 60, USER_IDENTITY_TYPE_INVAL = 63, CERTIFICATE_INVAL = 67;
    private static final String X509_TYPE = "1.3.18.0.2.33.10-";

    private EimAssociations()
    {
    }

    static void dispatch(Call c, String api) throws Fail
    {
        switch (api)
        {
            case "eimAddAssociation": changeAssociation(c, true); break;
            case "eimRemoveAssociation": changeAssociation(c, false); break;
            case "eimListAssociations": listAssociations(c); break;
            case "eimGetAssociatedIdentifiers": getAssociatedIdentifiers(c); break;
            case "eimListRegistryAssociations": listRegistryAssociations(c); break;
            case "eimGetTargetFromSource": getTargetFromSource(c); break;
            case "eimGetTargetFromIdentifier": getTargetFromIdentifier(c); break;
            case "eimListRegistryUsers": listRegistryUsers(c); break;
            case "eimChangeRegistryUser": changeRegistryUser(c); break;
            case "eimAddPolicyAssociation": changePolicyAssociation(c, true); break;
            case "eimRemovePolicyAssociation": changePolicyAssociation(c, false); break;
            case "eimAddPolicyFilter": changePolicyFilter(c, true); break;
            case "eimRemovePolicyFilter": changePolicyFilter(c, false); break;
            case "eimListPolicyFilters": listPolicyFilters(c); break;
            case "eimFormatPolicyFilter": formatPolicyFilter(c); break;
            case "eimAddAccess": changeAccess(c, true); break;
            case "eimRemoveAccess": changeAccess(c, false); break;
            case "eimListUserAccess": listUserAccess(c); break;
            default: throw new IllegalStateException("No handler for " + api);
        }
    }

    // ---- helpers ----

    /** True when the registry named is r, or a group registry with r as member. */
    private static boolean on(Domain d, String registryName, Registry r)
    {
        if (registryName.equalsIgnoreCase(r.m_name))
            return true;
        Registry g = d.m_registries.get(registryName.toLowerCase());
        return g != null && g.m_kind == 3 && EimService.containsIgnoreCase(g.m_members, r.m_name);
    }

    private static Registry reg(Domain d, String name)
    {
        return d.m_registries.get(name.toLowerCase());
    }

    /** Association type filter: 0 any, 3 target or source, else that type. */
    private static boolean typeMatches(int filter, int type)
    {
        return filter == 0 || filter == type || filter == 3 && (type == 1 || type == 2);
    }

    /** Drops the registry users no association or policy association names any more. */
    static void pruneUsers(Domain d)
    {
        Set<String> used = new HashSet<String>();
        for (Association a : d.m_associations)
            used.add(EimService.userKey(reg(d, a.m_registry), a.m_user));
        for (PolicyAssociation p : d.m_policies)
            used.add(EimService.userKey(reg(d, p.m_target), p.m_targetUser));
        d.m_users.keySet().retainAll(used);
    }

    private static void touchUser(Domain d, Registry r, String user)
    {
        String key = EimService.userKey(r, user);
        if (!d.m_users.containsKey(key))
        {
            RegistryUser u = new RegistryUser();
            u.m_registry = r.m_name;
            u.m_user = user;
            d.m_users.put(key, u);
        }
    }

    /** What goes with a registry that is removed. */
    static void removeRegistry(Domain d, String name)
    {
        d.m_associations.removeIf(a -> a.m_registry.equalsIgnoreCase(name));
        d.m_policies.removeIf(p -> p.m_source.equalsIgnoreCase(name) || p.m_target.equalsIgnoreCase(name));
        d.m_filters.removeIf(f -> f.m_registry.equalsIgnoreCase(name));
        d.m_access.removeIf(a -> a.m_group == 2 && a.m_registry.equalsIgnoreCase(name));
    }

    // ---- identifier associations ----

    private static void changeAssociation(Call c, boolean add) throws Fail
    {
        Domain d = c.domain();
        Identifier id = EimService.identifier(d, c.i("EimIdentifierInfo.idType"), c.s("EimIdentifierInfo.id"));
        int type = c.i("associationType");
        if (type < 1 || type > 4)
            throw new Fail(EimService.ASSOC_TYPE_INVAL, "Association type " + type + " is not valid.");
        Registry r = EimService.registry(d, c.s("registryName.text"));
        String user = c.s("registryUserName.text");
        if (user.length() == 0)
            throw new Fail(EimService.PARM_REQ, "A registry user name is required.");
        int found = 0;
        for (int t : type == 3 ? new int[] { 1, 2 } : new int[] { type })
        {
            Association same = null;
            for (Association a : d.m_associations)
                if (a.m_type == t && a.m_identifier.equalsIgnoreCase(id.m_uniqueName)
                    && a.m_registry.equalsIgnoreCase(r.m_name) && EimService.sameUser(r, a.m_user, user))
                    same = a;
            if (same != null)
                found++;
            if (add && same == null)
            {
                Association a = new Association();
                a.m_identifier = id.m_uniqueName;
                a.m_type = t;
                a.m_registry = r.m_name;
                a.m_user = user;
                d.m_associations.add(a);
                touchUser(d, r, user);
            }
            if (!add && same != null)
                d.m_associations.remove(same);
        }
        if (!add && found == 0)
            throw new Fail(EimService.NOREGUSER, "Association of " + id.m_uniqueName + " with " + user + " in "
                                                 + r.m_name + " was not found.");
    }

    private static void listAssociations(Call c) throws Fail
    {
        Domain d = c.domain();
        Identifier id = EimService.identifier(d, c.i("EimIdentifierInfo.idType"), c.s("EimIdentifierInfo.id"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Association a : d.m_associations)
            if (a.m_identifier.equalsIgnoreCase(id.m_uniqueName))
                out.add(EimService.rec("registryName", a.m_registry, "registryUserName", a.m_user,
                                       "registryType", reg(d, a.m_registry).m_type,
                                       "associationType", Integer.valueOf(a.m_type)));
        EimService.list(c, "associationList", out);
    }

    private static void getAssociatedIdentifiers(Call c) throws Fail
    {
        Domain d = c.domain();
        int type = c.i("associationType");
        if (type < 0 || type > 4)
            throw new Fail(EimService.ASSOC_TYPE_INVAL, "Association type " + type + " is not valid.");
        Registry r = EimService.registry(d, c.s("registryName.text"));
        String user = c.s("registryUserName.text");
        List<Identifier> found = new ArrayList<Identifier>();
        for (Identifier id : d.m_identifiers.values())
            for (Association a : d.m_associations)
                if (a.m_identifier.equalsIgnoreCase(id.m_uniqueName) && typeMatches(type, a.m_type)
                    && on(d, a.m_registry, r) && EimService.sameUser(reg(d, a.m_registry), a.m_user, user)
                    && !found.contains(id))
                    found.add(id);
        EimService.list(c, "idList", EimService.identifierRecords(found));
    }

    /** Identifier associations (0..4) by their registry, policy associations (0, 5..8) by their target. */
    private static void listRegistryAssociations(Call c) throws Fail
    {
        Domain d = c.domain();
        int type = c.i("associationType");
        if (type < 0 || type > 8)
            throw new Fail(EimService.ASSOC_TYPE_INVAL, "Association type " + type + " is not valid.");
        String regName = c.s("registryName.text");
        Registry r = regName.length() == 0 ? null : EimService.registry(d, regName);
        String user = c.s("registryUserName.text");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Association a : type > 4 ? new ArrayList<Association>() : d.m_associations)
        {
            Registry t = reg(d, a.m_registry);
            if (typeMatches(type, a.m_type) && (r == null || r == t)
                && (user.length() == 0 || EimService.sameUser(t, a.m_user, user)))
                out.add(EimService.rec("associationType", Integer.valueOf(a.m_type), "tgtRegistryName", a.m_registry,
                    "registryUserName", a.m_user, "identifier", a.m_identifier, "srcRegistryName", "",
                    "filterValue", "", "dmnPlcyAssocStatus", d.m_policyAssoc, "srcMappingLookupStatus", Integer.valueOf(1),
                    "tgtMappingLookupStatus", t.m_mappingLookup, "tgtPlcyAssocStatus", t.m_policyAssoc));
        }
        for (PolicyAssociation p : type >= 1 && type <= 4 ? new ArrayList<PolicyAssociation>() : d.m_policies)
        {
            Registry t = reg(d, p.m_target);
            Registry s = p.m_source.length() == 0 ? null : reg(d, p.m_source);
            if ((type == 0 || type == 5 || type == p.m_type) && (r == null || r == t)
                && (user.length() == 0 || EimService.sameUser(t, p.m_targetUser, user)))
                out.add(EimService.rec("associationType", Integer.valueOf(p.m_type), "tgtRegistryName", p.m_target,
                    "registryUserName", p.m_targetUser, "identifier", "", "srcRegistryName", p.m_source,
                    "filterValue", p.m_filter, "dmnPlcyAssocStatus", d.m_policyAssoc,
                    "srcMappingLookupStatus", s == null || s.m_mappingLookup,
                    "tgtMappingLookupStatus", t.m_mappingLookup, "tgtPlcyAssocStatus", t.m_policyAssoc));
        }
        EimService.list(c, "associationList", out);
    }

    // ---- mapping lookups ----

    /** Adds a target user when the additional information (if any) is listed for it. */
    private static void addTarget(Domain d, List<Map<String, Object>> out, String info, String registry, String user,
                                  int type, String srcGroup, String tgtGroup)
    {
        if (info.length() > 0)
        {
            RegistryUser u = d.m_users.get(EimService.userKey(reg(d, registry), user));
            if (u == null || !EimService.containsIgnoreCase(u.m_addInfo, info))
                return;
        }
        Map<String, Object> target = EimService.rec("userName", user, "assocType", Integer.valueOf(type),
                                                    "srcGroupRegName", srcGroup, "tgtGroupRegName", tgtGroup);
        if (!out.contains(target))
            out.add(target);
    }

    private static String group(String registryName, Registry r)
    {
        return registryName.equalsIgnoreCase(r.m_name) ? "" : registryName;
    }

    private static void getTargetFromSource(Call c) throws Fail
    {
        Domain d = c.domain();
        Registry s = EimService.registry(d, c.s("sourceRegistryName.text"));
        Registry t = EimService.registry(d, c.s("targetRegistryName.text"));
        String user = c.s("sourceRegistryUserName.text");
        String info = c.s("additionalInfo.text");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (s.m_mappingLookup && t.m_mappingLookup)
        {
            for (Association src : d.m_associations)
                if (src.m_type == 2 && on(d, src.m_registry, s)
                    && EimService.sameUser(reg(d, src.m_registry), src.m_user, user))
                    for (Association tgt : d.m_associations)
                        if (tgt.m_type == 1 && tgt.m_identifier.equalsIgnoreCase(src.m_identifier)
                            && on(d, tgt.m_registry, t))
                            addTarget(d, out, info, tgt.m_registry, tgt.m_user, 1, group(src.m_registry, s),
                                      group(tgt.m_registry, t));
            if (out.isEmpty() && d.m_policyAssoc && t.m_policyAssoc)
                for (PolicyAssociation p : policies(d, s, user, t))
                    addTarget(d, out, info, t.m_name, p.m_targetUser, p.m_type, "", "");
        }
        EimService.list(c, "targetIdList", out);
    }

    /** The policy associations that map the source user to the target: 6, else 7, else 8. */
    private static List<PolicyAssociation> policies(Domain d, Registry s, String user, Registry t)
    {
        List<PolicyAssociation> hits = new ArrayList<PolicyAssociation>();
        String best = null;
        int bestScore = -1;
        if (s.m_type.startsWith(X509_TYPE))
        {
            for (Filter f : d.m_filters)
            {
                int score = filterScore(f.m_value, user);
                if (f.m_registry.equalsIgnoreCase(s.m_name) && score > bestScore
                    && !policies(d, 6, s, f.m_value, t).isEmpty())
                {
                    best = f.m_value;
                    bestScore = score;
                }
            }
        }
        if (best != null)
            hits = policies(d, 6, s, best, t);
        if (hits.isEmpty())
            hits = policies(d, 7, s, "", t);
        if (hits.isEmpty())
            hits = policies(d, 8, null, "", t);
        return hits;
    }

    private static List<PolicyAssociation> policies(Domain d, int type, Registry s, String filter, Registry t)
    {
        List<PolicyAssociation> out = new ArrayList<PolicyAssociation>();
        for (PolicyAssociation p : d.m_policies)
            if (p.m_type == type && (s == null || p.m_source.equalsIgnoreCase(s.m_name))
                && sameFilter(p.m_filter, filter) && p.m_target.equalsIgnoreCase(t.m_name))
                out.add(p);
        return out;
    }

    /** The part between <TAG> and </TAG>, or null. */
    private static String part(String value, String tag)
    {
        int start = value.indexOf("<" + tag + ">");
        int end = value.indexOf("</" + tag + ">");
        return start < 0 || end < start ? null : value.substring(start + tag.length() + 2, end);
    }

    /** How specifically the filter matches the certificate user, or -1 when it does not. */
    private static int filterScore(String filter, String user)
    {
        int score = 0;
        for (String tag : new String[] { "SDN", "IDN" })
        {
            String want = part(filter, tag);
            if (want == null)
                continue;
            String have = part(user, tag);
            List<String> wanted = dnParts(want);
            if (have == null || !dnMatches(wanted, dnParts(have)))
                return -1;
            score += (tag.equals("SDN") ? 20000 : 10000) + wanted.size();
        }
        return score;
    }

    /** The parts of a DN as the directory compares them: lower case, no spaces around ',' and '=', ",," kept as ','. */
    private static List<String> dnParts(String dn)
    {
        List<String> parts = new ArrayList<String>();
        for (String p : EimService.normDn(dn).replace(",,", "\0").split(",", -1))
            parts.add(p.replace("\0", ","));
        return parts;
    }

    /** Whether the certificate DN ends with the filter DN's parts: '*' any value within a part, CN exactly. */
    private static boolean dnMatches(List<String> filter, List<String> cert)
    {
        int at = cert.size() - filter.size();
        if (at < 0)
            return false;
        for (int i = 0; i < filter.size(); i++)
        {
            String want = filter.get(i);
            String have = cert.get(at + i);
            int eq = want.indexOf('=');
            if (eq < 0 || !have.startsWith(want.substring(0, eq + 1)))
                return false;
            if (want.startsWith("cn=") ? !want.equals(have) : !EimService.glob(want.substring(eq + 1), have.substring(eq + 1)))
                return false;
        }
        return true;
    }

    private static boolean sameFilter(String a, String b)
    {
        return EimService.normDn(a).equals(EimService.normDn(b));
    }

    private static void getTargetFromIdentifier(Call c) throws Fail
    {
        Domain d = c.domain();
        Identifier id = EimService.identifier(d, c.i("EimIdentifierInfo.idType"), c.s("EimIdentifierInfo.id"));
        Registry t = EimService.registry(d, c.s("targetRegistryName.text"));
        String info = c.s("additionalInfo.text");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Association a : d.m_associations)
            if (t.m_mappingLookup && a.m_type == 1 && a.m_identifier.equalsIgnoreCase(id.m_uniqueName)
                && on(d, a.m_registry, t))
                addTarget(d, out, info, a.m_registry, a.m_user, 1, "", group(a.m_registry, t));
        EimService.list(c, "targetIdList", out);
    }

    // ---- registry users ----

    private static void listRegistryUsers(Call c) throws Fail
    {
        Domain d = c.domain();
        Registry r = EimService.registry(d, c.s("registryName.text"));
        String pattern = c.s("registryUserName.text");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (RegistryUser u : d.m_users.values())
        {
            if (!u.m_registry.equalsIgnoreCase(r.m_name)
                || !(EimService.caseExact(r) && pattern.indexOf('*') < 0 ? pattern.length() == 0
                     || pattern.equals(u.m_user) : EimService.glob(pattern, u.m_user)))
                continue;
            List<Map<String, Object>> info = new ArrayList<Map<String, Object>>();
            for (String a : u.m_addInfo)
                info.add(EimService.rec("value", a));
            out.add(EimService.rec("userName", u.m_user, "desc", u.m_description, "addInfo", info));
        }
        EimService.list(c, "registryUserList", out);
    }

    private static void changeRegistryUser(Call c) throws Fail
    {
        Domain d = c.domain();
        Registry r = EimService.registry(d, c.s("registryName.text"));
        String user = c.s("registryUserName.text");
        RegistryUser u = d.m_users.get(EimService.userKey(r, user));
        if (u == null)
            throw new Fail(EimService.NOREGUSER, "Registry user " + user + " was not found in " + r.m_name + ".");
        int attr = c.i("EimRegistryUserAttr");
        int change = c.i("EimChangeType");
        String value = c.s("attrValue.text");
        if (attr != 0 && attr != 1)
            throw new Fail(EimService.ATTR_INVAL, "Registry user attribute " + attr + " is not valid.");
        if (attr == 0 ? change != 0 : change != 1 && change != 2)
            throw new Fail(EimService.CHGTYPE_INVAL, "Change type " + change + " is not valid.");
        if (attr == 0)
            u.m_description = value;
        else if (change == 1 && !u.m_addInfo.contains(value))
            u.m_addInfo.add(value);
        else if (change == 2)
            u.m_addInfo.remove(value);
    }

    // ---- policy associations and policy filters ----

    private static void changePolicyAssociation(Call c, boolean add) throws Fail
    {
        Domain d = c.domain();
        int type = c.i("associationType");
        if (type < 6 || type > 8)
            throw new Fail(EimService.ASSOC_TYPE_INVAL, "Policy association type " + type + " is not valid.");
        Registry s = type == 8 ? null : EimService.registry(d, c.s("sourceRegistryName.text"));
        Registry t = EimService.registry(d, c.s("targetRegistryName.text"));
        String filter = type == 6 ? c.s("filterValue.text") : "";
        String user = c.s("targetRegistryUserName.text");
        if (user.length() == 0)
            throw new Fail(EimService.PARM_REQ, "A target registry user name is required.");
        if (type == 6 && findFilter(d, s.m_name, filter) == null)
            throw new Fail(NOPOLICYFILTER, "Policy filter " + filter + " was not found in " + s.m_name + ".");
        if (type == 6)
            filter = findFilter(d, s.m_name, filter).m_value;     // as the filter is stored
        PolicyAssociation same = null;
        for (PolicyAssociation p : policies(d, type, s, filter, t))
            if (EimService.sameUser(t, p.m_targetUser, user))
                same = p;
        if (add && same == null)
        {
            PolicyAssociation p = new PolicyAssociation();
            p.m_type = type;
            p.m_source = s == null ? "" : s.m_name;
            p.m_filter = filter;
            p.m_target = t.m_name;
            p.m_targetUser = user;
            d.m_policies.add(p);
            touchUser(d, t, user);
        }
        if (!add && same == null)
            throw new Fail(EimService.NOREGUSER, "The policy association to " + user + " in " + t.m_name
                                                 + " was not found.");
        if (!add)
            d.m_policies.remove(same);
    }

    private static Filter findFilter(Domain d, String registry, String value)
    {
        for (Filter f : d.m_filters)
            if (f.m_registry.equalsIgnoreCase(registry) && sameFilter(f.m_value, value))
                return f;
        return null;
    }

    private static void changePolicyFilter(Call c, boolean add) throws Fail
    {
        Domain d = c.domain();
        int type = c.i("policyFilter.policyFilterType");
        if (type != 1)
            throw new Fail(POLICY_FILTER_TYPE_INVAL, "Policy filter type " + type + " is not valid.");
        Registry r = EimService.registry(d, c.s("policyFilter.sourceRegistry"));
        String value = c.s("policyFilter.filterValue");
        if (value.length() == 0)
            throw new Fail(EimService.PARM_REQ, "A filter value is required.");
        Filter f = findFilter(d, r.m_name, value);
        if (add && f == null)
        {
            f = new Filter();
            f.m_type = type;
            f.m_registry = r.m_name;
            f.m_value = value;
            d.m_filters.add(f);
        }
        else if (!add && f == null)
            throw new Fail(NOPOLICYFILTER, "Policy filter " + value + " was not found in " + r.m_name + ".");
        else if (!add)
        {
            d.m_filters.remove(f);
            d.m_policies.removeIf(p -> p.m_type == 6 && p.m_source.equalsIgnoreCase(r.m_name)
                                       && sameFilter(p.m_filter, value));
        }
    }

    private static void listPolicyFilters(Call c) throws Fail
    {
        Domain d = c.domain();
        int type = c.i("policyFilterType");
        if (type != 0 && type != 1)
            throw new Fail(POLICY_FILTER_TYPE_INVAL, "Policy filter type " + type + " is not valid.");
        String regName = c.s("registryName.text");
        Registry r = regName.length() == 0 ? null : EimService.registry(d, regName);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Filter f : d.m_filters)
            if ((type == 0 || type == f.m_type) && (r == null || f.m_registry.equalsIgnoreCase(r.m_name)))
                out.add(EimService.rec("policyFilterType", Integer.valueOf(f.m_type), "srcRegistryName", f.m_registry,
                                       "filterValue", f.m_value));
        EimService.list(c, "policyFilterList", out);
    }

    private static void formatPolicyFilter(Call c) throws Fail
    {
        c.domain();
        String in = "eimUserIdentityInfo.";
        int type = c.i(in + "userIdentityType");
        String subject;
        String issuer;
        if (type == 0 || type == 1)
        {
            X509Certificate cert = certificate((byte[])c.m_doc.input(EimService.Q + in + "certData"));
            subject = dn(cert.getSubjectX500Principal());
            issuer = dn(cert.getIssuerX500Principal());
        }
        else if (type == 2)
        {
            subject = c.s(in + "subjectDN");
            issuer = c.s(in + "issuerDN");
        }
        else
            throw new Fail(USER_IDENTITY_TYPE_INVAL, "User identity type " + type + " is not valid.");
        String sdn = subject.length() == 0 ? "" : "<SDN>" + subject + "</SDN>";
        String idn = issuer.length() == 0 ? "" : "<IDN>" + issuer + "</IDN>";
        if (sdn.length() + idn.length() == 0)
            throw new Fail(EimService.PARM_REQ, "A subject or issuer DN is required.");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (String value : new String[] { sdn + idn, sdn, idn })
            if (value.length() > 0 && !out.contains(EimService.rec("filterValue", value)))
                out.add(EimService.rec("filterValue", value));
        EimService.list(c, "policyFilterList", out);
    }

    /** A DER or PEM certificate; base64 text without PEM lines is decoded first. */
    private static X509Certificate certificate(byte[] data) throws Fail
    {
        try
        {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            try
            {
                return (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(data));
            }
            catch (Exception e)
            {
                return (X509Certificate)cf.generateCertificate(
                    new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)));
            }
        }
        catch (Exception e)
        {
            throw new Fail(CERTIFICATE_INVAL, "The certificate is not valid: " + e.getMessage());
        }
    }

    private static String dn(X500Principal p)
    {
        return p.getName(X500Principal.RFC2253).replace("\\,", ",,");
    }

    // ---- access groups ----

    /** The access user as {type, name} with the name compared as its type requires. */
    private static Object[] accessUser(Call c) throws Fail
    {
        int type = c.i("accessUser.userType");
        String name;
        if (type == 0)
            name = EimService.normDn(c.s("accessUser.dn"));
        else if (type == 1)
            name = c.s("accessUser.kerbPrincipal");
        else if (type == 2)
            name = c.s("accessUser.localUser").toUpperCase();
        else
            throw new Fail(ACCESS_USERTYPE_INVAL, "Access user type " + type + " is not valid.");
        if (name.length() == 0)
            throw new Fail(EimService.PARM_REQ, "An access user name is required.");
        return new Object[] { Integer.valueOf(type), name };
    }

    private static void changeAccess(Call c, boolean add) throws Fail
    {
        Domain d = c.domain();
        Object[] user = accessUser(c);
        int group = c.i("accessType");
        if (group < 0 || group > 5)
            throw new Fail(ACCESS_TYPE_INVAL, "Access type " + group + " is not valid.");
        String registry = group == 2 ? EimService.registry(d, c.s("registryName.text")).m_name : "";
        Access same = null;
        for (Access a : d.m_access)
            if (a.m_userType == (Integer)user[0] && a.m_user.equals(user[1]) && a.m_group == group
                && a.m_registry.equalsIgnoreCase(registry))
                same = a;
        if (add && same == null)
        {
            Access a = new Access();
            a.m_userType = (Integer)user[0];
            a.m_user = (String)user[1];
            a.m_group = group;
            a.m_registry = registry;
            d.m_access.add(a);
        }
        if (!add && same != null)
            d.m_access.remove(same);
    }

    /** One record when the user has any access, with a flag per group and the registries (group 2). */
    private static void listUserAccess(Call c) throws Fail
    {
        Domain d = c.domain();
        Object[] user = accessUser(c);
        boolean[] groups = new boolean[6];
        List<Map<String, Object>> registries = new ArrayList<Map<String, Object>>();
        boolean any = false;
        for (Access a : d.m_access)
        {
            if (a.m_userType != (Integer)user[0] || !a.m_user.equals(user[1]))
                continue;
            any = true;
            groups[a.m_group] = true;
            if (a.m_group == 2)
                registries.add(EimService.rec("name", a.m_registry));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (any)
            out.add(EimService.rec("eimAdmin", groups[0], "eimRegAdmin", groups[1], "eimIdenAdmin", groups[3],
                                   "eimMappingLookup", groups[4], "eimCredentialLookup", groups[5],
                                   "registries", registries));
        EimService.list(c, "userAccessList", out);
    }
}
