/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.PanelManager, written from the callers in this
 * repo: a UserTaskManager (the engine, see com.ibm.ui.framework.UserTaskManager for the life
 * cycle, hostable-page API and test hook) giving Swing access to its panel: the real widgets
 * (getComponent), Swing listeners on them, the window, and delegate managers for the tabs,
 * pages and decks inside it (same window, beans and listeners, names looked up inside the
 * delegate's part). setVisible(true) shows a modal dialog and blocks until it is closed.
 */
package com.ibm.ui.framework.swing;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.ibm.ui.framework.UserTaskManager;

public class PanelManager extends UserTaskManager implements WindowManager
{
    public PanelManager(String baseName, String panelName, DataBean[] beans) throws DisplayManagerException
    {
        this(baseName, panelName, beans, null);
    }

    public PanelManager(String baseName, String panelName, DataBean[] beans, Window owner)
        throws DisplayManagerException
    {
        super();
        try
        {
            init(baseName, panelName, beans, owner);
        }
        catch (com.ibm.ui.framework.TaskManagerException e)
        {
            throw new DisplayManagerException(e.getMessage());
        }
    }

    protected PanelManager(UserTaskManager share, Object scope)
    {
        super(share, scope);
    }

    protected UserTaskManager newDelegate(Object node, boolean deck)
    {
        return deck ? new DeckPaneManager(this, node) : new PanelManager(this, node);
    }

    public void setVisible(boolean visible)
    {
        if (visible) show();
        else close();
    }

    public void dispose()
    {
        close();
    }

    public Window getWindow()
    {
        return window(true);
    }

    public void setWaitCursor(boolean wait)
    {
        setWaitCursor0(wait);
    }

    public void setModalRelativeTo(WindowManager wm)
    {
        if (wm instanceof PanelManager) setOwner(((PanelManager) wm).window(true));
    }

    /** The element's Swing widget (JTextField, JCheckBox, JComboBox, JTable, JList, JButton...). */
    public Component getComponent(String name)
    {
        return componentOf(name);
    }

    public String getComponentText(String name)
    {
        return componentText(name);
    }

    public void refreshComponent(String name)
    {
        refreshElement(name);
    }

    /** Stores the shown elements of this panel; stops at (and throws) the first setter exception. */
    public void applyChanges()
    {
        storeActive(null);
    }

    /** Widget -> bean for one element; the caller shows a setter's IllegalUserDataException. */
    public void applyChanges(String name)
    {
        storeNamed(name, false);
    }

    /** Adds a Swing listener to a button (or box, combo, text field). */
    public void addActionListener(String name, ActionListener l)
    {
        Component c = componentOf(name);
        if (c instanceof AbstractButton) ((AbstractButton) c).addActionListener(l);
        else if (c instanceof JComboBox) ((JComboBox<?>) c).addActionListener(l);
        else if (c instanceof JTextField) ((JTextField) c).addActionListener(l);
    }

    /** l runs each time this panel (page, tab, hosted page) becomes visible. */
    public void addActivationHandler(ActionListener l)
    {
        addActivation(l);
    }

    /** l runs on Cancel; an IllegalUserDataException from it keeps the window open. */
    public void addCancelListener(ActionListener l)
    {
        addCancelAction(l);
    }

    public DataBean[] getDataBeans()
    {
        List<DataBean> l = new ArrayList<DataBean>();
        for (Object b : beans()) if (b instanceof DataBean) l.add((DataBean) b);
        return l.toArray(new DataBean[l.size()]);
    }

    /** A PanelManager for a tab or page, a DeckPaneManager for a deck (null if unknown). */
    public Object getDelegateManager(String name)
    {
        return delegateFor(name);
    }
}
