package com.ibm.eim.ui;

import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

/**
 *  Represents an Application Registry, which is tied to a parent System Registry.
 **/
public class EimApplicationRegistryDataBean extends EimRegistryDataBean {

    /**
     *  The parent system registry name.
     **/
    private String      m_sParentRegistry;

    private String PARENT_REGISTRY_NAME = "EimReg_ApplSysReg";

  /**
   *  Constructs an EimApplicationRegistryDataBean object.
   *  @param reg The EimRegistry associated with this creator.
   *  @param eimServices The EimServices object used for server/client interface.
   **/
  public EimApplicationRegistryDataBean (EimRegistry reg, EimServices eimServices) {
    super (reg, eimServices);
    m_traceComp = "EimApplicationRegistryDataBean";
  }

  // Data bean accessor methods.

  /**
   *  Returns the parent registry.
   *
   *  @return The System Registry to which to tie the Application Registry.
   **/
  public String getParentRegistry () {
    load();
    return m_sParentRegistry;
  }

  /**
   *  Sets the parent registry.
   *  @param systemRegistryName
   *              The parent system registry. This cannot be blank.
   *  @exception IllegalUserDataException
   *              If the system registry name is null or blank.
   **/
  public void setParentRegistry (String systemRegistryName)
  {
    if (!isValidString(systemRegistryName))
    {
      throw new IllegalUserDataException(EimGuiRes.getString ("eim.msg.ParentRegistryRqd"));
    }
    m_sParentRegistry = systemRegistryName;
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
        m_sParentRegistry = m_reg.getSystemRegistryName();
    }


    /**
     *  Returns the registry kind and type in string format, to be used when displaying the registry.
     *  @return the registry kind and type in string format.
     **/
    public String registryKindAndTypeToString ()
    {
      String type = m_sRegistryType;
      if (m_reg.getType().toString().equals("1.3.18.0.2.33.3-caseExact"))
      {
        type = KRB_INEXACT_FRIENDLY;
      }
      return EimGuiRes.format("eim.str.ApplRegistryKindType",
                              new Object[] { type });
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

        m_utm.setCaptionImageSrc(PANEL_NAME,"com/ibm/eim/ui/sy029.gif");

        // Need to turn on the items we DO display
        m_utm.setShown(PARENT_REGISTRY_NAME, true);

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
