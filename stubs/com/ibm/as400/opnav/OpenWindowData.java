// Stand-in for IBM's com.ibm.as400.opnav.OpenWindowData: asks the Navigator host to open one of its own
// list windows. This stand-in host has one such window, the server jobs of a system's TCP/IP server
// (list type "ServerJobs", object type "TCPIPServer"): a window listing the jobs the server runs, as
// the IBM i stand-in has them (the directory server *DIRSRV runs job QDIRSRV while it is started,
// com.ibm.as400.opnav.dirsrv.DirectoryServer). Other lists are not offered: displayOpenWindow() is false.
package com.ibm.as400.opnav;

import com.ibm.as400.opnav.dirsrv.DirectoryServer;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class OpenWindowData
{
    private String m_listType;
    private Object m_owner;
    private Object m_filter;
    private String m_listTitle;
    private boolean m_objectSupplied;
    private String m_systemName;
    private String m_objectType;
    private String m_objectName;

    public OpenWindowData(String listType, Object owner, Object filter)
    {
        m_listType = listType;
        m_owner = owner;
        m_filter = filter;
    }

    public void setListTitle(String title) { m_listTitle = title; }
    public void setObjectSupplied(boolean supplied) { m_objectSupplied = supplied; }
    public void setSystemName(String systemName) { m_systemName = systemName; }
    public void setObjectType(String objectType) { m_objectType = objectType; }
    public void setObjectName(String objectName) { m_objectName = objectName; }

    /** @return whether the host opened the window */
    public boolean displayOpenWindow()
    {
        if (!"ServerJobs".equals(m_listType) || !"TCPIPServer".equals(m_objectType) || m_systemName == null)
            return false;
        boolean dirsrvActive = "*DIRSRV".equalsIgnoreCase(m_objectName) && DirectoryServer.status(m_systemName) == 3;
        final Object[][] jobs = dirsrvActive ? new Object[][] { { "QDIRSRV", "Active" } }
                                             : new Object[0][];
        SwingUtilities.invokeLater(new Runnable() { public void run()
        {
            JDialog d = new JDialog(m_owner instanceof Frame ? (Frame)m_owner : null,
                                    m_listTitle != null ? m_listTitle : m_objectName + " - " + m_systemName, false);
            JTable t = new JTable(jobs, new Object[] { "Job", "Status" });
            t.setName("ServerJobs");
            d.getContentPane().add(new JScrollPane(t), BorderLayout.CENTER);
            d.setSize(520, 200);
            d.setLocationByPlatform(true);
            d.setVisible(true);
        } });
        return true;
    }
}
