/*
 * Runs a small Swing window that hosts the plug-in through the registration it reads from the
 * classpath. Host turns an object's type and a role into a registered class name, then creates
 * list, actions, pages and tasks managers for that object. It keeps each folder's open list
 * manager in a map, so the table can reuse the manager the tree opened. Expanding a tree node
 * opens its folder and adds sub-folders, while selecting a folder fills the table, the row list
 * and the task buttons. Right-clicks build menus from the actions and pages managers, and
 * UIServices callbacks drive refresh, status text and the cursor.
 */
package com.ibm.eim.examples;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ColumnDescriptor;
import com.ibm.as400.opnav.ItemIdentifier;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.PagesManager;
import com.ibm.as400.opnav.TaskDescriptor;
import com.ibm.as400.opnav.TasksManager;
import com.ibm.as400.opnav.UIServices;
import com.ibm.ui.framework.UserTaskManager;

/**
 * A short host that does iSeries Navigator's part for the EIM plug-in, and no more: it reads the
 * plug-in's registration (EimAdmin.reg), shows under each system named a tree from "Enterprise
 * Identity Mapping" down through the folders the plug-in lists, a table of the selected folder's
 * items, a context menu of the registered actions with Properties from the registered pages, the
 * registered tasks of the selected object, and refreshes, shows status text and the wait cursor when
 * the plug-in asks.
 *
 * Start: java -cp target/classes com.ibm.eim.examples.NavigatorExample USER SYSTEM [SYSTEM ...]
 */
public class NavigatorExample
{
    /** Flags of ActionsManager.queryActions: the plug-in's own items, New/Delete, and view items. */
    public static final int ACTION_FLAGS = 0x10000 | 0x40000 | 0x80000;

    /** Navigator's part without the window: the registration, the folders, actions, pages, tasks. */
    public static class Host
    {
        /**
         * Registration table: keys are an object type, a dot and a role ("list", "actions",
         * "pages", "tasks"), and each value is the class name that create instantiates.
         */
        private final Properties m_reg = new Properties();
        private final String m_user;
        private final Frame m_frame;
        /**
         * Open list managers keyed by folder. open replaces the entry and close removes it, so
         * each folder has at most one live manager here.
         */
        private final Map<ObjectName, ListManager> m_open = new HashMap<ObjectName, ListManager>();

        public Host(String user, Frame frame) throws Exception
        {
            m_user = user;
            m_frame = frame;
            // Read once in the constructor; every later create call looks up this in-memory table.
            InputStream in = getClass().getResourceAsStream("/com/ibm/as400/opnav/security/eimadmin/EimAdmin.reg");
            m_reg.load(in);
            in.close();
        }

        /** The "Enterprise Identity Mapping" folder of a system. */
        public ObjectName root(String systemName)
        {
            // Builds a new AS400 for the system and user on every call. The -1 sits in the
            // argument where open passes an item's row index.
            return new ObjectName(new AS400(systemName, m_user, null), "EimAdmin", "Enterprise Identity Mapping",
                                  null, null, -1, m_frame);
        }

        /** A new instance of the class registered for the object's type in the role, or null. */
        public Object create(ObjectName on, String role) throws Exception
        {
            // Example: an object of type "T" asked for role "list" looks up "T.list". A missing
            // key gives null, which every caller treats as "no such manager"; otherwise the class
            // is created through its no-argument constructor.
            String cls = m_reg.getProperty(type(on) + "." + role);
            return cls == null ? null : Class.forName(cls).newInstance();
        }

