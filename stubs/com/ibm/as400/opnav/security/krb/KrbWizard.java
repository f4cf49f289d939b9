// Stand-in for IBM's com.ibm.as400.opnav.security.krb.KrbWizard: Navigator's wizard that configures a
// system's network authentication service (Kerberos). The stand-in host does not have it: run() tells
// the user so and changes nothing.
package com.ibm.as400.opnav.security.krb;

import com.ibm.as400.access.AS400;

import java.awt.Frame;

public class KrbWizard
{
    private final AS400 m_system;
    private final Frame m_owner;

    public KrbWizard(AS400 system, Frame owner)
    {
        m_system = system;
        m_owner = owner;
    }

    public void run()
    {
        KerbWizLite.notAvailable(m_owner, m_system);
    }
}
