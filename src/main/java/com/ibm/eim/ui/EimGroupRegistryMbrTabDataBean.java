package com.ibm.eim.ui;

import com.ibm.as400.opnav.security.util.SyListParser;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryGroupMember;
import com.ibm.eim.apis.EimRegistryType;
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

/**
 * This class handles the Members tab for the Modify Group Properties
 * and Create Group properties dialogs.
 */
public class EimGroupRegistryMbrTabDataBean implements DataBean, TaskActionListener, TaskSelectionListener
{
  private EimGroupRegistryDataBean m_grpRegBean = null;   // Group Registry Properties container bean
  private EimRegistry m_reg = null;                       // Group registry object         
  private EimDomainContext m_dmnCtx = null;               // EIM domain context
  private EimServices m_eims = null;                      // EIM Services bean

  private UserTaskManager m_utm = null;              // UI: UTM
    private ItemDescriptor[][] m_idMembersTable;     //   Members table
    private ColumnDescriptor[] m_cdMembersTableStructure; 
    private int[] m_iMembersTableSelection; 
    private ColumnFilterDescriptor[] m_cfdMembersTable;
    private TableSearchDescriptor m_tsdMembersTable;
    private ColumnSortDescriptor[] m_csdMembersTable;

  private boolean m_bBeanLoaded = false;
  private boolean m_bRegCaseSensitive = false;      // Is group registry case sensitive
  private boolean m_bMembersChanged = false;        // Have the group members changed
  private String m_sRegName = null;                 // Name of group registry
  private TreeSet m_tsMbrList = null;               // Working list of group member objects
  private Vector m_vMbrList_orig = null;            // Members when entering the panel              
  private Vector m_vMbrList = null;                 // Working list of group member objects               
  private Vector m_vMbrRegList = null;              // Working list of group member registries
  private boolean m_bMbrsUpdated = false;           // Have the updates to the member list been done?
  private Vector m_vAvailMbrRegs = null;            // List of available member registries

  private static final String m_traceComp = "EimGroupRegistryMbrTabDataBean";
  private static final String PANEL_NAME = "EIMADM_GRPREG_MBRTAB";

  // Group registry members panel components
  private String GROUP_MEMBER_TABLE = "GrpRegMember_Table";
  private String ADD_BUTTON = "GrpRegMember_AddButton";
  private String REMOVE_BUTTON = "GrpRegMember_RmvButton";

  /**
   * Create a group registry Members Tab dialog bean
   * 
   * @param grpRegBean - the group registry bean the members are to be associated with
   */
  public EimGroupRegistryMbrTabDataBean(EimGroupRegistryDataBean grpRegBean) {
    m_grpRegBean = grpRegBean;
    m_reg = m_grpRegBean.getEimRegistry();
    m_bRegCaseSensitive = m_reg.isCaseSensitive();
    m_sRegName = m_reg.getName();
    m_dmnCtx = m_reg.getDomainContext();
    m_eims = m_grpRegBean.getEimServices();
  }

  /**
   * Create a group registry Members Tab dialog bean
   * This constructor is used for creating a new group registry
   */
  public EimGroupRegistryMbrTabDataBean(EimDomainContext domainContext, EimServices eims) 
  {
    m_dmnCtx = domainContext;
    m_eims = eims;
    m_reg = null; // New group registry, not created yet
  }

  /**
   * Sets the sort criteria for the table member.  
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @param  descriptors Set of descriptors defining the sorted columns.
   */
  public void setMembersTableSortCriteria (ColumnSortDescriptor[] descriptors) {
    m_csdMembersTable = descriptors;
  }

  /**
   * Gets the sort criteria for the Members table member.  
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @return Set of descriptors defining the sorted columns (possibly null if
   * no columns are sorted).
   */
  public ColumnSortDescriptor[] getMembersTableSortCriteria () {
    load();
    return m_csdMembersTable;
  }

