// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig: a system's Kerberos (network
// authentication service) configuration: the default realm and keytab file that the Kerberos wizard
// (com.ibm.as400.opnav.security.krb) records with the IBM i stand-in's state (EimStore properties
// krb.realm and krb.keytab of the system). Both are null while it is not configured.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;
import com.ibm.as400.data.EimStore;

public class GldAs400KrbConfig
{
    /** Properties of the system in EimStore. */
    public static final String REALM = "krb.realm";
    public static final String KEYTAB = "krb.keytab";

    private final AS400 m_system;
    private String m_defaultRealm;
    private String m_defaultKeytabFile;

    public GldAs400KrbConfig(AS400 system)
    {
        m_system = system;
    }

    public void retrieveConfiguration() throws GldException
    {
        if (m_system == null)
            throw new GldException("No system.");
        m_defaultRealm = EimStore.getProperty(m_system.getSystemName(), REALM);
        m_defaultKeytabFile = EimStore.getProperty(m_system.getSystemName(), KEYTAB);
    }

    /** The default realm, or null if none is configured. */
    public String getDefaultRealm() { return m_defaultRealm; }

    /** The default keytab file, or null if none is configured. */
    public String getDefaultKeytabFile() { return m_defaultKeytabFile; }
}
