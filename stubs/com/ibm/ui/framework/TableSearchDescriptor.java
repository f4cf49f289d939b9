/*
 * Stand-in for IBM's com.ibm.ui.framework.TableSearchDescriptor, written from the callers in this repo:
 * only used as a type (beans return empty arrays of it); the framework ignores it.
 */
package com.ibm.ui.framework;

public class TableSearchDescriptor
{
}
