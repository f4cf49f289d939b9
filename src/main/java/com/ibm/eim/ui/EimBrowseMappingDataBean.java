/*
 * Backs a framework-driven panel that lists EIM mappings in a two-column table and lets the user
 * open lookup-information editing or details for the selected rows. Mappings arrive through either
 * constructor, as a Vector or drained from an iterator. display() calls load(), which builds the
 * row descriptors once, then creates a UserTaskManager for the panel and registers this object as
 * its action and selection listener. The framework reads and writes the table through the
 * getMappingTable and setMappingTable accessors. actionPerformed turns the selected row indices
 * back into entries of m_mappings, so table rows must stay in the same order as that list.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimMapping;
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
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Vector;

public class EimBrowseMappingDataBean implements DataBean, TaskActionListener,
   TaskSelectionListener
{
   //
   //
   //			      Data Members
   //
   //
   private EimDomainContext     m_dmnCtx            = null;
   private EimServices          m_eims              = null;
   /**
    * Guards load() so the table is built only once per bean, even if display() runs again.
    */
   private boolean              m_beanLoaded        = false;
   /**
    * Source list for the table; a row index is also the position of its mapping here.
    */
   private Vector               m_mappings          = null;
   /**
    * Assigned by display(); it owns every message dialog and is the parent of edit panels, so it
    * is null until display() has run.
    */
   private UserTaskManager      m_utm;

   /** the type of the mappings this panel will browse */
   private int m_mappingType = 0;  

   
   /** 
     * a human-readable name of where the mapping originated from.  For example
     * associations, policy associations, etc.
     */
   private String m_sOrigin;
 
   /**
    * One row per mapping, each holding two descriptors: the target registry user name and the
    * identifier column.
    */
   private ItemDescriptor[][]   m_idMappingTable;
   private ColumnDescriptor[]   m_cdMappingTableStructure;
   /**
    * Indices into m_mappings of the selected rows; starts empty in load() and is replaced through
    * setMappingTableSelection.
    */
   private int[]                m_iMappingTableSelection;
   private ColumnFilterDescriptor[] m_cfdMappingTable;
   private ColumnSortDescriptor[] m_csdMappingTable;

   /**
    * Panel resource name passed to UserTaskManager together with the "com.ibm.eim.ui.EimGui"
    * resource base.
    */
   private static String PANEL_NAME        = "EIMADM_MAPPING_BROWSE_PANEL";

   /**
    * Element name used both to register for selection events and to store the selection in
    * selectionChanged.
    */
   private static String MAPPING_TABLE_NAME  = "MappingBrowse_Table";
   
   // Buttons
   private static String EDIT_BUTTON_NAME   ="MappingBrowse_EditLookupInfoButton";
   /**
    * Action command names compared in actionPerformed and enabled or disabled in selectionChanged.
    */
   private static String DETAILS_BUTTON_NAME="MappingBrowse_DetailsButton";
   
   //
   //
   //			      EimBrowseMappingDataBean Constructors
   //
   public EimBrowseMappingDataBean(
      EimServices services, EimDomainContext dmnCtx, Vector mappings)
   {
      super();

      m_eims = services;
      m_dmnCtx = dmnCtx;
      // Keeps a reference to the caller's Vector, not a copy; a null Vector makes loadMappingTable
      // build no rows.
      m_mappings = mappings;
   }

   public EimBrowseMappingDataBean(
      EimServices services, EimDomainContext dmnCtx, EimIterator mappings)
   {
      super();

      m_eims           = services;
      m_dmnCtx         = dmnCtx;
      // Starts from an empty list, so a null iterator or an early EimException still leaves a
      // non-null m_mappings holding whatever was read before the failure.
      m_mappings       = new Vector( 0 );
      try
      {
         while ((mappings != null) && mappings.hasNext())
         {
            // Every element must be an EimMapping; a ClassCastException is not caught here and
            // leaves the constructor.
            m_mappings.add((EimMapping) mappings.next());
         }
      }
      catch (EimException exc)
      {
         // 4 = error trace level
         EimTrace.log(4,
                      "EimBrowseMappingDataBean",
                      "constructor() - exception", exc );
      }   
   }

   //
   //
   //			      EimBrowseMappingDataBean Access Methods
   //
   public void verifyChanges()
      throws IllegalUserDataException
   {
   }

   public void save()
   {
   }

   public void load()
   {
      if (m_beanLoaded)
         return;

      // Zero-length defaults let the accessors return empty arrays rather than null when there are
      // no mappings to load.
      m_idMappingTable         = new ItemDescriptor[0][0];
      m_iMappingTableSelection = new int[0];
      m_cfdMappingTable        = new ColumnFilterDescriptor[0];
      m_csdMappingTable        = new ColumnSortDescriptor[0];

      // Replaces m_idMappingTable and may set m_mappingType and m_sOrigin, which display() reads
      // right after load().
      loadMappingTable();

      m_beanLoaded = true;
   }

   public void display(UserTaskManager caller)
   {
      try
      {
         load();

         DataBean abean[] = new DataBean[1];
         abean[0] = this;
         // With a caller, the new manager is created under the caller's manager; without one it is
         // created on its own.
         if (caller != null) {
            m_utm = new UserTaskManager(
                              "com.ibm.eim.ui.EimGui",
                              PANEL_NAME, abean, null, caller);
         } else {
            m_utm = new UserTaskManager(
                           "com.ibm.eim.ui.EimGui",
                           PANEL_NAME, abean, null);
         }
         // Registering before invoke() means button presses and table selection changes reach
         // actionPerformed and selectionChanged.
         m_utm.addTaskActionListener(this);
         m_utm.addTaskSelectionListener(this, MAPPING_TABLE_NAME);

         // Set the visiblity of the ID Type column in the popup.
         // It is only visible if we show EIM IDs (mapping type 1).
         if (m_mappingType == 1)
         {
            m_utm.setShown("MappingBrowse_IdCol", true);
         }
         else
         {
            m_utm.setShown("MappingBrowse_IdCol", false);
         }

         // Any exception from loading or showing the panel is only traced in the catch below, so a
         // failure here shows the user nothing.
         m_utm.invoke();
      }
      catch (Exception e)
      {
         EimTrace.log(4,
                      "EimBrowseMappingDataBean",
                      "display() - exception", e );
      }
   }

   /**
    * Returns the stored array itself, so changes by the caller show up in this bean.
    */
   public int getMappingTableSelection()[]
   {
      return m_iMappingTableSelection;
   }

   public void setMappingTableSelection(int[] value)
      throws IllegalUserDataException
   {
      m_iMappingTableSelection = value;
   }

   public int getMappingTableRowCount()
   {
      // Matches the first dimension of m_idMappingTable once loadMappingTable has run with a
      // non-null list.
      return m_mappings.size();
   }

   public int getMappingTableRowStatus()
   {
      return 3;
   }

   public int getMappingTableFilteredRowCount()
   {
      return 0;
   }

   public ItemDescriptor[] getMappingTableRowAt(int index)
   {
      // The index must lie between zero and the row count minus one, or an
      // ArrayIndexOutOfBoundsException is thrown.
      return m_idMappingTable[index];
   }

   public void setMappingTableRowAt(int index, ItemDescriptor[] value)
      throws IllegalUserDataException
   {
      // Replaces the row in place under the same bounds rule as getMappingTableRowAt.
      m_idMappingTable[index] = value;
   }

   public ColumnDescriptor[] getMappingTableRowStructure()
   {
      return m_cdMappingTableStructure;
   }

   public ColumnFilterDescriptor[] getMappingTableFilterCriteria()
   {
      return m_cfdMappingTable;
   }

   public void setMappingTableFilterCriteria(ColumnFilterDescriptor[] value)
   {
      m_cfdMappingTable = value;
   }

   public ColumnSortDescriptor[] getMappingTableSortCriteria()
   {
      return m_csdMappingTable;
   }

   public void setMappingTableSortCriteria(ColumnSortDescriptor[] value)
   {
      m_csdMappingTable = value;
   }

   public Capabilities getCapabilities()
   {
      return null;
   }

   /**
    * Retrieve the origin String.  This is what the origin of the mappings
    * is.  For example, these mappings are based on client side
    * associations, policy associations, etc.  This is a human-readable
    * string which will be used in the GUI to tell the admin where these
    * mappings came from.
    *
    * @return m_sOrigin The human-readable origin String.
    */
   public String getOrigin()
   {
      return m_sOrigin;
   }

   /**
    * Set the origin String.  This is what the origin of the mappings
    * is.  For example, these mappings are based on client side
    * associations, policy associations, etc.  This is a human-readable
    * string which will be used in the GUI to tell the admin where these
    * mappings came from.
    *
    * @param value The human-readable origin String.
    */
   public void setOrigin(String value)
   {
      // load() overwrites this value when the first mapping has type 1, 6, 7 or 8.
      m_sOrigin = value;
   }

   /**
    * Load the mapping table with mappings.
    */
   private void loadMappingTable()
   {
      if (m_mappings == null)
         return;

      // Two columns per mapping: target registry user name and identifier.
      m_idMappingTable = new ItemDescriptor[m_mappings.size()][2];

      // Set up the origin String.
      if (m_mappings.size() > 0)
      {
         // The type is read only from the first mapping, and every row is then rendered by it; for
         // a type other than 1, 6, 7 or 8, m_sOrigin keeps whatever setOrigin last set.
         m_mappingType =
            ((EimMapping) m_mappings.elementAt(0)).getType();

         if (m_mappingType == 1)
         {
            m_sOrigin =
               com.ibm.eim.ui.EimGuiRes.getString(
                  "eim.str.OriginEimIdentifier");
         }
         else if (m_mappingType == 6)
         {
            m_sOrigin = com.ibm.eim.ui.EimGuiRes.getString(
               "eim.str.OriginCertificateFilterPolicyAssoc");
         }
         else if (m_mappingType == 7)
         {
            m_sOrigin = com.ibm.eim.ui.EimGuiRes.getString(
               "eim.str.OriginRegistryPolicyAssoc");
         }
         else if (m_mappingType == 8)
         {
            m_sOrigin = com.ibm.eim.ui.EimGuiRes.getString(
               "eim.str.OriginDomainPolicyAssoc");
         }
      }

      // Item names are column prefix plus row index, so row 3 gets "map03" and "map13"; the two
      // prefixes never collide.
      for (int i = 0; i < m_mappings.size(); ++i)
      {
         EimMapping mapping = (EimMapping) m_mappings.elementAt(i);

         // Get the registry user name.
         m_idMappingTable[i][0] =
            new ItemDescriptor(
               "map0" + i,
               mapping.getTargetRegistryUserName() );

         // Get the EIM identifier, if there is one.
         // If the mapping is an association, there will be none.
         if (m_mappingType == 1)
         {
            m_idMappingTable[i][1] =
               new ItemDescriptor(
                  "map1" + i,
                  mapping.getEimIdentifier().getUniqueName() );
         }
         else
         {
            // Non-identifier types get a fixed placeholder, and display() hides
            // MappingBrowse_IdCol for them.
            m_idMappingTable[i][1] =
               new ItemDescriptor("map1" + i, "dummy");
         }
      }
   }

   //
   //
   //			      Action-Processing Methods
   //
   public void actionPerformed(TaskActionEvent tae)
   {
      String action = tae.getActionCommand();

      // Any command other than the edit and details buttons is ignored.
      if (action.equals(EDIT_BUTTON_NAME))
      {
         String sRegistryUserName = null;
         String sMessage          = null;
         EimRegistry registry     = null;
         EimRegistryUser regUser  = null;

         try
         {
            // Get the target registry user from the chosen mapping.
            for (int i = 0; i < m_iMappingTableSelection.length; ++i)
            {
               EimMapping eimMapping =
                  (EimMapping) m_mappings.get(m_iMappingTableSelection[i]);

               // The target may be in a group registry or just a single
               // registry, so they are in two different fields.  Either
               // may be chosen.
               String targetGroup    = eimMapping.getTargetGroupRegistryName();
               String targetRegistry = eimMapping.getTargetRegistryName();
               String targetRegName  = null;

               // The group registry name wins when it is non-blank; for example, a group name of "
               // " and a registry name of "R" resolve to "R".
               if ( isValidString( targetGroup ))
               {
                  targetRegName = targetGroup;
               }
               else
               {
                  targetRegName = targetRegistry;
               }

               // Get the registry user name.
               sRegistryUserName = eimMapping.getTargetRegistryUserName();

               registry =
                  getEimRegistry(targetRegName);

               // getEimRegistry has already shown its own message, so this only stops.
               if (registry == null)
                  return;

               // Looks up users with that name in the resolved registry; only the first match is
               // edited.
               EimIterator it = m_dmnCtx.getRegistryUsers(registry,
                                                         sRegistryUserName);

               // Check if a registry user was retrieved.
               if ((it != null) && it.hasNext())
               {
                  regUser = (EimRegistryUser) it.next();
               }
               else
               {
                  EimTrace.log(4,
                               "EimBrowseMappingDataBean",
                               "actionPerformed(): registry user not changed.");

                  // The message names the user that could not be found, shown in a dialog owned by
                  // the browse panel.
                  sMessage = com.ibm.eim.ui.EimGuiRes.format(
                                     "eim.msg.RtvLookupInfoError",
                                     new String[] {sRegistryUserName});

                  TaskMessage eMessage = new TaskMessage( m_utm,
                                      sMessage,
                                      EimGuiRes.getString( "eim.str.MsgTitle" ),
                                      1,
                                      null,
                                      null);
                  eMessage.invoke();
                  eMessage.dispose();
                  return;
               }

               // Display the edit lookup information panel.
               EimAddAssociationAdvDataBean abDataBean =
                     new EimAddAssociationAdvDataBean(regUser);
               // Passing m_utm opens the edit panel under the browse panel's manager.
               abDataBean.display(m_utm);
            }
         }
         catch (EimException exc)
         {
            EimTrace.log(4,
                         "EimBrowseMappingDataBean",
                         "actionPerformed() - exception: ", exc);
            // sRegistryUserName is the name from the row being processed, or null if the exception
            // came before it was read; the exception text is appended after two spaces.
            sMessage = com.ibm.eim.ui.EimGuiRes.format(
                                    "eim.msg.RtvLookupInfoError",
                                     new String[] {sRegistryUserName});
            sMessage = sMessage + "  " + exc.getMessage();

            TaskMessage eMessage = new TaskMessage( m_utm,
                                      sMessage,
                                      EimGuiRes.getString( "eim.str.MsgTitle" ),
                                      1,
                                      null,
                                      null);
            eMessage.invoke();
            eMessage.dispose();
            return;
         }
      }
      else if (action.equals(DETAILS_BUTTON_NAME))
      {
         // display details for all selected mappings
            for (int i = 0; i < m_iMappingTableSelection.length; ++i)
            {
               // Each selected row opens its own details panel, and display(null) creates each one
               // without the browse panel's manager as its owner.
               EimMapping eimMapping = (EimMapping) m_mappings.get(m_iMappingTableSelection[i]);   
               EimTestMappingDetailsDataBean mappingDetailsDataBean =
                  new EimTestMappingDetailsDataBean(eimMapping);
               mappingDetailsDataBean.display(null);
            }
       }
   }

   //
   //
   //			      Action-related Methods
   //
   private EimRegistry getEimRegistry(String sRegistryName)
   {
      EimIterator it = null;
      String sMessage = null;
      EimRegistry regRet = null;

      try
      {
         // Uses the first registry returned by the name lookup.
         String sRegToConnect = sRegistryName;

         // Retrieve the registry (type 0 = any registry type)
         it = m_dmnCtx.getRegistriesByName(sRegToConnect,
                                           "*",
                                           0);
         if ((it != null) && it.hasNext())
         {
            regRet = (EimRegistry) it.next();
            return regRet;
         }
         else
         {
            EimTrace.log(4,
                         "EimBrowseMappingDataBean",
                         "getEimRegistry(): registry not found");
            // The message names both the registry and the current domain; the method then falls
            // through and returns null.
            sMessage = com.ibm.eim.ui.EimGuiRes.format(
                     "eim.msg.VfyBadRegistry",
                     new String[] {sRegistryName, m_dmnCtx.getDomainName()});

            TaskMessage eMessage = new TaskMessage( m_utm,
                                      sMessage,
                                      EimGuiRes.getString( "eim.str.MsgTitle" ),
                                      1,
                                      null,
                                      null);
            eMessage.invoke();
            eMessage.dispose();
         }
      }
      catch (EimException exc)
      {
         EimTrace.log(4,
                      "EimBrowseMappingDataBean",
                      "getEimRegistry() - exception: ", exc);

         // Any EimException, including one from reading the domain name, produces the generic
         // error text plus the exception message.
         sMessage = com.ibm.eim.ui.EimGuiRes.format(
                                    "eim.msg.unexpectedError");
         sMessage = sMessage + "  " + exc.getMessage();

         TaskMessage eMessage = new TaskMessage( m_utm,
                                      sMessage,
                                      EimGuiRes.getString( "eim.str.MsgTitle" ),
                                      1,
                                      null,
                                      null);
         eMessage.invoke();
         eMessage.dispose();
         return null;
      }
      return regRet;
   }


   //
   //
   //			      Selection-Processing Methods
   //
   public void selectionChanged(TaskSelectionEvent tse) {
      // Storing the element first updates m_iMappingTableSelection so both buttons follow the
      // current selection: enabled only when at least one row is selected.
      m_utm.storeElement(MAPPING_TABLE_NAME);
      m_utm.setEnabled( EDIT_BUTTON_NAME, (m_iMappingTableSelection.length > 0));
      m_utm.setEnabled( DETAILS_BUTTON_NAME, (m_iMappingTableSelection.length > 0));
   }


   //
   //
   //                        Utility Methods
   //
   private boolean isValidString(String inputStr)
   {
      // if string is null or empty, return false.  else true.
      if ((inputStr != null) && (inputStr.trim().length() > 0))
         return true;
      else
         return false;
   }

   private static String getCopyright()
   {
      return "(C)Copyright IBM Corp. 2001, 2005";
   }

}
