/*
 * Stand-in for the IBM i's EIM service: the programs qsyeimustb (the EIM APIs behind the
 * com.ibm.os400.eim.apis.* documents), Qgygtle (get list entries) and Qgyclst (close list)
 * that ProgramCallDocument calls. Written from this project's callers only: it reads the
 * inputs the Java sets and sets every output the Java reads, computing each answer from
 * the state in EimStore. Associations, lookups, policies and access are in EimAssociations.
 *
 * Protocol. Every qsyeimustb call first drops the document's earlier outputs, then sets the
 * return-code structure qsyeimustb.qsyeimustb_rc.* that QsyeimustbRc reads: rc 0, or on an
 * error rc = the EIMERR id, eimMessage = a readable text and EimRC.messageCatalogMessageID
 * = the EIMERR id (ldapError for directory errors), so that the API raises its typed
 * exceptions. A list is taken whole when it is opened, kept under a list handle, and
 * handed out in pages of recordsToReturn: the page and listInfo.recordsReturned are written
 * under both the qsyeimustb. and the Qgygtle. prefix, because the callers read either.
 * Qgyclst drops the list and always succeeds. An unknown program fails as a program call
 * fails, and so does a document the service does not know: callProgram is false and the
 * messages hold one AS400Message.
 *
 * Choices where the code does not settle a behaviour (the plainest one each time):
 * - Directory servers are told apart by host (case-insensitive) and port of the ldap URL;
 *   the directory of a host exists once a domain is added to it. Domain DNs compare
 *   case-insensitively, spaces around ',' and '=' ignored.
 * - Binding (eimConnect and the domain calls): Kerberos and client-authentication binds are
 *   accepted. A simple bind with neither bind DN nor password is anonymous and accepted; with
 *   only one of them it gets LDAP error 49 (invalid credentials). Where the URL's host and port
 *   are a stand-in system's directory server (com.ibm.as400.opnav.dirsrv.DirectoryServer), the
 *   bind is made to that server over LDAP: a refused bind gets the server's LDAP error (49 for
 *   a wrong password or an unknown DN), a stopped or unreachable server 81 (server down).
 *   Other hosts are held by this service only, and accept any other simple bind.
 *   Connecting does not check the domain; every call with the handle does (24).
 * - Names: registries, identifiers (unique names and other names), domains, aliases and
 *   filter values are found case-insensitively; registry user names follow the registry
 *   type (caseExact or not). Name filters are globs with '*'; "" and "*" match all.
 * - Adding what exists gives the *_EXISTS id only for domains, registries and identifiers;
 *   other adds, and group-member, alias, name and additional-information changes, are
 *   idempotent. Changing an absent registry user, or removing an absent association or
 *   policy association, gives 29 (NOREGUSER); removing an absent filter gives 61.
 * - A generated unique name is the name followed by the first free number 1, 2, ...
 * - Removing a registry removes its associations, policy associations, filters, group
 *   memberships, registry-specific access and users; a system registry that still has
 *   application registries gives 40. Removing an identifier removes its associations.
 * - Access groups are recorded and listed, not enforced.
 * - eimGetVersion gives 3 for an existing domain; eimRetrieveProgramVersion 0x05040000.
 */
package com.ibm.as400.data;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import com.ibm.as400.access.AS400Message;
import com.ibm.as400.data.EimStore.ConnectUser;
import com.ibm.as400.data.EimStore.Directory;
import com.ibm.as400.data.EimStore.Domain;
import com.ibm.as400.data.EimStore.Identifier;
import com.ibm.as400.data.EimStore.Registry;
import com.ibm.as400.data.EimStore.SystemState;
import com.ibm.as400.opnav.dirsrv.DirectoryServer;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;

class EimService
{
    static final String Q = "qsyeimustb.";
    private static final String PREFIX = "com.ibm.os400.eim.apis.";
    private static final Set<String> DOCUMENTS = new HashSet<String>(Arrays.asList(
        "eimGetHandle", "eimFreeHandle", "eimConnect", "eimGetVersion", "eimRetrieveProgramVersion",
        "eimRetrieveConfiguration", "eimSetConfiguration", "eimSetConfigurationExt00",
        "QsySetEIMConnectInfo", "QsyGetEIMConnectInfo",
        "eimAddDomain", "eimRemoveDomain", "eimChangeDomain", "eimListDomains",
        "eimAddSystemRegistry", "eimAddApplicationRegistry", "eimAddGroupRegistry", "eimRemoveRegistry",
        "eimChangeRegistry", "eimChangeRegistryAlias", "eimListRegistries",
        "eimAddIdentifier", "eimRemoveIdentifier", "eimChangeIdentifier", "eimListIdentifiers",
        "eimAddAssociation", "eimRemoveAssociation", "eimListAssociations", "eimGetAssociatedIdentifiers",
        "eimListRegistryAssociations", "eimGetTargetFromSource", "eimGetTargetFromIdentifier",
        "eimListRegistryUsers", "eimChangeRegistryUser", "eimAddPolicyAssociation", "eimRemovePolicyAssociation",
        "eimAddPolicyFilter", "eimRemovePolicyFilter", "eimListPolicyFilters", "eimFormatPolicyFilter",
        "eimAddAccess", "eimRemoveAccess", "eimListUserAccess"));

