/*
 * Stand-in for IBM's com.ibm.ui.framework.TaskActionEvent, written from the callers in this repo:
 * a button press (action command = element path; also "ACTIVATED" when a tab is shown, "COMMIT"/"CANCEL" for commit/cancel listeners).
 */
package com.ibm.ui.framework;

import java.util.EventObject;

public class TaskActionEvent extends EventObject
{
    private final String m_element;
    private final String m_command;

    public TaskActionEvent(Object source, String elementName, String actionCommand)
    {
        super(source);
        m_element = elementName;
        m_command = actionCommand;
    }

    /** The element's path (container segments + name, root omitted). */
    public String getElementName() { return m_element; }

    public String getActionCommand() { return m_command; }
}
