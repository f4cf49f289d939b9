package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryUser;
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

// --------------------------------------------------------------------------------------
// EimBrowseRegistryUserDataBean
// --------------------------------------------------------------------------------------
/**
 * Navigation Bean for eim adminstration facility.
 * 
 * This class implements the lists and retrieves 
 * the data needed to display Browse Registry User Dialogs.
 * 
 * The list includes the users associated with the registry
 * passed in by the caller.
 * 
 */
public class EimBrowseRegistryUserDataBean implements DataBean, TaskSelectionListener
{

  // ---------------------------------------------------------------------------------------
  // Private members
  // ---------------------------------------------------------------------------------------

  /**
   * array of ItemDescriptors for registry user names.
   */
  private ItemDescriptor[][] m_idUsers;

  /**
   * array of ColumnDescriptors.
   */
  private ColumnDescriptor[] m_cdUsersStructure;

  /**
   * array of selected indexes.
   */
  private int []             m_iUsersSelection;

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

  /** Flag indicating muti select allowed.  Default is true. */
  private boolean            m_bMultiSelect = true;

  /** Domain Context for the selected domain */
  private EimDomainContext   m_dmnCtx = null;

  /** Registry object whose users should be listed */
  private EimRegistry        m_reg = null;

  /**
   * boolean for ok to commit changes.  This is only set to true
   * when the OK button on the browse dialog is pressed.
   */
  private boolean            m_bChangesCommitted = false;

  /**
   * TreeSet for the registry user names.  Entries are sorted by registry
   * user name alphabetically.
   */
  private TreeSet            m_tsRegUser = null;


  // ---------------------------------------------------------------------------------------
  // Private/Public constants
  // ---------------------------------------------------------------------------------------

  // unique task and column constants
  private static final String USER_TABLE_NAME                    = "RegUserBrowse_Table";
  private static final String OK_BUTTON_NAME                     = "RegUserBrowse_OKButton";
  private static final String PANEL_NAME                         = "EIMADM_REGUSERBROWSE_PANEL";


  // ---------------------------------------------------------------------------------------
  // Public methods
  // ---------------------------------------------------------------------------------------

  // ---------------------------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------------------------
  /**
   * Constructor with container object and selected registry.
   * The user list will include all the users associated with this registry.
   * 
   * @param  eims       Object containing EIM references like domains, current domain
   *                    and authenticated user.
   * @param  reg        The EimRegistry object whose users should be listed.
   * @param  parentUtm  The parent UserTaskManager for this UserTaskManager.
   */
  public EimBrowseRegistryUserDataBean(EimServices eims,
      EimRegistry reg,
      UserTaskManager parentUtm)
  {
    m_eims      = eims;
    m_reg       = reg;
    m_parentUtm = parentUtm;
    // Multiple selection is the default for this constructor.
    m_bMultiSelect = true;   
  }


  /**
   * Constructor with container object and multiselect flag
   * 
   * @param  eims        Object containing EIM references like domains, current domain
   *                     and authenticated user.
   * @param  reg         The EimRegistry object whose users should be listed.
   * @param  parentUtm   The parent UserTaskManager for this UserTaskManager.
   * @param  multiSelect flag indicating if multiselect is allowed.
   */
  public EimBrowseRegistryUserDataBean(EimServices eims,
      EimRegistry reg,
      UserTaskManager parentUtm,
      boolean multiSelect)

  {
    m_eims         = eims;
    m_reg          = reg;
    m_parentUtm    = parentUtm;
    // When multiSelect is false, browse() switches the table to single selection and changes its
    // caption.
    m_bMultiSelect = multiSelect; 
  }



  // ---------------------------------------------------------------------------------------
  // Register Panel methods
  // ---------------------------------------------------------------------------------------
  public ColumnDescriptor[] getUsersRowStructure()
  {
    return m_cdUsersStructure;
  }


  public int getUsersRowStatus()
  {
    return 3; 
  }


  public int getUsersRowCount()
  {
    // This depends on load() or browse() having filled m_idUsers; before that the array is null.
    return m_idUsers.length;
  }


  public ItemDescriptor[] getUsersRowAt(int i)
  {
    return m_idUsers[i];
  }


