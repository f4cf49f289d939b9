package com.ibm.eim.ui;

import com.ibm.as400.opnav.ApplicationRegistryConstants;
import com.ibm.as400.registry.ApplicationRegistry;
import com.ibm.as400.registry.Registry;
import com.ibm.as400.registry.RegistryNode;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Frame;

/**
 * Class: EimIdIncludeBean Description: This class provides the data bean for
 * setting/disabling the identifier include filter for GUI lists.  When the filter 
 * is saved, it is stored in the GUI Application Registry.
 */
public class EimIdIncludeBean implements DataBean {
    
    // Trace component tag:
    private static final String m_traceComp = "EimIdIncludeBean";
    
    // Class data:
    private Object m_oEimIdentifier;                            // Identifier
    private ChoiceDescriptor[] m_cdEimIdentifier;               // Identifier choices
    
    // Instance variables:
    private Frame m_frame = null;                             // Invoking frame
    private String m_sSys = null;                             // System name
    private String m_sDmnDn = null;                           // Domain DN
    private boolean m_beanLoaded = false;                     // Bean loaded flag
    private String m_sIdFilter = null;                        // Identifier filter
    private PanelManager m_pm = null;                         // Panel manager
    private boolean m_bFilterSet = false;                     // Filter set flag
    
    // Static variables:
    private final static String INCLUDE_ALL = "*";                 // include all
    private final static String REG_ID_FILTER = "idFilter";        // registry id name
    private final static String NODE_SYSTEMS = "EIM/Systems/";     // registry systems node
    private final static String NODE_DOMAINS = "/Domains/";        // registry domains node
    
    //--------------------------------------------------------------------
    // Class constructor:
    //--------------------------------------------------------------------
    /**
     * The EimIdIncludeBean constructor
     *
     * @param  sysName    The EIM system name
     * @param  domainDn   The domain DN
     * @param  frame      The invoking frame
     *
     */
    public EimIdIncludeBean(String sysName, 
            String domainDn, 
            Frame frame)
    {
        m_sSys = sysName.toUpperCase();
        m_sDmnDn = domainDn.toUpperCase();
        m_frame = frame;
    }
    
    //--------------------------------------------------------------------
    // Setter and getter methods:
    //--------------------------------------------------------------------
    /**
     * Gets the identifier
     *
     * @return The identifier name
     *
     */
    public Object getEimIdentifier()
    {
        return m_oEimIdentifier;
    }

