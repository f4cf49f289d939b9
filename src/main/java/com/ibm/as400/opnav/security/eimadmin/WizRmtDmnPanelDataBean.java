package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.Trace;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimGuiRes;
import com.ibm.os400.eim.apis.EimiSeriesDomain;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JTable;

/**
 * Domain panel data bean for the remote domain table prompt.
 **/
public class WizRmtDmnPanelDataBean extends EimWizardPanelDataBean
{

    private static String getCopyright() { return "(C)Copyright Example Corp. 2001, 2005"; }

    private String m_sDomainColumn[];
    private ItemDescriptor m_idDomainColumn[];
    private String m_sParentDnColumn[];
    private ItemDescriptor m_idParentDnColumn[];
    private String m_sDomain;
    private String m_sParentDn;
    /**
     * Orders by domain name, then parent DN, both ignoring case. The TreeSet below relies on this:
     * pairs that differ only in case are kept once (the first added), and the table comes out
     * sorted. Nulls become "" so comparison never meets null, and an empty parent DN sorts first.
     */
    private class DomainParentDn implements Comparable
    {
        private String m_domain = "";
        private String m_parentDn = "";
        public DomainParentDn(String domain, String parentDn)
        {
            if (domain != null) m_domain = domain;
            if (parentDn != null) m_parentDn = parentDn;
        }
        public int compareTo(Object obj)
        {
            DomainParentDn domainObj = (DomainParentDn) obj;
            int rc = m_domain.toLowerCase().compareTo(domainObj.m_domain.toLowerCase());
            if (rc == 0)
            {
                rc = m_parentDn.toLowerCase().compareTo(domainObj.m_parentDn.toLowerCase());
            }
            return rc;
        }
    }
    private int m_iDomainsFound = 0;
    private JTable m_dmnTable = null;

    private EimWizardStateMachine m_wsm = null;
    private PanelManager m_pm = null;
    private WizRmtDmnCtlPanelDataBean m_DmnCtlBean = null;

    /**
     * Constructor.
     * @param wsm The wizard.
     */
    public WizRmtDmnPanelDataBean(EimWizardStateMachine wsm)
    {
        super(wsm);
        m_wsm = wsm;
    }

    /**
     * Return the list of domains.
     * @return The list of domains to select from.  Will be null if not set.
     **/
    public ItemDescriptor[] getDomainColumnList() { return m_idDomainColumn; }

    /**
     * Set the list of domain.  This is used by the GUI during panel load.
     * @param idDomainColumn The list of of domain.
     **/
    public void setDomainColumnList(ItemDescriptor[] idDomainColumn) {
    	m_idDomainColumn = idDomainColumn;
    }

    /**
     * Return the list of domain selected by the user.
     * @return The list of domain selected by the user.
     **/
    public String[] getDomainColumnSelection() { return m_sDomainColumn; }

    /**
     * Returns the selected domain name.
     * @return The domain name, or null if none is selected.
     **/
    public String getDomain() { return m_sDomain; }

    /**
     * Returns the parent DN of the selected domain.
     * @return The domain parent DN, or null if no domain is selected.
     **/
    public String getDomainParentDn() { return m_sParentDn; }

    /**
     * Set the list of domains selected by the user.  This will be used
     * by the panel manager to pass the selection of the domain table.
     * @param sDomainColumn The list of selected domains.
     **/
    public void setDomainColumnSelection(String[] sDomainColumn) {
    	m_sDomainColumn = sDomainColumn;
    }

    /**
     * Return the list of domain parent DNs.
     * @return The list of parent DNs.  Will be null if not set.
     **/
    public ItemDescriptor[] getParentDnColumnList() { return m_idParentDnColumn; }

    /**
     * Set the list of domain parent DNs.  This will be used
     * by the panel manager during panel load to set up the list of item descriptors.
     * @param idParentDnColumn The list of parent DNs.
     **/
    public void setParentDnColumnList(ItemDescriptor[] idParentDnColumn) {
    	m_idParentDnColumn = idParentDnColumn;
    }

    /**
     * Return the list of selected parentDn item names
     * @return The list of selected parentDn item names.  Will be null if not set.
     **/
    public String[] getParentDnColumnSelection() {return m_sParentDnColumn; }

    /**
     * Set the list of selected parentDn labels
     * @param sParentDnColumn The list of selected column names.
     **/
    public void setParentDnColumnSelection(String[] sParentDnColumn) {
    	m_sParentDnColumn = sParentDnColumn;
    }

    /**
     * Returns the capabilities for this panel.
     * @return The JStar capabilities object, or null if the panel has no JStar components.
     */
    public Capabilities getCapabilities()
    {
        return null;
    }

