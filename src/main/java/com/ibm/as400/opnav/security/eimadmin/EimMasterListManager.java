/*
 * Routes each list request for the EIM folders to a type-specific list manager chosen once in
 * initialize. The container name's object type picks the delegate, which then gets the same name
 * for its own setup. Every later list, sort, filter and toolbar call is forwarded to it unchanged.
 * The delegate is the only state, so initialize must set it before any other call.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ColumnDescriptor;
import com.ibm.as400.opnav.FilteringListManager;
import com.ibm.as400.opnav.ItemIdentifier;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ObjectNameException;
import com.ibm.as400.opnav.SortingListManager;
import com.ibm.as400.opnav.WindowsListManager;
import com.ibm.as400.opnav.WindowsToolBarInfo;

/**
 *
 * This class is used to manage the EIM lists within the opNav framework.
 *
 **/
public class EimMasterListManager implements
	ListManager,
	WindowsListManager,
	FilteringListManager,
	SortingListManager
{

	/**
	 * Set only by initialize; stays null if reading the object type fails, and then later
	 * forwarding calls have no target.
	 */
	EimListManager m_delegate = null;

	/**
	 * Constructor.
	 **/
	public EimMasterListManager()
	{
	}

	public void initialize(ObjectName name)
	{
		try
		{
			// getObjectType may throw ObjectNameException, which the handler below logs instead of
			// propagating.
			String type = name.getObjectType();
			name.getDisplayName();
			if (type.equals("EimAdmin"))
				m_delegate = new EimFolderListManager();
			else if (type.equals("EimConfiguration"))
				m_delegate = new EimCfgListManager();
			else if (type.equals("EimDomainMgmt"))
				m_delegate = new EimDmnMgmtListManager();
			else if (type.equals("EimLclDomain") || type.equals("EimRmtDomain"))
			{
				// Domain containers carry their list object, cast to EimDomainList so its domain
				// data bean can be handed to the new delegate; the other types need no such data.
				EimDomainList domList = (EimDomainList)name.getListObject();
				m_delegate = new EimDomainListManager(domList.getEimDomainDataBean());
			}
			else if (type.equals("EimRegistries"))
				m_delegate = new EimRegistryListManager();
			else if (type.equals("EimIdentifiers"))
				m_delegate = new EimIdentifierListManager();
			else
			{
				// The IllegalArgumentException is not caught by the handler below, so an unknown
				// type leaves initialize before the delegate check.
				Trace.log(4, "EimMasterListManager.initialize: Unknown object type = " + type);
				throw new IllegalArgumentException(name.toString());
			}
		}
		catch (ObjectNameException onE)
		{
			Trace.log(2, "EimMasterListManager.initialize: Get object type failed", onE);
		}

		// The chosen delegate gets the same name for its own setup; when the type lookup failed,
		// only a trace entry is written.
		if (m_delegate != null)
			m_delegate.initialize(name);
		else
			Trace.log(2, "EimMasterListManager.initialize: m_delegate is NULL");
	}
    /**
     * From here on each method forwards to the delegate and returns its result as is, so
     * getItemCount, for example, reports the delegate's count.
     */
    public void open()
    {
    	m_delegate.open();
    }

    public String getErrorMessage()
    {
    	return m_delegate.getErrorMessage();
    }

    public int getStatus()
    {
    	return m_delegate.getStatus();
    }

	public int getItemCount()
    {
    	return m_delegate.getItemCount();
    }

	public ItemIdentifier itemAt(int index)
    {
    	return m_delegate.itemAt(index);
    }

    public int getAttributes(ItemIdentifier item)
    {
    	return m_delegate.getAttributes(item);
    }

    public String getImageFile(ItemIdentifier item, int columnId)
    {
    	return m_delegate.getImageFile(item, columnId);
    }

    public int getIconIndex(ItemIdentifier item, int columnId)
    {
    	return m_delegate.getIconIndex(item, columnId);
    }

	public WindowsToolBarInfo getWindowsToolBarInfo(ObjectName containerName)
	{
		return m_delegate.getWindowsToolBarInfo(containerName);
	}

    public ColumnDescriptor[] getColumnInfo()
    {
    	return m_delegate.getColumnInfo();
    }

    public String getColumnData(ItemIdentifier item, int columnId)
    {
    	return m_delegate.getColumnData(item, columnId);
    }

    public Object getListObject(ObjectName containerName)
    {
    	return m_delegate.getListObject(containerName);
    }

    public void close()
    {
    	m_delegate.close();
    }

	public void prepareToExit()
	{
		m_delegate.prepareToExit();
	}

	public String getFilterDescription()
	{
		return m_delegate.getFilterDescription();
	}

	public boolean isSortingEnabled()
	{
		return m_delegate.isSortingEnabled();
	}

	/**
	 * columnID and order pass through uninterpreted; the delegate defines their meaning.
	 */
	public boolean sortOnColumn(int columnID, int order)
	{
		return m_delegate.sortOnColumn(columnID, order);
	}

    public ColumnDescriptor[] getSortingColumnInfo()
    {
		return m_delegate.getSortingColumnInfo();
	}

    public boolean sortOnColumns(ColumnDescriptor[] columns)
    {
    	return m_delegate.sortOnColumns(columns);
	}

   	// Returns the copyright
	private static String getCopyright()
	{ return "(C)Copyright IBM Corp. 2001, 2005"; }
}