    /**
     * Sets the identifier name
     *
     * @param  oIdentifier  The identifier name
     *
     * @exception  IllegalUserDataException  If an identifer name is not specified.
     *
     */
    public void setEimIdentifier(Object oIdentifier)
    {
        // If a string, then a name was typed in the text box:
        if (oIdentifier instanceof String) {
            String slocal = (String) oIdentifier;
            
            // If a name was not specified, complain:
            if ((slocal == null) ||
                    (slocal.trim().length() == 0)) {
                throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.IdentifierRqd"), 
                        EimGuiRes.getString("eim.str.CfgErrorTitle"));
            }
            
            // User specified a name, so set it:
            m_sIdFilter = slocal;
        } else {
            // * was selected from the combo box:
            m_sIdFilter = ((ChoiceDescriptor)oIdentifier).getName();
        }
        m_oEimIdentifier = oIdentifier;
        return;
    }

    /**
     * Gets the list of identifiers
     *
     * @return  The identifier choices
     *
     */
    public ChoiceDescriptor[] getEimIdentifierChoices()
    {
        return m_cdEimIdentifier;
    }
    
    //--------------------------------------------------------------------
    // DataBean methods:
    //--------------------------------------------------------------------
    /**
     * Not used but must declare.
     *
     * @return  Null
     *
     * @see  #com.ibm.ui.framework.swing.DataBean
     *
     */
    public Capabilities getCapabilities()
    {
        return null;
    }

    /**
     * Not used but must declare.
     *
     * @see  #com.ibm.ui.framework.swing.DataBean
     *
     */
    public void verifyChanges()
    {
        // Nothing to check here:
        return;
    }

    /**
     * Save any used variables.
     *
     * @see  #com.ibm.ui.framework.swing.DataBean
     *
     */
    public void save()
    {
        ApplicationRegistry reg;
        RegistryNode node;
        String nodePath = null;
        
        // Set the filter flag:
        m_bFilterSet = true;
        
        // Create or replace the branch in the registry:
        try {
            // Create connection to registry:
            reg = (ApplicationRegistry)Registry.getInstance(2);
            reg.setApplicationName("OpNav.Java");
            node = reg.getRoot("User");
            
            // Append /eim/systems/<systemname>/domains/<domaindn>:
            nodePath = ApplicationRegistryConstants.OPNAV_USER + 
                   NODE_SYSTEMS + m_sSys + 
                   NODE_DOMAINS + m_sDmnDn;
            
            // Create or replace the registry node with the data value:
            node = node.createNode(nodePath);
            node.putValue(REG_ID_FILTER, m_sIdFilter);
            node.flush();
            EimTrace.log(1, m_traceComp, 
                    "save() - Saved reg node: " + nodePath);
            
        } catch (Exception e) {
            // Just trace the error:
            EimTrace.log(1, m_traceComp, 
                    "save() - Exception creating " + nodePath + ": "
                    + e);
        }
        
        return;
    }

    /**
     * Load the bean data.  The "*" is always the first choice.
     *
     * @see  #com.ibm.ui.framework.swing.DataBean
     *
     */
    public void load()
    {
        // If the bean already loaded, go back:
        if (m_beanLoaded) {
            return;
        }
        
        // Initialize the include choices:
        m_cdEimIdentifier = new ChoiceDescriptor[1];
        m_cdEimIdentifier[0] = 
            new ChoiceDescriptor(INCLUDE_ALL, 
                    EimGuiRes.getString("eim.str.AllIdFilter"));
        
        // If user set a filter previously, then it will be in the AppReg:
        m_sIdFilter = getFilterInfoFromRegistry();
        
        // If user hasn't set the filter, include all:
        if ((m_sIdFilter == null) ||
                (m_sIdFilter.equals(INCLUDE_ALL))) {
            // Set the selected identifier to all:
            m_oEimIdentifier = m_cdEimIdentifier[0];
        } else {
            // Filter set previously, use it:
            m_oEimIdentifier = m_sIdFilter;
        }
        
        // We're done, set bean loaded:
        m_beanLoaded = true;
        return;
    }
    
    /**
     * Returns the new filter flag
     *
     * @return  true if user set a new identifier filter, else false
     *
     */
    public boolean isNewFilter()
    {
        return m_bFilterSet;
    }
    
    //--------------------------------------------------------------------
    // Instance methods:
    //--------------------------------------------------------------------
    /**
     * Display the UI and get the filter value.
     *
     * @see  #getIdentifierFilter
     *
     */
    public void display()
    {
        DataBean[] abFilterBean = null;
        
        // Load if not already done:
        load();
        abFilterBean = new DataBean[1];
        abFilterBean[0] = this;

        try {
            // Create the filter panel manager:
            m_pm = new PanelManager("com.ibm.eim.ui.EimGui",
                    "EIMADM_IDINCLUDE_PANEL",
                    abFilterBean,
                    m_frame);

        } catch (Exception e) {
            m_pm = null;
            m_sIdFilter = INCLUDE_ALL;
        }
        
        // Display the UI:
        if (m_pm != null) {
            m_pm.setVisible(true);
        }
        return;
    }
    
    /**
     * Get the filter value
     *
     * @return  The Identifier filter
     *
     * @see  #display
     *
     */
    public String getIdentifierFilter()
    {
        // Make sure the display has been invoked:
        if (m_sIdFilter == null) {
            display();
        }
        
        // Return the filter:
        return m_sIdFilter;
    }
    
    /**
     * Gets the identifier include filter from the GUI Application Registry.
     * If the registry values do not exist or if there is an exception, 
     * then null is returned signalling no filter.
     *
     * @return  The identifier include filter
     *
     */
    public String getFilterInfoFromRegistry()
    {
        ApplicationRegistry reg;
        RegistryNode node;
        
        String nodePath = null;
        String sIdFilter = null;
        
        try {
            // Create connection to registry:
            reg = (ApplicationRegistry)Registry.getInstance(2);
            reg.setApplicationName("OpNav.Java");
            node = reg.getRoot("User");
            
            // Append /eim/systems/<systemname>/domains/<domaindn>:
            nodePath = ApplicationRegistryConstants.OPNAV_USER + 
                   NODE_SYSTEMS + m_sSys + 
                   NODE_DOMAINS + m_sDmnDn;
            
            // Get the filter value from registry:
            node = node.getNode(nodePath);
            sIdFilter = node.getValue(REG_ID_FILTER);
            EimTrace.log(1, m_traceComp, 
                "getFilterInfoFromRegistry() - Retrieved reg node: " 
            		+ nodePath);
        } catch (Exception e) {
            EimTrace.log(1, m_traceComp, 
                "getFilterInfoFromRegistry() - Exception retrieving " 
                + nodePath + ": " + e);
            sIdFilter = null;
        }
        
        // Return what we got:
        return sIdFilter;
    }
    
    /**
     * Method: getCopyright
     * Description: This method returns the copyright string for this class.
     *
     * Parameters: none
     *
     * @return  String - The copyright statement
     */
    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    }
}
