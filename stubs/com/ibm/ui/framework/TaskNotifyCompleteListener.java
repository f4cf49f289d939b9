/*
 * Stand-in for IBM's com.ibm.ui.framework.TaskNotifyCompleteListener, written from the callers in this repo:
 * listener registered on a UserTaskManager.
 */
package com.ibm.ui.framework;

import java.util.EventListener;

public interface TaskNotifyCompleteListener extends EventListener
{
    void taskCompleted(TaskNotifyCompleteEvent e);
}