    /** EIMERR ids used here (see QsyeimustbRc). */
    static final int ASSOC_TYPE_INVAL = 4, ATTR_INVAL = 5, CHGTYPE_INVAL = 9, DOMAIN_EXISTS = 14,
        DOMAIN_NOTEMPTY = 15, HANDLE_INVAL = 17, IDACTION_INVAL = 18, IDENTIFIER_EXISTS = 19,
        IDNAME_AMBIGUOUS = 20, LDAP_ERR = 23, NODOMAIN = 24, NOIDENTIFIER = 25, NOREG = 28,
        NOREGUSER = 29, NOT_CONN = 31, NO_SYSREG = 33, PARM_REQ = 34, REGISTRY_EXISTS = 37,
        REGKIND_INVAL = 38, REG_NOTEMPTY = 40, URL_NODOMAIN = 46, URL_NOHOST = 47, URL_NOTLDAP = 49,
        IDNAME_TYPE_INVAL = 52, PROTECT_INVAL = 22, CONN_INVAL = 54, REGTYPE_INVAL = 62,
        CONN_SYS_INVAL = 5002;

    /** Handles of connections (eimGetHandle) and of open lists: they last as long as the run. */
    private static final Map<String, Session> s_sessions = new HashMap<String, Session>();
    private static final Map<Integer, OpenList> s_lists = new HashMap<Integer, OpenList>();
    private static int s_nextList;
    private static final SecureRandom s_random = new SecureRandom();

    private static final class Session
    {
        String m_dirKey;
        String m_dn;
        boolean m_connected;
    }

    private static final class OpenList
    {
        String m_elem;
        List<Map<String, Object>> m_records;
    }

    /** An error the service returns in the return-code structure. */
    static final class Fail extends Exception
    {
        private static final long serialVersionUID = 1L;
        final int m_id;
        final int m_ldapError;

        Fail(int id, String text)
        {
            this(id, 0, text);
        }

        Fail(int id, int ldapError, String text)
        {
            super(text);
            m_id = id;
            m_ldapError = ldapError;
        }
    }

    /** One qsyeimustb call: its document, inputs without the "qsyeimustb." prefix. */
    static final class Call
    {
        final ProgramCallDocument m_doc;
        final EimStore m_store;
        Domain m_domain;

        Call(ProgramCallDocument doc, EimStore store)
        {
            m_doc = doc;
            m_store = store;
        }

        String s(String name)
        {
            return m_doc.inputString(Q + name);
        }

        int i(String name)
        {
            return m_doc.inputInt(Q + name);
        }

        void out(String name, Object value)
        {
            m_doc.output(Q + name, value);
        }

        SystemState system()
        {
            return m_store.system(m_doc.getSystem() == null ? "" : m_doc.getSystem().getSystemName());
        }

        /** The domain of the connected handle (17 bad handle, 31 not connected, 24 no domain). */
        Domain domain() throws Fail
        {
            if (m_domain == null)
            {
                Session s = session(this);
                if (!s.m_connected)
                    throw new Fail(NOT_CONN, "The EIM handle is not connected to a domain.");
                m_domain = findDomain(m_store, s.m_dirKey, s.m_dn);
            }
            return m_domain;
        }
    }

    /** The EIM documents; one the service does not know fails when it is called. */
    static boolean isDocument(String docName)
    {
        return docName.startsWith(PREFIX);
    }

    static synchronized boolean call(ProgramCallDocument doc, String program)
    {
        if ("Qgygtle".equals(program))
            return nextPage(doc);
        if ("Qgyclst".equals(program))
        {
            s_lists.remove(Integer.valueOf(doc.inputInt("Qgyclst.listHandle")));
            return true;
        }
        String api = doc.getDocumentName().substring(PREFIX.length());
        if (!"qsyeimustb".equals(program) || !DOCUMENTS.contains(api))
        {
            doc.setMessages(new AS400Message[] { new AS400Message("CPF9801", "Program " + program
                + (DOCUMENTS.contains(api) ? "" : " for " + api) + " not found.") });
            return false;
        }
        doc.clearOutputs("");
        Call c = new Call(doc, EimStore.current());
        try
        {
            dispatch(c, api);
            setRc(doc, 0, 0, "", "");
            if (api.startsWith("eimAdd") || api.startsWith("eimRemove") || api.startsWith("eimChange")
                || api.startsWith("eimSet") || api.equals("QsySetEIMConnectInfo"))
            {
                if (c.m_domain != null)
                    EimAssociations.pruneUsers(c.m_domain);
                EimStore.save();
            }
        }
        catch (Fail f)
        {
            doc.clearOutputs("");
            setRc(doc, f.m_id, f.m_ldapError, api, f.getMessage());
        }
        return true;
    }

