package com.ibm.eim.ui;

import com.ibm.eim.apis.EimCertificatePolicyFilter;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;

import java.util.Iterator;
import java.util.Vector;

public class EimPlcyCertFilterTabDataBean
  extends EimPlcyAssocTableDataBean
  implements EimPlcyPropertiesDataBean
{
  protected String CERTFILTER_BUTTON = "";

  /**
   Creates a new EimPlcyCertFilterTabDataBean

   @param eims EimServices object
   @param dmnCtx EimDomainContext
   @param dmn EimDomain for the dialog, or null if no specific domain
   @param reg EimRegistry for the dialog, or null if no specific registry
   */
  public EimPlcyCertFilterTabDataBean(EimServices eims, EimDomainContext dmnCtx,
                                      EimDomain dmn, EimRegistry reg)
  {
    super(eims, dmnCtx, 6, dmn, reg);
  }

  /**
   Gets the number of columns in the Association TableDescriptor

   @return the number of columns in the Association table
   */
  public int getNumberOfTableColumns()
  {
    return 4;
  }

  /**
   Gets an array of ItemDescriptor representing a row in the Association Table

   @param assoc EimPolicyAssociation
   @param rowNum the row number to be returned
   @return an array of ItemDescriptor representing one row in the Association Table
   */
  public ItemDescriptor[] getTableRowFromAssociation(EimPolicyAssociation assoc, int rowNum)
  {
    ItemDescriptor[] row = new ItemDescriptor[4];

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

    row[1] = new com.ibm.ui.framework.ItemDescriptor(
                "plcyFilter"+m_assocType+rowNum,
                assoc.getPolicyFilter().getFilterValue());
    if (this.isTableRegistrySpecific() &&
        m_reg.getName().equals(assoc.getTargetRegistryName() ))
    {
      bShowMappingLookupIcon = bRegPlcyAssocLookup;
    }
    row[2] = new com.ibm.ui.framework.ItemDescriptor(
                "tReg"+m_assocType+rowNum, assoc.getTargetRegistryName(),
                bShowMappingLookupIcon?
                  "com/ibm/eim/ui/sy035.gif":
                  "com/ibm/eim/ui/blank16.gif" );
    row[3] = new com.ibm.ui.framework.ItemDescriptor(
                "tUsr"+m_assocType+rowNum, assoc.getTargetUserName());
    return row;
  }

  /**
     Gets the Add Association DataBean for this Association type
     @return EimAddPlcyAssocDataBean for this Association type
   */
  public EimAddPlcyAssocDataBean getAddAssociationDataBean()
  {
    return new EimAddCertFilterPlcyAssocDataBean(m_eims, m_dmnCtx, m_reg, m_utm);
  }

  /**
     Gets the policy Association Details DataBean for this Association type
     @return EimPlcyAssocDetailsDataBean for this Association type
   */
  public EimPlcyAssocDetailsDataBean getDetailsDataBean()
  {
    return new EimCertFilterPlcyAssocDetailsDataBean();
  }

  /**
     Compare one Association against another
     @return int < 0 if assoc1 < assoc2, =0 if assoc1 = assoc2, >0 if assoc1 > assoc2
   */
  protected int compareAssociations(EimPolicyAssociation assoc1,
                EimPolicyAssociation assoc2)
  {
    int result = 0;

    result = assoc1.getSourceRegistryName().compareToIgnoreCase(
              assoc2.getSourceRegistryName());
    if ( result != 0 )
      return result;

    result = assoc1.getPolicyFilter().getFilterValue().compareToIgnoreCase(
              assoc2.getPolicyFilter().getFilterValue());

    return result;
  }

  /**
     Handle the Manage Certificate Filters button

   * @param me TaskActionEvent object
   */
  protected void processActionPerformedEvent(TaskActionEvent me)
  {
    String strCmd = me.getActionCommand();
    if ( strCmd.compareTo(CERTFILTER_BUTTON) == 0 )
    {
      processCertFiltersButton();
    } // end of manage certificate filters button
  }

  /**
   Process the Manage Certificate Filters button.

   If there is no association in the table that is selected, browse for an
   extenal registry, and call the Manage certificate filters dialog with
   it as the single registry.

   If there are associations in the table selected, iterate over all the
   selected associations and call the Manage certificate filters dialog
   for the source registry.
   */
  private void processCertFiltersButton()
  {
    m_utm.storeElement(POLICY_ASSOC_TABLE);
    Vector vFiltersRemoved   = null;
    EimRegistry extReg       = null;
    if (m_iPlcyAssocTableSelection.length == 0)
    {
      extReg = browseX509Registries();
      if (extReg != null)
      {
        EimCertFilterAdminDataBean bean =
          new EimCertFilterAdminDataBean(
            m_eims, m_dmnCtx, m_utm, extReg);
        bean.display();

        // Get the list of removed certificate filters after the admin
        // dialog is closed and remove the filters from the in-memory
        // association list and the association table.
        //
        vFiltersRemoved = bean.getRemovedCertFilters ();
        if ((vFiltersRemoved != null) &&
            (vFiltersRemoved.size() > 0))
        {
          removeCertFilterAssocFromTable(vFiltersRemoved);
        }
      }
    } // end of no associations selected in the table
    else
    // one or more associations are selected in the table
    {
      for (int i = 0; i < m_iPlcyAssocTableSelection.length; i++)
      {
        // Get the Association from the Policy Association Table
        EimPolicyAssociation assoc = (EimPolicyAssociation)
                                      m_vPlcyAssoc.elementAt(m_iPlcyAssocTableSelection[i]);

        // launch the certificate filter dialog for the source registry
        // of the association.
        //
        EimCertFilterAdminDataBean bean =
          new EimCertFilterAdminDataBean(
           m_eims, m_dmnCtx, m_utm, assoc.getSourceRegistry());
        bean.display();

        // Get the list of removed certificate filters after the admin
        // dialog is closed and remove the filters from the in-memory
        // association list and the association table.
        //
        vFiltersRemoved = bean.getRemovedCertFilters ();
        if ((vFiltersRemoved != null) &&
            (vFiltersRemoved.size() > 0))
        {
          removeCertFilterAssocFromTable(vFiltersRemoved);
        }
      }
    }
  }

  /**
   * Remove the associations containing the certificate filter in the
   * vector of eim certificate filters from the in memory association list
   * and the association table
   *
   * @param vFiltersRemoved  Vector of eim certificate filters.
   */

private void removeCertFilterAssocFromTable(Vector vFiltersRemoved)
{
   if (vFiltersRemoved == null)
   {
     return;
   }

  EimCertificatePolicyFilter eimCrtFilterToRemove = null;
  EimPolicyAssociation       eimPlcyAssocToRemove = null;
  Iterator                   assocTSIter   = null;
  int                        cntOfAssocInTS     = 0;
  boolean                    noLongerCompatible = false;


  // Remove the associations of the certificate filters that are no
  // longer needed.
  //
  for (int i = 0; i < vFiltersRemoved.size(); i++)
  {
    eimCrtFilterToRemove = (EimCertificatePolicyFilter)vFiltersRemoved.elementAt(i);

    // Remove the filter associations from the association vector, in
    // reverse order so the remaining indexes stay valid
    for (int k = m_vPlcyAssoc_orig.size()-1; k >= 0; k--)
    {
      eimPlcyAssocToRemove = (EimPolicyAssociation) m_vPlcyAssoc_orig.elementAt(k);
      if (eimCrtFilterToRemove.compareTo
           ((EimCertificatePolicyFilter)eimPlcyAssocToRemove.getPolicyFilter()) == 0)
      {
        m_vPlcyAssoc_orig.removeElement(eimPlcyAssocToRemove);
      }
    }

    assocTSIter = m_tsPlcyAssoc.iterator();
    cntOfAssocInTS = m_tsPlcyAssoc.size();
    for (int j = 0; j < cntOfAssocInTS; j++)
    {
      eimPlcyAssocToRemove = (EimPolicyAssociation)assocTSIter.next();
      if (eimCrtFilterToRemove.compareTo
           ((EimCertificatePolicyFilter)(eimPlcyAssocToRemove.getPolicyFilter())) == 0)
      {
        assocTSIter.remove();
        noLongerCompatible = true;
      }
    }
  }

  if (noLongerCompatible)
  {
    refreshTableFromTreeSet(null);
  }
}

  private EimRegistry browseX509Registries()
  {
    EimRegistry ret = null;
    EimRegistryType[] arrayRegTypes = new EimRegistryType[] {
                                        new EimRegistryType("1.3.18.0.2.33.10-caseIgnore")
                                        };
    EimBrowseRegistryBean brsRegBean =
      new EimBrowseRegistryBean(
        m_eims, m_utm, false, arrayRegTypes, 0);
    brsRegBean.browse(m_dmnCtx);
    EimRegistry[] arrayRegs =
      brsRegBean.getSelectedRegistryObjects();
    if (arrayRegs == null || arrayRegs.length != 1)
    {
      // no selection
    }
    else
    {
      ret = arrayRegs[0];
    }

    return ret;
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
