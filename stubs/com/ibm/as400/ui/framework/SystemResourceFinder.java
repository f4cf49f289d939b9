/*
 * Stand-in for IBM's com.ibm.as400.ui.framework.SystemResourceFinder, written from the callers in this repo:
 * same as
 * com.ibm.ui.framework.swing.SystemResourceFinder (never null; blank icon when missing).
 */
package com.ibm.as400.ui.framework;

import javax.swing.ImageIcon;

public class SystemResourceFinder
{
    public static ImageIcon getImageResource(String path)
    {
        return com.ibm.ui.framework.swing.SystemResourceFinder.getImageResource(path);
    }
}
