package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * The data bean used to collect information required for adding a default domain policy association.
 **/
public class EimAddDmnPlcyAssocDataBean implements DataBean, EimAddPlcyAssocDataBean, TaskActionListener
{
    // user task manager
    protected UserTaskManager m_utm = null;         
    
    // parent user task manager
    protected UserTaskManager m_parentUtm = null;         

    // domain context
    protected EimDomainContext m_dmnCtx = null;

    // data values

    // Target registry of the association.  The value may be null.
    protected EimRegistry m_eimTgtRegistry = null;

    // target registry user
    protected EimRegistryUser m_eimTgtRegUser = null;

    // Associated Registry object
    protected EimRegistry m_eimRegistryView = null;

    // utilities bean
    protected EimServices m_eims = null;

    // policy association 

    protected EimPolicyAssociation m_policyAssoc = null;

    // flag indicating the panel was loaded
    protected boolean m_beanLoaded = false;
    
    protected String m_sTgtRegistry;
    protected String m_sTgtUser;

    // beans to display other required panels
    protected EimBrowseRegistryBean m_BrowseRegBean = null;
    protected Vector m_vRegistries = null; 
    protected ItemDescriptor[] m_idRegistries = null;
    protected EimBrowseRegistryUserDataBean m_BrowseRegUsrBean = null;    
    protected EimPlcyAssocTableDataBean m_AssocTableBean = null;

    // element names defined in AUIML file

    protected String TGTREG_INPUT = "";
    protected String TGTREG_BROWSE_BUTTON = "";
    protected String TGTUSER_INPUT = "";
    protected String TGTUSER_BROWSE_BUTTON = "";
    protected String ADVANCED_BUTTON = "";
    protected String PANEL_NAME = "";

    public EimAddDmnPlcyAssocDataBean(EimServices eimSvcs,
                                      EimDomainContext dmnCtx,
                                      EimRegistry registryObject,
                                      UserTaskManager utm)
    {
        m_eims = eimSvcs;
        m_dmnCtx = dmnCtx;
        m_eimRegistryView = registryObject;
        m_parentUtm = utm;

        setAuimlElementNames();
    }

    /**
     * Setup the association xml element name variables.
     */
    protected void setAuimlElementNames() {
        TGTREG_INPUT = "AddDftDmnAssoc_TgtReg";
        TGTREG_BROWSE_BUTTON = "AddDftDmnAssoc_TgtRegBrowseButton";
        TGTUSER_INPUT = "AddDftDmnAssoc_TgtUser";
        TGTUSER_BROWSE_BUTTON = "AddDftDmnAssoc_TgtUserBrowseButton";
        ADVANCED_BUTTON = "AddDftDmnAssoc_AdvancedButton";
        PANEL_NAME = "EIMADM_ADDDMN_PLCYASSOC_PANEL";
    }

    /**
     * Get the name of the target registry of a policy association.
     */
    public String getTgtRegistry()
    {
        return(m_sTgtRegistry);
    } 

    /**
     * Set the name of the target registry for a policy association.
     */
    public void setTgtRegistry(String sTgtRegistry)
      throws IllegalUserDataException
    {
        if (!isValidString(sTgtRegistry))
          throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RegistryRqd"));

        m_sTgtRegistry = sTgtRegistry;
        if ((m_eimTgtRegistry != null) && 
            !((m_eimTgtRegistry.getName()).equalsIgnoreCase(sTgtRegistry)))
          m_eimTgtRegistry = null;

        if ((m_eimTgtRegUser != null) &&
            (!(m_eimTgtRegUser.getRegistryName()).equals(sTgtRegistry)))
          m_eimTgtRegUser = null;
    }
    /**
     * Get the target registry user for a policy association.
     */
     public String getTgtUser()
    {
        return(m_sTgtUser);
    }
    
    /**
     * Set the target registry user for a policy association.
     */
     public void setTgtUser(String sTgtUser)
      throws IllegalUserDataException
    {
        if (!isValidString(sTgtUser))
          throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.UserRqd"));

        m_sTgtUser = sTgtUser;
        if ((m_eimTgtRegUser != null) &&
            (!(m_eimTgtRegUser.getRegistryUserName()).equals(sTgtUser)))
          m_eimTgtRegUser = null;
    }

    
    /**
     * Gets the UI capabilities.
     */
    public Capabilities getCapabilities()
    {
        return null;
    }