  /**
   * Sets the search criteria for a Members table member.  If search 
   * criteria are not set (or set to null), no search is assumed.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @param descriptor Descriptor defining the search criteria or null (to
   * indicate no search).
   */
  public void setMembersTableSearchCriteria (TableSearchDescriptor descriptor) {
    m_tsdMembersTable = descriptor;
  }

  /**
   * Gets row index of the next cell containing the search text.  Searching
   * is not supported by this table, so no row is ever found.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.  
   * @param  searchRow Index of the starting row to search for the next 
   * occurance of the Searchtext.
   * @param  wrap      Flag indicating if the search is to continue at the top
   * of the table once it reaches the bottom.
   * @return Always -1.
   */
  public int getMembersTableNextSearchResult (int searchRow, boolean wrap) {
    load();
    return -1;
  }

  /**
   * Sets the filter criteria for the table member. 
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @param  descriptors Set of descriptors defining the filtered columns.
   */
  public void setMembersTableFilterCriteria (ColumnFilterDescriptor[] descriptors) {
    m_cfdMembersTable = descriptors;
  }

  /**
   * Gets the filter criteria for the table member.  
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @return Set of descriptors defining the filter columns (possibly null if
   * no columns are filtered).
   */
  public ColumnFilterDescriptor[] getMembersTableFilterCriteria() {
    load();
    return m_cfdMembersTable;
  }

  /**
   * Gets the number of filtered rows associated with this group.
   * Filtering is not supported by this table.
   * @return Always 0.
   */
  public int getMembersTableFilteredRowCount() {
	  return 0;
  }

  /**
   * Sets selection state for the table. 
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @param  selection The new selection values as indexes into the row data.  
   */
  public void setMembersTableSelection(int[] selection) throws IllegalUserDataException { 
	  m_iMembersTableSelection = selection;
  }

  /**
   * Gets the current selection state for the table.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @return The selection values as indexes into the row data.
   */
  public int[] getMembersTableSelection() {
	  load();
    return m_iMembersTableSelection;
  }

  /**
   * Sets row data for the specified row.  The row data must be compatible with
   * the structure returned by getRowStructure().
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @param  index The row index.
   * @param  descriptors The row data.
   */
  public void setMembersTableRowAt(int index, ItemDescriptor[] descriptors) throws IllegalUserDataException {
    m_idMembersTable[index] = descriptors;
  }

  /**
   * Gets the row data for the specified row.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @param  index The row index.
   * @return The row data.
   */
  public ItemDescriptor[] getMembersTableRowAt(int index) {
	  load();
    return m_idMembersTable[index];
  }

  /**
   * Gets the row count for this object.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @return The row count for this object.
   */
  public int getMembersTableRowCount() {
	  load();
    return m_idMembersTable.length;
  }

  /**
   * Gets the row status for this object.  This table always holds
   * its full set of rows.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @return The row status of the table data.
   */
  public int getMembersTableRowStatus() {
	  load();
    return 3;
  }

  /**
   * Gets the row structre for this object.  This value defines the 
   * column names and types.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @return The row structure for this object.
   */
  public ColumnDescriptor[] getMembersTableRowStructure () {
	  load();
    return m_cdMembersTableStructure;
  }

   /**
   * Gets the capabilities for this bean.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   * @return The capabilities for this bean.
   */
   public Capabilities getCapabilities() {
     return null;  
   }

  /**
   * Verifies user changes to this object.  No checks are done here.
   * This method is part of the DataBean interface and automatically
   * required by the Framework.
   */
  public void verifyChanges() throws IllegalUserDataException {
  }

