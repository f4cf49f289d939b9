/*
 * Supplies the property pages for one selected EIM identifier. initialize checks the selection and
 * takes the system, the identifier and the EIM services from the selected list object. getPages
 * then builds fresh beans from those and returns their pages. A null m_as400 is the shared signal
 * that initialization failed, and it makes getPages return an empty array. The commit and cancel
 * listener arrays are always empty.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ObjectNameException;
import com.ibm.as400.opnav.PagesManager;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.ui.EimIdAssocBean;
import com.ibm.eim.ui.EimIdentifierDataBean;
import com.ibm.eim.ui.EimServices;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.event.ActionListener;
import java.util.Vector;

public class EimIdPropertiesManager implements PagesManager
{
	private EimIdentifier 			m_id			=	null;
	private EimIdentifierDataBean 	m_idBean		=	null;
    private AS400             		m_as400;      
    private ObjectName[]      		m_ObjectNames;
    private EimServices 			m_eims			=	null;
	

	public EimIdPropertiesManager()
	{
	}

	public void initialize(ObjectName[] ObjectNames)
	{
			m_ObjectNames = ObjectNames;

            boolean bInvalidObject = false;
			try {
            	// Only the first entry's type is checked here; the count of entries is checked in
            	// the condition below.
            	if (!m_ObjectNames[0].getObjectType().equals("EimIdentifierObj")) {
            		bInvalidObject = true;
            	}
            } catch (ObjectNameException e) {
            	bInvalidObject = true;
            }
            // Any selection other than exactly one identifier object leaves m_as400 null, which
            // getPages treats as "no pages".
            if (m_ObjectNames == null || m_ObjectNames.length != 1 ||
            	bInvalidObject) {
                Trace.log(Trace.INFORMATION,
                          "EimIdPropertiesManager as400 = null.  m_ObjectNames.length = "
                         +Integer.toString(m_ObjectNames.length));
				m_as400 = null;
				return;
			}
			try 
			{
				// The list object is cast to EimIdentifierObject; a failed cast or any other
				// exception is caught below and also clears m_as400.
				m_as400 = (AS400)m_ObjectNames[0].getSystemObject();
				EimIdentifierObject idObject = (EimIdentifierObject) m_ObjectNames[0].getListObject();
				m_idBean=idObject.getDataBean();
               	m_id = m_idBean.getEimIdentifier();
               	m_eims = m_idBean.getEimServices();
			} 
			catch (Exception e)
			{
				Trace.log(Trace.ERROR, "Error initializing EimIdPropertiesManager", e);
				m_as400 = null;
				
			}
		


	}

	public Object[]  getPages()
	{
		Object[] emptyList=new Object[0];
		try
		{
			if (m_as400 == null)
			{
				return emptyList;
			}
	
			Vector propPageList = new Vector();
			// A new data bean is built from the stored identifier and services instead of reusing
			// the bean read in initialize, and it replaces m_idBean.
			m_idBean=new EimIdentifierDataBean(m_id,m_eims);
            propPageList.add(m_idBean.getPropertyPage());

			EimIdAssocBean assocBean=new EimIdAssocBean(m_id,m_eims);
            propPageList.add(assocBean.getPropertyPage());
            // The association bean is loaded only after its property page has been obtained.
            assocBean.load();
          
			// The typed toArray call returns the pages as PanelManager[], the element type the
			// caller receives.
			PanelManager[] r = new PanelManager[propPageList.size()];
			r = (PanelManager[])propPageList.toArray(r);
		
			return r;
		}
		catch (DisplayManagerException e)
		{
			Trace.log(Trace.ERROR,  "Error creating Identifier property page ", e);
		}
        
        // Reached only after a DisplayManagerException; the empty array is returned, not null.
        Trace.log(Trace.INFORMATION, "EimIdPropertiesManager.getPages() returning null.");
        return emptyList;

	}

	public ActionListener[] getCommitListeners()
	{
        return new ActionListener[0];
	}

	public ActionListener[] getCancelListeners()
	{
        return new ActionListener[0];
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
