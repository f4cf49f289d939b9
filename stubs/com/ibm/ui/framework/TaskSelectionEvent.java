/*
 * Stand-in for IBM's com.ibm.ui.framework.TaskSelectionEvent, written from the callers in this repo:
 * the selection of a table, list or combo changed.
 */
package com.ibm.ui.framework;

import java.util.EventObject;

public class TaskSelectionEvent extends EventObject
{
    private final String m_element;
    private final String m_command;

    public TaskSelectionEvent(Object source, String elementName, String actionCommand)
    {
        super(source);
        m_element = elementName;
        m_command = actionCommand;
    }

    /** The element's path (container segments + name, root omitted). */
    public String getElementName() { return m_element; }

    public String getActionCommand() { return m_command; }
}
