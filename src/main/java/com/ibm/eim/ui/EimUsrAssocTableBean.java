package com.ibm.eim.ui;

import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Window;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JTable;

/**
 *  EimUsrAssocTableBean:
 *  common User Assoc. Table Bean
 **/
public class EimUsrAssocTableBean implements DataBean {
	
	private boolean    		 m_beanLoaded = false;
		
	private String[]           m_sUserCol;
	private ItemDescriptor[]   m_idUserCol;
	private Vector             m_vUserCol;
	private String[]           m_sAssocType;
	private ItemDescriptor[]   m_idAssocType;
	private Vector             m_vAssocTypeCol;
	private String[]           m_sRegCol;
	private ItemDescriptor[]   m_idRegCol;
	private Vector             m_vRegCol;
	private String[]           m_sRegType;
	private ItemDescriptor[]   m_idRegType;
	private Vector             m_vRegTypeCol;
	
	private PanelManager	   m_pm;
	private String             m_sTableName;	
	private JTable             m_assocTable;
	
	// TreeSet used for maintaining internal data consistency (no duplicates!)
	private TreeSet            m_tsAssoc = null;
	
	// Vector to hold association data
	private Vector             m_vAssocList;
	
	// Used for isValidAssociation() when firing off Ambiguous warning messages
	//
	public static final int FUNC_ADD_ASSOC = 0;
	public static final int FUNC_REMOVE_ASSOC = 1;
	public static final int FUNC_UPDATE_ASSOC = 2;
	
	
	// single argument constructor
	//
	public EimUsrAssocTableBean(String tableName)
	{
		m_sTableName = tableName;
	}
	
	
    /* Supporting public methods */
	
	public ItemDescriptor[]  getUserColList() { return m_idUserCol; }   
    public void              setUserColList(ItemDescriptor[] idList) {  	
    	m_idUserCol = idList;
    }
    
	public String[] getUserColSelection() { return m_sUserCol; }    
    public void     setUserColSelection(String[] sUserCol) { 
    	m_sUserCol = sUserCol;  
    } 
  
    public ItemDescriptor[]  getAssocTypeList() { return m_idAssocType; }    
    public void              setAssocTypeList(ItemDescriptor[] idList) {  	
    	m_idAssocType = idList;
    }
    
	public String[] getAssocTypeSelection() { return m_sAssocType; }
    public void     setAssocTypeSelection(String[] sAssocType) {  	  	
    	m_sAssocType = sAssocType;
    }

	public ItemDescriptor[] getRegColList() { return m_idRegCol; } 
    public void setRegColList(ItemDescriptor[] idList) {  	
    	m_idRegCol = idList;
    }
    
    public String[] getRegColSelection() { return m_sRegCol; }
    public void     setRegColSelection(String[] regCol) {   	  	
    	m_sRegCol = regCol; 
    }
    
    public ItemDescriptor[] getRegTypeList() { return m_idRegType; } 
    public void setRegTypeList(ItemDescriptor[] idList) {  	
    	m_idRegType = idList; 
    }
    
	public String[] getRegTypeSelection() { return m_sRegType; }    
    public void  setRegTypeSelection(String[] regType) { 	
    	m_sRegType = regType; 
    }
    
    // Support methods
    
    public Capabilities getCapabilities() { return null; }     
    public void verifyChanges() {}
    public void save() {}
    
    public void load() {
    	
    	if (m_beanLoaded == true) return;
    	
        // set up the association list vector
        m_vAssocList = new Vector(0);
        m_tsAssoc    = new TreeSet();
        
    	// Association table is initially empty so we need
    	// to build the Vector data for the (empty) table
    	
        // Construct vectors first for use,
        // then turn them into arrays.
        m_vUserCol      = new Vector(0);
        m_vAssocTypeCol = new Vector(0);
        m_vRegCol       = new Vector(0);
        m_vRegTypeCol   = new Vector(0);
    	
    	    	  	
        // define the initially selected values
        m_sUserCol    = new String[0];
        m_idUserCol   = new ItemDescriptor[0];
        
        m_sAssocType  = new String[0];
        m_idAssocType = new ItemDescriptor[0];
        
        m_sRegCol     = new String[0];
        m_idRegCol    = new ItemDescriptor[0];
        
        m_sRegType    = new String[0];
        m_idRegType   = new ItemDescriptor[0];
		
		m_beanLoaded = true;
    }
    
    
    public void clearTable() {
    	
    	m_beanLoaded = false;
    	
    	// reload it to make sure all data is cleared up
    	load();
    	
    	// sync the table (m_pm already set)
    	refreshAssociationTable();    	
    }
    
