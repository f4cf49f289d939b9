package com.ibm.eim.ui;

import com.ibm.as400.opnav.ResourceLoader;

/**
 * This class contains all of the resources contained in the resource handler
 * for the projects contained in this package.
 */
public class EimGuiRes
{
	/**
	 * Name of the resource handler containing the GUI resources.
	 */
	public static final String auiml = "com.ibm.eim.ui.EimGui";

	/**
	 * Get the format item represented by the key.  Format items
	 * contain string in which tokens have been inserted for values
	 * that must be supplied at run-time (e.g. user name, server
	 * name, etc.).
	 * @param key Keyword (resource) for which to search for.
	 * @return Text value corresponding to the parameter.
	 */
	public static final String format(String key)
	{
		return m_loader.format(key);
	}

	/**
	 * Get the format item represented by the key.  Format items
	 * contain string in which tokens have been inserted for values
	 * that must be supplied at run-time (e.g. user name, server
	 * name, etc.).
	 * @param key Keyword (resource) for which to search for.
	 * @param formatData Data to format into message.  The number of elements 
	 * must match the argument count specified in the message text.
	 * @return Text value corresponding to the parameter.
	 */
	public static final String format(String key, Object[] formatData)
	{
		return m_loader.format(key, formatData);
	}

	/**
	 * Get the string represented by the key.  This method offers a 
	 * slight performance increase over the format() method by not 
	 * looking for tokens to be replaced.
	 * @param key Keyword (resource) for which to search for.
	 * @return Text value corresponding to the parameter.
	 */
	public static final String getString(String key)
	{
		return m_loader.getString(key);
	}

    public static final String getMsgTitle()
    {
        return m_msgTitle;
    }

    public static final String getDirDataErrorTitle()
    {
        return m_dirDataErrorTitle;
    }

    public static final String yes()
    {
        return m_yes;
    }

    public static final String no()
    {
        return m_no;
    }

    public static final String[] yesOrNo()
    {
        return m_yesOrNo;
    }

    /*************************************************************************/
	/*  Private data members.                                                */
	/*************************************************************************/

	private static ResourceLoader m_loader = new ResourceLoader();

    private static String m_msgTitle;
    private static String m_dirDataErrorTitle;
    private static String m_yes;
    private static String m_no;
    private static String[] m_yesOrNo;

    static
    {
        m_loader.setResourceName(auiml);
        m_msgTitle = getString("eim.str.EimGuiTitle");
        m_dirDataErrorTitle = getString("eim.str.ErrorTitle");
        m_yes = getString("eim.str.Yes");
        m_no = getString("eim.str.No");
        m_yesOrNo = new String[] {m_yes, m_no};
    }

    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2001, 2005";
    }
}
