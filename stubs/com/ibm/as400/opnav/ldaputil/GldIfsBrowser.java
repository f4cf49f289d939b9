// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldIfsBrowser: lets the user pick a file in a
// system's integrated file system. The files of a stand-in system are those IFSFile knows (the
// EimStore property ifs.files of the system); they are offered in a modal Swing chooser, or a text
// field when the system has none.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.data.EimStore;
import com.ibm.as400.opnav.OpNavUserTaskManager;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;

import javax.swing.JOptionPane;

public class GldIfsBrowser
{
    private final AS400 m_system;
    private final UserTaskManager m_owner;
    private String m_title;

    public GldIfsBrowser(AS400 system, UserTaskManager owner)
    {
        m_system = system;
        m_owner = owner;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }

    /** @return the absolute path of the file picked, or null if the user cancelled */
    public String browse()
    {
        Component parent = null;
        if (m_owner instanceof PanelManager)
            parent = ((PanelManager)m_owner).getWindow();
        else if (m_owner instanceof OpNavUserTaskManager)
            parent = ((OpNavUserTaskManager)m_owner).getFrame();
        String files = EimStore.getProperty(m_system.getSystemName(), IFSFile.FILES);
        String label = "File on " + m_system.getSystemName() + ":";
        Object picked;
        if (files == null || files.trim().length() == 0)
            picked = JOptionPane.showInputDialog(parent, label, m_title, JOptionPane.QUESTION_MESSAGE);
        else
        {
            String[] all = files.trim().split("\n");
            picked = JOptionPane.showInputDialog(parent, label, m_title, JOptionPane.QUESTION_MESSAGE, null, all, all[0]);
        }
        return (picked == null || picked.toString().trim().length() == 0) ? null : picked.toString().trim();
    }
}
