package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class manages the user interaction with the TableDescriptors which
 * contain the groups of which a registry is a member.
 *
 */
public class EimRegistryGroupsTabDataBean implements DataBean
{
    /**
     * the internal array of data that makes up the table.
     */
    private ItemDescriptor [] [] m_idGroupsTable;

    /**
     * describes a structure of our table.
     */
    private ColumnDescriptor [] m_cdGroupsTableStructure;

    /**
     * The list if items currently selected in the table
     */
    private int [] m_iGroupsTableSelection;

    /**
     * keeps track of any filtering the user has done to the table.
     */
   private ColumnFilterDescriptor[] m_cfdGroupsTable;

   /**
    * keeps track of any search that the user has done in the table
    */
   private TableSearchDescriptor m_tsdGroupsTable;

   /**
    * keeps track of the sort we have applied to the table.
    */
    private ColumnSortDescriptor[] m_csdGroupsTable;

    private EimRegistryDataBean  m_regBean = null;
    private EimRegistry          m_reg = null;
    private UserTaskManager      m_utm = null;
    private TreeSet              m_tsGrpList = null;//list of group names
    private Vector               m_vGrpList = null;//list of group registries
    private EimDomainContext          m_dmnCtx = null;

    private boolean              m_bBeanLoaded = false;

