// Stand-in for IBM's com.ibm.as400.opnav.OpenWindowData: asks the Navigator host to open one of its own
// list windows (e.g. the server jobs of a system). The request is kept in plain fields; this stand-in
// host has no such windows, so displayOpenWindow() answers false (not opened).
package com.ibm.as400.opnav;

public class OpenWindowData
{
    private String m_listType;
    private Object m_owner;
    private Object m_filter;
    private String m_listTitle;
    private boolean m_objectSupplied;
    private String m_systemName;
    private String m_objectType;
    private String m_objectName;

    public OpenWindowData(String listType, Object owner, Object filter)
    {
        m_listType = listType;
        m_owner = owner;
        m_filter = filter;
    }

    public void setListTitle(String title) { m_listTitle = title; }
    public void setObjectSupplied(boolean supplied) { m_objectSupplied = supplied; }
    public void setSystemName(String systemName) { m_systemName = systemName; }
    public void setObjectType(String objectType) { m_objectType = objectType; }
    public void setObjectName(String objectName) { m_objectName = objectName; }

    /** @return whether the host opened the window */
    public boolean displayOpenWindow()
    {
        return false;
    }
}
