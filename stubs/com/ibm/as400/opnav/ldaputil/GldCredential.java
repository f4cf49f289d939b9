// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldCredential: how to bind to a directory server.
// Type 0: DN and password; 1: Kerberos principal and password; 2: Kerberos keytab and principal.
package com.ibm.as400.opnav.ldaputil;

public class GldCredential
{
    private int m_type;
    private String m_dn;
    private String m_dnPassword;
    private String m_kerberosName;
    private String m_kerberosRealm;
    private String m_kerberosNamePassword;
    private String m_kerberosKeytab;
    private String m_kerberosKeytabPrincipal;
    private String m_kerberosKeytabRealm;

    public GldCredential()
    {
    }

    public int getType() { return m_type; }
    public void setType(int type) { m_type = type; }

    public String getDn() { return m_dn; }
    public void setDn(String dn) { m_dn = dn; }
    public String getDnPassword() { return m_dnPassword; }
    public void setDnPassword(String password) { m_dnPassword = password; }

    public String getKerberosName() { return m_kerberosName; }
    public void setKerberosName(String name) { m_kerberosName = name; }
    public String getKerberosRealm() { return m_kerberosRealm; }
    public void setKerberosRealm(String realm) { m_kerberosRealm = realm; }
    public String getKerberosNamePassword() { return m_kerberosNamePassword; }
    public void setKerberosNamePassword(String password) { m_kerberosNamePassword = password; }

    public String getKerberosKeytab() { return m_kerberosKeytab; }
    public void setKerberosKeytab(String keytab) { m_kerberosKeytab = keytab; }
    public String getKerberosKeytabPrincipal() { return m_kerberosKeytabPrincipal; }
    public void setKerberosKeytabPrincipal(String principal) { m_kerberosKeytabPrincipal = principal; }
    public String getKerberosKeytabRealm() { return m_kerberosKeytabRealm; }
    public void setKerberosKeytabRealm(String realm) { m_kerberosKeytabRealm = realm; }

    /** The name of whoever binds: the DN, or the Kerberos principal (with its realm). */
    public String getName()
    {
        switch (m_type)
        {
            case 1:
                return principal(m_kerberosName, m_kerberosRealm);
            case 2:
                return principal(m_kerberosKeytabPrincipal, m_kerberosKeytabRealm);
            default:
                return m_dn;
        }
    }

    private static String principal(String name, String realm)
    {
        if (name == null || realm == null || realm.length() == 0 || name.indexOf('@') >= 0)
            return name;
        return name + "@" + realm;
    }
}
