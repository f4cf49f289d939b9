/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.ChoiceDescriptor, written from the callers in this repo:
 * an item of a combo (its getName() identifies it,
 * its title is shown; toString() = title).
 */
package com.ibm.ui.framework.swing;

public class ChoiceDescriptor
{
    private final String m_name;
    private final String m_title;

    public ChoiceDescriptor(String name, String title)
    {
        m_name = name;
        m_title = title;
    }

    public String getName() { return m_name; }
    public String getTitle() { return m_title; }

    public String toString() { return m_title; }
}
