package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.eim.ui.EimIdentifierDataBean;

/**
 * 
 * This class represents an EIM identifier object within the object hierarchy in
 * the tree control.
 * 
 * This class is just derived from EimObject.
 * 
 **/
public class EimIdentifierObject extends EimObject
{

	private EimIdentifierDataBean m_idBean = null;

	/**
	 * The default constructor.
	 **/
	public EimIdentifierObject()
	{
		super();
	}

	/**
	 *
	 * Constructor for a specific identifier.
	 *
	 * @param as400
	 *                 The system object in which to retrieve the identifier
	 *                 information.
	 * @param idBean
	 *                 The data bean that wraps up access to the identifier within
	 *                 EIM.
	 **/
	public EimIdentifierObject(AS400 as400, EimIdentifierDataBean idBean)
	{
		super(as400);
		m_idBean = idBean;
		Trace.log(3, "EimIdentifierObject: Building new identifier object - " + m_idBean.getIdentifier());
		initCommonData();
	}

	private void initCommonData()
	{
		setType("EimIdentifierObj");
		setIconIndex(6);
		setImageFile("com/ibm/eim/ui/sy013.gif");
		// Identifiers are leaf objects
		setAttributes(64);
		setName(m_idBean.getIdentifier());
		setDesc(m_idBean.getDescription());
	}

	public void load()
	{
		setLoadSuccessful(true);
	}

	public EimIdentifierDataBean getDataBean()
	{
		return m_idBean;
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
		if (m_idBean.getIdentifier() != null)
			rCue += ", " + m_idBean.getIdentifier();
		if (m_idBean.getDescription() != null)
			rCue += ", " + m_idBean.getDescription();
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
