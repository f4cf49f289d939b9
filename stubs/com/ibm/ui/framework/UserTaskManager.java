/*
 * Stand-in for IBM's com.ibm.ui.framework.UserTaskManager, written from the callers in this repo.
 * It is the whole engine of the stand-in framework: it builds a Swing tree from the panel
 * definitions (grammar: see PanelDef.java), binds each element to its bean by reflection,
 * and runs the life cycle. The swing-package managers (PanelManager, PropertySheetManager,
 * DeckPaneManager, WizardManager) extend it.
 *
 * Life cycle: the constructor builds the tree and reads every bound getter (the framework never
 * calls load(): the opener loads its beans). invoke() (and PanelManager.setVisible(true)) reads
 * the getters again, shows a modal dialog and blocks until it closes. OK (or a role=ok button):
 * every shown, enabled, editable element is stored through its setter (only the shown deck
 * page, the current wizard page), then verifyChanges() and save() run on every bean in order,
 * then the commit listeners, then the window closes. An IllegalUserDataException on the way is
 * shown (nothing shown when its message is null) and keeps the window open. Cancel (or the
 * window's close box, Escape): the cancel listeners run, one throwing IllegalUserDataException
 * vetoes, then the window closes without saving. Methods may be called from any thread; the
 * work is done on the event dispatch thread. Names are looked up as described in PanelDef.java
 * (unknown names are logged once and ignored).
 *
 * Hostable pages (a manager a PagesManager returns, shown by a host in its own dialog):
 *   JComponent getPageComponent()  the page's content, without window or buttons
 *   String getPageTitle(), Icon getPageIcon()  its caption and image
 *   boolean commitPage()  store, verifyChanges(), save(), commit listeners; on an
 *                         IllegalUserDataException shows it and returns false
 *   boolean cancelPage()  runs the cancel listeners; false if one vetoed
 *
 * Test hook (part of the stand-in only, for headless tests):
 *   static UserTaskManager getOpenManager(String rootName)   the open (shown or hosted) manager
 *   static UserTaskManager waitForOpenManager(String rootName, long timeoutMillis)
 *   void setValue(String element, Object value)   acts on the real widget on the EDT as a user
 *        would: text (any value, as text), checkbox (Boolean), radio (any: selects it), radio
 *        group / combo / list (the name or title of the item to select; list: also String[]),
 *        table (Integer row or int[] rows)
 *   Object getValue(String element)   the widget's current value in the same forms
 *   boolean pressButton(String element)   clicks a button asynchronously (invokeLater); the
 *        window's buttons are named OK, CANCEL, BACK, NEXT, FINISH
 * Message boxes: see com.ibm.ui.framework.swing.MessageBoxDialog.getOpenMessage/answerOpenMessage.
 */
package com.ibm.ui.framework;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.HandlerTask;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.SystemResourceFinder;

/**
 * Builds its windows from the project's .panels definition files through PanelDef, where IBM's
 * UserTaskManager reads its panels from PDML definitions.
 */
public class UserTaskManager
{
    private static final Logger LOG = Logger.getLogger("com.ibm.ui.framework");
    private static final List<String> SEGMENTS = Arrays.asList("tab", "page", "deck", "include");
    private static final List<String> BIG = Arrays.asList("textarea", "list", "table", "coltable",
        "group", "radiogroup", "deck", "include");
    private static final List<String> STRETCH = Arrays.asList("text", "password", "combo", "ecombo", "vcombo", "label");
    private static final List<UserTaskManager> s_open = new CopyOnWriteArrayList<UserTaskManager>();

    /** State shared by a root manager and its delegates (one window). */
    private static final class Ctx
    {
        PanelDef.Unit unit;
        ResourceBundle bundle;
        Node root;
        DataBean[] beans;
        UserTaskManager manager;
        JDialog dialog;
        Window owner;
        boolean hosted, invoked, pageSwitchValidation, refreshing, switching;
        Icon icon;
        Node storing;
        final Map<String, JButton> buttons = new LinkedHashMap<String, JButton>();
        final List<TaskActionListener> actions = new CopyOnWriteArrayList<TaskActionListener>();
        final List<TaskActionListener> commits = new CopyOnWriteArrayList<TaskActionListener>();
        final List<TaskActionListener> cancelTasks = new CopyOnWriteArrayList<TaskActionListener>();
        final List<ActionListener> cancels = new CopyOnWriteArrayList<ActionListener>();
        final Set<String> warned = java.util.Collections.synchronizedSet(new HashSet<String>());
    }

    /** One element of the built tree. */
    private static final class Node
    {
        PanelDef def;
        String kind, name, path, prefix, panel, caption, attr;
        Node parent, current;
        final List<Node> kids = new ArrayList<Node>();
        JComponent comp, outer;
        JLabel cap, heading;
        JPanel cards;
        JTabbedPane tabs;
        ButtonGroup bg;
        TableColumn tcol;
        int col = -1;
        DataBean bean;
        boolean locked, dirty;
        Object delegate;
        final List<TaskSelectionListener> sel = new CopyOnWriteArrayList<TaskSelectionListener>();
        final List<TaskNotifyCompleteListener> notify = new CopyOnWriteArrayList<TaskNotifyCompleteListener>();
        final List<ActionListener> activation = new CopyOnWriteArrayList<ActionListener>();
    }

    private static final class TModel extends AbstractTableModel
    {
        Object[][] rows = new Object[0][];
        String[] heads;

        public int getRowCount() { return rows.length; }
        public int getColumnCount() { return heads.length; }
        public String getColumnName(int c) { return heads[c]; }
        public Object getValueAt(int r, int c)
        {
            Object[] row = rows[r];
            return row != null && c < row.length ? row[c] : null;
        }
    }

    /** Shows an ItemDescriptor as its title and image. */
    private static final class Renderer extends DefaultTableCellRenderer
    {
        protected void setValue(Object v)
        {
            super.setValue(v);
            setIcon(icon(v));
        }
    }

    private Ctx m_ctx;
    private Node m_scope;

    // ------------------------------------------------------------------ construction

    public UserTaskManager(String baseName, String panelName, DataBean[] beans, Object containingPanel)
    {
        this(baseName, panelName, beans, containingPanel, null);
    }

    public UserTaskManager(String baseName, String panelName, DataBean[] beans, Object containingPanel,
                           UserTaskManager parent)
    {
        init(baseName, panelName, beans, parent == null ? null : parent.currentWindow());
    }

    /** A manager without a panel (subclasses call init, or use it only as a message owner). */
    protected UserTaskManager()
    {
    }

    /** A delegate: shares the window, beans and listeners of share, scoped to one of its elements. */
    protected UserTaskManager(UserTaskManager share, Object scope)
    {
        m_ctx = share.m_ctx;
        m_scope = (Node) scope;
    }

