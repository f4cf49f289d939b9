/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.MessageBoxDialog, written from the callers in this
 * repo: modal message boxes (JOptionPane) owned by the caller's window; callable from any thread
 * (marshalled to the EDT, the caller blocks until the box is closed).
 *  - showMessageDialog(owner, msg, title, type) and (..., boolean) show a message with OK;
 *  - showMessageDialog(owner, msg, title, type, String[] options, String initial) returns the
 *    chosen option object itself (callers compare with ==), null if the box was closed.
 * Types are the JOptionPane ones (0 error, 1 information, 2 warning, 3 question).
 *
 * Test hook (part of the stand-in only): getOpenMessage() gives the text of the innermost open
 * box (null if none); answerOpenMessage(text) presses its button with that text (null = OK /
 * the initial option) and returns false when no box is open.
 */
package com.ibm.ui.framework.swing;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageBoxDialog
{
    private static final List<JOptionPane> s_open = new ArrayList<JOptionPane>();

    public static void showMessageDialog(Component owner, String msg, String title, int type)
    {
        show(owner, msg, title, type, null, null);
    }

    public static void showMessageDialog(Component owner, String msg, String title, int type, boolean unused)
    {
        show(owner, msg, title, type, null, null);
    }

    public static Object showMessageDialog(Component owner, String msg, String title, int type,
                                           String[] options, String initial)
    {
        return show(owner, msg, title, type, options, initial);
    }

    /** Shows a box; returns the chosen element of options (same object), or, without options, 0 for OK; null if closed. */
    public static Object show(final Component owner, final String msg, final String title, int type,
                              final Object[] options, final Object initial)
    {
        final int t = (type >= -1 && type <= 3) ? type : (options != null ? 3 : 1);
        if (!SwingUtilities.isEventDispatchThread())
        {
            final Object[] result = new Object[1];
            try
            {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() { result[0] = show(owner, msg, title, t, options, initial); } });
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            return result[0];
        }
        JOptionPane pane = new JOptionPane(msg, t, JOptionPane.DEFAULT_OPTION, null, options, initial) {
            public int getMaxCharactersPerLineCount() { return 90; } };
        JDialog d = pane.createDialog(owner, title == null ? "" : title);
        synchronized (s_open) { s_open.add(pane); }
        try
        {
            d.setVisible(true);
        }
        finally
        {
            synchronized (s_open) { s_open.remove(pane); }
            d.dispose();
        }
        Object v = pane.getValue();
        if (options == null) return v instanceof Integer ? v : null;
        for (int i = 0; i < options.length; i++) if (options[i] == v) return options[i];
        return null;
    }

    public static String getOpenMessage()
    {
        synchronized (s_open)
        {
            return s_open.isEmpty() ? null : String.valueOf(s_open.get(s_open.size() - 1).getMessage());
        }
    }

    public static boolean answerOpenMessage(final String option)
    {
        final JOptionPane pane;
        synchronized (s_open)
        {
            if (s_open.isEmpty()) return false;
            pane = s_open.get(s_open.size() - 1);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                Object[] opts = pane.getOptions();
                Object v = Integer.valueOf(JOptionPane.OK_OPTION);
                if (opts != null)
                {
                    v = pane.getInitialValue() != null ? pane.getInitialValue() : opts[0];
                    for (int i = 0; option != null && i < opts.length; i++)
                        if (option.equals(String.valueOf(opts[i]))) v = opts[i];
                }
                pane.setValue(v);
            }
        });
        return true;
    }
}
