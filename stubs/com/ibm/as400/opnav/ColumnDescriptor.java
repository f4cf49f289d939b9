// Stand-in for IBM's com.ibm.as400.opnav.ColumnDescriptor: one column of a plug-in list.
package com.ibm.as400.opnav;

public class ColumnDescriptor
{
    private final String m_title;
    private final int m_width;
    private final int m_id;

    /**
     * @param title column heading
     * @param width width in characters
     * @param id    column identifier, passed back to ListManager.getColumnData
     */
    public ColumnDescriptor(String title, int width, int id)
    {
        m_title = title;
        m_width = width;
        m_id = id;
    }

    public int getID() { return m_id; }

    // Read side, for a host that draws the list.
    public String getTitle() { return m_title; }
    public int getWidth() { return m_width; }
}
