package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;

/** This is the data bean for the panel EIMADM_DMNPLCY_DMNTAB.
 */
public class EimDmnPlcyDomainTabDataBean
extends EimPlcyDomainTabDataBean
{

  /**
   * Constructor method to create the Nav Panel Data Bean.
   *
   * @param services EimServices
   * @param ctx EimDomainContext - the domain we're working with.
   * @param dmn EimDomain - the domain whose policy associations are shown.
   *
   */
  public EimDmnPlcyDomainTabDataBean(EimServices services,
                                     EimDomainContext ctx,
                                     EimDomain dmn)
  {
    //pass along relevant variables
    super(services, ctx, dmn, null);
  }

  /**
   * Set the panel component names pertinent to this EIMADM_DMNPLCY_DMNTAB.
   */
  protected void setPanelComponentNames()
  {
    //Set the panel component names
    PANEL_NAME = "EIMADM_DMNPLCY_DMNTAB";

    DECKPANE_NAME = "DmnPolicyAssoc_Deckpane.EIMADM_PLCYASSOC_DMN_DPANE";
    POLICY_ASSOC_TABLE = PANEL_NAME + "." + DECKPANE_NAME + "." + "PlcyAssoc_AssocTable";
    ADD_BUTTON = PANEL_NAME + "." + DECKPANE_NAME + "." + "PlcyAssoc_AddButton";
    REMOVE_BUTTON = PANEL_NAME + "." + DECKPANE_NAME + "." + "PlcyAssoc_RemoveButton";
    DETAILS_BUTTON = PANEL_NAME + "." + DECKPANE_NAME + "." + "PlcyAssoc_DetailsButton";

  } //end of setPanelComponentNames()

  /** Get the copyright string
   */
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}  //end of class EimDmnPlcyDomainTabDataBean