    public void setPanelManager(PanelManager inputPM) {
    	m_pm = inputPM;
    	m_assocTable = (JTable) m_pm.getComponent(m_sTableName);
    }
    
    
	public Vector getAssociations() {
		
		return m_vAssocList;
	}	
	
	
	public EimIdAssociation getAssociationAt(int row) {
	
		EimIdAssociation association = null;
		
		if (row < m_vAssocList.size()) {
			association = (EimIdAssociation) m_vAssocList.elementAt(row);
		}		
			
		return association;
	}	
	
	
	/*
	 * Add new association to in list (used by sub-panels)
	 * do NOT call display()
	 */
	public void addAssociation(EimIdAssociation newAssoc) {
		
		// add to treeset
		m_tsAssoc.add(newAssoc);
		
		// update the model for the table
		refreshTableFromTreeSet();
		
		// select it 
		selectAssociation(newAssoc);
		
		// sync the table
		refreshAssociationTable();		
	}
	
	
	/*
	 * Add a new set of associations to in list (used by sub-panels)
	 * do NOT call display()
	 */
	public void addAssociations(Vector newAssocs) {
		
		if (newAssocs != null) {
			for (int i = 0; i < newAssocs.size(); i++) {
				// add to treeset
				m_tsAssoc.add(newAssocs.elementAt(i));
			}
			
			// update the model for the table
			refreshTableFromTreeSet();
			
			// sync the table
			refreshAssociationTable();
		}
	}	
	
	/** 
	 * Removes the given associations from the m_tsAssoc tree set and
	 * rebuilds the model vectors from it. The table itself is not refreshed.
	 */	
    
	public void removeAssociations(Vector assocsToDelete)
	{
		for (int i=0; i < assocsToDelete.size(); i++)
		{
			// remove association from TreeSet
			m_tsAssoc.remove(assocsToDelete.elementAt(i));
		}
		
		refreshTableFromTreeSet();
	}
	
	/*
	 * Refresh data in model Vectors from tree set, also used
	 * to update the data model in the table prior to refresh call
	 */
	private void refreshTableFromTreeSet() {
		
		m_vAssocList    = new Vector(0);
		m_vUserCol      = new Vector(0);
		m_vRegCol       = new Vector(0);		
		m_vRegTypeCol   = new Vector(0);
		m_vAssocTypeCol = new Vector(0);		
		
		// update internal panel vectors for display	
		EimIdAssociation   association = null;
		String             assocRegType;
		
		Iterator it = m_tsAssoc.iterator();
		
		for (int i=0; i < m_tsAssoc.size(); i++) {	
			
			// get the ID association
			association = (EimIdAssociation) it.next();
			// Get the registry name
			assocRegType = association.getRegistryName();
					
			// Add all the data between here and the table
			m_vAssocList.add(association);
			
			// Get friendly name of registry type
			String sFriendlyRegistryName = EimRegistryType.getFriendlyName(association.getRegistryType());
			
			m_vRegCol.add(new ItemDescriptor("RegCol"+i,assocRegType,"com/ibm/eim/ui/sy011.gif"));
			m_vRegTypeCol.add(new ItemDescriptor("RegTypeCol"+i,sFriendlyRegistryName));
			m_vUserCol.add(new ItemDescriptor("UserCol"+i,association.getRegistryUserName()));
			m_vAssocTypeCol.add(new ItemDescriptor("AssocTypeCol"+i,association.associationTypeToString()));
		}
	}
	