    /**
     * Method to verify the target registry information.  A check is made to see if a 
     * registry object exists.  If not, an error is reported on the target registry field.
     * If the target registry is an LDAP registry, the target user name is normalized
     * as a distinguished name.  The target registry user is then retrieved, or a new
     * EimRegistryUser object is created if none exists.
     *
     * Output element: none
     *
     * @throws IllegalUserDataException
     */
    protected void verifyPanelInfo()
      throws IllegalUserDataException
    {
        String sMessage = null;
        String sElementName = TGTREG_INPUT;
        try 
        {
            retrieveTargetEimRegistry();
            if (m_eimTgtRegistry == null)
            {
                Object[] params = { m_sTgtRegistry };
                sMessage = MessageFormat.format(EimGuiRes.getString("eim.msg.RegNotFound"), params);
            }
            else
            {
                // verify the registry user name, if necessary
                if(m_eimTgtRegistry.getType().equals(new EimRegistryType("1.3.18.0.2.33.7-caseIgnore")))
                {
                    String sRegUser = m_sTgtUser;
                    try
                    {
                        m_sTgtUser = m_eims.normalizeDn(m_sTgtUser);
                    }
                    catch (IllegalUserDataException e)
                    {
                        // Store the normalize error.
                        sMessage = (e.getMessage() != null) ? (e.getMessage()) : ("");
                        sElementName = TGTUSER_INPUT;
                    }    
                }                
 
                if (sMessage == null)
                    retrieveEimRegistryUser();
            }
        }
        catch (EimException e)
        {
            String sErrMsg = e.getMessage();
            Object[] params = { m_sTgtRegistry };
            sMessage = MessageFormat.format(EimGuiRes.getString("eim.msg.RegNotFound"), params) +
                       "  " + sErrMsg;
        } 

        if (sMessage != null)
        {
            IllegalUserDataException eu = new IllegalUserDataException(sMessage);
            eu.setFailingElement(sElementName);
            throw eu;
        } 
    }


    /**
     * Validates the changes on the panel.
     *
     * Output element: none
     *
     * @throws IllegalUserDataException
     */
    public void verifyChanges()
      throws IllegalUserDataException
    {
        m_policyAssoc = null;
        verifyPanelInfo();
        createPolicyAssociation();
        if (!m_AssocTableBean.isValidAssociation(m_policyAssoc, 0, true, m_utm))
        {
            m_policyAssoc = null;
            throw new IllegalUserDataException();
        }
    }

    /**
     * Save the modified contents for this DataBean.
     */
    public void save()
    { 
    }

    /**
     * Loads the data for this DataBean.
     */
    public void load()
    {
        if (m_beanLoaded)
            return;
        loadBean();
        m_beanLoaded = true;
    } 

    /**
     * Loads the bean values.
     * 
     * If the panel was not launched from a registry object, then the registry name
     * will be default to an empty string.
     */
    protected void loadBean()
    {
        if (m_eimRegistryView == null) {
            m_sTgtRegistry = "";
        } else {
            m_sTgtRegistry = m_eimRegistryView.getName();
            m_eimTgtRegistry = m_eimRegistryView;
        }

        m_sTgtUser = "";
        m_policyAssoc = null;
        m_eimTgtRegistry = null;
        m_eimTgtRegUser = null;
    }


    /**
     * The implementation for EimAddPlcyAssocDataBean
     * method.  It displays the add panel.
     *
     * @return An EimPolicyAssociation object if successfully added; 
     *         otherwise <code>null</code> if canceled.
     */
    public EimPolicyAssociation display(EimPlcyAssocTableDataBean assocTableBean, 
                                        EimPolicyAssociation initialAssoc) {
        try {
            load();

            m_AssocTableBean = assocTableBean;

            if (initialAssoc != null)
              setTgtRegistry(initialAssoc.getTargetRegistryName());
            else if (m_eimRegistryView != null)
              setTgtRegistry(m_eimRegistryView.getName());

            DataBean[] beans = new DataBean[1];
            beans[0] = this;
            m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui",
                                        PANEL_NAME,
                                        beans, null, m_parentUtm);

            Object[] captionParams = { null };


            String sRegName;
            if (m_eimRegistryView != null)
              sRegName = m_eimRegistryView.getName();
            else
              sRegName = m_dmnCtx.getDomainName();
            
            captionParams[0] = sRegName;

            String sCaption = MessageFormat.format(m_utm.getCaptionText(PANEL_NAME), captionParams);
            m_utm.setCaptionText(PANEL_NAME, sCaption);
                                                                                                                 

             if (m_eimRegistryView != null) {
                // make the target registry read only
                m_utm.setReadOnly(TGTREG_INPUT, true);
                m_utm.setShown(TGTREG_BROWSE_BUTTON, false);
            }    

            m_utm.addTaskActionListener(this);
            m_utm.invoke();
            m_beanLoaded = false;

        } catch (Exception e) {
            EimTrace.log(4, "EimAddDmnPlcyAssocDataBean", "display() - exception", e);
            m_policyAssoc = null;
        } 

