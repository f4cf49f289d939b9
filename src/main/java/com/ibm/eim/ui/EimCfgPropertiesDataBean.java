package com.ibm.eim.ui;

import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.PanelManager;

/**
 * This interface is the data bean definition for the various
 *    Eim configuration parameters which can be administered.
 **/
public interface EimCfgPropertiesDataBean extends DataBean 
{

/*!
 *---------------------------------------------------------------
 *
 * <!--METHOD-->
 *
 *     Provides PanelManager object for this data bean.
 *   <p>
 *
 * <!--RESULTS-->
 *
 *      method returns                 description:
 *
 *      PanelManager                   the return
 *---------------------------------------------------------------
 **/
  public PanelManager getPropertyPage() throws DisplayManagerException; 

/*!
 *---------------------------------------------------------------
 *
 * <!--METHOD-->
 *
 *     Enables the components on this panel.
 *   <p>
 *
 * <!--ARGUMENTS-->
 *
 *         name:                          description:
 *
 *     boolean       enable               flag indicating whether 
 *                                          fields should be enabled
 *                                        OR
 *                                          disabled
 * 
 * <!--RESULTS-->
 *
 *      method returns                 description:
 *
 *      none
 *---------------------------------------------------------------
 **/
  public void enablePanelComponents( boolean enable );

}