  public void load() {
    if (m_bBeanLoaded)
      return;

    // Init members before loading
    m_vMbrList = new Vector(0);
    m_vMbrRegList = new Vector(0);
    m_vMbrList_orig = new Vector(0);
    m_tsMbrList = new TreeSet();
    m_bMembersChanged = false;

    // Init table stuff
    m_idMembersTable = new ItemDescriptor[0][0];
    m_cdMembersTableStructure = new ColumnDescriptor[0];
    m_iMembersTableSelection = new int[0];
    m_cfdMembersTable = new ColumnFilterDescriptor[0];
    m_tsdMembersTable = null;
    m_csdMembersTable = new ColumnSortDescriptor[0];

    // Set flag to indicate this bean has been loaded.
    m_bBeanLoaded = true;

    if (m_reg != null) {
      // EimRegistry object is supplied. Get group members.
      loadMembersFromRegistry();
    } 
    return;
  }

  public void save() {
    if (m_reg != null)
      updateMembers(m_reg); 
  }

  public UserTaskManager getPropertyPage() {

    m_utm = null;
    DataBean[] beans = { this };
    try {
      m_utm = new UserTaskManager ("com.ibm.eim.ui.EimGui", PANEL_NAME, beans, null, null);
    }
    catch (Exception e) {
      EimTrace.log(2,
                   m_traceComp,
                   "Exception getting creating UserTaskManager for " + PANEL_NAME + " : " + m_reg.getName(),
                   e);
    }
   
    setPanelListeners();
    return m_utm;
  }

  public void setUserTaskManager(UserTaskManager utm) 
  {
    m_utm = utm;
    GROUP_MEMBER_TABLE = PANEL_NAME + ".GrpRegMember_Table";
    ADD_BUTTON = PANEL_NAME + ".GrpRegMember_AddButton";
    REMOVE_BUTTON = PANEL_NAME + ".GrpRegMember_RmvButton";

    setPanelListeners();
  }

  public void setRegistryCaseSensitive(boolean bCaseSensitive)
  {
    m_bRegCaseSensitive = bCaseSensitive;
  }

  public void setGroupRegistryName(String name)
  {
    m_sRegName = name;
  }

  private void setPanelListeners() {
    // Add listeners for button and selection changes
    m_utm.addTaskActionListener(this);
    m_utm.addTaskSelectionListener(this, GROUP_MEMBER_TABLE);
  }

  public void clearMemberTable()
  {
    m_vMbrList = new Vector(0);
    m_vMbrRegList = new Vector(0);
    m_tsMbrList = new TreeSet();
    refreshTableFromTreeSet(null);
    m_utm.refreshElement(GROUP_MEMBER_TABLE);
  }

  public void updateMembers(EimRegistry reg)
  {
    if (m_bMbrsUpdated)
      return;

    // Set group members to reflect table - remove those that aren't there anymore, add new ones.
    SyListParser parser = new SyListParser(m_vMbrList_orig, m_vMbrList);
    Object[] removedMbrs = parser.getRemovedElements();
    for (int i = 0; i < removedMbrs.length; ++i) {
      EimRegistryGroupMember mbr = (EimRegistryGroupMember)removedMbrs[i];
      m_reg.removeGroupMember(mbr);
    }
    
    Object[] addedMbrs = parser.getAddedElements();
    for (int i = 0; i < addedMbrs.length; ++i) {
      EimRegistryGroupMember mbr = (EimRegistryGroupMember)addedMbrs[i];
      reg.addGroupMember(mbr);
    }
    
    // Apply changes to registry
    try {
      if (removedMbrs.length > 0 || addedMbrs.length > 0) {
        m_bMembersChanged = true;
        reg.change();
        
        // Refresh Group Registries panel list to reflect possible changes
        m_eims.refreshUIPanelList();
      }
    } catch (EimException e) {
      String ermsg = EimGuiRes.getString("eim.msg.UpdRegistryError") + "  " + e.getMessage();
      (new TaskMessage(m_utm, ermsg, EimGuiRes.getString("eim.str.ErrorTitle"), 1, null, null)).invoke();
      String name = reg != null ? reg.getName() : "Unknown";
      EimTrace.log(2,
                   m_traceComp, 
                   "updateMembers() - Exception updating members for registry " + name,
                   e);
    }

    m_bMbrsUpdated = true;
  }

