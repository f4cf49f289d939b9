/*
 * Stand-in for the IBM i system's directory server itself (the TCP/IP server *DIRSRV, IBM Directory
 * Server for iSeries): the program behind Navigator's directory-server stand-ins in this package and
 * in ldaputil. Its configuration and state are kept with the rest of the IBM i stand-in's, as
 * properties of the system in com.ibm.as400.data.EimStore:
 *   dirsrv.configured   "true" once configured (GldConfigureDirServer)
 *   dirsrv.admindn, dirsrv.adminpwd   its administrator
 *   dirsrv.port, dirsrv.sslport, dirsrv.security   ports and security (1 non-SSL, 2 SSL, 3 both)
 *   dirsrv.suffixes     its suffixes, one a line
 *   dirsrv.started      "true" while started (STRTCPSVR / ENDTCPSVR SERVER(*DIRSRV), CommandCall)
 *   dirsrv.ldif         its entries, as LDIF
 * While a system's directory server is configured and started, an in-memory LDAP server (UnboundID
 * LDAP SDK) serves its entries on this machine's loopback address, at the port named by the system
 * property eim.dirsrv.listenPort (default 0: a free port). When it starts, each suffix gets its entry
 * if it has none (the system's server makes its suffix objects); entries written over LDAP are kept
 * in dirsrv.ldif at once. The server follows the recorded state each time the system's status is
 * read or a connection to it is made (sync). A stand-in system's host name is its system name.
 */
package com.ibm.as400.opnav.dirsrv;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Trace;
import com.ibm.as400.data.EimStore;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedDeleteResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyDNResult;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyResult;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.ldif.LDIFWriter;

public final class DirectoryServer
{
    /** The system property naming the port the directory servers listen at (0 or unset: a free port). */
    public static final String LISTEN_PORT_PROPERTY = "eim.dirsrv.listenPort";

    /** Properties of the system in EimStore. */
    public static final String ADMIN_DN = "dirsrv.admindn";
    public static final String PORT = "dirsrv.port";
    public static final String SSL_PORT = "dirsrv.sslport";
    public static final String SECURITY = "dirsrv.security";
    private static final String CONFIGURED = "dirsrv.configured";
    private static final String ADMIN_PWD = "dirsrv.adminpwd";
    private static final String SUFFIXES = "dirsrv.suffixes";
    private static final String STARTED = CommandCall.DIRSRV_STARTED;
    private static final String LDIF = "dirsrv.ldif";

    /** The running servers by system name (upper case). */
    private static final Map<String, InMemoryDirectoryServer> s_running =
        new ConcurrentHashMap<String, InMemoryDirectoryServer>();

    private DirectoryServer()
    {
    }

    // ---- configuration ----

    public static String get(String system, String key)
    {
        return EimStore.getProperty(system, key);
    }

    public static boolean isConfigured(String system)
    {
        return "true".equals(get(system, CONFIGURED));
    }

    public static int getInt(String system, String key, int dflt)
    {
        String v = get(system, key);
        try
        {
            return v == null ? dflt : Integer.parseInt(v.trim());
        }
        catch (NumberFormatException e)
        {
            return dflt;
        }
    }

    public static List<String> getSuffixes(String system)
    {
        String v = get(system, SUFFIXES);
        List<String> l = new ArrayList<String>();
        if (v != null)
            for (String s : v.split("\n"))
                if (s.trim().length() > 0)
                    l.add(s.trim());
        return l;
    }

    /** Records the configuration (null values are left as they are) and restarts a running server. */
    public static synchronized void configure(String system, String adminDn, String adminPwd, int port, int sslPort,
                                              int security, List<String> suffixes)
    {
        EimStore.setProperty(system, CONFIGURED, "true");
        if (adminDn != null)
            EimStore.setProperty(system, ADMIN_DN, adminDn);
        if (adminPwd != null)
            EimStore.setProperty(system, ADMIN_PWD, adminPwd);
        EimStore.setProperty(system, PORT, Integer.toString(port));
        EimStore.setProperty(system, SSL_PORT, Integer.toString(sslPort));
        EimStore.setProperty(system, SECURITY, Integer.toString(security));
        StringBuilder sb = new StringBuilder();
        for (String s : suffixes)
            sb.append(s).append('\n');
        EimStore.setProperty(system, SUFFIXES, sb.toString());
        if (s_running.containsKey(key(system)))
        {
            stop(system);
            sync(system);
        }
    }

    // ---- state ----

