package com.ibm.eim.ui;

import com.ibm.eim.apis.EimCertificatePolicyFilter;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class EimCertFilterSelectDataBean 
    implements DataBean, TaskActionListener, TaskSelectionListener
{

	private UserTaskManager m_utm = null;
	private UserTaskManager m_parentUtm = null;
	private EimDomainContext m_dmnCtx = null;
	private EimRegistry m_reg = null;
	private EimServices m_eims = null;
        private boolean m_beanLoaded = false; 

        private EimAddCertFilterDataBean m_AddCertFilterBean = null;

	// UI attributes
        private String              m_sRegistry;

	private ItemDescriptor[][] m_idCertFilterTable;
	private ColumnDescriptor[] m_cdCertFilterTableStructure;
	private int[] m_iCertFilterTableSelection;
	private ColumnFilterDescriptor[] m_cfdCertFilterTable;
	private TableSearchDescriptor m_tsdCertFilterTable;
    	private ColumnSortDescriptor[] m_csdCertFilterTable;

 	//   Storage
        private Vector m_vCertFilters = null;
        private TreeSet m_tsCertFilters = null;
	private EimCertificatePolicyFilter m_filterSelected = null;

	// UI constants

	private static final String REG_NAME = "CertFilterSelect_Registry";
	private static final String CERT_FILTER_TABLE = "CertFilterSelect_Table";
	private static final String ADD_BUTTON = "CertFilterSelect_AddButton";
	private static final String OK_BUTTON = "CertFilterSelect_OKButton";

	private static final String PANEL_NAME = "EIMADM_CERTFILTER_SELECT_PANEL";


	public EimCertFilterSelectDataBean(EimServices eims,
			EimDomainContext dmnCtx, UserTaskManager parentUtm, EimRegistry reg)
	{

		m_eims = eims;
		m_dmnCtx = dmnCtx;
		m_parentUtm = parentUtm;
		m_reg = reg;

	}

	public String getRegistry()
	{
		return m_sRegistry;
	}

	public void setRegistry(String sRegistry) throws IllegalUserDataException
	{
		m_sRegistry = sRegistry;
	}

	/**
	 * Returns the structure of each row in the cert filter table.
	 */
	public ColumnDescriptor[] getCertFilterTableRowStructure()
	{
		return m_cdCertFilterTableStructure;
	}

	/**
	 * Returns the status of each row in the cert filter table.
	 */
	public int getCertFilterTableRowStatus()
	{
		return 3;
	}

	/**
	 * Returns number of rows in the cert filter table.
	 */
	public int getCertFilterTableRowCount()
	{
		return m_idCertFilterTable.length;
	}

	/**
	 * Returns the row at "index" in the cert filter table.
	 */
	public ItemDescriptor[] getCertFilterTableRowAt(int index)
	{
		return m_idCertFilterTable[index];
	}

	public void setCertFilterTableRowAt(int index,
			ItemDescriptor itemDescriptor[]) throws IllegalUserDataException
		{
		m_idCertFilterTable[index] = itemDescriptor;
		}// end setCertFilterTableRowAt()

	/**
	 * Returns the selected rows in the cert filter table
	 */
	public int [] getCertFilterTableSelection()
	{
		return m_iCertFilterTableSelection;
	}

	/**
	 * Sets the selected rows in the cert filter table
	 */
	public void setCertFilterTableSelection(int [] index)
			throws IllegalUserDataException
	{
		m_iCertFilterTableSelection = index;
	}

	public int  getCertFilterTableFilteredRowCount()
	{
		return 0;
	}

	public ColumnFilterDescriptor[] getCertFilterTableFilterCriteria()
	{
		return m_cfdCertFilterTable;
	}

	public void setCertFilterTableFilterCriteria( ColumnFilterDescriptor[] filter )
	{
		m_cfdCertFilterTable = filter;
	}

	public int getCertFilterTableNextSearchResult( int initialRowIndex, boolean
											fromTop )
	{
		return -1;
	}

	public void setCertFilterTableSearchCriteria( TableSearchDescriptor search )
	{
		m_tsdCertFilterTable = search;
	}

	public ColumnSortDescriptor[] getCertFilterTableSortCriteria()
	{
		return m_csdCertFilterTable;
	}

	public void setCertFilterTableSortCriteria
        		( ColumnSortDescriptor[] sortCriteria )
	{
		m_csdCertFilterTable = sortCriteria;
	}

	public Capabilities getCapabilities()
	{
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException
	{
	}

	/**
	 * Requires at least one selected row; only the first is used. OK is enabled only while the
	 * selection is non-empty, and row i maps to m_vCertFilters element i.
	 */
	public void save()
	{
		// Set selected filter to return value
        	m_filterSelected = (EimCertificatePolicyFilter)
					m_vCertFilters.elementAt(
						m_iCertFilterTableSelection[0]);
	}

	/**
	 * Runs once per display() cycle; display() clears m_beanLoaded on exit so the next call starts
	 * from empty tables and a null result.
	 */
	public void load()
	{
		// Check to see if bean has already been loaded
		if (m_beanLoaded)
		{
			return;
		}

		// Initialize data
		// for Registry name
             	m_sRegistry = m_reg.getName();

		m_idCertFilterTable = new ItemDescriptor[0][0];
		m_cdCertFilterTableStructure = new ColumnDescriptor[0];
		m_iCertFilterTableSelection = new int[0];
		m_cfdCertFilterTable = new ColumnFilterDescriptor[0];
		m_tsdCertFilterTable = null;
		m_csdCertFilterTable = new ColumnSortDescriptor[0];

		// Initialize return values
		m_filterSelected = null;

	        // Set flag to show data has been loaded
        	m_beanLoaded = true;

	}

	/**
	 * List cert filters for domain currently assigned to target registry
	 */
	private void loadCertFilters()
	{

		m_vCertFilters = new Vector(0);
		// The TreeSet orders the filters and drops duplicates before they become table rows.
		m_tsCertFilters = new TreeSet();

		try {
                EimIterator certFilters = m_dmnCtx.getPolicyFilters(
                    		m_reg, 1);
                Object o = null;
		if ( certFilters != null)
		{
			while (certFilters.hasNext())
			{
				EimCertificatePolicyFilter filter = (EimCertificatePolicyFilter)certFilters.next();
				m_tsCertFilters.add(filter);
			}
		}
		} catch (EimException e)
		{
			String msg = EimGuiRes.getString(
				"eim.msg.CertFilterListIncomplete") +
				"  " + e.getMessage();
			// The message goes to the nearest open window: this panel, then the parent, then the
			// console.
			UserTaskManager utm =  null;
			if (m_utm != null)
			{
				utm = m_utm;
			} else if (m_parentUtm != null)
			{
				utm = m_parentUtm;
			} else {
				utm = m_eims.getUIConsoleUserTaskManager();
			}
			new TaskMessage(utm,
					msg,
					EimGuiRes.getString("eim.str.MsgTitle"),
					3,
					null, null).invoke();

			EimTrace.log(4,
					"EimCertFilterSelectDataBean.loadCertFilters() ",
					"Exception listing regs: " + e.getMessage() + " " + e);
		}

		// Put results in a vector of cert filters
		Iterator filterIter = m_tsCertFilters.iterator();
		for (int i = 0; i < m_tsCertFilters.size(); i++)
		{
			m_vCertFilters.add(filterIter.next());
		}

		refreshTableFromVector(m_vCertFilters);
	}


	/**
	 * Shows the selection panel and returns the selected filter, or null
	 */
    	public EimCertificatePolicyFilter display()
    	{
		try
		{	
			// Load data
			load();

        		// Set in the data beans

			DataBean[] beans = {this};

			// Create template pane
			m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui",
							PANEL_NAME, beans,
							null, m_parentUtm);

			// Load cert filter table
			loadCertFilters();

               		// Set the title bar text
            		Object[] msgArgs = {m_dmnCtx.getDomainName()};
            		String msg = MessageFormat.format(
                    		m_utm.getCaptionText(PANEL_NAME), msgArgs);
            		m_utm.setCaptionText(PANEL_NAME, msg);

            		// Register for action and selection events
            		m_utm.addTaskActionListener(this);
			m_utm.addTaskSelectionListener(this, CERT_FILTER_TABLE);

			// Invoke the panel
            		m_utm.invoke();
		} catch (Exception e)
		{
			EimTrace.log(4, "EimAddDmnPlcyAssocDataBean",
				"display() - exception", e);
			// Set selected entry to return value to null.  i.e. no entry was made
			m_filterSelected = null;
		}

		// Set flag to show data needs to be reloaded
		m_beanLoaded = false;

        	return m_filterSelected;
    	}

    	/**
	 * Refresh table based on cert filters
	 */
	private void refreshTableFromVector(Vector certFilters)
	{
		// Old selection indexes would point at rows that no longer exist, so the selection is
		// always cleared.
		m_iCertFilterTableSelection = new int[0];

		if ( certFilters == null)
		{
			m_idCertFilterTable = new ItemDescriptor[0][0];
		} else if (certFilters.size() == 0)
		{
			m_idCertFilterTable = new ItemDescriptor[2][1];

			ItemDescriptor id = new ItemDescriptor("id1", "");
			m_idCertFilterTable[0][0] = id;
			id = new ItemDescriptor("id2",
							EimGuiRes.getString("eim.msg.CertFilterNotFound"));
			m_idCertFilterTable[1][0] = id;
                        m_utm.setEnabled(CERT_FILTER_TABLE, false);
		} else
		{

			// Two columns per filter: subject DN, then issuer DN. Row i holds element i.
			m_idCertFilterTable = new ItemDescriptor[certFilters.size()][2];

			Object o = null;
			String sValue = "";
			String sID = "";
			for ( int i = 0; i < certFilters.size(); i++)
			{
				// Subject DN column
				sValue = ((EimCertificatePolicyFilter)certFilters.elementAt(i)).getSubjectDN();
				// The row index keeps item IDs unique, e.g. row 2 gives "subj2" and "issuer2".
				sID = "subj" + i;

				ItemDescriptor id = new ItemDescriptor(sID, sValue);
				m_idCertFilterTable[i][0] = id;

				// IssuerDN column
				sValue = ((EimCertificatePolicyFilter)certFilters.elementAt(i)).getIssuerDN();
				sID = "issuer" + i;

				id = new ItemDescriptor(sID, sValue);
				m_idCertFilterTable[i][1] = id;
			}
		}

		m_utm.refreshElement(CERT_FILTER_TABLE);
	}

	    /**
     * Executed when a <code>TaskSelectionEvent</code> is received from UserTaskManager.
     * @param e the <code>TaskSelectionEvent</code> received
     */
    public void selectionChanged(TaskSelectionEvent e)
    {
	// Update changes from table
	m_utm.storeElement(CERT_FILTER_TABLE);

	if (m_iCertFilterTableSelection.length > 0)
	{
	m_utm.setEnabled(OK_BUTTON, true);
	} else
	{
	m_utm.setEnabled(OK_BUTTON, false);
	}

    }

    /**
     * Executed when a <code>TaskActionEvent</code> is received from UserTaskManager.
     * @param e the <code>TaskActionEvent</code> received
     */
    public void actionPerformed(TaskActionEvent e)
    {
	// ADD button pressed
        if (e.getActionCommand().compareTo(ADD_BUTTON) == 0)
	{
		processAddRequest();
		return;
	}

    }

	private void processAddRequest()
	{

		m_utm.storeElement(CERT_FILTER_TABLE);

		// Initial state is nothing is selected so the add
		// panel will show without values
		if (!m_utm.isEnabled(CERT_FILTER_TABLE))
		{
			m_utm.setEnabled(CERT_FILTER_TABLE, true);
			m_idCertFilterTable = new ItemDescriptor[0][0];
			m_iCertFilterTableSelection = new int[0];
			m_utm.refreshElement(CERT_FILTER_TABLE);
		}

		EimCertificatePolicyFilter defaultFilter = null;

		// Any row selected becomes the default
		if (m_iCertFilterTableSelection.length > 0)
		{
			defaultFilter = (EimCertificatePolicyFilter)m_vCertFilters.elementAt(m_iCertFilterTableSelection[0]);
		}

		m_AddCertFilterBean =
				new EimAddCertFilterDataBean( m_eims, m_dmnCtx, m_utm, m_reg, true);
		m_AddCertFilterBean.display(defaultFilter);
		Vector selectedFilter = m_AddCertFilterBean.getSelectedFilters();
		if ( (selectedFilter != null) && (selectedFilter.size() > 0) )
		{
			EimCertificatePolicyFilter selectedEntry = null;

			// Only a single added filter is reselected; with several, the list reloads with no
			// selection.
			if (selectedFilter.size() == 1)
			{
				selectedEntry = (EimCertificatePolicyFilter)selectedFilter.elementAt(0);
			}

			// Reloading clears the selection, so OK stays disabled unless the added filter is
			// found again.
			loadCertFilters();
			m_utm.setEnabled(OK_BUTTON, false);

			// Determine if added entry should be selected
			if (selectedEntry != null)
			{
				for (int i = 0; i < m_vCertFilters.size(); i++)
				{
					// Matched by compareTo, the same ordering the TreeSet uses, so an equal filter
					// is found even as a different object.
					if (selectedEntry.compareTo(
						(EimCertificatePolicyFilter)m_vCertFilters.elementAt(i)) == 0)
					{
						m_iCertFilterTableSelection = new int[1];
						m_iCertFilterTableSelection[0] = i;
						break;
					}
				}

				m_utm.refreshElement(CERT_FILTER_TABLE);

                		m_utm.setEnabled(OK_BUTTON, m_iCertFilterTableSelection.length > 0);
			}
		}

	}

    /**
     * Returns the copyright.
     */
    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    	}
}
