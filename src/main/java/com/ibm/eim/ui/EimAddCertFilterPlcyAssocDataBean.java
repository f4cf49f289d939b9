package com.ibm.eim.ui;

import com.ibm.eim.apis.EimCertificatePolicyFilter;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

/**
 * This databean retrieves information for the Add Certificate Filter
 * Policy Association dialog.  The information to collect is:
 *
 * Source registry:
 *
 *   o  Registry - must be an X.509 registry when certificate filters
 *      are selected from it
 *   o  Button to browse the source registry
 * 
 * Source Registry Certificate Filter Selection:
 *
 *   o  Subject DN - select or enter; at least one of the Subject or Issuer DN
 *      is required.
 *   o  Issuer DN - select or enter; at least one of the Subject or Issuer DN
 *      is required.
 *   o  Select button - allows the user to select an existing certificate
 *      filter from the EIM source registry.
 *
 * Target registry:
 *
 *   o  Registry [Name] - target registry for mapping
 *   o  Button to browse the target registry
 *   o  Target user
 *   o  Button to browse the target user
 *   o  Button to provide advanced options
 *
 */
public class EimAddCertFilterPlcyAssocDataBean extends EimAddRegPlcyAssocDataBean
        implements DataBean,EimAddPlcyAssocDataBean
{

    private String         m_sSubjectDn;
    private String         m_sIssuerDn;

    private EimCertFilterSelectDataBean m_selectBean = null;
    private EimCertificatePolicyFilter  m_certFilter = null;

    // Used to tell if source registry should be validated
    private boolean      m_bValidateSrcReg = false;

    private String SUBJECT_DN_INPUT       = "";
    private String ISSUER_DN_INPUT        = "";

    private String CERTFILTER_SELECT_BUTTON = "";


    /**
    *
    * @param eims         EimServices object
    * @param dc           Current EIM domain context
    * @param eim_reg      EIM registry
    * @param parentUtm    Parent user task manager
    */
   public EimAddCertFilterPlcyAssocDataBean(EimServices eims,
                                EimDomainContext dc,
                                EimRegistry eim_reg,
                                UserTaskManager parentUtm)
   {
       super(eims,dc,eim_reg,parentUtm);
       setAuimlElementNames();
   }

   protected void setAuimlElementNames()
   {
     TGTREG_INPUT               = "AddCertFilterAssoc_TgtReg";
     TGTREG_BROWSE_BUTTON       = "AddCertFilterAssoc_TgtRegBrowseButton";

     TGTUSER_INPUT              = "AddCertFilterAssoc_TgtUser";
     TGTUSER_BROWSE_BUTTON      = "AddCertFilterAssoc_TgtUserBrowseButton";

     ADVANCED_BUTTON            = "AddCertFilterAssoc_AdvancedButton";

     SRCREG_INPUT               = "AddCertFilterAssoc_SrcReg";
     SRCREG_BROWSE_BUTTON       = "AddCertFilterAssoc_SrcRegBrowseButton";

     SUBJECT_DN_INPUT           = "AddCertFilterAssoc_SubjDn";
     ISSUER_DN_INPUT            = "AddCertFilterAssoc_IssuerDn";

     CERTFILTER_SELECT_BUTTON   = "AddCertFilterAssoc_CertFilterSelectButton";

     PANEL_NAME =                 "EIMADM_ADDCERTFILTER_PLCYASSOC_PANEL";
   }

  public void actionPerformed(TaskActionEvent evt)
  {
    super.actionPerformed(evt);

    if (evt.getActionCommand().compareTo(CERTFILTER_SELECT_BUTTON) == 0)
    {
      processSelectButton();
    }
    
  }

    public String getSubjectDn()
    {
        return m_sSubjectDn;
    }

    public void setSubjectDn(String sSubjManualCertFilterData)
            throws IllegalUserDataException
    {
        m_sSubjectDn = sSubjManualCertFilterData;
    }

    public String getIssuerDn()
    {
        return m_sIssuerDn;
    }

    public void setIssuerDn(String sIssuerManualCertFilterData)
            throws IllegalUserDataException
    {
        m_sIssuerDn = sIssuerManualCertFilterData;
    }


    /**
     * Sets the source registry.  When the select button has been pressed,
     * this method also ensures that the source registry is an X.509
     * registry.
    */
   public void setSrcRegistry(String registry)
        throws IllegalUserDataException
   {
        super.setSrcRegistry(registry);

        if ( m_bValidateSrcReg == true ) {
            m_bValidateSrcReg = false;

            try {
               this.retrieveSourceEimRegistry("1.3.18.0.2.33.10-caseIgnore");
            }
            catch (EimException eim_ex)   {
               return;
            }

            if ( m_eimSrcRegistry == null ) {
                throw new IllegalUserDataException
                    (EimGuiRes.getString("eim.msg.X509RegistryRqd"));
           }
        }
    }

    public Capabilities getCapabilities()
    {
      // no interesting capabilities
      return( null );
    }

    /**
     * This method verifies the panel information.  A Subject DN or an
     * Issuer DN is required.
     */
    protected void verifyPanelInfo()
            throws IllegalUserDataException
    {
        super.verifyPanelInfo();

        //
        // Subject DN or Issuer DN is required
        //
        if ( (isValidString(m_sSubjectDn) == false) &&
             (isValidString(m_sIssuerDn) == false) )
        {
            IllegalUserDataException ue =
                new IllegalUserDataException
                         (EimGuiRes.getString("eim.msg.CertFilterRqd"));
            throw ue;
        }
    }


    public void verifyChanges()
    throws IllegalUserDataException
    {
       super.verifyChanges();
    }

    public void save()
    {
      super.save();
    }


    /**
     * Load the databean with data
     *
     */
    public void load()
    {
      super.load();
    }

    protected void loadBean()
    {
      super.loadBean();
      
        m_sSubjectDn = "";
        m_sIssuerDn = "";

        m_certFilter = null;
    }


    /**
     * This method invokes the policy association task dialog and returns
     * the resulting policy association.
     *
     * @param assoc_table_bean               Table containing the policy associations
     * @param eim_policy_association_inputs  Initial input values for the add action
     */
    public EimPolicyAssociation display(EimPlcyAssocTableDataBean assoc_table_bean,
                                    EimPolicyAssociation eim_policy_association_inputs)
    {

      m_AssocTableBean = assoc_table_bean;
    
        try {
            load();

            if  (eim_policy_association_inputs != null)
            {
                setSrcRegistry(eim_policy_association_inputs.getSourceRegistryName());

                m_certFilter = (EimCertificatePolicyFilter)eim_policy_association_inputs.getPolicyFilter();

                setSubjectDn(m_certFilter.getSubjectDN());
                setIssuerDn(m_certFilter.getIssuerDN());
                // Check if target registry identical to source registry
                if (m_sSrcRegistry.equalsIgnoreCase(m_sTgtRegistry))
                {
                  // Yes - RESET to null
                  m_sTgtRegistry = "";
                  m_eimTgtRegistry = null;
                  m_eimTgtRegUser = null;
                }

            }

            DataBean[] db = new DataBean[1];
            db[0] = this;

            m_utm = new UserTaskManager(
                                     "com.ibm.eim.ui.EimGui",
                                     PANEL_NAME,
                                     db,
                                     null,
                                     m_parentUtm);
            //
            // Add either the target registry name if one has been set
            // otherwise add the domain name to the caption text
            //
            Object[] mf_args = new Object[1];
            if (m_eimRegistryView != null)
            {
                mf_args[0] = m_eimRegistryView.getName();
                setupTargetRegistryFields();
            }
            else {
                mf_args[0] = m_dmnCtx.getDomainName();
            }

            String caption_text = MessageFormat.format(m_utm.getCaptionText(PANEL_NAME),
                                                       mf_args);
            m_utm.setCaptionText(PANEL_NAME,caption_text);

            m_utm.addTaskActionListener(this);
            m_utm.invoke();
        }
        catch (Exception e) {
            EimTrace.log(4,"EimAddDmnPlcyAssocDataBean",
                         "display() - exception",e);
            m_policyAssoc = null;
        }

        m_beanLoaded = false;  // Need to reset so can be used again
        return( m_policyAssoc );
    }


    /**
     * This method creates the certificate filter policy association.
     */
    protected void createPolicyAssociation()
    {
        super.createPolicyAssociation();
        // the filter of the DNs entered (selecting a filter fills them in)
        if (m_certFilter == null || !m_sSubjectDn.equals(m_certFilter.getSubjectDN())
            || !m_sIssuerDn.equals(m_certFilter.getIssuerDN())) {
            m_certFilter = (EimCertificatePolicyFilter)m_dmnCtx.getNewPolicyFilter(1);
            m_certFilter.setSourceRegistry(m_eimSrcRegistry);
            m_certFilter.setCertificateFilterValue(m_sSubjectDn, m_sIssuerDn);
        }
        m_policyAssoc.setPolicyFilter(m_certFilter);
        m_policyAssoc.setType(6);
     }

    /**
     * This method is used to handle the select button passed in through the
     * input event.  It retrieves certificate filters from the source
     * registry.
     */
    protected void processSelectButton()
    {
        // Validate the source registry before selecting filters from it
        try {
            m_bValidateSrcReg = true;
            m_utm.storeElement(SRCREG_INPUT);
        }
        catch (IllegalUserDataException iue ) {
            return;
        }

        m_selectBean = new EimCertFilterSelectDataBean(m_eims,
                                                       m_dmnCtx,
                                                       m_utm,
                                                       m_eimSrcRegistry);

        m_certFilter = m_selectBean.display();

        if ( m_certFilter != null ) {
            setSubjectDn(m_certFilter.getSubjectDN());
            m_utm.refreshElement(SUBJECT_DN_INPUT);

            setIssuerDn(m_certFilter.getIssuerDN());
            m_utm.refreshElement(ISSUER_DN_INPUT);
        }
    }

    /*
     * This method allows the registry to be browsed in order to allow one
     * to be selected from the objects defined in the current domain. The
     * browse method for the source registry offers only X.509 registries.
     */
    protected void processBrowseSourceRegistry()
    {
        EimRegistryType[] selectionTypes = new EimRegistryType[1];
        selectionTypes[0] = new EimRegistryType("1.3.18.0.2.33.10-caseIgnore");
        
        EimBrowseRegistryBean browse = new EimBrowseRegistryBean(
                                                    m_eims,
                                                    m_utm,
                                                    false,
                                                    selectionTypes);

        // Browse the source registry
        browse.browse(m_dmnCtx);

        EimRegistry[] selectedRegs = browse.getSelectedRegistryObjects();

        if (selectedRegs != null &&
            selectedRegs.length > 0) {

            m_eimSrcRegistry = selectedRegs[0];
            setSrcRegistry(m_eimSrcRegistry.getName());
            m_utm.refreshElement(SRCREG_INPUT);

        }
    }

    private void setupTargetRegistryFields()
    {

        // For an X.509 registry view leave the target registry fields
        // editable; otherwise lock the target registry
        if ( m_eimRegistryView.getType().equals(new EimRegistryType("1.3.18.0.2.33.10-caseIgnore")))  {
            return;
        }

        m_utm.setReadOnly(TGTREG_INPUT,true);
        m_utm.setEnabled(TGTREG_BROWSE_BUTTON,false);
    }


    private static String getCopyright() {
          return "(C)Copyright Example Corp. 2001, 2005";
    }

}
