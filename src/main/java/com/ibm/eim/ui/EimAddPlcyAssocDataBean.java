/*
 * Declares a display method taking an association table bean and association, returning an
 * association.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimPolicyAssociation;

public interface EimAddPlcyAssocDataBean
{
   public EimPolicyAssociation display(EimPlcyAssocTableDataBean assocTableBean,
                                EimPolicyAssociation plcyAssociation);

}
