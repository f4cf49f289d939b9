package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.PanelManager;

/**
 Panel bean for wizard in-progress panel
 **/
public class WizInProgPanelDataBean implements DataBean
{
    // ----------------------------------------------------
    // Private data.
    // ----------------------------------------------------

    /** In-Progress List **/
    private String[] m_sInProgressList;
    /** In-Progress List **/
    private ItemDescriptor[] m_idInProgressList;
    /** Panel manager **/
    private PanelManager m_pm;

    /** The wizard state machine **/
    private EimWizardStateMachine m_wsm;


    // ----------------------------------------------------
    // Bean access methods.
    // ----------------------------------------------------

    /**
     * Accessor method for the InProgress List.
     * 
     * @return The list of ItemDescriptors for the In-Progress List.
     **/
    public ItemDescriptor[] getInProgressListList()
    {
        return m_idInProgressList;
    }


    /**
     * Accessor method for the InProgress List.
     * 
     * @param new_InProgressList
     **/
    public void setInProgressListList(ItemDescriptor[] new_InProgressList)
    {
        m_idInProgressList = new_InProgressList;
    }


    /**
     * Accessor method for the InProgress List Selection.
     * 
     * @return The list of selected items.
     **/
    public String[] getInProgressListSelection()
    {
        return m_sInProgressList;
    }


    /**
     * Accessor method for the InProgress Lsit Selection.
     * 
     * @param new_InProgressList
     **/
    public void setInProgressListSelection(String[] new_InProgressList)
    {
        m_sInProgressList = new_InProgressList;
    }


    // ----------------------------------------------------
    // DataBean methods.
    // ----------------------------------------------------

    /**
     * Required by DataBean. Returns the capabilities of this bean.
     * 
     * @return The capabilities associated with this data bean.
     **/
    public Capabilities getCapabilities()
    {
        return null;
    }


    /**
     * Required by DataBean. Verifies changes made.
     **/
    public void verifyChanges()
    {
    }


    /**
     * Required by DataBean. Saves changes made.
     **/
    public void save()
    {
    }


    // ----------------------------------------------------
    // InProgress panel methods.
    // ----------------------------------------------------

    /**
     WizInProgPanelDataBean Constructor. Sets the state machine to be used.
     **/

    public WizInProgPanelDataBean(EimWizardStateMachine wsm)
    {
        m_wsm = wsm;
    }


    /**
     * Loads the panel
     **/
    public void load()
    {
        // In-progress list defaults
        m_sInProgressList = new String[0];
        m_idInProgressList = new ItemDescriptor[0];
        // set up the panel manager
        DataBean[] beans = { this };
        try
        {
            m_pm = new PanelManager("com.ibm.as400.opnav.security.eimadmin.EimWiz", "EIMWIZ_INPROGRESS_PANEL", beans);
        }
        catch (DisplayManagerException e)
        {
        }
    }


    /**
     * Updates the panel
     **/
    public void refreshPanel()
    {
        m_pm.refreshComponent("InProg_List");
    }


    /**
     * Get PanelManager object so other classes can have access to it.
     */

    public PanelManager getPanelManager()
    {
        return m_pm;
    }


    /**
     * Mark the entry of the in-progress list with the given name as completed.
     */
    public void markInProgressListItemCompleted(String listItem)
    {
        ItemDescriptor[] id = getInProgressListList();
        for (int i = 0; i < id.length; i++)
            if (id[i].getName().equals(listItem))
            {
                id[i].setImageFile("com/ibm/as400/opnav/13checkonly.gif");
                // select the next item in the list
                if (i < id.length - 1)
                {
                    String[] listSelect = new String[1];
                    listSelect[0] = id[i + 1].getName();
                    setInProgressListSelection(listSelect);
                }
                break;
            }

        // show the "completed" checkmarks on the list
        setInProgressListList(id);
        refreshPanel();

    }


    /**
     * Returns the Copyright.
     * 
     * @return The Copyright.
     **/
    private static String getCopyright()
    {
        return "(C)Copyright Example Software Ltd. 2001, 2005";
    }

}