	/*
	 * Re-initializes the table after updates have been made
	 * to the list of associations.  We do not need to clear
	 * the selections because the selected association will be
	 * updated (since the data will be the same data)
	 */
	public void refreshAssociationTable() {	
		
		
		// Move data from vectors to arrays	
		m_idRegCol       = new ItemDescriptor[m_vRegCol.size()];
		m_vRegCol.copyInto(m_idRegCol);
		
		m_idRegType      = new ItemDescriptor[m_vRegTypeCol.size()];
		m_vRegTypeCol.copyInto(m_idRegType);
		
		m_idUserCol      = new ItemDescriptor[m_vUserCol.size()];
		m_vUserCol.copyInto(m_idUserCol);
		
		m_idAssocType    = new ItemDescriptor[m_vAssocTypeCol.size()];
		m_vAssocTypeCol.copyInto(m_idAssocType);
		
		// Component will re-read internal data		
		m_pm.refreshComponent(m_sTableName);
		
		return;			
	}	
	
	
	/*
	 * Select an association in the table
	 */
	public void selectAssociation(EimIdAssociation assoc) {	
		
		boolean enable = true;

		if (assoc != null) {
			m_sRegCol    = new String[1];	
			
			int row = m_vAssocList.indexOf(assoc);
			
			m_sRegCol[0]  = ((ItemDescriptor)m_vRegCol.elementAt(row)).getName();			
		} else {
			m_sRegCol    = new String[0];
			enable       = false;
		}

		m_pm.setEnabled("EimIdAssoc_DetailsButton", enable);		
		m_pm.setEnabled("EimIdAssoc_RemoveButton",  enable);		
	}
	
	
/**
	 * isValidAssociation verifies if an association is valid or not.
	 * 
	 * When adding with GUI checks enabled, an association whose registry
	 * and registry user are already in the table is rejected with an error
	 * message.
	 * 
	 * With GUI checks enabled, an association that may be ambiguous with an
	 * existing association of type 1 in the same registry (neither user has
	 * lookup information, or both share a lookup information value) causes a
	 * warning; when adding, the user decides whether to continue.
	 * 
	 * @param assoc     EimIdAssociation to verify.
	 * 
	 * @param mode      Function mode that indicates if this method is being
	 *                  called by associations add or update functionality
	 * 
	 * @param bPerformGUIEditChecks    Indicates if messages should be shown to the user.
	 * 
	 * @param parent    Parent panel
	 * 
	 * @return Returns false if association is not valid and true otherwise.
	 */
	public boolean isValidAssociation(EimIdAssociation assoc, int mode, boolean bPerformGUIEditChecks, Window parent) {
		
		return isValidAssociationInternal(assoc, mode, bPerformGUIEditChecks, parent);
	}
    
	
	public boolean isValidAssociation(EimIdAssociation assoc, int mode, boolean bPerformGUIEditChecks, UserTaskManager utm) {
		
		return isValidAssociationInternal(assoc, mode, bPerformGUIEditChecks, utm);
	}
	
	
	/*
	 * This private method calls the appropriate logic that will be using the appropriate parent 
	 * (Window or UserTaskManager) object for this bean.  Methods that call this method will either be executed
	 * by a Window object (Panel Manager), or a UserTaskManager object (UTM).
	 */
	private boolean isValidAssociationInternal(EimIdAssociation assoc, int mode, boolean bPerformGUIEditChecks, Object parent) {
		
		int i = 0;
		boolean ambigWarning = false;
		int compareValue = 0;
		EimIdAssociation currAssoc = null;
		
		//if there is nothing in the vector then return (everything is OK)
		if ((m_vAssocList == null) || (m_vAssocList.size() == 0))
		{
			return true;
		}
		// Vector has one or more association entry
		
		String sNewAssocRegName = assoc.getRegistryName();
		String sNewRegUsername = assoc.getRegistryUserName();
		EimRegistryUser userRegUser = assoc.getRegistryUser();		
		
		
		// Search through entire vector and display any problems
		for (i=0; i < m_vAssocList.size(); i++)
		{ 
			currAssoc = (EimIdAssociation)m_vAssocList.elementAt(i);		


			//  Does this line up with the type of line we are adding?
			if ((assoc.getType() - currAssoc.getType()) == 0) 
			{
				// Check the registry name
				compareValue = currAssoc.getRegistryName().compareToIgnoreCase(sNewAssocRegName);
				if (compareValue == 0) 
				{
					// Check the registry user name
					if (currAssoc.getRegistry().isCaseSensitive()) 
					{
						compareValue = 
							currAssoc.getRegistryUserName().compareTo(sNewRegUsername);
					}
					else
					{
						compareValue = 
							currAssoc.getRegistryUserName().compareToIgnoreCase(sNewRegUsername);
					}
					
					//If user1 and user2 are identical then dont add it to the list.
					if (compareValue == 0)
					{
						// target user is already in list!
						if (mode == FUNC_ADD_ASSOC && bPerformGUIEditChecks)
						{
							if (parent instanceof Window) {
								displayMessagePm(EimGuiRes.getString("eim.msg.DupPolicyAssoc"), 0, (Window) parent);
							} else {
								displayMessageUtm(EimGuiRes.getString("eim.msg.DupPolicyAssoc"), 1, (UserTaskManager) parent);
							}
							
							return false;
						}
					}
					//Here we check if user1 is already associated and the new one has the 
					//same registry and id as the existing one
					else if (currAssoc.getType() == 1)
					{
						//if ambig warning is already set then we dont need to go any further		      		 		  
						if (ambigWarning == true) {
							continue;
						}
						
						// identifier is also the same 
						EimRegistryUser currAssocRegUser = 
							currAssoc.getRegistryUser();	 
						
						//If user2 has some look up information
						if (userHasLookupInfo(userRegUser) == true && userHasLookupInfo(currAssocRegUser) == true)
						{
							//if they have look up information but there are some same values then we have
							//and ambiguous so set that flag to true
							EimIterator infoList = userRegUser.getAdditionalInfo();
							
							try {
								//loop through list for user2
								while (infoList.hasNext())
								{
									String sValue1 = (String) infoList.next();
									EimIterator existingInfoList = currAssocRegUser.getAdditionalInfo();
									
									//search for existing value in the new association
									while (existingInfoList.hasNext())
									{
										if (sValue1.equalsIgnoreCase((String)existingInfoList.next())) {
											//then there is going to be ambiguities
											ambigWarning = true;
										}
									}
								}
							} 
							catch (EimException eimException) 
							{
								// lookup information could not be read; not treated as ambiguous
							}							
						}
						else
						{
							// we can't tell!  Automatically ambig warning!
							ambigWarning = true;
						}
					}
				}	
			}
		}
		
		if (ambigWarning == true && bPerformGUIEditChecks)
		{						
			boolean tryAnyway;				
			 
	    	// FUNC_ADD_ASSOC       - Add Association
	    	// FUNC_REMOVE_ASSOC     - Remove Association
	    	// FUNC_UPDATE_ASSOC    - Update Association			

			// ambiguous warning		
			
			if (parent instanceof Window) {
				tryAnyway = displayAmbiguousAssocMessagePm(sNewAssocRegName, mode, (Window) parent);
			} else {
				tryAnyway = displayAmbiguousAssocMessageUtm(sNewAssocRegName, mode, (UserTaskManager) parent);
			}

			if (tryAnyway) {
				// add anyway
				return true;
			} else {
				return false;
			}
		} 
		
		return true;
	}
	
	
    /**
     * Returns true if the registry user has lookup (additional)
     * information; false if the user is null, has none, or it
     * cannot be read.
     * <p>
     * The registry user information is not read from the store here.
     */
	private boolean userHasLookupInfo(EimRegistryUser userRegUser) {  
		
		boolean userHasLookupInfo = true;
		EimIterator lookupInformation;			
		
		// Make sure user registry is valid!
		if (userRegUser == null) return false;

		// Do NOT read registry user information
		lookupInformation = userRegUser.getAdditionalInfo();
			
		//make sure there is a lookup information to compare
		try
		{
			if ((lookupInformation == null) || (lookupInformation.hasNext() == false))
			{
				userHasLookupInfo = false;
			}
		}
		catch (Exception e)
		{
			userHasLookupInfo = false;
		}
		
		return userHasLookupInfo;		
	}  
	
	
	/*
	 * Methods used to display a message box to the end user that are using a panel manager Window object
	 * to display the message
	 */
	protected void displayMessagePm(String errMsg, int type, Window parentWindow) 
	{
		MessageBoxDialog.showMessageDialog(parentWindow, errMsg, EimGuiRes.getString("eim.str.ErrorTitle"), type, false);
	}	
	
