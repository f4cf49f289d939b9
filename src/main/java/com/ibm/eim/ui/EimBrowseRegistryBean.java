package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

// ---------------------------------------------------------------------------------------
// Create EimBrowseRegistryBean
// ---------------------------------------------------------------------------------------
/**
 * Navigation Bean for eim administration facility.
 * 
 * This class implements the lists and retrieves 
 * the data needed to display the Browse All Registries Dialogs.
 * 
 * In addition the ability to show only registries matching a registry
 * type, filter is supported.
 */
public class EimBrowseRegistryBean implements DataBean, TaskSelectionListener
{

  // ---------------------------------------------------------------------------------------
  // Private members
  // ---------------------------------------------------------------------------------------

  /**
   * array of ItemDescriptors for registry names.
   */
  private ItemDescriptor[][] m_idRegistries;

  /**
   * array of ColumnDescriptors.
   */
  private ColumnDescriptor[] m_cdRegistriesStructure;

  /**
   * array of selected indexes.
   */
  private int []             m_iRegistriesSelection;

  /** UserTaskManager for the panel. */
  private UserTaskManager    m_utm = null;

  /** UserTaskManager for the parent or launching panel. */
  private UserTaskManager    m_parentUtm = null;

  /** Class for getting EIM domain objects outside builder. */
  private EimServices        m_eims = null;

  /** Local copy of the domain name. */
  private String             m_sDmnName;

  /** Boolean to indicate whether or not loads have already been intiated. */
  private boolean            m_bBeanloaded = false;

  /** flag indicating muti select allowed.  Default is true. */
  private boolean            m_bMultiSelect = true;

  /** Domain Context for the selected domain */
  private EimDomainContext   m_dmnCtx = null;

  /**
   * Optional array of registry types to filter on.  Default is null (no filter).
   */
  private EimRegistryType[]  m_regTypeFilter = null;

  /**
   * Optional selection mask of registry kind to filter on.
   * Default is 0.
   */
  private int                m_regKindFilter = 0;

  /**
   * Vector of EimRegistry objects corresponding to each row
   * in the registry list
   */
  private Vector             m_vEimRegistries = null;

  /** 
   * TreeSet for the registry objects.  Entries are sorted by registry
   * name alphabetically.
   */
  private TreeSet            m_tsRegistries = null;

  /**
   * boolean for ok to commit changes.  This is only set to true
   * when the OK button on the browse dialog is pressed.
   */
  private boolean            m_bChangesCommitted = false;

  /**
   * boolean to indicate whether or not virtual/group registries should
   * be included in list.  Default is true.
   */
  private boolean            m_bShowGroups = true;

  /**
   * boolean to indicate if registries are initialized
   */
  private boolean            m_bRegistriesInitialized = false;

  /**
   * String containing Title to be displayed on the panel.
   */
  private String             m_sTitle = null;


  // ---------------------------------------------------------------------------------------
  // Private/Public constants
  // ---------------------------------------------------------------------------------------
  // unique task and column constants
  private static final String REG_TABLE                        = "RegBrowse_Table";
  private static final String OK_BUTTON                        = "RegBrowse_OKButton";



  // ---------------------------------------------------------------------------------------
  // Public methods
  // ---------------------------------------------------------------------------------------

  // ---------------------------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------------------------
  /**
   * Constructor with container object.
   * 
   * @param  eims       Object containing EIM references like domains, current domain
   *                    and authenticated user.
   * @param  parentUtm  The parent UserTaskManager for this UserTaskManager.
   */
  public EimBrowseRegistryBean(EimServices eims, UserTaskManager parentUtm)
  {
    m_eims      = eims;
    m_parentUtm = parentUtm;
    m_bMultiSelect = true;
    m_regTypeFilter = null;
    m_regKindFilter = 0;
  }


  /**
   * Constructor with container object and multiselect flag
   * 
   * @param  eims        Object containing EIM references like domains, current domain
   *                     and authenticated user.
   * @param  parentUtm   The parent UserTaskManager for this UserTaskManager.
   * @param  multiSelect flag indicating if multiselect is allowed.
   */
  public EimBrowseRegistryBean(EimServices eims, 
                               UserTaskManager parentUtm,
                               boolean multiSelect)

