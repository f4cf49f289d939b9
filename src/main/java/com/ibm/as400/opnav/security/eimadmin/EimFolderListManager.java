package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ListManager;
import com.ibm.as400.opnav.WindowsListManager;

/**
 * Lists the contents of the Enterprise Identity Mapping root folder ("EimAdmin"):
 * the Configuration folder and the Domain Management folder.
 */
public class EimFolderListManager extends EimListManager implements ListManager, WindowsListManager
{
	/**
	 * Required default constructor.
	 */
	public EimFolderListManager()
	{
		// The name and description columns of the base class are used
	}

	/**
	 * Called when the list is first open.
	 */
	public void open()
	{
		super.open();

		if (isSortPending() && getList() != null && getList().getLoadSuccessful()) setStatus(3);
		else loadList(new EimFolderList(getAs400()), "sy.msg.EimFolderListError");
	}

	/**
	 * The Enterprise Identity Mapping folder.  Its list holds the two
	 * folders below it.
	 */
	static class EimFolderList extends EimList
	{
		private AS400 m_as400 = null;

		/**
		 * Constructs the EIM root folder list.
		 * @param as400 The system the folder belongs to.
		 */
		EimFolderList(AS400 as400)
		{
			super(as400);
			m_as400 = as400;

			setName(EimAdminRes.getString("sy.str.EimFolderName"));
			setDesc(EimAdminRes.getString("sy.str.EimFolderDesc"));
			setType(EimAdminConstants.EIM_FOLDER_TYPE);
			setIconIndex(EimAdminConstants.EIM_FOLDER_ICON);
			setImageFile("com/ibm/eim/ui/sy001.gif");
			setAttributes(EimAdminConstants.EIM_FOLDER_ATTR);
		}

		/**
		 * Adds the Configuration and the Domain Management folders.
		 */
		public void load()
		{
			setLoadSuccessful(true);

			try
			{
				getObjectList().addElement(new EimCfgList(m_as400));
				getObjectList().addElement(new EimDmnMgmtList(m_as400));
			}
			catch (Exception e)
			{
				setLoadSuccessful(false);
				Trace.log(Trace.ERROR, "EimFolderList: Exception building the EIM folder list : ", e);
			}
		}
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
