/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.EventHandler, written from the callers in this repo:
 * base class of the project's Swing listeners
 * (button, activation and cancel handlers); it only remembers its PanelManager.
 */
package com.ibm.ui.framework.swing;

import java.awt.event.ActionListener;

public abstract class EventHandler implements ActionListener
{
    protected final PanelManager m_contextObject;

    public EventHandler(PanelManager contextObject) { m_contextObject = contextObject; }
}
