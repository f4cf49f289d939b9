// Stand-in for IBM's com.ibm.as400.opnav.WindowsListManager: icons and toolbar of a plug-in list.
package com.ibm.as400.opnav;

public interface WindowsListManager
{
    String getImageFile(ItemIdentifier item, int size);

    int getIconIndex(ItemIdentifier item, int size);

    WindowsToolBarInfo getWindowsToolBarInfo(ObjectName containerName);
}
