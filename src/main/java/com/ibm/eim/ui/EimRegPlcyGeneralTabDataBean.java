package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

/**
 * EimRegPlcyGeneralTabDataBean is a data container that will get
 * initialized with information
 * from the model  as well as display information presented by the General
 * Registry Policy Association panel
 **/
public class EimRegPlcyGeneralTabDataBean implements EimPlcyPropertiesDataBean,
  TaskActionListener
{
  // policy management and mapping policy feature information
  private String m_sDmnPlcyAssocStatus;
  private boolean m_bEnableMappingLookups;
  private boolean m_bEnableMappingLookups_Orig = false;
  private boolean m_bEnableMappingLookups_TableUpdateRqd = false;
  private boolean m_bEnablePlcyAssoc;
  private boolean m_bEnablePlcyAssoc_Orig = false;
  private boolean m_bEnablePlcyAssoc_TableUpdateRqd = false;

  // UserTaskManager to be used for this registry
  private UserTaskManager m_utm = null;

  // domain, registry context
  private EimDomainContext m_dmnCtx = null;
  private EimServices m_eims = null;

  // domain and registry objects
  private EimRegistry m_reg = null;
  private EimDomain m_dmn = null;

  // display only message flag (prevents multiple messages for same condition)
  private boolean m_disabledMsgSent = false;
  
  // authority flag indicating if user has authority to make changes on this tab
  private boolean m_auth = false;
   

  // UI component names of the General tab panel
  private static final String PANEL_NAME = "EIMADM_REGPLCY_GENTAB";
  private static final String DMN_PLCY_ASSOC_STATUS_LABEL = "EIMADM_REGPLCY_GENTAB.RegPlcy_GenTab_DmnPlcyStatus";
  private static final String MAPPING_LOOKUP_ENABLE_CHECKBOX = "EIMADM_REGPLCY_GENTAB.RegPlcy_GenTab_MappingLookupCheckbox";
  private static final String PLCY_ASSOC_ENABLE_CHECKBOX = "EIMADM_REGPLCY_GENTAB.RegPlcy_GenTab_MappingPlcyCheckbox";


  /**
   * EimRegPlcyGeneralTabDataBean class constructor
   *
   * @param eims - {@link com.ibm.eim.ui.EimServices}
   * @param dmnCtx - {@link com.ibm.eim.apis.EimDomainContext}
   * @param dmn - {@link com.ibm.eim.apis.EimDomain}
   * @param reg - {@link com.ibm.eim.apis.EimRegistry}
   * @param auth flag - <i>true</i> if user has authority, <i>false</i> if no authority
   */
  public EimRegPlcyGeneralTabDataBean(
    EimServices eims, EimDomainContext dmnCtx, EimDomain dmn, EimRegistry reg, boolean auth) 
  {
    m_eims = eims;
    m_dmnCtx = dmnCtx;
    m_dmn = dmn;
    m_reg = reg;
    
    // sets if authorized to perform any actions on this panel
    m_auth = auth;

  }

  /**
   * Method to get the domain policy association status
   *
   * @return String containing domain associated policy status
   */
  public String getDmnPlcyAssocStatus()
  {
    return m_sDmnPlcyAssocStatus;
  }

  /**
   * Method to store the domain policy association status
   *
   * @param status - String containing domain associated policy status
   */
  public void setDmnPlcyAssocStatus(String status)
    throws IllegalUserDataException
  {
    m_sDmnPlcyAssocStatus = status;
  }

  /**
   * Public getter for mapping lookup feature enablement checkbox
   *
   * @return boolean indicating:
   * <ul>
   *   <li>true - mapping lookups are enabled
   *   <li>false - mapping lookups are disabled
   * </ul>
   */
  public boolean isEnableMappingLookups()
  {
    return m_bEnableMappingLookups;
  }

  /**
   * Public setter for mapping lookup feature enablement checkbox state.
   *
   * @param enable boolean indicating if mapping lookup is to be enabled
   * <ul>
   *   <li>true - mapping lookup is enabled
   *   <li>false - mapping lookup is disabled
   * </ul>
   */
  public void setEnableMappingLookups(boolean enable)
    throws IllegalUserDataException
  {
    // toggle so that switching back to the previous state needs no table update
    if (m_bEnableMappingLookups != enable)
      m_bEnableMappingLookups_TableUpdateRqd = !m_bEnableMappingLookups_TableUpdateRqd;
    m_bEnableMappingLookups = enable;
  }

  /**
   * Public getter for enable policy association checkbox
   *
   * @return boolean indicating:
   * <ul>
   *   <li>true - mapping policy is enabled
   *   <li>false - mapping policy is disabled
   * </ul>
   */
  public boolean isEnablePlcyAssoc()
  {
    return m_bEnablePlcyAssoc;
  }

  /**
   * Public setter for policy association feature enablement/disablement
   * checkbox.
   *
   * @param enable boolean indicating if policy association is to be enabled
   * <ul>
   *   <li>true - policy association is enabled
   *   <li>false - policy associated is disabled
   * </ul>
   */
  public void setEnablePlcyAssoc(boolean enable)
    throws IllegalUserDataException
  {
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
   * Method to handle changes made to Registry
   */
  public void save()
  {  
    try
    {
      if (!(m_bEnableMappingLookups_Orig == m_bEnableMappingLookups) ||
        !(m_bEnablePlcyAssoc_Orig == m_bEnablePlcyAssoc))
      {
        // changes occurred, apply changes to registry
        m_reg.enableMappingLookups(m_bEnableMappingLookups);
        m_reg.enablePolicyAssociationSupport(m_bEnablePlcyAssoc);
      
        // notify eim that update to registry is to be saved permanently
        m_reg.change();
      }
    }
    catch (EimException e)
    {
      // registry update error message
      String exceptionMessage = e.getMessage();
      String message = MessageFormat.format(EimGuiRes.getString("eim.msg.UpdRegistryError"), new Object[] {m_reg.getName()});
      message = message + "  " + exceptionMessage;

      UserTaskManager utm;
      if (m_utm != null)
        utm = m_utm;
      else
        utm = m_eims.getUIConsoleUserTaskManager();
      TaskMessage tm = new TaskMessage(utm, message, EimGuiRes.getString("eim.str.MsgTitle"),
                                       1, null, null);
      tm.invoke();
      EimTrace.log(4,"EimRegPlcyGeneralTabDataBean.save() ",
         "Exception : " + e.getMessage() + " " + e);
    }
  }

  /**
   * loads data into panel data bean
   */
  @Override
  public void load()
  {
    // init status values
    m_sDmnPlcyAssocStatus = "";
    
    // get mapping/policy true/false status (checkboxes)
    // from the current registry lookup/policy definitions
    m_bEnableMappingLookups = m_reg.isMappingLookupEnabled();
    m_bEnableMappingLookups_Orig = m_bEnableMappingLookups;  // set original state
    m_bEnableMappingLookups_TableUpdateRqd = false;          // init to no change

    m_bEnablePlcyAssoc = m_reg.isPolicyAssociationSupportEnabled();
    m_bEnablePlcyAssoc_Orig = m_bEnablePlcyAssoc;
    m_bEnablePlcyAssoc_TableUpdateRqd = false;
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

    // setup panel so that the domain name goes into the domain policy status
    // key msg text.
    Object[] args = new Object[1];
    args[0] = m_dmnCtx.getDomainName();
    String sDmnPlcyStatusLabel = MessageFormat.format(m_utm.getCaptionText(DMN_PLCY_ASSOC_STATUS_LABEL), args);
    m_utm.setCaptionText(DMN_PLCY_ASSOC_STATUS_LABEL, sDmnPlcyStatusLabel);
    if (m_dmn != null)
    {
      m_sDmnPlcyAssocStatus = 
        m_dmn.isPolicyAssociationSupportEnabled() ? 
        EimGuiRes.getString("eim.str.Enabled") : EimGuiRes.getString("eim.str.Disabled");
    }
    else
      m_sDmnPlcyAssocStatus = EimGuiRes.getString("eim.str.Unknown");

    // setup panel so that the registry name goes into the parens of key msg text.
    args = new Object[1];
    args[0] = m_reg.getName();
    String sMappingLookupsLabel = MessageFormat.format(m_utm.getCaptionText(MAPPING_LOOKUP_ENABLE_CHECKBOX), args);
    m_utm.setCaptionText(MAPPING_LOOKUP_ENABLE_CHECKBOX, sMappingLookupsLabel);

    // register for event notifications
    m_utm.addTaskActionListener(this);
  }

  /**
   * Method to respond to events sent to the EimRegPlcyGeneralTabDataBean.
   * In this case, the following action will be taken:
   * <ol>
   *  <li> check if reg feature status has changed (state of mapping/policy checkboxes - enabled/disabled status)
   *  <li> if change, will mark any policy associated as not active or active, based on new state
   * </ol>
   */
  public void actionPerformed(TaskActionEvent event)
  {  
    // if user pressed another tab (or anything else which may change mapping lookup or plcy status)
    // then apply the changes to the policy table data
    if (!(event.getElementName().equals("EIMADM_REGPLCY_GENTAB")) &&
      ((m_bEnableMappingLookups_TableUpdateRqd) ||
      (m_bEnablePlcyAssoc_TableUpdateRqd)))
    {
      // get all panels & apply changes to this registry policy association table
      Object[] dobs = m_utm.getDataObjects();
      for (int i=0; i<dobs.length; i++)
        if (dobs[i] instanceof EimPlcyAssocTableDataBean)
        {
          ((EimPlcyAssocTableDataBean)dobs[i]).setRegistryMappingLookupStatus(m_bEnableMappingLookups);
          ((EimPlcyAssocTableDataBean)dobs[i]).setRegistryPolicyAssociationStatus(m_bEnablePlcyAssoc);
          ((EimPlcyAssocTableDataBean)dobs[i]).updateTableEntries(null);
        }
 
      // reset table update required flags
      m_bEnableMappingLookups_TableUpdateRqd = false;
      m_bEnablePlcyAssoc_TableUpdateRqd = false;
    }

    if (m_auth == false)
    {
      m_utm.setEnabled(MAPPING_LOOKUP_ENABLE_CHECKBOX, false);
      m_utm.setEnabled(PLCY_ASSOC_ENABLE_CHECKBOX, false);
    }
    
    // send a message once if the user is not authorized to make changes
    if (m_auth == false)
    {
      if ((m_disabledMsgSent == false) && (event.getActionCommand().equals("ACTIVATED")))
      {
        UserTaskManager utm;
        if (m_utm != null)
          utm = m_utm;
        else
          utm = m_eims.getUIConsoleUserTaskManager();
        String message = EimGuiRes.getString("eim.msg.PlcyMappingAuthError");
        TaskMessage tm = new TaskMessage(utm, message, EimGuiRes.getString("eim.str.MsgTitle"),
                                         1, null, null);
        tm.invoke();
        m_disabledMsgSent = true;
      }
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
