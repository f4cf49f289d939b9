// Stand-in for IBM's com.ibm.as400.opnav.WindowsToolBarInfo: the toolbar of a plug-in list.
// The host example draws no toolbar, so nothing is kept.
package com.ibm.as400.opnav;

public class WindowsToolBarInfo
{
    public WindowsToolBarInfo(int bitmapId, TBButtonDescriptor[] buttons)
    {
    }
}