	private boolean displayAmbiguousAssocMessagePm(String sNewAssocRegName, int mode, Window parentWindow) {
		
		Object    values[] = new Object[1];
		String    errMsg1 = "";			
		values[0] = sNewAssocRegName;
				
		// FUNC_ADD_ASSOC       - Add Association
		// FUNC_REMOVE_ASSOC     - Remove Association
		// FUNC_UPDATE_ASSOC    - Update Association
		
		if (mode == FUNC_ADD_ASSOC)
		{
			// set different error message
			errMsg1 = EimGuiRes.format("eim.msg.AddTgtAssocAmbig",values);
			//Display enterprise target user name who already on
			//the list with the same source association information.
			//and give the user chance to add the new selection.
			if (MessageBoxDialog.showMessageDialog(parentWindow, errMsg1, EimGuiRes.getString("eim.str.WarningTitle"), 3, EimGuiRes.yesOrNo(), EimGuiRes.yes()) == EimGuiRes.yes()) {
				// add anyway
				return true;
			} else {
				return false;
			}					
		}
		else 
		{
			// inform the user about the ambiguity
			errMsg1 = EimGuiRes.format("eim.msg.UpdTgtAssocAmbig",values);
			displayMessagePm(errMsg1, 2, parentWindow);
			
			// Update anyway
			return true;
		}
	}	
	
	
	/*
	 * Methods used to display a message box to the end user that are using a UserTaskManager object
	 * to display the message
	 */
	protected void displayMessageUtm(String errMsg, int type, UserTaskManager utmObj) 
	{			
		TaskMessage tskMsg = new TaskMessage(utmObj, errMsg, EimGuiRes.getString("eim.str.MsgTitle"), type, null, null);
		tskMsg.invoke(); 		
	}	
	
