/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.WizardManager, written from the callers in this
 * repo: a PanelManager whose root definition is a `wizard` (its `page` children, in order, are
 * pages 0, 1, ...), with Back, Next, Finish and Cancel buttons, driven by a WizardStateMachine:
 *   new WizardManager(baseName, wizardName, beans, stateMachine, ownerWindow)  then show it with
 *   setVisible(true) or invoke() (modal, blocks).
 * On show: page 0, then sm.setButtonStates(0). Next: stores the current page (a setter's
 * IllegalUserDataException is shown and keeps the page), i = sm.getNextPage(current), shows
 * page i (remembering the current one for Back), then sm.setButtonStates(i). Back: the previous
 * page, then setButtonStates. Finish: commit (stores the current page, verifyChanges() and save()
 * on every bean, commit listeners, close). Cancel: the cancel listeners (one may veto), close.
 * Button masks for enableButtons/disableButtons: 1 Back, 2 Next, 4 Finish, 8 Cancel.
 */
package com.ibm.ui.framework.swing;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class WizardManager extends PanelManager
{
    private static final String[] IDS = { "BACK", "NEXT", "FINISH", "CANCEL" };
    private final WizardStateMachine m_sm;
    private final List<Integer> m_history = new ArrayList<Integer>();
    private int m_page;

    public WizardManager(String baseName, String wizardName, DataBean[] beans, WizardStateMachine sm, Window owner)
        throws DisplayManagerException
    {
        super(baseName, wizardName, beans, owner);
        m_sm = sm;
    }

    public JButton getBackButton() { return dialogButton("BACK"); }
    public JButton getNextButton() { return dialogButton("NEXT"); }
    public JButton getFinishButton() { return dialogButton("FINISH"); }
    public JButton getCancelButton() { return dialogButton("CANCEL"); }

    public void enableButtons(int mask) { buttons(mask, true); }
    public void disableButtons(int mask) { buttons(mask, false); }

    private void buttons(int mask, boolean enabled)
    {
        for (int i = 0; i < IDS.length; i++) if ((mask & (1 << i)) != 0) setEnabled(IDS[i], enabled);
    }

    protected void beforeShow()
    {
        m_history.clear();
        go(0);
    }

    private void go(int page)
    {
        m_page = page;
        showPage(pageNames()[page]);
        if (m_sm != null) m_sm.setButtonStates(page);
    }

    protected void dialogButtonPressed(String id)
    {
        if (id.equals("NEXT"))
        {
            try
            {
                storeActive(pageNames()[m_page]);
                int next = m_sm == null ? m_page + 1 : m_sm.getNextPage(m_page);
                if (next != m_page) m_history.add(m_page);
                go(next);
            }
            catch (com.ibm.ui.framework.IllegalUserDataException e)
            {
                showError(e);
            }
        }
        else if (id.equals("BACK"))
        {
            if (!m_history.isEmpty()) go(m_history.remove(m_history.size() - 1));
        }
        else super.dialogButtonPressed(id);
    }
}
