/*
 * Stand-in for IBM's com.ibm.ui.framework.TaskMessage, written from the callers in this repo:
 * a modal message box owned by a UserTaskManager's window (owner may be null). options is a
 * String[] or a Vector of strings (null = OK only); invoke() blocks and returns the index of the
 * chosen option (0 for OK), -1 when the box was closed. Shown through
 * com.ibm.ui.framework.swing.MessageBoxDialog (see its test hook).
 */
package com.ibm.ui.framework;

import java.util.Vector;

import com.ibm.ui.framework.swing.MessageBoxDialog;

public class TaskMessage
{
    private final UserTaskManager m_owner;
    private final String m_msg;
    private final String m_title;
    private final int m_type;
    private final Object[] m_options;
    private final Object m_default;

    public TaskMessage(UserTaskManager owner, String msg, String title, int type, Object options, String dflt)
    {
        m_owner = owner;
        m_msg = msg;
        m_title = title;
        m_type = type;
        m_options = options instanceof Vector ? ((Vector) options).toArray()
                  : options instanceof Object[] ? (Object[]) options : null;
        Object d = null;
        for (int i = 0; m_options != null && i < m_options.length; i++)
            if (d == null && m_options[i] != null && m_options[i].equals(dflt)) d = m_options[i];
        m_default = d;
    }

    public int invoke()
    {
        Object r = MessageBoxDialog.show(m_owner == null ? null : m_owner.currentWindow(),
                                         m_msg, m_title, m_type, m_options, m_default);
        if (m_options == null) return r == null ? -1 : 0;
        for (int i = 0; i < m_options.length; i++) if (m_options[i] == r) return i;
        return -1;
    }

    /** The box is closed when invoke() returns; nothing left to release. */
    public void dispose()
    {
    }
}
