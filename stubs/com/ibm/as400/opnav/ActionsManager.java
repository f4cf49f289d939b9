// Stand-in for IBM's com.ibm.as400.opnav.ActionsManager: the host interface a plug-in implements
// to contribute context-menu actions for selected objects.
package com.ibm.as400.opnav;

import java.awt.Frame;

public interface ActionsManager
{
    void initialize(ObjectName[] objectNames, ObjectName containerName);

    ActionDescriptor[] queryActions(int flags);

    void actionSelected(int actionId, Frame owner);
}
