/*
 * Stand-in for IBM's com.ibm.ui.framework.ItemDescriptor, written from the callers in this repo:
 * a list item or table cell: name, title (shown, also by toString())
 * and an optional image resource path shown as its icon.
 */
package com.ibm.ui.framework;

public class ItemDescriptor
{
    private final String m_name;
    private final String m_title;
    private String m_image;

    public ItemDescriptor(String name, String title) { this(name, title, null); }

    public ItemDescriptor(String name, String title, String imageFile)
    {
        m_name = name;
        m_title = title;
        m_image = imageFile;
    }

    public String getName() { return m_name; }
    public String getTitle() { return m_title; }
    public String getImageFile() { return m_image; }
    public void setImageFile(String imageFile) { m_image = imageFile; }

    public String toString() { return m_title; }
}
