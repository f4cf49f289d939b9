// Stand-in for IBM's com.ibm.as400.opnav.WindowsToolBarInfo: the toolbar of a plug-in list.
package com.ibm.as400.opnav;

public class WindowsToolBarInfo
{
    private final int m_bitmapId;
    private final TBButtonDescriptor[] m_buttons;

    public WindowsToolBarInfo(int bitmapId, TBButtonDescriptor[] buttons)
    {
        m_bitmapId = bitmapId;
        m_buttons = buttons;
    }

    // Read side, for a host that draws the toolbar.
    public int getBitmapId() { return m_bitmapId; }
    public TBButtonDescriptor[] getButtons() { return m_buttons; }
}
