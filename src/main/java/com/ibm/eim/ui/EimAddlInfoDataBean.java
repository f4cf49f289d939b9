package com.ibm.eim.ui;

import com.ibm.as400.opnav.security.util.SyListParser;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Vector;

public class EimAddlInfoDataBean
implements DataBean, TaskActionListener, TaskSelectionListener  
{

	//=================================================================
	// Instance Attributes
	//=================================================================
  	
	private String							m_sInfoInput;

	// Registry user whose Additional Info we are displaying
	private EimRegistryUser					m_regUser;

	// The User Task Manager
	private UserTaskManager					m_utm;

	// The additional info as shown in the table
	private Vector							m_vAddlInfo;

	// The additional info as registered in the registry BEFORE add/removes
	private Vector                  m_vOriginalInfo;

	// Table Data Structures
	private ItemDescriptor[][]      m_idInfoTable;
	private ColumnDescriptor[]      m_cdInfoTableStructure;
	private int[]                   m_iInfoTableSelection;
	private ColumnFilterDescriptor[]m_cfdInfoTable;
	private ColumnSortDescriptor[]  m_csdInfoTable;
	private boolean                 m_beanLoaded = false;

	private boolean                 m_addlInfoChanged = false;

	private Object[]                m_removedObjects = null;
	private Object[]                m_addedObjects = null;

	
	//=================================================================
	// Instance Constants
	//=================================================================

	static private final String ADDL_INFO_DECKPANE = "AddlInfo_Deckpane.EIMADM_ADDLINFO_DPANE.";
	static private final String INFO_COL		= "EimAddlInfo_InfoCol";
	static private final String INFO_INPUT		= ADDL_INFO_DECKPANE + "EimAddlInfo_Input";
	static private final String INFO_TABLE		= ADDL_INFO_DECKPANE + "EimAddlInfo_Table";
	static private final String ADD_BUTTON		= ADDL_INFO_DECKPANE + "EimAddlInfo_AddButton";
	static private final String RMV_BUTTON		= ADDL_INFO_DECKPANE + "EimAddlInfo_RmvButton";

	//=================================================================
	// Construction
	//=================================================================

	/**
	 * The constructor sets the registry user object to be used
	 * to manage additional info in this instance of this UIBean.
	 */
	public EimAddlInfoDataBean(EimRegistryUser regUser) 
	{
		m_regUser = regUser;
	}


	//=================================================================
	// DataBean Property Get and Set Methods
	//=================================================================

	/**
	 * Implement the "get" interface for the Additional Info Input text.
	 */
	public String getInfoInput() 
	{
		return m_sInfoInput;
	}
    
	/**
	 * Implement the "set" interface for the Additional Info Input text.
	 */
	public void setInfoInput(String value) throws IllegalUserDataException
	{
		m_sInfoInput = value;
	}

	/**
	 * Implement the "get" interface for the Information Table rows. Must match the 
	 * name of the control in the .xml.
	 */
    public int getInfoTableRowStatus()
    {
    	return 3;
    }

    /**
     * Implement the "get" interface for the Information Table first dimension count. Must match the 
     * name of the control in the .xml.
     */
    public int getInfoTableRowCount() 
    {
    	return m_vAddlInfo.size();
    }
    
    public int getInfoTableFilteredRowCount() 
    {
    	return 0;
    }

    /**
     * Implement the "get" interface for the Information Table row. Must match the 
     * name of the control in the .xml.
     */
    public ItemDescriptor[] getInfoTableRowAt(int ndx) 
    {
    	return m_idInfoTable[ndx];
    }
    
    /**
     * Implement the "set" interface for the Information Table row. Must match the 
     * name of the control in the .xml.
     */
    public void setInfoTableRowAt(int ndx, ItemDescriptor[] value) 
    	throws IllegalUserDataException
    {
    	m_idInfoTable[ndx] = value;
    }

    /**
     * Implement the row selection interface for the Information Table. Must match the 
     * name of the control in the .xml.
     */
    public int[] getInfoTableSelection() 
    {
    	return m_iInfoTableSelection;
    }
    
    /**
     * Implement the row selection interface for the Information Table. Must match the 
     * name of the control in the .xml.
     */
    public void setInfoTableSelection(int[] value) throws IllegalUserDataException
	{
    	m_iInfoTableSelection = value;
	}

    /**
     * Implement the "get" interface for the Information Table row structure.
     */
    public ColumnDescriptor[] getInfoTableRowStructure() 
    {
    	return null;
    }
    
    /**
     * Implements the "get" interface for the Information Table filter criteria.
     */
    public com.ibm.ui.framework.ColumnFilterDescriptor[] getInfoTableFilterCriteria()
	{
    	return m_cfdInfoTable;
	}
        
    /**
     * Implements the "set" interface for the Information Table filter criteria.
     */
    public void setInfoTableFilterCriteria(com.ibm.ui.framework.ColumnFilterDescriptor[] value)
	{
    	m_cfdInfoTable = value;
	}

    /**
     * Implements the "get" interface for the Information Table sort criteria.
     */
    public com.ibm.ui.framework.ColumnSortDescriptor[] getInfoTableSortCriteria()
	{
    	return m_csdInfoTable;
	}

    /**
     * Implements the "set" interface for the Information Table sort criteria.
     */
    public void setInfoTableSortCriteria(com.ibm.ui.framework.ColumnSortDescriptor[] value)
	{
    	m_csdInfoTable = value;
	}
    

	//=================================================================
	// DataBean Interface Methods
	//=================================================================

	/**
	 * Return the capabilities of the DataBean. None are declared.
	 */
	public Capabilities getCapabilities() 
	{
		return null;
	}
    
	/**
	 * Load the additional info into the bean. This may be called by the UserTaskManager
	 * to load the bean before it is used to fill the element. It is also called when
	 * the user task manager is set.
	 */
	public void load() 
	{
		if ( m_beanLoaded )
			return;
		m_sInfoInput = "";
		m_idInfoTable = new ItemDescriptor[0][0];
		m_cdInfoTableStructure = new ColumnDescriptor[0];
		m_iInfoTableSelection = new int[0];
		m_cfdInfoTable = new ColumnFilterDescriptor[0];
		m_csdInfoTable = new ColumnSortDescriptor[0];
		loadAdditionalInfo();
		m_beanLoaded = true;
	}
	
	
	//=================================================================
	// User Task Manager
	//=================================================================

	/**
	 * Associate the user task manager with this bean.
	 */
	public void setUserTaskManager(UserTaskManager utm)
	{
		m_utm = utm;

		load();		// Initialize the bean's attributes
		
		m_utm.addTaskActionListener(this);	// For Add and Remove buttons
		// For table selection
		m_utm.addTaskSelectionListener(this, INFO_TABLE);	
	}
	
	
	//=================================================================
	// Local Methods
	//=================================================================

	/**
	 * Read the additional info from the registry user and fill the table
	 * from that information.
	 */
	private void loadAdditionalInfo()
	{
		m_addlInfoChanged = false;				// The setup is not changed
		m_vAddlInfo = new Vector(0);            // Store the existing additional info
		m_vOriginalInfo = new Vector(0);        // Store the original additional info

		EimIterator iter = m_regUser.getAdditionalInfo(); // Read addl info from registry

		try
		{
			if ( iter != null ) // If there is something, then put each string
			{					//    entry into a ItemDescriptor
				String nextRegInfo = null;
				ItemDescriptor infoItem = null;
				while ( iter.hasNext() )
				{
					nextRegInfo = (String)iter.next();
					infoItem = new ItemDescriptor(nextRegInfo, nextRegInfo);
					insertInfoIntoVector(infoItem, false);
				}
			}
		} catch (EimException eime) {
			String errString = EimGuiRes.getString("eim.msg.AddlInfoListIncomplete") + "  " + eime.getMessage();
			new TaskMessage(m_utm, errString, 
					EimGuiRes.getString("eim.str.MsgTitle"), 3, 
					null, null).invoke();
			EimTrace.log(4, "EimAddlInfoDataBean.loadAdditionalInfo() ",
					"Exception listing regs: " + eime.getMessage() + " " + eime);
		}

		// Need to clone our existing info just in case things change
		m_vOriginalInfo = (Vector)m_vAddlInfo.clone();
		refreshTableFromVector();
	}

	
	/**
	 * Check for last minute input, then determine what was added
	 * and removed.
	 */
	public void verifyChanges() throws IllegalUserDataException
	{
		if ( m_sInfoInput.length() > 0 && m_sInfoInput.trim().length() > 0 )
		{
			String msgText = EimGuiRes.format("eim.msg.addAddlInfo", new Object[] {m_sInfoInput} );
			int userOption = new TaskMessage(m_utm, msgText,
				EimGuiRes.getString("eim.str.WarningTitle"), 3, 
				EimGuiRes.yesOrNo(), EimGuiRes.yes()).invoke();
			if ( userOption >= 0 && 
					EimGuiRes.yesOrNo()[userOption].equals(EimGuiRes.yes()) )
				processAddRequest();
			else
				m_sInfoInput = "";
		}

		// Use the SyListParser to do the heavy lifting
		SyListParser slp = new SyListParser(m_vOriginalInfo, m_vAddlInfo);
		m_removedObjects = slp.getRemovedElements();
		m_addedObjects = slp.getAddedElements();

		// If anything was removed or added from the original, we need to
		// take some action during the save()
		if (( m_removedObjects != null && m_removedObjects.length > 0 ) || 
				( m_addedObjects != null && m_addedObjects.length > 0))
			m_addlInfoChanged = true;
	}


	/**
	 * Saves any changes made in the UI to the EIM object.
	 */
	public void save() 
	{
		ItemDescriptor idx = null;

		// Take away any removed information
		if ( m_removedObjects != null )
		{
			for ( int ii = 0; ii < m_removedObjects.length; ii++ )
			{
				idx = (ItemDescriptor)m_removedObjects[ii];
				m_regUser.removeAdditionalInfo(idx.getTitle());
			}
		}
		
		
		// Add in any new additional information
		if ( m_addedObjects != null )
		{
			for ( int ii = 0; ii < m_addedObjects.length; ii++ )
			{
				idx = (ItemDescriptor)m_addedObjects[ii];
				m_regUser.addAdditionalInfo(idx.getTitle());
			}
		}
	}


	/**
	 * Rebuild the info table from the vector elements.
	 */
	private void refreshTableFromVector()
	{
		m_idInfoTable = new ItemDescriptor[m_vAddlInfo.size()][1];
		ItemDescriptor[] rowIds = null;
		for ( int ii = 0; ii < m_vAddlInfo.size(); ii++ )
		{
			rowIds = new ItemDescriptor[] { (ItemDescriptor)m_vAddlInfo.elementAt(ii) };
			m_idInfoTable[ii] = rowIds;
		}
	}


	/**
	 * Insert into the vector in the right sort location, then optionally make it the selection.
	 */
	private void insertInfoIntoVector(ItemDescriptor idx, boolean bSelect)
	{
		ItemDescriptor tmpElement;
		// Insert into the right sort place
		String newStr = idx.getTitle();
		int ii;
		for ( ii = 0; ii < m_vAddlInfo.size(); ii++ )
		{
			tmpElement = (ItemDescriptor)m_vAddlInfo.elementAt(ii);
			if ( newStr.compareToIgnoreCase(tmpElement.getTitle()) >= 0 )
				continue;
			break;
		}

		// Add to the list
		m_vAddlInfo.insertElementAt(idx, ii);

		if ( bSelect )
		{
			// When there is a selection except when loading the
			// screen, then make it the current selection
			setInfoTableSelection(new int[] { ii });
			m_utm.setEnabled(RMV_BUTTON, true);
		}
	}


	/**
	 * Check to see if the new object is a duplicate.
	 */
	private boolean isTableEntry(ItemDescriptor newIdx)
	{
		String newStr = newIdx.getTitle();
		ItemDescriptor existIdx = null;
		for ( int ii = 0; ii < m_vAddlInfo.size(); ii++ )
		{
			existIdx = (ItemDescriptor)m_vAddlInfo.elementAt(ii);
			if ( existIdx.getTitle().equals(newStr) )
				return true;
		}
		return false;
	}


	//=================================================================
	// Implementation of TaskSelectionListener Interface
	//=================================================================

	/**
	 * Handle changes in Additional Info table selection.
	 */
	public void selectionChanged(TaskSelectionEvent eventObj)
	{
		// Keep our table row selection current
		m_utm.storeElement(INFO_TABLE);

		if ( m_iInfoTableSelection.length > 0 )
			m_utm.setEnabled(RMV_BUTTON, true);
		else
			m_utm.setEnabled(RMV_BUTTON, false);
	}

	
	//=================================================================
	// Implementation of TaskActionListener Interface
	//=================================================================

	/**
	 * Handle user actions on the Additional Information page.
	 */
	public void actionPerformed(TaskActionEvent eventobject)
	{
		if ( eventobject.getActionCommand().compareTo(ADD_BUTTON) == 0 )
			processAddRequest();
		
		if ( eventobject.getActionCommand().compareTo(RMV_BUTTON) == 0 )
			processRmvRequest();
	}

	
	/**
	 * Action to take when the user clicks the Add button.
	 */
	private void processAddRequest()
	{
		m_utm.storeElement(INFO_INPUT);
		
		if ( m_sInfoInput == null || m_sInfoInput.trim().length() == 0 )
		{
			// Need to give the user a chance to correct their entry
			new TaskMessage(m_utm, EimGuiRes.getString("eim.msg.LookupInfoRqd"), 
				EimGuiRes.getString("eim.str.CfgErrorTitle"), 3, 
				null, null).invoke();
			
			m_utm.setNotifyComplete(INFO_INPUT, true);
			return;
		}
		
		ItemDescriptor newIdx = new ItemDescriptor(m_sInfoInput, m_sInfoInput);

		if ( isTableEntry(newIdx) )
		{
			new TaskMessage(m_utm, EimGuiRes.getString("eim.msg.DupLookupInfo"), 
					EimGuiRes.getString("eim.str.CfgErrorTitle"), 3, 
					null, null).invoke();
			return;
		}
		
		insertInfoIntoVector(newIdx, true);
		refreshTableFromVector();
		m_sInfoInput = "";
		m_utm.refreshElement(INFO_INPUT);
		m_utm.refreshElement(INFO_TABLE);
	}
	
	
	/**
	 * Processing for the Remove button from the Additional Information Notebook panel.
	 */
	private void processRmvRequest()
	{
		// Keep our table row selection current
		m_utm.storeElement(INFO_TABLE);

		ItemDescriptor[] idxs = null;
		for ( int ii = 0; ii < m_iInfoTableSelection.length; ii++ )
		{
			idxs = m_idInfoTable[m_iInfoTableSelection[ii]];
			m_vAddlInfo.remove(idxs[0]);
		}
		refreshTableFromVector();
		
		// Now clear the selection
		m_iInfoTableSelection = new int[0];
		m_utm.setEnabled(RMV_BUTTON, false);
		m_utm.refreshElement(INFO_TABLE);
	}

	  
	  /**
	   * Determine if any Addl Info was changed by the user
	   */
	  public boolean isAdditionalInfoChanged()
	  {
		return m_addlInfoChanged;
	  }
	
	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
