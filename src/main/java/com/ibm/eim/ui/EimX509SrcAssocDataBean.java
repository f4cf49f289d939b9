package com.ibm.eim.ui;

import com.ibm.eim.apis.EimCertUserFormatter;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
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
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
This is the data bean for the X.509 certificate filter generation source association panel.
   
   
Uses utilities of UI framework.
**/

public class EimX509SrcAssocDataBean implements DataBean, TaskSelectionListener {

    // Registry (text box)
    private String m_sRegistry;

    /**
    The contents of the source associations table in ItemDescriptor array format.
    First dimension of array is row, second is column (0=>User Name, 1=>Source Association).
    **/
    private ItemDescriptor[][] m_idAssocTable;

    /**
    The structure of the rows of the source association table.  
    **/
    private ColumnDescriptor[] m_cdAssocTableStructure;

    /**
    The values representing the currently selected rows of the source association table.
    The array is empty if there are no selected rows. 
    **/
    private int[] m_iAssocTableSelection;
   
    /**
    The values representing the filtering criteria for the source association table.
    The array is empty if there is no filtering criteria.
    **/
    private ColumnFilterDescriptor[] m_cfdAssocTable;
    /**
    The values representing the sort criteria for the source association table.
    The array is empty if there is no sort criteria.
    **/
    private ColumnSortDescriptor[] m_csdAssocTable;

    private UserTaskManager m_utm = null;
    private UserTaskManager m_parentUtm = null;
    private EimDomainContext m_dmnCtx = null;
    private EimRegistry m_eimRegistry = null;
    private EimServices m_eims = null;
    private Vector m_vAssoc = null;
    // The selected filter(s) (from EimBrowseCertFiltersDataBean)
    private Vector m_vSelectedFilters = null;
    // Enable/disable state for the table 
    private boolean m_tableState = true;

    // UI name for controls
    private static final String REGISTRY_LABEL = "CertFilterGen_Registry";
    private static final String ASSOC_TABLE = "CertFilterGen_Table";
    private static final String OK_BUTTON = "CertFilterGen_OKButton";

   /**
   Constructor
   
   @param  eims      A pointer to the EimServices object.
   @param  dmnCtx    A pointer to the EimDomainContext object.
   @param  eimRegistry          A pointer to the EimRegistry object.
   @param  parentUtm      A pointer to the parent's UserTaskManager object.
   **/
    public EimX509SrcAssocDataBean(EimServices eims,
                                 EimDomainContext dmnCtx,
                                 EimRegistry eimRegistry,
                                 UserTaskManager parentUtm) {
      m_eims = eims;
      m_dmnCtx = dmnCtx;
      m_eimRegistry = eimRegistry;
      m_parentUtm = parentUtm;
   }

    private static String PANEL_NAME =  "EIMADM_CERTFILTERGEN_SRCASSOC_PANEL";

   /**
   Sets the "registry" data item.
   
   @param  sRegistry  "registry" value.
   
   @exception  IllegalUserDataException  If an error occurs.
   **/
   public void setRegistry(String sRegistry)
                                  throws IllegalUserDataException {
      m_sRegistry = sRegistry;
   }
   /**
   Obtains the "registry" data item.
   
   @return  The "registry" value.
   **/
   public String getRegistry() {
      return m_sRegistry;
   }

   /**
   Sets the sort criteria of the source association table.
   
   @param  csdAssocTable  The sort criteria for the table.
   **/
   public void setAssocTableSortCriteria(ColumnSortDescriptor[] csdAssocTable) {
      m_csdAssocTable = csdAssocTable;
   }


   /**
   Obtains the sort criteria of the source association table.
   
   @return  The sort criteria for the table.
   **/
   public ColumnSortDescriptor[] getAssocTableSortCriteria() {
      return m_csdAssocTable;
   }


   /**
   Sets the filtering criteria of the source association table.
   
   @param  cfdAssocTable  The filtering criteria for the table. 
   **/
   public void setAssocTableFilterCriteria(ColumnFilterDescriptor[] cfdAssocTable) {
      m_cfdAssocTable = cfdAssocTable;
   }


   /**
   Obtains the filtering criteria of the source association table.
   
   @return  The filtering criteria for the table.
   **/
   public ColumnFilterDescriptor[] getAssocTableFilterCriteria() {
      return m_cfdAssocTable;
   }

    /**
   Obtains the count of the filtered rows in the source association table.
   
   @return  The count of the filtered rows in the table.
   **/
   public int getAssocTableFilteredRowCount() {
      return 0;
   }

   /**
   Sets the currently selected rows of the source association table.
    
   @param  iAssocTableSelection  The values representing the currently selected rows of the table.
                                  An empty array indicates that there are no selected rows. 
   @exception  IllegalUserDataException
   **/
   public void setAssocTableSelection(int[] iAssocTableSelection)
                                                  throws IllegalUserDataException {
      m_iAssocTableSelection = iAssocTableSelection;
   }

   /**
   Obtains the currently selected rows of the source association table.
   
   @return  The values representing the rows that are currently selected.
            An empty array indicates that there are no selected rows. 
   **/
   public int[] getAssocTableSelection() {
      return m_iAssocTableSelection;
   }

