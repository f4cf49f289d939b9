// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldOpNavHelpers: runs work with the window of the
// Navigator list an object is shown in.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.opnav.ObjectName;

import java.awt.Frame;

import javax.swing.JFrame;

public class GldOpNavHelpers
{
    /**
     * Runs the runnable with the host window of objectName (null if there is none or it is not a JFrame).
     * @return true: the runnable was run
     */
    public static boolean runWithListFrame(GldListFrameRunnable runnable, ObjectName objectName)
    {
        Frame f = (objectName == null) ? null : objectName.getFrame();
        runnable.runWithListFrame((f instanceof JFrame) ? (JFrame)f : null);
        return true;
    }
}