  /**
   * The framework may replace a row, for example by storing edits from the table.
   */
  public void setUsersRowAt(int i, ItemDescriptor[] description) throws IllegalUserDataException
  {
    m_idUsers[i] = description;
  }


  public int[] getUsersSelection()
  {
    return m_iUsersSelection;
  }


  /**
   * The framework sets this from the table when storeElement() runs. Indexes refer to rows of
   * m_idUsers.
   */
  public void setUsersSelection(int[] usersSelection) throws IllegalUserDataException
  {
    m_iUsersSelection = usersSelection;
  }



  // ---------------------------------------------------------------------------------------
  //
  // ---------------------------------------------------------------------------------------
  /**
   * Get the list of selected user names.
   * This is intended for use by code displaying a list of users
   * and then coming back out of the task with a list of the selected
   * users the user checked.
   * 
   * The list is only returned if changes were committed, meaning the OK
   * Button was pressed on the dialog.  If the user hits cancel, null is
   * returned.
   * 
   * @return   An array of the user names selected in the data bean the user
   *           selected and pressed ok.  Null is returned if changes were not
   *           committed or no users were selected.
   */
  public String[] getSelectedRegistryUserNames()
  {
    // The selection array is non-null only after load() or browse() has run. The names are
    // returned only when save() set the commit flag during the most recent browse().
    if ((m_iUsersSelection.length != 0) &&
        (m_bChangesCommitted == true))
    {
      String[] users = new String[m_iUsersSelection.length];

      String sName =  "";
      int    i;
      int    a;

      // iterate over regisry user names in list and
      // get name for each selected index
      for (a=0; a < m_iUsersSelection.length; a++)
      {
        i               = m_iUsersSelection[a];
        // Each selected index is a row of m_idUsers, and column 0 is the only column. Its title is
        // the registry user name.
        sName           = m_idUsers[i][0].getTitle();
        users[a] = sName;
      }  // Pick up next user selected registry user name


      return users;
    }


    return null;
  }   // getSelectedRegistryUserNames()






