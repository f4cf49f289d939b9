package com.ibm.eim.ui;

import com.ibm.eim.apis.EimCertificatePolicyFilter;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimObjectExistsException;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * This bean collects certificate filter information.  The information to
 * collect is:
 *
 * Add Certificate Filter Options
 *
 *     o  Certificate filter:
 *
 *        - Subject DN
 *        - Issuer DN
 *
 *     OR
 *
 *     Add a group of certificate filters by:
 *
 *       o  Selecting X.509 source associations from a source registry
 *
 *       o  Using a base64-encoded or PEM-encoded certificate
 */
public class EimAddCertFilterDataBean implements DataBean
{

    // Certificate filter radio group selection = { AddCertFilter_SingleRadio,
    //                                              AddCertFilter_GenRadio,
    //                                              AddCertFilter_GenAssocRadio }
    private String[]           m_sCertFilterRadioGroupSelection;

    private EimServices        m_eims             = null;
    private UserTaskManager    m_utm              = null;
    private UserTaskManager    m_parentUtm        = null;
    private EimDomainContext   m_dmnCtx           = null;
    private EimRegistry        m_reg              = null;
    private Vector<Object>     m_vSelectedFilters = null;

    private String       m_sRegistry;

    private String       m_sSubjectDn;
    private String       m_sIssuerDn;

    private boolean      m_bCommitChanges  = false;

    private static final String  PANEL_NAME =    "EIMADM_ADDCERTFILTER_PANEL";

    private static final String  SUBJECT_DN =        "AddCertFilter_SubjDn";
    private static final String  ISSUER_DN =         "AddCertFilter_IssuerDn";
    private static final String  SINGLE_CERTFILTER_RADIO = "AddCertFilter_SingleRadio";
    private static final String  GEN_B64CERT_RADIO =       "AddCertFilter_GenRadio";
    private static final String  GEN_SRCASSOC_RADIO =      "AddCertFilter_GenAssocRadio";


    /*
     Constructor
     */
    public EimAddCertFilterDataBean(EimServices          eims,
                                    EimDomainContext     eim_dmn_ctx,
                                    UserTaskManager      utm,
                                    EimRegistry          eim_src_reg,
                                    boolean              bCommitChanges )
    {
        m_eims = eims;
        m_dmnCtx = eim_dmn_ctx;
        m_parentUtm = utm;
        m_reg = eim_src_reg;
        m_bCommitChanges = bCommitChanges;
    }

    public String[] getCertFilterRadioGroupSelection()
    {
        return m_sCertFilterRadioGroupSelection;
    }

    public void setCertFilterRadioGroupSelection(String[] selection)
            throws IllegalUserDataException
    {
        m_sCertFilterRadioGroupSelection = selection;
    }

    /**
     * Get the registry name
     */
    public String getRegistry()
    {
        return m_sRegistry;
    }

    /**
     * Set the registry name
     */
    public void setRegistry( String sRegistry )
            throws IllegalUserDataException
    {
        m_sRegistry = sRegistry;
    }

    public String getSubjectDn()
    {
        return m_sSubjectDn;
    }

    public void setSubjectDn(String sSubjDn)
            throws IllegalUserDataException
    {
        String normalizedDn = sSubjDn;

        if ( isValidString(sSubjDn) == true ) {
            normalizedDn = m_eims.normalizeDn(sSubjDn);

            if ( m_eims.isDnReserved(normalizedDn) == true ) {
                throw new IllegalUserDataException
                          (EimGuiRes.getString("eim.msg.RsvDn"));
            }
        }

        m_sSubjectDn = normalizedDn;
    }

    public String getIssuerDn()
    {
        return m_sIssuerDn;
    }

    public void setIssuerDn(String sIssuerDn)
            throws IllegalUserDataException
    {
        String normalizedDn = sIssuerDn;

        if ( isValidString(sIssuerDn) == true )  {
            normalizedDn = m_eims.normalizeDn(sIssuerDn);

            if ( m_eims.isDnReserved(normalizedDn) == true ) {
                throw new IllegalUserDataException
                          (EimGuiRes.getString("eim.msg.RsvDn"));
            }
        }

        m_sIssuerDn = normalizedDn;
    }


    /* (non-Javadoc)
     * @see com.ibm.ui.framework.DataBean#getCapabilities()
     */
    public Capabilities getCapabilities()
    {
        // no interesting capabilities
        return( null );
    }

    /* (non-Javadoc)
     * @see com.ibm.ui.framework.DataBean#load()
     */
    public void load()
    {
        // Initialize the radio group to contain no selections.
        m_sCertFilterRadioGroupSelection = new String[0];

        m_sRegistry = m_reg.getName();

        m_sSubjectDn = "";
        m_sIssuerDn = "";

        m_vSelectedFilters = new Vector<Object>(0);
    }

