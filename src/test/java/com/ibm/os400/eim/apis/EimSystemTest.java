/*
 * Checks that a system's EIM configuration and its connect users are kept by the store between
 * objects. Each test works on m_as400, which the base class's @Before points at a new store file.
 * So a value written through one object (changeConfiguration, set) is read back through a second
 * object made later on the same system. connectUsers drains the iterator from get() into a list so
 * the test can index entries, and the assertions expect them in the order they were set.
 */
package com.ibm.os400.eim.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.ibm.as400.access.AS400;

/** The system's EIM configuration and connect users, and the store that keeps them. */
public class EimSystemTest extends EimTestSupport
{
    @Test
    public void configurationIsReadAndChanged() throws Exception
    {
        EimiSeriesSystemConfiguration cfg = new EimiSeriesSystemConfiguration(m_as400);
        // On a new store the first retrieve gives an unconfigured, disabled system, the baseline
        // for the change below.
        cfg.retrieveConfiguration();
        assertFalse(cfg.isConfigured());
        assertFalse(cfg.isEnabled());

        cfg.setEnabled(true);
        cfg.setLdapUrl(url("Dom"));
        cfg.setLocalRegistry("SYSTEMA");
        cfg.setKerberosRegistry("EXAMPLE.COM");
        cfg.setX509Registry("SYSTEMA_X509");
        // The check reads back through a separate object, so it shows the values reached the store
        // and are not only held in cfg's fields.
        cfg.changeConfiguration();

        EimiSeriesSystemConfiguration read = new EimiSeriesSystemConfiguration(m_as400);
        read.retrieveConfiguration();
        assertTrue(read.isEnabled());
        assertEquals(url("Dom"), read.getLdapUrl());
        assertEquals("SYSTEMA", read.getLocalRegistry());
        assertEquals("EXAMPLE.COM", read.getKerberosRegistry());
        assertEquals("SYSTEMA_X509", read.getX509Registry());

        // an emptied value is cleared, the others stay; each system has its own configuration
        read.setKerberosRegistry("");
        read.setEnabled(false);
        read.changeConfiguration();
        // cfg is read again after read changed the store, so the assertions see stored state
        // rather than cfg's earlier fields.
        cfg.retrieveConfiguration();
        assertEquals("", cfg.getKerberosRegistry());
        assertEquals("SYSTEMA", cfg.getLocalRegistry());
        assertFalse(cfg.isEnabled());
        // Another system name reads an empty LDAP URL, though SYSTEMA's URL was set above, so
        // configuration is kept per system.
        EimiSeriesSystemConfiguration other = new EimiSeriesSystemConfiguration(new AS400("SYSTEMB", "u", "p"));
        other.retrieveConfiguration();
        assertEquals("", other.getLdapUrl());
    }

    @Test
    public void connectUserIsSetReadAndRemoved() throws Exception
    {
        EimiSeriesConnectInfo config = new EimiSeriesConnectInfo(m_as400);
        config.setConnectSystem(EimiSeriesConnectInfo.QSY_EIM_CONFIG);
        config.setConnectType(EimiSeriesConnectInfo.QSY_EIM_SIMPLE);
        config.setPasswordProtect(EimiSeriesConnectInfo.EIM_PROTECT_CRAM_MD5);
        config.setBindDN("cn=SYSTEMA");
        config.setBindCred("secret");
        // This set and the one below give two connect users: the configuration entry with a simple
        // bind, and the master entry with a Kerberos keytab.
        config.set();
        EimiSeriesConnectInfo master = new EimiSeriesConnectInfo(m_as400);
        master.setConnectSystem(EimiSeriesConnectInfo.QSY_EIM_MASTER);
        master.setConnectType(EimiSeriesConnectInfo.QSY_EIM_KERBEROS_KEYTAB);
        master.setKerbPrincipal("krbsvr400/systema");
        master.setKerbRealm("EXAMPLE.COM");
        master.setKerbKeytabFile("/QIBM/keytab");
        master.set();

        List<EimiSeriesConnectInfo> users = connectUsers();
        assertEquals(2, users.size());
        assertEquals("cn=SYSTEMA", users.get(0).getBindDN());
        assertEquals(EimiSeriesConnectInfo.EIM_PROTECT_CRAM_MD5, users.get(0).getPasswordProtect());
        // The bind credential set above reads back empty, so get does not return credentials.
        assertEquals("", users.get(0).getBindCred());
        assertEquals(EimiSeriesConnectInfo.QSY_EIM_MASTER, users.get(1).getConnectSystem());
        assertEquals("krbsvr400/systema", users.get(1).getKerbPrincipal());
        assertEquals("/QIBM/keytab", users.get(1).getKerbKeytabFile());

        // Removal goes through set with the remove connect type, not a separate call; only the
        // master entry goes, which leaves one user.
        master.setConnectType(EimiSeriesConnectInfo.QSY_EIM_REMOVE_CONNECT_INFO);
        master.set();
        assertEquals(1, connectUsers().size());
    }

    private List<EimiSeriesConnectInfo> connectUsers() throws Exception
    {
        List<EimiSeriesConnectInfo> list = new ArrayList<EimiSeriesConnectInfo>();
        // get returns an untyped Iterator, hence the cast on each element.
        for (Iterator it = new EimiSeriesConnectInfo(m_as400).get(); it.hasNext();)
            list.add((EimiSeriesConnectInfo)it.next());
        return list;
    }
}
