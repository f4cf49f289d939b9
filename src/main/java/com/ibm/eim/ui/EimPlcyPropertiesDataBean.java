package com.ibm.eim.ui;

import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

/**
   An interface for DataBeans that take a UserTaskManager parameter
*/

public interface EimPlcyPropertiesDataBean
  extends DataBean
{
  /**
     Set the UserTaskManager for this DataBean.
     @param utm UserTaskManager
   */
  public void setUserTaskManager(UserTaskManager utm);
}
