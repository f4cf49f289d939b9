package com.ibm.eim.ui;

import com.ibm.as400.opnav.security.util.SyListParser;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.HandlerTask;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;
import com.ibm.ui.framework.swing.PropertySheetManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EimIdAssocBean implements DataBean
{

  private static final String m_traceComp = "EimIdAssocBean";
  private static final String m_nullComp = "";
  private String m_sIdentifier;
  private PanelManager m_pm = null;
  private boolean m_bBeanLoaded = false;
  private boolean m_bReadOnly = false;
  private JButton m_assocAddButton;
  private JButton m_assocRmvButton;
  private JButton m_assocDetailsButton;
  private JTable m_assocTable;
  private ListSelectionModel m_lsm;
  private EimUsrAssocTableBean m_AssocTableBean;
  private Vector m_vOrigAssocList;
  private Vector m_vFinalAssocList;
  private EimDomainContext m_dmnCtx = null;
  private EimIdentifier m_id = null;
  private java.awt.Frame m_frame = null;
  private EimSystemConfiguration m_eimSysCfg = null;
  private EimServices m_eims = null;
  private PropertySheetManager m_psm = null;


  public
  EimIdAssocBean(
    EimIdentifier id,
    EimServices eims)
  {
    initBean(id, eims, false);
  } // end EimIdAssocBean() constructor


  public
  EimIdAssocBean(
    EimIdentifier id,
    EimServices eims,
    boolean bReadOnly)
  {
    initBean(id, eims, bReadOnly);
  } // end EimIdAssocBean() constructor


  public
  EimIdAssocBean(
    EimIdentifier id,
    PropertySheetManager psm,
    EimServices eims,
    boolean bReadOnly)
  {
    if (psm != null)
      m_pm = psm.getPage("EIMADM_IDASSOCPROP_PANEL");       
    initBean(id, eims, bReadOnly);
  } // end EimIdAssocBean() constructor


  private void
  initBean(
    EimIdentifier id,
    EimServices eims,
    boolean bReadOnly)
  {
    m_id = id;
    m_dmnCtx = m_id.getDomainContext();
    m_eims = eims;
    m_bReadOnly = bReadOnly;
    m_AssocTableBean = new EimUsrAssocTableBean("EimIdAssoc_Table");

  } // end initBean() 


  public void
  setPanelManager(PanelManager pm)
  {
    m_pm = pm;
    load();
  } // end setPanelManager() 


  public PanelManager
  getPanelManager()
  {
    return m_pm;
  } // end getPanelManager()


  public EimUsrAssocTableBean
  getAssocTableBean()
  {
    return m_AssocTableBean;
  } // end getAssocTableBean() 


  public String
  getIdentifier()
  {
    load();
    return m_sIdentifier;
  } // end getIdentifier()


  public Capabilities
  getCapabilities()
  {
    Capabilities c = new Capabilities();

    if (m_bReadOnly == true)
    {
      HandlerTask h = new HandlerTask(2);
      h.setComponents(new String[]
      {
        "EimIdAssoc_AddButton",
        "EimIdAssoc_RemoveButton",
        "EimIdAssoc_Table",
      });

      c.setNotCapable("Identifier", new HandlerTask[]
      {
        h
      });
      return c;
    }
    else return null;
  } // end getCapabilities()


  public void
  verifyChanges()
  {
    if (m_bReadOnly == true)
      return;
  } // end verifyChanges() 


  public void
  save()
  {
    if (m_bReadOnly == true)
      return;

    String errTxt = null;
    Object[] messageArgs;


    m_pm.setWaitCursor(true);

    //-------------------------------------------------
    // Commit changes to associations...
    //-------------------------------------------------
    Object[] addList;
    Object[] rmvList;
    SyListParser lp = new SyListParser(m_vOrigAssocList, m_vFinalAssocList);



    //-------------------------------------------------
    // Remove deleted associations.
    //-------------------------------------------------
    rmvList = lp.getRemovedElements();
    for(int i=0;i < rmvList.length;i++)
    {
      EimIdAssociation dltdAssoc = (EimIdAssociation) rmvList[i];
      try
      {
        dltdAssoc.remove();
      }
      catch(EimException eimEx)
      {
        messageArgs = new Object[2];
        messageArgs[0] = dltdAssoc.associationTypeToString();
        messageArgs[1] = dltdAssoc.getRegistryUserName();

        errTxt = EimGuiRes.getString("eim.msg.RmvAssocError");
        errTxt = MessageFormat.format(errTxt, messageArgs);
        errTxt = errTxt + "  " + eimEx.getMessage();
        MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                           errTxt,
                                           EimGuiRes.getString("eim.str.ErrorTitle"),
                                           2, false);

        // Log unsuccessful operation.
        EimTrace.log(2, m_traceComp,
          "save() - Exception removing association for : " +
          dltdAssoc.getRegistryUser(),
          eimEx);
      }


    } // end for rmvList


    //-------------------------------------------------
    // Add new associations.
    //-------------------------------------------------
    addList = lp.getAddedElements();
    for (int i=0;i < addList.length;i++)
    {
      EimIdAssociation newAssoc = (EimIdAssociation) addList[i];
      try
      {
        newAssoc.add();
      }
      catch(EimException eimEx)
      {
        messageArgs = new Object[2];
        messageArgs[0] = newAssoc.associationTypeToString();
        messageArgs[1] = newAssoc.getRegistryUserName();

        errTxt = EimGuiRes.getString("eim.msg.AddAssocError");
        errTxt = MessageFormat.format(errTxt, messageArgs);
        errTxt = errTxt + "  " + eimEx.getMessage();
        MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                           errTxt,
                                           EimGuiRes.getString("eim.str.ErrorTitle"),
                                           0, false);

        // Log unsuccessful operation.
        EimTrace.log(2, m_traceComp,
          "save() - Exception adding association for : " +
          newAssoc.getRegistryUser(),
          eimEx);
      }

    } // end for addList


    //-------------------------------------------------
    // Trace operation results.
    //-------------------------------------------------
    traceResult(addList, rmvList);


    //-------------------------------------------------
    // Update any registry user lookup information that
    // might have been changed with Additional 
    // Information dialog.
    //-------------------------------------------------
    for (int i=0;i < m_vFinalAssocList.size();i++)
    {
      EimIdAssociation finalAssoc = 
        (EimIdAssociation) m_vFinalAssocList.elementAt(i);
      try
      {
        finalAssoc.updateRegistryUser();
      }
      catch (EimException eimEx)
      {
        messageArgs = new Object[1];
        messageArgs[0] = finalAssoc.getRegistryUserName();

        errTxt = EimGuiRes.getString("eim.msg.RegUsrLookupChgError");
        errTxt = MessageFormat.format(errTxt, messageArgs);
        errTxt = errTxt + "  " + eimEx.getMessage();
        MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                           errTxt,
                                           EimGuiRes.getString("eim.str.ErrorTitle"),
                                           0, false);

        EimTrace.log(2, m_traceComp,
          "save() - Exception changing Registry user: " +
          finalAssoc.getRegistryUserName(), eimEx);
      }

    } // end for vFinalAssocList


    //-------------------------------------------------
    // Release cursor.
    //-------------------------------------------------
    m_pm.setWaitCursor(false);
    return;

  } // end save() 


  public void
  load()
  {
    if (m_bBeanLoaded)
      return;
    
    if (m_pm == null)
    {
      try
      {
        getPropertyPage();
      }
      catch (DisplayManagerException dmEx)
      {
        EimTrace.log(4, m_traceComp, "load() - DisplayManagerException occurred.");
        return;
      }
    }

    if (m_bReadOnly == false)
      setPanelListeners();
    
    m_sIdentifier = m_id.getUniqueName();
    m_AssocTableBean.load();
    m_AssocTableBean.setPanelManager(m_pm);

    loadAssocTable();

    m_eimSysCfg = m_eims.getEimSystemConfigurationInstance();
    try
    {
      // If the system has been configured we want to use it.
      m_eimSysCfg.retrieveConfiguration();
    }
    catch (EimException eimEx)
    {
      // System isn't configured.
      m_eimSysCfg = null;
    }
    
    if (m_bReadOnly == true)
    {
      m_pm.setEnabled("EimIdAssoc_AddButton", false);
      m_pm.setEnabled("EimIdAssoc_RemoveButton", false);
      m_pm.setEnabled("EimIdAssoc_Table", false);
    }

    m_bBeanLoaded = true;    
  } // end load() 


  public PanelManager
  getPropertyPage(
    java.awt.Frame frame)
    throws DisplayManagerException
  {
    DataBean[] dbList =
    {
      this,
      m_AssocTableBean,
    };

    if (frame == null)
      m_pm = 
        new PanelManager("com.ibm.eim.ui.EimGui",
          "EIMADM_IDASSOCPROP_PANEL", dbList);
    else
      m_pm = 
        new PanelManager("com.ibm.eim.ui.EimGui",
          "EIMADM_IDASSOCPROP_PANEL", dbList, frame);

    return m_pm;
  } // end getPropertyPage()


  public PanelManager
  getPropertyPage()
    throws DisplayManagerException
  {
    return getPropertyPage(null);
  } // end getPropertyPage()

  
  private void
  setPanelListeners()
  {
    m_assocAddButton = (JButton) m_pm.getComponent("EimIdAssoc_AddButton");
    m_assocAddButton.addActionListener(new ActionListener()
    {
      public void
      actionPerformed(ActionEvent e)
      {
        addAssociation();
      } // end actionPerformed() 

    });

    m_assocRmvButton = (JButton) m_pm.getComponent("EimIdAssoc_RemoveButton");
    m_assocRmvButton.addActionListener(new ActionListener()
    {
      public void
      actionPerformed(ActionEvent e)
      {
        removeAssociation();
      } // end actionPerformed() 

    });

    m_assocDetailsButton = (JButton)
      m_pm.getComponent("EimIdAssoc_DetailsButton");
    m_assocDetailsButton.addActionListener(new ActionListener()
    {
      public void
      actionPerformed(ActionEvent e)
      {
        displayAssocDetails();
      } // end actionPerformed() 

    });


    m_assocTable = (JTable) m_pm.getComponent("EimIdAssoc_Table");
    m_lsm = m_assocTable.getSelectionModel();
    m_lsm.addListSelectionListener (new ListSelectionListener ()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (m_lsm.isSelectionEmpty() == true)
        {
          m_pm.setEnabled("EimIdAssoc_RemoveButton", false);
          m_pm.setEnabled("EimIdAssoc_DetailsButton", false);
        }
        else
        {
          m_pm.setEnabled("EimIdAssoc_RemoveButton", true);
          m_pm.setEnabled("EimIdAssoc_DetailsButton", true);
        }
      } // end valueChanged()

    });

  } // end setPanelListeners()

  
  private void
  addAssociation()
  {
    EimIdAssociation selectedAssociation = null;  // Collector for a currently selected assoc

    if (m_vFinalAssocList.size() == 0)
    {
      // Need to clear the output from "no associations found" when the first
      // association is about to be added.
      m_AssocTableBean.clearTable();
      m_pm.setEnabled("EimIdAssoc_Table", true);
    }

    // Transfer any pending changes to the AssocTableBean.
    m_pm.applyChanges("EimIdAssoc_Table");

    EimAddAssociationDataBean aadBean;

    if (m_lsm.isSelectionEmpty() == false)
    {
      // Put up "add new association" dialog retaining selected values.
      selectedAssociation =
        m_AssocTableBean.getAssociationAt(m_assocTable.getSelectedRow());
      aadBean =
        new EimAddAssociationDataBean(m_AssocTableBean, m_dmnCtx,
                                      m_id, m_eims, m_eimSysCfg, selectedAssociation);
    }
    else
    {
      // Put up "add new association" dialog with default values.
      aadBean =
        new EimAddAssociationDataBean(m_AssocTableBean, m_dmnCtx,
                                      m_id, m_eims, m_eimSysCfg);
    }

    aadBean.display(m_pm.getWindow());

    if (aadBean.areChangesCommitted() == true)
    {
      selectedAssociation = aadBean.getEimAssociation();

      // Add the new EIM association to the association table.  Be
      // careful in the order in which the identifier is set and added.
      selectedAssociation.setIdentifier(m_id);
      m_AssocTableBean.addAssociation(selectedAssociation);
    }

    // Select the association in the table so we can set the focus to
    // whatever was last entered (or whatever is first).
    m_AssocTableBean.selectAssociation(selectedAssociation);

    // Refresh the data in the table and update the association reference list.
    m_AssocTableBean.refreshAssociationTable();
    m_vFinalAssocList = m_AssocTableBean.getAssociations();

    return;
  } // end addAssociation() 


  private void
  removeAssociation()
  {
    // Transfer any pending changes to the AssocTableBean.
    m_pm.applyChanges("EimIdAssoc_Table");

    // Collect vector of associations to remove.
    Vector vTemp = new Vector(0);
    int[] assocNdx = m_assocTable.getSelectedRows();
    for (int i=0;i < assocNdx.length;i++)
    {(vTemp).insertElementAt(m_AssocTableBean.getAssociationAt(assocNdx[i]), i);} 

    // Remove the associations from the association table.
    m_AssocTableBean.removeAssociations(vTemp);
    m_AssocTableBean.selectAssociation(null);

    // Refresh the data in the table and update the association reference list.
    m_AssocTableBean.refreshAssociationTable();
    m_vFinalAssocList = m_AssocTableBean.getAssociations();
    
    return;
  } // end removeAssociation()


  private void
  displayAssocDetails()
  {
    m_pm.setWaitCursor(true);

    EimIdAssociation curAssoc = null;


    // Transfer any pending changes to the AssocTableBean.
    m_pm.applyChanges("EimIdAssoc_Table");

    Vector vTemp = new Vector(0);
    int[] assocNdx = m_assocTable.getSelectedRows();
    for (int i=0;i < assocNdx.length;i++)
    {
      curAssoc = m_AssocTableBean.getAssociationAt(assocNdx[i]);
      EimIdAssocDetailsDataBean aDetailsBean =
        new EimIdAssocDetailsDataBean(m_id.getUniqueName(),
                                      curAssoc, 
                                      m_AssocTableBean, 
                                      m_dmnCtx, 
                                      m_eims);
      aDetailsBean.display(m_pm);
    }

    m_pm.setWaitCursor(false);
    return;
  }  // end displayAssocDetails()


  private void
  loadAssocTable()
  {
    // Load assoc list for display in JTables.
    m_vOrigAssocList = new Vector(0);
    m_vFinalAssocList = new Vector(0);
    EimIterator dmnAssocItr = null;


    // Get the iterator for the identifier associations list.
    try
    {
      dmnAssocItr = m_dmnCtx.getAssociationsForIdentifier(m_id);
      if (dmnAssocItr != null) 
      {
           // If we found no associations, then no need to use iterator.
        if (dmnAssocItr.hasNext() == false) dmnAssocItr = null;
      }
    }
    catch (EimException eimEx)
    {
      EimTrace.log(1, m_traceComp, "loadAssocTable() - Exception listing associations.");
      dmnAssocItr = null;
    }

    // Collect each association and add to vectors.
    if (dmnAssocItr != null)
    {
      try
      {
        while (dmnAssocItr.hasNext())
        {
          m_vOrigAssocList.add((EimIdAssociation) dmnAssocItr.next());
        }
      }
      catch (EimException eimEx)
      {
        // Listing failed part way, but if we listed any associations, then
        // show them.
        String errTxt;
        errTxt = EimGuiRes.getString("eim.msg.AssocListIncomplete");
        errTxt = errTxt + "  " + eimEx.getMessage();
        MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                           errTxt,
                                           EimGuiRes.getString("eim.str.ErrorTitle"),
                                           2, false);
      }

      m_vFinalAssocList = (Vector) m_vOrigAssocList.clone();
    }  

    // Add the listed associations to the table.
    m_AssocTableBean.addAssociations(m_vOrigAssocList);

    return;
  } // end loadAssocTable()


  // A private method for tracing the association changes made by the
  // user.
  private void
  traceResult(
    Object[] addList,
    Object[] rmvList)
  {
    EimIdAssociation assoc = null;

    // Log list of associations.
    EimTrace.log(1, m_traceComp, "Original List of associations:");
    for (int i=0;i < m_vOrigAssocList.size();i++)
    {
      assoc = (EimIdAssociation) m_vOrigAssocList.elementAt(i);
      EimTrace.log(1, m_nullComp, "     " + assoc.toString());
    }

    // Log list of associations.
    EimTrace.log(1, m_nullComp, "Final List of associations:");
    for (int i=0;i < m_vFinalAssocList.size();i++)
    {
      assoc = (EimIdAssociation) m_vFinalAssocList.elementAt(i);
      EimTrace.log(1, m_nullComp, "     " + assoc.toString());
    }

    // Log list of associations.
    EimTrace.log(1, m_nullComp, "Added associations:");
    for (int i=0;i < addList.length;i++)
    {
      assoc = (EimIdAssociation) addList[i];
      EimTrace.log(1, m_nullComp, "     " + assoc.toString());
    }

    // Log list of associations.
    EimTrace.log(1, m_nullComp, "Removed associations:");
    for (int i=0;i < rmvList.length;i++)
    {
      assoc = (EimIdAssociation) rmvList[i];
      EimTrace.log(1, m_nullComp, "     " + assoc.toString());
    }

    return;
  } // end traceResult()


  private static String
  getCopyright()
  {
    return "(C)Copyright IBM Corp. 2001, 2005";
  }

} // end EimIdAssocBean
