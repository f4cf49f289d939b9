package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

/**
 * EimRegPlcyRegistryTabDataBean extends the function of EimPlcyRegistryTabDataBean
 * to provide functionality which is specific to the Policy Registry tab
 **/
public class EimRegPlcyRegistryTabDataBean extends EimPlcyRegistryTabDataBean
{
  // policy association information (specific for the Registry tab)
  private String m_sDmnPlcyAssocStatus;

  // authority flag indicating if user has authority to make changes on this tab
  private boolean m_auth = false;

  // UI component name of the domain policy status label
  private static final String DMN_PLCY_ASSOC_STATUS_LABEL = "EIMADM_REGPLCY_REGTAB.RegPlcy_RegTab_DmnPlcyStatus";


  /**
   * EimRegPlcyRegistryTabDataBean class constructor
   *
   * @param eims - {@link com.ibm.eim.ui.EimServices}
   * @param dmnCtx - {@link com.ibm.eim.apis.EimDomainContext}
   * @param dmn - {@link com.ibm.eim.apis.EimDomain}
   * @param reg - {@link com.ibm.eim.apis.EimRegistry}
   * @param auth flag - <i>true</i> if user has authority, <i>false</i> if no authority
   */
  public EimRegPlcyRegistryTabDataBean(
    EimServices eims, EimDomainContext dmnCtx, EimDomain dmn, EimRegistry reg, boolean auth) 
  {
    // sets common policy association information
    super(eims, dmnCtx, dmn, reg);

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
   * Method to setup the panel component names for an abstract base class
   * to use
   */
  @Override
  protected void setPanelComponentNames()
  {
    PANEL_NAME = "EIMADM_REGPLCY_REGTAB";
    DECKPANE_NAME = "RegPolicyAssoc_Deckpane.EIMADM_PLCYASSOC_REG_DPANE";

    POLICY_ASSOC_TABLE = PANEL_NAME + "." + DECKPANE_NAME + "." + "PlcyAssoc_AssocTable";
    ADD_BUTTON = PANEL_NAME + "." + DECKPANE_NAME + "." + "PlcyAssoc_AddButton";
    REMOVE_BUTTON = PANEL_NAME + "." + DECKPANE_NAME + "." + "PlcyAssoc_RemoveButton";
    DETAILS_BUTTON = PANEL_NAME + "." + DECKPANE_NAME + "." + "PlcyAssoc_DetailsButton";
  }

  /**
   * Method to setup the user task manager.  The user task manager is a class object
   * which will modify panels that are registered with it.  It is used to apply
   * variables at run time to the panels being presented.
   *
   * @param utm {@link com.ibm.ui.framework.UserTaskManager}
   */
  @Override
  public void setUserTaskManager(UserTaskManager utm)
  {
    // causes methods in super class (EimPlcyRegistryTabDataBean) to be invoked
    super.setUserTaskManager(utm);

    // !!! NOTE: everything below is in addition to what the super class did !!!

    // setup panel so that the domain name goes into the parens of key msg text.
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


    if (m_auth == false)
    {
      m_utm.setEnabled(POLICY_ASSOC_TABLE, false);
      m_utm.setEnabled(ADD_BUTTON, false);
      m_utm.setEnabled(PANEL_NAME+"."+DECKPANE_NAME+"."+"PlcyAssoc_Legend", false);
    }
  }

  /**
   * Returns our copyright.
   *
   * @return the copyright message for the compiled code
   */
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
