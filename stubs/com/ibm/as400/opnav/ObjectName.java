// Stand-in for IBM's com.ibm.as400.opnav.ObjectName: how the Navigator host names a folder or list item
// when it calls a plug-in (object type, system, display name, parent folder, the plug-in's own list
// object and index, and the host window). A host creates one per folder/item it shows.
package com.ibm.as400.opnav;

import com.ibm.as400.access.AS400;

import java.awt.Frame;

public class ObjectName
{
    private final AS400 m_system;
    private final String m_objectType;
    private final String m_displayName;
    private final ObjectName m_parentFolder;
    private final Object m_listObject;
    private final int m_objectIndex;
    private final Frame m_frame;

    /**
     * @param system       the system the object lives on
     * @param objectType   the plug-in's object type (e.g. "EimAdmin", "EimIdentifiers")
     * @param displayName  the name shown for the object
     * @param parentFolder the folder containing the object, or null for a top folder
     * @param listObject   the plug-in object behind this folder/item (what getListObject returns), or null
     * @param objectIndex  the index of the item in its parent's list, or -1 if it is not a list item
     * @param frame        the host window showing the object, or null
     */
    public ObjectName(AS400 system, String objectType, String displayName, ObjectName parentFolder,
                      Object listObject, int objectIndex, Frame frame)
    {
        m_system = system;
        m_objectType = objectType;
        m_displayName = displayName;
        m_parentFolder = parentFolder;
        m_listObject = listObject;
        m_objectIndex = objectIndex;
        m_frame = frame;
    }

    /**
     * A child of parentFolder, on the same system and in the same window.
     */
    public ObjectName(ObjectName parentFolder, String objectType, String displayName,
                      Object listObject, int objectIndex)
    {
        this(parentFolder.m_system, objectType, displayName, parentFolder, listObject, objectIndex,
             parentFolder.m_frame);
    }

    public String getObjectType() throws ObjectNameException
    {
        if (m_objectType == null)
            throw new ObjectNameException("No object type in object name " + this);
        return m_objectType;
    }

    public String getDisplayName()
    {
        return m_displayName;
    }

    public String getSystemName()
    {
        return (m_system == null) ? null : m_system.getSystemName();
    }

    /** The system (an AS400), or null. */
    public Object getSystemObject()
    {
        return m_system;
    }

    public ObjectName getParentFolder()
    {
        return m_parentFolder;
    }

    public Object getListObject()
    {
        return m_listObject;
    }

    public int getObjectIndex() throws ObjectNameException
    {
        if (m_objectIndex < 0)
            throw new ObjectNameException("Object name " + this + " is not a list item");
        return m_objectIndex;
    }

    public Frame getFrame()
    {
        return m_frame;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        if (m_parentFolder != null)
            sb.append(m_parentFolder.toString()).append('/');
        else if (getSystemName() != null)
            sb.append(getSystemName()).append(':');
        sb.append(m_displayName).append(" [").append(m_objectType);
        if (m_objectIndex >= 0)
            sb.append(' ').append(m_objectIndex);
        return sb.append(']').toString();
    }
}
