/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.HandlerTask, written from the callers in this repo:
 * what the framework does with not-capable elements:
 * type 2 = disable the named components (qualified element names), type 1 = hide them.
 */
package com.ibm.ui.framework.swing;

public class HandlerTask
{
    private final int m_type;
    private String[] m_components = new String[0];

    public HandlerTask(int type) { m_type = type; }

    public void setComponents(String[] names) { m_components = names == null ? new String[0] : names; }

    public int getType() { return m_type; }
    public String[] getComponents() { return m_components; }
}
