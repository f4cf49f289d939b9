package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.eim.apis.EimNameFormatter;
import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

import java.util.Vector;

/**
 * Data bean for the Registries panel.
 */
public class WizRegPanelDataBean
   extends EimWizardPanelDataBean
{
    // Create several bean properties to hold changeable selection data.
	private boolean m_bLocalRegCheckbox;
	/**
	 * Data bean for the registries panel, which holds the local and Kerberos registry names and
	 * whether each is to be created.
	 */
	private String  m_sLocalRegistry = null;
	private boolean m_bKrbRegCheckbox;
	private boolean m_bKrbRegCaseCheckbox;
	private String  m_sKerberosRegistry = null;

    private EimWizardStateMachine m_wsm = null;
    private PanelManager          m_pm = null;

    /**
     * Create a Registries panel data bean.
     */
    public WizRegPanelDataBean(EimWizardStateMachine wsm)
    {
        // call parent to setup references
		super(wsm);
        m_wsm  = wsm; // save ref to WSM
    }


    /*-----------------------------------------------------*/
    /* isLocalRegCheckbox (get).                           */
    /*-----------------------------------------------------*/
    public boolean isLocalRegCheckbox()
	{ return m_bLocalRegCheckbox; }

    /*-----------------------------------------------------*/
    /* setLocalRegCheckbox (set).                          */
    /*-----------------------------------------------------*/
    public void setLocalRegCheckbox(boolean bRegister)
	   { m_bLocalRegCheckbox = bRegister; }

    /*-----------------------------------------------------*/
    /* getLocalRegistry.                                   */
    /*-----------------------------------------------------*/
    public String getLocalRegistry()
	{ return m_sLocalRegistry; }

    /*-----------------------------------------------------*/
    /* setLocalRegistry (set).                             */
    /*-----------------------------------------------------*/
    public void setLocalRegistry(String sRegistry)
    {
        // A value is required only when the checkbox is checked. The check uses the checkbox state
        // held at this moment, so it sees a new state only if that setter ran first.
        if( m_bLocalRegCheckbox && (sRegistry == null ||
            sRegistry.trim().length() == 0) )
            throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"), 
											   EimAdminRes.getString("sy.str.ErrorTitle"));
        try
        {
            EimNameFormatter nameFormatter = new EimNameFormatter();
			m_sLocalRegistry = (String)nameFormatter.parse(sRegistry);
		}
        catch (IllegalUserDataException e)
        {
			// Parse errors are rewrapped with a registry-specific message in front of the
			// formatter's own text.
			throw new IllegalUserDataException(EimiSeriesUtilityClass.getString("msg.charInvalid.Registry") + 
												"  " + e.getMessage(),
									           EimAdminRes.getString("sy.str.ErrorTitle"));
		}
	}
    /*-----------------------------------------------------*/
    /* isKrbRegCheckbox (get).                             */
    /*-----------------------------------------------------*/
    public boolean isKrbRegCheckbox()
	{ return m_bKrbRegCheckbox; }

    /*-----------------------------------------------------*/
    /* setKrbRegCheckbox (set).                            */
    /*-----------------------------------------------------*/
    public void setKrbRegCheckbox(boolean bKrbReg)
	   { m_bKrbRegCheckbox = bKrbReg; }

    /*-----------------------------------------------------*/
    /* isKrbRegCaseCheckbox (get).                         */
    /*-----------------------------------------------------*/
    public boolean isKrbRegCaseCheckbox()
	{ return m_bKrbRegCaseCheckbox; }

    /*-----------------------------------------------------*/
    /* setKrbRegCaseCheckbox (set).                        */
    /*-----------------------------------------------------*/
    public void setKrbRegCaseCheckbox(boolean bKrbRegCap)
	   { m_bKrbRegCaseCheckbox = bKrbRegCap; }

    /*-----------------------------------------------------*/
    /* getKerberosRegistry.                                */
    /*-----------------------------------------------------*/
    public String getKerberosRegistry()
	{ return m_sKerberosRegistry; }

    /*-----------------------------------------------------*/
    /* setKerberosRegistry (set).                          */
    /*-----------------------------------------------------*/
    public void setKerberosRegistry(String sRegistry)
    {
        if( m_bKrbRegCheckbox && (sRegistry == null ||
            sRegistry.trim().length() == 0) )
            throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"), 
											   EimAdminRes.getString("sy.str.ErrorTitle"));
        try
        {
            EimNameFormatter nameFormatter = new EimNameFormatter();
			m_sKerberosRegistry = (String)nameFormatter.parse(sRegistry);
		}
        catch (IllegalUserDataException e)
        {
			throw new IllegalUserDataException(EimiSeriesUtilityClass.getString("msg.charInvalid.Registry") + 
												"  " + e.getMessage(),
									           EimAdminRes.getString("sy.str.ErrorTitle"));
		}
	}
    /*-----------------------------------------------------*/



    /**
     * No Capabilities object is provided for this bean.
     */
    public Capabilities getCapabilities()
    {
        return null;
    }


    /*-----------------------------------------------------*/
    /* Cancel processing                                   */
    /*-----------------------------------------------------*/
    /**
     * Nothing to verify for this panel.
     */
    public void verifyChanges()
    {
        return;
    }


    /**
     * Nothing to save for this panel.
     */
    public void save()
    {
        return;
    }


    /*-----------------------------------------------------*/

    /**
     * getNextPage() is unique to the WizardPanelDataBean interface.
     * Returns the number of the next page to visit.
     */
    public int getNextPage(int iMode, int iFailPage)
    {
        // This panel always leads to the system user panel.
        return EimWizardStateMachine.EIMWIZ_SYSUSER_PANEL;                                               // return the next page
    }


    /*-----------------------------------------------------*/
    /* Load the specified bean.                            */
    /*-----------------------------------------------------*/
    public void setPanelInfo()
    {
        // called before panel is displayed
        m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL);

		// Defaults are applied only while the values are null, so edits survive later visits. The
		// local registry defaults to the upper-cased host name.
		if (m_sLocalRegistry == null)
            m_sLocalRegistry = m_wsm.getHostName().toUpperCase();

		if (m_sKerberosRegistry == null)
		{
			// default to the configured Kerberos realm
			m_sKerberosRegistry = m_wsm.getISeriesKerberosConfiguration().getDefaultRealm();
			// The Kerberos checkbox is preset only along with the default realm, based on whether
			// Kerberos is configured.
			if (m_wsm.isKerberosConfigured())
				m_bKrbRegCheckbox = true;
			else
				m_bKrbRegCheckbox = false;
		}

        refreshPanel();
    }


    /**
     * Reload the bean.
     */
    public void refreshPanel()
    {
        // Does nothing until setPanelInfo has obtained the panel manager.
        if (m_pm == null)
            return;

        m_pm.refreshComponent("LclDmnReg_LocalCheckbox");
        m_pm.refreshComponent("LclDmnReg_Os400Reg");
		m_pm.refreshComponent("LclDmnReg_KrbCheckbox");
        m_pm.refreshComponent("LclDmnReg_KrbReg");
        m_pm.refreshComponent("LclDmnReg_KrbCaseCheckbox");
    }

	/*-----------------------------------------------------*/

    /** get Summary Contents */
    public WizSummaryItem[] getSummaryPanelInfo()
    {
        WizSummaryItem item;
        WizSummaryItem[] summaryItemArray;
        Vector vSummaryBeans = new Vector(0);

        // Only checked registries appear in the summary. When neither is checked, null is returned
        // so the panel is left out of the review page.
        if (m_bLocalRegCheckbox)
        {
            // add the local registry
            // field will be the m_sLocalRegistry variable
            String label = EimAdminRes.getString("sy.str.LclReg") + EimAdminRes.getString("sy.str.Delimiter");
            item = new WizSummaryItem(label, m_sLocalRegistry);
            vSummaryBeans.add(item);
        }
        if (m_bKrbRegCheckbox)
        {
            // add the Kerberos registry
            // field will be the m_sKerberosRegistry variable
            String label = EimAdminRes.getString("sy.str.KrbReg") + EimAdminRes.getString("sy.str.Delimiter");
            item = new WizSummaryItem(label, m_sKerberosRegistry);
            vSummaryBeans.add(item);
		}

        // if objects were found based on the selections in the current panel, return an array with those fields.
        // otherwise, just return null so this isn't added to the overall review page.
        if (vSummaryBeans.size() > 0)
        {
            summaryItemArray = new WizSummaryItem[vSummaryBeans.size()];
            vSummaryBeans.copyInto(summaryItemArray);
            return summaryItemArray;
        }
        else
            return null;
    }



    private static String getCopyright()
    {
      return "(C)Copyright Example Corp. 2001, 2005";
    }


}