    private static void dispatch(Call c, String api) throws Fail
    {
        switch (api)
        {
            case "eimGetHandle": getHandle(c); break;
            case "eimConnect": connect(c); break;
            case "eimFreeHandle": session(c); s_sessions.remove(key(c.m_doc.input(Q + "eimHandle.handle"))); break;
            case "eimGetVersion": getVersion(c); break;
            case "eimRetrieveProgramVersion": c.out("programVersion", Integer.valueOf(0x05040000)); break;
            case "eimRetrieveConfiguration": retrieveConfiguration(c); break;
            case "eimSetConfiguration": setConfiguration(c, "enabled", "ldapURL.text", "localRegistry.text",
                                                         "kerberosRegistry.text", null); break;
            case "eimSetConfigurationExt00": setConfiguration(c, "configInfo.enabled", "configInfo.ldapUrl",
                "configInfo.localRegistry", "configInfo.kerberosRegistry", "configInfo.x509Registry"); break;
            case "QsySetEIMConnectInfo": setConnectInfo(c); break;
            case "QsyGetEIMConnectInfo": getConnectInfo(c); break;
            case "eimAddDomain": addDomain(c); break;
            case "eimRemoveDomain": removeDomain(c); break;
            case "eimChangeDomain": changeDomain(c); break;
            case "eimListDomains": listDomains(c); break;
            case "eimAddSystemRegistry": addRegistry(c, 1); break;
            case "eimAddApplicationRegistry": addRegistry(c, 2); break;
            case "eimAddGroupRegistry": addRegistry(c, 3); break;
            case "eimRemoveRegistry": removeRegistry(c); break;
            case "eimChangeRegistry": changeRegistry(c); break;
            case "eimChangeRegistryAlias": changeRegistryAlias(c); break;
            case "eimListRegistries": listRegistries(c); break;
            case "eimAddIdentifier": addIdentifier(c); break;
            case "eimRemoveIdentifier": removeIdentifier(c); break;
            case "eimChangeIdentifier": changeIdentifier(c); break;
            case "eimListIdentifiers": listIdentifiers(c); break;
            default: EimAssociations.dispatch(c, api); break;
        }
    }

    private static void setRc(ProgramCallDocument doc, int id, int ldapError, String api, String text)
    {
        String rc = Q + "qsyeimustb_rc.";
        doc.output(rc + "rc", Integer.valueOf(id));
        doc.output(rc + "failingAPI", api);
        doc.output(rc + "kerbMessage", "");
        doc.output(rc + "eimMessage", text);
        doc.output(rc + "EimRC.messageCatalogMessageID", Integer.valueOf(id));
        doc.output(rc + "EimRC.ldapError", Integer.valueOf(ldapError));
        doc.output(rc + "EimRC.sslError", Integer.valueOf(0));
        doc.output(rc + "EimRC.substitutionText", ldapError == 0 ? "" : api + " - " + text);
    }

    // ---- lists ----

