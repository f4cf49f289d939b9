package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.ColumnDescriptor;
import com.ibm.as400.opnav.ItemIdentifier;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.TBButtonDescriptor;
import com.ibm.as400.opnav.WindowsListManager;
import com.ibm.as400.opnav.WindowsToolBarInfo;
import com.ibm.eim.ui.EimCfgPropDmnDataBean;

/**
 * EimCfgListManager
 */
public class EimCfgListManager extends EimListManager implements ListManager, WindowsListManager
{
	private static String m_DmnCtlColumnText = EimAdminRes.getString("sy.str.Controller");
	private static String m_DmnCtlStatusColumnText = EimAdminRes.getString("sy.str.Status");
	private static String m_LocalColumnText = EimAdminRes.getString("sy.str.Local");
	private static String m_DomainColumnText = EimAdminRes.getString("sy.str.Domain");
	private static String m_ParentDnColumnText = EimAdminRes.getString("sy.str.ParentDn");

	// All the columns
	private static ColumnDescriptor[] m_staticAllColumns = {
			new ColumnDescriptor(m_DmnCtlColumnText, 15, 1),
			new ColumnDescriptor(m_LocalColumnText, 10, 2),
			new ColumnDescriptor(m_DmnCtlStatusColumnText, 10, 3), new ColumnDescriptor(m_DomainColumnText, 15, 4),
			new ColumnDescriptor(m_ParentDnColumnText, 20, 5) };

	// User's current column selection.
	private static ColumnDescriptor[] m_staticColumnInfo = null;

	// Toolbar buttons
	private static TBButtonDescriptor[] m_tbEntry =
	{
	// Entry 0
			new TBButtonDescriptor(0, 7001, (byte) 4, "CFG_WIZARD"),
			// Entry 1
			new TBButtonDescriptor(),

			// Entry 2
			new TBButtonDescriptor(1, 7002, (byte) 16, "START"),
			// Entry 3
			new TBButtonDescriptor(2, 7003, (byte) 16, "STOP"),
			// Entry 4
			new TBButtonDescriptor(),
			// EIM configuration specific
			// Entry 5
			new TBButtonDescriptor(3, 4751, (byte) 8, "DELETE"),
			// Entry 6
			new TBButtonDescriptor(4, 4752, (byte) 16, "PROPERTIES"),
			// Entry 7
			new TBButtonDescriptor(),
			// Entry 8
			new TBButtonDescriptor(5, 57607, (byte) 4, "PRINT"),
			// Entry 9
			new TBButtonDescriptor(6, 4748, (byte) 4, "REFRESH"),
			// Entry 10
			new TBButtonDescriptor(7, 4754, (byte) 4, "CANCEL"), };

	private static WindowsToolBarInfo m_EimCfgToolBar = new WindowsToolBarInfo(102, m_tbEntry);

	/**
	 * Required default constructor.
	 */
	public EimCfgListManager()
	{
		setStaticColumnInfo(getInitialColumnInfo("EimConfiguration", m_staticAllColumns, m_staticAllColumns.length)); // retrieve
																														// the
																														// column
																														// info
																														// for
																														// this
																														// EIM
																														// Config
																														// list

		setWindowsToolBarInfo(getEimCfgToolBar());
	}

	/**
	 * Called when the list is first open.
	 */
	public void open()
	{
		super.open();

		if (isSortPending() && getList() != null && getList().getLoadSuccessful()) setStatus(3);
		else loadList(new EimCfgList(getAs400()), "sy.msg.EimCfgListError");
	}

	/**
	 * Return the complete array of column descriptors.
	 */
	public static ColumnDescriptor[] getStaticAllColumns()
	{
		return m_staticAllColumns;
	}

	/**
	 * Return the complete array of column descriptors.
	 * 
	 * @return array of all column descriptors.
	 */
	public ColumnDescriptor[] getAllColumns()
	{
		return getStaticAllColumns();
	}

	/**
	 * Hook to allow subclasses to know what their current column selections are.
	 */
	public static ColumnDescriptor[] getStaticColumnInfo()
	{
		return m_staticColumnInfo;
	}

	/**
	 * Keep the selected column list
	 * 
	 * @param selectedColumns
	 *            array of ColumnDescriptors representing the users current column selection.
	 */
	public static void setStaticColumnInfo(ColumnDescriptor[] selectedColumns)
	{
		m_staticColumnInfo = selectedColumns;
	}

	/**
	 * Return the ColumnDescriptor array.
	 * 
	 * @return array of column descriptors.
	 */
	public ColumnDescriptor[] getColumnInfo()
	{
		return getStaticColumnInfo();
	}

	/**
	 * Return the toolbar info for the EIM configuration list.
	 */
	static WindowsToolBarInfo getEimCfgToolBar()
	{
		return m_EimCfgToolBar;
	}

	/**
	 * For each column in the list, return the appropriate column value.
	 */
	public String getColumnData(ItemIdentifier itemID, int columnID)
	{
		String data = null;

		EimDmnCtlObject controller = (EimDmnCtlObject) getList().getObject(itemID.getIndex());
		EimCfgPropDmnDataBean dmnInfo = controller.getEimCfgPropDmnDataBean();String dmnCtl = dmnInfo.getDomainController();int port = Integer.parseInt(dmnInfo.getPort());

		switch (columnID)
		{
		// Domain Controller Name
		case 1:
			data = dmnCtl;
			break;

			// Whether the directory server is local
		case 2:
			boolean isLocal = dmnInfo.getEimServices().isLocalDirectoryServer(dmnCtl, port);
			if (isLocal) data = EimAdminRes.getString("sy.str.Yes");
			else data = EimAdminRes.getString("sy.str.No");
			break;

			// Domain Controller Status
		case 3:
			isLocal = dmnInfo.getEimServices().isLocalDirectoryServer(dmnCtl, port);
			if (isLocal) data = EimAdminHelper.localDirectoryServerStatusToString(getAs400());
			else data = "";
			break;

			// Domain name
		case 4:
			data = dmnInfo.getDomain();
			break;

			// Parent DN for this domain
		case 5:
			data = dmnInfo.getDomainParentDnString();
			break;

		default:
			data = "Invalid column ID: " + columnID;
		}

		return data;
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
