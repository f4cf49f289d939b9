/*
 * Shows a Swing panel listing the EIM domains reachable through a controller context and records
 * which one the user picks. browse() sets defaults with load() and builds the PanelManager and
 * table selection listener on its first call only. It then calls initDomainTable(), which fetches
 * the domains, sorts them by domain DN ignoring case, and fills two parallel columns (domain name
 * and parent DN) plus m_vEimDmn, all in the same order. The listener keeps the selected row index
 * and enables OK. save() uses that index to read the names and the EimDomain back out for
 * getDomain(), getParentDn() and getEimDomainSelection().
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimControllerContext;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;


public class EimBrowseDomainDataBean implements DataBean {

    private static final String m_traceComp = "EimBrowseDomainDataBean";
    protected String[] m_sDomainColumn = null;
    protected ItemDescriptor[] m_idDomainColumn;
    protected String[] m_sParentDnColumn = null;
    protected ItemDescriptor[] m_idParentDnColumn;
    protected String m_sDomain = null;
    protected String m_sParentDn = null;
    /**
     * Number of domains in the table, counted after sorting. It stays 0 when the "no domain found"
     * placeholder rows are shown.
     */
    protected int m_iDomainsFound = 0;
    protected JTable m_dmnTable = null;
    protected PanelManager m_pm = null;
    protected EimServices m_eims = null;
    protected EimControllerContext m_ctlCtx = null;
    protected Window m_window = null;
    protected String m_sysName;
    protected boolean m_bBeanloaded = false;
    protected String m_sTitle;
    protected ListSelectionModel m_lsm;
    /**
     * Table row last selected, set by the selection listener or by initDomainTable() when only one
     * domain exists, and read by save() as an index into both columns and m_vEimDmn.
     */
    protected int m_rowSelected;
    protected EimDomain m_selectedEimDomain = null;
    /**
     * Domains sorted by domain DN, in the same order as the table rows.
     */
    protected Vector m_vEimDmn = null;


    protected static final String BROWSE_PANEL_PDML_NAME = "EIMADM_DMNBROWSE_PANEL";
    protected static final String DMNTABLE_PDML_NAME = "DmnBrowse_Table";
    protected static final String OKBUTTON_PDML_NAME = "DmnBrowse_OKButton";
    protected static final String PANEL_LABEL_PDML_NAME = "DmnBrowse_Label";



    public EimBrowseDomainDataBean(EimServices eims, Window w) {
        m_eims = eims;
        m_window = w;
    }



    public ItemDescriptor[] getDomainColumnList() {
        return m_idDomainColumn;
    }



    public void setDomainColumnList(ItemDescriptor[] s) {
        m_idDomainColumn = s;
    }



    public String[] getDomainColumnSelection() {
        return m_sDomainColumn;
    }



    public void setDomainColumnSelection(String[] s) {
        m_sDomainColumn = s;
    }



    public ItemDescriptor[] getParentDnColumnList() {
        return m_idParentDnColumn;
    }



    public void setParentDnColumnList(ItemDescriptor[] s) {
        m_idParentDnColumn = s;
    }



    public String[] getParentDnColumnSelection() {
        return m_sParentDnColumn;
    }



    public void setParentDnColumnSelection(String[] s) {
        m_sParentDnColumn = s;
    }



    public EimDomain getEimDomainSelection() {
        return m_selectedEimDomain;
    }



    public Capabilities getCapabilities() {
        return null;
    }



    public void verifyChanges() {
    }



    /**
     * Reads the selected row from both columns and from m_vEimDmn.
     */
    public void save() {
        m_sDomain = m_idDomainColumn[m_rowSelected].getTitle();
        m_sParentDn = m_idParentDnColumn[m_rowSelected].getTitle();

        m_selectedEimDomain = (EimDomain) m_vEimDmn.elementAt(m_rowSelected);

        // A blank or whitespace-only parent DN becomes null, so callers see null when no parent DN
        // is shown.
        if ((m_sParentDn == null) || (m_sParentDn.trim().length() == 0)) {
            m_sParentDn = null;
        }
    }



    /**
     * Runs its body only once; a later browse() keeps the state and title from the first call.
     */
    public void load() {
        if (m_bBeanloaded == true)
            return;

        m_sDomainColumn = new String[0];
        m_idDomainColumn = new ItemDescriptor[0];
        m_sParentDnColumn = new String[0];
        m_idParentDnColumn = new ItemDescriptor[0];
        m_vEimDmn = new Vector(0);

        m_sysName = m_eims.getSystemName();

        // The title pattern gets the system name as argument 0.
        m_sTitle = MessageFormat.format(EimGuiRes
                .getString("eim.str.BrowseDmnTitle"), (new Object[]{m_sysName}));

        m_bBeanloaded = true;

    }



    public String getParentDn() {
        return m_sParentDn;
    }



    public String getDomain() {
        return m_sDomain;
    }


    public void browse(EimControllerContext ctlCtx)
        throws EimException {
        try {
            load();
            m_ctlCtx = ctlCtx;


            // The panel and its selection listener are created on the first call only; later calls
            // reuse them and just refill the table.
            if (m_pm == null) {
                DataBean[] aDataBean = { this };

                m_pm = new PanelManager("com.ibm.eim.ui.EimGui",
                        BROWSE_PANEL_PDML_NAME, aDataBean, m_window);
                m_pm.setCaptionText(BROWSE_PANEL_PDML_NAME, m_sTitle);

                m_dmnTable = (JTable) m_pm.getComponent(DMNTABLE_PDML_NAME);
                m_lsm = m_dmnTable.getSelectionModel();
                m_lsm.addListSelectionListener(new TableSelectionListener());
                // OK stays disabled until a row is selected.
                m_pm.setEnabled(OKBUTTON_PDML_NAME, false);
            }

            initDomainTable();

            m_pm.setVisible(true);
        } catch (DisplayManagerException e) {
            EimTrace.log(4,
                    m_traceComp, "display() - ", e);
            m_pm = null;
        } catch (EimException e) {
            EimTrace.log(4,
                    m_traceComp, "display() - ", e);

            m_pm = null;

            throw e;
        }
    }



    protected void initDomainTable()
        throws EimException {
        m_pm.setEnabled(DMNTABLE_PDML_NAME, true);

        EimDomain dmn = null;
        EimUrl url = null;

        // Domains sorted by domain DN, ignoring case
        TreeMap tmDomains = new TreeMap(new DomainNameComparator());
        
        EimIterator iDomains = null;

        try {
            iDomains = m_ctlCtx.getDomains();

        } catch (EimException e) {
            EimTrace.log(4,
                    m_traceComp, "initDomainTable() - Exception getting list of domains", e);

            throw e;
        }

        m_iDomainsFound = 0;

        // With no domains, each column gets a blank row and then a row with the localized "not
        // found" message, and the table is disabled.
        if ((iDomains == null) || (iDomains.hasNext() == false)) {

            m_idDomainColumn = new ItemDescriptor[2];
            m_idParentDnColumn = new ItemDescriptor[2];

            m_idDomainColumn[0] = new ItemDescriptor("Dmn", " ");
            m_idDomainColumn[1] = new ItemDescriptor("Dmn2", EimGuiRes
                    .getString("eim.msg.NoDmnFound"));
            m_idParentDnColumn[0] = new ItemDescriptor("Pdn", " ");
            m_idParentDnColumn[1] = new ItemDescriptor("Pdn2", " ");

            m_pm.setEnabled(DMNTABLE_PDML_NAME, false);
        } else {

            while (iDomains.hasNext()) {
                dmn = (EimDomain) iDomains.next();

                url = null;

                try {
                    url = new EimUrl(dmn.getLdapUrl());
                } catch (EimIllegalValueException e) {

                    EimTrace.log(4,
                            m_traceComp, "initDomainTable() - Exception creating EimUrl", e);

                    // A domain whose LDAP URL cannot be parsed is logged and left out of the map,
                    // so it is not listed.
                    continue;
                }

                tmDomains.put(url.getDomainDn(), dmn);
            }


            // The map's values come out in key order, which sets the row order for the table and
            // for save().
            m_vEimDmn = new Vector(tmDomains.values());

            m_iDomainsFound = m_vEimDmn.size();

            m_idDomainColumn = new ItemDescriptor[m_iDomainsFound];
            m_idParentDnColumn = new ItemDescriptor[m_iDomainsFound];

            for (int i = 0; i < m_iDomainsFound; i++) {
                try {
                    // Each sorted domain's URL is parsed again to split it into the domain name
                    // and parent DN shown in the two columns.
                    url = new EimUrl((((EimDomain) m_vEimDmn.elementAt(i))
                            .getLdapUrl()));

                    String dmnName = url.getDomainName();
                    String pdn = url.getDomainParentDn();

                    m_idDomainColumn[i] = new ItemDescriptor(
                            ("Dmn" + String.valueOf(i)), dmnName);
                    m_idParentDnColumn[i] = new ItemDescriptor(
                            ("Pdn" + String.valueOf(i)), pdn);
                } catch (EimIllegalValueException e) {
                    EimTrace.log(4,
                            m_traceComp, "initDomainTable() - Exception creating EimUrl", e);

                    continue;
                }
            }

            // When exactly one domain is found it is preselected and OK is enabled, so the user
            // can accept it without clicking a row.
            if (m_iDomainsFound == 1) {
                setDomainColumnSelection(new String[] { m_idDomainColumn[0]
                        .getName() });
                setParentDnColumnSelection(new String[] { m_idParentDnColumn[0]
                        .getName() });
                m_selectedEimDomain = (EimDomain) m_vEimDmn.elementAt(0);
                m_rowSelected = 0;
                m_pm.setEnabled(OKBUTTON_PDML_NAME, true);
            }
        }

        // Makes the panel re-read both columns through the getters.
        m_pm.refreshComponent(DMNTABLE_PDML_NAME);
    }


    /**
     * Enables OK while a row is selected and records that row. An empty selection disables OK but
     * keeps the previous m_rowSelected.
     */
    protected class TableSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent event) {
            if (m_lsm.isSelectionEmpty()) {
                m_pm.setEnabled(OKBUTTON_PDML_NAME, false);
            } else {
                m_pm.setEnabled(OKBUTTON_PDML_NAME, true);
                m_rowSelected = m_dmnTable.getSelectedRow();
            }
        }
    }


    /**
     * Orders domain DNs without regard to case, so "ou=a" and "OU=A" compare equal.
     */
    private class DomainNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            return ((String)o1).compareToIgnoreCase((String)o2);
        }

    }

    protected static String getCopyright() {
        return "(C)Copyright Sample Software 2001, 2005";
    }

}
