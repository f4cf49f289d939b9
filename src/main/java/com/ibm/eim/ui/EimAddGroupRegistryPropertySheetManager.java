/*
 * Creates the three data beans of the add-group-registry property sheet and opens that sheet. The
 * constructor builds the alias and member beans first and passes them to the general bean, so its
 * save and events can update them. display() places the beans in a UserTaskManager, loads each one
 * and attaches the manager to it, then sets the caption from the domain name and invokes the
 * sheet.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

/**
 * Takes care of initializing the databeans and passing them to the UserTaskManager
 */
public class EimAddGroupRegistryPropertySheetManager
{
    // utilities bean
    private EimServices m_eims = null;
    // domain context
    private EimDomainContext m_dmnCtx = null;
    // registry object
    private EimRegistry m_reg = null;
    // panel title
    private String m_sTitle;
    // user task manager
    private UserTaskManager m_utm = null;
    // parent user task
    private UserTaskManager m_parentUtm = null;     
    // databean array
    private DataBean[] m_beans = null;
    // databeans
    private EimAddGroupRegistryGenDataBean genBean = null;
    private EimRegistryAliasDataBean aliasBean = null;
    private EimGroupRegistryMbrTabDataBean mbrBean= null;
    // add registry property sheet
    private final static String PROPERTYSHEET_NAME = "EIMADM_ADDGRPREG_PROP";
        
    public EimAddGroupRegistryPropertySheetManager(EimServices eims, 
                                                   EimDomainContext dmnCtx,
                                                   UserTaskManager utm)
    {        
                
        m_eims = eims;
        m_dmnCtx = dmnCtx;
        m_parentUtm = utm;
                 
        // The alias and member beans must exist before the general bean, because its constructor
        // takes both of them.
        aliasBean = new EimRegistryAliasDataBean(m_dmnCtx);
        mbrBean = new EimGroupRegistryMbrTabDataBean(m_dmnCtx, m_eims);    
        genBean = new EimAddGroupRegistryGenDataBean(m_dmnCtx, m_eims, aliasBean, mbrBean);
    }
    
    /**
     *  Launch the UserTaskManager
     */
    public void display()
      throws TaskManagerException
    {                
        // Initialize the bean array
        m_beans = new DataBean[3];
        
        // The beans are passed to the manager in the order general, alias, member.
        m_beans[0] = genBean;
        m_beans[1] = aliasBean;
        m_beans[2] = mbrBean;
        
        // When a parent task manager was supplied, the sheet is created under it; otherwise it is
        // created on its own.
        if (m_parentUtm != null)
            m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui",
                                        PROPERTYSHEET_NAME,
                                        m_beans, null, m_parentUtm);
        else
            m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui",
                                        PROPERTYSHEET_NAME,
                                        m_beans, null);
                                                                                                                                
        // Each bean is loaded before the manager is attached to it, so the general bean's case
        // tracking is already reset before its listeners are registered.
        genBean.load();
        genBean.setUserTaskManager(m_utm);
        
        aliasBean.load();
        // The alias bean is given the general tab's panel name along with the manager.
        aliasBean.setUserTaskManager(m_utm, EimAddGroupRegistryGenDataBean.PANEL_NAME);

        mbrBean.load();
        mbrBean.setUserTaskManager(m_utm);
                         
        Object[] captionParams = { m_dmnCtx.getDomainName() };
 
        // The caption from the sheet definition is used as a MessageFormat pattern, so a pattern
        // such as "Add group registry to {0}" with domain D1 becomes "Add group registry to D1".
        m_sTitle = MessageFormat.format(m_utm.getCaptionText
                                        (PROPERTYSHEET_NAME), captionParams);
                                        
        m_utm.setCaptionText(PROPERTYSHEET_NAME, m_sTitle);
                                                                                                                                                         
        // The sheet is invoked last, after every bean and the caption are ready.
        m_utm.invoke();   
    }
    
    /**
     * Return the Copyright
     */
    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2001, 2005";
    } 
}
