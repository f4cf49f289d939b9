/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.Capabilities, written from the callers in this repo:
 * records the elements a read-only bean cannot change
 * (setNotCapable); the framework disables them (HandlerTask 2) or hides them (HandlerTask 1) when
 * the panel is built or shown, and keeps them so.
 */
package com.ibm.ui.framework.swing;

public class Capabilities extends com.ibm.ui.framework.Capabilities
{
    public void setNotCapable(String attribute, HandlerTask[] tasks)
    {
        m_notCapable.put(attribute, tasks);
    }
}
