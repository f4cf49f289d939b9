package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.WindowsListManager;
import com.ibm.eim.ui.EimDomainDataBean;

/**
 * Lists the contents of an EIM domain folder ("EimLclDomain" or "EimRmtDomain"):
 * the User Registries and Identifiers folders.  Opening the list connects to
 * the domain first if no connection exists yet.
 */
public class EimDomainListManager extends EimListManager implements ListManager, WindowsListManager
{
	/** The domain whose folders are listed **/
	private EimDomainDataBean m_dmnBean = null;

	/**
	 * Constructor.
	 * @param dmnBean  The data bean of the domain whose folders are listed.
	 */
	public EimDomainListManager(EimDomainDataBean dmnBean)
	{
		// The name and description columns of the base class are used
		m_dmnBean = dmnBean;
	}

	/**
	 * Opens the list manager: connects to the domain if needed and
	 * lists its folders.
	 */
	public void open()
	{
		super.open();

		// Check to see if the list needs to be loaded, sorted, or 
		// should be set to loaded status.
		if (isSortPending() && getList() != null && getList().getLoadSuccessful())
		{
			setStatus(3);
		}
		else
		{
			EimDomainList list = new EimDomainList(getAs400(), m_dmnBean);
			// The object name lets the list connect with the list frame as owner
			list.setObjectName(m_containerName);
			loadList(list, "sy.msg.DmnListError");
		}
	}

	private static String getCopyright()
	{
		return
			"(C)Copyright Example Vendor 2001, 2005"; 
	}
}