	private boolean displayAmbiguousAssocMessageUtm(String sNewAssocRegName, int mode, UserTaskManager utmObj) {
		
		TaskMessage tskMsg;
		String      errMsg1 = "";
		Object      values[] = new Object[1];
		int         msgVal = -1;
		
		values[0] = sNewAssocRegName;
				
		// FUNC_ADD_ASSOC       - Add Association
		// FUNC_REMOVE_ASSOC     - Remove Association
		// FUNC_UPDATE_ASSOC    - Update Association
		
		if (mode == FUNC_ADD_ASSOC)
		{
			// set different error message
			errMsg1 = EimGuiRes.format("eim.msg.AddTgtAssocAmbig",values);
			tskMsg = new TaskMessage(utmObj, errMsg1, EimGuiRes.getString("eim.str.WarningTitle"), 3, EimGuiRes.yesOrNo(), EimGuiRes.yes());
			msgVal = tskMsg.invoke();	
			
			//Display enterprise target user name who already on
			//the list with the same source association information.
			//and give the user chance to add the new selection.
			if (msgVal >= 0 && EimGuiRes.yesOrNo()[msgVal].equals(EimGuiRes.yes())) {
				// add anyway
				return true;									
			} else {
				return false;
			}								
		}
		else 
		{
			// inform the user about the ambiguity
			errMsg1 = EimGuiRes.format("eim.msg.UpdTgtAssocAmbig",values);
			displayMessageUtm(errMsg1, 3, utmObj);
			// Update anyway
			return true;
		}
	}
	
	/*
	 * The copyright string.
	 */
	private static String getCopyright() {
		return ("(C)Copyright IBM Corp. 2001, 2005");
	}
}
