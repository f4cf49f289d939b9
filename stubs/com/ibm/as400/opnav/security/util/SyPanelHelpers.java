// Stand-in for IBM's com.ibm.as400.opnav.security.util.SyPanelHelpers: small helpers of the Navigator
// security plug-ins.
package com.ibm.as400.opnav.security.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.OpNavUserTaskManager;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Frame;

public class SyPanelHelpers
{
    /** A task manager standing for the Navigator window: the active frame, if any. */
    public static UserTaskManager getOpnavUserTaskManager()
    {
        Frame active = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length && active == null; i++)
            if (frames[i].isShowing() && frames[i].isActive())
                active = frames[i];
        return new OpNavUserTaskManager(active);
    }

    /** A task manager standing for the given Navigator window. */
    public static UserTaskManager getOpnavUserTaskManager(Frame frame)
    {
        return new OpNavUserTaskManager(frame);
    }

    /** The panel manager to use as the owner of windows opened from pm's panel. */
    public static PanelManager getPanelWithWindow(PanelManager pm)
    {
        return pm;
    }

    /** A system name as Navigator shows it: first letter upper case, the rest lower case ("Mysys"). */
    public static String toTitle(String systemName)
    {
        if (systemName == null || systemName.length() == 0)
            return systemName;
        return systemName.substring(0, 1).toUpperCase() + systemName.substring(1).toLowerCase();
    }

    public static String toTitle(AS400 system)
    {
        return toTitle(system.getSystemName());
    }
}
