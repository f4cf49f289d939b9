package com.ibm.eim.ui;

import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.PropertySheetManager;
import com.ibm.ui.framework.swing.WindowManager;

import java.awt.Frame;
import java.text.MessageFormat;

/**
 * Class EimIdPropertySheetManager.
 * This class implements GUIs to display details for a specified identifier:
 */
public class EimIdPropertySheetManager {
  private boolean m_bReadOnly = false;           // Flag for read-only access
                                                 //-- false: allow update
                                                 //-- true: read-only access
  private String  m_sIdentifier;                 // The identifier name
  private String  m_sTitle;                      // The panel title
  private PropertySheetManager m_psm;            // Property sheet
  private EimIdentifier m_id;                    // The EIM identifier
  private EimIdentifierDataBean m_idBean;        // Property sheet data bean
  private EimIdAssocBean m_assocBean;            // Assoc page data bean
  private EimServices m_eims = null;             // EIM services

  private final static String PANELMANAGER_NAME = "EIMADM_IDPROP";
  private final static String IDGENERAL_PANEL_NAME = "EIMADM_IDGENPROP_PANEL";
  private final static String IDASSOC_PANEL_NAME = "EIMADM_IDASSOCPROP_PANEL";

    //--------------------------------------------------------------------
    /**
      * Constructor for supplied default title and access option.
      *
      * @param id         The identifier to be managed
      * @param eims       The EIM services class
      * @param title      The window title
      * @param bReadOnly  Flag - false: allow changes; true: read only
      *    
      */
    public EimIdPropertySheetManager(EimIdentifier id,
                                     EimServices eims,
                                     String title,
                                     boolean bReadOnly)
    {
      // Initialize an instance of the PropertySheet:
      this.initPSM(id, eims, (Frame)null, (WindowManager)null, title, bReadOnly);
    }

    //--------------------------------------------------------------------
    /**
      * Constructor for display relative to a frame and access option.
      *
      * @param id         The identifier to be managed
      * @param eims       The EIM services class
      * @param frame      The frame
      * @param title      The window title
      * @param bReadOnly  Flag - false: allow changes; true: read only
      *     
      */
    public EimIdPropertySheetManager(EimIdentifier id,
                                     EimServices eims,
                                     Frame frame,
                                     String title,
                                     boolean bReadOnly)
    {
      // Initialize an instance of the PropertySheet:
      this.initPSM(id, eims, frame, (WindowManager)null, title, bReadOnly);
    }

    //--------------------------------------------------------------------
    /**
      * Constructor for display as a child window and access option.
      *
      * @param id         The identifier to be managed
      * @param eims       The EIM services class
      * @param wm         The Window Manager to parent from
      * @param title      The window title
      * @param bReadOnly  Flag - false: allow changes; true: read only
      *      
      */
    public EimIdPropertySheetManager(EimIdentifier id,
                                     EimServices eims,
                                     WindowManager wm,
                                     String title,
                                     boolean bReadOnly)
    {
      // Initialize an instance of the PropertySheet:
      this.initPSM(id, eims, (Frame)null, wm, title, bReadOnly);
    }

    //--------------------------------------------------------------------
    /**
      * Initialize the instance data members.
      *
      * @param id         The identifier to be managed
      * @param eims       The EIM services class
      * @param frame      The frame to display in
      * @param wm         The Window Manager to parent from
      * @param title      The window title
      * @param bReadOnly  Flag - false: allow changes; true: read only
      *      
      */
    private void initPSM(EimIdentifier id,
                         EimServices eims,
                         Frame frame,
                         WindowManager wm,
                         String title,
                         boolean bReadOnly)
    {
      // Set the EimIdentifier:
      m_id = id;
      m_sIdentifier = m_id.getUniqueName();
      
      // Set the EIM services class:
      m_eims = eims;
      
      // Set the read only flag:
      m_bReadOnly = bReadOnly;
      
      // Set the property sheet title (use specified or default):
      if (title != null) {
        m_sTitle = title;
      } else {
        // Format the title label:
        Object[] msgArgs = { m_sIdentifier };
        m_sTitle = MessageFormat.format(EimGuiRes.getString("eim.str.IdDetailsTitle"), msgArgs);
      }
      
      try {
        // Create the EimIdentifier data bean:
        m_idBean = new EimIdentifierDataBean(m_id, m_psm, m_eims, bReadOnly);
        
        // Create the EimIdAssocBean and associated SourceTable bean:
        m_assocBean = new EimIdAssocBean(m_id, m_psm, m_eims, bReadOnly);
        
        // Create the array of DataBeans for the PropertySheet:
        DataBean[] abPSBeans = { m_idBean,
                                 m_assocBean,
                                 m_assocBean.getAssocTableBean()
                               };
        
        // If display relative to a window, then use the included constructor.
        if (wm != null) {
          m_psm = new PropertySheetManager("com.ibm.eim.ui.EimGui",
                                           PANELMANAGER_NAME,
                                           abPSBeans);
            
          // Set modal relative to the invoking window:
          m_psm.setModalRelativeTo(wm);
        
        // Else if display relative to a frame, then use the frame constructor:
        } else if (frame != null) {
          m_psm = new PropertySheetManager("com.ibm.eim.ui.EimGui",
                                           PANELMANAGER_NAME,
                                           abPSBeans,
                                           frame);
          
        // Else, just the display parameters:
        } else {
          m_psm = new PropertySheetManager("com.ibm.eim.ui.EimGui",
                                           PANELMANAGER_NAME,
                                           abPSBeans);
        }
        
        // Set the title and page switching validation
        m_psm.setTitle(m_sTitle);
        m_psm.setPageSwitchValidation(true);
        
      } catch (DisplayManagerException e) {
        // Trace the exception and reset the PSM:
        EimTrace.log(4, 
            "EimIdPropertySheetManager", 
            "DisplayManagerException displaying propertysheet: " +
            e);
        m_psm = null;
        return;
      }
      
      // Set the table panel pointer on the assoc bean:
      m_assocBean.setPanelManager(m_psm.getPage(IDASSOC_PANEL_NAME));
      m_idBean.setPanelManager(m_psm.getPage(IDGENERAL_PANEL_NAME));
    }

    //--------------------------------------------------------------------
    /**
      * Display the Property Sheet
      *
      *      
      */
    public void display()
    {
      // If we didn't get a property sheet manager, don't display:
      if (m_psm == null) {
        return;
      }
      
      // Make the instance visible to the client.
      m_psm.setVisible(true);
    }
    
    //--------------------------------------------------------------------
    // Public get methods:
    //--------------------------------------------------------------------
    /**
      * Returns whether property sheet is in read-only mode
      *
      * @return Is in read only mode flag
      * 
      */
    public boolean isReadOnly()
    {
      return m_bReadOnly;
    }

    
    /**
      * Method: getCopyright
      * Description: This method returns the copyright string for this class.
      *
      * Parameters: none
      *
      * Return: String - The copyright statement
      *    
      */
    private static String getCopyright() 
    {
      return "(C)Copyright IBM Corp. 2001, 2005";
    }
}
