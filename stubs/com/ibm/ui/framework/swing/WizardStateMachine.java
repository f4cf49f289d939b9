/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.WizardStateMachine, written from the callers in this repo:
 * the wizard's page logic, driven by
 * WizardManager: getNextPage(current) on Next, setButtonStates(index) after each page change.
 */
package com.ibm.ui.framework.swing;

public interface WizardStateMachine
{
    int getNextPage(int currentIndex);

    void setButtonStates(int index);
}
