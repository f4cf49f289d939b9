/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.DeckPaneManager, written from the callers in this
 * repo: the delegate manager of a deck (a card panel of pages) inside a PanelManager's panel.
 * showPane(page) shows one page; on commit only the shown page is stored.
 */
package com.ibm.ui.framework.swing;

import com.ibm.ui.framework.UserTaskManager;

public class DeckPaneManager extends PanelManager
{
    protected DeckPaneManager(UserTaskManager share, Object scope)
    {
        super(share, scope);
    }

    public void showPane(String pageName)
    {
        showPage(pageName);
    }
}
