// Stand-in for IBM's com.ibm.as400.opnav.ActionDescriptor (iSeries Navigator host API):
// one entry of a context menu returned by an ActionsManager. The no-argument form is a separator.
package com.ibm.as400.opnav;

public class ActionDescriptor
{
    private int m_id = -1;
    private boolean m_separator;
    private String m_text;
    private String m_verb;
    private boolean m_enabled = true;
    private ActionDescriptor[] m_subactions;

    /** A menu separator. */
    public ActionDescriptor()
    {
        m_separator = true;
    }

    /** A menu item with the given action identifier (passed back to ActionsManager.actionSelected). */
    public ActionDescriptor(int id)
    {
        m_id = id;
    }

    public void setText(String text) { m_text = text; }
    public void setVerb(String verb) { m_verb = verb; }
    public void setHelpText(String helpText) { }    // the host example shows no help text
    public void setEnabled(boolean enabled) { m_enabled = enabled; }
    public void setDefault(boolean isDefault) { }   // nor a default action
    public void setSubactions(ActionDescriptor[] subactions) { m_subactions = subactions; }

    // Read side, for a host that builds its menus from the descriptors.
    public int getID() { return m_id; }
    public boolean isSeparator() { return m_separator; }
    public String getText() { return m_text; }
    public String getVerb() { return m_verb; }
    public boolean isEnabled() { return m_enabled; }
    public ActionDescriptor[] getSubactions() { return m_subactions; }
}
