/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.PropertySheetManager, written from the callers in
 * this repo: a PanelManager whose root definition is a `sheet` (tabs). getPage(tab) is the tab's
 * delegate PanelManager. With page switch validation, leaving a tab stores it first and a
 * setter's IllegalUserDataException keeps that tab selected.
 */
package com.ibm.ui.framework.swing;

import java.awt.Frame;

public class PropertySheetManager extends PanelManager
{
    public PropertySheetManager(String baseName, String sheetName, DataBean[] beans) throws DisplayManagerException
    {
        super(baseName, sheetName, beans);
    }

    public PropertySheetManager(String baseName, String sheetName, DataBean[] beans, Frame owner)
        throws DisplayManagerException
    {
        super(baseName, sheetName, beans, owner);
    }

    public PanelManager getPage(String tabName)
    {
        return (PanelManager) getDelegateManager(tabName);
    }

    public void setTitle(String title)
    {
        setCaptionText(rootName(), title);
    }

    public void setPageSwitchValidation(boolean validate)
    {
        pageSwitchValidation(validate);
    }
}