  {
    m_eims         = eims;
    m_parentUtm    = parentUtm;
    m_bMultiSelect = multiSelect;
    m_regTypeFilter = null;
    m_regKindFilter = 0;
  }


  /**
   * Constructor with container object, multiselect flag, and registry type filter
   * 
   * @param  eims           Object containing EIM references like domains, current domain
   *                        and authenticated user.
   * @param  parentUtm      The parent UserTaskManager for this UserTaskManager.
   * @param  multiSelect    flag indicating if multiselect is allowed.
   * @param  regTypeFilter  EimRegistryType filter to only get back registries that
   *                        match an entry in this array
   */
  public EimBrowseRegistryBean(EimServices eims, 
                               UserTaskManager parentUtm,
                               boolean multiSelect,
                               EimRegistryType[] regTypeFilter)
  {
    m_eims         = eims;
    m_parentUtm    = parentUtm;
    m_bMultiSelect = multiSelect;
    m_regTypeFilter = regTypeFilter;
    m_regKindFilter = 0;
  }


  /**
   * Constructor with container object, multiselect flag, registry type filter,
   * and a registry kind filter.
   * 
   * @param  eims           Object containing EIM references like domains, current domain
   *                        and authenticated user.
   * @param  parentUtm      The parent UserTaskManager for this UserTaskManager.
   * @param  multiSelect    flag indicating if multiselect is allowed.
   * @param  regTypeFilter  EimRegistryType filter to only get back registries that
   *                        match an entry in this array
   * @param  regKindFilter  Registry kind mask passed to the registry lookup
   *                        to limit the registries added to the list.
   */

  public EimBrowseRegistryBean(EimServices eims,
                               UserTaskManager parentUtm, 
                               boolean multiSelect,
                               EimRegistryType[] regTypeFilter,
                               int regKindFilter)
  {
    m_eims         = eims;
    m_parentUtm    = parentUtm;
    m_bMultiSelect = multiSelect;
    m_regTypeFilter = regTypeFilter;
    m_regKindFilter = regKindFilter;
  }




  // ---------------------------------------------------------------------------------------
  //
  // ---------------------------------------------------------------------------------------
  /**
   * Constructor with list of registry objects
   * 
   * @param  eims           Object containing EIM references like domains, current domain
   *                        and authenticated user.
   * @param  parentUtm      The parent UserTaskManager for this UserTaskManager.
   * @param  multiSelect    flag indicating if multiselect is allowed.
   * @param  registries     List of registries to display in table
   */
  public EimBrowseRegistryBean(EimServices eims, 
                               UserTaskManager parentUtm,
                               boolean multiSelect,
                               Vector registries)
  {
    m_eims         = eims;
    m_parentUtm    = parentUtm;
    m_bMultiSelect = multiSelect;

    this.setEimRegistryObjects(registries);
  }



  // ---------------------------------------------------------------------------------------
  // Register Panel methods
  // ---------------------------------------------------------------------------------------
  public ColumnDescriptor[] getRegistriesRowStructure()
  {
    return m_cdRegistriesStructure;
  }

  public int getRegistriesRowStatus()
  {
    return 3; 
  }


  public int getRegistriesRowCount()
  {
    return m_idRegistries.length;
  }


  public ItemDescriptor[] getRegistriesRowAt(int i)
  {
    return m_idRegistries[i];
  }


  public void setRegistriesRowAt(int i, ItemDescriptor[] description) throws IllegalUserDataException
  {
    m_idRegistries[i] = description;
  }


  public int[] getRegistriesSelection()
  {
    return m_iRegistriesSelection;
  }


  public void setRegistriesSelection(int[] registriesSelection) throws IllegalUserDataException
  {
    m_iRegistriesSelection = registriesSelection;
  }



