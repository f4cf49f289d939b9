package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ObjectNameException;
import com.ibm.as400.opnav.PagesManager;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.ui.EimGroupRegistryDataBean;
import com.ibm.eim.ui.EimGroupRegistryMbrTabDataBean;
import com.ibm.eim.ui.EimRegistryAliasDataBean;
import com.ibm.eim.ui.EimRegistryDataBean;
import com.ibm.eim.ui.EimRegistryGroupsTabDataBean;
import com.ibm.eim.ui.EimServices;
import com.ibm.ui.framework.UserTaskManager;

import java.awt.event.ActionListener;
import java.util.Vector;

/**
    Manager used to manage registry property pages.
**/

public class EimRegPropertiesManager implements PagesManager
{
    private String m_systemName;
    private AS400 m_as400;
    private ObjectName[] m_ObjectNames;

    private EimRegistryDataBean m_regBean = null;
    private EimRegistry m_reg = null;
    private EimServices m_eims = null;

    public EimRegPropertiesManager()
        {
        }
    // ---------------------------------------------------------------------------
    // Initialize the PageManager.
    // ---------------------------------------------------------------------------
    //  @param  ObjectNames Target object names

    public void initialize(ObjectName[] ObjectNames)
    {
        m_ObjectNames = ObjectNames;              // save object names
        // Set when the first object's type is not one of the three registry types or cannot be
        // read.
        boolean wrongObjectType = false;  // catches bad things. Friendly warning msg

        try
        {
            String objType = m_ObjectNames[0].getObjectType();

            if (!(objType.equals("EimSysRegistryObj")   || 
                  objType.equals("EimApplRegistryObj")  || 
                  objType.equals("EimGroupRegistryObj")   ))  
                wrongObjectType = true;
        }
        catch(ObjectNameException e)
        {
            wrongObjectType = true;
        }

        // Only exactly one registry object gets pages. In every other case m_as400 is cleared,
        // which makes getPages return an empty array.
        if ((m_ObjectNames != null)    // Make sure we got an ObjectName
            &&(m_ObjectNames.length == 1)    // make sure length is correct
	    &&(!wrongObjectType))            // make sure proper object type
        {
            // Get the system related definitions.
            try
            {
                m_systemName= m_ObjectNames[0].getSystemName();
                m_as400 = (AS400)m_ObjectNames[0].getSystemObject();

                // Get the regitry data bean
                m_regBean = ((EimRegistryObject)m_ObjectNames[0].getListObject()).getDataBean();
		// m_reg and m_eims are what getPages builds from. If this block throws, m_as400 is
		// cleared, so getPages never reaches the null fields.
		m_reg = m_regBean.getEimRegistry();
                m_eims = m_regBean.getEimServices();
            }
            catch(Exception e)
            {
                Trace.log(Trace.ERROR, "Error initializing EimRegPropertiesManager", e);
                // Since unable to obtain a system definition,
                // PagesManager.getPages() will be notified
                // of the error
                m_as400 = null;
            }
        }
        else
        {
            // Wrong object type, or not exactly one object selected.
            // Not supported.
            Trace.log(Trace.INFORMATION, "EimRegPropertiesManager - Invalid Object type "+
                      "or bad ObjectName : m_ObjectNames.length = " + Integer.toString(m_ObjectNames.length));
            // Since unable to obtain a system definition,
            // PagesManager.getPages() will be notified
            // of the error
            m_as400 = null;
        }
    }

    // ---------------------------------------------------------------------------
    // Return an array of PropertyPages for the given target object.  If
    // any errors occur an empty array is returned.
    // ---------------------------------------------------------------------------

    public Object[] getPages()
    {
        // Stays empty unless every page is built. On any exception the partial list is dropped and
        // an empty array, not null, is returned.
        Object[] pages = new Object[0];

        try
        {
            if (m_as400 == null)    // Make sure system is defined
            {
                return pages;
            }

	    UserTaskManager tm;
	    Vector vTmp = new Vector();

	    // Registry data bean
	    EimRegistryDataBean regBean = EimRegistryDataBean.newEimRegistryDataBean(m_reg,m_eims);
	    // Page order is general, then aliases, then either members (group registry) or the groups
	    // this registry belongs to. A new data bean is built from m_reg on each call rather than
	    // reusing m_regBean.
	    tm = regBean.getPropertyPage();
	    vTmp.add(tm);

	    // Registry aliases data bean
	    tm = (new EimRegistryAliasDataBean(m_reg)).getPropertyPage();
	    vTmp.add(tm);

	    // Registry groups data bean
	    if (m_reg.isGroup())
	    {
		// The cast relies on the factory returning a group data bean for a group registry.
		// Otherwise the ClassCastException is caught below and no pages are shown.
		EimGroupRegistryMbrTabDataBean mbr =
		    new EimGroupRegistryMbrTabDataBean((EimGroupRegistryDataBean) regBean);
            	vTmp.add(mbr.getPropertyPage());
	    }
	    else
	    {
		EimRegistryGroupsTabDataBean groups = new EimRegistryGroupsTabDataBean(regBean);
            	vTmp.add(groups.getPropertyPage());
	    }

	    // Build the list of actual pages
            pages = (UserTaskManager[])vTmp.toArray(new UserTaskManager[vTmp.size()]);
        }
        catch (Exception e)
        {
            Trace.log(Trace.ERROR, "Error creating Registry property page ", e);
            Trace.log(Trace.INFORMATION, "EimRegPropertiesManager.getPages() returning null.");
        }

        return pages;
    }

    // ---------------------------------------------------------------------------
    // Return ActionListeners for the various button selections.
    // ---------------------------------------------------------------------------

    /**
      * Returns an array of ActionListeners to be notified when OK
      * or APPLY is selected.
    **/

   public ActionListener[] getCommitListeners()
   {
      // No listeners are given, so this manager takes no action of its own on OK, Apply or Cancel.
      return new ActionListener[0];
   }

   /**
     * Returns an array of ActionListeners to be notified when CANCEL
     * is selected.
   **/
    public ActionListener[] getCancelListeners()
    {
        return new ActionListener[0];
    }

   static private String getCopyright()
   {
      return "(C)Copyright Sample Vendor 2001, 2005";
   }
}
