/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.DataBean, written from the callers in this repo:
 * the swing-package bean interface; it extends the
 * com.ibm.ui.framework one so that both kinds of beans can share a manager.
 */
package com.ibm.ui.framework.swing;

public interface DataBean extends com.ibm.ui.framework.DataBean
{
    Capabilities getCapabilities();
}
