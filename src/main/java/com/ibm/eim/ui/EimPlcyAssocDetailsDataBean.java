package com.ibm.eim.ui;

import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.ui.framework.UserTaskManager;

/**
 * <p>
 * The EimPlcyAssocDetailsDataBean interface defines the data (and 
 * functionality) that the policy association details TDO implements
 * </p>
 **/
public interface EimPlcyAssocDetailsDataBean
{
	
	/**
	 * <p>
	 *  display displays the policy association details.
	 * </p>
	 *
	 * @param eimPolicyAssociation The EimPolicyAssociation associated to the
	 *
	 *                             policy association
	 * @param eimPolicyAssocTableDataBean The EimPlcyAssocTableDataBean
	 *                                    that represents the policy association
	 *      
	 * @param userTaskManager The UserTaskManager that represents the user task
	 *                        that was selected from the tree
	 */
	public void display( EimPolicyAssociation eimPolicyAssociation, EimPlcyAssocTableDataBean eimPolicyAssocTableDataBean, UserTaskManager userTaskManager);
	
}
