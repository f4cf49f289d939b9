/*
 * Supplies the property page for a single local or remote EIM domain object. The calls must come
 * in order: initialize checks the selected object and loads the system, domain list and data bean;
 * getPages then builds the page from the bean and creates the cancel listener; cancel restores the
 * bean's panel data. Calling getCancelListeners before getPages yields an array holding one null.
 * There are no commit listeners.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ObjectNameException;
import com.ibm.as400.opnav.PagesManager;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class EimDomainPropertiesManager implements PagesManager 
{
    private String 				   m_systemName;
    private AS400 				   m_as400;

    private ObjectName[]            m_ObjectNames;

    private EimDomainList          m_dmnList = null;
    private EimDomainDataBean      m_dmnBean = null;
    private DomainCancelListener   cancel = null;

	public void initialize(ObjectName[] objects)
	{
        boolean as400ValidationFailed = false;
		m_ObjectNames = objects;
        //
        // Confirm that the supplied object types are compatible with this page manager.
        //
        try
        {
            // Only the first object's type is checked; any type other than the two domain types,
            // or an exception while reading it, marks validation as failed.
            String s = m_ObjectNames[0].getObjectType();
            if (!s.equals("EimLclDomain") && !s.equals("EimRmtDomain"))
            {
                 as400ValidationFailed = true;
            }
        }
        catch (ObjectNameException oe)
        {
            as400ValidationFailed = true;
        }

           // obtain the system name and as400 object
		if (m_ObjectNames != null && m_ObjectNames.length == 1 && !as400ValidationFailed )
		{
			try
			{
				m_systemName    = m_ObjectNames[0].getSystemName();
				m_as400         = (AS400)m_ObjectNames[0].getSystemObject();
                m_dmnList       =  (EimDomainList)m_ObjectNames[0].getListObject();
				m_dmnBean       = m_dmnList.getEimDomainDataBean();
                Trace.log(Trace.INFORMATION, "EimDomainPropertiesManager.initialize properties for domain folder : " + m_ObjectNames[0].getDisplayName() );
                Trace.log(Trace.INFORMATION, "Domain databean domain name : " + m_dmnBean.getDomain() );
			}
			catch ( Exception e)
			{
 				// Any failure, such as a list object that is not an EimDomainList, nulls m_as400
 				// so no page is shown. m_dmnBean may still hold a bean if the failure came after
 				// it was set.
 				Trace.log ( Trace.ERROR, "Error initializing EimDomainPropertiesManager", e ); 
				m_as400					= null;
			}
		}
		else
		{ 
            Trace.log(Trace.INFORMATION, "EimDomainPropertiesManager as400 = null.  m_ObjectNames.length = " +
                 Integer.toString(m_ObjectNames.length) );
            m_as400 = null;
		}
	}

	public Object[] getPages()
	{
	    Object[] noPages = new Object[0];
        try
        {
            // m_as400 serves as the flag showing that initialize succeeded.
            if (m_as400 == null)
            {
                return noPages;
            }

            Vector stuff = new Vector(); // the pages to display

           PanelManager kpage = m_dmnBean.getPropertyPage();
           // The listener is rebuilt on each call, so it is always bound to the latest panel.
           cancel = new EimDomainPropertiesManager.DomainCancelListener(kpage);
           stuff.add(kpage);
           
           PanelManager[] pages = new PanelManager[stuff.size()];
           // The array is presized to the vector's size, so the result is a PanelManager[] holding
           // the one page.
           return (PanelManager[])stuff.toArray(pages);
        }
        catch (DisplayManagerException dme)
        {
             Trace.log(Trace.ERROR, "Error creating Identifier property page ", dme);
        }
        Trace.log(Trace.INFORMATION, "EimDomainPropertiesManager.getPages() returning null." );
        return noPages;

	}

	public ActionListener[] getCommitListeners()
	{
		return new ActionListener[0]; // none
	}
	
	public ActionListener[] getCancelListeners()
	{
		// The single element is null until getPages has created the listener.
		return new ActionListener[] { cancel };
	}

      private class DomainCancelListener extends EventHandler implements ActionListener
	{

		public DomainCancelListener(PanelManager pm)
		{
			super(pm);
		}

		/**
		 * Fired when the user presses the Cancel button.
		 * the panels are to retract changes to the model.
		 * 
		 * @param event the event

		 */		
		public void actionPerformed(ActionEvent event)
		{
             // The bean is null if initialize never reached it; in that case cancel does nothing.
             if (m_dmnBean != null)
              m_dmnBean.restorePanelData();
		}
	}


/**
 * @return The copyright notice.
 */
private static String getCopyright()

{

    return "(C)Copyright Example Vendor 2001, 2005";

}

}
