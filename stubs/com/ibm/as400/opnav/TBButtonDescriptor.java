// Stand-in for IBM's com.ibm.as400.opnav.TBButtonDescriptor: one toolbar button of a plug-in list.
// The no-argument form is a separator.
package com.ibm.as400.opnav;

public class TBButtonDescriptor
{
    private final boolean m_separator;
    private final int m_index;
    private final int m_commandId;
    private final byte m_state;
    private final String m_verb;

    /** A toolbar separator. */
    public TBButtonDescriptor()
    {
        this(true, -1, 0, (byte)0, null);
    }

    /**
     * @param index     index of the button image in the toolbar bitmap
     * @param commandId command identifier
     * @param state     button state flags
     * @param verb      action verb run when the button is pressed
     */
    public TBButtonDescriptor(int index, int commandId, byte state, String verb)
    {
        this(false, index, commandId, state, verb);
    }

    private TBButtonDescriptor(boolean separator, int index, int commandId, byte state, String verb)
    {
        m_separator = separator;
        m_index = index;
        m_commandId = commandId;
        m_state = state;
        m_verb = verb;
    }

    // Read side, for a host that draws the toolbar.
    public boolean isSeparator() { return m_separator; }
    public int getIndex() { return m_index; }
    public int getCommandId() { return m_commandId; }
    public byte getState() { return m_state; }
    public String getVerb() { return m_verb; }
}
