package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.eim.ui.EimRegistryDataBean;

/**
 * 
 * This class represents an EIM user registry object within the object hierarchy
 * in the tree control.  System, application and group registries each get their
 * own object type, so that the registered actions and property pages apply.
 * 
 * This class is just derived from EimObject.
 * 
 **/
public class EimRegistryObject extends EimObject
{

	private EimRegistryDataBean m_regBean = null;

	/**
	 * The default constructor.
	 **/
	public EimRegistryObject()
	{
		super();
	}

	/**
	 *
	 * Constructor for a specific registry.
	 *
	 * @param as400
	 *                 The system object in which to retrieve the registry
	 *                 information.
	 * @param regBean
	 *                 The data bean that wraps up access to the registry within
	 *                 EIM.
	 **/
	public EimRegistryObject(AS400 as400, EimRegistryDataBean regBean)
	{
		super(as400);
		m_regBean = regBean;
		Trace.log(3, "EimRegistryObject: Building new registry object - " + m_regBean.getRegistry());
		initCommonData();
	}

	private void initCommonData()
	{
		// The registry kind selects the object type and its icon
		switch (m_regBean.getRegistryKind())
		{
			case 2:
				setType(EimAdminConstants.EIM_APPL_REGISTRY_OBJECT_TYPE);
				setIconIndex(EimAdminConstants.APPL_REGISTRIES_ICON);
				setImageFile("com/ibm/eim/ui/sy029.gif");
				break;

			case 3:
				setType(EimAdminConstants.EIM_GROUP_REGISTRY_OBJECT_TYPE);
				setIconIndex(EimAdminConstants.GROUP_REGISTRIES_ICON);
				setImageFile("com/ibm/eim/ui/sy038.gif");
				break;

			default:
				setType(EimAdminConstants.EIM_SYS_REGISTRY_OBJECT_TYPE);
				setIconIndex(EimAdminConstants.SYS_REGISTRIES_ICON);
				setImageFile("com/ibm/eim/ui/sy011.gif");
				break;
		}
		// Registries are leaf objects
		setAttributes(EimAdminConstants.REGISTRY_OBJECT_ATTR);
		setName(m_regBean.getRegistry());
		setDesc(m_regBean.getDescription());
	}

	public void load()
	{
		setLoadSuccessful(true);
	}

	public EimRegistryDataBean getDataBean()
	{
		return m_regBean;
	}

	/**
	 *
	 * This class' override toString that prints out pertinent information about the
	 * object.
	 *
	 * @return String of important object info.
	 *
	 **/
	public String toString()
	{
		String rCue = super.toString();
		if (m_regBean.getRegistry() != null)
			rCue += ", " + m_regBean.getRegistry();
		if (m_regBean.getRegistryKindAndType() != null)
			rCue += ", " + m_regBean.getRegistryKindAndType();
		if (!getLoadSuccessful())
			rCue += " -- LOAD NOT SUCCESSFUL";
		return rCue;
	}

	// Returns the copyright
	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2001, 2005";
	}
}
