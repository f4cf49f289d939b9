// Stand-in for IBM's com.ibm.as400.opnav.security.krb.KrbWizard: Navigator's wizard that configures a
// system's network authentication service (Kerberos). This plain version asks in one dialog for the
// default realm and the keytab file, and records them with the IBM i stand-in's state (EimStore
// properties krb.realm and krb.keytab of the system, read by GldAs400KrbConfig); the keytab file is
// then one of the system's files (IFSFile).
package com.ibm.as400.opnav.security.krb;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.data.EimStore;
import com.ibm.as400.opnav.ldaputil.GldAs400KrbConfig;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class KrbWizard
{
    /** The keytab file offered when none is configured yet. */
    static final String DEFAULT_KEYTAB = "/QIBM/UserData/OS400/NetworkAuthentication/keytab/krb5.keytab";

    private final AS400 m_system;
    private final Frame m_owner;

    public KrbWizard(AS400 system, Frame owner)
    {
        m_system = system;
        m_owner = owner;
    }

    public void run()
    {
        configure(m_owner, m_system);
    }

    /** Asks for the realm and keytab file and records them; nothing changes on Cancel. */
    static void configure(Frame owner, AS400 system)
    {
        String name = system.getSystemName();
        String realm = EimStore.getProperty(name, GldAs400KrbConfig.REALM);
        String keytab = EimStore.getProperty(name, GldAs400KrbConfig.KEYTAB);
        JTextField realmField = new JTextField(realm == null ? "" : realm, 30);
        JTextField keytabField = new JTextField(keytab == null ? DEFAULT_KEYTAB : keytab, 30);
        JPanel p = new JPanel(new GridLayout(0, 1, 0, 2));
        p.add(new JLabel("Default realm:"));
        p.add(realmField);
        p.add(new JLabel("Keytab file:"));
        p.add(keytabField);
        while (JOptionPane.showConfirmDialog(owner, p, "Network Authentication Service - " + name,
                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
        {
            realm = realmField.getText().trim();
            keytab = keytabField.getText().trim();
            if (realm.length() > 0 && keytab.startsWith("/"))
            {
                EimStore.setProperty(name, GldAs400KrbConfig.REALM, realm);
                EimStore.setProperty(name, GldAs400KrbConfig.KEYTAB, keytab);
                String files = EimStore.getProperty(name, IFSFile.FILES);
                if (files == null || !Arrays.asList(files.split("\n")).contains(keytab))
                    EimStore.setProperty(name, IFSFile.FILES, (files == null || files.length() == 0 ? "" : files + "\n") + keytab);
                return;
            }
            JOptionPane.showMessageDialog(owner, "A realm and the full path of the keytab file are required.",
                                          "Network Authentication Service - " + name, JOptionPane.ERROR_MESSAGE);
        }
    }
}
