/*
 * Stand-in for the stored state of IBM i systems and of the directory servers that hold
 * EIM domains, as the EIM service (EimService) keeps it between runs. Written from this
 * project's callers only.
 *
 * The state lives in memory and is loaded from, and written back to, one file: the
 * Java system property "eim.store" names it (default: ~/.eim-store.ser). It is plain Java
 * serialization of the classes below. The file is read again when the property names
 * another file or when another process has rewritten it, and written after every call
 * that changes the state. A file that cannot be read is reported on stderr and the state
 * starts empty.
 *
 * Per system (AS400 system name, upper case): its EIM configuration, its EIM connect
 * users (configuration and master), and a map of properties in which other stand-ins
 * (directory server status, Kerberos) may keep their small state (getProperty/setProperty).
 * Per directory server (host in lower case and port of a domain's ldap URL): its domains.
 */
package com.ibm.as400.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class EimStore implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The system property that names the store file. */
    public static final String STORE_PROPERTY = "eim.store";

    final Map<String, SystemState> m_systems = new HashMap<String, SystemState>();
    final Map<String, Directory> m_directories = new HashMap<String, Directory>();

    private static EimStore s_store;
    private static File s_file;
    private static long s_stamp;

    private EimStore()
    {
    }

    // ---- the hook for other stand-ins: a per-system map of properties ----

    /** The property of the system, or null. */
    public static synchronized String getProperty(String systemName, String key)
    {
        return current().system(systemName).m_properties.get(key);
    }

    /** Sets (or with a null value removes) a property of the system and writes the store. */
    public static synchronized void setProperty(String systemName, String key, String value)
    {
        Map<String, String> props = current().system(systemName).m_properties;
        if (value == null)
            props.remove(key);
        else
            props.put(key, value);
        save();
    }

    // ---- used by the EIM service ----

    static File storeFile()
    {
        String path = System.getProperty(STORE_PROPERTY);
        if (path == null || path.trim().length() == 0)
            path = System.getProperty("user.home") + File.separator + ".eim-store.ser";
        return new File(path).getAbsoluteFile();
    }

    /** The state, (re)loaded when the setting names another file or the file changed. */
    static synchronized EimStore current()
    {
        File file = storeFile();
        if (s_store == null || !file.equals(s_file) || file.lastModified() != s_stamp)
        {
            s_file = file;
            s_stamp = file.lastModified();
            s_store = load(file);
        }
        return s_store;
    }

    private static EimStore load(File file)
    {
        if (!file.isFile() || file.length() == 0)
            return new EimStore();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
        {
            return (EimStore)in.readObject();
        }
        catch (Exception e)
        {
            System.err.println("EIM store " + file + " could not be read, starting empty: " + e);
            return new EimStore();
        }
    }

    static synchronized void save()
    {
        if (s_store == null)
            return;
        try
        {
            File dir = s_file.getParentFile();
            if (dir != null)
                dir.mkdirs();
            File tmp = new File(s_file.getPath() + ".tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp)))
            {
                out.writeObject(s_store);
            }
            Files.move(tmp.toPath(), s_file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            s_stamp = s_file.lastModified();
        }
        catch (IOException e)
        {
            throw new IllegalStateException("EIM store " + s_file + " could not be written: " + e, e);
        }
    }

    SystemState system(String systemName)
    {
        String key = systemName == null ? "" : systemName.toUpperCase();
        SystemState s = m_systems.get(key);
        if (s == null)
            m_systems.put(key, s = new SystemState());
        return s;
    }

    /** The directory server of host:port; created when create is true, else null when absent. */
    Directory directory(String key, boolean create)
    {
        Directory d = m_directories.get(key);
        if (d == null && create)
            m_directories.put(key, d = new Directory());
        return d;
    }

    // ---- the model ----

    static final class SystemState implements Serializable
    {
        private static final long serialVersionUID = 1L;
        boolean m_enabled;
        String m_ldapUrl = "";
        String m_localRegistry = "";
        String m_kerberosRegistry = "";
        String m_x509Registry = "";
        /** Connect users by connect system (0 configuration, 1 master). */
        final Map<Integer, ConnectUser> m_connect = new TreeMap<Integer, ConnectUser>();
        final Map<String, String> m_properties = new HashMap<String, String>();
    }

    static final class ConnectUser implements Serializable
    {
        private static final long serialVersionUID = 1L;
        int m_system;
        int m_type;
        int m_protect;
        String m_bindDn = "";
        String m_bindCred = "";
        String m_kerbPrincipal = "";
        String m_kerbRealm = "";
        String m_kerbPwd = "";
        String m_kerbKeytab = "";
    }

    static final class Directory implements Serializable
    {
        private static final long serialVersionUID = 1L;
        /** Domains by normalised DN. */
        final Map<String, Domain> m_domains = new TreeMap<String, Domain>();
    }

    static final class Domain implements Serializable
    {
        private static final long serialVersionUID = 1L;
        String m_name;
        String m_dn;
        String m_description = "";
        boolean m_policyAssoc;
        /** Registries and identifiers by lower-case name. */
        final Map<String, Registry> m_registries = new TreeMap<String, Registry>();
        final Map<String, Identifier> m_identifiers = new TreeMap<String, Identifier>();
        final List<Association> m_associations = new ArrayList<Association>();
        final List<PolicyAssociation> m_policies = new ArrayList<PolicyAssociation>();
        final List<Filter> m_filters = new ArrayList<Filter>();
        final List<Access> m_access = new ArrayList<Access>();
        /** Registry users by EimService.userKey(registry, user). */
        final Map<String, RegistryUser> m_users = new TreeMap<String, RegistryUser>();
    }

    static final class Registry implements Serializable
    {
        private static final long serialVersionUID = 1L;
        String m_name;
        int m_kind;
        String m_type;
        String m_description = "";
        String m_uri = "";
        String m_systemRegistry = "";
        String m_uuid;
        boolean m_mappingLookup = true;
        boolean m_policyAssoc;
        /** Aliases as {type, value}. */
        final List<String[]> m_aliases = new ArrayList<String[]>();
        /** For a group: the names of its members. */
        final List<String> m_members = new ArrayList<String>();
    }

    static final class Identifier implements Serializable
    {
        private static final long serialVersionUID = 1L;
        String m_uniqueName;
        String m_uuid;
        String m_description = "";
        final List<String> m_names = new ArrayList<String>();
        final List<String> m_addInfo = new ArrayList<String>();
    }

    /** An identifier association: type 1 target, 2 source, 4 administrative. */
    static final class Association implements Serializable
    {
        private static final long serialVersionUID = 1L;
        String m_identifier;
        int m_type;
        String m_registry;
        String m_user;
    }

    /** A policy association: type 6 certificate filter, 7 default registry, 8 default domain. */
    static final class PolicyAssociation implements Serializable
    {
        private static final long serialVersionUID = 1L;
        int m_type;
        String m_source = "";
        String m_filter = "";
        String m_target;
        String m_targetUser;
    }

    /** A policy filter: type 1 certificate, on a source registry. */
    static final class Filter implements Serializable
    {
        private static final long serialVersionUID = 1L;
        int m_type;
        String m_registry;
        String m_value;
    }

    /** A user's membership of an access group (0..5; 2 names a registry). */
    static final class Access implements Serializable
    {
        private static final long serialVersionUID = 1L;
        int m_userType;
        String m_user;
        int m_group;
        String m_registry = "";
    }

    static final class RegistryUser implements Serializable
    {
        private static final long serialVersionUID = 1L;
        String m_registry;
        String m_user;
        String m_description = "";
        final List<String> m_addInfo = new ArrayList<String>();
    }
}
