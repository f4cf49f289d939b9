/*
 * Stand-in for IBM's com.ibm.ui.framework.ValueDescriptor, written from the callers in this repo:
 * an entry of an editable value combo (vcombo): name and title
 * (the title is what is shown and stored).
 */
package com.ibm.ui.framework;

public class ValueDescriptor
{
    private final String m_name;
    private final String m_title;

    public ValueDescriptor(String name, String title)
    {
        m_name = name;
        m_title = title;
    }

    public String getName() { return m_name; }
    public String getTitle() { return m_title; }

    public String toString() { return m_title; }
}
