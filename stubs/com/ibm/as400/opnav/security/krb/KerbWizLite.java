// Stand-in for IBM's com.ibm.as400.opnav.security.krb.KerbWizLite: the short form of Navigator's
// network authentication service (Kerberos) wizard. The stand-in host does not have it: run() tells
// the user so and changes nothing; whichWizardToRun answers 0 (the full wizard, KrbWizard).
package com.ibm.as400.opnav.security.krb;

import com.ibm.as400.access.AS400;

import java.awt.Frame;

import javax.swing.JOptionPane;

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
        notAvailable(m_owner, m_system);
    }

    static void notAvailable(Frame owner, AS400 system)
    {
        JOptionPane.showMessageDialog(owner,
            "The network authentication service wizard is not available for system "
            + ((system == null) ? "" : system.getSystemName()) + ".",
            null, JOptionPane.INFORMATION_MESSAGE);
    }
}
