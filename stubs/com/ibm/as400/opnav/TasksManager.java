// Stand-in for IBM's com.ibm.as400.opnav.TasksManager: the host interface a plug-in implements
// to contribute task-pad tasks for a container.
package com.ibm.as400.opnav;

import java.awt.Frame;

public interface TasksManager
{
    void initialize(ObjectName containerName);

    TaskDescriptor[] queryTasks(int flags, String context);

    void taskSelected(int taskId, Frame owner);
}