   /**
   Sets the contents of a specified row of the source association table.
   
   @param  iRow           The row index.
   @param  idaRowContent  The contents of the specified row.
   
   @exception  IllegalUserDataException
   **/
   public void setAssocTableRowAt(int iRow,
                                 ItemDescriptor[] idaRowContent)
                                  throws IllegalUserDataException {
      m_idAssocTable[iRow] = idaRowContent;
   }
   /**
   Obtains the contents of a specified row of the source association table.
   
   @param  iRow  The row index.
   
   @return  The contents of the specified row.
   **/
   public ItemDescriptor[] getAssocTableRowAt(int iRow) {
      return m_idAssocTable[iRow];
   }

   /**
   Obtains the count of rows in the source association table.
   
   @return  The count of rows in the source association table.
   **/
   public int getAssocTableRowCount() {
      return m_idAssocTable.length;
   }

   /**
   Obtains the status of the rows of the source association table.
   
   @return  The status of the rows.
   **/
   public int getAssocTableRowStatus() {
      return 3;
   }

   /**
   Obtains the structure of the rows of the source association table.
   
   @return  The structure of the rows of the source association table.
   **/
   public ColumnDescriptor[] getAssocTableRowStructure() {
      return m_cdAssocTableStructure;
   }
   
   /**
     * Returns the Capabilities for the <i>DataBean</i>.
     *
     * @return Capabilities object for this DataBean, always null
     */
    public Capabilities getCapabilities()
    {
    	return null;
    }

   /**
   Loads this DataBean with external data.
   **/
   public void load() {
      m_sRegistry =  m_eimRegistry.getName();
     
      // always initialized to empty.  table get's filled in initializeTable
      m_idAssocTable = new ItemDescriptor[0][0];
      
      // table structure
      m_cdAssocTableStructure = new ColumnDescriptor[0];
     
      // no selection
      m_iAssocTableSelection = new int[0]; // none
     
      m_cfdAssocTable = new ColumnFilterDescriptor[0];
      m_csdAssocTable = new ColumnSortDescriptor[0];
   }

   /**
   Verifies that save-on-exit changes are valid.
   
   @exception  IllegalUserDataException  If an error occurs.
   **/
   public void verifyChanges()
                             throws IllegalUserDataException {
         // determine the selected identifier
         EimIdAssociation idAssoc = (EimIdAssociation)m_vAssoc.elementAt(m_iAssocTableSelection[0]);
         EimBrowseCertFiltersDataBean dbBeanBrowse =
               new EimBrowseCertFiltersDataBean(m_eims, m_dmnCtx, m_eimRegistry, 
                                                idAssoc.getRegistryUserName(), 
                                                2, m_utm);
        try
        {
          // Get the selected filters
          m_vSelectedFilters = dbBeanBrowse.browse();
        }
        catch (EimException e)
        {
            displayMessage(e.getMessage());
            m_vSelectedFilters = null;
        }
       
        // No filters selected, stay on this panel
        if (m_vSelectedFilters == null)
        {
            throw new IllegalUserDataException();
        }
    }

   /**
   Saves external data for this DataBean. 
   **/
   public void save() {
   }

