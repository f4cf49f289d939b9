package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.ui.framework.ItemDescriptor;

public class EimPlcyRegistryTabDataBean
  extends EimPlcyAssocTableDataBean
  implements EimPlcyPropertiesDataBean
{
  /**
   Creates a new EimPlcyRegistryTabDataBean

   @param eims EimServices object
   @param dmnCtx EimDomainContext
   @param dmn EimDomain for the dialog, or null if no specific domain
   @param reg EimRegistry for the dialog, or null if no specific registry
   */
  public EimPlcyRegistryTabDataBean(EimServices eims, EimDomainContext dmnCtx,
                                    EimDomain dmn, EimRegistry reg)
  {
    super(eims, dmnCtx, 7, dmn, reg);
  }

  /**
   Gets the number of columns in the Association TableDescriptor

   @return the number of columns in the Association table
   */
  public int getNumberOfTableColumns()
  {
    return 3;
  }

  /**
   Gets an array of ItemDescriptor representing a row in the Association Table

   @param assoc EimPolicyAssociation
   @param rowNum the row number to be returned
   @return an array of ItemDescriptor representing one row in the Association Table
   */
  public ItemDescriptor[] getTableRowFromAssociation(EimPolicyAssociation assoc, int rowNum)
  {
    ItemDescriptor[] row = new ItemDescriptor[3];

    boolean bRegAddlInfo = assoc.isTargetMappingLookupEnabled();
    boolean bRegAssocEnabled = assoc.isTargetRegistryPolicyAssociationEnabled();
    boolean bExtAddlInfo = assoc.isSourceMappingLookupEnabled();
    boolean bRegPlcyAssocLookup =
      m_bRegMappingLookupStatus && m_bRegPolicyAssocStatus;
    boolean bShowMappingLookupIcon = bRegAddlInfo && bRegAssocEnabled;
    boolean bSrcShowMappingLookupIcon = bExtAddlInfo;
    if ( isTableRegistrySpecific() &&
         m_reg.getName().equals(assoc.getSourceRegistryName()) )
    {
      bSrcShowMappingLookupIcon = m_bRegMappingLookupStatus;
    }
    row[0] = new com.ibm.ui.framework.ItemDescriptor(
                "sReg"+m_assocType+rowNum, assoc.getSourceRegistryName(),
                bSrcShowMappingLookupIcon?
                  "com/ibm/eim/ui/sy035.gif":
                  "com/ibm/eim/ui/blank16.gif" );
    if (this.isTableRegistrySpecific() &&
        m_reg.getName().equals(assoc.getTargetRegistryName() ))
    {
      bShowMappingLookupIcon = bRegPlcyAssocLookup;
    }
    row[1] = new com.ibm.ui.framework.ItemDescriptor(
                "tReg"+m_assocType+rowNum, assoc.getTargetRegistryName(),
                bShowMappingLookupIcon?
                  "com/ibm/eim/ui/sy035.gif":
                  "com/ibm/eim/ui/blank16.gif" );
    row[2] = new com.ibm.ui.framework.ItemDescriptor(
                "tUsr"+m_assocType+rowNum, assoc.getTargetUserName());
    return row;
  }

  /**
     Gets the Add Association DataBean for this Association type
     @return EimAddPlcyAssocDataBean for this Association type
   */
  public EimAddPlcyAssocDataBean getAddAssociationDataBean()
  {
    return new EimAddRegPlcyAssocDataBean(m_eims, m_dmnCtx, m_reg, m_utm);
  }

  /**
     Gets the policy Association Details DataBean for this Association type
     @return EimPlcyAssocDetailsDataBean for this Association type
   */
  public EimPlcyAssocDetailsDataBean getDetailsDataBean()
  {
    return new EimRegPlcyAssocDetailsDataBean();
  }

  /**
     Compare one Association against another
     @return int < 0 if assoc1 < assoc2, =0 if assoc1 = assoc2, >0 if assoc1 > assoc2
   */
  protected int compareAssociations(EimPolicyAssociation assoc1,
                EimPolicyAssociation assoc2)
  {
    return assoc1.getSourceRegistryName().compareToIgnoreCase(
             assoc2.getSourceRegistryName());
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
