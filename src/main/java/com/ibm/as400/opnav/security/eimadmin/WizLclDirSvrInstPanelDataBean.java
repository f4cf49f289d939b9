package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JTable;

/**
  This is the Bean for the choose a local directory server instance
  dialog page of the wizard.
 **/

public class
WizLclDirSvrInstPanelDataBean
extends EimWizardPanelDataBean
{
   // Local Directory Server Instance Button Group
   private String                  m_sLclSvrInstButtonGroupSelection;

   // Local Directory Server Instance Table Columns
   private String[]                m_sInstanceCol;
   private ItemDescriptor[]        m_idInstanceCol;

   private String[]                m_sPortCol;
   private ItemDescriptor[]        m_idPortCol;

   private String[]                m_sSslPortCol;
   private ItemDescriptor[]        m_idSslPortCol;

   private String[]                m_sDescCol;
   private ItemDescriptor[]        m_idDescCol;

   private WizInstance[]           m_SvrInstances = null;
   
   private String                  m_sInstanceId = null;
   
   private String                  m_sPort = null;
   
   private String                  m_sSslPort = null;
   
   private String                  m_sDesc = null;

   private EimWizardStateMachine   m_wsm = null;
   private PanelManager            m_pm    = null;

   private JTable                  m_instTable = null;
   private boolean                 m_bTableLoaded = false;

   // Constants for accessing panel components
   public static final String PANEL_NAME                  = "EIMWIZ_LCLDIRSVRINST_PANEL"; //$NON-NLS-1$
   public static final String RADIO_BUTTON_GROUP          = PANEL_NAME + ".LclDirSvrInst_ButtonGroup"; //$NON-NLS-1$

   public static final String DFT_INSTANCE_RADIO = "Qusrdir_RadioButton";    //$NON-NLS-1$

   public static final String USER_INSTANCE_RADIO = "SvrInst_RadioGroup";        //$NON-NLS-1$
   public static final String INSTANCE_TABLE      = PANEL_NAME + ".LclDirSvrInst_Table"; //$NON-NLS-1$
   
   /**
    *  Constructor
    */
   public
   WizLclDirSvrInstPanelDataBean(EimWizardStateMachine wsm)
   {
      super(wsm);
      m_wsm = wsm;
   }

   // Local Directory Server Instance Button Group
   public void                     setLclSvrInstButtonGroup(String s) throws IllegalUserDataException {m_sLclSvrInstButtonGroupSelection = s;}
   public String                   getLclSvrInstButtonGroup() {return m_sLclSvrInstButtonGroupSelection;}

   // Instances Table Column
   public void                 setInstanceColSelection(String[] s) throws IllegalUserDataException { m_sInstanceCol = s; }
   public String[]             getInstanceColSelection() { return m_sInstanceCol;}
   public void                 setInstanceColList(ItemDescriptor[] v) throws IllegalUserDataException { m_idInstanceCol = v;}
   public ItemDescriptor[]     getInstanceColList() { return m_idInstanceCol; }

   // Port Table Column
   public void                 setPortColSelection(String[] s) throws IllegalUserDataException { m_sPortCol = s; }
   public String[]             getPortColSelection() { return m_sPortCol;}
   public void                 setPortColList(ItemDescriptor[] v) throws IllegalUserDataException { m_idPortCol = v;}
   public ItemDescriptor[]     getPortColList() { return m_idPortCol; }

   // SSL Port Table Column
   public void                 setSslPortColSelection(String[] s) throws IllegalUserDataException { m_sSslPortCol = s; }
   public String[]             getSslPortColSelection() { return m_sSslPortCol;}
   public void                 setSslPortColList(ItemDescriptor[] v) throws IllegalUserDataException { m_idSslPortCol = v;}
   public ItemDescriptor[]     getSslPortColList() { return m_idSslPortCol; }

   // Description Table Column
   public void                 setDescColSelection(String[] s) throws IllegalUserDataException { m_sDescCol = s; }
   public String[]             getDescColSelection() { return m_sDescCol;}
   public void                 setDescColList(ItemDescriptor[] v) throws IllegalUserDataException { m_idDescCol = v;}
   public ItemDescriptor[]     getDescColList() { return m_idDescCol; }

   public Capabilities
   getCapabilities()
   {
      return null;
   }


   public void
   load()
   {
      // The wizard starts on the default instance, and every table column list and selection
      // starts empty.
      m_sLclSvrInstButtonGroupSelection = DFT_INSTANCE_RADIO;
      
      m_sInstanceCol = new String[0];
      m_idInstanceCol = new ItemDescriptor[0];

      m_sPortCol = new String[0];
      m_idPortCol = new ItemDescriptor[0];

      m_sSslPortCol = new String[0];
      m_idSslPortCol = new ItemDescriptor[0];

      m_sDescCol = new String[0];
      m_idDescCol = new ItemDescriptor[0];

   }

   public void
   verifyChanges()
   throws IllegalUserDataException
   {
   }


   public void
   save()
   {
   }


   /**
     Returns the index to the next page and stores the selected
     directory server instance in the state machine.

     @param currentPage Identifies the current page.
     @param nextPage Identifies the next page.
     @return Index to the next page.
   **/
   public int
   getNextPage(int currentPage, int nextPage)
   {
      // Apply the instance table so the current selection is retrieved
      m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_LCLDIRSVRINST_PANEL);
      
      // Choosing the default instance stores null. getSummaryPanelInfo reads null as the default
      // instance.
      if (m_sLclSvrInstButtonGroupSelection.equals(USER_INSTANCE_RADIO))
      {
          m_pm.applyChanges(INSTANCE_TABLE);  
  
          // Ensure that an instance is selected
          if (0 == m_sInstanceCol.length) {
              MessageBoxDialog.showMessageDialog(m_pm.getWindow(), EimAdminRes.getString("sy.msg.SvrInstanceRqd"), EimAdminRes.getString("sy.str.ErrorTitle"), 0, false);              
              return nextPage;
          }

          // The selected row is used directly as an index into m_SvrInstances. This holds because
          // the table rows are built in the same sorted order as that array.
          int i = m_instTable.getSelectedRow();
      
          m_wsm.setDirectoryServerInstance(m_SvrInstances[i].getInstance());
      } else {
    	  m_wsm.setDirectoryServerInstance(null);
      }

      // if this is an existing local directory server instance and the
      // user did not choose the default configuration, display the local
      // directory server instance configure pages 
      if ( m_wsm.isLclLdapSvrConfigured() &&
           !m_wsm.isLclLdapSvrDefaultConfiguration())
      {
         return EimWizardStateMachine.EIMWIZ_CNNUSER_PANEL;
      }
      
      // otherwise, display the certificate page
      return EimWizardStateMachine.EIMWIZ_LCLDIRSVRCFG_PANEL;
   }


   /**
     Display the panel.
    **/
   public void
   setPanelInfo()
   {
       if(m_pm == null)
       {
          m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_LCLDIRSVRINST_PANEL);
       }
       
       // setPanelInfo must run before getNextPage, because m_instTable is set only here.
       m_instTable = (JTable) m_pm.getComponent(INSTANCE_TABLE);
       
       initInstanceTable();
   }

   /**
    *  Initialize the instance table
    */
   public void
   initInstanceTable()
   {

      // The table is built only once per bean. Later displays keep the loaded rows and the user's
      // selection instead of rebuilding them from the state machine.
      if(m_bTableLoaded)
      {
         return;
      }

      GldLdapInstance[] instances = m_wsm.getDirectoryServerInstances();
      // TreeSet orders entries by WizInstance.compareTo, which ignores case. Two instances whose
      // ids differ only in case compare equal, so only the first is kept and the table gets one
      // row for both.
      TreeSet ts = new TreeSet();
      if ( (instances != null) && (instances.length > 0) )
      {
         for (int i = 0; i < instances.length; i++)
         {
            ts.add(new WizInstance(instances[i]));
         }
      }

      // This is 0 when the state machine has no instances, which gives an empty table and empty
      // column lists.
      int tableRows = ts.size();

      m_SvrInstances = new WizInstance[tableRows];

      Iterator iter = ts.iterator();
      
      int i=0;
      while (iter.hasNext()) {
          m_SvrInstances[i++] = (WizInstance)iter.next();
      }
      
      m_idInstanceCol = new ItemDescriptor[tableRows];
      m_idPortCol = new ItemDescriptor[tableRows];
      m_idSslPortCol = new ItemDescriptor[tableRows];
      m_idDescCol = new ItemDescriptor[tableRows];

      for (i = 0; i < m_idInstanceCol.length; i++)
      {
         // Instance
         GldLdapInstance inst = m_SvrInstances[i].getInstance();
         // Item names are the column prefix plus the row index, for example "inst2" or "port2".
         // They must be unique within a column.
         m_idInstanceCol[i] = new ItemDescriptor("inst"+i, inst.getInstanceId());          //$NON-NLS-1$
            
         // Port  
         m_idPortCol[i] = new ItemDescriptor("port"+i, Integer.toString(inst.getPort()));                    //$NON-NLS-1$

         // SSL Port 
         m_idSslPortCol[i] = new ItemDescriptor("sslport"+i, Integer.toString(inst.getSslPort()));           //$NON-NLS-1$

         // Description
         m_idDescCol[i] = new ItemDescriptor("desc"+i, inst.getDescription());                               //$NON-NLS-1$
      }

      // If we only have one row then set selected row to 0
      if(1 == m_idInstanceCol.length)
      {
        m_sInstanceCol = new String[1];
        m_sInstanceCol[0] = m_idInstanceCol[0].getName();
      }

      refreshPanel();

      m_bTableLoaded = true;
   }

   public void
   refreshPanel()
   {
      m_pm.refreshComponent(INSTANCE_TABLE);
   }

   /**
     Returns summary information to be displayed at the confirmation page.

     @return The summary information.
    **/
   public WizSummaryItem[]
   getSummaryPanelInfo()
   {
      // If there are no servers, then don't take any action
      if (m_SvrInstances == null || m_SvrInstances.length == 0)
      {
         return null;
      }
      
      
      GldLdapInstance lclInstance = m_wsm.getDirectoryServerInstance();
      
      String sInstance;
      
      // Check for default
      if (lclInstance != null) {
          sInstance = lclInstance.getInstanceId();
      } else {
          // A null instance in the state machine means the default radio button was chosen.
          sInstance = "QUSRDIR";     //$NON-NLS-1$
      }

      
      // Create localized labels for summary page
      // Instance Id
      String sInstanceLabel = EimAdminRes.getString("sy.str.InstId");                 //$NON-NLS-1$

      return new WizSummaryItem[] { new WizSummaryItem(sInstanceLabel, sInstance) };
   }

   /**
    * This wraps a directory server instance so the TreeSet can sort instances by id without regard
    * to case.
    */
   private class
   WizInstance
   implements Comparable
   {
      private GldLdapInstance m_inst = null;

      public
      WizInstance(GldLdapInstance inst)
      {
         m_inst = inst;
      }

      public GldLdapInstance
      getInstance()
      {
         return m_inst;
      }

      public
      int compareTo(Object o)
      {
         WizInstance wi = (WizInstance) o;

         // Each instance id must be non-null, since it is upper-cased before comparing. For
         // example, "ldap1" and "LDAP1" compare as 0.
         return m_inst.getInstanceId().toUpperCase().compareTo(wi.getInstance().getInstanceId().toUpperCase());
      }
   }
   
   private static String getCopyright()
   {
      return "(C)Copyright Example Corp. 2001, 2005";
   }
}