        m_beanLoaded = false;
        return m_policyAssoc;
    }

    /**
     * Create the policy association holding the information about to be added.
     */
    protected void createPolicyAssociation()
    {
       // set up the policy association

       m_policyAssoc = m_dmnCtx.getNewPolicyAssociation();
       m_policyAssoc.setTargetRegistry(m_eimTgtRegistry);

       // get field permission information from the target registry
       // and set attributes of the mapping.

       int lookupStatus =
         (m_eimTgtRegistry.isMappingLookupEnabled()) ? 1 : 0;

       m_policyAssoc.setTargetMappingLookupStatus(lookupStatus);

       int assocPermission =
        (m_eimTgtRegistry.isPolicyAssociationSupportEnabled()) ? 1 : 0;

       m_policyAssoc.setTargetRegistryPolicyAssociationStatus(assocPermission);

       m_policyAssoc.setTargetRegistryUser(m_eimTgtRegUser);

       // domain default policy association
       m_policyAssoc.setType(8);
    }      
        
    /**
     * Respond to the action event that happened on some field.
     */
    public void actionPerformed(TaskActionEvent actionEvent)
    {
        String sActionCommand = actionEvent.getActionCommand();
 
        // launch the browse registry panel
        if (sActionCommand.compareTo(TGTREG_BROWSE_BUTTON) == 0) {
            processBrowseTargetRegistry();
            return;
        } 

        // launch the browse registry user panel
        if (sActionCommand.compareTo(TGTUSER_BROWSE_BUTTON) == 0) {
            processBrowseTargetUser();
            return;
        }

        // launch the advanced target registry user panel        
        if (sActionCommand.compareTo(ADVANCED_BUTTON) == 0) {
            processAdvancedButton();
            return;
        }
           
    }

    /**
     * Generic method called when the browse button is pressed.
     * This method displays the browse registries panel.
     */
    protected void processBrowseTargetRegistry() {

        m_BrowseRegBean = new EimBrowseRegistryBean(m_eims, m_utm, false);

        // since the panel is launched multiple times, get the cached
        // registry object.  null will be returned if we haven't
        // been here yet

        if (m_vRegistries != null && m_vRegistries.size() > 0) {
            m_BrowseRegBean.setEimRegistryObjects(m_vRegistries);
        }

        m_BrowseRegBean.browse(m_dmnCtx);

        // Get the selected registry objects, if any.
        EimRegistry[] selectedObjects = m_BrowseRegBean.getSelectedRegistryObjects();
        if ((selectedObjects != null) && (selectedObjects.length > 0))
        {
            m_eimTgtRegistry = selectedObjects[0];
            setTgtRegistry(m_eimTgtRegistry.getName());
            m_utm.refreshElement(TGTREG_INPUT);
        }

        m_vRegistries = m_BrowseRegBean.getEimRegistryObjects();
    }

    /**
     * Generic method called when the registry user browse button is pressed.
     * This method displays the browse registry user panel.
     */
    protected void processBrowseTargetUser() {

       EimRegistry registryChanged = null;
       String sMsg = "";

        // Use the registry name on the panel to determine the registry
        // used to select the registry users from.
 
        try 
        {
            m_utm.storeElement(TGTREG_INPUT);
            retrieveTargetEimRegistry();
        }
        catch (IllegalUserDataException e)
        {
            return;
        }
        catch (EimException e)
        {
            sMsg = e.getMessage();
        }

        // Verify that we found a registry object
        if (m_eimTgtRegistry == null)
        {
            Object[] params = { m_sTgtRegistry, m_dmnCtx.getDomainName() };
            sMsg = MessageFormat.format(EimGuiRes.getString("eim.msg.VfyBadRegistry"), params) +
                       "  " + sMsg;
        }

        if (isValidString(sMsg))
        {
            displayMessage(sMsg);
            m_utm.setNotifyComplete(TGTREG_INPUT, true);
            return;
        }

        m_BrowseRegUsrBean = new EimBrowseRegistryUserDataBean(m_eims,
                                                               m_eimTgtRegistry,
                                                               m_utm,
                                                               false);
        m_BrowseRegUsrBean.browse(m_dmnCtx); 
        String[] selectedObjects = m_BrowseRegUsrBean.getSelectedRegistryUserNames();

        if ((selectedObjects != null) && (selectedObjects.length > 0)) {
            m_sTgtUser = selectedObjects[0];
            m_utm.refreshElement(TGTUSER_INPUT);

        }
    }

    /**
     * Retrieve the registry object associated with the m_sTgtRegistry value.
     * The value could end up being null if no registry with that name is found.
     */
    protected void retrieveTargetEimRegistry()
      throws EimException
    {
        // If we already retrieved the registry and its name has not been modified, return

        if ((m_eimTgtRegistry != null) &&
            ((m_eimTgtRegistry.getName()).equalsIgnoreCase(m_sTgtRegistry)))
          return;

        m_eimTgtRegistry = null;
         
        EimIterator registryIterator = m_dmnCtx.getRegistriesByName(m_sTgtRegistry, "*", 0);
        if (registryIterator != null && registryIterator.hasNext()) {
            m_eimTgtRegistry = (EimRegistry)registryIterator.next();
        }

    }

    /**
     * Retrieve the registry user object associated with the m_sTgtUser value.
     * If no such registry user exists, a new registry user object is created.
     */
    protected void retrieveEimRegistryUser()
      throws EimException
    {
        // If we already retrieved the registry user and
        // its name has not been modified, return.

        if ((m_eimTgtRegUser != null) &&
            ((m_eimTgtRegUser.getRegistryUserName()).equalsIgnoreCase(m_sTgtUser)))
          return;

        m_eimTgtRegUser = null;
        EimIterator regUserIterator = m_dmnCtx.getRegistryUsers(m_eimTgtRegistry, m_sTgtUser);
        if (regUserIterator != null && regUserIterator.hasNext()) 
        {
            m_eimTgtRegUser = (EimRegistryUser)regUserIterator.next();
        }
        else
        {
            // user doesn't exist in this registry, create it
            m_eimTgtRegUser = m_dmnCtx.getNewRegistryUser();
            m_eimTgtRegUser.setRegistry(m_eimTgtRegistry);
            m_eimTgtRegUser.setRegistryUserName(m_sTgtUser);
        }

    }

    /**
     * Method called when the advanced button is pressed.
     * This method displays the advanced target registry user panel.
     */
    protected void processAdvancedButton()
    {
        String sErrMsg = null;
        IllegalUserDataException eu = null;
        String sElementName = null;

       // Store the registry info, then use the name on the panel
       // to determine the registry used to select the registry users from.
 
        try 
        {
            sElementName = TGTREG_INPUT;
            m_utm.storeElement(TGTREG_INPUT);
            sElementName = TGTUSER_INPUT;
            m_utm.storeElement(TGTUSER_INPUT);
       }
        catch (IllegalUserDataException e)
        {
            return;
        }

        // Display the advanced target user panel.

        try 
        {
            retrieveTargetEimRegistry();
            if (m_eimTgtRegistry == null)
            {
                displayMessage(EimGuiRes.format("eim.msg.RegNotFound", new Object[] { m_sTgtRegistry }));
                return;
            }

            retrieveEimRegistryUser();
            EimAddAssociationAdvDataBean advAssocBean =
              new EimAddAssociationAdvDataBean(m_eimTgtRegUser);
            advAssocBean.display(m_utm);

        } catch (EimException e) {
            displayMessage(EimGuiRes.getString("eim.msg.RtvEimInfoError") +
                           "  " + e.getMessage());
            EimTrace.log(4, "EimAddAssociationDataBean.displayAdvancedPanel() ",
                         "Exception listing regs: " + e.getMessage() + " " + e);
        } 
    }

    /**
     * Used to verify a string contains data and is not just blanks.
     */
    protected boolean isValidString(String s)
    {
        if (s == null || s.trim().length() <= 0)
            return false;

        return true;
    } 

    /**
     * Display a message dialog.
     */
    protected void displayMessage(String sMessage)
    {

        TaskMessage tm = null;
        UserTaskManager utm = null;
        if (m_utm != null)
            utm = m_utm;
        else if (m_parentUtm != null)
            utm = m_parentUtm;
        else
            utm = m_eims.getUIConsoleUserTaskManager();

        tm = new TaskMessage(utm, sMessage, EimGuiRes.getString("eim.str.MsgTitle"),
                             1, null, null);
        tm.invoke();
    }

    /**
     * Return the copyright information for this file.
     */
    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2001, 2005";
    }
}
