/*
 * Stand-in for IBM's com.ibm.ui.framework.TaskActionListener, written from the callers in this repo:
 * listener registered on a UserTaskManager.
 */
package com.ibm.ui.framework;

import java.util.EventListener;

public interface TaskActionListener extends EventListener
{
    void actionPerformed(TaskActionEvent e);
}