    protected final void init(final String baseName, final String panelName, DataBean[] beans, Window owner)
    {
        final Ctx c = new Ctx();
        c.beans = beans == null ? new DataBean[0] : beans;
        c.owner = owner;
        c.manager = this;
        m_ctx = c;
        edt(new Callable<Object>() { public Object call()
        {
            c.unit = PanelDef.load(baseName);
            PanelDef d = c.unit.panels.get(panelName);
            if (d == null) throw new TaskManagerException("No panel " + panelName + " in " + baseName);
            try
            {
                c.bundle = ResourceBundle.getBundle(c.unit.bundle);
            }
            catch (MissingResourceException e)
            {
                LOG.warning("No resource bundle " + c.unit.bundle + "; captions are element names");
            }
            c.root = make(d, null, d.name, d.prop("bean", null), 0);
            m_scope = c.root;
            String[] ids = d.kind.equals("wizard") ? new String[] { "BACK", "NEXT", "FINISH", "CANCEL" }
                         : d.prop("buttons", "ok,cancel").toUpperCase().split(",");
            String[] dflt = { "< Back", "Next >", "Finish", "OK", "Cancel" };
            for (int i = 0; i < ids.length; i++)
            {
                final String id = ids[i].trim();
                int k = Arrays.asList("BACK", "NEXT", "FINISH", "OK", "CANCEL").indexOf(id);
                if (k < 0) continue;
                JButton b = new JButton(text(d.name + "." + id, dflt[k]));
                b.setName(id);
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) { m_ctx.manager.dialogButtonPressed(id); } });
                c.buttons.put(id, b);
            }
            applyCapabilities();
            return null;
        } });
    }

    private Node make(PanelDef d, Node parent, String panel, String beanClass, int depth)
    {
        if (depth > 40) throw new TaskManagerException(d.where + ": panels include each other");
        Node n = new Node();
        n.def = d;
        n.kind = d.kind;
        n.name = d.name;
        n.parent = parent;
        n.panel = panel;
        n.path = parent == null ? d.name : (parent.prefix.length() == 0 ? d.name : parent.prefix + "." + d.name);
        n.prefix = parent == null ? "" : SEGMENTS.contains(n.kind) ? n.path : parent.prefix;
        PanelDef ref = null;
        if (n.kind.equals("tab") || n.kind.equals("page") || n.kind.equals("include"))
        {
            ref = m_ctx.unit.panels.get(d.name);
            if (ref == null || !ref.kind.equals("panel")) throw new TaskManagerException(d.where + ": no panel " + d.name);
        }
        n.caption = parent == null || ref != null ? text(d.name, d.name) : text(panel + "." + d.name, d.name);
        if (d.attr != null)
        {
            n.attr = d.attr;
            n.bean = findBean(d.beanClass != null ? d.beanClass : beanClass, d.attr);
        }
        String kidPanel = ref != null ? ref.name : panel;
        String kidBean = ref != null && ref.props.get("bean") != null ? ref.props.get("bean") : beanClass;
        for (PanelDef k : ref != null ? ref.kids : d.kids) n.kids.add(make(k, n, kidPanel, kidBean, depth + 1));
        widget(n);
        return n;
    }

    private DataBean findBean(String cls, String attr)
    {
        for (DataBean b : m_ctx.beans)
        {
            if (b == null) continue;
            if (cls != null ? isA(b.getClass(), cls) : hasMethods(b.getClass(), attr)) return b;
        }
        return null;
    }

    private static boolean isA(Class<?> c, String name)
    {
        if (c == null) return false;
        if (c.getName().equals(name) || c.getSimpleName().equals(name)) return true;
        for (Class<?> i : c.getInterfaces()) if (isA(i, name)) return true;
        return isA(c.getSuperclass(), name);
    }

    private static boolean hasMethods(Class<?> c, String attr)
    {
        for (Method m : c.getMethods())
        {
            String s = m.getName();
            if (s.startsWith("get" + attr) || s.startsWith("is" + attr) || s.startsWith("set" + attr)) return true;
        }
        return false;
    }

    private String text(String key, String dflt)
    {
        try
        {
            if (m_ctx.bundle != null) return m_ctx.bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            // the default
        }
        return dflt;
    }

    // ------------------------------------------------------------------ widgets and layout

    private void widget(final Node n)
    {
        final PanelDef d = n.def;
        int rows = Integer.parseInt(d.prop("rows", "5"));
        int cols = Integer.parseInt(d.prop("columns", "0"));
        String k = n.kind;
        if (k.equals("text") || k.equals("password") || k.equals("textarea"))
        {
            final JTextComponent t = k.equals("text") ? new JTextField(cols > 0 ? cols : 20)
                : k.equals("password") ? new JPasswordField(cols > 0 ? cols : 20) : new JTextArea(rows, cols > 0 ? cols : 40);
            n.comp = t;
            if (t instanceof JTextArea)
            {
                ((JTextArea) t).setLineWrap(true);
                n.outer = new JScrollPane(t);
            }
            else ((JTextField) t).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { completed(n); } });
            t.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) { changed(); }
                public void removeUpdate(DocumentEvent e) { changed(); }
                public void changedUpdate(DocumentEvent e) { changed(); }
                private void changed() { if (!m_ctx.refreshing) n.dirty = true; } });
            t.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) { completed(n); } });
            caption(n);
        }
        else if (k.equals("label"))
        {
            n.comp = new JLabel(n.attr == null ? n.caption : "");
            if (n.attr != null) caption(n);
        }
        else if (k.equals("checkbox") || k.equals("radio") || k.equals("button"))
        {
            final AbstractButton b = k.equals("checkbox") ? new JCheckBox(n.caption)
                                   : k.equals("radio") ? new JRadioButton(n.caption) : new JButton(n.caption);
            n.comp = b;
            if (k.equals("button")) b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { pressed(n); } });
            else b.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(ItemEvent e) { if (!m_ctx.refreshing) notifyComplete(n); } });
            for (Node g = n.parent; k.equals("radio") && g != null; g = g.parent)
                if (g.kind.equals("radiogroup"))
                {
                    if (g.bg == null) g.bg = new ButtonGroup();
                    g.bg.add(b);
                    break;
                }
        }
        else if (k.endsWith("combo"))
        {
            final JComboBox<Object> cb = new JComboBox<Object>();
            cb.setEditable(!k.equals("combo"));
            String choices = d.prop("choices", null);
            if (choices != null)
                for (String c : choices.split(",")) cb.addItem(new ChoiceDescriptor(c, text(n.panel + "." + c, c)));
            cb.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    if (e.getStateChange() == ItemEvent.SELECTED && !m_ctx.refreshing)
                    {
                        selectionChanged(n);
                        notifyComplete(n);
                    }
                } });
            n.comp = cb;
            caption(n);
        }
        else if (k.equals("list"))
        {
            final JList<Object> l = new JList<Object>(new DefaultListModel<Object>());
            l.setVisibleRowCount(rows);
            l.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList<?> list, Object v, int i, boolean s, boolean f)
                {
                    super.getListCellRendererComponent(list, v, i, s, f);
                    setIcon(icon(v));
                    return this;
                } });
            l.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                public void valueChanged(javax.swing.event.ListSelectionEvent e)
                { if (!e.getValueIsAdjusting() && !m_ctx.refreshing) selectionChanged(n); } });
            n.comp = l;
            n.outer = new JScrollPane(l);
            selectionMode(n, d.prop("selection", "single"));
            caption(n);
        }
        else if (k.equals("table") || k.equals("coltable"))
        {
            TModel m = new TModel();
            List<String> heads = new ArrayList<String>();
            for (Node c : n.kids) if (c.kind.equals("column")) { c.col = heads.size(); heads.add(c.caption); }
            if (heads.isEmpty()) heads.add("");
            m.heads = heads.toArray(new String[heads.size()]);
            JTable t = new JTable(m);
            t.setDefaultRenderer(Object.class, new Renderer());
            t.setFillsViewportHeight(true);
            t.setPreferredScrollableViewportSize(new Dimension(120 * m.heads.length + 120, rows * t.getRowHeight()));
            for (Node c : n.kids) if (c.col >= 0) c.tcol = t.getColumnModel().getColumn(c.col);
            for (Node c : n.kids) if (c.col >= 0 && "false".equals(c.def.props.get("shown"))) t.removeColumn(c.tcol);
            t.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
                public void valueChanged(javax.swing.event.ListSelectionEvent e)
                { if (!e.getValueIsAdjusting() && !m_ctx.refreshing) selectionChanged(n); } });
            n.comp = t;
            n.outer = new JScrollPane(t);
            selectionMode(n, d.prop("selection", "single"));
            caption(n);
        }
        else if (k.equals("deck"))
        {
            n.comp = n.cards = new JPanel(new CardLayout());
            for (Node p : n.kids) n.cards.add(p.comp, p.name);
            n.current = n.kids.isEmpty() ? null : n.kids.get(0);
        }
        else if (k.equals("sheet"))
        {
            final JTabbedPane tabs = new JTabbedPane();
            for (Node p : n.kids) tabs.addTab(p.caption, p.comp);
            n.comp = n.tabs = tabs;
            n.current = n.kids.isEmpty() ? null : n.kids.get(0);
            tabs.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) { tabChanged(n); } });
        }
        else if (k.equals("wizard"))
        {
            n.cards = new JPanel(new CardLayout());
            for (Node p : n.kids) n.cards.add(p.comp, p.name);
            n.heading = new JLabel(n.kids.isEmpty() ? "" : n.kids.get(0).caption);
            n.heading.setFont(n.heading.getFont().deriveFont(Font.BOLD, n.heading.getFont().getSize2D() + 2f));
            n.heading.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
            n.comp = new JPanel(new BorderLayout());
            n.comp.add(n.heading, BorderLayout.NORTH);
            n.comp.add(n.cards, BorderLayout.CENTER);
            n.current = n.kids.isEmpty() ? null : n.kids.get(0);
        }
        else if (!k.equals("column"))
        {
            n.comp = grid(n);   // panel, page, tab, include, group, radiogroup
            if ((k.equals("group") || k.equals("radiogroup")) && n.caption.length() > 0)
                n.comp.setBorder(BorderFactory.createTitledBorder(n.caption));
        }
        if (n.comp == null) return;
        if (n.outer == null) n.outer = n.comp;
        n.comp.setName(n.path);
        if (d.props.containsKey("icon")) setIcon(n, SystemResourceFinder.getImageResource(d.props.get("icon")));
        if ("false".equals(d.props.get("enabled"))) enable(n, false);
        if ("true".equals(d.props.get("readonly"))) readOnly(n, true);
        if ("false".equals(d.props.get("shown"))) show(n, false);
    }

    private void caption(Node n)
    {
        if (n.caption.length() == 0) return;
        n.cap = new JLabel(n.caption);
        n.cap.setLabelFor(n.comp);
    }

    /** Lays the kids out: one row each (caption left, widget right), row=same appends to the row. */
    private JPanel grid(Node n)
    {
        JPanel p = new JPanel(new GridBagLayout());
        int y = 0;
        boolean grows = false;
        JPanel flow = null;
        for (Node k : n.kids)
        {
            if (k.outer == null) continue;
            if ("same".equals(k.def.props.get("row")) && flow != null)
            {
                if (k.cap != null) flow.add(k.cap);
                flow.add(k.outer);
                continue;
            }
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(2, 2, 2, 2);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 0;
            c.gridy = y++;
            flow = null;
            if (BIG.contains(k.kind))
            {
                if (k.cap != null)
                {
                    c.gridwidth = 2;
                    p.add(k.cap, c);
                    c = (GridBagConstraints) c.clone();
                    c.gridy = y++;
                }
                c.gridwidth = 2;
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 1;
                c.weighty = grows(k) ? 1 : 0;
                grows |= c.weighty > 0;
                p.add(k.outer, c);
                continue;
            }
            JPanel box = new JPanel(new BorderLayout(5, 0));
            flow = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
            if (STRETCH.contains(k.kind))
            {
                box.add(k.outer, BorderLayout.CENTER);
                box.add(flow, BorderLayout.EAST);
            }
            else
            {
                flow.add(k.outer);
                box.add(flow, BorderLayout.WEST);
            }
            if (k.cap != null)
            {
                p.add(k.cap, c);
                c = (GridBagConstraints) c.clone();
                c.gridx = 1;
            }
            else c.gridwidth = 2;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            p.add(box, c);
        }
        if (!grows)
        {
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = y;
            c.weighty = 1;
            p.add(javax.swing.Box.createGlue(), c);
        }
        return p;
    }

    private static boolean grows(Node n)
    {
        if (Arrays.asList("textarea", "list", "table", "coltable").contains(n.kind)) return true;
        for (Node k : n.kids) if (grows(k)) return true;
        return false;
    }

    private static Icon icon(Object v)
    {
        String img = v instanceof ItemDescriptor ? ((ItemDescriptor) v).getImageFile() : null;
        return img == null || img.length() == 0 ? null : SystemResourceFinder.getImageResource(img);
    }

    // ------------------------------------------------------------------ element state

    private void enable(Node n, boolean b)
    {
        if (b && n.locked) return;
        if (n.comp != null) n.comp.setEnabled(b);
        if (n.outer != null && n.outer != n.comp) n.outer.setEnabled(b);
        if (n.cap != null) n.cap.setEnabled(b);
        if (n.parent != null && n.parent.tabs != null) n.parent.tabs.setEnabledAt(n.parent.kids.indexOf(n), b);
        if (n.tcol == null && n.kind.indexOf("table") < 0) for (Node k : n.kids) enable(k, b);
    }

    private void show(Node n, boolean b)
    {
        if (n.tcol != null)
        {
            JTable t = (JTable) n.parent.comp;
            boolean in = false;
            for (int i = 0; i < t.getColumnModel().getColumnCount(); i++) in |= t.getColumnModel().getColumn(i) == n.tcol;
            if (b && !in)
            {
                t.addColumn(n.tcol);
                int to = 0;
                for (int i = 0; i < t.getColumnModel().getColumnCount() - 1; i++)
                    if (t.getColumnModel().getColumn(i).getModelIndex() < n.col) to++;
                t.moveColumn(t.getColumnModel().getColumnCount() - 1, to);
            }
            else if (!b && in) t.removeColumn(n.tcol);
            return;
        }
        if (n.parent != null && n.parent.tabs != null)
        {
            n.parent.tabs.setEnabledAt(n.parent.kids.indexOf(n), b);
            return;
        }
        if (n.outer != null) n.outer.setVisible(b);
        if (n.cap != null) n.cap.setVisible(b);
        fitWindow();
    }

    private void readOnly(Node n, boolean b)
    {
        if (n.comp instanceof JTextComponent) ((JTextComponent) n.comp).setEditable(!b);
        else if (n.comp instanceof JComboBox) n.comp.setEnabled(!b);
    }

    private void setIcon(Node n, Icon icon)
    {
        if (n.parent == null)
        {
            m_ctx.icon = icon;
            if (m_ctx.dialog != null && icon instanceof javax.swing.ImageIcon)
                m_ctx.dialog.setIconImage(((javax.swing.ImageIcon) icon).getImage());
        }
        else if (n.parent.tabs != null) n.parent.tabs.setIconAt(n.parent.kids.indexOf(n), icon);
        else if (n.cap != null) n.cap.setIcon(icon);
        else if (n.comp instanceof JLabel) ((JLabel) n.comp).setIcon(icon);
        else if (n.comp instanceof AbstractButton) ((AbstractButton) n.comp).setIcon(icon);
    }

    private void setCaption(Node n, String s)
    {
        n.caption = s == null ? "" : s;
        if (n.parent == null)
        {
            if (m_ctx.dialog != null) m_ctx.dialog.setTitle(n.caption);
        }
        else if (n.parent.tabs != null) n.parent.tabs.setTitleAt(n.parent.kids.indexOf(n), n.caption);
        else if (n.parent.heading != null && n.parent.current == n) n.parent.heading.setText(n.caption);
        else if (n.tcol != null)
        {
            n.tcol.setHeaderValue(n.caption);
            ((JTable) n.parent.comp).getTableHeader().repaint();
        }
        else if (n.cap != null) n.cap.setText(n.caption);
        else if (n.comp instanceof JLabel) ((JLabel) n.comp).setText(n.caption);
        else if (n.comp instanceof AbstractButton) ((AbstractButton) n.comp).setText(n.caption);
        else if (n.comp != null && n.comp.getBorder() instanceof TitledBorder)
        {
            ((TitledBorder) n.comp.getBorder()).setTitle(n.caption);
            n.comp.repaint();
        }
    }

    private void selectionMode(Node n, String mode)
    {
        int m = "multi".equalsIgnoreCase(mode) || "multiple".equalsIgnoreCase(mode)
              ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION;
        if (n.comp instanceof JTable)
        {
            ((JTable) n.comp).setSelectionMode(m);
            ((JTable) n.comp).setRowSelectionAllowed(!"none".equalsIgnoreCase(mode));
        }
        else if (n.comp instanceof JList) ((JList<?>) n.comp).setSelectionMode(m);
    }

    private void showCard(Node page)
    {
        Node box = page.parent;
        if (box == null || box.cards == null) return;
        box.current = page;
        ((CardLayout) box.cards.getLayout()).show(box.cards, page.name);
        if (box.heading != null) box.heading.setText(page.caption);
    }

    private void fitWindow()
    {
        JDialog d = m_ctx.dialog;
        if (d == null || !d.isVisible()) return;
        Dimension p = d.getPreferredSize(), s = d.getSize();
        if (p.width > s.width || p.height > s.height) d.setSize(Math.max(p.width, s.width), Math.max(p.height, s.height));
        d.validate();
    }

    private void applyCapabilities()
    {
        for (DataBean b : m_ctx.beans)
        {
            Capabilities c = b == null ? null : b.getCapabilities();
            if (c == null) continue;
            for (Object[] tasks : c.m_notCapable.values())
                for (Object o : tasks)
                {
                    if (!(o instanceof HandlerTask)) continue;
                    HandlerTask h = (HandlerTask) o;
                    for (String name : h.getComponents())
                    {
                        Node n = find(m_ctx.root, name);
                        if (n == null) continue;
                        if (h.getType() == 2)
                        {
                            enable(n, false);
                            n.locked = true;
                            for (Node k : n.kids) k.locked = true;
                        }
                        else if (h.getType() == 1) show(n, false);
                    }
                }
        }
    }

    // ------------------------------------------------------------------ names

    private Node find(Node scope, String name)
    {
        if (scope == null || name == null) return null;
        String[] parts = name.split("\\.");
        Node n = find(scope, parts);
        if (n == null && m_ctx.warned.add(name)) LOG.warning("No element " + name + " in " + m_ctx.root.name);
        return n;
    }

    private static Node find(Node n, String[] parts)
    {
        if (n.name.equals(parts[parts.length - 1]))
        {
            int i = parts.length - 2;
            for (Node a = n.parent; a != null && i >= 0; a = a.parent) if (a.name.equals(parts[i])) i--;
            if (i < 0) return n;
        }
        for (Node k : n.kids)
        {
            Node f = find(k, parts);
            if (f != null) return f;
        }
        return null;
    }

    private Node node(String name)
    {
        return m_ctx == null ? null : find(m_scope, name);
    }

    // ------------------------------------------------------------------ bean access

    private Object call(Node n, String method, Object... args)
    {
        for (Method m : n.bean.getClass().getMethods())
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) return invoke(n.bean, m, args);
        if (m_ctx.warned.add(n.bean.getClass().getName() + "." + method))
            LOG.warning(n.bean.getClass().getName() + " has no " + method + " for " + n.path);
        return null;
    }

    private boolean has(Node n, String method)
    {
        for (Method m : n.bean.getClass().getMethods()) if (m.getName().equals(method)) return true;
        return false;
    }

    private Object value(Node n)
    {
        return has(n, "get" + n.attr) || !has(n, "is" + n.attr) ? call(n, "get" + n.attr) : call(n, "is" + n.attr);
    }

    /** Calls the one-argument setter best fitting v; none: read-only, nothing done. */
    private void set(Node n, String method, Object v)
    {
        Method exact = null, conv = null;
        for (Method m : n.bean.getClass().getMethods())
        {
            if (!m.getName().equals(method) || m.getParameterTypes().length != 1) continue;
            Class<?> p = box(m.getParameterTypes()[0]);
            if (v == null || p.isInstance(v))
            {
                if (exact == null || (p != Object.class && box(exact.getParameterTypes()[0]).isAssignableFrom(p))) exact = m;
            }
            else if (conv == null && (p == String.class || p == Integer.class || p == Long.class)) conv = m;
        }
        if (exact != null) invoke(n.bean, exact, v);
        else if (conv != null) invoke(n.bean, conv, convert(v, box(conv.getParameterTypes()[0])));
    }

    private static Class<?> box(Class<?> c)
    {
        return c == int.class ? Integer.class : c == boolean.class ? Boolean.class : c == long.class ? Long.class : c;
    }

    private static Object convert(Object v, Class<?> p)
    {
        String s = v instanceof ChoiceDescriptor ? ((ChoiceDescriptor) v).getName() : String.valueOf(v);
        try
        {
            if (p == String.class) return s;
            if (p == Integer.class) return Integer.valueOf(s.trim());
            return Long.valueOf(s.trim());
        }
        catch (NumberFormatException e)
        {
            throw new IllegalUserDataException(e.getMessage());
        }
    }

    private static Object invoke(Object bean, Method m, Object... args)
    {
        try
        {
            m.setAccessible(true);
            return m.invoke(bean, args);
        }
        catch (InvocationTargetException e)
        {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new IllegalUserDataException(t.getMessage());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String str(Object o)
    {
        return o == null ? "" : String.valueOf(o);
    }

    private static String nameOf(Object o)
    {
        return o instanceof ChoiceDescriptor ? ((ChoiceDescriptor) o).getName()
             : o instanceof ValueDescriptor ? ((ValueDescriptor) o).getName()
             : o instanceof ItemDescriptor ? ((ItemDescriptor) o).getName() : str(o);
    }

    private static boolean same(Object a, Object b)
    {
        return a == b || (a != null && b != null && str(a).equals(str(b)) && nameOf(a).equals(nameOf(b))
                          && String.valueOf(icon(a)).equals(String.valueOf(icon(b))));
    }

    // ------------------------------------------------------------------ refresh (bean -> widget)

    private void refresh(Node n)
    {
        boolean was = m_ctx.refreshing;
        m_ctx.refreshing = true;
        try
        {
            refresh0(n);
        }
        finally
        {
            m_ctx.refreshing = was;
        }
    }

    private void refresh0(Node n)
    {
        String k = n.kind, a = n.attr;
        if (n.bean != null && n.comp instanceof JTextComponent)
        {
            String s = str(value(n));
            if (!s.equals(((JTextComponent) n.comp).getText())) ((JTextComponent) n.comp).setText(s);
            n.dirty = false;
        }
        else if (n.bean != null && k.equals("label")) ((JLabel) n.comp).setText(str(value(n)));
        else if (n.bean != null && k.equals("checkbox"))
        {
            boolean b = Boolean.TRUE.equals(value(n));
            if (((JCheckBox) n.comp).isSelected() != b) ((JCheckBox) n.comp).setSelected(b);
        }
        else if (n.bean != null && k.equals("radiogroup"))
        {
            Object v = has(n, "get" + a + "Selection") ? call(n, "get" + a + "Selection") : value(n);
            if (v instanceof String[]) v = ((String[]) v).length > 0 ? ((String[]) v)[0] : null;
            List<Node> radios = new ArrayList<Node>();
            radios(n, radios);
            Node pick = radios.isEmpty() ? null : radios.get(0);
            for (Node r : radios) if (r.name.equals(v) || r.path.equals(v)) pick = r;
            if (pick != null && !((JRadioButton) pick.comp).isSelected()) ((JRadioButton) pick.comp).setSelected(true);
        }
        else if (n.bean != null && k.endsWith("combo"))
        {
            JComboBox<Object> cb = combo(n);
            Object[] items = (Object[]) call(n, "get" + a + (k.equals("vcombo") ? "List" : "Choices"));
            if (items != null)
            {
                boolean diff = items.length != cb.getItemCount();
                for (int i = 0; !diff && i < items.length; i++) diff = items[i] != cb.getItemAt(i);
                if (diff) cb.setModel(new DefaultComboBoxModel<Object>(items));
            }
            Object v = value(n), match = null;
            for (int i = 0; i < cb.getItemCount() && match == null; i++) if (cb.getItemAt(i) == v) match = cb.getItemAt(i);
            for (int i = 0; i < cb.getItemCount() && match == null && v != null; i++)
            {
                Object it = cb.getItemAt(i);
                if (nameOf(it).equals(nameOf(v)) || str(it).equals(str(v))) match = it;
            }
            if (match != null) { if (cb.getSelectedItem() != match) cb.setSelectedItem(match); }
            else if (v != null && cb.isEditable()) cb.setSelectedItem(str(v));
            else if (cb.getItemCount() > 0) cb.setSelectedIndex(0);
            else if (cb.isEditable()) cb.setSelectedItem("");
        }
        else if (n.bean != null && k.equals("list"))
        {
            Object[] items = (Object[]) call(n, "get" + a + "List");
            String[] sel = (String[]) call(n, "get" + a + "Selection");
            @SuppressWarnings("unchecked") JList<Object> l = (JList<Object>) n.comp;
            DefaultListModel<Object> m = (DefaultListModel<Object>) l.getModel();
            items = items == null ? new Object[0] : items;
            boolean diff = items.length != m.size();
            for (int i = 0; !diff && i < items.length; i++) diff = !same(items[i], m.get(i));
            if (diff)
            {
                m.clear();
                for (Object o : items) m.addElement(o);
            }
            List<String> names = sel == null ? new ArrayList<String>() : Arrays.asList(sel);
            List<Integer> idx = new ArrayList<Integer>();
            for (int i = 0; i < items.length; i++) if (names.contains(nameOf(items[i]))) idx.add(i);
            int[] want = toInts(idx);
            if (diff || !Arrays.equals(want, l.getSelectedIndices())) l.setSelectedIndices(want);
        }
        else if (n.bean != null && k.equals("table"))
        {
            Object cnt = call(n, "get" + a + "RowCount");
            int count = cnt instanceof Integer ? (Integer) cnt : 0;
            Object[][] rows = new Object[count][];
            for (int i = 0; i < count; i++) rows[i] = (Object[]) call(n, "get" + a + "RowAt", i);
            int[] sel = (int[]) call(n, "get" + a + "Selection");
            setRows(n, rows, sel == null ? new int[0] : sel);
        }
        else if (k.equals("coltable"))
        {
            List<Object[]> cols = new ArrayList<Object[]>();
            int count = 0;
            List<Integer> sel = new ArrayList<Integer>();
            for (Node c : n.kids)
            {
                Object[] list = c.bean == null ? null : (Object[]) call(c, "get" + c.attr + "List");
                cols.add(list == null ? new Object[0] : list);
                count = Math.max(count, cols.get(cols.size() - 1).length);
                String[] s = c.bean == null || !sel.isEmpty() ? null : (String[]) call(c, "get" + c.attr + "Selection");
                for (int i = 0; s != null && i < cols.get(cols.size() - 1).length; i++)
                    if (Arrays.asList(s).contains(nameOf(cols.get(cols.size() - 1)[i]))) sel.add(i);
            }
            Object[][] rows = new Object[count][cols.size()];
            for (int c = 0; c < cols.size(); c++)
                for (int r = 0; r < cols.get(c).length; r++) rows[r][c] = cols.get(c)[r];
            setRows(n, rows, toInts(sel));
        }
        for (Node c : n.kids) if (!c.kind.equals("column")) refresh0(c);
    }

    private static void radios(Node n, List<Node> out)
    {
        for (Node k : n.kids)
        {
            if (k.kind.equals("radio")) out.add(k);
            else if (!k.kind.equals("radiogroup")) radios(k, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static JComboBox<Object> combo(Node n)
    {
        return (JComboBox<Object>) n.comp;
    }

    private static int[] toInts(List<Integer> l)
    {
        int[] r = new int[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = l.get(i);
        return r;
    }

    private void setRows(Node n, Object[][] rows, int[] sel)
    {
        JTable t = (JTable) n.comp;
        TModel m = (TModel) t.getModel();
        boolean diff = rows.length != m.rows.length;
        for (int r = 0; !diff && r < rows.length; r++)
            for (int c = 0; !diff && c < m.heads.length; c++)
                diff = !same(rows[r] != null && c < rows[r].length ? rows[r][c] : null, m.getValueAt(r, c));
        if (diff)
        {
            m.rows = rows;
            m.fireTableDataChanged();
        }
        int[] want = sel.clone();
        Arrays.sort(want);
        if (diff || !Arrays.equals(want, t.getSelectedRows()))
        {
            t.clearSelection();
            for (int r : want) if (r >= 0 && r < rows.length) t.addRowSelectionInterval(r, r);
        }
    }

    // ------------------------------------------------------------------ store (widget -> bean)

    /** Stores n and its kids; active: skip hidden, disabled or read-only elements and hidden cards. */
    private void store(Node n, boolean active)
    {
        boolean card = n.parent != null && (n.parent.cards != null || n.parent.tabs != null);
        if (active && n.outer != null && !n.outer.isVisible() && !card) return;   // cards: n.current decides
        String k = n.kind, a = n.attr;
        boolean editable = n.comp != null && n.comp.isEnabled()
                        && !(n.comp instanceof JTextComponent && !((JTextComponent) n.comp).isEditable());
        if ((n.bean != null || k.equals("coltable")) && (editable || !active))
        {
            m_ctx.storing = n;
            if (n.comp instanceof JTextComponent) set(n, "set" + a, ((JTextComponent) n.comp).getText());
            else if (k.equals("checkbox")) set(n, "set" + a, ((JCheckBox) n.comp).isSelected());
            else if (k.equals("radiogroup"))
            {
                List<Node> radios = new ArrayList<Node>();
                radios(n, radios);
                String v = null;
                for (Node r : radios) if (((JRadioButton) r.comp).isSelected()) v = r.name;
                if (has(n, "set" + a + "Selection")) set(n, "set" + a + "Selection", v == null ? new String[0] : new String[] { v });
                else set(n, "set" + a, v);
            }
            else if (k.endsWith("combo"))
            {
                JComboBox<Object> cb = combo(n);
                Object v = cb.getSelectedItem();
                if (cb.isEditable())
                {
                    String typed = ((JTextComponent) cb.getEditor().getEditorComponent()).getText();
                    v = typed;
                    for (int i = 0; i < cb.getItemCount() && !k.equals("vcombo"); i++)
                        if (str(cb.getItemAt(i)).equals(typed)) v = cb.getItemAt(i);
                }
                set(n, "set" + a, v);
            }
            else if (k.equals("list"))
            {
                List<String> names = new ArrayList<String>();
                for (Object o : ((JList<?>) n.comp).getSelectedValuesList()) names.add(nameOf(o));
                set(n, "set" + a + "Selection", names.toArray(new String[names.size()]));
            }
            else if (k.equals("table")) set(n, "set" + a + "Selection", ((JTable) n.comp).getSelectedRows());
            else if (k.equals("coltable"))
            {
                TModel m = (TModel) ((JTable) n.comp).getModel();
                for (Node c : n.kids)
                {
                    if (c.bean == null || c.col < 0) continue;
                    List<String> names = new ArrayList<String>();
                    for (int r : ((JTable) n.comp).getSelectedRows())
                        if (m.getValueAt(r, c.col) != null) names.add(nameOf(m.getValueAt(r, c.col)));
                    set(c, "set" + c.attr + "Selection", names.toArray(new String[names.size()]));
                }
            }
        }
        if (k.indexOf("table") >= 0) return;
        for (Node c : n.kids) if (!active || n.cards == null || c == n.current) store(c, active);
    }

    // ------------------------------------------------------------------ events

    private void pressed(Node n)
    {
        try
        {
            for (TaskActionListener l : m_ctx.actions) l.actionPerformed(new TaskActionEvent(m_ctx.manager, n.path, n.path));
        }
        catch (IllegalUserDataException e)
        {
            showError(e);
            return;
        }
        String role = n.def.props.get("role");
        if ("ok".equals(role)) m_ctx.manager.dialogButtonPressed("OK");
        else if ("cancel".equals(role)) m_ctx.manager.dialogButtonPressed("CANCEL");
    }

    private void selectionChanged(Node n)
    {
        for (TaskSelectionListener l : n.sel) l.selectionChanged(new TaskSelectionEvent(m_ctx.manager, n.path, n.path));
    }

    private void completed(Node n)
    {
        if (!n.dirty || m_ctx.refreshing) return;
        n.dirty = false;
        notifyComplete(n);
    }

    private void notifyComplete(Node n)
    {
        try
        {
            for (TaskNotifyCompleteListener l : n.notify)
                l.taskCompleted(new TaskNotifyCompleteEvent(m_ctx.manager, n.path, n.path));
        }
        catch (IllegalUserDataException e)
        {
            showError(e);
        }
    }

    private void activated(Node tab)
    {
        try
        {
            for (TaskActionListener l : m_ctx.actions) l.actionPerformed(new TaskActionEvent(m_ctx.manager, tab.path, "ACTIVATED"));
        }
        catch (IllegalUserDataException e)
        {
            showError(e);
        }
    }

    private void tabChanged(Node sheet)
    {
        if (m_ctx.switching) return;
        int i = sheet.tabs.getSelectedIndex();
        Node old = sheet.current, now = i < 0 ? null : sheet.kids.get(i);
        if (old == now) return;
        if (m_ctx.pageSwitchValidation && old != null)
        {
            try
            {
                store(old, true);
            }
            catch (IllegalUserDataException e)
            {
                m_ctx.switching = true;
                sheet.tabs.setSelectedIndex(sheet.kids.indexOf(old));
                m_ctx.switching = false;
                showError(e);
                return;
            }
            finally
            {
                m_ctx.storing = null;
            }
        }
        sheet.current = now;
        if (old != null) notifyComplete(old);
        if (now != null) activated(now);
    }

    /** Shows e (unless its message is null) and moves the focus to the failing element. */
    protected void showError(IllegalUserDataException e)
    {
        Component focus = e.getComponent();
        Node f = e.getComponentName() != null ? find(m_ctx.root, e.getComponentName()) : m_ctx.storing;
        if (focus == null && f != null) focus = f.comp;
        m_ctx.storing = null;
        if (e.getMessage() != null)
            MessageBoxDialog.show(currentWindow(), e.getMessage(),
                                  e.getTitleBarText() != null ? e.getTitleBarText() : m_ctx.root.caption, 0, null, null);
        for (Component c = focus; c != null; c = c.getParent())
            if (c.getParent() instanceof JTabbedPane)
            {
                m_ctx.switching = true;
                ((JTabbedPane) c.getParent()).setSelectedComponent(c);
                m_ctx.switching = false;
                for (Node s = f; s != null; s = s.parent) if (s.parent != null && s.parent.tabs != null) s.parent.current = s;
            }
        if (focus != null) focus.requestFocusInWindow();
    }

    // ------------------------------------------------------------------ commit, cancel, window

    /** Stores, verifies and saves everything; false (error shown) on IllegalUserDataException. */
    protected boolean commit(final boolean close)
    {
        return edt(new Callable<Boolean>() { public Boolean call()
        {
            try
            {
                store(m_ctx.root, true);
                m_ctx.storing = null;
                for (DataBean b : m_ctx.beans) if (b != null) b.verifyChanges();
                for (DataBean b : m_ctx.beans) if (b != null) b.save();
                for (TaskActionListener l : m_ctx.commits)
                    l.actionPerformed(new TaskActionEvent(m_ctx.manager, m_ctx.root.name, "COMMIT"));
            }
            catch (IllegalUserDataException e)
            {
                showError(e);
                return false;
            }
            if (close) close();
            return true;
        } });
    }

    /** Runs the cancel listeners; false if one vetoed (IllegalUserDataException). */
    protected boolean cancel(final boolean close)
    {
        return edt(new Callable<Boolean>() { public Boolean call()
        {
            try
            {
                for (ActionListener l : m_ctx.cancels)
                    l.actionPerformed(new ActionEvent(m_ctx.root.comp, ActionEvent.ACTION_PERFORMED, "CANCEL"));
                for (TaskActionListener l : m_ctx.cancelTasks)
                    l.actionPerformed(new TaskActionEvent(m_ctx.manager, m_ctx.root.name, "CANCEL"));
            }
            catch (IllegalUserDataException e)
            {
                showError(e);
                return false;
            }
            if (close) close();
            return true;
        } });
    }

    /** A window button (OK, CANCEL, BACK, NEXT, FINISH) was pressed. */
    protected void dialogButtonPressed(String id)
    {
        if (id.equals("OK") || id.equals("FINISH")) commit(true);
        else if (id.equals("CANCEL")) cancel(true);
    }

    protected JButton dialogButton(String id)
    {
        return m_ctx == null ? null : m_ctx.buttons.get(id);
    }

    /** Called on the EDT before the window is shown. */
    protected void beforeShow()
    {
    }

    /** Reads the beans again and shows the root as a modal dialog; blocks until it is closed. */
    protected void show()
    {
        if (m_ctx == null) return;
        run(new Runnable() { public void run()
        {
            if (m_ctx.hosted) return;
            JDialog d = (JDialog) window(true);
            if (d.isVisible()) return;
            refresh(m_ctx.root);
            applyCapabilities();
            m_ctx.manager.beforeShow();
            m_ctx.invoked = true;
            s_open.add(m_ctx.manager);
            final Node r = m_ctx.root;
            if (r.tabs != null && r.current != null) SwingUtilities.invokeLater(new Runnable() {
                public void run() { activated(r.current); } });
            d.setVisible(true);
        } });
    }

    /** Closes the window (no listeners run). */
    protected void close()
    {
        if (m_ctx == null) return;
        run(new Runnable() { public void run()
        {
            m_ctx.invoked = false;
            s_open.remove(m_ctx.manager);
            if (m_ctx.dialog != null)
            {
                m_ctx.dialog.setVisible(false);
                m_ctx.dialog.dispose();
            }
        } });
    }

    /** The dialog (created when create and not hosted), or the host's window. */
    protected Window window(boolean create)
    {
        if (m_ctx == null) return null;
        if (m_ctx.hosted) return SwingUtilities.getWindowAncestor(m_ctx.root.comp);
        if (m_ctx.dialog == null && create) edt(new Callable<Object>() { public Object call()
        {
            final JDialog d = new JDialog(m_ctx.owner, m_ctx.root.caption, Dialog.ModalityType.APPLICATION_MODAL);
            d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            d.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { m_ctx.manager.dialogButtonPressed("CANCEL"); } });
            d.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
            d.getRootPane().getActionMap().put("cancel", new AbstractAction() {
                public void actionPerformed(ActionEvent e) { m_ctx.manager.dialogButtonPressed("CANCEL"); } });
            m_ctx.root.comp.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
            d.getContentPane().add(m_ctx.root.comp, BorderLayout.CENTER);
            JPanel south = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            for (JButton b : m_ctx.buttons.values()) south.add(b);
            d.getContentPane().add(south, BorderLayout.SOUTH);
            JButton dflt = m_ctx.buttons.containsKey("OK") ? m_ctx.buttons.get("OK") : m_ctx.buttons.get("NEXT");
            if (dflt != null) d.getRootPane().setDefaultButton(dflt);
            if (m_ctx.icon instanceof javax.swing.ImageIcon) d.setIconImage(((javax.swing.ImageIcon) m_ctx.icon).getImage());
            d.pack();
            d.setSize(Math.max(d.getWidth(), 360), Math.max(d.getHeight(), 160));
            d.setLocationRelativeTo(m_ctx.owner);
            m_ctx.dialog = d;
            return null;
        } });
        return m_ctx.dialog;
    }

    /** The window the manager's messages belong to (never creates one). */
    protected Window currentWindow()
    {
        if (m_ctx == null) return null;
        if (!m_ctx.hosted && m_ctx.dialog != null) return m_ctx.dialog;
        Window w = SwingUtilities.getWindowAncestor(m_ctx.root.comp);
        return w != null ? w : m_ctx.owner;
    }

    /** Owner of the dialog; an unshown dialog made for another owner is made again. */
    protected void setOwner(final Window owner)
    {
        if (m_ctx == null || owner == null || owner == m_ctx.owner) return;
        run(new Runnable() { public void run()
        {
            m_ctx.owner = owner;
            if (m_ctx.dialog != null && !m_ctx.dialog.isVisible())
            {
                m_ctx.dialog.getContentPane().removeAll();
                m_ctx.dialog.dispose();
                m_ctx.dialog = null;
            }
        } });
    }

    protected void setWaitCursor0(final boolean wait)
    {
        run(new Runnable() { public void run()
        {
            Window w = currentWindow();
            Cursor c = Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR);
            if (w != null) w.setCursor(c);
            if (m_ctx != null) m_ctx.root.comp.setCursor(c);
        } });
    }

    // ------------------------------------------------------------------ for the swing managers

    protected final Object findNode(String name)
    {
        return node(name);
    }

    protected String rootName()
    {
        return m_ctx == null ? null : m_ctx.root.name;
    }

    protected DataBean[] beans()
    {
        return m_ctx == null ? new DataBean[0] : m_ctx.beans;
    }

    /** The delegate manager of a page, tab or deck (the same object each time). */
    protected final Object delegateFor(String name)
    {
        Node n = node(name);
        if (n == null) return null;
        if (n.delegate == null) n.delegate = n == m_ctx.root ? m_ctx.manager : newDelegate(n, n.kind.equals("deck"));
        return n.delegate;
    }

    protected UserTaskManager newDelegate(Object node, boolean deck)
    {
        return new UserTaskManager(this, node);
    }

    protected Component componentOf(String name)
    {
        JButton b = dialogButton(name);
        Node n = b == null ? node(name) : null;
        return b != null ? b : n == null ? null : n.comp;
    }

    /** Stores the shown elements of this manager's panel (or of one element); throws the setter's exception. */
    protected void storeActive(final String name)
    {
        final Node n = name == null ? m_scope : node(name);
        if (n != null) run(new Runnable() { public void run()
        {
            try
            {
                store(n, true);
            }
            finally
            {
                m_ctx.storing = null;
            }
        } });
    }

    /** Shows a deck page or wizard page. */
    protected void showPage(String name)
    {
        final Node n = node(name);
        if (n != null) run(new Runnable() { public void run() { showCard(n); } });
    }

    protected String[] pageNames()
    {
        List<String> l = new ArrayList<String>();
        if (m_ctx != null) for (Node k : m_scope.kids) l.add(k.name);
        return l.toArray(new String[l.size()]);
    }

    protected void addCancelAction(ActionListener l)
    {
        if (m_ctx != null) m_ctx.cancels.add(l);
    }

    protected void addActivation(final ActionListener l)
    {
        if (m_ctx == null) return;
        final Node n = m_scope;
        if (n.activation.isEmpty()) n.comp.addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e)
            {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && n.comp.isShowing())
                    for (ActionListener a : n.activation)
                        a.actionPerformed(new ActionEvent(n.comp, ActionEvent.ACTION_PERFORMED, "ACTIVATED"));
            } });
        n.activation.add(l);
    }

    protected void pageSwitchValidation(boolean b)
    {
        if (m_ctx != null) m_ctx.pageSwitchValidation = b;
    }

    protected String componentText(String name)
    {
        final Node n = node(name);
        if (n == null) return null;
        return edt(new Callable<String>() { public String call()
        {
            if (n.comp instanceof JTextComponent) return ((JTextComponent) n.comp).getText();
            if (n.comp instanceof JComboBox)
                return combo(n).isEditable() ? ((JTextComponent) combo(n).getEditor().getEditorComponent()).getText()
                                             : str(combo(n).getSelectedItem());
            if (n.comp instanceof JLabel) return ((JLabel) n.comp).getText();
            if (n.comp instanceof AbstractButton) return ((AbstractButton) n.comp).getText();
            return null;
        } });
    }

    // ------------------------------------------------------------------ public API

    public void invoke() throws TaskManagerException
    {
        show();
    }

    public boolean isInvoked()
    {
        return m_ctx != null && m_ctx.invoked;
    }

    public Object[] getDataObjects()
    {
        return beans().clone();
    }

    public String getCaptionText(String name)
    {
        Node n = node(name);
        return n == null ? null : n.caption;
    }

    public void setCaptionText(String name, final String text)
    {
        final Node n = node(name);
        if (n != null) run(new Runnable() { public void run() { setCaption(n, text); } });
    }

    public void setCaptionImageSrc(String name, final String resource)
    {
        final Node n = node(name);
        if (n != null) run(new Runnable() { public void run() { setIcon(n, SystemResourceFinder.getImageResource(resource)); } });
    }

    public void setEnabled(final String name, final boolean enabled)
    {
        final JButton b = dialogButton(name);
        final Node n = b == null ? node(name) : null;
        if (n != null || b != null) run(new Runnable() { public void run()
        {
            if (n != null) enable(n, enabled);
            else b.setEnabled(enabled);
        } });
    }

    public boolean isEnabled(String name)
    {
        Component c = componentOf(name);
        return c != null && c.isEnabled();
    }

    public void setShown(String name, final boolean shown)
    {
        final Node n = node(name);
        if (n != null) run(new Runnable() { public void run() { show(n, shown); } });
    }

    public void setReadOnly(String name, final boolean readOnly)
    {
        final Node n = node(name);
        if (n != null) run(new Runnable() { public void run() { readOnly(n, readOnly); } });
    }

    /** Attribute 16 = selection mode of a table or list: "SINGLE", "MULTIPLE" or "NONE". */
    public void setAttribute(String name, int attribute, final String value)
    {
        final Node n = node(name);
        if (n != null && attribute == 16) run(new Runnable() { public void run() { selectionMode(n, value); } });
    }

    /** Widget -> bean for one element; the setter's exception is thrown unchanged. */
    /** Widget -> bean for one element; a setter's IllegalUserDataException is shown, then thrown on. */
    public void storeElement(String name)
    {
        storeNamed(name, true);
    }

    protected void storeNamed(String name, final boolean showError)
    {
        final Node n = node(name);
        if (n != null) run(new Runnable() { public void run()
        {
            try
            {
                store(n, false);
            }
            catch (IllegalUserDataException e)
            {
                if (showError) showError(e);
                throw e;
            }
            finally
            {
                m_ctx.storing = null;
            }
        } });
    }

    /** Bean -> widget for one element (and what it contains). */
    public void refreshElement(String name)
    {
        final Node n = node(name);
        if (n != null) run(new Runnable() { public void run() { refresh(n); } });
    }

    public void refreshAllElements()
    {
        if (m_ctx != null) run(new Runnable() { public void run() { refresh(m_scope); } });
    }

    /** Gives the element the focus (used after an input error). */
    public void setNotifyComplete(String name, boolean notify)
    {
        final Node n = node(name);
        if (n != null && notify) run(new Runnable() { public void run()
        {
            if (n.comp instanceof JTextComponent) ((JTextComponent) n.comp).selectAll();
            n.comp.requestFocusInWindow();
        } });
    }

    public void addTaskActionListener(TaskActionListener l)
    {
        if (m_ctx != null) m_ctx.actions.add(l);
    }

    public void addTaskSelectionListener(TaskSelectionListener l, String name)
    {
        Node n = node(name);
        if (n != null) n.sel.add(l);
    }

    public void addTaskNotifyCompleteListener(TaskNotifyCompleteListener l, String name)
    {
        Node n = node(name);
        if (n != null) n.notify.add(l);
    }

    /** l.actionPerformed gets a TaskActionEvent "COMMIT" after the beans were saved. */
    public void addCommitListener(TaskActionListener l)
    {
        if (m_ctx != null) m_ctx.commits.add(l);
    }

    /** l.actionPerformed gets a TaskActionEvent "CANCEL"; an IllegalUserDataException vetoes. */
    public void addCancelListener(TaskActionListener l)
    {
        if (m_ctx != null) m_ctx.cancelTasks.add(l);
    }

    // ------------------------------------------------------------------ hostable pages

    public JComponent getPageComponent()
    {
        return edt(new Callable<JComponent>() { public JComponent call()
        {
            m_ctx.hosted = true;
            if (m_ctx.dialog != null && !m_ctx.dialog.isVisible())
            {
                m_ctx.dialog.getContentPane().removeAll();
                m_ctx.dialog.dispose();
                m_ctx.dialog = null;
            }
            refresh(m_ctx.root);
            m_ctx.invoked = true;
            if (!s_open.contains(m_ctx.manager)) s_open.add(m_ctx.manager);
            return m_ctx.root.comp;
        } });
    }

    public String getPageTitle()
    {
        return m_ctx.root.caption;
    }

    public Icon getPageIcon()
    {
        return m_ctx.icon;
    }

    public boolean commitPage()
    {
        boolean ok = commit(false);
        if (ok) s_open.remove(m_ctx.manager);
        return ok;
    }

    public boolean cancelPage()
    {
        boolean ok = cancel(false);
        if (ok) s_open.remove(m_ctx.manager);
        return ok;
    }

    // ------------------------------------------------------------------ test hook

    public static UserTaskManager getOpenManager(String rootName)
    {
        for (UserTaskManager m : s_open) if (m.m_ctx.root.name.equals(rootName)) return m;
        return null;
    }

    public static UserTaskManager waitForOpenManager(String rootName, long timeoutMillis)
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        UserTaskManager m;
        while ((m = getOpenManager(rootName)) == null && System.currentTimeMillis() < end)
        {
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        if (m != null) edt(new Callable<Object>() { public Object call() { return null; } });   // let it settle
        return m;
    }

    public void setValue(String name, final Object v)
    {
        final Node n = node(name);
        if (n == null) throw new IllegalArgumentException("No element " + name);
        run(new Runnable() { public void run()
        {
            if (n.comp instanceof JTextComponent)
            {
                n.comp.requestFocusInWindow();
                ((JTextComponent) n.comp).setText(str(v));
                completed(n);
            }
            else if (n.comp instanceof JCheckBox)
            {
                if (((JCheckBox) n.comp).isSelected() != Boolean.TRUE.equals(v)) ((JCheckBox) n.comp).doClick();
            }
            else if (n.kind.equals("radio")) ((JRadioButton) n.comp).doClick();
            else if (n.kind.equals("radiogroup"))
            {
                List<Node> radios = new ArrayList<Node>();
                radios(n, radios);
                for (Node r : radios) if (r.name.equals(str(v)) || str(r.caption).equals(str(v))) ((JRadioButton) r.comp).doClick();
            }
            else if (n.comp instanceof JComboBox)
            {
                JComboBox<Object> cb = combo(n);
                Object match = null;
                for (int i = 0; i < cb.getItemCount(); i++)
                    if (cb.getItemAt(i) == v || nameOf(cb.getItemAt(i)).equals(str(v)) || str(cb.getItemAt(i)).equals(str(v)))
                        match = cb.getItemAt(i);
                if (match == null && !cb.isEditable()) throw new IllegalArgumentException("No choice " + v + " in " + n.path);
                if (match == null) ((JTextComponent) cb.getEditor().getEditorComponent()).setText(str(v));
                cb.setSelectedItem(match != null ? match : str(v));
            }
            else if (n.comp instanceof JList)
            {
                JList<?> l = (JList<?>) n.comp;
                List<String> want = v instanceof String[] ? Arrays.asList((String[]) v) : Arrays.asList(str(v));
                List<Integer> idx = new ArrayList<Integer>();
                for (int i = 0; i < l.getModel().getSize(); i++)
                {
                    Object o = l.getModel().getElementAt(i);
                    if (want.contains(nameOf(o)) || want.contains(str(o))) idx.add(i);
                }
                l.setSelectedIndices(toInts(idx));
            }
            else if (n.comp instanceof JTable)
            {
                JTable t = (JTable) n.comp;
                t.clearSelection();
                for (int r : v instanceof int[] ? (int[]) v : new int[] { ((Number) v).intValue() })
                    t.addRowSelectionInterval(r, r);
            }
            else throw new IllegalArgumentException("Cannot set " + n.path);
        } });
    }

    public Object getValue(String name)
    {
        final Node n = node(name);
        if (n == null) throw new IllegalArgumentException("No element " + name);
        return edt(new Callable<Object>() { public Object call()
        {
            if (n.comp instanceof JCheckBox || n.comp instanceof JRadioButton) return ((AbstractButton) n.comp).isSelected();
            if (n.kind.equals("radiogroup"))
            {
                List<Node> radios = new ArrayList<Node>();
                radios(n, radios);
                for (Node r : radios) if (((JRadioButton) r.comp).isSelected()) return r.name;
                return null;
            }
            if (n.comp instanceof JList) return ((JList<?>) n.comp).getSelectedValuesList().toArray();
            if (n.comp instanceof JTable) return ((JTable) n.comp).getSelectedRows();
            if (n.comp instanceof JComboBox && !combo(n).isEditable()) return combo(n).getSelectedItem();
            return componentText(n.path);
        } });
    }

    public boolean pressButton(String name)
    {
        final Component c = componentOf(name);
        if (!(c instanceof AbstractButton)) return false;
        SwingUtilities.invokeLater(new Runnable() { public void run() { ((AbstractButton) c).doClick(); } });
        return true;
    }

    // ------------------------------------------------------------------ EDT

    protected static void run(final Runnable r)
    {
        edt(new Callable<Object>() { public Object call() { r.run(); return null; } });
    }

    @SuppressWarnings("unchecked")
    protected static <T> T edt(final Callable<T> c)
    {
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        Runnable r = new Runnable() { public void run()
        {
            try
            {
                result[0] = c.call();
            }
            catch (Throwable t)
            {
                failure[0] = t;
            }
        } };
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                throw new TaskManagerException("Interrupted");
            }
            catch (InvocationTargetException e)
            {
                failure[0] = e.getCause();
            }
        }
        if (failure[0] instanceof RuntimeException) throw (RuntimeException) failure[0];
        if (failure[0] instanceof Error) throw (Error) failure[0];
        if (failure[0] != null) throw new TaskManagerException(String.valueOf(failure[0]));
        return (T) result[0];
    }
}