  // ---------------------------------------------------------------------------------------
  //
  // ---------------------------------------------------------------------------------------
  /**
   * Get the list of selected registry names.
   * This is intended for use by code displaying a list of registries
   * and then coming back out of the task with a list of the selected
   * registries the user checked.
   * 
   * The list is only returned if changes were committed, meaning the OK
   * Button was pressed on the dialog.  If the user hits cancel, null is
   * returned.
   * 
   * @return   An array of the registry names selected in the data bean the user
   *           selected and pressed ok.  Null is returned if changes were not
   *           committed or no registries were selected.
   */
  public String[] getSelectedRegistryNames()
  {
    if ((m_iRegistriesSelection.length != 0) &&
        (m_bChangesCommitted == true))
    {
      String[] selectedRegistry = new String[m_iRegistriesSelection.length];

      String sName =  "";
      String sType =  "";
      int    i;
      int    a;

      // iterate over regisry names in list and
      // get name for each selected index
      for (a=0; a < m_iRegistriesSelection.length; a++)
      {
        i               = m_iRegistriesSelection[a];
        sName           = m_idRegistries[i][0].getTitle();

        selectedRegistry[a] = sName;
      }  // Pick up next user selected registry name


      return selectedRegistry;
    }


    return null;
  }   // getSelectedRegistryNames()





  // ---------------------------------------------------------------------------------------
  //
  // ---------------------------------------------------------------------------------------
  /**
   * Get the list of selected registry objects.
   * This is intended for use by code displaying a list of registries
   * and then coming back out of the task with a list of the selected
   * registries the user checked.
   * 
   * The list is only returned if changes were committed, meaning the OK
   * Button was pressed on the dialog.  If the user hits cancel, null is
   * returned.
   * 
   * @return   An array of the registry objects selected in the data bean the user
   *           selected and pressed ok.  Null is returned if changes were not
   *           committed or no registries were selected.
   */
  public EimRegistry[] getSelectedRegistryObjects()
  {
    if ((m_iRegistriesSelection.length != 0) &&
        (m_bChangesCommitted == true))
    {

      EimRegistry selectedReg = null;
      EimRegistry[] selectedRegistry = new EimRegistry[m_iRegistriesSelection.length];

      int    i;
      int    a;

      // iterate over regisry names in list and
      // get name for each selected index
      for (a=0; a < m_iRegistriesSelection.length; a++)
      {
        i               = m_iRegistriesSelection[a];
        selectedReg     = (EimRegistry) m_vEimRegistries.elementAt(i);
        selectedRegistry[a] = selectedReg;
      }  // Pick up next user selected registry name


      return selectedRegistry;
    }  // if()

    return null;
  }   // getSelectedRegistryObjects()






  // ---------------------------------------------------------------------------------------
  // Method: groupRegistriesShown()
  // ---------------------------------------------------------------------------------------
  /**
   * Return boolean to indicate whether or not to show
   * virtual/group registries on the list.
   * 
   * @return   boolean indicating whether or not to show virtual/group
   *           registries on the list.
   */
  public boolean groupRegistriesShown()
  {

    return m_bShowGroups;
  }   // groupRegistriesShown()




  // ---------------------------------------------------------------------------------------
  // Method: setGroupRegistriesShown
  // ---------------------------------------------------------------------------------------
  /**
   * Set boolean to indicate whether or not registry list should
   * include virtual/group registries.  Default is true.
   * This should be called with false if you do not wish to include
   * virtual/group registries in the browse of target registries
   * (e.g. for add target registry).
   * 
   * @param  showGroupsFlag   boolean true indicates show all
   *                      false means not to include virtual/group registries
   */
  public void setGroupRegistriesShown(boolean showGroupsFlag)
  {

    m_bShowGroups = showGroupsFlag;
  }




  // ---------------------------------------------------------------------------------------
  // Data Bean methods
  // ---------------------------------------------------------------------------------------

  public Capabilities getCapabilities()
  {
    // internal task UI
    return null;
  }


  public void verifyChanges()
  {
    // nothing to verify
  }


  public void save()
  {
    m_bChangesCommitted = true;
  }


