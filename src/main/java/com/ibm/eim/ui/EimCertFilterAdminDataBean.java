package com.ibm.eim.ui;

import com.ibm.as400.opnav.security.util.SyListParser;
import com.ibm.eim.apis.EimCertificatePolicyFilter;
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

public class EimCertFilterAdminDataBean implements DataBean,
                                                   TaskActionListener,
                                                   TaskSelectionListener {
  private String                    m_sRegistry;
  private ItemDescriptor            m_idCertFilterTable[][];
  private ColumnDescriptor          m_cdCertFilterTableStructure[];
  private int                       m_iCertFilterTableSelection[];
  private ColumnFilterDescriptor    m_cfdCertFilterTable[];
  private TableSearchDescriptor     m_tsdCertFilterTable;
  private ColumnSortDescriptor      m_csdCertFilterTable[];
  private UserTaskManager           m_utm = null;
  private UserTaskManager           m_parentUtm = null;
  private EimDomainContext          m_dmnCtx = null;
  private EimRegistry               m_reg = null;
  private EimServices               m_eims = null;
  private boolean                   m_beanLoaded = false;
  private EimAddCertFilterDataBean  m_AddCertFilterBean = null;
  private Vector                    m_vCertFilters_orig = null;
  private Vector                    m_vCertFilters = null;
  private Vector                    m_vCertFilters_rmv = null;
  private TreeSet                   m_tsCertFilters = null;

  // Bean item IDs
  private static final String REG_NAME          = "CertFilter_Registry";
  private static final String CERT_FILTER_TABLE = "CertFilter_Table";
  private static final String ADD_BUTTON        = "CertFilter_AddButton";
  private static final String REMOVE_BUTTON     = "CertFilter_RemoveButton";
  private static final String PANEL_NAME        = "EIMADM_CERTFILTER_PANEL";

  public EimCertFilterAdminDataBean(EimServices eims,
                                    EimDomainContext dmnCtx,
                                    UserTaskManager utm,
                                    EimRegistry reg) {
    m_eims = eims;
    m_dmnCtx = dmnCtx;
    m_parentUtm = utm;
    m_reg = reg;
  }

  public String getRegistry() {
    return m_sRegistry;
  }

  public void setRegistry(String registry) throws IllegalUserDataException {
    m_sRegistry = registry;
  }

  // This method returns the column structure of the certificate filter table
  public ColumnDescriptor[] getCertFilterTableRowStructure() {
    return m_cdCertFilterTableStructure;
  }

  // This method returns the status of the certificate filter table rows
  public int getCertFilterTableRowStatus() {
    return 3;
  }

  // This method returns the number of rows in the certificate filter table
  public int getCertFilterTableRowCount() {
    return m_idCertFilterTable.length;
  }

  // This method returns the contents of a row of the certificate filter table as
  // an array of ItemDescriptors
  public ItemDescriptor[] getCertFilterTableRowAt(int row) {
    return m_idCertFilterTable[row];
  }

  // This method updates the certificate filter table
  public void setCertFilterTableRowAt(int row, ItemDescriptor[] columns) throws IllegalUserDataException {
    m_idCertFilterTable[row] = columns;
  }

  // This method returns the selection state of the certificate filter table
  public int[] getCertFilterTableSelection() {
    return m_iCertFilterTableSelection;
  }

  // This method updates the certificate filter table selection state
  public void setCertFilterTableSelection(int[] selectedRows) throws IllegalUserDataException {
    m_iCertFilterTableSelection = selectedRows;
  }

  // This method returns the number of rows returned by the filter criteria
  // applied to the certificate filter table
  public int getCertFilterTableFilteredRowCount() {
    // Default value: no filter applied, so return actual number of rows
    return m_idCertFilterTable.length;
  }

  // This method returns the filter criteria applied to the certificate filter table
  public ColumnFilterDescriptor[] getCertFilterTableFilterCriteria() {
    return m_cfdCertFilterTable;
  }

  // This method applies filter criteria to the certificate filter table
  public void setCertFilterTableFilterCriteria(ColumnFilterDescriptor[] filterDescriptor) {
    m_cfdCertFilterTable = filterDescriptor;
  }

  // This method returns the next search result based on the search criteria for
  // the certificate filter table
  public int getCertFilterTableNextSearchResult(int row,
                                                boolean forward) {
    // Searching is not supported
    return -1;
  }

  // This method specifies the search criteria for the certificate filter table
  public void setCertFilterTableSearchCriteria(TableSearchDescriptor searchDescriptor) {
    m_tsdCertFilterTable = searchDescriptor;
  }

  // This method returns the sort criteria applied to the certificate filter table
  public ColumnSortDescriptor[] getCertFilterTableSortCriteria() {
    return m_csdCertFilterTable;
  }

  // This method applies sort criteria to the certificate filter table
  public void setCertFilterTableSortCriteria(ColumnSortDescriptor[] sortCriteria) {
    m_csdCertFilterTable = sortCriteria;
  }

  /**
    * getCapabilities
    */
  public Capabilities getCapabilities() {
    return null;
  }

  /**
    * verifyChanges
    */
  public void verifyChanges() throws IllegalUserDataException {

  }

  /**
   * save
   */
  public void save() {

   try {
      // determine which cert filters the user wants removed
      SyListParser csfListParser = new SyListParser(m_vCertFilters_orig, m_vCertFilters);

      Object[] removed_elements = null;
      Object[] added_elements = null;

      // Get the removed items, if any.
      removed_elements = csfListParser.getRemovedElements();

      // Get the added items, if any
      added_elements = csfListParser.getAddedElements();

      m_vCertFilters_rmv = new Vector(0);

      for (int i=0; i<removed_elements.length; i++) {
        EimCertificatePolicyFilter cf = (EimCertificatePolicyFilter) removed_elements[i];
        cf.remove();
        m_vCertFilters_rmv.addElement(cf);
      }

      for (int i=0; i<added_elements.length; i++) {
        EimCertificatePolicyFilter cf = (EimCertificatePolicyFilter) added_elements[i];
        cf.add();
      }
    } catch (EimException e) {
      String message = EimGuiRes.getString("eim.msg.CertFilterUpdateFailed") +
                                           "  " + e.getMessage();

      UserTaskManager utm = null;
      if (m_parentUtm != null) {
        utm = m_parentUtm;
      } else {
        utm = m_eims.getUIConsoleUserTaskManager();
      }

      TaskMessage taskmsg = new TaskMessage(utm, message, EimGuiRes.getString("eim.str.MsgTitle"), 1, null, null);
      taskmsg.invoke();

      // log any exception.
      EimTrace.log( 4, "EimCertFilterAdminDataBean.save() ", "Exception listing regs: "+e.getMessage()+" "+e );
    }

  }

  /**
   * load
   */
  public void load() {
    m_sRegistry = m_reg.getName();

    // initialize the table contents
    m_idCertFilterTable = new ItemDescriptor[0][0];

    // Initialize certificate filter table column structure here since
    // it won't change between action events
    m_cdCertFilterTableStructure = new ColumnDescriptor[0];

    // Initialize certificate filter table selection and sort state information
    m_iCertFilterTableSelection = new int[0];
    m_cfdCertFilterTable = new ColumnFilterDescriptor[0];
    m_tsdCertFilterTable = null;
    m_csdCertFilterTable = new ColumnSortDescriptor[0];
  }

  /**
   * init the cert filter table
   */
  private void initCertFilterTable() {

     m_vCertFilters = new Vector(0);
     m_tsCertFilters = new TreeSet();

     try {
       EimIterator iterator = m_dmnCtx.getPolicyFilters(m_reg, 1);
       Object currObject = null;

       if (iterator != null) {
         while (iterator.hasNext()) {
           EimCertificatePolicyFilter cf = (EimCertificatePolicyFilter)iterator.next();
           m_tsCertFilters.add(cf);
         }
       }
     }
     catch (EimException e) {
       String message = EimGuiRes.getString
                 ("eim.msg.CertFilterListIncomplete") +
                 "  " + e.getMessage();

       UserTaskManager utm = null;
       if (m_utm != null) utm = m_utm;
       else if (m_parentUtm != null) utm = m_parentUtm;
       else utm = m_eims.getUIConsoleUserTaskManager();

       TaskMessage taskmsg = new TaskMessage(utm,
                                             message, 
                                             EimGuiRes.getString("eim.str.MsgTitle"),
                                             3,
                                             null,
                                             null);
       taskmsg.invoke();

       // log any exception.
       EimTrace.log( 4, "EimCertFilterAdminDataBean.loadCertFilters() ", "Exception listing regs: "+e.getMessage()+" "+e );
     }

    refreshTable(null);
   }

  /**
   * display
   */
  public void display() {
    try {
      // initialize the bean fields
      load();

      DataBean[] dataBeans = {this};

      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, dataBeans, null, m_parentUtm);

      // get the cert filter list and save for later processing
      initCertFilterTable();
      m_vCertFilters_orig = (Vector) m_vCertFilters.clone();

      String msgPanelCaption = m_utm.getCaptionText(PANEL_NAME);
      Object args[] = {m_dmnCtx.getDomainName() };

      msgPanelCaption = MessageFormat.format(msgPanelCaption, args);
      m_utm.setCaptionText(PANEL_NAME, msgPanelCaption);

      m_utm.addTaskActionListener(this);

      // Add as a listener for certificate table selection action events
      m_utm.addTaskSelectionListener(this, CERT_FILTER_TABLE);
      m_utm.invoke();

    }  catch (Exception e) {

      // log any exception.
      EimTrace.log( 4, "EimAddDmnPlcyAssocDataBean", "display() - exception", e );

    }

  }

  // this method updates the table entries
  private void refreshTable(Vector selected) {
     m_vCertFilters = new Vector(0);

    Iterator iter = m_tsCertFilters.iterator();
    for (int i=0; i<m_tsCertFilters.size(); i++) {
       m_vCertFilters.add(iter.next());
    }

    updateTableEntries(selected);
    m_utm.refreshElement(CERT_FILTER_TABLE);
  }

  // update the table entries for the selected certificate filters
  // selected is a Vector of EimCertificatePolicyFilter objects
  //    that have been selected by the user to be re-selected
  //    in the table.
  private void updateTableEntries(Vector selected) {
    m_iCertFilterTableSelection = new int[selected == null ? 0 : selected.size()];

    if (m_vCertFilters == null) {
      m_idCertFilterTable = new ItemDescriptor[0][0];
    } else if (m_vCertFilters.size() == 0) {
      m_idCertFilterTable = new ItemDescriptor[2][1];

      // inform the user that there are no cert filters defined
      ItemDescriptor id;
      id = new ItemDescriptor("id1", "");
      m_idCertFilterTable[0][0] = id;

      id = new ItemDescriptor("id2",
                              EimGuiRes.getString("eim.msg.CertFilterNotFound"));
      m_idCertFilterTable[1][0] = id;

      m_utm.setEnabled(CERT_FILTER_TABLE, false);

    } else {
      m_idCertFilterTable = new ItemDescriptor[m_vCertFilters.size()][2];
      EimCertificatePolicyFilter cf;
      String subjDN = "";
      String issuerDN = "";
      int selectionCounter = 0;
      ItemDescriptor subj = null;
      ItemDescriptor issuer = null;

      for (int i=0; i<m_vCertFilters.size(); i++) {
        cf = (EimCertificatePolicyFilter) m_vCertFilters.elementAt(i);

        // for column 1, create an item descriptor for the subject DN
        subjDN = cf.getSubjectDN();
        subj = new ItemDescriptor("subj"+i, subjDN);
        m_idCertFilterTable[i][0] = subj;

        // for column 2, create an item descriptor for the issuer DN
        issuerDN = cf.getIssuerDN();
        issuer = new ItemDescriptor("issuer"+i, issuerDN);
        m_idCertFilterTable[i][1] = issuer;
       
        // Select the certificate Filters that should be selected
        if (selected != null) {
          for (int j=0;j<selected.size();j++) {
            if (cf.compareTo((EimCertificatePolicyFilter) selected.elementAt(j)) == 0) {
              m_iCertFilterTableSelection[selectionCounter] = i;
              selectionCounter++;
            }
          }
        }
      }
    }

    if ((selected != null) && (selected.size() > 0)) {
      m_utm.setEnabled(REMOVE_BUTTON, true);
     } else {
      m_utm.setEnabled(REMOVE_BUTTON, false);
    }
  }

  // method to handle an item selection event from the table
  public void selectionChanged(TaskSelectionEvent event) {
    m_utm.storeElement(CERT_FILTER_TABLE);

    if (m_iCertFilterTableSelection.length > 0) {
      m_utm.setEnabled(REMOVE_BUTTON, true);
    }
    else {
      m_utm.setEnabled(REMOVE_BUTTON, false);
    }
  }

  // Method to handle an action event
  public void actionPerformed(TaskActionEvent event) {
    // get the command associated with the firing of this event
    String command = event.getActionCommand();

    // update the values in the bean from the display panel controls
    m_utm.storeElement(CERT_FILTER_TABLE);

    if (command.compareTo(ADD_BUTTON) == 0) {
      processAddRequest();
    } else if (command.compareTo(REMOVE_BUTTON) == 0) {
      processRemoveRequest();
    }
  }

  // This method handles a request to add a certificate
  // filter.
  private void processAddRequest() {

    // if the table is displaying the no-entries message, re-enable
    //  and clear the table
    if (!m_utm.isEnabled(CERT_FILTER_TABLE)) {
       m_utm.setEnabled(CERT_FILTER_TABLE, true);
       m_idCertFilterTable = new ItemDescriptor[0][0];
       m_iCertFilterTableSelection = new int[0];
       m_utm.refreshElement(CERT_FILTER_TABLE);
    }

      EimCertificatePolicyFilter cf = null;
    if (m_iCertFilterTableSelection.length > 0) {
      cf = (EimCertificatePolicyFilter) m_vCertFilters.elementAt(m_iCertFilterTableSelection[0]);
    }


    // Bring up the add certificate filter dialog passing as a parameter the 
    // selected cert filter
    // Instantiate a data bean for add cert filter dialog box
    m_AddCertFilterBean = new EimAddCertFilterDataBean(m_eims,
                                                m_dmnCtx, 
                                                m_utm, 
                                                m_reg, 
                                                false);

    m_AddCertFilterBean.display(cf);
    Vector selected = m_AddCertFilterBean.getSelectedFilters();

    if (selected != null) {
      addFilters(selected);
    }
  }
    
  
  // method to add certificate filters to the table
  // If there are any certificate filters in the given
  //      parameter that are not already in the cached set of
  //      certificate filters, they are added to the cached set
  //      of certificate filters.  Then, the table is updated..
  private void addFilters(Vector selectedFilters) {
      EimCertificatePolicyFilter cf = null;

      for (int i=0; i < selectedFilters.size(); i++) {
        cf = (EimCertificatePolicyFilter) selectedFilters.elementAt(i);

        // add the certificate filter to the set, if it does not already exist there
        if (!m_tsCertFilters.contains(cf)) {
           m_tsCertFilters.add(cf);
        }
      }

      refreshTable(selectedFilters);
  }

  // method to remove the certificate filter selected by the user
  private void processRemoveRequest() {

    int numSelectedToRmv = m_iCertFilterTableSelection.length;
    int cfCounter = 0;

    EimCertificatePolicyFilter cf = null;
    EimCertificatePolicyFilter cfFound = null;

    // confirm with user that they want to remove the selected filter.
    TaskMessage  taskMsg1 = new TaskMessage( m_utm,
        EimGuiRes.format("eim.msg.rmvCertFilterWarning"),
        EimGuiRes.getString("eim.str.WarningTitle"), 
        3, 
        EimGuiRes.yesOrNo(), 
        EimGuiRes.yes() );

    int responseId = taskMsg1.invoke(); 
    if ( responseId >= 0 )
    {
      if (EimGuiRes.yesOrNo()[responseId].equals(EimGuiRes.no()))
      {
        return;
      }
    }

    for (int i=0; i<numSelectedToRmv; i++) {
      cfCounter = m_iCertFilterTableSelection[i];
      cf = (EimCertificatePolicyFilter) m_vCertFilters.elementAt(cfCounter);

      // remove the Certificate Filter from the cached set of certificate filters
      m_tsCertFilters.remove(cf);
    }

    refreshTable(null);

  }

  // method to return the certificate filters that have been removed
  //    during this session.
  public Vector getRemovedCertFilters( ) {
   return m_vCertFilters_rmv;
  }

  private static String getCopyright() {
    return "(C)Copyright Example Software 2001, 2005";
  }

}
