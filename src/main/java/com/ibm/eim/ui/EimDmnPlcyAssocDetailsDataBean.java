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

/** This is the data bean for the panel EIMADM_DFTDMN_ASSOCDTLS_PANEL.
 */
public class EimDmnPlcyAssocDetailsDataBean
implements DataBean,
           EimPlcyAssocDetailsDataBean
{

  private EimPolicyAssociation   m_assoc = null;  //the association
  private EimRegistryUser        m_regUsr = null; //registry user of the assoc.
  private UserTaskManager        m_utm = null; //manager of this panel
  private EimAddlInfoDataBean    m_addlInfoBean = null; //data bean for additional info
  private EimPlcyAssocTableDataBean m_assocTableBean = null; //db of table on parent panel

  private String m_sTgtRegistry;  //1st field on screen
  private String m_sTgtUser;  //2nd field on screen

//the panel this DataBean works with
  private static String PANEL_NAME = "EIMADM_DFTDMN_ASSOCDTLS_PANEL";

/*******************************************************************************
 *  abstract methods
 ******************************************************************************/

  /* Not implemented - DataBean interface method
   */
  public Capabilities getCapabilities()
  {
    return null;
  }

  /* Called whenever changes occur on either this panel or the nested panel.
   * @exception IllegalUserDataException Any exceptions to indicate validation problems
   */
  public void verifyChanges() throws IllegalUserDataException
  {
  }

  /* Called from UserTaskManager.
   * This is usually called when the user clicks on the "OK" button after changing some data.
   */
  public void save()
  {
    try
    {
      if (m_regUsr.isNewUser() == false)
      { //write out the changes
        m_regUsr.change();
      }

      if (m_assocTableBean != null)
      { //let the parent's table check the changed association
        if (m_addlInfoBean.isAdditionalInfoChanged() == true)
        {
          if (m_assocTableBean.isValidAssociation(m_assoc, 2, true, m_utm) == true)
          { //nothing more to do
          }
        }
      }
    }
    catch (EimException e)
    {
      EimTrace.log(4, "EimAddAssociationAdvDataBean", "save() - exception on regUsr.change()", e);
      Object[] oa = {m_regUsr.getRegistryUserName()};
      String msgText = MessageFormat.format(EimGuiRes.getString("eim.msg.RegUsrLookupChgError"), oa) + "  " + e.getMessage();
      new TaskMessage(m_utm, msgText, EimGuiRes.getString("eim.str.ErrorTitle"), 1, null, null).invoke();
    }

  } //end of save()

  /* Load the data associated with the DataBean. Called from UserTaskManager.
   */
  public void load()
  {
  } //end of load()

  //*******************************************************************************
  //end of abstract methods
  //*******************************************************************************


  /** Get the 1st field on the panel - target registry.
   */
  public String getTgtRegistry()
  {
    return m_sTgtRegistry;
  }

  /** Set the 1st field on the panel - target registry.
   */
  public void setTgtRegistry(String s)
    throws IllegalUserDataException
  {
    m_sTgtRegistry = s;
    return;
  }

  /** Get the 2nd field on the panel - target user.
   */
  public String getTgtUser()
  {
    return m_sTgtUser;
  }

  /** Set the 2nd field on the panel - target user.
   */
  public void setTgtUser(String s)
    throws IllegalUserDataException
  {
    m_sTgtUser = s;
    return;
  }

  /** Get things started.
   * @param assoc - the EIM association we're working with
   * @param tableBean - the data bean of the parent panel's table
   * @param utm - the UserTaskManager within which the data bean calling this one is running.
   */
  public void display(EimPolicyAssociation assoc,
                      EimPlcyAssocTableDataBean tableBean,
                      UserTaskManager utm)
  {
    m_assoc = assoc;
    m_assocTableBean = tableBean;

    m_regUsr = m_assoc.getTargetRegistryUser(); //registry user of the assoc.
    m_sTgtRegistry = m_assoc.getTargetRegistryName();
    m_sTgtUser = m_assoc.getTargetUserName();

    m_addlInfoBean = new EimAddlInfoDataBean(m_regUsr); //data bean for additional info
    m_addlInfoBean.load();

    DataBean[] clientBeans =
    {
      m_addlInfoBean, this
    };

    try
    {
      //create a task for this panel
      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, clientBeans, null/*containing panel's ID*/, utm); //manage this panel via the parent utm
      m_addlInfoBean.setUserTaskManager(m_utm);
      m_utm.invoke();
    }
    catch (Exception e)
    {
      EimTrace.log(4, "EimDmnPlcyAssocDetailsDataBean", "display() - exception", e);
    }
  } //end of display()

  /* Get the copyright string
   */
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}  //end of class EimDmnPlcyAssocDetailsDataBean
