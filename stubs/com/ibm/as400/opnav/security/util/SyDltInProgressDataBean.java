// Stand-in for IBM's com.ibm.as400.opnav.security.util.SyDltInProgressDataBean: the modal "delete in
// progress" window of the Navigator security plug-ins. A worker thread reports each object it deletes
// (deleteObjectInProgress) while display() blocks the caller; display() returns when close() is called
// or the user presses Cancel (then isCancelled() is true). Plain Swing; the setters may be called from
// any thread.
package com.ibm.as400.opnav.security.util;

import com.ibm.as400.opnav.OpNavUserTaskManager;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SyDltInProgressDataBean
{
    private final String m_objectName;
    private final UserTaskManager m_owner;

    private volatile String m_caption;
    private volatile String m_current = "";
    private volatile int m_total;
    private volatile int m_count;
    private volatile boolean m_cancelled;
    private volatile boolean m_closed;

    // Swing parts, used on the event dispatch thread only
    private JDialog m_dialog;
    private JLabel m_captionLabel;
    private JLabel m_currentLabel;
    private JProgressBar m_bar;

    /**
     * @param objectName the object being deleted (shown in the title and the caption)
     * @param owner      the task manager of the window the progress window is modal to, or null
     */
    public SyDltInProgressDataBean(String objectName, UserTaskManager owner)
    {
        m_objectName = objectName;
        m_owner = owner;
        m_caption = "Deleting " + objectName;
    }

    /** Builds the window (not yet shown). */
    public void load()
    {
        onEdtAndWait(new Runnable() {
            public void run() { build(); }
        });
    }

    /** Shows the window; returns when close() is called or the user cancels. */
    public void display()
    {
        onEdtAndWait(new Runnable() {
            public void run()
            {
                if (m_closed)
                    return;
                build();
                update();
                m_dialog.setVisible(true);   // modal: returns when the window is disposed
            }
        });
    }

    /** Closes the window; display() returns. */
    public void close()
    {
        m_closed = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                if (m_dialog != null)
                    m_dialog.dispose();
            }
        });
    }

    public boolean isCancelled()
    {
        return m_cancelled;
    }

    public String getDeleteObjectCaption()
    {
        return m_caption;
    }

    public void setDeleteObjectCaption(String caption)
    {
        m_caption = caption;
        updateLater();
    }

    /** The number of objects that will be deleted. */
    public void setDeleteObjectTotalNumber(int total)
    {
        m_total = total;
        updateLater();
    }

    /** Reports that the named object is being deleted now. */
    public void deleteObjectInProgress(String name)
    {
        m_current = name;
        m_count++;
        updateLater();
    }

    private void build()
    {
        if (m_dialog != null)
            return;
        Window ownerWindow = null;
        if (m_owner instanceof OpNavUserTaskManager)
            ownerWindow = ((OpNavUserTaskManager)m_owner).getFrame();
        else if (m_owner instanceof PanelManager)
            ownerWindow = ((PanelManager)m_owner).getWindow();
        m_dialog = new JDialog(ownerWindow, "Delete - " + m_objectName, Dialog.ModalityType.APPLICATION_MODAL);
        m_dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        m_captionLabel = new JLabel(" ");
        m_currentLabel = new JLabel(" ");
        m_currentLabel.setName("DeleteObject");
        m_bar = new JProgressBar();
        m_bar.setStringPainted(true);
        JPanel labels = new JPanel(new GridLayout(0, 1, 0, 6));
        labels.add(m_captionLabel);
        labels.add(m_currentLabel);
        labels.add(m_bar);

        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.setName("Cancel");
        final ActionListener doCancel = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                m_cancelled = true;
                m_dialog.dispose();
            }
        };
        cancel.addActionListener(doCancel);
        m_dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { doCancel.actionPerformed(null); }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        content.add(labels, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        m_dialog.setContentPane(content);
        m_dialog.setSize(420, 170);
        m_dialog.setLocationRelativeTo(ownerWindow);
    }

    private void updateLater()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { update(); }
        });
    }

    private void update()
    {
        if (m_dialog == null)
            return;
        m_captionLabel.setText(m_caption);
        int total = m_total;
        int count = m_count;
        if (count == 0)
            m_currentLabel.setText(" ");
        else if (total > 0)
            m_currentLabel.setText(MessageFormat.format("{0}  ({1} of {2})",
                new Object[] { m_current, String.valueOf(count), String.valueOf(total) }));
        else
            m_currentLabel.setText(m_current);
        m_bar.setIndeterminate(total <= 0);
        if (total > 0)
        {
            m_bar.setMaximum(total);
            m_bar.setValue(Math.max(0, count - 1));   // objects finished so far
        }
    }

    private static void onEdtAndWait(Runnable r)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait(r);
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
