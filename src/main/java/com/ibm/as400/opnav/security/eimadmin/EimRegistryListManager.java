/*
 * Manages the User Registries list of a domain for the Navigator list frame. open() reuses a
 * successfully loaded list when only a sort is pending; otherwise it resolves the domain data bean
 * from the object name, builds an EimRegistryList and loads it. The column descriptors and the
 * toolbar are static, built once in the static initializer and shared by every instance.
 * getColumnData turns column IDs 1 to 3 into the registry name, its kind and type, and its
 * description, read from the row's data bean.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.ColumnDescriptor;
import com.ibm.as400.opnav.ItemIdentifier;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.TBButtonDescriptor;
import com.ibm.as400.opnav.WindowsListManager;
import com.ibm.as400.opnav.WindowsToolBarInfo;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimRegistryDataBean;

/**
 * Lists the user registries of an EIM domain (the "EimRegistries" folder).
 */
public class EimRegistryListManager extends EimListManager implements ListManager, WindowsListManager
{
   	EimDomainDataBean m_dmnBean=null;
   
	private static String m_RegColumnText = EimAdminRes.getString("sy.str.Registry");
	private static String m_TypeColumnText = EimAdminRes.getString("sy.str.RegType");
	private static String m_DescColumnText = EimAdminRes.getString("sy.str.Desc");

	/**
	 * Column IDs 1, 2 and 3 here are the cases handled in getColumnData.
	 */
	private static ColumnDescriptor[] m_staticAllColumns = new ColumnDescriptor[3];
	private static ColumnDescriptor[] m_staticColumnInfo = null;

    /**
     * Eight toolbar entries, two of them separators, filled in the static block below.
     */
    private static TBButtonDescriptor[] m_tbEntry = new TBButtonDescriptor[8];
    private static WindowsToolBarInfo   m_EimRegToolBar;


	static
	{	
		m_staticAllColumns[0] = new ColumnDescriptor(m_RegColumnText, 25, 1);

		m_staticAllColumns[1] = new ColumnDescriptor(m_TypeColumnText, 25, 2);

		m_staticAllColumns[2] = new ColumnDescriptor(m_DescColumnText, 45, 3);

        m_tbEntry[0] = new TBButtonDescriptor(0, EimAdminConstants.TB_ADDREG_BUTTON, (byte) 4, EimAdminConstants.VERB_ADD_SYS_REGISTRY);
        m_tbEntry[1] = new TBButtonDescriptor(); // Separator
        m_tbEntry[2] = new TBButtonDescriptor(1, 4751, (byte) 16, EimAdminConstants.VERB_DELETE);
        m_tbEntry[3] = new TBButtonDescriptor(2, 4752, (byte) 4, EimAdminConstants.VERB_PROPERTIES);
        m_tbEntry[4] = new TBButtonDescriptor(); // Separator
       	m_tbEntry[5] = new TBButtonDescriptor(3, 57607, (byte) 4, EimAdminConstants.VERB_PRINT);
        m_tbEntry[6] = new TBButtonDescriptor(4, 4748, (byte) 4, EimAdminConstants.VERB_REFRESH);
        m_tbEntry[7] = new TBButtonDescriptor(5, 4754, (byte) 4, EimAdminConstants.VERB_CANCEL);
	    m_EimRegToolBar      = new WindowsToolBarInfo(EimAdminConstants.REGISTRIES_TOOLBAR, m_tbEntry);

	}


	public EimRegistryListManager()
	{
	    // Sorts by column 1, the registry name.
	    m_iSortColumnID   = 1;
		// Each construction replaces the shared static column info with what getInitialColumnInfo
		// returns for the registries folder type.
		setStaticColumnInfo(getInitialColumnInfo(EimAdminConstants.EIM_REGISTRIES_FOLDER_TYPE, m_staticAllColumns, 3));
		setWindowsToolBarInfo(m_EimRegToolBar);
	}

	public void open()
	{
		super.open();

		// A pending sort on a loaded list only needs status 3; a missing or failed list is
		// reloaded.
		if (isSortPending() && getList()!= null && getList().getLoadSuccessful()) 
		{
			setStatus(3);
		} 
		else 
		{
		    // Looked up again on each reload, so the list works on the domain of the current
		    // object name.
		    m_dmnBean = EimAdminHelper.getDomainDataBean(getObjectName());

			EimRegistryList list = new EimRegistryList(getAs400(),m_dmnBean); 
			// Lets the list show its partial-list message over this manager's frame.
			list.setObjectName(m_containerName);

			loadList( list, "sy.msg.RegListError");
		}   
	}

	public static ColumnDescriptor[] getStaticAllColumns()
	{
		return m_staticAllColumns;
	}


	public ColumnDescriptor[] getAllColumns()
	{
		return getStaticAllColumns();
	}

	public static ColumnDescriptor[] getStaticColumnInfo()
	{
		return m_staticColumnInfo;
	}

	public static void setStaticColumnInfo(ColumnDescriptor[] m_staticColumnInfo)
	{
		EimRegistryListManager.m_staticColumnInfo=m_staticColumnInfo;
	}

 
	public ColumnDescriptor[] getColumnInfo()
	{
		return getStaticColumnInfo();
	}


	public String getColumnData(ItemIdentifier Id, int colID)
	{

        // The row index must name an EimRegistryObject in the loaded list, which is all
        // EimRegistryList adds.
        EimRegistryObject obj=(EimRegistryObject) getList().getObject(Id.getIndex());
        EimRegistryDataBean dataBean = obj.getDataBean();

		String tmp = "";
		switch (colID)
		{
			case 1:
                tmp=dataBean.getRegistry();
			break;
			
			case 2:
				tmp=dataBean.registryKindAndTypeToString();
			break;
			
			case 3:
				tmp=dataBean.getDescription();
			break;
			
			default:
				// Unknown IDs yield text, not an exception; colID 4 gives "Invalid column ID: 4".
				tmp="Invalid column ID: "+colID;
		}

		return tmp;

	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
