package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.UIServices;
import com.ibm.eim.ui.EimServices;

/**
 * EimCfgList
 * 
 */
public class EimCfgList extends EimList
{
	private static String m_nameStatic;
	private static String m_descStatic;
	private static UIServices m_uis = null;

	static
	{
		// Set the name string.
		m_nameStatic = EimAdminRes.getString("sy.str.EimCfgFolderName");

		// Set the description string.
		m_descStatic = EimAdminRes.getString("sy.str.EimCfgFolderDesc");

		m_uis = new UIServices();
	}

	private AS400 m_as400 = null;

	/**
	 * Required default constructor.
	 **/
	public EimCfgList()
	{
	}

	/**
	 * Constructs a new EimCfgList object
	 * @param as400 an As400 object
	 */
	public EimCfgList(AS400 as400)
	{
		super(as400);
		m_as400 = as400;

		setName(m_nameStatic);
		setDesc(m_descStatic);
		setType("EimConfiguration");
		setIconIndex(10);
		setImageFile("com/ibm/eim/ui/sy021.gif");
		setAttributes(536870976);
	}

	/**
	 * Hook to allow subclass to set the list elements.
	 **/
	public void load()
	{
		setLoadSuccessful(true); // assume the list loads successfully

		try
		{
			EimServices eimServices = EimServices.createEimServices(
					"com.ibm.as400.opnav.security.eimadmin.EimISeriesServices", new Object[]
			{ m_as400, m_uis });
			EimCachediSeriesConfig eimCfg = new EimCachediSeriesConfig(m_as400);
			eimCfg.retrieveConfiguration();

			if (!eimCfg.getConfiguration().isConfigured()) return;

			// Add entry for the one and only Directory Controller.
			EimDmnCtlObject eimDmnCtl = new EimDmnCtlObject(m_as400, eimCfg, eimServices);
			eimDmnCtl.load();
			getObjectList().addElement(eimDmnCtl);
		}

		// General error trap - Cannot build a new EIM configuration folder list.
		catch (Exception e)
		{
			setLoadSuccessful(false); // the list failed to load
			Trace.log(Trace.ERROR, "EimCfgList: Exception Building a new EIM Configuration folder list : ", e); //$NON-NLS-1$
		}
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
