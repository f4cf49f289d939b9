/*
 * Holds the General tab values for a wizard that adds a group registry, and creates that registry
 * when saved. load() resets the values to defaults and takes the domain name from the domain
 * context; the framework then fills them through the setters. save() builds a new registry from
 * the context, creates it, and passes it to the shared alias and member beans so they can record
 * their own tab data. setUserTaskManager() registers this bean for completion events on the case
 * checkbox, the name field and the whole panel, and taskCompleted() forwards those values to the
 * member bean.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskNotifyCompleteEvent;
import com.ibm.ui.framework.TaskNotifyCompleteListener;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

/**
  * DataBean for the General tab of the Add Group Registry wizard
  */
public class EimAddGroupRegistryGenDataBean implements DataBean,
                                                       TaskNotifyCompleteListener
{
    // data values
    private String m_sDomain;
    private String m_sGrpRegistry;
    private boolean m_bGroupCaseSensitive;
    private String m_sDescription;
       
    // user task manager
    private UserTaskManager m_utm = null;
    // domain context
    private EimDomainContext m_dmnCtx = null;
    // EIM utilities
    private EimServices m_eims = null;
    /**
     * These two beans are shared with the other tabs of the same property sheet, so changes made
     * here reach the data those tabs save.
     */
    private EimRegistryAliasDataBean m_aliasBean = null;
    private EimGroupRegistryMbrTabDataBean m_mbrBean = null;
    // flag to track if a registry was added
    private boolean m_bRegAdded = false;
    // temporary copy of caseSensitive to see if it has been modified
    private boolean m_bTempGroupCase = false;

    public final static String PANEL_NAME = "EIMADM_ADDGRPREG_GENTAB";
    private final static String CASE_SENSITIVE_CHECKBOX = 
    "EIMADM_ADDGRPREG_GENTAB.GrpRegGen_CaseExact_Checkbox";
    private final static String GROUP_REG_NAME = 
    "EIMADM_ADDGRPREG_GENTAB.GrpRegGen_GroupName";

    public EimAddGroupRegistryGenDataBean(EimDomainContext dmnCtx,
                                          EimServices eims,
                                          EimRegistryAliasDataBean aliasBean,
                                          EimGroupRegistryMbrTabDataBean memberBean)
    {
        m_dmnCtx = dmnCtx;
        m_eims = eims;
        m_aliasBean = aliasBean;
        m_mbrBean = memberBean;
    }
    
    // Data value setter and getters
    public void setDomain(String sDomain)
      throws IllegalUserDataException
    {
         m_sDomain = sDomain;
    }
    public String getDomain()
    {
         return m_sDomain;
    } 
    
    public void setGrpRegistry(String sGrpRegistry)
      throws IllegalUserDataException   
    {
         m_sGrpRegistry = sGrpRegistry;
    }
    
    public String getGrpRegistry()
    {
        return(m_sGrpRegistry);
    } 
    public void setGroupCaseSensitive(boolean bGroupCaseSensitive)
      throws IllegalUserDataException
    {
             m_bGroupCaseSensitive = bGroupCaseSensitive;
    }
    
    public boolean isGroupCaseSensitive()
    {
        return(m_bGroupCaseSensitive);
    } 
    public void setDescription(String sDescription)
      throws IllegalUserDataException
    {
        m_sDescription = sDescription;
    }
    
    public String getDescription()
    {
        return(m_sDescription);
    }
    
    /**
     * Gets the UI capabilities.
     */
    public Capabilities getCapabilities()
    {
        return null;
    }

    /**
     * Validates the changes on the panel.
     */
    public void verifyChanges()
      throws IllegalUserDataException
    {

    }
    
    /**
     * Loads the data for this DataBean.
     */
    public void load()
    {

        // Every field is reset, including the temporary case copy, so the first panel-complete
        // event sees no change and leaves the member table as it is.
        m_sDomain = m_dmnCtx.getDomainName();
        m_sGrpRegistry = "";
        m_bGroupCaseSensitive = false;
        m_bTempGroupCase = m_bGroupCaseSensitive;
        m_sDescription = "";
    }
       
    /**
     * Save the new group registry.
     */
    public void save()
    {

        EimRegistry eReg;

        try 
        {
            // The name, description, kind and type are all set on the new registry object before
            // create() is called.
            eReg = m_dmnCtx.getNewRegistry();
            eReg.setName(m_sGrpRegistry);
            eReg.setDescription(m_sDescription);
            // group registry kind
            eReg.setKind(3);
            // A checked box selects the case-exact type string and an unchecked box selects the
            // case-ignore one.
            if (m_bGroupCaseSensitive)
                eReg.setType(new EimRegistryType("1.3.18.0.2.33.18-caseExact"));
            else
                eReg.setType(new EimRegistryType("1.3.18.0.2.33.17-caseIgnore"));

            // Aliases and members are applied only after create() returns; if any step throws, the
            // rest is skipped and m_bRegAdded stays false.
            eReg.create();

            // update alias information
            m_aliasBean.updateAliases(eReg);

            // update member information

            m_mbrBean.updateMembers(eReg);

            m_bRegAdded = true;

            // The panel list is refreshed here only when the member list was not changed.
            if (!m_mbrBean.isMemberListChanged())
                m_eims.refreshUIPanelList();

            // The registry name fills the first placeholder of the localized "object created"
            // text, which is then shown in the status area.
            Object[] statusParams = { m_sGrpRegistry };
            String statusMsg = MessageFormat.format
                (EimGuiRes.getString("eim.str.ObjectCreated"), statusParams);
            m_eims.updateUIStatusArea(statusMsg);

        } catch (EimException e) {

            // On failure the error is logged at level 2 and shown in a message box built from the
            // localized text, the registry and domain names, and the exception text.
            EimTrace.log(2, "EimAddGroupRegistryGenDataBean",
                         "save() - Exception creating group registry " + m_sGrpRegistry,
                         e);

            Object[] params = { m_sGrpRegistry, m_dmnCtx.getDomainName() };
            String sMessage =  
                   MessageFormat.format(EimGuiRes.getString("eim.msg.AddRegFailed"), params) +
                   "  " + e.getMessage();

            // m_utm is only set by setUserTaskManager(), so that method has to run before save()
            // for the message box to get its task manager.
            TaskMessage tm = new TaskMessage(m_utm, sMessage,
                                             EimGuiRes.getString("eim.str.ErrorTitle"),
                                             1, null, null);
            tm.invoke();
        }
    }

    /**
     * Status of the save, if a registry was added.
     */
    public boolean isRegistryAdded()
    {
            // This becomes true only after every step of save() succeeds, and nothing in this
            // class sets it back to false.
            return m_bRegAdded;
    }
  
    /**
     * Receive the user task manager.  This can 
     * be used to set cross panel display information.
     */
    public void setUserTaskManager(UserTaskManager utm)
    {
        // The manager is stored first because taskCompleted() relies on it once any of the three
        // listeners below fire.
        m_utm = utm;
        
        // set the completion listeners
        m_utm.addTaskNotifyCompleteListener(this, CASE_SENSITIVE_CHECKBOX);
        m_utm.addTaskNotifyCompleteListener(this, GROUP_REG_NAME);
        m_utm.addTaskNotifyCompleteListener(this, PANEL_NAME);
    }

    /**
     * Handle the user task complete events.
     */
    public void taskCompleted(TaskNotifyCompleteEvent tnce)
    {
        // storeElement runs before the field is read, so the member bean gets the value just
        // stored for that element.
        if (tnce.getElementName().equals(CASE_SENSITIVE_CHECKBOX)) {            
            m_utm.storeElement(CASE_SENSITIVE_CHECKBOX);
            m_mbrBean.setRegistryCaseSensitive(m_bGroupCaseSensitive);
        }

        if (tnce.getElementName().equals(GROUP_REG_NAME)) {            
            m_utm.storeElement(GROUP_REG_NAME);
            m_mbrBean.setGroupRegistryName(m_sGrpRegistry);
        }

        if (tnce.getElementName().equals(PANEL_NAME)) {            
            // Example: the saved copy is false and the user checks the box, so on panel completion
            // true != false clears the member table and the copy becomes true; a later completion
            // with no change leaves the table alone.
            if (m_bTempGroupCase != m_bGroupCaseSensitive) {
               m_mbrBean.clearMemberTable();
            }

            m_bTempGroupCase = this.m_bGroupCaseSensitive;
        }
    }

    /**
     * Return the Copyright
     */
    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2001, 2005";
    }
}