  private void loadMembersFromRegistry()
  {
    m_vMbrList = new Vector(0);
    m_vMbrRegList = new Vector(0);
    m_tsMbrList = new TreeSet();
    EimRegistryGroupMember m = null;

    // Get group members
    EimIterator mbrs = m_reg.getGroupMembers();
    if (mbrs == null)
      return;

    int numMbrs = 0;
    try {
      while (mbrs.hasNext()) {
        m = (EimRegistryGroupMember)(mbrs.next());
        m_tsMbrList.add(m);
        m_vMbrRegList.add(m.getEimRegistry());
      }
    } catch (EimException e) {
          String erreim = EimGuiRes.getString("eim.msg.MbrListIncomplete") + "  " + e.getMessage();
          (new TaskMessage(m_utm, erreim, EimGuiRes.getString("eim.str.ErrorTitle"), 3, null, null)).invoke();
        }

    // Refresh members table
    refreshTableFromTreeSet(null);
    m_vMbrList_orig = (Vector)m_vMbrList.clone();
  }

  // Get entries from TreeSet. Apply selected ones to Vector
  private void refreshTableFromTreeSet(Vector selected)
  {
    m_vMbrList = new Vector(0);
    m_vMbrRegList = new Vector(0);
    EimRegistryGroupMember m = null;

    Iterator mbrs = m_tsMbrList.iterator();
    for (int i = 0; i < m_tsMbrList.size(); ++i) {
      m = (EimRegistryGroupMember)(mbrs.next());
      m_vMbrList.add(m);
      m_vMbrRegList.add(m.getEimRegistry());
    }

    updateTableEntries(selected);
  }

  public void updateTableEntries(Vector selected)
  {
    int numSelected = selected == null ? 0 : selected.size();
    m_iMembersTableSelection = new int[numSelected];
    
    if (m_vMbrList == null || m_vMbrList.size() == 0) {
      m_idMembersTable = new ItemDescriptor[0][0];
    }
    else {
      m_idMembersTable = new ItemDescriptor[m_vMbrList.size()][3];
      EimRegistryGroupMember m = null;
      int selectedIndex = 0;	
      EimRegistry reg = null;
      String name = null;
      String type = null;
      String desc = null;
      String prefix = " ";
      ItemDescriptor id = null;
      ItemDescriptor typeid = null;
      ItemDescriptor descid = null;
    
      for (int i = 0; i < m_vMbrList.size(); ++i) {
        m = (EimRegistryGroupMember)m_vMbrList.elementAt(i);
        reg = m.getEimRegistry();
        name = reg.getName();
        type = EimRegistryType.getFriendlyName(reg.getType().toString());
        desc = reg.getDescription();

        // Name Make item unique with prefix
        prefix = Integer.toString(i);
        id = new ItemDescriptor(prefix + name, name);

        // Type
        typeid = new ItemDescriptor(prefix + type, type);
    
        // Description
        descid = new ItemDescriptor(prefix + desc, desc);
    
        m_idMembersTable[i][0] = id; // Registry name
        m_idMembersTable[i][1] = typeid; // Type
        m_idMembersTable[i][2] = descid; // Description
                 
        // Apply selection  
        if (selected != null) {
          for (int j = 0; j < selected.size(); ++j) {
            if (m.equals((EimRegistryGroupMember)selected.elementAt(j))) {
              m_iMembersTableSelection[selectedIndex] = i;
              ++selectedIndex;
            }
          }
        }
      }
    }

    if (selected != null && selected.size() > 0)
      m_utm.setEnabled(REMOVE_BUTTON, true);
    else
      m_utm.setEnabled(REMOVE_BUTTON, false);
  }

