package com.ibm.as400.opnav.security.eimadmin;

/**
 * Utility class Setting:  the name of the setting
 *          Value:  the value of the setting
 */

public class WizSummaryItem
{
	//===============================================
	//Class attributes
	//===============================================
	private String m_setting;    //The name of the setting
	private String m_value;      //The value of the setting
	
	
	//===============================================
	//Public Methods
	//===============================================

	//Constructor
	public WizSummaryItem()
	{
		m_setting = "";
		m_value = "";
	}
	
	//Constructor
	public WizSummaryItem(String setting, String value)
	{
		m_setting = setting;
		m_value = value;
	}
	
	//Setting
	public String getSetting() 
	{
	       return m_setting; 
	}
	public void setSetting(String setting) 
	{ 
	       m_setting = setting; 
	}
	
	//Value
	public String getValue() 
	{
	       return m_value; 
	}
	public void setValue(String value) 
	{ 
	       m_value = value; 
	}

	//===============================================
	//Private Methods
	//===============================================
	

	//===========================================================
	//Method:  getCopyright()
	//===========================================================	
	private static String getCopyright()
	{
	    return "(C)Copyright Example Vendor 2001, 2005";
	}	
}
