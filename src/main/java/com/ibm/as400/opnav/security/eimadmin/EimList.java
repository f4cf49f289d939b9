package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;

import java.util.Vector;

/**
 *
 * This class is used to create and store a list of objects which can represent
 * EIM domains, registries, or associations depending on what is being viewed.
 *
 **/
public abstract class EimList extends EimObject
{
	private Vector m_ObjectList;
	int m_listID = 0;
	private static int m_listID_Counter = 0;

	/**
	 * The default constructor.
	 **/
	public EimList()
	{
		super();
		m_ObjectList = new Vector();
	}

	/**
	 * Constructor for this class.
	 *
	 * @param as400 The system object associated with this object.
	 **/
	public EimList(AS400 as400)
	{
		super(as400);
		m_ObjectList = new Vector();
		m_listID = ++m_listID_Counter;
	}

	public Vector getObjectList()
	{
		return m_ObjectList;
	}

	/**
	 *
	 * Returns the index of the object in the list with the specified name
	 *
	 * @param   findName     The EimObject name to find.
	 *
	 * @return The index of the object.
	 *
	 **/
	public int getObjectIndex(String findName)
	{
		String CName = "EimList.getObjectIndex: ";

		int rObjectIndex = -1;

		for (int i = 0; ((findName != null) && (i < m_ObjectList.size())
						&& (rObjectIndex < 0)); i++)
		{
			if (getObject(i).getName().equals(findName))
				rObjectIndex = i;
		}
		return rObjectIndex;
	}

	public EimObject getObject(int iIndex)
	{
		Object obj = m_ObjectList.elementAt(iIndex);

		if (!(obj instanceof EimObject))
			Trace.log(4, "EimList.getObject: List object not a EimObject: " + obj.toString());

		return ((EimObject) obj);
	}

	public int getItemCount()
	{
		return m_ObjectList.size();
	}

	public int getListID()
	{
		return m_listID;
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
		rCue += ", List ID = " + getListID();
		return rCue;
	}

	// Returns the copyright
	private static String getCopyright()
	{ return "(C)Copyright IBM Corp. 2001, 2005"; }
}
