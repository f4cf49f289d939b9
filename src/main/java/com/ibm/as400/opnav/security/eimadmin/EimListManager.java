package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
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

import java.text.CollationKey;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;

/**
 *
 * This class is used to manage the EIM lists within the opNav framework.
 *
 **/
public abstract class EimListManager
 	implements ListManager, WindowsListManager, FilteringListManager, SortingListManager
{
	ObjectName 			m_containerName = null;
	int 				m_listStatus = ListManager.LIST_CLOSED;
	EimList 			m_list = null;
	Object				m_container = null;
	boolean 			m_containerNeeded = false;
	String 				m_errorMessage = null;
	String				m_systemName = "UNKNOWN";
	AS400 				m_as400 = null;
	int 				m_listManagerID = 0;

	static final int NoSortColumnID = -1;

	protected int 		m_iSortColumnID = NoSortColumnID; // The column ID of the column we're currently sorted on
	int 				m_iSortOrder = 1;
	boolean 			m_bSortPending = false; // Set by an "autonomous" sortList call to notify close() to keep the list.

	private WindowsToolBarInfo m_WindowsToolBarInfo = null;

    //
    // Column Names - Static data for descendants
    //
	private static String m_nameColumnText = EimAdminRes.getString("sy.str.Name");
	private static String m_descColumnText = EimAdminRes.getString("sy.str.Desc");

	//
	// Column Descriptions
	//
	private static ColumnDescriptor[] m_staticAllColumns = new ColumnDescriptor[2];
	private static ColumnDescriptor[] m_staticColumnInfo = null;
	//
	// This is a 1-2 column data set. Layout with an ambiguous name.
	//
	static
   	{
		//
		// Put the Name and Desc as the defaults. If a particular column set
		// is different, override setColumnInfo in the subordinate class...
		//
		m_staticAllColumns[0] = new ColumnDescriptor(m_nameColumnText, 25, 1);
		m_staticAllColumns[1] = new ColumnDescriptor(m_descColumnText, 50, 2);
    }

	/**
	 * Constructor.
	 **/
	public EimListManager()
	{
		// By default, All columns is all columns (this is a one/two column set
		// with an ambigious first column - see above).
		//
		setStaticColumnInfo(m_staticAllColumns);
    }

    //
    // ListManager methods
    //

	/**
	 *
	 * Initialization - Stash the object name
	 *
	 **/
    public void initialize(ObjectName containerName)
    {
    	m_containerName = containerName;
	}

	/**
	 *
	 * No filtering - No need to override this method
	 *
	 **/
	public ColumnDescriptor[] getInitialColumnInfo(String filterName,
												   ColumnDescriptor columnsToUse[], int numColumns)
	{
		final String CName = "EimListManager.getInitialColumnInfo: ";
		//
		// Get the set of columns to use, usually just the columns info array but there is
		// filtering capability in opNav which we don't use or support.
		//
		ColumnDescriptor[] rColumnsToUse = new ColumnDescriptor[numColumns];
		for (int i = 0; i < numColumns; i++)
		{
			rColumnsToUse[i] = columnsToUse[i];
		}

		return rColumnsToUse;
	}

	/**
	 *
	 * All we do in open is get the system and login info up.
	 * Sub-classes have to do there own filling of the lists.
	 *
	 **/
    public void open()
    {
        setStatus(ListManager.LIST_CLOSED);

        if (m_containerName == null)
        	Trace.log(4, "EimListManager.open: m_containerName not set");

        try
		{
        	//
			// Get the systemName (even though we probably don't need it)
			//
			m_systemName = m_containerName.getSystemName();

			// Get the container for top-level lists
			//
			if (m_containerNeeded == true)
			{
				m_container = m_containerName.getListObject();
			}

			//
			// We just need the system name and AS400 info at this point.
			//
			m_as400 = (AS400)m_containerName.getSystemObject();
		}
		catch(Exception e)
        {
        	Trace.log(2, "EimListManager.open: Open failed.  Could not retrieve system data.", e);
            m_errorMessage = MessageFormat.format(EimAdminRes.getString("sy.msg.ErrCnn"), m_systemName);
            setStatus(ListManager.LIST_ERROR);
            return;
        }

		// Note: The sub-classes have to load the lists themselves.
	}


	public void loadList(EimList list, String errorMessageKey)
	{
		final String CName = "EimListManager.loadList: ";

        if (m_list != null)
        	Trace.log(3, CName + "Old list = " + m_list.toString());
        Trace.log(3, CName + "List = " + list.toString());

        if (getStatus() == ListManager.LIST_ERROR)
        	return;

        setList(list);
		//
		// Load the list
        //
		getList().load();
		if (getList().getLoadSuccessful() == false)
		{
			Trace.log(4, CName + "Could not load list.");

			String errMsg = getList().getLoadErrorMessage();
			if (errMsg == null || errMsg.trim().length() == 0)
				errMsg = MessageFormat.format(EimAdminRes.getString(errorMessageKey), getSystemName());
			setErrorMessage(errMsg);
			setStatus(ListManager.LIST_ERROR);
			return;
		}

		sortList(getSortColumnID(), getSortOrder());
        setStatus(ListManager.LIST_COMPLETE);
	}

	protected void setErrorMessage(String msg)
	{
		m_errorMessage = msg;
	}

    public String getErrorMessage()
    {
    	String msg = "";
        if (m_errorMessage != null)
        {
            msg = m_errorMessage;
			m_errorMessage = null;
        }

        return msg;
    }

	public EimList getList()
	{
		return m_list;
	}

	protected void setList(EimList eimList)
	{
		m_list = eimList;
		// Use the first list's ID as the list manager ID
		if (m_listManagerID <= 0)
			m_listManagerID = m_list.getListID();
	}

    public ObjectName getObjectName()
    {
    	return m_containerName;
    }

    public Object getContainer()
    {
    	return m_container;
    }

    public String getSystemName()
    {
    	return m_systemName;
    }

    public AS400 getAs400()
    {
    	return m_as400;
    }
    public String getNameColumnText()
    {
    	return m_nameColumnText;
    }

    public String getDescColumnText()
    {
    	return m_descColumnText;
    }

    public void setContainerNeeded(boolean containerNeeded)
    {
    	m_containerNeeded = containerNeeded;
	}

    protected void setStatus(int status)
    {
		m_listStatus = status;
		//
		// Make sure we don't think we have a pending sort if the list
		// is being filtered (or something else is occuring).
		//
		if (m_listStatus != LIST_CLOSED)
			m_bSortPending = false;
    }

    public int getStatus()
    {
        return m_listStatus;
    }

    private String getStatusString()
    {
    	String status = "UNKNOWN";
    	switch (m_listStatus)
		{
    		case LIST_CLOSED:
    			status = "LIST_CLOSED";
    			break;

    		case LIST_ERROR:
    			status = "LIST_ERROR";
    			break;

    		case LIST_INCOMPLETE:
    			status = "LIST_INCOMPLETE";
    			break;

    		case LIST_COMPLETE:
    			status = "LIST_COMPLETE";
    			break;

    		default:
    			break;
		}

		return status;
	}

    /**
     * Returns the number of items in the list.
     */
	public int getItemCount()
    {
        return (getStatus() == ListManager.LIST_CLOSED || m_list == null) ?
					0 : m_list.getItemCount();
    }

	public ItemIdentifier itemAt(int index)
    {
    	EimObject eimObj = m_list.getObject(index);
		eimObj.setIndex(index);
		return eimObj;
    }

    /**
     * Returns some list attributes for the item
     */

    public int getAttributes(ItemIdentifier item)
    {
		int attributes = 0;

    	if (m_list == null)
    	{
    		Trace.log(4, "EimListManager.getAttributes: ERROR. List manager = " + toString());
    		Trace.log(4, "EimListManager.getAttributes: ERROR. EimList m_list is null for: " + item.toString());
    	}
    	else
    		attributes = m_list.getObject(item.getIndex()).getAttributes();

    	return attributes;
    }


	/**
	 * Returns the name of the image resources file that contains the icon
	 * associated with the given column of the item.
	 */
    public String getImageFile(ItemIdentifier item, int columnId)
    {
    	String stringVal = "";
    	if (m_list == null)
    	{
    		Trace.log(4, "EimListManager.getImageFile: ERROR. List manager = " + toString());
    		Trace.log(4, "EimListManager.getImageFile: ERROR. EimList m_list is null for: " + item.toString());
    	}
    	else
    		stringVal = m_list.getObject(item.getIndex()).getImageFile();

    	return stringVal;
    }

    /**
     * Returns the index of the icon associated with the given column of
     * the item.
     */
    public int getIconIndex(ItemIdentifier item, int columnId)
    {
    	int intIcon = 0;
    	if (m_list == null)
    	{
    		Trace.log(4, "EimListManager.getIconIndex: ERROR. List manager = " + toString());
    		Trace.log(4, "EimListManager.getIconIndex: ERROR. EimList m_list is null for: " + item.toString());
    	}
    	else
    		intIcon = m_list.getObject(item.getIndex()).getIconIndex();

    	return intIcon;
    }


	/**
	 * @see WindowsListManager
	 */
	protected void setWindowsToolBarInfo(WindowsToolBarInfo info)
	{
		m_WindowsToolBarInfo = info;
    }

	public WindowsToolBarInfo getWindowsToolBarInfo(ObjectName containerName)
	{
		return m_WindowsToolBarInfo;
	}

	public static ColumnDescriptor[] getStaticColumnInfo()
	{
		return m_staticColumnInfo;
	}

	public static ColumnDescriptor[] getStaticAllColumns()
	{
		return m_staticAllColumns;
	}

	public ColumnDescriptor[] getAllColumns()
	{
		//
		// Put in the Name and Description. If a particular column set
		// is different, override setColumnInfo in the subordinate class...
		//
		return getStaticAllColumns();
	}

	public static void setStaticColumnInfo(ColumnDescriptor[] info)
	{
		m_staticColumnInfo = info;
	}

	/**
     * Returns an array containing the current column lists
     */
    public ColumnDescriptor[] getColumnInfo()
    {
    	return getStaticColumnInfo();
    }


    /**
     * returns the text for the given column of the item.
     */
    public String getColumnData(ItemIdentifier item, int columnId)
    {
        EimObject eimObj = m_list.getObject(item.getIndex());
        String string;
        //
        // We can not assume the columnIDs start at 1, that order.
        //
        switch (columnId)
        {
	        case 1 :
	            string = eimObj.getName();
				break;

	        case 2 :
	            string = eimObj.getDesc();
	            break;

	        default :
	            string = "Invalid column ID: " + columnId;
	            break;
		}
        return string;
    }

	/**
	 * Return the object from the list subclass.
	 */
    public Object getListObject(ObjectName containerName)
    {
		int objIndex = -1;
		try
		{
			objIndex = containerName.getObjectIndex();
		}
		catch (ObjectNameException e)
		{
			Trace.log(2, "EimListManager.getListObject: objName.getObjectIndex() failed", e);
			return null;
		}
		return m_list.getObject(objIndex);
    }

    public void close()
    {
        setStatus(ListManager.LIST_CLOSED);

        //
        // Keep the list while a sort requested outside the UI is pending.
        //
        if (isSortPending() == false)
        {
       		m_list = null;
        }
	}

 	public void prepareToExit()
	{

	}

	public int getListManagerID()
	{
		return m_listManagerID;
	}

	/**
	 * No filtering - No need to override this method
	 */
	public String getFilterDescription()
	{
		return "";
	}

	/**
     * Returns the current sort column.
     */
	public int getSortColumnID()
	{
		return m_iSortColumnID;
	}


    /**
     * Returns the current sort order.
     */
    public int getSortOrder()
    {
    	return m_iSortOrder;
    }

	public boolean isSortingEnabled()
	{
		boolean enabled = (getStatus() != ListManager.LIST_CLOSED &&
						   getStatus() != ListManager.LIST_ERROR);

		return enabled;
	}

	public boolean sortOnColumn(int columnID, int order)
	{
		//
		// Normally, the UI does the sort - when ready. This code allows us to sort in the background
		// then we pull a table model and bind it to the UI rather than getting the sort calls from
		// the UI.
		//
		m_bSortPending = true;
		sortList(columnID, order);
		return true;
	}

    /**
     * Returns the name of the columns by which the list can be sorted
     */
    public ColumnDescriptor[] getSortingColumnInfo()
    {
		//
		// Sorting on only one column, return:
		//
		return getAllColumns();
	}

	/**
     * Sort on the given columns, in array order.
     */
    public boolean sortOnColumns(ColumnDescriptor[] columnIDs)
    {
		if (columnIDs.length <= 0)
		{
			return false;
		}

		for (int i = 0; i < columnIDs.length; i++)
		{
			ColumnDescriptor currentColumn = columnIDs[i];
			sortList(currentColumn.getID(), 1);
		}

    	return true;
    }

	/**
	 * Sorts a list by column ID and the requested sort order.
	 *
	 * @param sortColumnID The column ID to sort the list on
	 * @param sortOrder Sort ascending or descending.
	 */
	public void sortList(int sortColumnID, int sortOrder)
	{
        final String CName = "EimListManager.sortList: ";

    	if (sortColumnID == NoSortColumnID) // User requested no sort?
        {
        	return;
		}

		if (sortColumnID < 1 || sortColumnID > getSortingColumnInfo().length)
    	{
			Trace.log(4, CName + "ERROR: Invalid column ID = " + sortColumnID + "; " + toString());
        	return;
		}

		if (getSortColumnID() == sortColumnID && getSortOrder() == sortOrder)
		{
			Trace.log(3, CName + "Re-sorting list on selected column.");
		}
		Trace.log(3, CName + "Sorting on column " + sortColumnID + (sortOrder == 1 ? " ascending; " : " decending; ") + toString());

		//
		// We sort by reordering the list (vector) returned by getList()
		//
		// Since we set/replace the collation key for this list, we must do
		// the sorting on this list unless we want the collation keys to persist...
		//

		//
		// First give each object a collation key built from the data of
		// the sort column.
		//
		Collator collator = Collator.getInstance();

    	for (int i=0; i<m_list.getObjectList().size(); i++)
    	{
    		// Get the object out of the object list:
    		EimObject eimObj = m_list.getObject(i);
			//
			// Set this object's index. So we know where to pull the collation
			// key from even with the sorted list...
			//
			eimObj.setIndex(i);
    		// Get the sortable value for this column:
			String val = getSortableColumnData(eimObj, sortColumnID);
			// Make a collation key from that column data, with the case and accent values
			// specified for this collator.
			//
			eimObj.setCollationKey(collator.getCollationKey(val));
		}


		Comparator comparator = null;
    	//
    	// Make a comparison for this list.
    	if (sortOrder == 1)
   		{
   			comparator = new Comparator()
   			{
				public int compare(Object left, Object right)
   				{
   					return ((EimObject)left).getCollationKey().compareTo(((EimObject)right).getCollationKey());
				}
   	     	};
		}
       	else
       	{
    		comparator = new Comparator()
       		{
				public int compare(Object left, Object right)
   		    	{
					CollationKey key = ((EimObject)left).getCollationKey();
   		      		return ((EimObject)right).getCollationKey().compareTo(key);
   		    	}
   			};
       	}

       	//
       	// Now sort the list.
       	//
   	    Collections.sort(m_list.getObjectList(), comparator);

		m_iSortColumnID = sortColumnID;
        m_iSortOrder = sortOrder;

    	return;
	}

	public boolean isSortPending()
	{
		return m_bSortPending;
	}

	protected String getSortableColumnData(ItemIdentifier item, int columnId)
	{
    	return getColumnData(item, columnId);
    }

    public String toString()
	{
		String rCue = super.toString();
		rCue += ", List Mgr ID = " + getListManagerID();
		if (m_list == null)
			rCue += ", LIST NOT SET";
		else
			rCue += ", List ID = " + m_list.getListID();
		rCue += ", " + getStatusString();
		return rCue;
	}

	// Returns the copyright
	private static String getCopyright()
	{ return "(C)Copyright IBM Corp. 2001, 2005"; }
}