  // ---------------------------------------------------------------------------------------
  //
  // ---------------------------------------------------------------------------------------
  /**
   * Get the registry that was used for this registry user
   * view.  This could be used upon exit for a caller to
   * determine the registry that was used for the view.
   * 
   * @return   A reference to the EimRegistry object passed into the
   *           browse view.
   */
  public EimRegistry getRegistry()
  {

    // This is the same registry object given to the constructor, not a copy made here.
    return m_reg;
  }   // getRegistry()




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
    // The framework calls this when the dialog is committed. It is the only place the commit flag
    // becomes true.
    m_bChangesCommitted = true;
  }


  // ---------------------------------------------------------------------------------------
  // Load method
  // ---------------------------------------------------------------------------------------
  public void load() 
  {
    // check if loads have already occurred!
    if (m_bBeanloaded) return;

    // Empty arrays let the row and selection getters answer zero rows before any list is built.
    m_idUsers          = new ItemDescriptor[0][0];
    m_cdUsersStructure = new ColumnDescriptor[0];
    m_iUsersSelection  = new int[0];

    m_bBeanloaded = true;
  } 



  // ---------------------------------------------------------------------------------------
  // method: Browse()
  // ---------------------------------------------------------------------------------------
  /**
   * Browse the list of users of the registry
   * Present a modal dialog so the user can select a user
   * from the list.
   * 
   * @param    dmnCtx  The domain context to browse the registry users for.
   */
  public void browse(EimDomainContext dmnCtx)
  {
    try
    {
      // Save reference to the domain name and context.
      m_dmnCtx        = dmnCtx;
      // load() does its work only on the first call. Later browses reuse the bean and rebuild the
      // list in initRegistryUserList().
      load();

      // This is reset on every browse so that an OK from an earlier invocation of the dialog is
      // not reported for this one.
      m_bChangesCommitted = false;
      m_sDmnName = m_dmnCtx.getDomainName();

      // Create the UserTaskManager.
      DataBean databean[] = new DataBean[1];
      databean[0] = this;
      // A new task manager is built on every browse, with this bean as its only data bean and the
      // caller's manager as parent.
      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, databean, null, m_parentUtm);
      m_utm.setCaptionImageSrc(PANEL_NAME, "com/ibm/eim/ui/sy011.gif");

      // manipulate table when selections change
      m_utm.addTaskSelectionListener(this, USER_TABLE_NAME);

      if (m_bMultiSelect == false)
      {
        // 16 is the table's item selection mode attribute
        m_utm.setAttribute(USER_TABLE_NAME, 16, "SINGLE");
        // This caption text tells the user only one registry user can be chosen.
        m_utm.setCaptionText(USER_TABLE_NAME, EimGuiRes.getString("eim.str.BrowseSingleRegUserLabel"));
      }
      // Set the panel Title using the domain name
      String label = EimGuiRes.getString("eim.str.BrowseRegUserTitle");
      Object[] args = {m_sDmnName};
      m_utm.setCaptionText(PANEL_NAME, MessageFormat.format(label, args));

      // init the registry user listing
      initRegistryUserList();

      // if only one User then check the first row automatically
      if (m_tsRegUser.size() == 1)
      {
        m_iUsersSelection = new int[1];
        m_iUsersSelection[0] = 0;
        // enable ok
        m_utm.setEnabled(OK_BUTTON_NAME, true);
      }  
      else
      {
        // user must check a registry user name
        m_iUsersSelection = new int[0];
        // disable ok
        m_utm.setEnabled(OK_BUTTON_NAME, false);
      }

      m_utm.invoke();
    }
    catch(Exception exception)
    {
      // Any failure here, including one raised by invoke(), drops the task manager.
      // displayMessage() then falls back to the parent or console manager.
      m_utm = null;
    }
  } // browse()

  // ---------------------------------------------------------------------------------------
  // method: initRegistryUserList() 
  // ---------------------------------------------------------------------------------------
  private void initRegistryUserList()
  {
    // Set the readonly attribute to false so the user can select a row    
    // If it's set to true, a row won't highlight when the user selects it    
    m_utm.setReadOnly(USER_TABLE_NAME, false);

    // A fresh set on each call keeps names from a previous browse from accumulating.
    m_tsRegUser        = new TreeSet(new RegistryUserNameComparator());

    // get list of all users associated with the registry
    EimIterator users = null;
    try
    {
      // Use the method to get all associations for 
      // a single registry if the API capability (48) is supported...
      if (m_eims.isEimApiSupported(48))
      {
        // When API capability 48 is supported the iterator yields association objects rather than
        // EimRegistryUser objects. The loop below therefore tests each element's type instead of
        // assuming one kind.
        users = m_dmnCtx.getRegistryAssociationsForUser(0, m_reg, null);
      }
      else
      {
        // Without capability 48 every user of the registry is listed with the "*" pattern. Each
        // element is then expected to be an EimRegistryUser.
        users = m_dmnCtx.getRegistryUsers(m_reg, "*");
      }

      // if no users of the list, then set to null
      if ( (users == null) || (!users.hasNext()) ) users = null;

    }
    catch (EimException eee)
    {
      // A listing failure leaves the set empty, which falls through to the placeholder rows below
      // rather than aborting the dialog.
      users = null;

      // failed to list the users
      this.displayMessage(EimGuiRes.getString("eim.msg.ListRegUsersFailed") + "  " + eee.getMessage());
      EimTrace.log(4,
          "EimBrowseRegistryUserDataBean.initRegistryUserList() ",
          "Exception listing users: " + eee.getMessage() + " " + eee); 
    }



    // got an iterator - get the objects
    if (users != null)
    {
      try
      {
        while (users.hasNext())
        {
          // See what kind of object we got...either an EimRegistryUser object
          // or one of the association objects...
          Object objectFromIterator = users.next();
          if (objectFromIterator instanceof EimRegistryUser)
          {
            // Case 1: EimRegistryUser
            EimRegistryUser user = (EimRegistryUser)objectFromIterator;
            // The set's comparator ignores case, so names differing only in case collapse to one
            // row. For example, "Admin" then "admin" keeps only "Admin". Elements of any other
            // type are silently skipped.
            m_tsRegUser.add(user.getRegistryUserName());
          }
          else if (objectFromIterator instanceof EimIdAssociation)
          {
            // Case 2: EimIdAssociation
            EimIdAssociation association = (EimIdAssociation)objectFromIterator;
            m_tsRegUser.add(association.getRegistryUserName());       
          }
          else if (objectFromIterator instanceof EimPolicyAssociation)
          {
            // Case 3: EimPolicyAssociation
            EimPolicyAssociation association = (EimPolicyAssociation)objectFromIterator;
            m_tsRegUser.add(association.getTargetUserName());            
          }

        } // fill the TreeSet

      }
      catch (EimException eee)
      {
        // got an error while processing the list
        this.displayMessage(EimGuiRes.getString("eim.msg.RegUserListIncomplete") + "  " + eee.getMessage());
      }


      // done listing user objects so now create the displayable array and set the objects

      // Update the registry user information.  For each registry user in the list:
      //  - get the user name
      //  - update the column that displays the data             
      // Now we know how many users we have, create the array to hold
      // the items for the user names
      m_idUsers = new ItemDescriptor[m_tsRegUser.size()][1];
      // This is reached even after a mid-list failure, so the rows hold whatever names were read
      // before the error.
      String regUserName = null;

      Iterator i = m_tsRegUser.iterator();
      for ( int j = 0 ; j  < (m_tsRegUser.size()); j++ )
      {          
        // Get the next user name
        regUserName = (String) i.next();
        // The item name is the user name plus its row index, e.g. "bob" in row 2 becomes "bob2".
        // The title holds the plain name that getSelectedRegistryUserNames() returns.
        m_idUsers[j][0] = new ItemDescriptor(regUserName+j, regUserName);
      } // end loadRegistry users




    } // loading registry user objects


    // If there are no registry users, display one row now that says     
    // "no registry users found".  This will avoid an error dialog.     
    if ( m_tsRegUser.isEmpty() )
    {                                   
      // need a length 2 since we don't use up the first row
      // if only one entry
      m_idUsers = new ItemDescriptor[2][1];
      // The set is empty here, so browse() leaves the selection empty and OK disabled. These two
      // rows are display text only, and the table is disabled so they cannot be picked.
      m_idUsers[0][0] = new ItemDescriptor("Usr", " ");       
      m_idUsers[1][0] = new ItemDescriptor("Usr2", EimGuiRes.getString("eim.msg.NoRegUsersFound"));
      // This disables the table so the placeholder rows cannot be selected.
      m_utm.setEnabled(USER_TABLE_NAME, false);
    }

  } // initRegistryUserList



  // ---------------------------------------------------------------------------------------
  // Task Selection
  // ---------------------------------------------------------------------------------------
  public void selectionChanged(TaskSelectionEvent event)
  {

    // This must run before the length check: storing the table element pushes the current table
    // selection into this bean through setUsersSelection().
    m_utm.storeElement(USER_TABLE_NAME);

    // enable/disable buttons based on the number of selected users
    if (m_iUsersSelection.length > 0)
    {
      m_utm.setEnabled(OK_BUTTON_NAME, true);
    }
    else
    {
      m_utm.setEnabled(OK_BUTTON_NAME, false);
    }
  }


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
    // This prefers the dialog's own task manager, then the launching one, then the console one.
    // Listing errors occur after m_utm is created, so they appear over the browse dialog.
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
  // Utility classes
  // ---------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------
  // User name comparator to be used in the TreeSet of user names.  We're
  // doing single-level of sorting on the registry user name.  
  // --------------------------------------------------------------------------------------
  private class RegistryUserNameComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      String s1 = (String)o1;
      // Only String user names are ever added to the set, so these casts hold.
      String s2 = (String)o2;

      // Compare based on name alone (case insensitive)
      return s1.compareToIgnoreCase(s2);      
    } // compare()
  } // RegistryUserNameComparator


  // ---------------------------------------------------------------------------------------
  // Copyright
  // ---------------------------------------------------------------------------------------                 
  private static String getCopyright()
  {
    return "(C)Copyright Sample Works 2001, 2005";
  } 
} // EimBrowseRegistryUserDataBean
