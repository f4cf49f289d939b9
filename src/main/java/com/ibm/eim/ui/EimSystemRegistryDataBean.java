package com.ibm.eim.ui;

import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

/**
 *  Represents a System Registry, a registry of users of one system or
 *  operating system, which application registries may be tied to.
 **/
public class EimSystemRegistryDataBean extends EimRegistryDataBean {

    private String PARENT_REGISTRY_NAME = "EimReg_ApplSysReg";

  /**
   *  Constructs an EimSystemRegistryDataBean object.
   *  @param reg The EimRegistry associated with this creator.
   *  @param eimServices The EimServices object used for server/client interface.
   **/
  public EimSystemRegistryDataBean (EimRegistry reg, EimServices eimServices) {
    super (reg, eimServices);
    m_traceComp = "EimSystemRegistryDataBean";
  }

    /**
     *  Verify changes before save
     **/
    public void verifyChanges() {
         super.verifyChanges();
    }

    /**
     *  Save the changes.
     **/
    public void save() {
         super.save();
    }

    /**
     *  Load the bean's data.
     **/
    public void load() {

        if ( m_beanLoaded ) return;

        super.load();
    }


    /**
     *  Returns the UserTaskManager for this registry.
     **/
    public com.ibm.ui.framework.UserTaskManager getPropertyPage() {

      m_utm = null;

      DataBean dataBeans[] = new DataBean[1];
      dataBeans[0] = this;

      try {
        m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui",
                                PANEL_NAME,
                                dataBeans,
                                null, null);

        m_utm.setCaptionImageSrc(PANEL_NAME, EimConstants.EIM_SYS_REGISTRY_SMALL_GIF);

        // A system registry has no parent registry
        m_utm.setShown(PARENT_REGISTRY_NAME, false);

      } catch (Exception e) {
        EimTrace.log(2, m_traceComp, "Exception displaying properties for registry - "+m_sRegistry, e);
      }

      return m_utm;
    }

    /**
     *   Set the various control names
     **/
    protected void setPanelElementNames() {
        PANEL_NAME              = "EIMADM_REGPROPGEN_PANEL";
        REGISTRY_NAME           = "EimReg_Registry";
        PARENT_REGISTRY_NAME    = "EimReg_ApplSysReg";
        REGISTRY_TYPE_NAME      = "EimReg_RegType";
        REGISTRY_CASE_NAME      = "EimReg_RegCase";
        REGISTRY_DESCRIPTION_NAME = "EimReg_Desc";
    }
    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2001, 2005";
    }
}
