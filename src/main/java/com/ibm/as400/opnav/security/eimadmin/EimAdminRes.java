package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.ResourceLoader;

/**
 * EimAdminRes
 * 
 * This is the class that initializes and MAINTAINS all references to the resource file. It 
 * also sets up common structures that get used "enough" to make them clearly 
 * useful enough to pre-build. 
**/
public class EimAdminRes
{
    // Declare the Resource loader member.
    private static ResourceLoader m_loader;
    public static final String pdml = "com.ibm.as400.opnav.security.eimadmin.EimAdmin";

    /**
     * Format a message from the resource file.
     **/
    public static final String format(String message)
    {
    	return m_loader.format(message);
    }

    
    /**
     * Format a message from the resource file with substitution arguments.
     **/
    public static final String format(String message, Object[] args)
    {
    	return m_loader.format(message, args);
    }
    
    
    /**
     * Gets a string from the resource file by the specified key
     **/
    public static final String getString(String key)
    {
        return m_loader.getString(key);
    }
    

    // Reference Variables / Objects
    private static String m_msgTitle;
    private static String m_dirDataErrorTitle;
    private static String m_yes;
    private static String m_no;
    private static String m_continue;
    private static String m_cancel;
    private static String m_retry;
    private static String[] m_yesOrNo;
    private static String[] m_continueOrCancel;
    private static String[] m_retryOrCancel;

    /**
     * Provide static access to the message dialog title for simple messages.
     **/
    public static final String getMsgTitle()
    {
        return m_msgTitle;
    }
    
    /**
     * Provide static access to the error title for directory errors.
     **/
    public static final String getDirDataErrorTitle()
    {
    	return m_dirDataErrorTitle;
    }
    
    
    /**
     *  Provide static access to shared literals
     **/
    public static final String yes()
    {
        return m_yes;
    }

    public static final String no()
    {
        return m_no;
    }

    public static final String cont()
    {
        return m_continue;
    }

    public static final String cancel()
    {
        return m_cancel;
    }
    
    public static final String retry()
    {
        return m_retry;
    }

    
    /**
     * Provide static access to shared "button sets"
     **/
    public static final String[] yesOrNo()
    {
        return m_yesOrNo;
    }

    public static final String[] continueOrCancel()
    {
        return m_continueOrCancel;
    }

    public static final String[] retryOrCancel()
    {
        return m_retryOrCancel;
    }

    
    /**
     * This static initialization is run when the class is first loaded. It 
     * prepares the shared references for use.
     **/
    static 
    {
    	// Load the Resource Bundle.
        m_loader = new ResourceLoader();
        m_loader.setResourceName("com.ibm.as400.opnav.security.eimadmin.EimAdmin");

        // Retrieve the most often used message dialog title.
        m_msgTitle = EimAdminRes.getString("sy.str.EimAdminTitle");     
        m_dirDataErrorTitle = EimAdminRes.getString("sy.str.ErrorTitle");
        
        // Set up shared literals
        m_yes = getString("sy.str.Yes");
        m_no = getString("sy.str.No");
        m_continue = getString("sy.str.Continue");
        m_cancel = getString("sy.str.Cancel");
        m_retry = getString("sy.str.Retry");

        // Set up shared button sets
        m_yesOrNo = new String[] { m_yes, m_no };
        m_continueOrCancel = new String[] { m_continue, m_cancel };
        m_retryOrCancel = new String[] { m_retry, m_cancel };
        
    } 

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    }
    
}
