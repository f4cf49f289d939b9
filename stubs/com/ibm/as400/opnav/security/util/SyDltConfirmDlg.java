// Stand-in for IBM's com.ibm.as400.opnav.security.util.SyDltConfirmDlg: the modal "confirm delete"
// dialog of the Navigator security plug-ins. It lists the objects to delete (all selected at first;
// the user may deselect some) under a warning, and answers whether the user pressed Delete and which
// objects were still selected. Plain Swing.
package com.ibm.as400.opnav.security.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class SyDltConfirmDlg
{
    private final Object m_context;
    private final String m_title;
    private final Frame m_owner;
    private String[] m_items = new String[0];
    private String m_warning;
    private String m_iconName;
    private Icon m_warningIcon;
    private boolean m_confirmed;
    private String[] m_selection;

    /**
     * @param context not used (callers pass null)
     * @param title   the dialog title
     * @param owner   the window the dialog is modal to, or null
     */
    public SyDltConfirmDlg(Object context, String title, Frame owner)
    {
        m_context = context;
        m_title = title;
        m_owner = owner;
    }

    /** Loads the dialog's standard icons. */
    public void load()
    {
        m_warningIcon = UIManager.getIcon("OptionPane.warningIcon");
    }

    /** The names of the objects to delete, in list order. */
    public void setDeletedItemsColumnList(String[] items)
    {
        m_items = (items == null) ? new String[0] : items.clone();
    }

    public void setWarningLabel(String warning)
    {
        m_warning = warning;
    }

    /** Class-path resource of the small icon shown beside each object (e.g. "com/ibm/eim/ui/sy013.gif"). */
    public void setIconName(String iconName)
    {
        m_iconName = iconName;
    }

    /** Shows the dialog and returns when the user has answered. */
    public void display()
    {
        m_confirmed = false;
        m_selection = null;
        Runnable show = new Runnable() {
            public void run() { showDialog(); }
        };
        if (SwingUtilities.isEventDispatchThread())
            show.run();
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(show);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            catch (InvocationTargetException e)
            {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException)t;
                if (t instanceof Error) throw (Error)t;
                throw new RuntimeException(t);
            }
        }
    }

    /** Whether the user pressed Delete. */
    public boolean isDeleteConfirmed()
    {
        return m_confirmed;
    }

    /** The objects still selected when the user pressed Delete, in list order; null otherwise. */
    public String[] getDeletedItemsColumnSelection()
    {
        return (m_selection == null) ? null : m_selection.clone();
    }

    private void showDialog()
    {
        final JDialog dlg = new JDialog(m_owner, m_title, true);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel top = new JPanel(new BorderLayout(10, 0));
        if (m_warningIcon != null)
            top.add(new JLabel(m_warningIcon), BorderLayout.WEST);
        JTextArea warning = new JTextArea((m_warning == null) ? "" : m_warning);
        warning.setEditable(false);
        warning.setFocusable(false);
        warning.setOpaque(false);
        warning.setLineWrap(true);
        warning.setWrapStyleWord(true);
        warning.setFont(UIManager.getFont("Label.font"));
        top.add(warning, BorderLayout.CENTER);

        DefaultTableModel model = new DefaultTableModel(new Object[] { "Name" }, 0) {
            public boolean isCellEditable(int row, int column) { return false; }
        };
        for (int i = 0; i < m_items.length; i++)
            model.addRow(new Object[] { m_items[i] });
        final JTable table = new JTable(model);
        table.setName("DeletedItems");
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        final Icon itemIcon = loadIcon(m_iconName);
        if (itemIcon != null)
        {
            table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable t, Object value, boolean selected,
                                                               boolean focus, int row, int column)
                {
                    super.getTableCellRendererComponent(t, value, selected, focus, row, column);
                    setIcon(itemIcon);
                    return this;
                }
            });
            table.setRowHeight(Math.max(table.getRowHeight(), itemIcon.getIconHeight() + 2));
        }
        if (m_items.length > 0)
            table.setRowSelectionInterval(0, m_items.length - 1);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(420, 160));

        final JButton delete = new JButton("Delete");
        delete.setName("Delete");
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.setName("Cancel");
        delete.setEnabled(table.getSelectedRowCount() > 0);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) { delete.setEnabled(table.getSelectedRowCount() > 0); }
        });
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                int[] rows = table.getSelectedRows();
                java.util.Arrays.sort(rows);
                String[] sel = new String[rows.length];
                for (int i = 0; i < rows.length; i++)
                    sel[i] = m_items[rows[i]];
                m_selection = sel;
                m_confirmed = true;
                dlg.dispose();
            }
        });
        ActionListener close = new ActionListener() {
            public void actionPerformed(ActionEvent e) { dlg.dispose(); }
        };
        cancel.addActionListener(close);
        dlg.getRootPane().registerKeyboardAction(close, KeyStroke.getKeyStroke("ESCAPE"),
                                                 JComponent.WHEN_IN_FOCUSED_WINDOW);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(delete);
        buttons.add(cancel);
        dlg.getRootPane().setDefaultButton(delete);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        content.add(top, BorderLayout.NORTH);
        content.add(scroll, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dlg.setContentPane(content);
        dlg.pack();
        dlg.setLocationRelativeTo(m_owner);
        dlg.setVisible(true);   // modal: returns when the dialog is disposed
    }

    private static Icon loadIcon(String resource)
    {
        if (resource == null)
            return null;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        URL url = (cl == null) ? null : cl.getResource(resource);
        if (url == null)
            url = SyDltConfirmDlg.class.getClassLoader().getResource(resource);
        return (url == null) ? null : new ImageIcon(url);
    }
}
