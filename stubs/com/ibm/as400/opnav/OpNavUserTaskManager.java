// Stand-in for IBM's com.ibm.as400.opnav.OpNavUserTaskManager: a UserTaskManager standing for a
// Navigator host window, used as the owner of messages and panels a plug-in shows from that window.
package com.ibm.as400.opnav;

import com.ibm.ui.framework.UserTaskManager;

import java.awt.Frame;
import java.awt.Window;

public class OpNavUserTaskManager extends UserTaskManager
{
    private final Frame m_frame;

    /** @param frame the host window, or null */
    public OpNavUserTaskManager(Frame frame)
    {
        super();
        m_frame = frame;
    }

    /** The host window this task manager stands for, or null. */
    public Frame getFrame()
    {
        return m_frame;
    }

    /** Messages and panels owned by this task manager belong to the host window. */
    protected Window currentWindow()
    {
        return m_frame;
    }
}