  // ---------------------------------------------------------------------------------------
  // Load method
  // ---------------------------------------------------------------------------------------
  public void load() 
  {
    // check if loads have already occurred!
    if (m_bBeanloaded) return;

    m_idRegistries          = new ItemDescriptor[0][0];
    m_cdRegistriesStructure = new ColumnDescriptor[0];
    m_iRegistriesSelection  = new int[0];

    m_tsRegistries        = new TreeSet(new RegistryComparator());

    m_vEimRegistries      = new Vector(0);

    m_bBeanloaded = true;
  } 



  // ---------------------------------------------------------------------------------------
  // 
  // ---------------------------------------------------------------------------------------
  /**
   * Reload the bean.  Reset bean loaded flag
   * then call main load routine.
   */
  public void reLoad()
  {
    m_bBeanloaded = false;
    load();
  }



  // ---------------------------------------------------------------------------------------
  // method: Browse()
  // ---------------------------------------------------------------------------------------
  /**
   * Browse the list of registries in the current domain
   * Present a modal dialog so the user can select a registry
   * from the list.
   * 
   * @param    dmnCtx  The domain context to browse the registries for.
   */
  public void browse(EimDomainContext dmnCtx)
  {
    try
    {
      // Save reference to the domain name and context.
      m_dmnCtx        = dmnCtx;
      load();

      m_bChangesCommitted = false;
      m_sDmnName = m_dmnCtx.getDomainName();

      // Create the UserTaskManager.
      DataBean databean[] = new DataBean[1];
      databean[0] = this;
      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", "EIMADM_REGBROWSE_PANEL", databean, null, m_parentUtm);
      m_utm.setCaptionImageSrc("EIMADM_REGBROWSE_PANEL", "com/ibm/eim/ui/sy011.gif");

      // manipulate table when selections change
      m_utm.addTaskSelectionListener(this, REG_TABLE);

      // Set panel Title.
      // If the title has been overridden with the setTitle method, use it, otherwise
      // generate a basic one using the domain name.
      if (m_sTitle == null)
      {
        Object[] args = {m_sDmnName};
        m_sTitle = MessageFormat.format(EimGuiRes.getString("eim.str.BrowseRegTitle"), args);
      }

      m_utm.setCaptionText("EIMADM_REGBROWSE_PANEL", m_sTitle);

      if (m_bMultiSelect == false)
      {
        // 16 is the table's item selection mode attribute
        m_utm.setAttribute(REG_TABLE, 16, "SINGLE");
        m_utm.setCaptionText(REG_TABLE, EimGuiRes.getString("eim.str.BrowseSingleRegLabel"));
      }


      // init the registry listing
      initRegistryList();


      // if only one registry then check the first row automatically
      if (m_tsRegistries.size() == 1)
      {
        m_iRegistriesSelection = new int[1];
        m_iRegistriesSelection[0] = 0;
        // enable ok
        m_utm.setEnabled(OK_BUTTON, true);
      }  
      else if (m_tsRegistries.size() == 0)
      {
        m_utm.setEnabled(OK_BUTTON, false);
        m_utm.setAttribute(REG_TABLE, 16, "NONE");
      }
      else
      {
        // user must check a registry
        m_iRegistriesSelection = new int[0];
        // disable ok
        m_utm.setEnabled(OK_BUTTON, false);
      }

      m_utm.invoke();
    }
    catch(Exception exception)
    {
      m_utm = null;
    }
  } // browse()