  private void processAddRequest() throws IllegalUserDataException
  { 
    // Get available registries that aren't groups and aren't already in member list   
    Vector avail = null;
    try {
      avail = getNonGroupRegistries(true);
    } catch (EimException e) {
          String erreim = EimGuiRes.getString("eim.msg.ListRegFailed") + "  " + e.getMessage();
          (new TaskMessage(m_utm, erreim, EimGuiRes.getString("eim.str.MsgTitle"), 3, null, null)).invoke();
          return;
        }
    SyListParser parser = new SyListParser(m_vMbrRegList, avail);
    Vector availSorted = new Vector(0);
    Object[] availObj = parser.getAddedElements();
    EimRegistry avReg = null;
    if (availObj != null && availObj.length > 0) {
      for (int i = 0; i < availObj.length; ++i) {
        avReg = (EimRegistry)availObj[i];
        if (m_bRegCaseSensitive == avReg.isCaseSensitive())
          availSorted.add(avReg);
      }
    }

    // Launch browse dialog
    EimBrowseRegistryBean browseBean = new EimBrowseRegistryBean(m_eims, m_utm, true, availSorted);
    Object[] args = { m_sRegName };
    browseBean.setTitle(MessageFormat.format(EimGuiRes.getString("eim.str.AddGroupRegMbrTitle"), args));
    browseBean.browse(m_dmnCtx);
    EimRegistry[] selRegArray = browseBean.getSelectedRegistryObjects();
    
    // Add selected registries as group members
    EimRegistry reg = null;
    EimRegistryGroupMember m = null; 
    Vector selectedMbrs = new Vector(0);

    if (selRegArray != null) {
      for (int i = 0; i < selRegArray.length; ++i) {
        m =  m_dmnCtx.getNewRegistryGroupMember();
        reg = selRegArray[i];
        m.setEimRegistry(reg);
        m_tsMbrList.add(m);
        selectedMbrs.add(m);
      }

      refreshTableFromTreeSet(selectedMbrs);
      m_utm.refreshElement(GROUP_MEMBER_TABLE);
    }
  }

  private void processRemoveRequest() 
  {
    // Store the table selection to the bean first
    m_utm.storeElement(GROUP_MEMBER_TABLE);

    int numToRemove = m_iMembersTableSelection.length;
    int index = 0;
    EimRegistryGroupMember m = null;
    for (int j = 0; j < numToRemove; j++) {
      index = m_iMembersTableSelection[j];
      m = (EimRegistryGroupMember)m_vMbrList.elementAt(index);
      m_tsMbrList.remove(m);
    }
    
    // Refresh members table
    refreshTableFromTreeSet(null);
	m_utm.refreshElement(GROUP_MEMBER_TABLE);
    m_utm.setEnabled(REMOVE_BUTTON, false);
  }

  public Vector getNonGroupRegistries(boolean bRefresh) throws EimException
  {
    if (m_vAvailMbrRegs == null || bRefresh) {
      m_vAvailMbrRegs = new Vector(0);
      EimRegistry reg = null;

      EimIterator regList = null;
      regList = m_dmnCtx.getRegistriesByName("*", "*", 0);       
      if (regList == null || !regList.hasNext())
        return m_vAvailMbrRegs;

      while (regList.hasNext()) {
        reg = (EimRegistry)(regList.next());
        if (!reg.isGroup())
          m_vAvailMbrRegs.add(reg);
      }
    }

    return m_vAvailMbrRegs;
  }

  public void actionPerformed(TaskActionEvent ae)
  {
    String cmd = ae.getActionCommand();

    // Add button?
    if (cmd.compareTo(ADD_BUTTON) == 0) {
      processAddRequest();
      return;
    }

    // Remove button?
    if (cmd.compareTo(REMOVE_BUTTON) == 0) {
      processRemoveRequest();
      return;
    }
  }

  public void selectionChanged(TaskSelectionEvent se)
  {
    // Store table to bean when selection changes
    m_utm.storeElement(GROUP_MEMBER_TABLE);

    if (m_iMembersTableSelection.length > 0)
      m_utm.setEnabled(REMOVE_BUTTON, true);
    else
      m_utm.setEnabled(REMOVE_BUTTON, false);
  }

  public boolean isMemberListChanged()
  {
    return m_bMembersChanged;
  }

  private static String getCopyright() {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
