/*
 * Stand-in for IBM's com.ibm.ui.framework.TaskNotifyCompleteEvent, written from the callers in this repo:
 * the user finished editing an element (focus left / Enter after a change, a box toggled, a tab left).
 */
package com.ibm.ui.framework;

import java.util.EventObject;

public class TaskNotifyCompleteEvent extends EventObject
{
    private final String m_element;
    private final String m_command;

    public TaskNotifyCompleteEvent(Object source, String elementName, String actionCommand)
    {
        super(source);
        m_element = elementName;
        m_command = actionCommand;
    }

    /** The element's path (container segments + name, root omitted). */
    public String getElementName() { return m_element; }

    public String getActionCommand() { return m_command; }
}