    static Map<String, Object> rec(Object... keysAndValues)
    {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            Object v = keysAndValues[i + 1];
            m.put((String)keysAndValues[i], v instanceof Boolean ? Integer.valueOf((Boolean)v ? 1 : 0) : v);
        }
        return m;
    }

    /** Opens a list of records under the element name and returns its first page. */
    static void list(Call c, String elem, List<Map<String, Object>> records)
    {
        OpenList l = new OpenList();
        l.m_elem = elem;
        l.m_records = records;
        int handle = ++s_nextList;
        s_lists.put(Integer.valueOf(handle), l);
        c.out("listInfo.totalRecords", Integer.valueOf(records.size()));
        c.out("listInfo.handle", Integer.valueOf(handle));
        writePage(c.m_doc, l, 0, c.i("recordsToReturn"));
    }

    private static boolean nextPage(ProgramCallDocument doc)
    {
        OpenList l = s_lists.get(Integer.valueOf(doc.inputInt("Qgygtle.listHandle")));
        if (l == null)
        {
            doc.setMessages(new AS400Message[] { new AS400Message("GUI0002", "The list handle is not valid.") });
            return false;
        }
        doc.clearOutputs("Qgygtle.");
        doc.clearOutputs(Q + l.m_elem + ".");
        writePage(doc, l, Math.max(0, doc.inputInt("Qgygtle.startingRecord") - 1),
                  doc.inputInt("Qgygtle.recordsToReturn"));
        return true;
    }

    /** Writes records [start, start+count) as entries 0.. of the page, under both prefixes. */
    private static void writePage(ProgramCallDocument doc, OpenList l, int start, int count)
    {
        int n = Math.max(0, Math.min(count <= 0 ? Integer.MAX_VALUE : count, l.m_records.size() - start));
        for (String prefix : new String[] { Q, "Qgygtle." })
        {
            doc.output(prefix + "listInfo.recordsReturned", Integer.valueOf(n));
            for (int i = 0; i < n; i++)
            {
                for (Map.Entry<String, Object> e : l.m_records.get(start + i).entrySet())
                {
                    String name = prefix + l.m_elem + "." + e.getKey();
                    if (!(e.getValue() instanceof List))
                    {
                        doc.output(name, e.getValue(), i);
                        continue;
                    }
                    List<?> sub = (List<?>)e.getValue();
                    doc.output(name + "ST.listNum", Integer.valueOf(sub.size()), i);
                    for (int j = 0; j < sub.size(); j++)
                        for (Map.Entry<?, ?> f : ((Map<?, ?>)sub.get(j)).entrySet())
                            doc.output(name + "." + f.getKey(), f.getValue(), i, j);
                }
            }
        }
    }

    // ---- names ----

    static boolean glob(String pattern, String value)
    {
        if (pattern.length() == 0 || pattern.equals("*"))
            return true;
        StringBuilder re = new StringBuilder();
        for (String part : pattern.split("\\*", -1))
            re.append(re.length() == 0 ? "" : ".*").append(Pattern.quote(part));
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL)
            .matcher(value).matches();
    }

    static boolean containsIgnoreCase(List<String> list, String value)
    {
        for (String s : list)
            if (s.equalsIgnoreCase(value))
                return true;
        return false;
    }

    static boolean caseExact(Registry r)
    {
        return r != null && r.m_type.endsWith("-caseExact");
    }

    static boolean sameUser(Registry r, String a, String b)
    {
        return caseExact(r) ? a.equals(b) : a.equalsIgnoreCase(b);
    }

    static String userKey(Registry r, String user)
    {
        return r.m_name.toLowerCase() + "\n" + (caseExact(r) ? user : user.toLowerCase());
    }

    /** The registry named, or 28. */
    static Registry registry(Domain d, String name) throws Fail
    {
        Registry r = d.m_registries.get(name.toLowerCase());
        if (r == null)
            throw new Fail(NOREG, "EIM registry " + name + " was not found.");
        return r;
    }

    /** The identifier by unique name (0), UUID (1) or any of its names (2). */
    static Identifier identifier(Domain d, int idType, String id) throws Fail
    {
        Identifier found = null;
        if (idType == 0)
            found = d.m_identifiers.get(id.toLowerCase());
        else if (idType == 1 || idType == 2)
        {
            for (Identifier i : d.m_identifiers.values())
            {
                if (idType == 1 ? i.m_uuid.equals(id)
                    : i.m_uniqueName.equalsIgnoreCase(id) || containsIgnoreCase(i.m_names, id))
                {
                    if (found != null)
                        throw new Fail(IDNAME_AMBIGUOUS, "More than one EIM identifier has the name " + id + ".");
                    found = i;
                }
            }
        }
        else
            throw new Fail(IDNAME_TYPE_INVAL, "Identifier type " + idType + " is not valid.");
        if (found == null)
            throw new Fail(NOIDENTIFIER, "EIM identifier " + id + " was not found.");
        return found;
    }

    // ---- URLs, sessions and domains ----

    /** {directory key "host:port", DN} of an ldap URL (49 not ldap, 47 no host). */
    static String[] parseUrl(String url) throws Fail
    {
        int colon = url.indexOf("://");
        String scheme = colon < 0 ? "" : url.substring(0, colon).toLowerCase();
        if (!scheme.equals("ldap") && !scheme.equals("ldaps"))
            throw new Fail(URL_NOTLDAP, "The URL " + url + " is not an ldap URL.");
        String rest = url.substring(colon + 3);
        int slash = rest.indexOf('/');
        String hostPort = slash < 0 ? rest : rest.substring(0, slash);
        String dn = slash < 0 ? "" : rest.substring(slash + 1);
        if (dn.indexOf('?') >= 0)
            dn = dn.substring(0, dn.indexOf('?'));
        int portAt = hostPort.lastIndexOf(':');
        if (portAt < hostPort.lastIndexOf(']'))
            portAt = -1;
        String host = portAt < 0 ? hostPort : hostPort.substring(0, portAt);
        String port = portAt < 0 || portAt == hostPort.length() - 1 ? (scheme.equals("ldaps") ? "636" : "389")
            : hostPort.substring(portAt + 1);
        if (host.length() == 0)
            throw new Fail(URL_NOHOST, "The URL " + url + " names no host.");
        try
        {
            dn = URLDecoder.decode(dn.replace("+", "%2B"), "UTF-8");
        }
        catch (UnsupportedEncodingException | IllegalArgumentException e)
        {
            // keep the DN as written
        }
        return new String[] { host.toLowerCase() + ":" + port.trim(), dn.trim() };
    }

    /** The DN in lower case without spaces around ',' and '='. */
    static String normDn(String dn)
    {
        return dn.trim().toLowerCase().replaceAll("\\s*([,=])\\s*", "$1");
    }

    /** The domain name of a domain DN (ibm-eimDomainName=name,...), or null. */
    static String domainName(String dn)
    {
        int eq = dn.indexOf('=');
        if (eq < 0 || !dn.substring(0, eq).trim().equalsIgnoreCase("ibm-eimDomainName"))
            return null;
        int comma = dn.indexOf(',', eq);
        return (comma < 0 ? dn.substring(eq + 1) : dn.substring(eq + 1, comma)).trim();
    }

    static Domain findDomain(EimStore store, String dirKey, String dn) throws Fail
    {
        Directory dir = store.directory(dirKey, false);
        Domain d = dir == null || dn == null ? null : dir.m_domains.get(normDn(dn));
        if (d == null)
            throw new Fail(NODOMAIN, "EIM domain " + (dn == null ? "" : dn) + " was not found on " + dirKey + ".");
        return d;
    }

    private static String key(Object handle)
    {
        return handle instanceof byte[] ? Arrays.toString((byte[])handle) : String.valueOf(handle);
    }

    private static Session session(Call c) throws Fail
    {
        Session s = s_sessions.get(key(c.m_doc.input(Q + "eimHandle.handle")));
        if (s == null)
            throw new Fail(HANDLE_INVAL, "The EIM handle is not valid.");
        return s;
    }

    /** Binds to the directory server "host:port" with the connection information the Java sets (Qsyeimustb_EimConnectInfo). */
    private static void bind(Call c, String dirKey) throws Fail
    {
        String ci = "Qsyeimustb_EimConnectInfo.";
        if (c.i(ci + "connectType") != 0)
            return;                     // Kerberos and client-authentication binds are accepted
        String dn = c.s(ci + "BindDN");
        String pwd = c.s(ci + "BindCred");
        if ((dn.length() == 0) != (pwd.length() == 0))
            throw new Fail(LDAP_ERR, 49, "Bind to the directory server failed: invalid credentials.");
        String host = dirKey.substring(0, dirKey.lastIndexOf(':'));
        int port;
        try
        {
            port = Integer.parseInt(dirKey.substring(dirKey.lastIndexOf(':') + 1));
        }
        catch (NumberFormatException e)
        {
            return;
        }
        if (!DirectoryServer.serves(host, port))
            return;
        InetSocketAddress at = DirectoryServer.address(host, port);
        if (at == null)
            throw new Fail(LDAP_ERR, 81, "The directory server " + dirKey + " is not available.");
        // The bind always goes over plain LDAP, even when the URL is ldaps and the port is 636. A
        // real EIM service binds to an ldaps URL over SSL, so this bind does not check SSL. The
        // sslError that setRc writes is always 0.
        try (LDAPConnection ldap = new LDAPConnection(at.getHostString(), at.getPort()))
        {
            ldap.bind(dn, pwd);
        }
        catch (LDAPException e)
        {
            throw new Fail(LDAP_ERR, ResultCode.isClientSideResultCode(e.getResultCode()) ? 81
                           : e.getResultCode().intValue(), "Bind to the directory server failed: " + e.getMessage());
        }
    }

    private static void getHandle(Call c) throws Fail
    {
        String[] url = parseUrl(c.s("ldapURL"));
        Session s = new Session();
        s.m_dirKey = url[0];
        s.m_dn = url[1].length() == 0 ? null : url[1];
        byte[] handle = new byte[16];
        s_random.nextBytes(handle);
        s_sessions.put(key(handle), s);
        c.out("eimHandle.handle", handle);
    }

    private static void connect(Call c) throws Fail
    {
        Session s = session(c);
        bind(c, s.m_dirKey);
        s.m_connected = true;
    }

    private static void getVersion(Call c) throws Fail
    {
        String[] url = parseUrl(c.s("qsyeimustb_EimHostInfo.LdapURL"));
        if (domainName(url[1]) == null)
            throw new Fail(URL_NODOMAIN, "The URL names no EIM domain.");
        findDomain(c.m_store, url[0], url[1]);
        c.out("version", Integer.valueOf(3));
    }

    // ---- system configuration and connect information ----

    private static void retrieveConfiguration(Call c)
    {
        SystemState s = c.system();
        c.out("EimConfig.ldapURLString", s.m_ldapUrl);
        c.out("EimConfig.kerberosRegistryString", s.m_kerberosRegistry);
        c.out("EimConfig.localRegistryString", s.m_localRegistry);
        c.out("EimConfig.x509RegistryString", s.m_x509Registry);
        c.out("EimConfig.enable", Integer.valueOf(s.m_enabled ? 1 : 0));
    }

    /** "" leaves a value unchanged, "*NONE" clears it. */
    private static void setConfiguration(Call c, String enabled, String url, String local, String kerberos,
                                         String x509)
    {
        SystemState s = c.system();
        s.m_enabled = c.i(enabled) == 1;
        s.m_ldapUrl = setting(s.m_ldapUrl, c.s(url));
        s.m_localRegistry = setting(s.m_localRegistry, c.s(local));
        s.m_kerberosRegistry = setting(s.m_kerberosRegistry, c.s(kerberos));
        if (x509 != null)
            s.m_x509Registry = setting(s.m_x509Registry, c.s(x509));
    }

    private static String setting(String old, String value)
    {
        return value.length() == 0 ? old : value.equalsIgnoreCase("*NONE") ? "" : value;
    }

    private static void setConnectInfo(Call c) throws Fail
    {
        int system = c.i("connectSystem");
        int type = c.i("connectInfo.connectType");
        int protect = c.i("connectInfo.passwordProtect");
        if (system != 0 && system != 1)
            throw new Fail(CONN_SYS_INVAL, "Connect system " + system + " is not valid.");
        if (type < 0 || type > 3)
            throw new Fail(CONN_INVAL, "Connection type " + type + " is not valid.");
        if (protect < 0 || protect > 2)
            throw new Fail(PROTECT_INVAL, "Password protection " + protect + " is not valid.");
        Map<Integer, ConnectUser> all = c.system().m_connect;
        if (type == 3)
        {
            all.remove(Integer.valueOf(system));
            return;
        }
        ConnectUser u = new ConnectUser();
        u.m_system = system;
        u.m_type = type;
        u.m_protect = protect;
        u.m_bindDn = c.s("connectInfo.bindDN");
        u.m_bindCred = c.s("connectInfo.bindCred");
        u.m_kerbPrincipal = c.s("connectInfo.kerbPrincipal");
        u.m_kerbRealm = c.s("connectInfo.kerbRealm");
        u.m_kerbPwd = c.s("connectInfo.kerbPwd");
        u.m_kerbKeytab = c.s("connectInfo.kerbKeytabFile");
        all.put(Integer.valueOf(system), u);
    }

    /** The entries come as {0, n}: the caller reads entry n at indices {0, n}. */
    private static void getConnectInfo(Call c)
    {
        List<ConnectUser> all = new ArrayList<ConnectUser>(c.system().m_connect.values());
        c.out("listInfo.totalRecords", Integer.valueOf(all.size()));
        c.out("listInfo.handle", Integer.valueOf(0));
        c.out("listInfo.recordsReturned", Integer.valueOf(all.size()));
        String l = Q + "connectInfoList.";
        for (int n = 0; n < all.size(); n++)
        {
            ConnectUser u = all.get(n);
            c.m_doc.output(l + "connectSystem", Integer.valueOf(u.m_system), 0, n);
            c.m_doc.output(l + "connectType", Integer.valueOf(u.m_type), 0, n);
            c.m_doc.output(l + "passwordProtect", Integer.valueOf(u.m_protect), 0, n);
            c.m_doc.output(l + "bindDN", u.m_bindDn, 0, n);
            c.m_doc.output(l + "kerbKeytabFile", u.m_kerbKeytab, 0, n);
            c.m_doc.output(l + "kerbPrincipal", u.m_kerbPrincipal, 0, n);
            c.m_doc.output(l + "kerbRealm", u.m_kerbRealm, 0, n);
        }
    }

    // ---- domains (no handle: connection information and URL on each call) ----

    private static void addDomain(Call c) throws Fail
    {
        String[] url = parseUrl(c.s("ldapURL.text"));
        bind(c, url[0]);
        String name = domainName(url[1]);
        if (name == null || name.length() == 0)
            throw new Fail(URL_NODOMAIN, "The URL names no EIM domain (ibm-eimDomainName=...).");
        Directory dir = c.m_store.directory(url[0], true);
        if (dir.m_domains.containsKey(normDn(url[1])))
            throw new Fail(DOMAIN_EXISTS, "EIM domain " + name + " already exists.");
        Domain d = new Domain();
        d.m_name = name;
        d.m_dn = url[1];
        d.m_description = c.s("description.text");
        dir.m_domains.put(normDn(url[1]), d);
    }

    private static void removeDomain(Call c) throws Fail
    {
        String[] url = parseUrl(c.s("ldapURL.text"));
        bind(c, url[0]);
        Domain d = findDomain(c.m_store, url[0], url[1]);
        if (!d.m_registries.isEmpty() || !d.m_identifiers.isEmpty())
            throw new Fail(DOMAIN_NOTEMPTY, "EIM domain " + d.m_name + " still has registries or identifiers.");
        c.m_store.directory(url[0], false).m_domains.remove(normDn(url[1]));
    }

    private static void changeDomain(Call c) throws Fail
    {
        String[] url = parseUrl(c.s("ldapURL.text"));
        bind(c, url[0]);
        Domain d = findDomain(c.m_store, url[0], url[1]);
        int attr = c.i("EimDomainAttr");
        int change = c.i("EimChangeType");
        if (attr == 0 && change == 0)
            d.m_description = c.s("attrValue.text");
        else if (attr == 1 && (change == 3 || change == 4))
            d.m_policyAssoc = change == 3;
        else
            throw attr == 0 || attr == 1 ? new Fail(CHGTYPE_INVAL, "Change type " + change + " is not valid.")
                : new Fail(ATTR_INVAL, "Domain attribute " + attr + " is not valid.");
    }

    /** By the URL's DN: none = all domains of the server, a domain DN = that one (24), else those under it. */
    private static void listDomains(Call c) throws Fail
    {
        String[] url = parseUrl(c.s("ldapURL.text"));
        bind(c, url[0]);
        Directory dir = c.m_store.directory(url[0], false);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (domainName(url[1]) != null)
        {
            Domain d = findDomain(c.m_store, url[0], url[1]);
            out.add(rec("name", d.m_name, "dn", d.m_dn, "description", d.m_description, "policyAssoc", d.m_policyAssoc));
        }
        else if (dir != null)
        {
            String parent = normDn(url[1]);
            for (Domain d : dir.m_domains.values())
                if (parent.length() == 0 || normDn(d.m_dn).endsWith("," + parent))
                    out.add(rec("name", d.m_name, "dn", d.m_dn, "description", d.m_description,
                                "policyAssoc", d.m_policyAssoc));
        }
        list(c, "domainList", out);
    }

    // ---- registries ----

    private static void addRegistry(Call c, int kind) throws Fail
    {
        Domain d = c.domain();
        String name = c.s("registryName.text");
        String type = c.s("registryType.text");
        if (name.length() == 0)
            throw new Fail(PARM_REQ, "A registry name is required.");
        if (d.m_registries.containsKey(name.toLowerCase()))
            throw new Fail(REGISTRY_EXISTS, "EIM registry " + name + " already exists.");
        int dash = type.indexOf('-');
        if (dash < 1 || dash != type.lastIndexOf('-')
            || !(type.endsWith("-caseIgnore") || type.endsWith("-caseExact")))
            throw new Fail(REGTYPE_INVAL, "Registry type " + type + " is not valid.");
        Registry r = new Registry();
        if (kind == 2)
        {
            String sys = c.s("systemRegistryName.text");
            Registry parent = d.m_registries.get(sys.toLowerCase());
            if (parent == null)
                throw new Fail(NO_SYSREG, "System registry " + sys + " was not found.");
            if (parent.m_kind != 1)
                throw new Fail(REGKIND_INVAL, sys + " is not a system registry.");
            r.m_systemRegistry = parent.m_name;
        }
        r.m_name = name;
        r.m_kind = kind;
        r.m_type = type;
        r.m_description = c.s("description.text");
        r.m_uri = kind == 1 ? c.s("uri.text") : "";
        r.m_uuid = UUID.randomUUID().toString();
        d.m_registries.put(name.toLowerCase(), r);
    }

    private static void removeRegistry(Call c) throws Fail
    {
        Domain d = c.domain();
        Registry r = registry(d, c.s("registryName.text"));
        for (Registry other : d.m_registries.values())
            if (other.m_kind == 2 && other.m_systemRegistry.equalsIgnoreCase(r.m_name))
                throw new Fail(REG_NOTEMPTY, "System registry " + r.m_name + " still has application registry "
                                             + other.m_name + ".");
        d.m_registries.remove(r.m_name.toLowerCase());
        for (Registry group : d.m_registries.values())
            for (Iterator<String> it = group.m_members.iterator(); it.hasNext();)
                if (it.next().equalsIgnoreCase(r.m_name))
                    it.remove();
        EimAssociations.removeRegistry(d, r.m_name);
    }

    private static void changeRegistry(Call c) throws Fail
    {
        Domain d = c.domain();
        Registry r = registry(d, c.s("registryName.text"));
        int attr = c.i("attrName");
        int change = c.i("EimChangeType");
        String value = c.s("attrValue.text");
        boolean onOff = change == 3 || change == 4;
        if ((attr == 0 || attr == 1) && change != 0 || (attr == 2 || attr == 3) && !onOff
            || attr == 4 && change != 1 && change != 2)
            throw new Fail(CHGTYPE_INVAL, "Change type " + change + " is not valid for attribute " + attr + ".");
        switch (attr)
        {
            case 0: r.m_description = value; break;
            case 1: r.m_uri = value; break;
            case 2: r.m_mappingLookup = change == 3; break;
            case 3: r.m_policyAssoc = change == 3; break;
            case 4:
                if (r.m_kind != 3)
                    throw new Fail(REGKIND_INVAL, r.m_name + " is not a group registry.");
                Registry member = registry(d, value);
                if (member.m_kind == 3)
                    throw new Fail(REGKIND_INVAL, "Group registry " + value + " cannot be a group member.");
                boolean has = containsIgnoreCase(r.m_members, member.m_name);
                if (change == 1 && !has)
                    r.m_members.add(member.m_name);
                if (change == 2 && has)
                    r.m_members.removeIf(m -> m.equalsIgnoreCase(member.m_name));
                break;
            default:
                throw new Fail(ATTR_INVAL, "Registry attribute " + attr + " is not valid.");
        }
    }

    private static void changeRegistryAlias(Call c) throws Fail
    {
        Domain d = c.domain();
        Registry r = registry(d, c.s("registryName.text"));
        String type = c.s("aliasType.text");
        String value = c.s("aliasValue.text");
        int change = c.i("EimChangeType");
        if (change != 1 && change != 2)
            throw new Fail(CHGTYPE_INVAL, "Change type " + change + " is not valid for an alias.");
        boolean has = false;
        for (Iterator<String[]> it = r.m_aliases.iterator(); it.hasNext();)
        {
            String[] a = it.next();
            if (a[0].equalsIgnoreCase(type) && a[1].equalsIgnoreCase(value))
            {
                has = true;
                if (change == 2)
                    it.remove();
            }
        }
        if (change == 1 && !has)
            r.m_aliases.add(new String[] { type, value });
    }

    private static void listRegistries(Call c) throws Fail
    {
        Domain d = c.domain();
        String name = c.s("registryName.text");
        String type = c.s("registryType.text");
        int kind = c.i("registryKind");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Registry r : d.m_registries.values())
        {
            if (!glob(name, r.m_name) || !(type.length() == 0 || type.equals("*") || type.equalsIgnoreCase(r.m_type))
                || kind != 0 && kind != r.m_kind)
                continue;
            List<Map<String, Object>> aliases = new ArrayList<Map<String, Object>>();
            for (String[] a : r.m_aliases)
                aliases.add(rec("type", a[0], "value", a[1]));
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (String m : r.m_members)
                members.add(rec("name", m));
            List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
            for (Registry g : d.m_registries.values())
                if (g.m_kind == 3 && containsIgnoreCase(g.m_members, r.m_name))
                    groups.add(rec("name", g.m_name));
            out.add(rec("name", r.m_name, "desc", r.m_description, "entryKind", Integer.valueOf(r.m_kind),
                        "type", r.m_type, "uuid", r.m_uuid, "uri", r.m_uri, "systemRegistry", r.m_systemRegistry,
                        "mappingLookup", r.m_mappingLookup, "policyAssoc", r.m_policyAssoc,
                        "aliasList", aliases, "grpMembersList", members, "groupList", groups));
        }
        list(c, "registryList", out);
    }

    // ---- identifiers ----

    private static void addIdentifier(Call c) throws Fail
    {
        Domain d = c.domain();
        String name = c.s("name.text");
        if (name.length() == 0)
            name = c.s("uniqueName");
        if (name.length() == 0)
            throw new Fail(PARM_REQ, "An identifier name is required.");
        int action = c.i("nameInUseAction");
        if (action != 0 && action != 1)
            throw new Fail(IDACTION_INVAL, "Name-in-use action " + action + " is not valid.");
        String unique = name;
        for (int n = 1; d.m_identifiers.containsKey(unique.toLowerCase()); n++)
        {
            if (action == 0)
                throw new Fail(IDENTIFIER_EXISTS, "EIM identifier " + name + " already exists.");
            unique = name + n;
        }
        Identifier id = new Identifier();
        id.m_uniqueName = unique;
        id.m_uuid = UUID.randomUUID().toString();
        id.m_description = c.s("description.text");
        d.m_identifiers.put(unique.toLowerCase(), id);
        c.out("uniqueName", unique);
    }

    private static void removeIdentifier(Call c) throws Fail
    {
        Domain d = c.domain();
        Identifier id = identifier(d, c.i("EimIdentifierInfo.idType"), c.s("EimIdentifierInfo.id"));
        d.m_identifiers.remove(id.m_uniqueName.toLowerCase());
        d.m_associations.removeIf(a -> a.m_identifier.equalsIgnoreCase(id.m_uniqueName));
    }

    private static void changeIdentifier(Call c) throws Fail
    {
        Domain d = c.domain();
        Identifier id = identifier(d, c.i("EimIdentifierInfo.idType"), c.s("EimIdentifierInfo.id"));
        int attr = c.i("EimIdentifierAttr");
        int change = c.i("EimChangeType");
        String value = c.s("attrValue.text");
        if (attr == 0)
        {
            id.m_description = value;
            return;
        }
        if (attr != 1 && attr != 2)
            throw new Fail(ATTR_INVAL, "Identifier attribute " + attr + " is not valid.");
        if (change != 1 && change != 2)
            throw new Fail(CHGTYPE_INVAL, "Change type " + change + " is not valid.");
        if (value.length() == 0)
            throw new Fail(PARM_REQ, "A value is required.");
        List<String> values = attr == 1 ? id.m_names : id.m_addInfo;
        if (change == 1 && !values.contains(value))
            values.add(value);
        if (change == 2)
            values.remove(value);
    }

    private static void listIdentifiers(Call c) throws Fail
    {
        Domain d = c.domain();
        int type = c.i("idInfo.idType");
        String id = c.s("idInfo.id");
        if (type < 0 || type > 2)
            throw new Fail(IDNAME_TYPE_INVAL, "Identifier type " + type + " is not valid.");
        List<Identifier> found = new ArrayList<Identifier>();
        for (Identifier i : d.m_identifiers.values())
        {
            boolean match = type == 1 ? i.m_uuid.equals(id) : glob(id, i.m_uniqueName);
            for (int n = 0; type == 2 && !match && n < i.m_names.size(); n++)
                match = glob(id, i.m_names.get(n));
            if (match)
                found.add(i);
        }
        list(c, "idList", identifierRecords(found));
    }

    /** The idList records that eimListIdentifiers and eimGetAssociatedIdentifiers return. */
    static List<Map<String, Object>> identifierRecords(List<Identifier> ids)
    {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Identifier i : ids)
        {
            List<Map<String, Object>> names = new ArrayList<Map<String, Object>>();
            for (String n : i.m_names)
                names.add(rec("nextEntry", Integer.valueOf(0), "nameST.length", Integer.valueOf(n.length()),
                              "nameST.disp", Integer.valueOf(0), "value", n));
            List<Map<String, Object>> info = new ArrayList<Map<String, Object>>();
            for (String a : i.m_addInfo)
                info.add(rec("value", a));
            out.add(rec("uniqName", i.m_uniqueName, "desc", i.m_description, "uuid", i.m_uuid,
                        "nameList", names, "addInfo", info));
        }
        return out;
    }
}
