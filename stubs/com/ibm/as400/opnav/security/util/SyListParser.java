// Stand-in for IBM's com.ibm.as400.opnav.security.util.SyListParser: compares the old and the new
// contents of a list (by equals) and tells which elements were added and which removed.
package com.ibm.as400.opnav.security.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SyListParser
{
    private final Object[] m_added;
    private final Object[] m_removed;

    /**
     * @param oldList the list as it was (null: empty)
     * @param newList the list as it is now (null: empty)
     */
    public SyListParser(Vector oldList, Vector newList)
    {
        Vector oldL = (oldList == null) ? new Vector() : oldList;
        Vector newL = (newList == null) ? new Vector() : newList;
        m_added = missingFrom(newL, oldL);
        m_removed = missingFrom(oldL, newL);
    }

    /** The elements of the new list that are not in the old one, in new-list order. */
    public Object[] getAddedElements()
    {
        return m_added.clone();
    }

    /** The elements of the old list that are not in the new one, in old-list order. */
    public Object[] getRemovedElements()
    {
        return m_removed.clone();
    }

    private static Object[] missingFrom(Vector from, Vector other)
    {
        List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < from.size(); i++)
            if (!other.contains(from.elementAt(i)))
                l.add(from.elementAt(i));
        return l.toArray();
    }
}
