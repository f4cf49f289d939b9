/*
 * Shows the details of one policy association in a panel and saves changes to its target registry
 * user. display() copies the source and target registry names and target user name from the
 * association, wraps the target registry user in an additional-info bean, and invokes the panel
 * with both beans under a task manager that is a child of the caller's. save() must follow
 * display(), since it uses the registry user, info bean and task manager set there. It stores the
 * registry user and, if the additional info changed, has the table bean check the association
 * again.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

public class EimRegPlcyAssocDetailsDataBean implements DataBean, EimPlcyAssocDetailsDataBean
{
  private String m_sSrcRegistry = null;
  private String m_sTgtRegistry = null;
  private String m_sTgtUser = null;
  private EimPolicyAssociation m_assoc = null;
  private EimRegistryUser m_regUsr = null;
  private UserTaskManager m_utm = null;
  private EimAddlInfoDataBean m_addlInfoBean = null;
  private EimPlcyAssocTableDataBean  m_assocTableBean        = null;

  private static String PANEL_NAME = "EIMADM_DFTREG_ASSOCDTLS_PANEL";

  public String getSrcRegistry()
  {
    return m_sSrcRegistry;
  }

  public void setSrcRegistry(String sRegistry) throws IllegalUserDataException
  {
    m_sSrcRegistry = sRegistry;
  }

  public String getTgtRegistry()
  {
    return m_sTgtRegistry;
  }

  public void setTgtRegistry(String sRegistry) throws IllegalUserDataException
  {
    m_sTgtRegistry = sRegistry;
  }

  public String getTgtUser()
  {
    return m_sTgtUser;
  }

  public void setTgtUser(String sUser) throws IllegalUserDataException
  {
    m_sTgtUser = sUser;
  }

  public Capabilities getCapabilities()
  {
    return null;
  }

  public void verifyChanges() throws IllegalUserDataException
  {
    // No validation is necessary for this panel.
  }

  /**
   * An EimException from either step below is reported in an error dialog naming the registry user
   * rather than thrown.
   */
  public void save()
  {
    try
    {
      // A registry user that reports itself as new is not changed here.
      if (!m_regUsr.isNewUser())
      {
        m_regUsr.change();
      }

      // Without a table bean the recheck is skipped, but the registry user change above has
      // already been made.
      if (m_assocTableBean == null)
      {
        return;
      }

      // The association is checked again only when the additional info bean reports a change.
      if (m_addlInfoBean.isAdditionalInfoChanged())
      {
        m_assocTableBean.isValidAssociation(m_assoc,
                                            2,
                                            true,
                                            m_utm);
      }

    }
    catch (EimException e)
    {
      EimTrace.log(4, "EimAddAssociationAdvDataBean", "save() - exception on regUsr.change()", e);
      Object[] args = {m_regUsr.getRegistryUserName()};
      String sMsg = EimGuiRes.getString("eim.msg.RegUsrLookupChgError");
      sMsg = MessageFormat.format(sMsg, args);
      sMsg = sMsg+"  "+e.getMessage();
      TaskMessage msgdlg = new TaskMessage(m_utm, sMsg,
                                    EimGuiRes.getString("eim.str.ErrorTitle"),
                                    1, null, null );
      msgdlg.invoke();
    }
  }

  /**
   * Nothing to load; all fields are filled by display().
   */
  public void load()
  {
  }

  public void display(EimPolicyAssociation assoc, EimPlcyAssocTableDataBean tableBean, UserTaskManager utmParent)
  {
    m_assoc = assoc;
    m_assocTableBean = tableBean;
    // This is the same object that the additional info bean edits and that save() changes.
    m_regUsr = m_assoc.getTargetRegistryUser();
    m_sSrcRegistry = m_assoc.getSourceRegistryName();
    m_sTgtRegistry = m_assoc.getTargetRegistryName();
    m_sTgtUser = m_assoc.getTargetUserName();
    DataBean beans[] = null;

    m_addlInfoBean = new EimAddlInfoDataBean(m_regUsr);
    m_addlInfoBean.load();
    // The additional info bean comes first in the array, followed by this bean.
    beans = new DataBean[2];
    beans[0] = m_addlInfoBean;
    beans[1] = this;

    try
    {
      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, beans, null, utmParent);
      m_addlInfoBean.setUserTaskManager(m_utm);
      m_utm.invoke();
    }
    catch (Exception e)
    {
      // A failure while building or showing the panel is only traced; no message is shown.
      EimTrace.log(4, "EimDmnPlcyAssocDetailsDataBean", "display() - exception", e);
    }
  }

  /**
   * Returns the copyright string
   * @return String copyright
   *
   */
  private static String getCopyright()
  {
    return "(C)Copyright Acme Software 2001, 2005";
  }
}
