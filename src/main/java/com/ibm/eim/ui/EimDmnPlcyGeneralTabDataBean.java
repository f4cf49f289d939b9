package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

/**
 * EimDmnPlcyGeneralTabDataBean is a data container that will get
 * initialized with information from the domain as well as display
 * information presented by the General Domain Policy Association panel.
 * It holds the domain's switch that enables or disables the use of
 * policy associations for mapping lookups.
 **/
public class EimDmnPlcyGeneralTabDataBean implements EimPlcyPropertiesDataBean,
  TaskActionListener
{
  // policy association feature information
  private boolean m_bEnablePlcyAssoc;
  private boolean m_bEnablePlcyAssoc_Orig = false;
  private boolean m_bEnablePlcyAssoc_TableUpdateRqd = false;

  // UserTaskManager to be used for this domain
  private UserTaskManager m_utm = null;

  // domain context
  private EimDomainContext m_dmnCtx = null;
  private EimServices m_eims = null;

  // domain object
  private EimDomain m_dmn = null;

  // UI component names of the General tab panel
  private static final String PANEL_NAME = "EIMADM_DMNPLCY_GENTAB";
  private static final String PLCY_ASSOC_ENABLE_CHECKBOX = "EIMADM_DMNPLCY_GENTAB.DmnPlcy_GenTab_MappingPlcyCheckbox";


  /**
   * EimDmnPlcyGeneralTabDataBean class constructor
   *
   * @param eims - {@link com.ibm.eim.ui.EimServices}
   * @param dmnCtx - {@link com.ibm.eim.apis.EimDomainContext}
   * @param dmn - {@link com.ibm.eim.apis.EimDomain}
   */
  public EimDmnPlcyGeneralTabDataBean(
    EimServices eims, EimDomainContext dmnCtx, EimDomain dmn)
  {
    m_eims = eims;
    m_dmnCtx = dmnCtx;
    m_dmn = dmn;
  }

  /**
   * Public getter for the enable policy association checkbox
   *
   * @return boolean indicating:
   * <ul>
   *   <li>true - policy associations are enabled for the domain
   *   <li>false - policy associations are disabled for the domain
   * </ul>
   */
  public boolean isEnablePlcyAssoc()
  {
    return m_bEnablePlcyAssoc;
  }

  /**
   * Public setter for the policy association enablement/disablement
   * checkbox.
   *
   * @param enable boolean indicating if policy association is to be enabled
   * <ul>
   *   <li>true - policy association is enabled
   *   <li>false - policy association is disabled
   * </ul>
   */
  public void setEnablePlcyAssoc(boolean enable)
    throws IllegalUserDataException
  {
    // toggle so that switching back to the previous state needs no table update
    if (m_bEnablePlcyAssoc != enable)
      m_bEnablePlcyAssoc_TableUpdateRqd = !m_bEnablePlcyAssoc_TableUpdateRqd;
    m_bEnablePlcyAssoc = enable;
  }

  /**
   * Returns Capabilities object for populated data bean.
   *
   * @return {@link com.ibm.ui.framework.Capabilities}
   */
  public Capabilities getCapabilities()
  {
    return null;
  }

  /**
   * Verification logic for data bean if it populated by user
   * data entry
   */
  public void verifyChanges()
    throws IllegalUserDataException
  {
  }

  /**
   * Method to handle changes made to the domain
   */
  public void save()
  {
    if (m_bEnablePlcyAssoc_Orig == m_bEnablePlcyAssoc)
      return;   // nothing changed

    try
    {
      // apply the change to the domain
      m_dmn.enablePolicyAssociationSupport(m_bEnablePlcyAssoc);

      // notify eim that update to domain is to be saved permanently
      m_dmn.change();
      m_bEnablePlcyAssoc_Orig = m_bEnablePlcyAssoc;
    }
    catch (EimException e)
    {
      // domain update error message
      String exceptionMessage = e.getMessage();
      String message = MessageFormat.format(EimGuiRes.getString("eim.msg.UpdDomainError"), new Object[] {m_dmnCtx.getDomainName()});
      if (exceptionMessage != null)
        message = message + "  " + exceptionMessage;

      UserTaskManager utm;
      if (m_utm != null)
        utm = m_utm;
      else
        utm = m_eims.getUIConsoleUserTaskManager();
      TaskMessage tm = new TaskMessage(utm, message, EimGuiRes.getString("eim.str.MsgTitle"),
                                       1, null, null);
      tm.invoke();
      EimTrace.log(4,"EimDmnPlcyGeneralTabDataBean.save() ",
         "Exception : " + e.getMessage() + " " + e);
    }
  }

  /**
   * loads data into panel data bean
   */
  @Override
  public void load()
  {
    // get the policy association status (checkbox) from the domain
    m_bEnablePlcyAssoc = (m_dmn != null) && m_dmn.isPolicyAssociationSupportEnabled();
    m_bEnablePlcyAssoc_Orig = m_bEnablePlcyAssoc;   // set original state
    m_bEnablePlcyAssoc_TableUpdateRqd = false;       // init to no change
  }

  /**
   * Sets UserTaskManager for panel
   *
   * @param utm the UserTaskManager for the panel
   */
  @Override
  public void setUserTaskManager(UserTaskManager utm)
  {
    m_utm = utm;

    // without the domain object the status cannot be changed
    if (m_dmn == null)
      m_utm.setEnabled(PLCY_ASSOC_ENABLE_CHECKBOX, false);

    // register for event notifications
    m_utm.addTaskActionListener(this);
  }

  /**
   * Method to respond to events sent to the EimDmnPlcyGeneralTabDataBean.
   * When the user leaves the General tab after changing the state of the
   * policy association checkbox, the new domain status is passed on to the
   * policy association tables of the other tabs.
   */
  public void actionPerformed(TaskActionEvent event)
  {
    if (!(event.getElementName().equals(PANEL_NAME)) &&
      m_bEnablePlcyAssoc_TableUpdateRqd)
    {
      // get all panels & apply the domain status to the policy association tables
      Object[] dobs = m_utm.getDataObjects();
      for (int i=0; i<dobs.length; i++)
        if (dobs[i] instanceof EimPlcyAssocTableDataBean)
        {
          ((EimPlcyAssocTableDataBean)dobs[i]).setDomainPolicyAssociationStatus(m_bEnablePlcyAssoc);
          ((EimPlcyAssocTableDataBean)dobs[i]).updateTableEntries(null);
        }

      // reset table update required flag
      m_bEnablePlcyAssoc_TableUpdateRqd = false;
    }
  }

  /**
  * Returns our copyright.  This information exists in the compiled code.
  *
  * @return the copyright message for the compiled code
  */
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
