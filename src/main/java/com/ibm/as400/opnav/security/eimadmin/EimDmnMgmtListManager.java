package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.ColumnDescriptor;
import com.ibm.as400.opnav.ItemIdentifier;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.TBButtonDescriptor;
import com.ibm.as400.opnav.WindowsListManager;
import com.ibm.as400.opnav.WindowsToolBarInfo;
import com.ibm.eim.ui.EimDomainDataBean;

/**
 * User interface for EIM Domain Management.
 */
public class EimDmnMgmtListManager extends EimListManager implements ListManager, WindowsListManager {

	//////////////////////////////////
	// Class variables
	//////////////////////////////////
		
	private static String m_DomainColumnText = EimAdminRes.getString("sy.str.Domain");
	
	private static String m_ParentDnColumnText = EimAdminRes.getString("sy.str.ParentDn");

	private static String m_ConnectionColumnText = EimAdminRes.getString("sy.str.Connection");

	private static ColumnDescriptor[] m_staticAllColumns = new ColumnDescriptor[3];

	private static ColumnDescriptor[] m_staticColumnInfo = null;
		
	private static TBButtonDescriptor[] m_tbEntry = new TBButtonDescriptor[8];
		
	private static WindowsToolBarInfo m_EimRegToolBar;	
		
	static
	{
		// Initialize the available columns:
		m_staticAllColumns[0] = new ColumnDescriptor(m_DomainColumnText, 25, 1);
		m_staticAllColumns[1] = new ColumnDescriptor(m_ParentDnColumnText, 25, 2);
		m_staticAllColumns[2] = new ColumnDescriptor(m_ConnectionColumnText, 15, 3);

		// Initialize the buttons for the Windows toolbar
		m_tbEntry[0] = new TBButtonDescriptor(0, 7004, (byte) 16, "ADD_SYS_REGISTRY");
		m_tbEntry[1] = new TBButtonDescriptor(); // separator
		m_tbEntry[2] = new TBButtonDescriptor(1, 4751, (byte) 16, "DELETE");
		m_tbEntry[3] = new TBButtonDescriptor(2, 4752, (byte) 4, "PROPERTIES");
		m_tbEntry[4] = new TBButtonDescriptor(); // separator
		m_tbEntry[5] = new TBButtonDescriptor(3, 57607, (byte) 4, "PRINT");
		m_tbEntry[6] = new TBButtonDescriptor(4, 4748, (byte) 4, "REFRESH");	
		m_tbEntry[7] = new TBButtonDescriptor(5, 4754, (byte) 4, "CANCEL");
		m_EimRegToolBar = new WindowsToolBarInfo(0x0065, m_tbEntry);		
	}

	//////////////////////////////////
	// Methods
	//////////////////////////////////
	
	/**
	 * Constuctor.
	 */
	public EimDmnMgmtListManager()
	{
		setStaticColumnInfo(getInitialColumnInfo("EimDomainMgmt",
												 m_staticAllColumns,
												 m_staticAllColumns.length));
		setWindowsToolBarInfo(getEimDmnMgmtToolBar());
	}
		
	/**
	 * Opens the list manager.
	 */
	public void open()
	{
		super.open();
		
		// Check to see if the list needs to be loaded, sorted, or 
		// should be set to loaded status.
		if(isSortPending() && getList() != null && getList().getLoadSuccessful())
		{
			setStatus(3);
		}
		else
		{
			EimDmnMgmtList eimlist = new EimDmnMgmtList(getAs400());
			eimlist.setObjectName(m_containerName);
			loadList(eimlist, "sy.msg.EimCfgListError");
		}
	}
		
	/**
	 * @return The all of the columns that can be displayed in this list.
	 */
	public static ColumnDescriptor[] getStaticAllColumns()
	{
		return m_staticAllColumns;
	}

	/**
	 * @return The all of the columns that can be displayed in this list.
	 */
	public ColumnDescriptor[] getAllColumns()
	{
		return getStaticAllColumns();
	}

	/**
	 * @return The columns currently being displayed in this list.
	 */
	public static ColumnDescriptor[] getStaticColumnInfo()
	{
		return m_staticColumnInfo;
	}
	
	public static void setStaticColumnInfo(ColumnDescriptor[] cd)
	{
		m_staticColumnInfo = cd;
	}
		
	/**
	 * Pass back the columns currently displayed in this list.
	 * @return the columns currently being displayed.
	 */
	public ColumnDescriptor[] getColumnInfo()
	{
		return getStaticColumnInfo();
	}
		
	static WindowsToolBarInfo getEimDmnMgmtToolBar()
	{
		return m_EimRegToolBar;
	}
		
	/**
	 * Returns the text for a column of a domain in the list.
	 * @param item the list item.
	 * @param desiredCol the column ID (1 = domain, 2 = parent DN, 3 = connection).
	 * @return the column data.
	 */
	public String getColumnData(ItemIdentifier item, int desiredCol)
	{
		EimDomainList eimdmndatabean = (EimDomainList) getList().getObject(item.getIndex());
		EimDomainDataBean bean = eimdmndatabean.getEimDomainDataBean();
		String data = null; // The data to return.
		String un = "";
		
		String connection = null;
		if (bean.isUseSSL())
		{
		    connection = EimAdminRes.getString("sy.str.Secure");
		}
		else
		{
		    connection = EimAdminRes.getString("sy.str.NotSecure");
		}
		
		switch (desiredCol)
		{
			case 1: data = bean.getDomain(); break;
			case 2: data = bean.getDomainParentDnString(); break;
			case 3: data = connection; break;
			default: data = "Invalid column ID: " + desiredCol;
		}

		return data;
	}
	
	private static String getCopyright()
	{
		return
			"(C)Copyright Example Vendor 2001, 2005"; 
	}
}
