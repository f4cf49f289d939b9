package com.ibm.eim.ui;

import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Window;

/**
 * Databean for the small password prompt dialog (EIMADM_PASSWORD_PROMPT_PANEL)
 * shown by the user type deck pane beans when a password is needed but
 * was not entered on their panel.
 **/
public class EimPasswordPromptDataBean implements DataBean
{
  private String  m_sUserName;              // user whose password is asked for
  private String  m_sPassword = "";         // password entered by the user
  private boolean m_bCommitted = false;     // true once the user pressed OK

  private static final String PANEL_NAME = "EIMADM_PASSWORD_PROMPT_PANEL";

  /**
   * Creates a EimPasswordPromptDataBean object
   * @param userName The name of the user whose password is asked for (shown on the panel)
   */
  public EimPasswordPromptDataBean(String userName)
  {
    m_sUserName = userName;
  }

  /**
   * Returns the name of the user whose password is asked for.
   * @return the user name
   */
  public String getUserName()
  {
    return m_sUserName;
  }

  /**
   * Returns the password entered by the user.
   * @return the password
   */
  public String getPassword()
  {
    return m_sPassword;
  }

  /**
   * Sets the password entered by the user.
   * @param password the password; it may not be empty
   */
  public void setPassword(String password)
  {
    if (password == null || password.trim().length() == 0)
    {
      throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.PwdRqd"),
                                         EimGuiRes.getString("eim.str.ErrorTitle"));
    }
    m_sPassword = password;
  }

  /**
   * Shows the prompt as a modal dialog and waits until it is closed.
   * @param owner The window that owns the dialog, or null
   * @return true if the user entered a password and pressed OK; false if the prompt was cancelled
   */
  public boolean display(Window owner)
  {
    m_bCommitted = false;
    DataBean[] beans = { this };
    try
    {
      PanelManager pm = new PanelManager("com.ibm.eim.ui.EimGui", PANEL_NAME, beans, owner);
      pm.setVisible(true);
    }
    catch (DisplayManagerException e)
    {
      EimTrace.log(4, "EimPasswordPromptDataBean", "display() - ", e);
    }
    return m_bCommitted;
  }

  public Capabilities getCapabilities() { return null; }

  // The password setter already checks the entered data.
  public void verifyChanges() {}

  // Nothing to load: the password is never read back from anywhere.
  public void load() {}

  // Called when the user presses OK: the entered password is to be used.
  public void save()
  {
    m_bCommitted = true;
  }

  private static String getCopyright() {
    return "(C)Copyright Example Corp. 2001, 2005";
  }

}
