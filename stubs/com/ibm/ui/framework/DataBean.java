/*
 * Stand-in for IBM's com.ibm.ui.framework.DataBean, written from the callers in this repo:
 * the bean a panel is bound to. The framework never calls load() (the opener does);
 * on commit it calls the setters, then verifyChanges() and save() of every bean.
 */
package com.ibm.ui.framework;

public interface DataBean
{
    Capabilities getCapabilities();

    void load();

    void save();

    void verifyChanges();
}
