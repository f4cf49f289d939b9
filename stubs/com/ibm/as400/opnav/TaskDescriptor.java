// Stand-in for IBM's com.ibm.as400.opnav.TaskDescriptor: one task-pad task returned by a TasksManager.
package com.ibm.as400.opnav;

public class TaskDescriptor
{
    private final int m_id;
    private String m_name;
    private String m_description;
    private String m_icon;
    private String m_verb;
    private boolean m_enabled = true;

    /** @param id task identifier, passed back to TasksManager.taskSelected */
    public TaskDescriptor(int id)
    {
        m_id = id;
    }

    public void setName(String name) { m_name = name; }
    public void setDescription(String description) { m_description = description; }
    public void setIcon(String icon) { m_icon = icon; }
    public void setVerb(String verb) { m_verb = verb; }
    public void setEnabled(boolean enabled) { m_enabled = enabled; }

    // Read side, for a host that shows the task pad.
    public int getID() { return m_id; }
    public String getName() { return m_name; }
    public String getDescription() { return m_description; }
    public String getIcon() { return m_icon; }
    public String getVerb() { return m_verb; }
    public boolean isEnabled() { return m_enabled; }
}
