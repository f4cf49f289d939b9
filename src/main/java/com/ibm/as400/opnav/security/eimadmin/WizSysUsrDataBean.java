package com.ibm.as400.opnav.security.eimadmin;

/**
WizSysUsrDataBean contains the controls to allow the user to specify user information for an LDAP server connection.
**/
public class WizSysUsrDataBean extends WizUsrDataBean
{
	//===========================================================
	//Constructor
	//===========================================================
    public WizSysUsrDataBean(EimWizardStateMachine wsm)
    {
    	super(wsm);	
    }
 
 	//===========================================================
	//Method:  getCopyright
	//===========================================================	
 	private static String getCopyright()    
    {
        return "(C)Copyright Example Vendor 2001, 2005";
    }
    
}
