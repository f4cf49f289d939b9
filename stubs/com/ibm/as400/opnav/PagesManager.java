// Stand-in for IBM's com.ibm.as400.opnav.PagesManager: the host interface a plug-in implements
// to contribute property pages for selected objects.
package com.ibm.as400.opnav;

import java.awt.event.ActionListener;

public interface PagesManager
{
    void initialize(ObjectName[] objectNames);

    Object[] getPages();

    ActionListener[] getCommitListeners();

    ActionListener[] getCancelListeners();
}