   /**
    Invokes the Source Association dialog.
    @return Vector of  EimCertFilters or null if nothing was selected
    @exception EimException If the dialog could not be displayed.
    **/
    public Vector display()
                             throws EimException {
         try {
            load();
            initializeTable();

            DataBean[] adbcUITable = { this };

            m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", 
                                        PANEL_NAME, 
                                        adbcUITable,
                                        null,
                                        m_parentUtm);

            String s = m_utm.getCaptionText(PANEL_NAME);
            Object[] sa =
            {
            m_dmnCtx.getDomainName()
            };
            s = MessageFormat.format(s, sa);
            m_utm.setCaptionText(PANEL_NAME,
                                 s);
            m_utm.addTaskSelectionListener(this,
                                           ASSOC_TABLE);
            // The state of the table contol, enable/disable
            m_utm.setEnabled(ASSOC_TABLE, m_tableState);

            m_utm.invoke();
        }
        catch(EimException e) {
            EimTrace.log(4, "EimX509SrcAssocDataBean", "display() - exception", e);
            throw e;
        }
        catch(Exception e) {
         EimTrace.log(4, "EimX509SrcAssocDataBean", "display() - exception", e);
         String msgText = EimGuiRes.getString("eim.msg.unexpectedError");
         if (e.getMessage() != null) msgText = msgText + "  " +  e.getMessage();
         throw new EimException(msgText);
      }
      return m_vSelectedFilters; 
   }  // end of display()

   // Method to initialize table contents prior to dialog display
   // Gets list of association for the registry
   private void initializeTable()
                               throws EimException {
      Object objUser = null;
      EimIdAssociation assoc = null;
      EimCertUserFormatter certUserFormatter = new EimCertUserFormatter();
      // sorted by user name
      TreeSet treeX509Assoc = new TreeSet();
      Vector vUsers = null;
      try {
         // Rebuild the association vector
         m_vAssoc = new Vector(0);
         Vector vX509Users = null;
         EimIterator iterAssoc = null;
         // The registry's user associations form the selectable list for this dialog.
         iterAssoc = m_dmnCtx.getRegistryAssociationsForUser(2, m_eimRegistry, null);

         if (iterAssoc != null)
         {  
           // Go through all the associated registry entries 
           while (iterAssoc.hasNext())
           {
               assoc = (EimIdAssociation)iterAssoc.next();
               String user = assoc.getRegistryUserName();
               // if it's x509 compatible add it to list.
               try
               {
                   certUserFormatter.parse(user);
               }
               catch (IllegalUserDataException uex)
               {
                   continue;
               }
               // adds it sorted by user name
               treeX509Assoc.add(new X509UserAssoc(user, assoc));
           }  // end of while (iterAssoc.hasNext()) 
        }
     }
     catch(EimException e) {
        String msgText = EimGuiRes.getString("eim.msg.RetieveSourceAssocFailed") +
                          "  " + e.getMessage();
        throw new EimException(msgText);
     }

     // Bring association into vector for ease of access
     // in sorted order  
     Iterator iter = treeX509Assoc.iterator();
     for (int i = 0; i < treeX509Assoc.size(); i++)
     {
         X509UserAssoc userAssoc = (X509UserAssoc)iter.next();
       // only 1 association per regristry user possible for certificate filter generation.
         m_vAssoc.add(userAssoc.m_assoc);
     }
     refreshTableFromVector(m_vAssoc);
  }

 
  // Refresh the content of the source association table
  private void refreshTableFromVector(Vector vect) {
      // Remove the old selections
     m_iAssocTableSelection = new int[0];

     if (vect == null) {
        m_idAssocTable = new ItemDescriptor[0][0];
     }
     else if (vect.size() == 0) {
         m_idAssocTable = new ItemDescriptor[2][1];
        ItemDescriptor id1 = new ItemDescriptor("id1", "");
        m_idAssocTable[0][0] = id1;
        // display message only
        ItemDescriptor id2 = new ItemDescriptor("id2", 
                                    EimGuiRes.getString("eim.msg.X509UserSrcAssocNotFound"));
        m_idAssocTable[1][0] = id2;
        // no association found, the table should be disabled
        m_tableState = false;
     }
     else {
         // update the table
         m_idAssocTable = new ItemDescriptor[vect.size()][2];
         ItemDescriptor id1 = null;
         ItemDescriptor id2 = null;
         for (int i = 0; i < vect.size(); i++) {
            String registryUser =
               ((EimIdAssociation)vect.elementAt(i)).getRegistryUserName();
            id1 = new ItemDescriptor("user"+i, registryUser); 
            m_idAssocTable[i][0] = id1;
            String associatedIdentifier =
               ((EimIdAssociation)vect.elementAt(i)).getIdentifierName();
            id2 = new ItemDescriptor("id"+i, associatedIdentifier); 
            m_idAssocTable[i][1] = id2;
         }
     }
   }  // end of refreshTableFromVector()

  private void displayMessage(String sError) {
      UserTaskManager utm = null;
    if (m_utm != null)
        utm = m_utm;
    else if (m_parentUtm != null)
        utm = m_parentUtm;
    else
        utm = m_eims.getUIConsoleUserTaskManager();

    new TaskMessage( utm,
        sError,
        EimGuiRes.getString("eim.str.MsgTitle"),
        3,
        null,
        null).invoke();
   }  // end of  displayMessage()

   // Basic string validation
   private boolean isValidString(String sCheck) {
      if ( (sCheck == null) ||
           (sCheck.trim().length() <= 0) ) return false;
      return true;
   }  // end of isValidString()

  /**
     * Invoked when a "dialog cell" is selected.
     *
     * @param  evt  Event object
     **/
    public void selectionChanged(TaskSelectionEvent evt) {
        m_utm.storeElement(ASSOC_TABLE);
        // enable the ok button if an association element is selected
        if (m_iAssocTableSelection.length > 0) {
            m_utm.setEnabled(OK_BUTTON, true);
        }
        else {
            m_utm.setEnabled(OK_BUTTON, false);
        } 
    }

  // Inner class to wrap an X509 user and it's
  // association.  Comparable is implemented to have
  // the user's sorted by name.
   class X509UserAssoc implements Comparable {
      public String m_user = null;
      public EimIdAssociation m_assoc = null;
      public X509UserAssoc(String sUser,
                           EimIdAssociation assoc) {
         m_user = sUser;
         m_assoc = assoc;
      }
      
      // sorts by user name, compareTo is case insensitive
      public int compareTo(Object other)
      {
         X509UserAssoc otherAssoc = (X509UserAssoc)other;
         return (m_user.toUpperCase().compareTo(otherAssoc.m_user.toUpperCase()));
      }
   }
   
   /**
    * Retrieve Copyright.
    *
    *  @return Copyright
    **/
   private static String getCopyright()
   {
      return "(C)Copyright IBM Corp. 2001, 2005";
   }
}  // end of class