    // trace component, panel and table names
    private static final String  m_traceComp = "EimRegistryGroupsTabDataBean";
    private static final String  PANEL_NAME =
                                         "EIMADM_REGPROPGROUP_PANEL";
    private static final String  REGISTRY_GROUPS_TABLE =
                                        "RegGroups_Table";

    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2001, 2005";
    }

    /**
     * Public Constructor.
     */
    public EimRegistryGroupsTabDataBean(EimRegistryDataBean registryBean )
    {
        m_regBean    = registryBean;
        m_reg        = m_regBean.getEimRegistry();
        m_dmnCtx     = m_reg.getDomainContext();
    }

    /**
     * Allows you to define a sort criteria for your table.
     * @param sortBy an array of column sort descriptors which indicate which
     * table columns need to be sorted in what order.
     */
    public void setGroupsTableSortCriteria(ColumnSortDescriptor[] sortBy)
    {
        m_csdGroupsTable = sortBy;
    }

    /**
     * Returns the sort criteria for the table.
     */
    public ColumnSortDescriptor[] getGroupsTableSortCriteria()
    {
        load();
        return m_csdGroupsTable;
    }

    /**
     * Allows you to set a table search criteria that the user wants.
     * @param searchBy the search criteria that the user has specified for
     * the table.
     */
    public void setGroupsTableSearchCriteria(TableSearchDescriptor searchBy)
    {
        m_tsdGroupsTable = searchBy;
    }

    /**
     * Gets the next result in the search results. Searching is not
     * supported, so no match is ever found.
     *
     * @param startRow the row to start the search from.
     * @param forward indicates if the search is forwards or backwards from
     * startRow. True is forward, false is backward.
     */
    public int getGroupsTableNextSearchResult(int startRow, boolean forward)
    {
        load();
        return -1;
    }

    /**
     * Allows us to set the desired filter criteria for the table.
     *
     * @param filterBy An array of columnFilterDescriptors indicating
     * what the desired filter criteria is.
     */
    public void setGroupsTableFilterCriteria(ColumnFilterDescriptor[] filterBy)
    {
        m_cfdGroupsTable = filterBy;
    }

    /**
     * Gets the current filter critiera for the table.
     */
    public ColumnFilterDescriptor[] getGroupsTableFilterCriteria()
    {
        load();
        return m_cfdGroupsTable;
    }

    /**
     * Gets the number of rows that the filter criteria currently indicates
     * must be shown.
     */
    public int getGroupsTableFilteredRowCount()
    {
        return 0;
    }

    /**
     * Lets us set the desired selected values in the table. All rows
     * currently selected will be deselected, and replaced with the
     * rows indicated in the selections array.
     *
     * @param selections an array of ints indicating which rows are to be
     * selected.
     * @throws IllegalUserDataException if any of the selections are invalid.
     */
    public void setGroupsTableSelection(int[] selections) throws IllegalUserDataException
    {
        m_iGroupsTableSelection = selections;
    }

    /**
     * Gets an array of ints which contains the current selected rows
     * in the table.
     */
    public int[] getGroupsTableSelection()
    {
        load();
        return m_iGroupsTableSelection;
    }

    /**
     * Updates a row in the table.
     *
     * @param row the row to update.
     * @param newData an array of ItemDescriptors -- one for each
     * cell in the row that we are updating.
     * @throws IllegalUserDataException if an exception occurs.
     */
    public void setGroupsTableRowAt(int row, ItemDescriptor[] newData)
        throws IllegalUserDataException
    {
        m_idGroupsTable[row] = newData;
    }

    /**
     * Gets an array of ItemDescriptors which describe a row in the table.
     *
     * @param rowNumber the row to retrieve information for.
     */
    public ItemDescriptor[] getGroupsTableRowAt(int rowNumber)
    {
        load();
        return m_idGroupsTable[rowNumber];
    }

    /**
     * Gets the number of rows currently in the table.
     */
    public int getGroupsTableRowCount()
    {
        load();
        return m_idGroupsTable.length;
    }

    /**
     * Gets the current status of the table. The status indicates
     * which widgets need to be enabled or disabled.
     *
     * @return an integer indicating the current status of the table.
     */
    public int getGroupsTableRowStatus()
    {
        return 3;
    }

    /**
     * This method is called to determine the data structure used to
     * describe each row in the table.
     *
     * @return an array of column descriptors. Each descriptor describes
     * a column in the table.
     */
    public ColumnDescriptor[] getGroupsTableRowStructure()
    {
        load();
        return m_cdGroupsTableStructure;
    }

    /**
     * Retrieves the capabilities of this DataBean.
     *
     * @return capabilities of this DataBean.
     */
    public Capabilities getCapabilities()
    {
        return null;
    }

    /**
     * Verifies that the data is corect.
     *
     * @throws IllegalUserDataException if an error occurs.
     */
    public void verifyChanges() throws IllegalUserDataException
    {
    }

    /**
     * This method loads in the lists of groups from the underlying store.
     * It will only load it once though, and will not reload subsequent
     * calls.
     */
    @Override
    public void load()
    {
        if( m_bBeanLoaded == true )
            return;

        m_idGroupsTable = new ItemDescriptor[0][0];
        m_cdGroupsTableStructure = new ColumnDescriptor[0];
        m_iGroupsTableSelection = new int[0];
        m_cfdGroupsTable = new ColumnFilterDescriptor[0];
        m_tsdGroupsTable = null;
        m_csdGroupsTable = new ColumnSortDescriptor[0];

        m_bBeanLoaded = true;

        if( m_reg != null ) {
            loadGroupsFromRegistry();
        }
    }

    /**
     * Nothing is saved by this DataBean.
     */
    public void save()
    {
    }

    /**
     * Obtain a UserTaskManager for this DataBean.
     *
     * @return the UserTaskManager for the registry groups property panel
     */
    public UserTaskManager getPropertyPage()
    {
        DataBean[] databeans = { this };
        m_utm = null;

        try {
            m_utm = new UserTaskManager(
                "com.ibm.eim.ui.EimGui", PANEL_NAME, databeans, null, null);
        }
        catch( Exception e ) {
            EimTrace.log(2, m_traceComp,
              "Exception getting creating UserTaskManager for "+
              PANEL_NAME+" : " + m_reg.getName(), e);
        }

        // reassign registry name to property panel groups table caption
        String strCaption = m_utm.getCaptionText(REGISTRY_GROUPS_TABLE);
        String [] args = {m_reg.getName() };
        strCaption = MessageFormat.format(strCaption, args);
        m_utm.setCaptionText(REGISTRY_GROUPS_TABLE, strCaption);
        return m_utm;
    }

    /**
     * This method loads in the lists of groups from the Registry .
     */
    private void loadGroupsFromRegistry()
    {
        EimIterator itReipList = null;
        EimIterator itGroupList = null;
        String      strGrpName = null;
        EimRegistry tmpReg = null;

        //
        // We need to intersect two sorted lists head and get rid of
        // duplicates.  java.util.TreeSet does this.
        //

        // Get the list of groups within the domain
        TreeSet tsGroupsList = new TreeSet();

        // List of groups in a registry
        m_tsGrpList = new TreeSet();

        // Vector of registry objects to display in the table
        m_vGrpList = new Vector(0);

        try {
            // Get a list of groups in a domain
            itReipList = m_dmnCtx.getRegistriesByName("*", "*", 3);

            if(itReipList != null) {
                while(itReipList.hasNext()){
                    tmpReg = (EimRegistry)itReipList.next();
                    tsGroupsList.add(tmpReg);
                }
            }

            itReipList = null;
            itGroupList = m_reg.getGroups();
            if( itGroupList == null )
                return;

            //
            // We have iterator to process, add to lists
            //
            while(itGroupList.hasNext()) {
                strGrpName = (String)itGroupList.next();
                m_tsGrpList.add( strGrpName );
            }

            // convert groups from string to EimRegistry
            Iterator it = tsGroupsList.iterator();
            if (it != null) {
                while( it.hasNext() ) {
                    tmpReg = (EimRegistry)it.next();
                    if (m_tsGrpList.contains(tmpReg.getName()))
                        m_vGrpList.add(tmpReg);
                }
            }
        }
        catch (EimException eime) {
            String msgText
                = EimGuiRes.getString("eim.msg.GroupsIncomplete");

            msgText += ("  " + eime.getMessage());

            TaskMessage tmsg = new TaskMessage(m_utm, msgText,
                                               EimGuiRes.getString("eim.str.ErrorTitle"),
                                               3, null, null);
            tmsg.invoke();
          }
        updateTableEntries();
    }

    /**
     * Updates the Table entries with the data from the underlying DataBean
     * This method can safely be called to have the tables updated from the
     * underlying instance variables.
     *
     * The sequence that must be followed if this method is invoked is:
     * <OL>
     * <LI>query the table</LI>
     * <LI>update the table data</LI>
     * <LI>notify the table that is was updated</LI>
     * </OL>
     */
    public void updateTableEntries()
    {
        if( m_vGrpList == null  || m_vGrpList.size( ) == 0 ) {
            m_idGroupsTable = new ItemDescriptor[0][0];
        } else {
            // The table is 2 column X m rows
            m_idGroupsTable =
               new ItemDescriptor[ m_vGrpList.size( ) ][ 2 ];

            EimRegistry reg       = null;
            String strName        = null;
            String strDesc        = null;
            String strUniqueId    = " ";

            ItemDescriptor indName     = null;
            ItemDescriptor indDescr    = null;

            // loop through all the groups
            for( int i = 0; i < m_vGrpList.size( ); i++ )
            {
                reg          = (EimRegistry)m_vGrpList.elementAt( i );
                strName      = reg.getName( );
                strDesc      = reg.getDescription( );
                strUniqueId  = Integer.toString( i );

                // better be unique !
                indName  = new ItemDescriptor( strUniqueId + strName,
                                               strName);
                indDescr = new ItemDescriptor( strUniqueId + strDesc,
                                               strDesc );

                m_idGroupsTable[i][0] = indName;
                m_idGroupsTable[i][1] = indDescr;
            }
        }
    }

}
