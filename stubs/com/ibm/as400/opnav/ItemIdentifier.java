// Stand-in for IBM's com.ibm.as400.opnav.ItemIdentifier: an item of a plug-in list
// (name, object type and its index in the list). Plug-ins subclass it.
package com.ibm.as400.opnav;

public class ItemIdentifier
{
    private String m_name;
    private String m_type;
    private int m_index;

    /** @param index the item's index in its list */
    public ItemIdentifier(int index)
    {
        m_index = index;
    }

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }

    public String getType() { return m_type; }
    public void setType(String type) { m_type = type; }

    public int getIndex() { return m_index; }
    public void setIndex(int index) { m_index = index; }
}
