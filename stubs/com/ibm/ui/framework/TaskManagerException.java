/*
 * Stand-in for IBM's com.ibm.ui.framework.TaskManagerException, written from the callers in this repo:
 * thrown when a panel cannot be built or shown (unchecked,
 * as some callers neither catch nor declare it).
 */
package com.ibm.ui.framework;

public class TaskManagerException extends RuntimeException
{
    public TaskManagerException() { super(); }

    public TaskManagerException(String message) { super(message); }
}
