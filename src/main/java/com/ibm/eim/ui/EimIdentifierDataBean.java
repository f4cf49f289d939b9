package com.ibm.eim.ui;

import com.ibm.as400.opnav.security.util.SyListParser;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.HandlerTask;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;
import com.ibm.ui.framework.swing.PropertySheetManager;
import com.ibm.ui.framework.swing.WindowManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 Databean for eim identifier general property dialog
 **/
public class EimIdentifierDataBean
implements DataBean {

   private static final String m_traceComp = "EimIdentifierDataBean";

   protected String       m_sDesc;                  // Description
   protected String       m_sAlias;                 // name
   protected String[]     m_sAliasCol;              // Alias list's selection
   protected ItemDescriptor[] m_idAliasCol;         // Alias column list
   protected String       m_sDomain;                // Domain the id lives in
   protected String       m_sIdentifier;            // identifier
   /**
    * Guards load() so bean values are initialized only once.
    */
   protected boolean      m_bBeanLoaded     = false;

   protected String       m_sOriginalDesc   = null;

   protected PanelManager m_pm;
   protected Frame        m_frame           = null;

   protected EimDomainContext m_dmnCtx      = null;        // eim domain context
   protected EimIdentifier m_id;

   protected boolean      m_bReadOnly       = false;

   // Table stuff
   protected JButton      m_aliasAddButton;
   protected JButton      m_aliasRmvButton;
   protected JTable       m_aliasTable;
   protected ListSelectionModel m_lsm;
   protected JTextField   m_aliasTextField;
   /**
    * Baseline list as loaded. It is compared with m_vFinalAliasList on save.
    */
   protected Vector       m_vOrigAliasList; // cache original registry names and aliases
   /**
    * Working list kept in case-insensitive alphabetical order and edited by add and remove.
    */
   protected Vector       m_vFinalAliasList; // vector to store the list

   // Manager of the PDML file that defines the entry name property dialog
   protected EimServices  m_eims = null;
   protected WindowManager m_wm = null;

   // Names for components defined in PDML
   protected String      IDPANEL_PDML_NAME               = "EIMADM_IDGENPROP_PANEL";

   // Strings declaration
   protected final String IDENTIFIER_PDML_NAME           = "EimId_Identifier";
   protected final String DESCRIPTION_PDML_NAME          = "EimId_Description";
   protected final String DOMAIN_PDML_NAME               = "EimId_Domain";
   protected final String ALIAS_PDML_NAME                = "EimId_Alias";
   protected final String ALIAS_ADDBUTTON_PDML_NAME      = "EimId_AliasAddButton";
   protected final String ALIAS_RMVBUTTON_PDML_NAME      = "EimId_AliasRmvButton";
   protected final String ALIAS_TABLE_PDML_NAME          = "EimId_AliasTable";


   /**
     Constructor using the default constructor.

    */
   public EimIdentifierDataBean()
   {
     initBean(  null, null, false );
   }


   /**
     Constructor passing in specific identifier object
     that should be displayed and manipulated.
     @param id The passed in Identifier object
     @param eims   EimServices instance
    */
   public EimIdentifierDataBean( EimIdentifier id, EimServices eims )
   {
     initBean( id, eims, false );
   }


   /**
     Constructor passing in specific identifier object
     that should be displayed and manipulated.  Boolean passed
     in indicates if the data is to be read-only or not.
     @param id The passed in Identifier object
     @param eims   EimServices instance
     @param bReadOnly  Indicates if data is to be displayed as read-only or not
    */
   public EimIdentifierDataBean( EimIdentifier id,
                                 EimServices   eims,
                                 boolean       bReadOnly )
   {
     initBean( id, eims, bReadOnly );
   }


   /**
     Constructor passing in specific property sheet manager and specific
     Identifier object that should be displayed and manipulated.
     @param id The passed in Identifier object
     @param psmgr   Property sheet manager
     @param eims   EimServices instance
     @param bReadOnly  Indicates if data is to be displayed as read-only or not
    */
   public EimIdentifierDataBean( EimIdentifier     id,
                                 PropertySheetManager psmgr,
                                 EimServices       eims,
                                 boolean           bReadOnly )
   {
     // Set before initBean so the panel manager is available when load() runs.
     if (psmgr != null)
       m_pm = psmgr.getPage( IDPANEL_PDML_NAME );

     initBean( id, eims, bReadOnly );
   }


   /**
     Initialization of data bean
     To be called within each of the constructors.
     @param id The passed in Identifier object
     @param eims  EimServices instance
     @param bReadOnly  Indicates if data is to be displayed as read-only or not
    */
   private void
   initBean( EimIdentifier id,
             EimServices   eims,
             boolean bReadOnly )
   {
     m_eims = eims;
     m_bReadOnly = bReadOnly;
     m_id = id;
     // The domain context is taken from the identifier. loadPanelInfoFromId reads the domain name
     // from it.
     if( m_id != null)
       m_dmnCtx = m_id.getDomainContext();
     load();
   }


   /**
     Returns the value of the "Desc" data field
     @return String containing value
     @see    #setDescription(String)
    */
   public String getDescription()
   {
      return m_sDesc;
   }



   /**
     Sets the value of the "Desc" data field
     @param   sDesc  Desc field value
     @see     #getDescription()
    */
   public void setDescription( String sDesc )
   {
      m_sDesc = sDesc;
   }


   /**
     Returns the value of the "Alias" data field
     @return String containing value
     @see    #setAlias(String)
    */
   public String getAlias()
   {
      return m_sAlias;
   }


   /**
     Sets the value of the "Alias" data field
     @param   sName  Alias field value
     @see     #getAlias()
    */
   public void setAlias( String sName )
   {
      m_sAlias = sName;
   }


   /**
     Returns the value of the "AliasCol List" data
     @return ItemDescriptor array containing value
     @see    #setAliasColList(ItemDescriptor[])
    */
   public ItemDescriptor[] getAliasColList()
   {
      return m_idAliasCol;
   }


   /**
     Sets the value of the "AliasCol List" data
     @param   sParms ItemDescriptor array that stores the value
     @see     #getAliasColList()
    */
   public void setAliasColList( ItemDescriptor[] sParms )
   {
      m_idAliasCol = sParms;
   }


   /**
     Returns the value of the "AliasCol Selection" data
     @return String array containing selected values
     @see    #setAliasColSelection(String[])
    */
   public String[] getAliasColSelection()
   {
      return m_sAliasCol;
   }


   /**
     Sets the value of the "AliasCol Selection" data
     @param   sName array that stores the selected value
     @see     #getAliasColSelection()
    */
   public void setAliasColSelection( String[] sName )
   {
      m_sAliasCol = sName;
   }


   /**
     Returns the domain name of the "Domain" data field (read-only)
     @return String containing domain name
    */
   public String getDomain()
   {
      return m_sDomain;
   }


   /**
     Returns the value of the "Identifier" data field (read-only)
     @return String containing value
     @see    #setIdentifier(String)
    */
   public String getIdentifier()
   {
      return m_sIdentifier;
   }


   /**
     Sets the value of the "Identifier" data field
     @param   sIdentifier  Identifier field value
     @see     #getIdentifier()
    */
   public void setIdentifier( String sIdentifier )
   {
      m_sIdentifier = sIdentifier;
   }


   /**
     Returns a capabilities object reflecting the capabilities
     that are supported by this object.  When the data is read-only,
     the editable components are marked as not capable; otherwise
     null is returned.
     @return Capabilities object if read-only, else null
    */
   public Capabilities getCapabilities()
   {
      Capabilities c = new Capabilities();
      // When editable, returning null leaves every component available. When read-only, the
      // buttons, fields and table are marked not capable under "Alias".
      if (m_bReadOnly) {
        HandlerTask  hTask = new HandlerTask( 2 );
        hTask.setComponents( new String[] {
          "EIMADM_IDGENPROP_PANEL.EimId_AliasAddButton",
          "EIMADM_IDGENPROP_PANEL.EimId_AliasRmvButton",
          "EIMADM_IDGENPROP_PANEL.EimId_Description",
          "EIMADM_IDGENPROP_PANEL.EimId_Alias",
          "EIMADM_IDGENPROP_PANEL.EimId_AliasTable" } );
        c.setNotCapable("Alias", new HandlerTask[] { hTask });
        return c;
      }
      else return null;
   }


   /**
     If the read only flag is not set and the Alias text field is still
     filled in, prompt the user to add it.
     @throws IllegalUserDataException if error found
    */
   public void verifyChanges()
   {
     // Read-only pages are never edited, so there is nothing pending to check.
     if (m_bReadOnly) return;

     // If they modified data, but didn't use the "Add" button before saving...
     if (m_sAlias.length() > 0 && m_sAlias.trim().length() > 0) {

       Object[] msgVal = new Object[] { m_sAlias };
       String sMsg = MessageFormat.format( EimGuiRes.getString("eim.msg.AddAlias"), msgVal );

       // See if they want to add this name...
       if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(), sMsg,
             EimGuiRes.getString("eim.str.WarningTitle"),
             3,
             EimGuiRes.yesOrNo(),
             EimGuiRes.yes() ) == EimGuiRes.yes())
         processAddRequest();
       else clearAliasInput();
     }
   }


   /**
     Saves the settings in this object.
    */
   public void save()
   {
     if (m_bReadOnly) return;

     m_pm.setWaitCursor(true);
     int listChg = 0;

     // Set the new entry description
     if (!m_sOriginalDesc.equals(m_sDesc)) {
       m_id.setDescription( m_sDesc );
       listChg++;
     }

     // Update registry names
     SyListParser parser = new SyListParser(m_vOrigAliasList,
                                            m_vFinalAliasList );

     /* Retrieve added and removed descriptor objects using the parser. */
     /* Use the names as found in each of the descriptors. */
     /* Call the various API's to update the alias list. */
     Object rmvList[] = parser.getRemovedElements();

     // Removals are applied before additions. Both lists come from the diff between the list
     // loaded from the identifier and the list as edited.
     for( int i=0; i<rmvList.length; i++)
     {
       String sAlias = ((ItemDescriptor) rmvList[i]).getTitle();
       m_id.removeName( sAlias );
     }

     Object addList[] = parser.getAddedElements();
     for( int i=0;i<addList.length; i++)
     {
        String sAlias = ((ItemDescriptor) addList[i]).getTitle();
        m_id.addName( sAlias );
     }


     // Now write the changes,
     // only if changes have been made
     try {
        // Skip the change() call entirely when neither the description nor the alias list differs
        // from what was loaded.
        if( rmvList.length > 0 || addList.length > 0 || listChg != 0)
        { m_id.change();

          //Update the list of ids in the eim properties dialog
          if (listChg != 0)
            m_eims.refreshUIPanelList();
        }

     } catch (Exception e) {
        String sMsg = EimGuiRes.getString("eim.msg.UpdIdError");
        if (e.getMessage() != null)
          sMsg = sMsg + "  " + e.getMessage();

        MessageBoxDialog.showMessageDialog(m_pm.getWindow(), sMsg,
             EimGuiRes.getString("eim.str.ErrorTitle"),
             0, false);

        EimTrace.log( 2, m_traceComp, "save() - Exception saving databean", e );
     }

     // Reached after a caught failure as well, so the wait cursor is always cleared on this path.
     m_pm.setWaitCursor(false);
   }


   public void load()
   {
      // Loading happens at most once per bean. Every constructor calls load() through initBean, so
      // later calls do nothing.
      if (m_bBeanLoaded)
         return;

      m_bBeanLoaded = true;

      // Initialize the various
      // bean values
      m_vOrigAliasList = new Vector(0);
      m_vFinalAliasList = new Vector(0);
      m_sDesc                   = "";
      m_sAlias                  = "";
      m_sAliasCol               = new String[0];
      m_idAliasCol              = new ItemDescriptor[0];
      m_sDomain                 = "";
      m_sIdentifier             = "";

      if (m_id != null)
        loadPanelInfoFromId();
   }


  /**
    Initializes fields on the general properties sheet based
    on information in the associated identifier object.
   */
  private void loadPanelInfoFromId()
  {

    m_vOrigAliasList =  new Vector(0);
    m_vFinalAliasList =  new Vector(0);

    // NOTE: All persistent data, like m_sIdentifier, must be loaded either
    // in the constructor or in this procedure.

    m_sIdentifier = m_id.getUniqueName();
    m_sDesc = m_id.getDescription();
    // Kept for comparison in save() to decide whether setDescription and a list refresh are
    // needed.
    m_sOriginalDesc = m_sDesc;
    m_sDomain = m_dmnCtx.getDomainName();

    /* get all the regsitry user names in the alias list */
    try {
       EimIterator i  = m_id.getNames();

       if( i != null)
       {
         String sName = null;
         ItemDescriptor descriptor = null;
         while( i.hasNext())
         {
           sName = (String)i.next();
           descriptor = new ItemDescriptor( sName, sName );

           // The identifier's own unique name is skipped so it never shows up as a removable
           // alias.
           if( m_sIdentifier.equals( sName ) == false ) // skip id entry
              insertAliasIntoVector(descriptor, false);
         }
       }

       refreshTableFromVector();

    }
    catch ( EimException e ) {
      String sMsg = EimGuiRes.getString("eim.msg.AliasListIncomplete") +
                    "  " + e.getMessage();
      // During construction the panel manager may not exist yet, so the message box gets a null
      // parent.
      MessageBoxDialog.showMessageDialog((m_pm != null) ? m_pm.getWindow() : null, sMsg,
          EimGuiRes.getString("eim.str.ErrorTitle"),
          2, false);
      }

    // Snapshot the loaded list as the baseline that save() diffs against. It is taken even after
    // an EimException, so a partial list becomes the baseline and the missing names are neither
    // added nor removed on save.
    m_vOrigAliasList = (Vector)m_vFinalAliasList.clone();
  }


   /**
     Sets the panel manager of the page (a property sheet's tab) and
     adds the listeners to it.
     @param pm  The panel manager of the general page
   */
   public void setPanelManager(PanelManager pm)
   {
     m_pm = pm;
     // Listeners are attached only for editable pages, the same as in getPropertyPage.
     if (!m_bReadOnly)
       setPanelListeners();
   }


   /**
     Add property change, action, and list event listeners
   */
   private void setPanelListeners()
   {
     // Setup Button Listeners

     m_aliasAddButton = (JButton)m_pm.getComponent(ALIAS_ADDBUTTON_PDML_NAME);
     m_aliasAddButton.addActionListener(new ActionListener () {
        public void actionPerformed( ActionEvent event)
        {
           try
           {
              processAddRequest();
           }
           catch(IllegalUserDataException ex)
           {
              MessageBoxDialog.showMessageDialog(m_pm.getWindow(), ex.getMessage(),
                ex.getTitleBarText(), 2, false);
              ex.getComponent().requestFocus();
           }
        }
     });

     m_aliasRmvButton = (JButton)m_pm.getComponent(ALIAS_RMVBUTTON_PDML_NAME);
     m_aliasRmvButton.addActionListener(new ActionListener () {
        public void actionPerformed(ActionEvent event)
        {
           processRmvRequest();
        }
     });

     m_aliasTable = (JTable)m_pm.getComponent(ALIAS_TABLE_PDML_NAME);

     m_lsm = m_aliasTable.getSelectionModel();
     m_lsm.addListSelectionListener(new ListSelectionListener() {
       public void valueChanged(ListSelectionEvent e) {
         // The remove button is enabled only while at least one row is selected.
         if (m_lsm.isSelectionEmpty())
           m_pm.setEnabled(ALIAS_RMVBUTTON_PDML_NAME, false);
         else
           m_pm.setEnabled(ALIAS_RMVBUTTON_PDML_NAME, true);
       }
     });

     m_aliasTextField = (JTextField)m_pm.getComponent(ALIAS_PDML_NAME);
     m_aliasTextField.getDocument().addDocumentListener(new addAliasDocumentListener());

   }

   private void refreshTableFromVector()
   {
      // Copy the vector into a fresh array. The table never shares the vector itself.
      m_idAliasCol = new ItemDescriptor[m_vFinalAliasList.size()];
      m_vFinalAliasList.copyInto(m_idAliasCol);
   }

   /**
     Insert the alias as an ItemDescriptor object into the appropriate spot in
     the final vector (in alphabetical order).  Also, if requested, make this
     the only selected row in the table.
     @param descriptor The ItemDescriptor object to be inserted
     @param select If true, highlight the row as selected
   */
   private void insertAliasIntoVector(ItemDescriptor descriptor, boolean select)
   {
      String sTitle = descriptor.getTitle();
      int insertUpdIndex = 0;

      // find the placement of the ItemDescriptor object into the vector
      for(int j=0; j < m_vFinalAliasList.size(); j++)
      {
         ItemDescriptor idElem = (ItemDescriptor)m_vFinalAliasList.elementAt(j);
         // Case-insensitive placement that goes past entries comparing equal, so a new name lands
         // after its ties. For example, inserting "beta" into [alpha, Beta] gives index 2.
         if(sTitle.compareToIgnoreCase(idElem.getTitle()) >= 0)
            insertUpdIndex++;
         else
            break;
      }

      m_vFinalAliasList.insertElementAt(descriptor,insertUpdIndex);

      // Highlight this row, if requested...
      if (select) {
        setAliasColSelection(new String[] {descriptor.getName()});
        // A newly added row becomes the only selection, so removal is immediately possible.
        m_pm.setEnabled(ALIAS_RMVBUTTON_PDML_NAME, true);
      }
   }


   /**
     Whether the given alias is a duplicate table entry.
     @param descriptor The ItemDescriptor object to be checked
     @return Whether the alias is a duplicate table entry
   */
   private boolean isTableEntry(ItemDescriptor descriptor)
   {
      String sTitle = descriptor.getTitle();

      ItemDescriptor idElem = null;
      for(int j=0; j < m_vFinalAliasList.size(); j++)
      {
         idElem = (ItemDescriptor)m_vFinalAliasList.elementAt(j);
         // Case-sensitive match, so "Beta" and "beta" are treated as different aliases even though
         // insertion ordering ignores case.
         if(idElem.getTitle().equals(sTitle))
         return true;
      }

      return false;
   }


   /**
     Process the add request
   */
   private void processAddRequest()
   {
      // Get what's in the bean now
      m_pm.applyChanges(ALIAS_PDML_NAME);

      // A null, empty or whitespace-only alias is ignored without a message.
      if(m_sAlias == null || m_sAlias.trim().length() == 0)
         return;

      ItemDescriptor descriptor = new ItemDescriptor( m_sAlias, m_sAlias );

      if(isTableEntry(descriptor))
      {
         IllegalUserDataException  e = new IllegalUserDataException(EimGuiRes.getString("eim.msg.DupAlias"),
                           EimGuiRes.getString("eim.str.ErrorTitle"));
         e.setComponent(m_pm.getComponent(ALIAS_PDML_NAME));
         // The caller decides how to report a duplicate. The button listener shows it and focuses
         // the text field. From verifyChanges it propagates out.
         throw e;
      }

      insertAliasIntoVector(descriptor, true);
      // The table reads m_idAliasCol, so the array must be rebuilt after every change to the
      // vector before the component is refreshed.
      refreshTableFromVector();
      // Clear the input so verifyChanges does not prompt again for an alias already added.
      clearAliasInput();
      m_pm.refreshComponent(ALIAS_TABLE_PDML_NAME);
   }


   /**
     Process the remove request
   */
   private void processRmvRequest()
   {
      // Get what's in the bean now
      m_pm.applyChanges(ALIAS_TABLE_PDML_NAME);

      // Get selected entries in Alias table
      int[] selectedRows = m_aliasTable.getSelectedRows();


      // Remove the selected aliases from the alias Vector
      for(int i=selectedRows.length-1; i>=0; i--)
         m_vFinalAliasList.removeElementAt(selectedRows[i]);

      // Nothing is selected after removal, so the button is disabled until the user selects again.
      m_pm.setEnabled(ALIAS_RMVBUTTON_PDML_NAME, false);

      refreshTableFromVector();
      m_pm.refreshComponent(ALIAS_TABLE_PDML_NAME);
   }


   private void clearAliasInput()
   {
      m_sAlias = "";
      m_pm.refreshComponent(ALIAS_PDML_NAME);
   }


   /**
     Get the EimServices instance held by databean info: <BR>
     For preserving information across swing calls
   */
   public EimServices getEimServices()
   {
     return m_eims;
   }


   /**
     Return a Property Page to the Swing Client Model Manager.
     @param frame  The Frame to use when created a dialog based Property Page
     @return A PanelManager instance representing the newly created Property Page.
   */
   public PanelManager getPropertyPage(Frame frame)
   throws DisplayManagerException
   {
     m_frame = frame;
     return getPropertyPage();
   }


   /**
     Return a Property Page to the Swing Client Model Manager.
     @return A PanelManager instance representing the newly created Property Page.
   */
   public PanelManager getPropertyPage()
      throws DisplayManagerException
   {
      // The page is created once and reused, including a panel manager obtained from a property
      // sheet in the constructor.
      if (m_pm != null)
        return m_pm;

      // Retrieve the property page information
      DataBean[] db = new DataBean[] {this};

      // Without a frame the page is made modal relative to the window manager, if one is set.
      // Otherwise it is owned by the given frame.
      if (m_frame == null) {
        m_pm = new PanelManager( "com.ibm.eim.ui.EimGui", IDPANEL_PDML_NAME, db);
        if (m_wm != null)
          m_pm.setModalRelativeTo( m_wm );
      }
      else
        m_pm = new PanelManager( "com.ibm.eim.ui.EimGui", IDPANEL_PDML_NAME, db, m_frame );

      m_pm.setCaptionImageSrc( IDPANEL_PDML_NAME,
                                "com/ibm/eim/ui/sy013.gif" ); //$NON-NLS-1$


      // Add property change, action, and list event listeners
      if (!m_bReadOnly)
        setPanelListeners();

      return m_pm;
   }

   // Give access to the identifier used to create the databean
   public EimIdentifier getEimIdentifier()
   {
     return m_id;
   }


   public class addAliasDocumentListener implements DocumentListener
   {
      public void insertUpdate(DocumentEvent e)
      {
         // Any non-empty text, including spaces alone, enables Add. processAddRequest then ignores
         // blank input.
         if(m_aliasTextField.getText().length() > 0)
            m_pm.setEnabled(ALIAS_ADDBUTTON_PDML_NAME, true);
      }

      public void removeUpdate(DocumentEvent e)
      {
         // Add is disabled only once the field is completely empty.
         if(m_aliasTextField.getText().length() == 0)
            m_pm.setEnabled(ALIAS_ADDBUTTON_PDML_NAME, false);
      }
      /**
       * Attribute changes do not affect the text, so they are ignored.
       */
      public void changedUpdate(DocumentEvent e) {}
   }

   private static String getCopyright() {
      return "(C)Copyright Example Company 2001, 2005";
   }
}