    /**
     * This method verifies that a single filter was created correctly or
     * that one or more filters were selected through the bean used to
     * retrieve the filters from a source registry.
     */
    public void verifyChanges()
            throws IllegalUserDataException
    {
        Vector<Object>        vFilters = new Vector<Object>(0);


        if ((m_sCertFilterRadioGroupSelection)[0].equals(SINGLE_CERTFILTER_RADIO))
        {
            EimCertificatePolicyFilter   new_filter = null;
            IllegalUserDataException ue = null;

            //
            // Subject DN or Issuer DN is required
            //
            if ( (isValidString(m_sSubjectDn) == false) &&
                 (isValidString(m_sIssuerDn) == false) )
            {
                ue = new IllegalUserDataException
                         (EimGuiRes.getString("eim.msg.CertFilterRqd"));
                ue.setFailingElement(SUBJECT_DN);
                throw ue;
            }

            //
            // Create the certificate filter for the source registry
            //
            new_filter =
              (EimCertificatePolicyFilter)m_dmnCtx.getNewPolicyFilter(1);
            new_filter.setCertificateFilterValue(m_sSubjectDn,m_sIssuerDn);
            new_filter.setSourceRegistry(m_reg);

            if ( m_bCommitChanges == true )  {
                addFilter(new_filter);
            }

            vFilters.add(new_filter);
        }
        else  {

            if ( (m_sCertFilterRadioGroupSelection)[0].equals(GEN_SRCASSOC_RADIO) )
            {
                EimX509SrcAssocDataBean sab = new EimX509SrcAssocDataBean(m_eims,m_dmnCtx,m_reg,m_utm);
                try {
                    vFilters = sab.display();
                }
                catch (EimException ex)   {
                    throw new IllegalUserDataException(ex.getMessage());
                }

                if ( vFilters == null )  {
                    throw new IllegalUserDataException();    // user pressed cancel
                }

                if ( m_bCommitChanges == true )  {
                    addFilters(vFilters);
                }
            }

            else  {  // Generate from base-64 certificate
                EimBase64CertDataBean b64cb = new EimBase64CertDataBean(m_eims,m_dmnCtx,m_reg,m_utm);
                try {
                    vFilters = b64cb.display();
                }
                catch (EimException eim)   {
                  throw new IllegalUserDataException(eim.getMessage());
                }

                if ( vFilters == null )  {
                    throw new IllegalUserDataException();    // user pressed cancel
                }

                if ( m_bCommitChanges == true ) {
                    addFilters(vFilters);
                }
            }
        }

        // Now save off the selected objects for retrieval
        m_vSelectedFilters = vFilters;
    }

    /**
     * This method has no action to take since add to the registry with
     * the "add()" method.  It is required to satisfy the DataBean interface
     */
    public void save()
    {
    }


    /**
     * Displays the bean inorder to add a certificate filter.
     */
    public void display(EimCertificatePolicyFilter filter_def)
    {

        try {
            load();

            if (filter_def != null)
            {
              String subject_dn = filter_def.getSubjectDN();
              if (isValidString(subject_dn) == true)
              {
                setSubjectDn(subject_dn);
              }

              String issuer_dn = filter_def.getIssuerDN();
              if (isValidString(issuer_dn))
              {
                setIssuerDn(issuer_dn);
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
            // Add the domain name to the caption text
            //
            Object[] mf_args = new Object[1];
            mf_args[0] = m_dmnCtx.getDomainName();

            String caption_text = MessageFormat.format(m_utm.getCaptionText(PANEL_NAME),
                                                       mf_args);
            m_utm.setCaptionText(PANEL_NAME,caption_text);

            m_utm.invoke();
        }
        catch (Exception e) {
            EimTrace.log(4,"EimAddCertFilterDataBean",
                         "display() - exception",e);
        }
    }


    public Vector getSelectedFilters()
    {
      return m_vSelectedFilters;
    }

    private void addFilters(Vector<Object> vFilters)
            throws IllegalUserDataException
    {

        if ( vFilters == null ) return;

        for (int iCount = 0; iCount < vFilters.size(); iCount++)
        {
            EimCertificatePolicyFilter new_filter = (EimCertificatePolicyFilter)vFilters.elementAt(iCount);

            addFilter(new_filter);
        }
    }

    private void addFilter(EimCertificatePolicyFilter new_filter)
            throws IllegalUserDataException
    {
        try {
            new_filter.add();
        }
        catch (EimObjectExistsException eis)   {
            // The filter already exists; ignore
            return;

        }
        catch (EimException eex)  {
            // Format message for exceptions
            String sSubjDn = "";
            String sIssuerDn = "";

            if ( isValidString(new_filter.getSubjectDN()) )  {
                sSubjDn = new_filter.getSubjectDN();
            }
            if ( isValidString(new_filter.getIssuerDN()) )  {
                sIssuerDn = new_filter.getIssuerDN();
            }

            Object[] mf_args = new Object[3];
            mf_args[0] = sSubjDn;
            mf_args[1] = sIssuerDn;
            mf_args[2] = m_dmnCtx.getDomainName();

            String sEimInfo = MessageFormat.format
                ( EimGuiRes.getString("eim.msg.CertFilterNotAdded"),mf_args);
            sEimInfo += "  " + eex.getMessage();

            throw new IllegalUserDataException (sEimInfo);
        }

    }


    /**
     * Verifies whether the string includes one or more characters
     * other than space.
     *
     * @param s          the string for verification
     *
     * returns true if the string has one or more characters other than space
     **/
    private boolean isValidString(String s)
    {

        return ( !(s == null || s.trim().length() <= 0) );
    }

    private static String getCopyright() {
          return "(C)Copyright Example Corp. 2001, 2005";
    }

}