  // ---------------------------------------------------------------------------------------
  // method: initRegistryList() 
  // ---------------------------------------------------------------------------------------
  private void initRegistryList()
  {
    // Enable the table so the user can select a row
    m_utm.setEnabled(REG_TABLE, true);

    if (m_bRegistriesInitialized == true) return;


    // get list of all enrolled registries in the selected domain
    EimIterator registries = null;
    try
    {
      registries = m_dmnCtx.getRegistriesByName("*", "*", m_regKindFilter);
    }
    catch (EimException eee)
    {
      EimTrace.log(4,
          "EimBrowseRegistry.initRegistryList() ",
          "Exception listing regs: " + eee.getMessage() + " " + eee); 
      return;
    }



    try
    {
      if (registries == null || !registries.hasNext())  registries = null;
    }
    catch (EimException eee)
    {
      registries = null;
      this.displayMessage(EimGuiRes.getString("eim.msg.ListRegFailed") + "  " + eee.getMessage());
    }

    // got an iterator - get the objects
    if (registries != null)
    {
      try
      {
        while (registries.hasNext())
        {
          EimRegistry reg = (EimRegistry)registries.next();

          if (okToAddRegistry(reg) == true)
          {
            m_tsRegistries.add(reg);
          }
        } // end put in TreeSet
      }
      catch (EimException eee)
      {
        // got an error while processing the list
        this.displayMessage(EimGuiRes.getString("eim.msg.RegListIncomplete") + "  " + eee.getMessage());
      }
    }

    // done listing reg objects so collapse into array
    setRegistriesFromTreeSet();

    // set flag so don't need to do work more than once
    m_bRegistriesInitialized = true;
  } // initRegistryList

  //--------------------------------------------------------------------------------------
  // method: okToAddRegistry(EimRegistry)
  //--------------------------------------------------------------------------------------
  //Return boolean to indicate whether this registry may be added to the list
  //based on type filter and group setting
  //
  private boolean okToAddRegistry(EimRegistry inReg)
  {
    // initially false until a filter entry matches
    boolean addReg = false;

    // check baseed on type first
    // null type filter means use all registry types
    if (m_regTypeFilter != null)
    {
      // make sure we match one of the entries in the filter
      int regTypeIndex = 0;
      for (regTypeIndex = 0; regTypeIndex < 
      m_regTypeFilter.length; regTypeIndex++)
      {
        if (inReg.getType().equals(m_regTypeFilter[regTypeIndex]))
        {
          addReg = true;
        } // match type

      } // for each filter entry
    }
    else
    {
      addReg = true;
    } // use reg type filter

    
    // now exclude virtual/group registries if they are not to be shown
    if (m_bShowGroups == false)
    {
      if (inReg.isGroup()) addReg = false;
    } // filtering out group registries

    // return flag telling whether we should add reg to the list
    return addReg;
  } // okToAddRegistry


  // ---------------------------------------------------------------------------------------
  // method: setRegistriesFromTreeSet()
  // ---------------------------------------------------------------------------------------
  private void setRegistriesFromTreeSet()
  {
    m_vEimRegistries = new Vector(0);
    m_idRegistries = new ItemDescriptor[m_tsRegistries.size()][3];
    EimRegistry reg = null;
    String regName = null;
    String typeFriendlyName = null;
    String regDesc = " ";
    String sFlags = " ";
    String sLabel = " ";
    ItemDescriptor idBlankRegistry = null;

    // Update the registry information.  For each registry in the list:
    //  - get the registry data
    //  - update the column that displays the data   
    Iterator i = m_tsRegistries.iterator();
    for ( int j = 0 ; j  < (m_tsRegistries.size()); j++ )
    {          
      // Get the next registry
      reg = (EimRegistry)(i.next());
      regName = reg.getName();
      typeFriendlyName = EimRegistryType.getFriendlyName(reg.getType().toString());
      regDesc = reg.getDescription();

      //specify name, type and description for registry              
      m_idRegistries[j][0] = new ItemDescriptor(regName, regName);
      m_idRegistries[j][1] = new ItemDescriptor(regName + "type", typeFriendlyName);
      m_idRegistries[j][2] = new ItemDescriptor(regName + "desc", regDesc);

      // Add entry to EimRegistry vector
      m_vEimRegistries.add(reg);

    }


    // If there are no registries in the list, display one now that says     
    // "no registries found".  This will avoid an error dialog.     
    if ( m_tsRegistries.isEmpty() )
    {                                   
      idBlankRegistry = new ItemDescriptor(" ", " ");
      m_idRegistries = new ItemDescriptor[1][3];
      m_idRegistries[0][0] = new ItemDescriptor("Reg", EimGuiRes.getString("eim.msg.NoRegFound"));
      m_idRegistries[0][1] = new ItemDescriptor("Type", " ");
      m_idRegistries[0][2] = new ItemDescriptor("Desc", " ");          
    }

  } // setRegistriesFromTreeSet


