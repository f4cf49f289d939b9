package com.ibm.eim.ui;

import com.ibm.as400.opnav.security.util.SyListParser;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryUser;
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

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
* <p>Title: EimPlcyAssocTableDataBean.java</p>
* <p>Description: Base class for a control data bean which controls
*    a table of the association objects.  Subclasses provide the
*    customization for controlling the columns and the table rows.</p>
* <p>The EIM Console uses two kinds of these data beans, 1) one that loads in
*    all associations for the domain, and 2) one that loads in only associations
*    that are owned by the specific registry.</p>
*/
public class EimPlcyAssocTableDataBean
  implements
    DataBean,
    TaskActionListener,
    TaskSelectionListener
{
  // Table data variables
  protected ItemDescriptor[][]       m_idPlcyAssocTable;
  protected ColumnDescriptor[]       m_cdPlcyAssocTableStructure;
  protected int[]                    m_iPlcyAssocTableSelection;
  protected ColumnFilterDescriptor[] m_cfdPlcyAssocTable;
  protected TableSearchDescriptor    m_tsdPlcyAssocTable;
  protected ColumnSortDescriptor[]   m_csdPlcyAssocTable;
  protected UserTaskManager          m_utm           = null;

  // Variables to store EIM objects
  protected EimDomainContext   m_dmnCtx       = null;
  protected EimRegistry        m_reg          = null;
  protected EimDomain          m_dmn          = null;
  protected EimServices        m_eims         = null;

  // Control variables
  protected boolean            m_beanLoaded  = false;
  protected Vector             m_vPlcyAssoc_orig =   null;
  protected Vector             m_vPlcyAssoc  =   null;
  protected TreeSet            m_tsPlcyAssoc =   null;
  protected boolean            m_bRegAssoc   =   false;  // registry vs. domain association
  protected boolean            m_bRegMappingLookupStatus = false;
  protected boolean            m_bRegPolicyAssocStatus = false;
  protected boolean            m_bDmnPolicyAssocStatus = false;
  protected int                m_assocType = 0;

  //Placeholder for numer of columns in table
  protected int                  m_colNum = 0;

  //Placeholders for names of ui manager components
  protected String               PANEL_NAME =             "";
  protected String               DECKPANE_NAME =          "";
  protected String               POLICY_ASSOC_TABLE =     "";
  protected String               ADD_BUTTON =             "";
  protected String               REMOVE_BUTTON =          "";
  protected String               DETAILS_BUTTON =         "";

    // Icons to use in the association tables
  protected final static String BLANK_ICON =
    "com/ibm/eim/ui/blank16.gif";
  protected final static String ENABLED_ICON =
    "com/ibm/eim/ui/sy035.gif";

  // Association functions
  protected final static int FUNC_ADD_ASSOC = 0;
  protected final static int FUNC_REMOVE_ASSOC = 1;
  protected final static int FUNC_UPDATE_ASSOC = 2;


    /**
     * Constructor.  The reg and dmn parms can be null
     *
     * @param  eims     The services object
     * @param  dmnCtx   The domain context.  Can't be null
     * @param  assocType   The association type
     * @param  dmn   The domain, if created for domain associations
     * @param  reg    The registry, if created for registry associations
     */
  public EimPlcyAssocTableDataBean(EimServices eims,
                                   EimDomainContext dmnCtx,
                                   int assocType,
                                   EimDomain dmn,
                                   EimRegistry reg)
  {
    m_eims = eims;
    m_dmnCtx = dmnCtx;
    m_assocType = assocType;

    // If domain is passed in, these are domain settings
    m_dmn = dmn;
    // The enabled flags are read once, at construction; the setters below can change them later.
    if (m_dmn != null)
    {
      m_bDmnPolicyAssocStatus = m_dmn.isPolicyAssociationSupportEnabled();
    }

    // If registry is passed in, these are registry settings
    m_reg = reg;
    if (m_reg != null)
    {
      // This flag is set only here, and it makes isTableRegistrySpecific true for the life of the
      // bean.
      m_bRegAssoc = true;
      m_bRegMappingLookupStatus = m_reg.isMappingLookupEnabled();
      m_bRegPolicyAssocStatus = m_reg.isPolicyAssociationSupportEnabled();
    }
  }

    /**
     * Sets the component names to use
     */
  protected void setPanelComponentNames()
  {
  }

    /**
     * Returns the table structure (ColumnDescriptors)
     */
  public ColumnDescriptor[] getPlcyAssocTableRowStructure()
  {
    return m_cdPlcyAssocTableStructure;
  }

    /**
     * Returns the table status
     */
  public int getPlcyAssocTableRowStatus()
  {
    return 3;
  }

    /**
     * Gets the number of populated rows
     */
  public int getPlcyAssocTableRowCount()
  {
    // m_idPlcyAssocTable is null until load() or loadTable() has run.
    return m_idPlcyAssocTable.length;
  }
  
  /**
   * Gets the item descriptor at the specified index
   * @param  index  The row index
   */
  public ItemDescriptor[] getPlcyAssocTableRowAt(int index)
  {
    return m_idPlcyAssocTable[index];
  }

    /**
     * Sets the item descriptor at the specified index
     * @param  index  The row index
     * @param  descriptors  The item descriptors to set at the index
     */
  public void setPlcyAssocTableRowAt(int index,
                                     ItemDescriptor[] descriptors)
    throws IllegalUserDataException
  {
    m_idPlcyAssocTable[index] = descriptors;
  }

    /**
     * Gets an array of the selected row indices
     */
  public int[] getPlcyAssocTableSelection()
  {
    return m_iPlcyAssocTableSelection;
  }

    /**
     * Sets selection state for all rows of the table.  This data
     * bean must adjust all selection indexes appropriately.
     * @param  sel  The selection indexes.
     */
  public void setPlcyAssocTableSelection(int[] sel)
    throws IllegalUserDataException
  {
    m_iPlcyAssocTableSelection = sel;
  }

    /**
     * Get the filtered record count
     */
  public int getPlcyAssocTableFilteredRowCount()
  {
    return 0;
  }

    /**
     * Get filtering criteria
     * @return  An array of filtering criteria with each element of
     *           the array potentially applying to a different column
     *           of the table.
     */
  public ColumnFilterDescriptor[] getPlcyAssocTableFilterCriteria()
  {
    return m_cfdPlcyAssocTable;
  }

    /**
     * Set filter criteria
     * @param  fd   An array of filtering criteria with each element
     *               of the array potentially applying to a different
     *               column of the table.
     */
  public void setPlcyAssocTableFilterCriteria(ColumnFilterDescriptor[] fd)
  {
    m_cfdPlcyAssocTable = fd;
  }

    /**
     * Get next search result
     */
  public int getPlcyAssocTableNextSearchResult(int begin, boolean forward)
  {
    return -1;
  }

    /**
     * Set search criteria
     * @param  sd   The next column entry to search for.  The
     *                containingWhichColumn has a value of -1 as this
     *                Descriptor is only applied to current column.
     */
  public void setPlcyAssocTableSearchCriteria(TableSearchDescriptor sd)
  {
    m_tsdPlcyAssocTable = sd;
  }

    /**
     * Get sort criteria
     * @return The sort criteria for the most important column and all
     *          such sort criteria for any other columns which have such
     *          criteria (allowing for multiple column sorting).  The
     *          column that is most important must be indicated by the
     *          originatingColumn field in each descriptor.
     */
  public ColumnSortDescriptor[] getPlcyAssocTableSortCriteria()
  {
    return m_csdPlcyAssocTable;
  }

    /**
     * Set sort criteria
     * @param  csd   An array of sort descriptors with at least two
     *                 elements, the new primary sort descriptor and
     *                 the old primary sort descriptor with all of
     *                 the subsequent entries representing successive
     *                 previous sort descriptors (before there were
     *                 changes, i.e. for multiple column sorting).
     */
  public void setPlcyAssocTableSortCriteria(ColumnSortDescriptor[] csd)
  {
    m_csdPlcyAssocTable = csd;
  }

    /**
     * Indicates what modifications can be performed on this Data
     * Bean.  Returns null for no capabilities.
     */
  public Capabilities getCapabilities()
  {
    return null;
  }

    /**
     * Verifies changes made to values in this Data Bean.
     * @throws IllegalUserDataExceptions  Thrown if illegal user changes
     */
  public void verifyChanges()
    throws IllegalUserDataException
  {
  }

    /**
     * Save the table data
     */
  public void save()
  {
    try
    {
      // Syncronize the table with the original
      SyListParser parser = new SyListParser(m_vPlcyAssoc_orig, m_vPlcyAssoc);

      EimPolicyAssociation pa = null;

      // Get the removed elements first
      Object[] removedElements = parser.getRemovedElements();

      // Get the added elements
      Object[] addedElements = parser.getAddedElements();

      // Remove all removed elements
      for (int i = 0; i < removedElements.length; i++)
      {
        pa = (EimPolicyAssociation)removedElements[i];
        pa.remove();
      }

      // Add all added elements
      for (int i = 0; i < addedElements.length; i++)
      {
        pa = (EimPolicyAssociation)addedElements[i];
        pa.add();
      }
      // Update all target registry users
      for (int i = 0; i < m_vPlcyAssoc.size(); i++)
      {
        pa = (EimPolicyAssociation)m_vPlcyAssoc.elementAt(i);
        pa.updateTargetRegistryUser();
      }
    }
    catch(EimException e)
    {
      String msg = e.getMessage();
      displayMessage(EimGuiRes.getString("eim.msg.PlcyAssocUpdateFailed")
         + "  " + msg, 1, m_utm);
      EimTrace.log(4, 
                   "EimPlcyAssocTableDataBean.save() ",
                   "Exception : " + e.getMessage() + " " + e);
    }
  }

    /**
     * Load the table data
     */
  @Override
  public void load()
  {
    // Set the table structure to empty vectors, columns are defined by subclass
    m_idPlcyAssocTable = new ItemDescriptor[0][0];
    m_cdPlcyAssocTableStructure = new ColumnDescriptor[0];
    m_iPlcyAssocTableSelection = new int[0];
    m_cfdPlcyAssocTable = new ColumnFilterDescriptor[0];
    m_tsdPlcyAssocTable = null;
    m_csdPlcyAssocTable = new ColumnSortDescriptor[0];

    //Set the number of columns in a table
    m_colNum = getNumberOfTableColumns();
  }

    /**
     * Load the table with the specified association vector
     */
  public void loadTable(Vector associations)
  {
    // Store initial data
    m_vPlcyAssoc = new Vector(0);
    // TreeSet with no comparator orders by the associations' own compareTo. An association that
    // compares equal to one already held is dropped.
    m_tsPlcyAssoc = new TreeSet();

    // Load in the generic table data
    load();

    EimPolicyAssociation assoc = null;

    // Store in the vector if the registry name and type match
    if (associations != null)
    {
      for (int i = 0; i < associations.size(); i++)
      {
        assoc = (EimPolicyAssociation)associations.elementAt(i);
        if (m_assocType == assoc.getType())
        {
          if (!(isTableRegistrySpecific()))
          {
            m_tsPlcyAssoc.add(assoc);
          }
          else
          {
            if (isTableRegistrySpecific())
            {
              // m_reg is non-null here, because m_bRegAssoc is set only when the constructor got a
              // registry. A match on either the source or the target registry name, ignoring case,
              // keeps the association.
              if (m_reg.getName().equalsIgnoreCase(assoc.getSourceRegistryName())
               || m_reg.getName().equalsIgnoreCase(assoc.getTargetRegistryName()))
              {
                m_tsPlcyAssoc.add(assoc);
              }
            }
          }
        }
      }
    }

    // Rebuilds m_vPlcyAssoc from the TreeSet, so the list is in TreeSet order. The snapshot below
    // must be taken after this call, so that save() compares two lists built the same way.
    refreshTableFromTreeSet(null);

    // Store off copy
    m_vPlcyAssoc_orig = (Vector)m_vPlcyAssoc.clone();
  }

    /**
     * Sets the UserTaskManager
     * @param  utm  The UserTaskManager
     */
  public void setUserTaskManager(UserTaskManager utm)
  {
    m_utm = utm;
    setPanelComponentNames();
    // setPanelComponentNames must run first, so the listener is registered under the subclass's
    // table name rather than the initial one.
    m_utm.addTaskActionListener(this);
    m_utm.addTaskSelectionListener(this, POLICY_ASSOC_TABLE);
  }

    /**
     * Sets registry associations or lookup capability
     *
     * @param  status  true if lookup is supported by associated registry
     */
  public void setRegistryMappingLookupStatus(boolean status)
  {
    m_bRegMappingLookupStatus = status;
  }

    /**
     * Sets registry's policy association status
     *
     * @param  status  true if associations are supported by associated registry's domain
     */
  public void setRegistryPolicyAssociationStatus(boolean status)
  {
    m_bRegPolicyAssocStatus = status;
  }

    /**
     * Sets domain's policy association status
     *
     * @param  status  true if associations are supported by domain
     */
  public void setDomainPolicyAssociationStatus(boolean status)
  {
    m_bDmnPolicyAssocStatus = status;
  }

  /**
   * Subclass must override to return the number of table columns
   */

  public int getNumberOfTableColumns()
  {
    return 0;
  }

    /**
     * Subclass must override to return table row structure with leaf classes
     *   table objects loaded in
     */
  public ItemDescriptor[] getTableRowFromAssociation(EimPolicyAssociation pa, int tableIndx)
  {
    return null;
  }

    /**
     * Subclass must override an return the data bean for the add function.  This
     *   database includes the table of associations and manages the adding.
     */
  public EimAddPlcyAssocDataBean getAddAssociationDataBean()
  {
    return null;
  }

    /**
     * Subclass must override an return the data bean for the Details button
     */
  public EimPlcyAssocDetailsDataBean getDetailsDataBean()
  {
    return null;
  }

    /**
     * Handles push button actions
     * @param  evt The task action event.
     */
  public void actionPerformed(TaskActionEvent evt)
  {
    String actionCode = evt.getActionCommand();

    // Add is tested first, then Remove, then Details. If two names were the same, the earlier
    // branch would win. Anything unmatched goes to processActionPerformedEvent.
    if (actionCode.compareTo(ADD_BUTTON)==0)
    {
      processAddRequest();
      return;
    }
    else if (actionCode.compareTo(REMOVE_BUTTON)==0)
    {
      processRemoveRequest();
      return;
    }
    else if (actionCode.compareTo(DETAILS_BUTTON)==0)
    {
      processDetailsButton();
      return;
    }

    processActionPerformedEvent(evt);
  }

    // subclass may override
  protected void processActionPerformedEvent(TaskActionEvent evt)
  {
  }

    /**
     * Called when a selection occurs for any list in the panel.
     * @param  evt The task selection event.
     */
  public void selectionChanged(TaskSelectionEvent evt)
  {
    // The table element is stored before m_iPlcyAssocTableSelection is read, in every handler
    // below.
    m_utm.storeElement(POLICY_ASSOC_TABLE);

    if (m_iPlcyAssocTableSelection.length > 0)
      setButtonsEnabled(true);
    else
      setButtonsEnabled(false);
  }

    /**
     * Brings up the Add dialog.
     */
  private void processAddRequest()
  {
    m_utm.storeElement(POLICY_ASSOC_TABLE);

    // Show add dialog, passing in the first selected row, if any
    EimAddPlcyAssocDataBean addbean = getAddAssociationDataBean();

    EimPolicyAssociation selectedRowAssoc = null;
    if (m_iPlcyAssocTableSelection.length > 0)
    {
      // Row indices equal m_vPlcyAssoc indices, because the table rows are built from this vector
      // in the same order.
      selectedRowAssoc = (EimPolicyAssociation)m_vPlcyAssoc.elementAt(m_iPlcyAssocTableSelection[0]);
    }

    // Launch the adddialog
    EimPolicyAssociation newPA = addbean.display(this, selectedRowAssoc);

    // Process added association
    Vector addAssoc = new Vector(0);
    // Nothing is added when the dialog returns null.
    if (newPA != null)
    {
      addAssoc.add(newPA);
      addAssociations(addAssoc);
    }
  }

    /**
     * Adds the association objects to the associations list in the
     * panel.  The table on the panel is updated to reflect the changes.
     * @param  newAssocs  The association objects.
     */
  private void addAssociations(Vector newAssocs)
  {
    EimPolicyAssociation currentAssoc = null;
    // Add all new associations of the table's type to the tree set for display
    for (int i = 0; i < newAssocs.size(); i++)
    {
      currentAssoc = (EimPolicyAssociation)newAssocs.elementAt(i);
      // Associations of another type are never shown in this table. contains() uses compareTo, so
      // an equal entry already present is not added again.
      if (currentAssoc.getType() == m_assocType && !m_tsPlcyAssoc.contains(currentAssoc))
      {
        m_tsPlcyAssoc.add(currentAssoc);
      }
    }

    // Now refresh the table
    refreshTableFromTreeSet(newAssocs);
  }

    /**
     * Removes the selected association objects from the associations
     * list in the panel.  The table on the panel is updated to reflect
     * the changes.
     */
  private void processRemoveRequest()
  {
    m_utm.storeElement(POLICY_ASSOC_TABLE);
    int numSelected = m_iPlcyAssocTableSelection.length;
    // Remove selected associations from tree and table.
    int selection = 0;
    int i = 0;
    EimPolicyAssociation pa = null;
    // Every selected index is resolved against m_vPlcyAssoc before the refresh. Removing from the
    // TreeSet leaves the vector untouched, so the indices stay valid inside this loop.
    while (selection < numSelected)
    {
      i = m_iPlcyAssocTableSelection[selection];
      pa = (EimPolicyAssociation) m_vPlcyAssoc.elementAt(i);
      m_tsPlcyAssoc.remove(pa);
      selection++;
    }
    // Whittle down the elements in the table
    refreshTableFromTreeSet(null);
  }

  // Handles details button
  private void processDetailsButton()
  {
    m_utm.storeElement(POLICY_ASSOC_TABLE);
    EimPlcyAssocDetailsDataBean detailsbean = getDetailsDataBean();

    EimPolicyAssociation pa;
    for (int i = 0; i < m_iPlcyAssocTableSelection.length; i++)
    {
      pa =  (EimPolicyAssociation) m_vPlcyAssoc.elementAt(m_iPlcyAssocTableSelection[i]);
      // Opens one details display per selected row, in selection order.
      detailsbean.display(pa, this, m_utm);
    }
  }


    /**
     * Sets the table items to match the tree contents.
     */
  protected void refreshTableFromTreeSet(Vector selected)
  {
    // Assemble the vector of associations
    m_vPlcyAssoc = new Vector(0);
    // Get elements of TreeSet in order to their update table
    Iterator nodes = m_tsPlcyAssoc.iterator();
    int currentNode = 0;
    // Counting to size() takes exactly as many elements as the iterator holds.
    while (currentNode < m_tsPlcyAssoc.size())
    {
      m_vPlcyAssoc.add(nodes.next());
      currentNode++;
    }

    // Now refresh the table
    updateTableEntries(selected);
  }

    /**
     * Updates the table from the vector of associations.
     */
  public void updateTableEntries(Vector updates)
  {
    int selectionSize = 0;
    if (updates != null)
      selectionSize = updates.size();

    // One slot per update. Each row that compares equal to an update fills the next slot in row
    // order. Example: 5 rows and one update equal to row 3 give the selection {3}.
    m_iPlcyAssocTableSelection = new int[selectionSize];

    EimPolicyAssociation association = null;
    int updateIndx = 0;

    // Populate strings into table

    if (m_vPlcyAssoc != null && m_vPlcyAssoc.size() != 0)
    {
      // Rows are m_colNum wide, the value set by load().
      m_idPlcyAssocTable = new ItemDescriptor[m_vPlcyAssoc.size()][m_colNum];
      ItemDescriptor[] simpleRow = null;

      // Build a row for each association and select the updated ones
      for (int assocIndx = 0; assocIndx < m_vPlcyAssoc.size(); assocIndx++)
      {
        association = (EimPolicyAssociation)m_vPlcyAssoc.elementAt(assocIndx);
        // Subclasses must override to return a non-null row whenever the table has entries. The
        // base method returns null, and clone() would then fail.
        simpleRow = getTableRowFromAssociation(association, assocIndx);
        // Array clone is shallow: the row array is new, but its ItemDescriptors are shared.
        m_idPlcyAssocTable[assocIndx] = simpleRow.clone();

        // Check if this matches an update node
        if (updates != null)
        {
          for (int i = 0; i < updates.size(); i++)
          {
            if (association.compareTo((EimPolicyAssociation)updates.elementAt(i)) == 0)
            {
              m_iPlcyAssocTableSelection[updateIndx] = assocIndx;
              updateIndx++;
            }
          }
        }
      }
    }
    else
    {
      m_idPlcyAssocTable = new ItemDescriptor[0][0];
    }

    // Set controls enabled or disabled.
    if (updates != null && updates.size() > 0)
    {
      setButtonsEnabled(true);
    }
    else
    {
      setButtonsEnabled(false);
    }

    // Until the panel is invoked only the bean data changes; nothing is pushed to the display.
    if (m_utm.isInvoked())
    {
      m_utm.refreshElement(POLICY_ASSOC_TABLE);
    }
  }

    /**
     * Enables or disables buttons.
     * @param  enable  A boolean.
     */
  protected void setButtonsEnabled(boolean enable)
  {
    // The Add button is never disabled here; only Remove and Details follow the selection.
    m_utm.setEnabled(REMOVE_BUTTON, enable);
    m_utm.setEnabled(DETAILS_BUTTON, enable);
  }

  // Returns if table has registry specific records
  public boolean isTableRegistrySpecific()
  {
    return m_bRegAssoc;
  }

  /**
   * The base version treats every pair as matching. Then only the target registry name decides
   * which entries are compared in isValidAssociation.
   */
  protected int compareAssociations(EimPolicyAssociation a1, EimPolicyAssociation a2)
  {
    // Subclass must override
    return 0;
  }

  /**
   * Returns a success or failure of adding the association.  This
   *   method checks if an attempted addition or update, the association
   *   does not conflict with existing associations and for ambiguity
   * @param  association the association to test for
   * @param  action Indicates that this is for an add or update or other action
   * @param  umExists true if messages are to be displayed
   * @param  umTask the task manager used for messages
   * @return A boolean
   */
  public boolean isValidAssociation(EimPolicyAssociation association,
                                    int action,
                                    boolean umExists,
                                    UserTaskManager umTask)
  {
    boolean ambigAdd = false;

    // If there are no associations, go ahead and add
    if (m_vPlcyAssoc == null || m_vPlcyAssoc.size() == 0)
    {
      return true;
    }

    EimPolicyAssociation assoc2 = null;
    boolean caseSensitive = false;

    // The to check will be the same each time
    String impTgtRegUserName = association.getTargetRegistryName();
    String impTgtRegUser = association.getTargetUserName();
    association.getTargetRegistryUser();


    // Loop through all current nodes
    for (int i = 0; i < m_vPlcyAssoc.size(); i++)
    {
      int compareAssocResult;
      assoc2 = (EimPolicyAssociation) m_vPlcyAssoc.elementAt(i);

      // Only matching associations with the same target registry can conflict
      if (compareAssociations(assoc2, association) == 0
          && assoc2.getTargetRegistryName().compareToIgnoreCase(impTgtRegUserName) == 0)
      {
        // The existing entry's target registry decides whether user names are compared with case.
        caseSensitive = assoc2.getTargetRegistry().isCaseSensitive();
        if (caseSensitive)
        {
          compareAssocResult = assoc2.getTargetUserName().compareTo(impTgtRegUser);
        }
        else
        {
          compareAssocResult = assoc2.getTargetUserName().compareToIgnoreCase(impTgtRegUser);
        }

        if (compareAssocResult == 0)
        {
          // If this is an add and this is found, we can display and exit
          if (action == FUNC_ADD_ASSOC && umExists)
          {
            // Duplicate
            displayMessage(EimGuiRes.getString("eim.msg.DupPolicyAssoc"),
                           1, umTask);
            return false;
          }
        }
        else if (!ambigAdd)
        {
          // Check if the target users would make the association ambiguous
          EimRegistryUser tgt = association.getTargetRegistryUser();

          EimRegistryUser tgt2 = assoc2.getTargetRegistryUser();
          EimIterator it1;
          EimIterator it2;

          String s = null;

          // Two different target users are ambiguous when they share an additional info value,
          // ignoring case. If either user has no info, the pair is treated as ambiguous.
          if (userHasLookupInfo(tgt) && userHasLookupInfo(tgt2))
          {
            it1 = tgt.getAdditionalInfo();
            try
            {
              while (it1.hasNext())
              {
                s = (String) it1.next();
                // The inner iterator is fetched again for each outer value, because an iterator is
                // used up after one pass.
                it2 = tgt2.getAdditionalInfo();
                while (it2.hasNext())
                {
                  if (s.equalsIgnoreCase((String) it2.next()))
                  {
                    ambigAdd = true;
                  }
                }
              }
            }
            catch (EimException e)
            { }
          }
          else
          {
            // If any of these users has no info, any registry/user combo could be a problem
            ambigAdd = true;
          }
        }
      }
    }
    // If ambigous, display the warning
    if (ambigAdd && umExists)
    {
      return displayAmbiguousAssocMessage(impTgtRegUserName, action, umTask);
    }
    return true;
  }

  // Checks that a registry user has some lookup info
  private boolean userHasLookupInfo(EimRegistryUser tgtUser)
  {
    if (tgtUser == null)
    {
      return false;
    }
    EimIterator it1  = tgtUser.getAdditionalInfo();
    try
    {
      // No info, a null iterator or a failing hasNext all count as no lookup info.
      if (it1 == null || !it1.hasNext())
      {
        return false;
      }
    }
    catch (Exception e)
    {
      return false;
    }
    return true;
  }

  protected void displayMessage(String msg, int type, UserTaskManager um)
  {
    // With no task manager given, messages go to the console's task manager from the services
    // object.
    if (um == null)
    {
      um = m_eims.getUIConsoleUserTaskManager();
    }
    new TaskMessage(um, msg, EimGuiRes.getString("eim.str.MsgTitle"),
                    type, null, null).invoke();
  }

    // Display ambiguous message and check if processing is to continue
  private boolean displayAmbiguousAssocMessage(String tgtRegUserName, int action, UserTaskManager um)
  {
    Object[] args = { tgtRegUserName };
    String msg = "";
    // 0 is FUNC_ADD_ASSOC. An add asks yes or no and is refused unless yes is chosen. An update
    // only shows the warning and proceeds.
    if (action == 0)
    {
      msg = EimGuiRes.format("eim.msg.AddTgtAssocAmbig", args);
      int resultAdd = new TaskMessage(um, msg, EimGuiRes.getString("eim.str.WarningTitle"),
                3, EimGuiRes.yesOrNo(), EimGuiRes.yes()).invoke();
      // A negative result means no button index was returned; any answer other than yes refuses
      // the add.
      if (resultAdd < 0 || !(EimGuiRes.yesOrNo()[resultAdd].equals(EimGuiRes.yes())))
      {
        return false;
      }
      return true;
    }
    else
    {
      msg = EimGuiRes.format("eim.msg.UpdTgtAssocAmbig", args);
    }
    displayMessage(msg, 3, um);
    return true;
   }

      /**
     * Gets the copyright string.
     * @return Copyright string.
     */
  private static String getCopyright()
  {
    return "(C)Copyright Example Corp. 2001, 2005";
  }
}
