/*
 * Wizard user data bean built from the given wizard state machine, adding nothing to its parent.
 */
package com.ibm.as400.opnav.security.eimadmin;

public class WizCnnUsrDataBean extends WizUsrDataBean
{

    private static String getCopyright()
    {
        return "(C)Copyright Sample Vendor 2001, 2005"; //$NON-NLS-1$
    }
    
   public WizCnnUsrDataBean(EimWizardStateMachine wsm)
   {
     super(wsm);
   }
}
