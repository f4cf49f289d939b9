package com.ibm.eim.ui;

import com.ibm.as400.opnav.security.util.SyListParser;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryAlias;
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
import com.ibm.ui.framework.ValueDescriptor;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class EimRegistryAliasDataBean
implements DataBean, TaskActionListener, TaskSelectionListener
{
  private		String						m_traceComp = "EimRegistryAliasDataBean";

  private     String          m_sRegistry;
  private     String          m_sAlias;
  private     String          m_sAliasType;

  private     ValueDescriptor[]   m_vdAliasType;

  private     ItemDescriptor[][]      m_idAliasTable;
	private     ColumnDescriptor[]      m_cdAliasTableStructure;
  private     int[]                   m_iAliasTableSelection;
	private     ColumnFilterDescriptor[]    m_cfdAliasTable;
	private     TableSearchDescriptor   m_tsdAliasTable;
	private     ColumnSortDescriptor[]  m_csdAliasTable;

	private     EimRegistry									m_reg = null;
	private     EimDomainContext							m_dmnCtx = null;
  private     UserTaskManager       m_utm = null;

  private     boolean               m_bBeanLoaded = false;
  private     Vector                m_vAliasTypeChoices;

  private     TreeSet               m_tsAliasList = null;
  private     Vector                m_vAliasList_orig = null;
  private     Vector                m_vAliasList = null;
  private     boolean               m_bAliasesUpdated = false;

	private			String								ALIAS_NAME = "";
	private			String								ALIAS_TYPE_NAME = "";
	private			String								ALIAS_ADDBUTTON_NAME = "";
	private			String								ALIAS_RMVBUTTON_NAME = "";
  private     String                ALIAS_TABLE_NAME = "";
	private			String								ALIASDECKPANE_NAME = "RegAlias_Deckpane.EIMADM_REGALIAS_DPANE";


  public EimRegistryAliasDataBean(EimDomainContext dmnCtx)
  {
    m_dmnCtx = dmnCtx;
  }

  public EimRegistryAliasDataBean(EimRegistry reg)
  {
    m_reg = reg;
    m_dmnCtx = m_reg.getDomainContext();
  }

  public void setRegistry(String sRegistry) throws IllegalUserDataException
  {
    m_sRegistry = sRegistry;
  }

  public String getRegistry()
  {
		load();
    return (m_sRegistry);
  }

  public void setAlias(String sAlias) throws IllegalUserDataException
  {
    m_sAlias = sAlias;
  }

  public String getAlias()
  {
		load();
    return (m_sAlias);
  }

  public ValueDescriptor[] getAliasTypeList()
  {
		load();
    return m_vdAliasType;
  }

  public void setAliasType(String sAliasType) throws IllegalUserDataException
  {
    int		index;

    m_sAliasType = sAliasType;
    if (!isValidString(sAliasType))
      return;

    index = -1;
    for (int i = 0; i < m_vAliasTypeChoices.size(); i++) {
      ValueDescriptor vd = (ValueDescriptor)m_vAliasTypeChoices.elementAt(i);
      if (sAliasType.equals(vd.getTitle()) || sAliasType.equalsIgnoreCase(vd.getTitle())) {
        index = i;
        m_sAliasType = vd.getName();
      }
    }

    if (index == -1) {
      m_vAliasTypeChoices.insertElementAt(new ValueDescriptor(sAliasType, sAliasType), 0);
      m_vdAliasType = new ValueDescriptor[m_vAliasTypeChoices.size()];
      m_vAliasTypeChoices.toArray(m_vdAliasType);
      m_utm.refreshElement(ALIAS_TYPE_NAME);
    }
  }

  public String getAliasType()
  {
		load();
    return m_sAliasType;
  }

  public ColumnDescriptor[] getAliasTableRowStructure()
  {
		load();
    return m_cdAliasTableStructure;
  }

  public int getAliasTableRowStatus()
  {
    return 3;
  }

  public int getAliasTableRowCount()
  {
    return m_idAliasTable.length;
  }

  public ItemDescriptor[] getAliasTableRowAt(int index)
  {
    return m_idAliasTable[index];
  }

  
  public void setAliasTableRowAt(int index, ItemDescriptor[] descriptors) throws IllegalUserDataException
	{
    m_idAliasTable[index] = descriptors;
  }

  public int[] getAliasTableSelection()
  {
    return m_iAliasTableSelection;
  }

  public void setAliasTableSelection(int[] selectedRows) throws IllegalUserDataException
  {
    m_iAliasTableSelection = selectedRows;
  }

  public int getAliasTableFilteredRowCount()
	{
		return 0;
	}

  public ColumnFilterDescriptor[] getAliasTableFilterCriteria()
  {
    return m_cfdAliasTable;
  }

  public void setAliasTableFilterCriteria(ColumnFilterDescriptor[] filterCriteria)
  {
    m_cfdAliasTable = filterCriteria;
  }

  public int getAliasTableNextSearchResult(int startRowIndex, boolean forward)
  {
    return -1;
  }

  public void setAliasTableSearchCriteria(TableSearchDescriptor searchCriteria)
  {
    m_tsdAliasTable = searchCriteria;
  }

  public ColumnSortDescriptor[] getAliasTableSortCriteria()
  {
    return m_csdAliasTable;
  }

  public void setAliasTableSortCriteria(ColumnSortDescriptor[] sortCriteria)
  {
    m_csdAliasTable = sortCriteria;
  }

  public Capabilities getCapabilities()
  {
    return null;
  }

  public void verifyChanges() throws IllegalUserDataException
  {
    int				  retVal;
    Object[]      msgSubstVals;

    m_utm.storeElement(ALIAS_NAME);
    m_utm.storeElement(ALIAS_TYPE_NAME);

    if (isValidString(m_sAlias)) {
      msgSubstVals = new Object[1];
      msgSubstVals[0] = m_sAlias;
  		String msg = MessageFormat.format(EimGuiRes.getString("eim.msg.AddAlias"), msgSubstVals);

      TaskMessage tm = new TaskMessage(m_utm, msg, EimGuiRes.getString("eim.str.WarningTitle"), 4, EimGuiRes.yesOrNo(), EimGuiRes.yes());
      retVal = tm.invoke();

      if ((retVal < 0) || (!(EimGuiRes.yesOrNo()[retVal].equals(EimGuiRes.yes()))))
        clearAlias();
      else
        addAlias();
    }
  }

	// Initializes the bean's lists and tables to empty and sets up the alias type choices.
	//   If the bean was created with a registry, the registry name and its alias list are
	//   loaded from eim os/400 and the initial alias list is stored.
	//   Note - After loading, all updates to the alias list will made to the local lists of 
	//          aliases, and if accepted, saved to back to EIM by calling the save method.
	public void load()
	{
    if (m_bBeanLoaded)
      return;

    m_vAliasList_orig = new Vector(0);
    m_vAliasList = new Vector(0);
    m_tsAliasList = new TreeSet();
    m_sAlias = "";
		m_sRegistry = "";
    m_idAliasTable = new ItemDescriptor[0][0];
    m_cdAliasTableStructure = new ColumnDescriptor[0];
    m_iAliasTableSelection = new int[0];
    m_cfdAliasTable = new ColumnFilterDescriptor[0];
    m_tsdAliasTable = null;
    m_csdAliasTable = new ColumnSortDescriptor[0];
  	initAliasTypeChoices();

    m_bBeanLoaded = true;

  	if (m_reg != null) {
  		m_sRegistry = m_reg.getName();
  		loadAliasesFromRegistry();
  	}
	}

  public void save()
  {
		if (m_reg != null)
			updateAliases(m_reg);
  }

	// Match m_vAliasList to aliases (if any) in the passed registry object.  Add/remove
	//   aliases to eim as necessary until the registry object's aliases are equivalent to
	//   the aliases in m_vAliasList.
  public void updateAliases(EimRegistry reg)
  {
    Object[]      toRemove;
    Object[]      toAdd;
		SyListParser  listParser;

    //if the aliases have already been updated, then dont update the registry object again
    //Note - the changes are found by comparing the original alias list with the current one.
    if (m_bAliasesUpdated)
      return;

    listParser = new SyListParser(m_vAliasList_orig, m_vAliasList);
    toRemove = listParser.getRemovedElements();
    for (int i = 0; i < toRemove.length; i++) {
      reg.removeAlias((EimRegistryAlias)toRemove[i]);
    }
    toAdd = listParser.getAddedElements();
    for (int i = 0; i < toAdd.length; i++) {
      reg.addAlias((EimRegistryAlias)toAdd[i]);
    }

    if (toRemove.length > 0 || toAdd.length > 0)
    {
			try {
				reg.change();
			}
			catch (EimException e) {
				String msg = EimGuiRes.getString("eim.msg.UpdRegistryError") + "  " + e.getMessage();
				TaskMessage tm = new TaskMessage(m_utm, msg, EimGuiRes.getString("eim.str.ErrorTitle"), 1, null, null);
				tm.invoke();

        EimTrace.log(2, m_traceComp, "updateAliases() - Exception updating aliases for registry " + m_sRegistry, e);
			}
    }

    m_bAliasesUpdated = true;
  }

  
  // Load alias list for current registry from eim os/400
  private void loadAliasesFromRegistry()
  {
    EimRegistryAlias  regAl;
    int               i;
    EimIterator       it;

    m_vAliasList = new Vector(0);
		m_tsAliasList = new TreeSet();

		regAl = null;
    it = m_reg.getAliases();
    if (it == null)
      return;

    i=0;
    try {
      while (it.hasNext()) {
        regAl = (EimRegistryAlias)it.next();
				m_tsAliasList.add(regAl);
			}
    }
    catch (EimException e) {
			String msg = EimGuiRes.getString("eim.msg.AliasListIncomplete") + "  " + e.getMessage();
			TaskMessage tm = new TaskMessage(m_utm, msg, EimGuiRes.getString("eim.str.ErrorTitle"), 3, null, null);
			tm.invoke();
		}

		//move tree set contents to m_vAliasList
		refreshTableFromTreeSet(null);  

    //copy alias list to original alias list vector (used by updateAliases() ).
    m_vAliasList_orig = (Vector)m_vAliasList.clone();  

  }


	//update alias table with current alias list (m_vAliasList)
	private void refreshTableFromTreeSet(Vector selectedAliases)
	{
		Iterator			it;	

		m_vAliasList = new Vector(0);

		//Note:  An iterator is giving us the sorted list of aliases, but the 
		//  update table code still seems to want a vector, so I just copy
		//  the alias list to m_vAliasList for now...
		it = m_tsAliasList.iterator();
		for (int i=0; i < m_tsAliasList.size(); i++)
			m_vAliasList.add(it.next());

		updateTableEntries(selectedAliases);
	}


  // update m_idAliasTable with current alias list m_vAliasList
	//   initialize selection array m_iAliasTableSelection with the values corresponding to 
	//   any selected aliases in selectedAliases.
  // Note:  selectedAliases contains any aliases both in m_vAliasList and in the m_idAliasTable
	//   selection.  the selection array must be initialized using this list to prevent the 
	//   requirement that the updateTableEntries method be called before the selection is 
	//   made.
  public void updateTableEntries(Vector selectedAliases)
  {
		String						  v1;
		String						  v2;
		String						  rowNum;
    ItemDescriptor    col1Val;
    ItemDescriptor    col2Val;
		EimRegistryAlias 	regAl;
		int								j;
		int								row;
		int							  selectedCount;

		selectedCount = 0;
		m_iAliasTableSelection = new int[(selectedAliases == null ? 0 : selectedAliases.size())];;

		if ((m_vAliasList == null) || (m_vAliasList.size() == 0)) {
			m_idAliasTable = new ItemDescriptor[0][0];
    }
    else {
      m_idAliasTable = new ItemDescriptor[m_vAliasList.size()][2];
  
  		regAl = null;
      v1 = v2 = rowNum = "";
      for (int i = 0; i < m_vAliasList.size(); i++) {
  			regAl = (EimRegistryAlias)m_vAliasList.elementAt(i);
  			v1 = regAl.getValue();
  			v2 = regAl.getType();
  			rowNum = Integer.toString(i);
  			col1Val = new ItemDescriptor(rowNum + v1, v1);
  			col2Val = new ItemDescriptor(rowNum + v2, v2);
        m_idAliasTable[i][0] = col1Val;
        m_idAliasTable[i][1] = col2Val;
  
  			//next, check to see if the current alias matches one of the selected aliases
  			if (selectedAliases != null) {
  				row = i;
  				for (j = 0; j < selectedAliases.size(); j++) {
  					EimRegistryAlias tmpAl = (EimRegistryAlias)selectedAliases.elementAt(j);
  					if (regAl.equals(tmpAl)) {
  						m_iAliasTableSelection[selectedCount] = row;
  						selectedCount++;
  					}
  				}
  			}
  		}
		}

		if (selectedAliases != null && selectedAliases.size() > 0) {
			m_utm.setEnabled(ALIAS_RMVBUTTON_NAME, true);
		}
		else
			m_utm.setEnabled(ALIAS_RMVBUTTON_NAME, false);

    m_utm.refreshElement(ALIAS_TABLE_NAME);
  }


	// initialize the alias type choices both as a vector of ValueDescriptors
	//   (m_vAliasTypeChoices) and as an array (m_vdAliasType), and default the
	//   selected alias type to the first choice.
  private void initAliasTypeChoices()
  {
    m_vAliasTypeChoices = new Vector(0);
    m_vAliasTypeChoices.add(new ValueDescriptor("DNSHostName", EimGuiRes.getString("eim.str.DnsHostName")));
    m_vAliasTypeChoices.add(new ValueDescriptor("IssuerDN", EimGuiRes.getString("eim.str.IssuerDN")));
    m_vAliasTypeChoices.add(new ValueDescriptor("KerberosRealm", EimGuiRes.getString("eim.str.KerberosRealm")));
    m_vAliasTypeChoices.add(new ValueDescriptor("LdapDnsHostName", EimGuiRes.getString("eim.str.LdapDnsHostName")));
    m_vAliasTypeChoices.add(new ValueDescriptor("RootDN", EimGuiRes.getString("eim.str.RootDN")));
    m_vAliasTypeChoices.add(new ValueDescriptor("TCPIPAddress", EimGuiRes.getString("eim.str.TCPIP")));
    m_vAliasTypeChoices.add(new ValueDescriptor("Other", EimGuiRes.getString("eim.str.Other")));

    m_vdAliasType = new ValueDescriptor[m_vAliasTypeChoices.size()];
    m_vAliasTypeChoices.toArray(m_vdAliasType);
    m_sAliasType = m_vdAliasType[0].getTitle().toString();
  }


  // add alias to the alias list, and notify that the table data should be updated.
  //   Throws if the alias is already in the list.
  private void addAlias() throws IllegalUserDataException
	{
		EimRegistryAlias				regAl;
		Vector				          changedAliases;

		regAl = m_dmnCtx.getNewRegistryAlias(m_sAliasType, m_sAlias);
		if (!m_tsAliasList.contains(regAl)) {
			m_tsAliasList.add(regAl);

			changedAliases = new Vector();
			changedAliases.addElement(regAl);

			refreshTableFromTreeSet(changedAliases);

      clearAlias();
		}
		else {
			throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.DupRegAlias"));
		}
	}

  private void processAddAliasRequest()
  {
		m_utm.storeElement(ALIAS_NAME);
    if (isValidString(m_sAlias) == false) {
  		TaskMessage tm = new TaskMessage(m_utm, EimGuiRes.getString("eim.msg.AliasRqd"), EimGuiRes.getString("eim.str.CfgErrorTitle"), 3, null, null);
  		tm.invoke();
  		m_utm.setNotifyComplete(ALIAS_NAME, true);
      return;
    }

		m_utm.storeElement(ALIAS_TYPE_NAME);
    if (isValidString(m_sAliasType) == false) {
  		TaskMessage tm = new TaskMessage(m_utm, EimGuiRes.getString("eim.msg.AliasTypeRqd"), EimGuiRes.getString("eim.str.CfgErrorTitle"), 3, null, null);
  		tm.invoke();
  		m_utm.setNotifyComplete(ALIAS_TYPE_NAME, true);
      return;
    }

		addAlias();
  }


	// remove button handler: removes the selected aliases from the alias list.
  private void processRemoveAliasRequest()
  {
		EimRegistryAlias					regAl;
		int												i, si, index;

		m_utm.storeElement(ALIAS_TABLE_NAME);

    si = m_iAliasTableSelection.length;

		regAl = null;
		for (i = 0; i < si; i++) {
			index = m_iAliasTableSelection[i];
			regAl = (EimRegistryAlias)m_vAliasList.elementAt(index);
			m_tsAliasList.remove(regAl);
		}

		//update table with current alias list
		refreshTableFromTreeSet(null);  

		//done with remove button for now...enable will be activated on table selection (selectionChanged)
		m_utm.setEnabled(ALIAS_RMVBUTTON_NAME, false);
  }


  // Set alias field to empty string.  Called after adding or declining an alias.
  private void clearAlias()
  {
		m_sAlias = "";
    m_utm.refreshElement(ALIAS_NAME);
  }


	// Sets the task manager used by the beans and sets the component naming prefixes 
  //   properly in case the beans are to share a task manager.
  public void setUserTaskManager(UserTaskManager utm)
  {
    setUserTaskManager(utm, null);
  }

  public void setUserTaskManager(UserTaskManager utm, String appName)
  {
    m_utm = utm;

    setPanelComponentNames(appName);

    m_utm.addTaskActionListener(this);
    m_utm.addTaskSelectionListener(this, ALIAS_TABLE_NAME);
  }


	//set names of components before creating a user task manager, or if the user task 
	//   manager is shared with another panel.
	public void setPanelComponentNames(String panelName)
	{
    String  prefix = (((panelName == null) || (panelName.trim().length() == 0)) ? "" : panelName + ".");

		//set all component names before creating user task manager.  
		ALIASDECKPANE_NAME = "EIMADM_REGALIAS_DPANE";
    ALIAS_NAME = prefix + ALIASDECKPANE_NAME + "." + "RegAlias_Alias";
    ALIAS_TYPE_NAME = prefix + ALIASDECKPANE_NAME + "." + "RegAlias_TypeCombo";
    ALIAS_ADDBUTTON_NAME = prefix + ALIASDECKPANE_NAME + "." + "RegAlias_AddButton";
    ALIAS_RMVBUTTON_NAME = prefix + ALIASDECKPANE_NAME + "." + "RegAlias_RemoveButton";
    ALIAS_TABLE_NAME = prefix + ALIASDECKPANE_NAME + "." + "RegAlias_AliasTable";
	}


	// creates a user task manager to run the alias window standalone.  For
	//   it to interact with other EIM management components, use the
	//   setUserTaskManager() method instead with a pre-existing task manager
	//   or use setPanelComponentNames and construct the user task manager
	//   as is done here but call with the prefix used when setting component names
	//   above.
  public UserTaskManager getPropertyPage()
  {
    m_utm = null;
		setPanelComponentNames(null);

    DataBean[] dataBeans = { this };
    try {
      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", "EIMADM_REGPROPALIAS_PANEL", dataBeans, null, null);
      m_utm.setCaptionImageSrc("EIMADM_REGPROPALIAS_PANEL", "com/ibm/eim/ui/sy029.gif");

      m_utm.addTaskActionListener(this);
      m_utm.addTaskSelectionListener(this, ALIAS_TABLE_NAME);
    }
    catch (Exception e) {
      EimTrace.log(2, m_traceComp, "Exception displaying properties for registry - " + m_sRegistry, e);
    }

    return m_utm;
  }


  //action listener method
  public void actionPerformed(TaskActionEvent e)
  {
    String  acName = e.getActionCommand();

    if (acName.compareTo(ALIAS_ADDBUTTON_NAME) == 0) {
      processAddAliasRequest();
    }
    else if (acName.compareTo(ALIAS_RMVBUTTON_NAME) == 0) {
      processRemoveAliasRequest();
    }
    else {
      return;
    }

  }

  
  
  public void selectionChanged(TaskSelectionEvent e)
  {
    m_utm.storeElement(ALIAS_TABLE_NAME);

		if (m_iAliasTableSelection.length > 0)
			m_utm.setEnabled(ALIAS_RMVBUTTON_NAME, true);
		else
			m_utm.setEnabled(ALIAS_RMVBUTTON_NAME, false);
  }
  

	private boolean isValidString(String str)
	{
		if ((str == null) || (str.trim().length() <= 0))
			return false;

		return true;
	}


  private static String getCopyright()
  {
    return "(C)Copyright Sample Vendor 2001, 2005";
  }

}
