/*
 * Shows a panel that lists the certificate policy filters a domain returns for one certificate in
 * one registry, and returns the filters the user picks. browse() calls load() to set empty table
 * state, builds a UserTaskManager with this bean as data source and listener, and then
 * initializeTable() asks the domain for matching filters, keeps them in m_vFilters and builds one
 * table row per filter. The framework reads and writes the table through the getter/setter pairs,
 * and Select All and selection changes switch the OK button on or off. save() turns the selected
 * row indices back into filter objects. browse() returns those objects, or null if save() never
 * ran with a nonempty selection.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimCertUserFormatter;
import com.ibm.eim.apis.EimCertificateInfoUserIdentity;
import com.ibm.eim.apis.EimCertificatePolicyFilter;
import com.ibm.eim.apis.EimCertificateUserIdentity;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUserIdentity;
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
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Vector;

public class EimBrowseCertFiltersDataBean implements DataBean, TaskActionListener, TaskSelectionListener {

    private String m_sRegistry;
    private UserTaskManager m_utm=null;
    private UserTaskManager m_parentUtm=null;
    private EimDomainContext m_dmnCtx=null;
    private EimRegistry m_eimRegistry=null;
    private EimServices m_eims=null;
    private boolean m_beanLoaded = false;
    /**
     * Filters found for the certificate, in the same order as the table rows, so a row index is
     * also an index into this vector.
     */
    private Vector m_vFilters = null;
    /**
     * Filters picked by the user, built by save(); stays null until a nonempty selection is saved,
     * and is reset to null when browse() fails.
     */
    private Vector m_vSelectedFilters = null;
    private String m_data=null;
    /**
     * Chooses how m_data is read in initializeTable(): 2 means text that EimCertUserFormatter
     * parses for subject and issuer DNs; any other value means raw certificate data.
     */
    private int m_dataFmt=0;


    /**
     * Table rows, each an array of cells; filled by refreshTableFromVector() and served to the
     * framework by getCertFilterTableRowAt().
     */
    private ItemDescriptor[][] m_idCertFilterTable;
    private ColumnDescriptor[] m_cdCertFilterTableStructure;
    private int[] m_iCertFilterTableSelection;
    private ColumnFilterDescriptor[] m_cfdCertFilterTable;
    private TableSearchDescriptor m_tsdCertFilterTable;
    private ColumnSortDescriptor[] m_csdCertFilterTable;

    private final static String OK_BUTTON =                 "CertFilterBrowse_OKButton";
    private final static String SELECT_ALL_BUTTON =         "CertFilterBrowse_SelectAllButton";

    private final static String REGISTRY_LABEL =            "CertFilterBrowse_Registry";
    private final static String CERT_FILTER_TABLE =         "CertFilterBrowse_Table";

    private static String PANEL_NAME="EIMADM_CERTFILTER_BROWSE_PANEL";


    public EimBrowseCertFiltersDataBean(EimServices eims,
                                     EimDomainContext dmnCtx,
                                     EimRegistry reg,
                                     String data,
                                     int dataFmt,
                                     UserTaskManager parentUtm) {
        m_eims = eims;
        m_dmnCtx = dmnCtx;
        m_eimRegistry = reg;
	    m_data = data;
	    m_dataFmt = dataFmt;
	    m_parentUtm = parentUtm;
    }

    public String getRegistry() {
        return m_sRegistry;
    }

    public void setRegistry(String m_sRegistry) throws IllegalUserDataException {
        this.m_sRegistry = m_sRegistry;
    }

    public ColumnDescriptor[] getCertFilterTableRowStructure() {
        return m_cdCertFilterTableStructure;
    }

    public int getCertFilterTableRowStatus() {
        return 3;
    }

    public int getCertFilterTableRowCount() {
        return m_idCertFilterTable.length;
    }

    public ItemDescriptor[] getCertFilterTableRowAt(int i) {
        return m_idCertFilterTable[i];
    }


    public void setCertFilterTableRowAt(int iRow, ItemDescriptor[] idRow)
                throws IllegalUserDataException {
      m_idCertFilterTable[iRow] = idRow;
    }

    public int[] getCertFilterTableSelection() {
        return m_iCertFilterTableSelection;
    }

    public void setCertFilterTableSelection(int[] iRows)
                throws IllegalUserDataException {
        this.m_iCertFilterTableSelection = iRows;
    }

	  public int getCertFilterTableFilteredRowCount() {
        return 0;
    }

    public ColumnFilterDescriptor[] getCertFilterTableFilterCriteria() {
        return m_cfdCertFilterTable;
	}

    public void setCertFilterTableFilterCriteria(ColumnFilterDescriptor[] cfdRowFilter) {
        m_cfdCertFilterTable = cfdRowFilter;
    }

    public int getCertFilterTableNextSearchResult(int number, boolean ignoreCase) {
        return -1;
    }

    public void setCertFilterTableSearchCriteria(TableSearchDescriptor tsdSearchCriteria) {
        m_tsdCertFilterTable = tsdSearchCriteria;
    }

    public ColumnSortDescriptor[] getCertFilterTableSortCriteria() {
        return m_csdCertFilterTable;
    }

    public void setCertFilterTableSortCriteria(ColumnSortDescriptor[] csdRowSort) {
        m_csdCertFilterTable = csdRowSort;
    }

    public Capabilities getCapabilities() {
      return null;
    }

    public void verifyChanges()
	            throws IllegalUserDataException
    {
    }

    /**
     * Maps each selected row index to the filter at that index in m_vFilters, e.g. selection {0,
     * 2} yields filters 0 and 2 in that order. An empty selection leaves m_vSelectedFilters as it
     * was.
     */
    public void save()
    {
	if (m_iCertFilterTableSelection.length > 0) {
		// A new vector is built on each save, so filters from an earlier save are not carried
		// over.
		m_vSelectedFilters = new Vector(0);
		for (int i = 0; i<m_iCertFilterTableSelection.length; i++)
		{
		    m_vSelectedFilters.add(m_vFilters.elementAt(m_iCertFilterTableSelection[i]));
		}
	}
    }

    /**
     * Runs its body once per bean; later calls return at once, so a repeated browse() does not
     * reset the arrays.
     */
    public void load() {
      if (m_beanLoaded) {
        return;
      }
       // Empty arrays, rather than null, let the framework read the getters safely before
       // initializeTable() fills the table.
       m_idCertFilterTable = new ItemDescriptor[0][0];
       m_cdCertFilterTableStructure = new ColumnDescriptor[0];
       m_iCertFilterTableSelection = new int[0];
       m_cfdCertFilterTable = new ColumnFilterDescriptor[0];
       m_tsdCertFilterTable = null;
       m_csdCertFilterTable = new ColumnSortDescriptor[0];
       // The registry name is held in m_sRegistry so getRegistry() can serve it to the panel.
       m_sRegistry = m_eimRegistry.getName();
       m_vFilters = new Vector(0);

       m_beanLoaded = true;
    }




    public Vector browse()
        throws EimException {

	String errMsg = EimGuiRes.getString("eim.msg.FormatCertFilterFailed");
      try {

        load();
        // The panel takes its data from this bean alone.
        DataBean beans[] = {this};

        m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, beans, null, m_parentUtm);
	    // The panel's caption is used as a MessageFormat pattern, with the domain name filled in
	    // as argument 0.
	    String sUtilsMessage = MessageFormat.format(m_utm.getCaptionText(PANEL_NAME),
					 (new Object[] {m_dmnCtx.getDomainName() })
					  );
	    m_utm.setCaptionText(PANEL_NAME, sUtilsMessage);

      // Listeners are added before the table is filled and the panel is invoked, so no selection
      // or button event goes unhandled.
      m_utm.addTaskActionListener(this);
      m_utm.addTaskSelectionListener(this, CERT_FILTER_TABLE);
      m_utm.addCommitListener(this);
      m_utm.addCancelListener(this);
      // Needs m_utm to exist already, because it enables panel elements and refreshes the table.
      initializeTable();
	    m_utm.invoke();

	    }catch (EimException e) {
	      // On any failure both filter vectors are cleared, and the error is rethrown as an
	      // EimException. Its message is the localized failure text plus two spaces and the
	      // cause's message.
	      EimTrace.log(4, "EimBrowseCertFiltersDataBean", "display() - EimException", e);

        m_vFilters = null;
	      m_vSelectedFilters = null;
	      errMsg = errMsg + "  " + e.getMessage();
	      throw new EimException(errMsg);

      } catch (Exception e) {
	      EimTrace.log(4, "EimBrowseCertFiltersDataBean", "display() - Exception", e);

        m_vFilters = null;
	      m_vSelectedFilters = null;
        // A general exception may have no message, so text is appended only when there is one.
        if (e.getMessage() != null) {
		errMsg = errMsg + "  " + e.getMessage();
	      }
        throw new EimException(errMsg);
      }

      return m_vSelectedFilters;
    }


    public void selectionChanged(TaskSelectionEvent event) {
	  // The panel's current table state is stored first, so the selection field checked below
	  // matches what the user sees.
	  m_utm.storeElement(CERT_FILTER_TABLE);
	  // OK is enabled only while at least one row is selected.
	  if (m_iCertFilterTableSelection.length > 0) {
	      m_utm.setEnabled(OK_BUTTON, true);
	  } else {
	      m_utm.setEnabled(OK_BUTTON, false);
	  }
    }


    public synchronized void actionPerformed(TaskActionEvent e) {

      // Only the Select All command is handled; all other commands fall through with no effect.
      if (e.getActionCommand().compareTo(SELECT_ALL_BUTTON) == 0) {
          processSelectAllRequest();
	  	  return;
	}

    }

    /**
     * Selects every row by setting the selection to 0..n-1; with three filters that is {0, 1, 2}.
     * refreshElement then pushes this selection back to the panel.
     */
    private void processSelectAllRequest() {
      m_utm.storeElement(CERT_FILTER_TABLE);
      m_iCertFilterTableSelection = new int[m_vFilters.size()];
      for (int i = 0; i<m_vFilters.size(); i++)
      {
          m_iCertFilterTableSelection[i] = i;
      }
      m_utm.setEnabled(OK_BUTTON, true);
      m_utm.refreshElement(CERT_FILTER_TABLE);

   }


    /**
     * Builds a user identity from m_data as m_dataFmt directs, and asks the domain context for the
     * policy filters that match it in m_eimRegistry. It then fills m_vFilters and the table rows.
     */
    private void initializeTable()
      throws EimException {


	  EimIterator filters;
	  EimCertificateInfoUserIdentity userIdentity1=null;
	  EimCertificateUserIdentity userIdentity2=null;
	  EimUserIdentity userIdentity=null;

	  // Format 2 is subject/issuer DN data; anything else is raw certificate data
	  switch (m_dataFmt) {
	  case 2:
	               // A certificate-info identity carries only the subject and issuer DNs parsed
	               // from m_data; its public key is set to null.
	               userIdentity1 = (EimCertificateInfoUserIdentity) EimUserIdentity
			      .createUserIdentity(2);

	               EimCertUserFormatter certUserFormatter = new EimCertUserFormatter();
	               certUserFormatter.parse(m_data);
                       userIdentity1.setSubjectDN(certUserFormatter.getSubjectDN());
                       userIdentity1.setIssuerDN(certUserFormatter.getIssuerDN());
		       userIdentity1.setPublicKey(null);
		       userIdentity = userIdentity1;
		       break;
	  default:
			userIdentity2 = (EimCertificateUserIdentity) EimUserIdentity
                             .createUserIdentity(1);
                        // String.getBytes() encodes m_data with the platform default charset.
                        userIdentity2.setCertificateData(m_data.getBytes());
			userIdentity = userIdentity2;
		       break;
          }

          filters=
             m_dmnCtx.getPolicyFiltersFromUserIdentity(userIdentity, m_eimRegistry);


      // A null iterator is handled the same as an empty one, so the table shows its "not found"
      // rows.
      if (filters != null) {
      	  while (filters.hasNext()) {
	      EimCertificatePolicyFilter certFilter=
		      (EimCertificatePolicyFilter) filters.next();

		      m_vFilters.add(certFilter);
      	  }
      }
      // The table and Select All are enabled before the refresh, because refreshTableFromVector()
      // disables them again when no filters were found.
      m_utm.setEnabled(CERT_FILTER_TABLE, true);
      m_utm.setEnabled(SELECT_ALL_BUTTON, true);
      refreshTableFromVector(m_vFilters);
      m_utm.setNotifyComplete(CERT_FILTER_TABLE, true);

   }



    /**
     * Rebuilds the table rows from a vector of filters and clears any selection, since old row
     * indices may not match the new rows.
     */
    private void refreshTableFromVector(Vector v) {

      m_iCertFilterTableSelection = new int[0];

      if (v == null) {
        m_idCertFilterTable = new ItemDescriptor[0][0];
        m_iCertFilterTableSelection = new int[0];
      }
      else if (v.size() == 0 )
      {

            // With no filters the table gets two one-cell placeholder rows, a blank row and then
            // the localized "not found" message, and the table and Select All are disabled.
            m_idCertFilterTable = new ItemDescriptor[2][1];
            ItemDescriptor desc1 = new ItemDescriptor("id1", "");
            m_idCertFilterTable[0][0] = desc1;
            ItemDescriptor desc2= new ItemDescriptor("id2", EimGuiRes.getString("eim.msg.CertFilterNotFound"));
            m_idCertFilterTable[1][0] = desc2;
            m_utm.setEnabled(CERT_FILTER_TABLE, false);
            m_utm.setEnabled(SELECT_ALL_BUTTON, false);
    }
    else {
        // Each row holds the subject DN in cell 0 and the issuer DN in cell 1. Row names carry the
        // row index to keep them unique, e.g. row 2 gets "subj2" and "issuer2".
        m_idCertFilterTable = new ItemDescriptor[v.size()][2];
	String subj = null;
	String iss = null;
	for (int i = 0; i<v.size(); i++)
	{
	  subj = ((EimCertificatePolicyFilter) v.elementAt(i)).getSubjectDN();
          ItemDescriptor desc0 = new ItemDescriptor("subj"+i, subj);
          m_idCertFilterTable[i][0] = desc0;

          iss = ((EimCertificatePolicyFilter) v.elementAt(i)).getIssuerDN();
	  ItemDescriptor desc1 = new ItemDescriptor("issuer"+i, iss);
          m_idCertFilterTable[i][1] = desc1;

	}
      }
      // Makes the panel re-read the rows and selection through the getters.
      m_utm.refreshElement(CERT_FILTER_TABLE);
    }

    private boolean isValidString(String s) {
      if (s == null || s.trim().length() <=0)
        return false;
      else
        return true;
    }

    private static String getCopyright()
    {
        return "(C)Copyright Sample Software 2001, 2005";
    }

}
