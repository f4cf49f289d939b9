package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.ui.framework.swing.DataBean;

/**
 * EimWizardPanelDataBean
 *
 * Base class of the data beans behind the pages of the EIM configuration wizard.
 * The EimWizardStateMachine asks the bean of the current page for the next page
 * of the chosen wizard path, tells the bean of the page about to be shown to
 * set up its panel, and the summary pages collect the settings of every page
 * of the path through getSummaryPanelInfo().
 **/
public abstract class EimWizardPanelDataBean implements DataBean
{
    /** State machine that drives the wizard this page belongs to **/
    protected EimWizardStateMachine m_wizardStateMachine = null;

    /**
     * Constructor.
     * @param wsm  The state machine of the wizard this page belongs to.
     **/
    public EimWizardPanelDataBean(EimWizardStateMachine wsm)
    {
        m_wizardStateMachine = wsm;
    }

    /**
     * Loads the bean.  The pages get their data from the state machine when
     * they are shown (setPanelInfo), so by default there is nothing to load.
     **/
    public void load()
    {
    }

    /**
     * Determines the page that follows this one.
     * @param wizardPath  The wizard path chosen (EimWizardStateMachine.*_PATH).
     * @param index       The index of the current page.
     * @return The index of the next page, or the current index to stay on this page.
     **/
    public abstract int getNextPage(int wizardPath, int index);

    /**
     * Sets up the panel of this page before it is shown.
     **/
    public abstract void setPanelInfo();

    /**
     * Refreshes the components of the panel of this page from the bean.
     **/
    public abstract void refreshPanel();

    /**
     * Returns the settings made on this page for the summary page.
     * @return The summary items of this page, or null if the page has none.
     **/
    public abstract WizSummaryItem[] getSummaryPanelInfo();

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    }
}