    /** 1 not configured, 2 stopped, 3 started (the server listens). */
    public static synchronized int status(String system)
    {
        if (!isConfigured(system))
            return GldServerStatus.STATUS_NOT_CONFIGURED;
        sync(system);
        return s_running.containsKey(key(system)) ? 3 : 2;
    }

    /** Whether host names a system whose directory server is configured at that port, started or not. */
    public static boolean serves(String host, int port)
    {
        return host != null && isConfigured(host) && (port == getInt(host, PORT, 389) || port == getInt(host, SSL_PORT, 636));
    }

    /**
     * Where to connect to reach the directory server at host:port: this machine's loopback address and
     * the listening port when host names a system whose directory server uses that port and is
     * started; null otherwise.
     */
    public static synchronized InetSocketAddress address(String host, int port)
    {
        if (!serves(host, port))
            return null;
        sync(host);
        InMemoryDirectoryServer s = s_running.get(key(host));
        return s == null ? null : new InetSocketAddress(InetAddress.getLoopbackAddress(), s.getListenPort());
    }

    /** Starts or stops the in-memory server as the system's recorded state says. */
    private static void sync(String system)
    {
        boolean wanted = isConfigured(system) && "true".equals(get(system, STARTED));
        boolean running = s_running.containsKey(key(system));
        if (wanted && !running)
            start(system);
        else if (!wanted && running)
            stop(system);
    }

    private static void start(final String system)
    {
        try
        {
            List<String> suffixes = getSuffixes(system);
            InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(
                suffixes.toArray(new String[suffixes.size()]));
            cfg.setSchema(null);
            String adminDn = get(system, ADMIN_DN);
            if (adminDn != null && adminDn.length() > 0)
                cfg.addAdditionalBindCredentials(adminDn, String.valueOf(get(system, ADMIN_PWD)));
            cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("LDAP", InetAddress.getLoopbackAddress(),
                Integer.getInteger(LISTEN_PORT_PROPERTY, 0).intValue(), null));
            cfg.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
                public void processAddResult(InMemoryInterceptedAddResult r) { save(system); }
                public void processDeleteResult(InMemoryInterceptedDeleteResult r) { save(system); }
                public void processModifyResult(InMemoryInterceptedModifyResult r) { save(system); }
                public void processModifyDNResult(InMemoryInterceptedModifyDNResult r) { save(system); }
            });
            InMemoryDirectoryServer server = new InMemoryDirectoryServer(cfg);
            String ldif = get(system, LDIF);
            if (ldif != null && ldif.trim().length() > 0)
                server.importFromLDIF(true, new LDIFReader(new BufferedReader(new StringReader(ldif))));
            for (String suffix : suffixes)
                if (!server.entryExists(suffix))
                    server.add(suffixEntry(suffix));
            server.startListening();
            s_running.put(key(system), server);
            save(system);
        }
        catch (Exception e)
        {
            Trace.log(Trace.ERROR, "The directory server of " + system + " could not start: " + e);
        }
    }

    private static void stop(String system)
    {
        InMemoryDirectoryServer server = s_running.remove(key(system));
        if (server != null)
        {
            save(system, server);
            server.shutDown(true);
        }
    }

    private static void save(String system)
    {
        InMemoryDirectoryServer server = s_running.get(key(system));
        if (server != null)
            save(system, server);
    }

    private static void save(String system, InMemoryDirectoryServer server)
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            server.exportToLDIF(new LDIFWriter(out), false, false, true);
            EimStore.setProperty(system, LDIF, out.toString("UTF-8"));
        }
        catch (Exception e)
        {
            Trace.log(Trace.ERROR, "The entries of the directory server of " + system + " could not be kept: " + e);
        }
    }

    /** The entry of a suffix: its naming attribute and the object class that goes with it. */
    private static com.unboundid.ldap.sdk.Entry suffixEntry(String suffix) throws Exception
    {
        RDN rdn = new DN(suffix).getRDN();
        String type = rdn.getAttributeNames()[0];
        List<String> classes = new ArrayList<String>(Arrays.asList("top",
            type.equalsIgnoreCase("dc") ? "domain" : type.equalsIgnoreCase("o") ? "organization"
            : type.equalsIgnoreCase("ou") ? "organizationalUnit" : type.equalsIgnoreCase("c") ? "country"
            : type.equalsIgnoreCase("l") ? "locality" : "container"));
        return new com.unboundid.ldap.sdk.Entry(suffix, new Attribute("objectClass", classes),
                                               new Attribute(type, rdn.getAttributeValues()[0]));
    }

    private static String key(String system)
    {
        return system == null ? "" : system.trim().toUpperCase();
    }
}
