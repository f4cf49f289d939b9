/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.WindowManager, written from the callers in this repo:
 * a marker for the managers that own a window
 * (PanelManager, PropertySheetManager, WizardManager), used by setModalRelativeTo.
 */
package com.ibm.ui.framework.swing;

public interface WindowManager
{
}
