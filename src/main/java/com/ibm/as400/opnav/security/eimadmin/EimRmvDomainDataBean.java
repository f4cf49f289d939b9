package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.Trace;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimServices;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * EimRmvDomainDataBean
 *
 * Dialog that lists the domains managed from a system (their name and parent DN)
 * and lets the user select the ones to remove from Domain Management.
 * Removing a domain from management removes only the management preferences; the
 * domain itself is not changed.
 **/
public class EimRmvDomainDataBean implements DataBean
{
    private String[]            m_sDomainUrls = null;       // URLs of the managed domains, in table order
    private String[]            m_sSelectedUrls = null;     // URLs selected for removal, null until OK
    private EimServices         m_eims = null;
    private Frame               m_owner = null;
    private PanelManager        m_pm = null;
    private JTable              m_dmnTable = null;
    private ListSelectionModel  m_lsm = null;
    private boolean             m_bBeanLoaded = false;

    private ItemDescriptor[]    m_idDomainColumn = null;
    private String[]            m_sDomainColumn = null;
    private ItemDescriptor[]    m_idParentDnColumn = null;
    private String[]            m_sParentDnColumn = null;

    private static final String RMVDOMAIN_PANEL_PDML_NAME = "EIMADM_RMVDOMAIN_PANEL";
    private static final String DMNTABLE_PDML_NAME        = "RmvDmn_Table";
    private static final String OKBUTTON_PDML_NAME        = "RmvDmn_OKButton";


    /**
     * Constructor.
     * @param domainUrls  The URLs of the managed domains.
     * @param eims        The EIM services.
     * @param owner       The frame that owns the dialog.
     **/
    public EimRmvDomainDataBean(String[] domainUrls, EimServices eims, Frame owner)
    {
        m_sDomainUrls = (domainUrls == null) ? new String[0] : domainUrls;
        m_eims = eims;
        m_owner = owner;
    }


    public ItemDescriptor[] getDomainColumnList()
    {
        return m_idDomainColumn;
    }

    public void setDomainColumnList(ItemDescriptor[] list)
    {
        m_idDomainColumn = list;
    }

    public String[] getDomainColumnSelection()
    {
        return m_sDomainColumn;
    }

    public void setDomainColumnSelection(String[] selection)
    {
        m_sDomainColumn = selection;
    }

    public ItemDescriptor[] getParentDnColumnList()
    {
        return m_idParentDnColumn;
    }

    public void setParentDnColumnList(ItemDescriptor[] list)
    {
        m_idParentDnColumn = list;
    }

    public String[] getParentDnColumnSelection()
    {
        return m_sParentDnColumn;
    }

    public void setParentDnColumnSelection(String[] selection)
    {
        m_sParentDnColumn = selection;
    }


    /**
     * @return Capabilities always null
     **/
    public Capabilities getCapabilities()
    {
        return null;
    }

    public void verifyChanges()
    {
    }


    /**
     * Keeps the URLs of the selected domains.
     **/
    public void save()
    {
        Vector selected = new Vector();
        int[] rows = (m_dmnTable != null) ? m_dmnTable.getSelectedRows() : null;

        if (rows != null && rows.length > 0)
        {
            for (int i = 0; i < rows.length; i++)
            {
                if (rows[i] >= 0 && rows[i] < m_sDomainUrls.length)
                    selected.add(m_sDomainUrls[rows[i]]);
            }
        }
        else if (m_sDomainColumn != null)
        {
            // Selection as stored by the panel: the item names of the selected rows
            for (int i = 0; i < m_sDomainColumn.length; i++)
            {
                for (int j = 0; j < m_idDomainColumn.length; j++)
                {
                    if (m_idDomainColumn[j].getName().equals(m_sDomainColumn[i]))
                        selected.add(m_sDomainUrls[j]);
                }
            }
        }

        m_sSelectedUrls = new String[selected.size()];
        selected.toArray(m_sSelectedUrls);
        Trace.log(Trace.INFORMATION, "EimRmvDomainDataBean.save() : domains selected : " + m_sSelectedUrls.length);
    }


    /**
     * Builds the table rows: the name and the parent DN of each managed domain.
     **/
    public void load()
    {
        if (m_bBeanLoaded)
            return;

        int count = m_sDomainUrls.length;
        m_idDomainColumn = new ItemDescriptor[count];
        m_idParentDnColumn = new ItemDescriptor[count];
        m_sDomainColumn = new String[0];
        m_sParentDnColumn = new String[0];

        for (int i = 0; i < count; i++)
        {
            String dmnName = m_sDomainUrls[i];
            String pdn = "";
            try
            {
                EimUrl url = new EimUrl(m_sDomainUrls[i]);
                dmnName = url.getDomainName();
                pdn = url.getDomainParentDn();
                if (pdn == null) pdn = "";
            }
            catch (EimIllegalValueException e)
            {
                Trace.log(Trace.WARNING, "EimRmvDomainDataBean.load() : Invalid domain URL : " + m_sDomainUrls[i]);
            }
            m_idDomainColumn[i] = new ItemDescriptor("Dmn" + String.valueOf(i), dmnName);
            m_idParentDnColumn[i] = new ItemDescriptor("Pdn" + String.valueOf(i), pdn);
        }

        m_bBeanLoaded = true;
    }


    /**
     * Displays the dialog and waits until the user closes it.
     **/
    public void browse()
    {
        load();
        m_sSelectedUrls = null;

        try
        {
            DataBean[] beans = { this };
            if (m_owner != null)
                m_pm = new PanelManager(EimAdminRes.pdml, RMVDOMAIN_PANEL_PDML_NAME, beans, m_owner);
            else
                m_pm = new PanelManager(EimAdminRes.pdml, RMVDOMAIN_PANEL_PDML_NAME, beans);
        }
        catch (DisplayManagerException e)
        {
            Trace.log(Trace.ERROR, "EimRmvDomainDataBean.browse() : Cannot create the panel : " + e);
            m_pm = null;
            return;
        }

        Object[] params = { m_eims.getSystemName() };
        m_pm.setCaptionText(RMVDOMAIN_PANEL_PDML_NAME,
                            MessageFormat.format(EimAdminRes.getString("sy.str.RmvDmnTitle"), params));
        m_pm.setCaptionImageSrc(RMVDOMAIN_PANEL_PDML_NAME, "com/ibm/eim/ui/sy023.gif");

        // Several domains can be removed at once
        m_dmnTable = (JTable) m_pm.getComponent(DMNTABLE_PDML_NAME);
        m_dmnTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_lsm = m_dmnTable.getSelectionModel();
        m_lsm.addListSelectionListener(new TableSelectionListener());
        m_pm.setEnabled(OKBUTTON_PDML_NAME, false);

        m_pm.setVisible(true);
    }


    /**
     * Returns the URLs of the domains the user selected for removal.
     * @return The selected domain URLs, or null if the dialog was cancelled.
     **/
    public String[] getSelectedDomainUrls()
    {
        return m_sSelectedUrls;
    }


    /**
     * Enables the OK button while at least one domain is selected.
     **/
    private class TableSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent event)
        {
            m_pm.setEnabled(OKBUTTON_PDML_NAME, !m_lsm.isSelectionEmpty());
        }
    }

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    }
}
