/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.DataFormatter (IBM UI framework), written from
 * this project's callers only: the swing flavour of the framework's formatter.
 */
package com.ibm.ui.framework.swing;

public abstract class DataFormatter extends com.ibm.ui.framework.DataFormatter
{
}