        /** Opens a folder through its registered list manager; returns its items as object names. */
        public List<ObjectName> open(ObjectName folder) throws Exception
        {
            // Closing first means reopening a folder, from expansion or refresh, never leaves an
            // earlier manager open after its map entry is replaced.
            close(folder);
            ListManager lm = (ListManager)create(folder, "list");
            List<ObjectName> items = new ArrayList<ObjectName>();
            // A folder with no registered list manager yields no items and gets no map entry, so
            // listManager returns null for it.
            if (lm == null)
                return items;
            // The manager is initialized with the folder and opened before any item is read.
            lm.initialize(folder);
            lm.open();
            m_open.put(folder, lm);
            for (int i = 0; i < lm.getItemCount(); i++)
            {
                ItemIdentifier item = lm.itemAt(i);
                // The list object is fetched with a name that has none yet, then a second name is
                // built that carries it and the row index i.
                Object listObject = lm.getListObject(new ObjectName(folder, item.getType(), item.getName(), null, i));
                items.add(new ObjectName(folder, item.getType(), item.getName(), listObject, i));
            }
            return items;
        }

        /** The list manager that lists an open folder. */
        public ListManager listManager(ObjectName folder)
        {
            // Null if the folder was never opened, has been closed, or has no list manager.
            return m_open.get(folder);
        }

        public void close(ObjectName folder)
        {
            ListManager lm = m_open.remove(folder);
            if (lm != null)
                lm.close();
        }

        /** The context-menu actions of the selected objects (all of one type). */
        public ActionsManager actions(ObjectName[] selected, ObjectName container) throws Exception
        {
            // The class is chosen from the first selected object's type alone, so the array must
            // hold at least one object.
            ActionsManager am = (ActionsManager)create(selected[0], "actions");
            if (am != null)
                am.initialize(selected, container);
            return am;
        }

        /** The registered property pages manager of an object, initialized; null if it has none. */
        public PagesManager pages(ObjectName on) throws Exception
        {
            PagesManager pm = (PagesManager)create(on, "pages");
            if (pm != null)
                pm.initialize(new ObjectName[] { on });
            return pm;
        }

        /** The registered tasks of an object. */
        public TasksManager tasks(ObjectName on) throws Exception
        {
            TasksManager tm = (TasksManager)create(on, "tasks");
            if (tm != null)
                tm.initialize(on);
            return tm;
        }

        static String type(ObjectName on)
        {
            // Falls back to an empty type when getObjectType throws, so create looks up a key like
            // ".list" instead of failing.
            try { return on.getObjectType(); } catch (Exception e) { return ""; }
        }
    }

    private final JFrame m_frame = new JFrame("iSeries Navigator - Enterprise Identity Mapping");
    private final DefaultMutableTreeNode m_top = new DefaultMutableTreeNode("My Connections");
    private final DefaultTreeModel m_model = new DefaultTreeModel(m_top, true);    // folders show as folders, even when empty
    private final JTree m_tree = new JTree(m_model);
    private final DefaultTableModel m_items = new DefaultTableModel();
    private final JTable m_table = new JTable(m_items);
    /**
     * Three columns of task buttons, with as many rows as needed.
     */
    private final JPanel m_tasks = new JPanel(new GridLayout(0, 3));
    private final JLabel m_status = new JLabel(" ");
    /**
     * One object name per table row, at the same index. The popup maps a clicked row through this
     * list.
     */
    private final List<ObjectName> m_rows = new ArrayList<ObjectName>();
    private final Host m_host;

