// Stand-in for IBM's com.ibm.as400.opnav.security.krb.KerbWizLite: the short form of Navigator's
// network authentication service (Kerberos) wizard. whichWizardToRun answers 0 (the full wizard,
// KrbWizard, is the one to run); run() configures the system as KrbWizard does.
package com.ibm.as400.opnav.security.krb;

import com.ibm.as400.access.AS400;

import java.awt.Frame;

public class KerbWizLite
{
    private final AS400 m_system;
    private final Frame m_owner;

    /** For asking which wizard to run; the second argument is not used (callers pass null). */
    public KerbWizLite(AS400 system, Object unused)
    {
        this(system, 0, null);
    }

    public KerbWizLite(AS400 system, int mode, Frame owner)
    {
        m_system = system;
        m_owner = owner;
    }

    /** @return 1 to run this short wizard, any other value to run the full KrbWizard */
    public int whichWizardToRun(AS400 system)
    {
        return 0;
    }

    public void run()
    {
        KrbWizard.configure(m_owner, m_system);
    }
}
