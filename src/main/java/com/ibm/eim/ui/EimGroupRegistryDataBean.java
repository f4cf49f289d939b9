package com.ibm.eim.ui;

import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

/**
 * This is the DataBean object for a group membership registry
 */

public class EimGroupRegistryDataBean extends EimRegistryDataBean {
  
  /**
  * Constructor for EimGroupRegistryDataBean
  *
  * @param   EimRegistry object
  * @param   EimServices object
  *
  */

  public EimGroupRegistryDataBean(EimRegistry reg,EimServices eims) {
    super(reg,eims);
    m_traceComp = "EimGroupRegistryDataBean";
  }

  
  /**
  * Capabilities for this object
  *
  * @return capabilities null
  *
  */

  public Capabilities getCapabilities() {
    return null;
  }


  /**
  * Load data into variables
  *
  */

  public void load() {

    // If registry data already in variables then just return
    if (m_beanLoaded) return;

    // Call base class load
    super.load();

  }


  /**
  * Verify data before save (optional)
  */

  public void verifyChanges() {

    // Just call base class to verify
    super.verifyChanges();

  }


  /**
  *  Save data to domain
  */

  public void save() {

    // Call base class save
    super.save();

  }


  /**
  * Create panel with data on it
  */

  public UserTaskManager getPropertyPage() {

    // Reset the task manager
    m_utm = null;

    // Create the property page
    DataBean[] dbs = {this};
    try {
      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, dbs, null, null);
      m_utm.setCaptionImageSrc(PANEL_NAME, "com/ibm/eim/ui/sy038.gif");
    }
    catch (Exception e) {
      EimTrace.log(2, m_traceComp, "Exception displaying properties for group registry - "+m_sRegistry, e);
    }
    return m_utm;
  }


  /**
  * Set the pdml names to the group registry names
  *
  */

  protected void setPanelElementNames() {

    PANEL_NAME = "EIMADM_GRPREG_GENTAB";
    REGISTRY_NAME              = "EimReg_Registry";
    REGISTRY_CASE_NAME         = "EimReg_RegCase";
    REGISTRY_DESCRIPTION_NAME  = "EimReg_Desc";

  }


  private static String getCopyright() {
    return "(C)Copyright IBM Corp. 2001, 2005";
  }


}