    public NavigatorExample(String user, String[] systems) throws Exception
    {
        m_host = new Host(user, m_frame);
        for (String system : systems)
        {
            DefaultMutableTreeNode sys = new DefaultMutableTreeNode(system);
            // Each system node gets one child: the plug-in's root folder, which carries a
            // placeholder until it is expanded.
            sys.add(folder(m_host.root(system)));
            m_top.add(sys);
        }
        m_tree.setRootVisible(false);
        m_tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            // Runs before the expansion is shown, so the placeholder is replaced by the real
            // sub-folders first.
            public void treeWillExpand(TreeExpansionEvent e) { load((DefaultMutableTreeNode)e.getPath().getLastPathComponent()); }
            public void treeWillCollapse(TreeExpansionEvent e) { }
        });
        // Any selection change rebuilds the table and task buttons for the new selection.
        m_tree.addTreeSelectionListener(e -> selected());
        m_tree.addMouseListener(new Menu(true));
        m_table.addMouseListener(new Menu(false));
        UIServices.setRefreshListener(new UIServices.RefreshListener() {
            // Refresh and status text are handed to the event thread, while the wait cursor is set
            // on the frame directly.
            public void refreshRequested(Frame frame, Object item, boolean all) { SwingUtilities.invokeLater(() -> refresh()); }
            public void statusChanged(Frame frame, String text) { SwingUtilities.invokeLater(() -> m_status.setText(text)); }
            public void waitCursor(boolean on) { m_frame.setCursor(Cursor.getPredefinedCursor(on ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR)); }
        });
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), new JScrollPane(m_table));
        split.setDividerLocation(300);
        m_frame.getContentPane().add(split, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(m_tasks, BorderLayout.CENTER);
        south.add(m_status, BorderLayout.SOUTH);
        m_frame.getContentPane().add(south, BorderLayout.SOUTH);
        m_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        m_frame.setSize(900, 550);
        m_model.reload();
        // getRowCount is read again on each pass, and expanding a row adds rows after it. So the
        // loop also reaches each new row, and every folder in the tree is expanded and listed at
        // start.
        for (int i = 0; i < m_tree.getRowCount(); i++)
            m_tree.expandRow(i);
    }

    private static DefaultMutableTreeNode folder(ObjectName on)
    {
        // The subclass makes the tree label the object's display name rather than the ObjectName's
        // own text.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(on) {
            public String toString() { return ((ObjectName)getUserObject()).getDisplayName(); }
        };
        // The placeholder makes the folder expandable before its contents are known; load removes
        // it.
        node.add(new DefaultMutableTreeNode("..."));
        return node;
    }

    /** Lists a folder's items into the tree (its sub-folders) through the registered list manager. */
    private void load(DefaultMutableTreeNode node)
    {
        // The top node and system nodes hold strings, so they have nothing to list.
        if (!(node.getUserObject() instanceof ObjectName))
            return;
        node.removeAllChildren();
        try
        {
            // Only items whose type has its own registered list manager become tree children. All
            // items still reach the table through selected. The manager create builds for this
            // test is not kept.
            for (ObjectName item : m_host.open((ObjectName)node.getUserObject()))
                if (m_host.create(item, "list") != null)
                    node.add(folder(item));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // removeAllChildren and add bypass the model, so the tree must be told the node's children
        // were replaced.
        m_model.nodeStructureChanged(node);
    }

    private ObjectName selectedFolder()
    {
        TreePath path = m_tree.getSelectionPath();
        // Null when nothing is selected or the selection is a system node.
        Object o = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        return o instanceof ObjectName ? (ObjectName)o : null;
    }

    /** Shows the selected folder's items with its columns, and the folder's tasks. */
    private void selected()
    {
        ObjectName folder = selectedFolder();
        // Everything is cleared first, so a folder without a manager, or a failure below, leaves
        // an empty table and no task buttons.
        m_rows.clear();
        m_items.setRowCount(0);
        m_items.setColumnCount(0);
        m_tasks.removeAll();
        if (folder != null)
        {
            try
            {
                // A folder that is selected but was never opened, or was closed by refresh, is
                // listed here. This also rebuilds its tree children.
                if (m_host.listManager(folder) == null)
                    load((DefaultMutableTreeNode)m_tree.getSelectionPath().getLastPathComponent());
                ListManager lm = m_host.listManager(folder);
                if (lm != null)
                {
                    // Table columns come from the manager, and each cell is read by the column's
                    // ID for the item in that row.
                    ColumnDescriptor[] cols = lm.getColumnInfo();
                    for (ColumnDescriptor c : cols)
                        m_items.addColumn(c.getTitle());
                    for (int i = 0; i < lm.getItemCount(); i++)
                    {
                        ItemIdentifier item = lm.itemAt(i);
                        Object[] row = new Object[cols.length];
                        for (int c = 0; c < cols.length; c++)
                            row[c] = lm.getColumnData(item, cols[c].getID());
                        m_items.addRow(row);
                        // Rows are added in item-index order, matching m_rows so the popup can map
                        // a row back to its object.
                        Object listObject = lm.getListObject(new ObjectName(folder, item.getType(), item.getName(), null, i));
                        m_rows.add(new ObjectName(folder, item.getType(), item.getName(), listObject, i));
                    }
                }
                TasksManager tm = m_host.tasks(folder);
                if (tm != null)
                    for (TaskDescriptor td : tm.queryTasks(1, null))
                    {
                        JButton b = new JButton(td.getName());
                        b.setToolTipText(td.getDescription());
                        b.setEnabled(td.isEnabled());
                        // Exceptions the task throws are printed by run instead of reaching the
                        // event thread.
                        b.addActionListener(e -> run(() -> tm.taskSelected(td.getID(), m_frame)));
                        m_tasks.add(b);
                    }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Buttons were added after layout, so the panel must be laid out and painted again.
        m_tasks.revalidate();
        m_tasks.repaint();
    }

    /** Refresh: lists every expanded folder again, keeping what was expanded and selected. */
    private void refresh()
    {
        // Paths are kept as text because reloading replaces nodes. A path reads like "[My
        // Connections, SYS1, Enterprise Identity Mapping]", so matches compare labels along the
        // path.
        List<String> expanded = new ArrayList<String>();
        for (int i = 0; i < m_tree.getRowCount(); i++)
            if (m_tree.isExpanded(i))
                expanded.add(m_tree.getPathForRow(i).toString());
        TreePath selection = m_tree.getSelectionPath();
        for (int i = 0; i < m_tree.getRowCount(); i++)
        {
            TreePath path = m_tree.getPathForRow(i);
            // A path count above 2 skips the top node (1) and system nodes (2), whose children
            // never change. Since rows are re-read after each expansion, nested folders whose text
            // matches are re-expanded as the loop reaches them.
            if (expanded.contains(path.toString()) && path.getPathCount() > 2)
            {
                m_tree.collapsePath(path);
                // Expanding fires treeWillExpand, which calls load and Host.open; that closes the
                // old manager and opens a new one.
                m_tree.expandPath(path);    // lists the folder again
            }
            // The selection is restored by text, since the node that was selected may have been
            // replaced.
            if (selection != null && path.toString().equals(selection.toString()))
                m_tree.setSelectionPath(path);
        }
        ObjectName folder = selectedFolder();
        // A selected folder that was not expanded was not reopened above. getSelectionPath is
        // non-null here because folder came from it.
        if (folder != null && !expanded.contains(m_tree.getSelectionPath().toString()))
            m_host.close(folder);    // not listed again above, so selected() lists it afresh
        selected();
    }

    /**
     * Lets lambdas throw checked exceptions. run prints and swallows them.
     */
    interface Work { void run() throws Exception; }

    private static void run(Work w)
    {
        try { w.run(); } catch (Exception e) { e.printStackTrace(); }
    }

    /** The context menu: the registered actions of the clicked object, then Properties. */
    private class Menu extends MouseAdapter
    {
        private final boolean m_inTree;

        Menu(boolean inTree) { m_inTree = inTree; }

        public void mousePressed(MouseEvent e) { popup(e); }
        public void mouseReleased(MouseEvent e) { popup(e); }

        private void popup(MouseEvent e)
        {
            // Which event is the popup trigger depends on the platform, so both press and release
            // are checked.
            if (!e.isPopupTrigger())
                return;
            ObjectName on;
            ObjectName[] selected = null;
            if (m_inTree)
            {
                // Selects the node under the pointer first, which fires selected() for it. A click
                // off any node clears the selection, so no menu is shown.
                m_tree.setSelectionPath(m_tree.getPathForLocation(e.getX(), e.getY()));
                on = selectedFolder();
            }
            else
            {
                int row = m_table.rowAtPoint(e.getPoint());
                on = row < 0 ? null : m_rows.get(row);
                // If the clicked row is part of the selection, the actions get every selected row;
                // otherwise they get only the clicked row.
                if (on != null && m_table.isRowSelected(row))     // Navigator hands the actions every selected item
                    selected = java.util.Arrays.stream(m_table.getSelectedRows()).mapToObj(m_rows::get).toArray(ObjectName[]::new);
            }
            if (on != null)
                menu(on, selected != null ? selected : new ObjectName[] { on }).show((Component)e.getSource(), e.getX(), e.getY());
        }
    }

    private JPopupMenu menu(ObjectName on, ObjectName[] selected)
    {
        JPopupMenu menu = new JPopupMenu();
        // Any exception stops the remaining additions and is printed; the menu is still returned
        // and shown, possibly empty.
        run(() -> {
            // The clicked object's parent folder is passed as the container of the selection.
            ActionsManager am = m_host.actions(selected, on.getParentFolder());
            if (am != null)
                add(menu, am, am.queryActions(ACTION_FLAGS));
            PagesManager pages = m_host.pages(on);
            if (pages != null)
            {
                menu.addSeparator();
                JMenuItem item = new JMenuItem("Properties");
                item.addActionListener(e -> properties(on, pages));
                menu.add(item);
            }
        });
        return menu;
    }

    /**
     * Descriptors with subactions become submenus filled by a recursive call. Separators go to
     * whichever menu type is being filled. Only leaf items get a listener that reports the action
     * ID.
     */
    private void add(javax.swing.JComponent menu, ActionsManager am, ActionDescriptor[] ads)
    {
        for (ActionDescriptor ad : ads)
        {
            if (ad.isSeparator())
            {
                if (menu instanceof JPopupMenu) ((JPopupMenu)menu).addSeparator(); else ((JMenu)menu).addSeparator();
                continue;
            }
            JMenuItem item = ad.getSubactions() != null ? new JMenu(ad.getText()) : new JMenuItem(ad.getText());
            item.setEnabled(ad.isEnabled());
            if (ad.getSubactions() != null)
                add(item, am, ad.getSubactions());
            else
                item.addActionListener(e -> run(() -> am.actionSelected(ad.getID(), m_frame)));
            menu.add(item);
        }
    }

    /** The property pages in a tabbed dialog: OK commits every page, Cancel cancels them. */
    private void properties(ObjectName on, PagesManager pm)
    {
        Object[] pages = pm.getPages();
        // Modal: setVisible at the end blocks until OK or Cancel disposes the dialog.
        JDialog dialog = new JDialog(m_frame, on.getDisplayName() + " Properties", true);
        JTabbedPane tabs = new JTabbedPane();
        for (Object page : pages)
            tabs.addTab(((UserTaskManager)page).getPageTitle(), ((UserTaskManager)page).getPageIcon(),
                        ((UserTaskManager)page).getPageComponent());
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            // Stops at the first page whose commit returns false and leaves the dialog open
            // without firing commit listeners. Pages before it have already committed.
            for (Object page : pages)
                if (!((UserTaskManager)page).commitPage())
                    return;
            for (ActionListener l : pm.getCommitListeners())
                l.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "OK"));
            dialog.dispose();
        });
        cancel.addActionListener(e -> {
            // Every page is cancelled, then the cancel listeners are told, then the dialog closes.
            for (Object page : pages)
                ((UserTaskManager)page).cancelPage();
            for (ActionListener l : pm.getCancelListeners())
                l.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "CANCEL"));
            dialog.dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(tabs, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(m_frame);
        dialog.setVisible(true);
    }

    public static void main(String[] args) throws Exception
    {
        // Needs the user and at least one system; otherwise it exits with status 2.
        if (args.length < 2)
        {
            System.err.println("usage: NavigatorExample USER SYSTEM [SYSTEM ...]");
            System.exit(2);
        }
        String[] systems = new String[args.length - 1];
        System.arraycopy(args, 1, systems, 0, systems.length);
        // The window is built and shown on the event thread. If construction throws, run prints
        // the exception and no frame is shown.
        SwingUtilities.invokeAndWait(() -> run(() -> new NavigatorExample(args[0], systems).m_frame.setVisible(true)));
    }
}