  // ---------------------------------------------------------------------------------------
  // method: setEimRegistryObjects()
  // ---------------------------------------------------------------------------------------
  public void setEimRegistryObjects(Vector vRegistries)
  {
    EimRegistry reg = null;


    // reload the bean to clear out the existing bean data
    reLoad();

    // Update the list of registries.  For each registry in the vector:
    //  - add the registry to the TreeSet, that will keep it sorted by
    //       name automatically
    if ((vRegistries != null) && (vRegistries.size() > 0))
    {
      for ( int j = 0 ; j  < vRegistries.size(); j++ )
      {          
        // Get the next registry
        reg = (EimRegistry) vRegistries.elementAt(j);
        m_tsRegistries.add(reg);
      }  // for   
    }  // if

    setRegistriesFromTreeSet();
    m_bRegistriesInitialized = true;


  } // setEimRegistryObjects






  // ---------------------------------------------------------------------------------------
  // method: getEimRegistryObjects()
  // ---------------------------------------------------------------------------------------
  public Vector getEimRegistryObjects()
  {
    return m_vEimRegistries;  
  } // getEimRegistryObjects

  // ---------------------------------------------------------------------------------------
  // method: setTitle()
  // ---------------------------------------------------------------------------------------
  /**
   * Override the title on the panel with the title
   * specified by the caller.   This should be called before 
   * browse() method is called to display the dialog.
   * 
   * Normally, the panel will include a generic title based
   * domain name associated with the registry browse panel.
   * 
   * @param title      The panel title.
   */
  public void setTitle(String title)
  {
    m_sTitle = title;
  } // setTitle


// ---------------------------------------------------------------------------------------
// Task Selection
// ---------------------------------------------------------------------------------------
  public void selectionChanged(TaskSelectionEvent event)
  {
    m_utm.storeElement(REG_TABLE);

    // enable/disable buttons based on the number of selected registries
    if (m_iRegistriesSelection.length > 0)
    {
      m_utm.setEnabled(OK_BUTTON, true);
    }
    else
    {
      m_utm.setEnabled(OK_BUTTON, false);
    }

  }

  // ---------------------------------------------------------------------------------------
  // Utility classes
  // ---------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------
  // Registry comparator to be used in the TreeSet of registry objects.  We're
  // doing single-level of sorting on the registry name
  // --------------------------------------------------------------------------------------
  private class RegistryComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      EimRegistry reg1 = (EimRegistry)o1;
      EimRegistry reg2 = (EimRegistry)o2;

      // Compare based on name (case insensitive)
      return reg1.getName().compareToIgnoreCase(reg2.getName());      
    } // compare()
  } // RegistryComparator



  // --------------------------------------------------------------------------------------
  // method: displayMessage(String message)
  // --------------------------------------------------------------------------------------
  /**
   * Display a plain message for the user.
   * 
   * @param  message   The string to display.
   */
  private void displayMessage (String message)
  {
    // Create the UserTaskManager so we can pop up the message...     

    UserTaskManager utm = null;
    if (m_utm != null)
    {
      // Session is already created so we can use that
      utm = m_utm;
    }
    else
    {
      // Session isn't created yet so use the parent of this one.
      if (m_parentUtm != null)
      {
        utm = m_parentUtm;
      }
      else
      {
        // No session, no parent...use the console task manager
        utm = m_eims.getUIConsoleUserTaskManager();
      }
    }

    // Create the TaskMessage which will bring up the dialog      
    new TaskMessage(utm,
        message,
        EimGuiRes.getString("eim.str.MsgTitle"),
        3,
        null,
        null).invoke(); // TaskMessage(

  }     // private void displayMessage(String message)


  // ---------------------------------------------------------------------------------------
  // Copyright
  // ---------------------------------------------------------------------------------------                 
  private static String getCopyright()
  {
    return "(C)Copyright Sample Works 2001, 2005";
  } 
} // EimBrowseRegistryBean
