/*
 * List manager for the identifiers folder. Two columns and a toolbar are built once in static
 * state that every instance shares. open either reuses a loaded list for a pending sort or builds
 * and loads an EimIdentifierList for the selected domain. It also keeps the domain bean, which
 * getFilterDescription needs to read the saved filter. getColumnData turns a row index and a
 * column ID into cell text, and getFilterDescription builds the filter caption.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.ColumnDescriptor;
import com.ibm.as400.opnav.ItemIdentifier;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.TBButtonDescriptor;
import com.ibm.as400.opnav.WindowsListManager;
import com.ibm.as400.opnav.WindowsToolBarInfo;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimIdIncludeBean;
import com.ibm.eim.ui.EimIdentifierDataBean;

import java.text.MessageFormat;

public class EimIdentifierListManager extends EimListManager implements ListManager, WindowsListManager
{
   	/**
   	 * Set only by open; while it is null, getFilterDescription shows the "All" caption.
   	 */
   	EimDomainDataBean m_dmnBean=null;
   
	private static String m_IdColumnText = com.ibm.as400.opnav.security.eimadmin.EimAdminRes.getString("sy.str.Identifier");
	private static String m_DescColumnText = com.ibm.as400.opnav.security.eimadmin.EimAdminRes.getString("sy.str.Desc");

	/**
	 * The column IDs 1 and 2 given here match the cases handled in getColumnData.
	 */
	private static ColumnDescriptor[] m_staticAllColumns = new ColumnDescriptor[2];
	private static ColumnDescriptor[] m_staticColumnInfo = null;

    /**
     * Eight entries, two of them separators made with the no-argument constructor.
     */
    private static TBButtonDescriptor[] m_tbEntry = new TBButtonDescriptor[8];
    private static WindowsToolBarInfo   m_EimIdToolBar;


	static
	{	
		m_staticAllColumns[0] = new ColumnDescriptor(m_IdColumnText, 25, 1);

		m_staticAllColumns[1] = new ColumnDescriptor(m_DescColumnText, 45, 2);

        m_tbEntry[0] = new TBButtonDescriptor(0, 7005, (byte) 4, "NEW_IDENTIFIER");
        m_tbEntry[1] = new TBButtonDescriptor(); // Separator
        m_tbEntry[2] = new TBButtonDescriptor(1, 4751, (byte) 16, "DELETE");
        m_tbEntry[3] = new TBButtonDescriptor(2, 4752, (byte) 4, "PROPERTIES");
        m_tbEntry[4] = new TBButtonDescriptor(); // Separator
       	m_tbEntry[5] = new TBButtonDescriptor(3, 57607, (byte) 4, "PRINT");
        m_tbEntry[6] = new TBButtonDescriptor(4, 4748, (byte) 4, "REFRESH");
        m_tbEntry[7] = new TBButtonDescriptor(5, 4754, (byte) 4, "CANCEL");
	    m_EimIdToolBar      = new WindowsToolBarInfo(100, m_tbEntry);

	}


	public EimIdentifierListManager()
	{
	    // Sorts by column 1, the identifier column.
	    m_iSortColumnID   = 1;
		// The column info is kept in a static field, so each new instance overwrites what
		// getColumnInfo returns for every instance.
		setStaticColumnInfo(getInitialColumnInfo("EimIdentifiers", m_staticAllColumns, 2));
		setWindowsToolBarInfo(m_EimIdToolBar);
	}

	public void open()
	{
		super.open();

		// A pending sort on a list that loaded successfully only updates the status; every other
		// case builds and loads a new list from the domain.
		if (isSortPending() && getList()!= null && getList().getLoadSuccessful()) 
		{
			setStatus(3);
		} 
		else 
		{
		    m_dmnBean = EimAdminHelper.getDomainDataBean(getObjectName());

			EimIdentifierList list = new EimIdentifierList(getAs400(),m_dmnBean); 
			// The container name lets the list find its frame when it must show a partial-load
			// message.
			list.setObjectName(m_containerName);

			// The resource key names the error message used if loading fails.
			loadList( list, "sy.msg.IdListError");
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
		EimIdentifierListManager.m_staticColumnInfo=m_staticColumnInfo;
	}

 
	public ColumnDescriptor[] getColumnInfo()
	{
		return getStaticColumnInfo();
	}


	public String getColumnData(ItemIdentifier Id, int colID)
	{

        // The item index is the position in the list's object list, and every entry there was
        // added by EimIdentifierList.load as an EimIdentifierObject.
        EimIdentifierObject obj=(EimIdentifierObject) getList().getObject(Id.getIndex());
        EimIdentifierDataBean dataBean = obj.getDataBean();


		
		String tmp = "";
		switch (colID)
		{
			case 1:
                tmp=dataBean.getIdentifier();
			break;
			
			case 2:
				tmp=dataBean.getDescription();
			break;
			
			default:
				// An unknown column ID produces visible text instead of an exception.
				tmp="Invalid column ID: "+colID;
		}


		return tmp;

	}

	public String getFilterDescription()
	{
		Object[] testl=new Object[1];
		// The format argument starts as the "All" text and is replaced only by a real filter other
		// than "*".
		testl[0]=EimAdminRes.getString("sy.str.All");
		
		String tmp= MessageFormat.format(EimAdminRes.getString("sy.str.IncludeFilter"),testl);
		if(m_dmnBean!=null)
			{
				try{
                    String domainDn = (new EimUrl(m_dmnBean.getEimUrl())).getDomainDn();
                    String idFilter=(new EimIdIncludeBean(getSystemName(),domainDn, null)).getFilterInfoFromRegistry();
					if (idFilter!= null)
						{
							// "*" gets the same caption as no filter; a filter such as A* formats
							// the IncludeFilter text with A* instead of All.
							if (idFilter.equals("*"))
								{
									tmp= MessageFormat.format(EimAdminRes.getString("sy.str.IncludeFilter"),testl);
								}
							else
								{
									testl[0]=idFilter;
									tmp= MessageFormat.format(EimAdminRes.getString("sy.str.IncludeFilter"),testl);								
								}
						}
				}
			catch(EimIllegalValueException e)
				{
					// An unparsable domain URL keeps the "All" caption.
					tmp= MessageFormat.format(EimAdminRes.getString("sy.str.IncludeFilter"),testl);
				}
			}
		return tmp;
		
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