    /**
     * Verify the user changes to the remote domain page.
     * Nothing needs to be checked here.
     */
    public void verifyChanges()
    {
    }

    /**
     * Flush any changes on the panel into the wizard state manager.
     * This panel has nothing to save here.
     */
    public void save()
    {
    }

    /**
     * Initialize the transient values with the data bean values
     * this method is called when the wizard is first shown and after the undo
     * button is pressed.
     * Resets the domain and parent DN lists to empty.
     */
    public void load()
    {
        // Empty arrays rather than null, so the length check in getNextPage works before any table
        // data has been applied.
        m_sDomainColumn = new String[0];
        m_idDomainColumn = new ItemDescriptor[0];
        m_sParentDnColumn = new String[0];
        m_idParentDnColumn = new ItemDescriptor[0];
    }

    /**
     * This method is called just before the user moves onto the next panel.  Our job is to
     * return the page that we want the guide engine to display next.
     */
    public int getNextPage(int currentPanel, int buttonPressed)
    {
        /**
         * If the user didn't select a domain, complain and stay.
         * One domain MUST be selected for the rest of the wizard to make any sense at all.
         */
        m_pm.applyChanges( "EIMWIZ_RMTDMN_PANEL.RmtDmn_Table" );
        // The selection arrives through setDomainColumnSelection when the table changes are
        // applied just above.
        if( m_sDomainColumn.length == 0 )
        {
            MessageBoxDialog.showMessageDialog( m_pm.getWindow(),
                EimAdminRes.getString( "sy.msg.DmnRqd" ),
                    EimAdminRes.getString( "sy.str.ErrorTitle" ), 0, false);
            return buttonPressed;
        }
        // The selected row indexes both descriptor arrays, which initDomainTable fills in
        // parallel, one row per domain and parent DN pair.
        int selRow = m_dmnTable.getSelectedRow();
        m_sDomain = m_idDomainColumn[selRow].getTitle();
        m_sParentDn = m_idParentDnColumn[selRow].getTitle();
        m_wsm.setDomainName( m_sDomain );
        m_wsm.setDomainParentDn( m_sParentDn );
        return EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL;
    }

