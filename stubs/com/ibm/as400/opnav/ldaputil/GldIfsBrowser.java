// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldIfsBrowser: lets the user pick a file in a
// system's integrated file system. The stand-in system is this machine, so its files are offered
// in a modal Swing file chooser.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.OpNavUserTaskManager;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;

import javax.swing.JFileChooser;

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
        JFileChooser chooser = new JFileChooser();
        if (m_title != null)
            chooser.setDialogTitle(m_title);
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFile().getAbsolutePath();
    }
}
