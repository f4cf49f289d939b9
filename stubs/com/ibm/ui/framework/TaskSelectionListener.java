/*
 * Stand-in for IBM's com.ibm.ui.framework.TaskSelectionListener, written from the callers in this repo:
 * listener registered on a UserTaskManager.
 */
package com.ibm.ui.framework;

import java.util.EventListener;

public interface TaskSelectionListener extends EventListener
{
    void selectionChanged(TaskSelectionEvent e);
}