    /**
     * Gives the wizard a chance to set/change the PanelInfo.
     * This function is called once the wizard actually goes visible.
     */
    public void setPanelInfo()
    {
        if( m_pm == null )
            m_pm = m_wsm.getPanelManager( EimWizardStateMachine.EIMWIZ_RMTDMN_PANEL );
        if( m_DmnCtlBean == null )
            m_DmnCtlBean = (WizRmtDmnCtlPanelDataBean)
                m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_RMTDMNCTL_PANEL];
        // Applies the controller panel first so its bean holds the host, port and SSL values typed
        // there.
        m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_RMTDMNCTL_PANEL).applyChanges();
        m_dmnTable = (JTable)m_pm.getComponent( "EIMWIZ_RMTDMN_PANEL.RmtDmn_Table" );
        // Read before initDomainTable rebuilds the arrays. The old row gives the domain and parent
        // DN, which the rebuild matches to reselect the same pair. -1 means no row, and any
        // previous choice is forgotten.
        int selRow = m_dmnTable.getSelectedRow();
        if( selRow >= 0 )
        {
            m_sDomain = m_idDomainColumn[selRow].getTitle();
            m_sParentDn = m_idParentDnColumn[selRow].getTitle();

        }
        else
        {
        m_sDomain = null;
        m_sParentDn = null;
        }
        initDomainTable();
    }

    /**
     * Update the list of domains.
     */
    public void refreshPanel()
    {
        m_pm.refreshComponent( "EIMWIZ_RMTDMN_PANEL.RmtDmn_Table" );
    }

    /**
     * Returns the summary panel info.
     * @return The summary panel items
     */
    public WizSummaryItem[] getSummaryPanelInfo()
    {
        String sDomainTitle = EimAdminRes.getString("sy.str.Domain") + EimAdminRes.getString("sy.str.Delimiter");
        String sDomainParentDnTitle = EimAdminRes.getString("sy.str.DmnParentDn") + EimAdminRes.getString("sy.str.Delimiter");
        WizSummaryItem[] si;
        // A domain with no parent DN has "" here, because DomainParentDn replaces null, and gets
        // no parent DN line in the summary.
        if (m_sParentDn.equals("")) {
       	si = new WizSummaryItem[] {
            new WizSummaryItem( sDomainTitle, m_sDomain ),
            };
        }
        else {
    	si = new WizSummaryItem[] {
                new WizSummaryItem( sDomainTitle, m_sDomain ),
                new WizSummaryItem( sDomainParentDnTitle, m_sParentDn )
                };
        }
        return si;
    }

    /**
     * Reset the list of domains.  Reinitializing the JTable calls this.
     **/
    public void initDomainTable()
    {
        // Re-enabled on each call because the no-domain case below disables the table.
        m_pm.setEnabled( "EIMWIZ_RMTDMN_PANEL.RmtDmn_Table", true );
        EimIterator dmnIt = ((WizCnnUsrPanelDataBean)m_wsm.m_WizardBeanList[EimWizardStateMachine.EIMWIZ_CNNUSER_PANEL]).getDomainList();
        TreeSet domainSet = new TreeSet();

        try
        {
           // An iterator that is empty or fails on hasNext is treated as having no list at all.
           if (dmnIt != null) if (!dmnIt.hasNext()) dmnIt = null;
        }
        catch (Exception ignored) {
            dmnIt = null;
        }
        try
        {
            if (dmnIt != null)
            {
                // An EimException part way through leaves the domains read so far in the set, and
                // they are still shown after the warning.
                while (dmnIt.hasNext())
                {
                    EimiSeriesDomain domain = (EimiSeriesDomain) dmnIt.next();
                    if (domain != null)
                    {
                        try
                        {
                            // A domain whose LDAP URL does not parse is skipped without a message.
                            EimUrl domainUrl = new EimUrl(domain.getLdapUrl());
                            domainSet.add(new DomainParentDn(domainUrl.getDomainName(), domainUrl.getDomainParentDn()));
                        }
                        catch (EimIllegalValueException e)
                        {
                            // Provided URL is bad - ignore and skip to next domain.
                        }
                    }
                }
            }
        }
        catch( EimException dmnEx )
        {
            Trace.log( 2, "WizRmtDmnPanelDataBean.initDomainTable() exception : " + dmnEx.getMessage() );
            MessageBoxDialog.showMessageDialog( m_pm.getWindow(),
                EimGuiRes.getString( "eim.msg.DomainListIncomplete" ) + "  " + dmnEx.getMessage(),
                    EimAdminRes.getString( "sy.str.ErrorTitle" ), 2, false);
        }
        // Counted after the TreeSet has merged duplicates.
        m_iDomainsFound = domainSet.size();
        if( m_iDomainsFound == 0 )
        {
            //There are no domain, inform the user
            m_idDomainColumn = new ItemDescriptor[2];
            m_idParentDnColumn = new ItemDescriptor[2];
            m_idDomainColumn[0] = new ItemDescriptor("Dmn", " ");
            m_idDomainColumn[1] = new ItemDescriptor("Dmn2", EimAdminRes.getString(
                "sy.msg.NoDmnFound" ));
            m_idParentDnColumn[0] = new ItemDescriptor("Pdn", " ");
            m_idParentDnColumn[1] = new ItemDescriptor("Pdn2", " ");
            m_pm.setEnabled( "EIMWIZ_RMTDMN_PANEL.RmtDmn_Table", false );
        }
        else
        {
            //fill out the item descriptors from the domain list
            m_idDomainColumn = new ItemDescriptor[m_iDomainsFound];
            m_idParentDnColumn = new ItemDescriptor[m_iDomainsFound];
            Iterator domainIt = domainSet.iterator();
            DomainParentDn domain;
            for( int i=0; i< m_iDomainsFound; i++ )
            {
                domain = (DomainParentDn)domainIt.next();
                // Names include the index so they stay unique even when domain text repeats under
                // different parent DNs. For example, domain "Sales" in row 0 gives "DmnSales0".
                m_idDomainColumn[i] = new ItemDescriptor("Dmn"+domain.m_domain+i, domain.m_domain);
                m_idParentDnColumn[i] = new ItemDescriptor("Pdn"+domain.m_parentDn+i, domain.m_parentDn);
                // The earlier choice is matched with exact, case-sensitive strings and becomes the
                // table selection.
                if( m_sDomain != null &&
                    m_sParentDn != null &&
                    m_sDomain.equals( domain.m_domain) &&
                    m_sParentDn.equals( domain.m_parentDn))
                {
                    m_sDomainColumn = new String[1];
                    m_sDomainColumn[0] = m_idDomainColumn[i].getName();
                }
            }
            // A single domain is selected automatically, whether or not it matched an earlier
            // choice.
            if (m_iDomainsFound == 1)
            {
                m_sDomainColumn = new String[1];
                m_sDomainColumn[0] = m_idDomainColumn[0].getName();
            }
        }
        // Redraws the table from the new descriptor arrays.
        refreshPanel();
    }

    /**
     * Refresh/reinitialize the domain table.
     **/
    public void refreshDomainTable()
    {
        refreshPanel();
    }

}
