package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.ui.framework.ItemDescriptor;

public class EimPlcyDomainTabDataBean
  extends EimPlcyAssocTableDataBean
  implements EimPlcyPropertiesDataBean
{
  /**
   Creates a new EimPlcyDomainTabDataBean

   @param eims EimServices object
   @param dmnCtx EimDomainContext
   @param dmn EimDomain for the dialog, or null if no specific domain
   @param reg EimRegistry for the dialog, or null if no specific registry
   */
  public EimPlcyDomainTabDataBean(EimServices eims, EimDomainContext dmnCtx,
                                  EimDomain dmn, EimRegistry reg)
  {
    super(eims, dmnCtx, 8, dmn, reg);
  }

  /**
   Gets the number of columns in the Association TableDescriptor

   @return the number of columns in the Association table
   */
  public int getNumberOfTableColumns()
  {
    return 2;
  }

  /**
   Gets an array of ItemDescriptor representing a row in the Association Table

   @param assoc EimPolicyAssociation
   @param rowNum the row number to be returned
   @return an array of ItemDescriptor representing one row in the Association Table
   */
  public ItemDescriptor[] getTableRowFromAssociation(EimPolicyAssociation assoc, int rowNum)
  {
    ItemDescriptor[] row = new ItemDescriptor[2];

    boolean bRegAddlInfo = assoc.isTargetMappingLookupEnabled();
    boolean bRegAssocEnabled = assoc.isTargetRegistryPolicyAssociationEnabled();
    boolean bRegPlcyAssocLookup =
      m_bRegMappingLookupStatus && m_bRegPolicyAssocStatus;
    boolean bShowMappingLookupIcon = bRegAddlInfo && bRegAssocEnabled;
    if (this.isTableRegistrySpecific())
    {
      bShowMappingLookupIcon = bRegPlcyAssocLookup;
    }
    row[0] = new com.ibm.ui.framework.ItemDescriptor(
                "tReg"+m_assocType+rowNum, assoc.getTargetRegistryName(),
                bShowMappingLookupIcon?
                  "com/ibm/eim/ui/sy035.gif":
                  "com/ibm/eim/ui/blank16.gif" );
    row[1] = new com.ibm.ui.framework.ItemDescriptor(
                "tUsr"+m_assocType+rowNum, assoc.getTargetUserName());
    return row;
  }

  /**
     Gets the Add Association DataBean for this Association type
     @return EimAddPlcyAssocDataBean for this Association type
   */
  public EimAddPlcyAssocDataBean getAddAssociationDataBean()
  {
    return new EimAddDmnPlcyAssocDataBean(m_eims, m_dmnCtx, m_reg, m_utm);
  }

  /**
     Gets the policy Association Details DataBean for this Association type
     @return EimPlcyAssocDetailsDataBean for this Association type
   */
  public EimPlcyAssocDetailsDataBean getDetailsDataBean()
  {
    return new EimDmnPlcyAssocDetailsDataBean();
  }

  /**
     Compare one Association against another
     @return always 0, domain associations have no ordering
   */
  protected int compareAssociations(EimPolicyAssociation assoc1,
                  EimPolicyAssociation assoc2)
  {
    return 0;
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
