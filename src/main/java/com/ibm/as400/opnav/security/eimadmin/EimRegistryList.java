/*
 * Builds the list of user registries in an EIM domain for the list frame. The domain context is
 * taken from the domain data bean when the list is constructed, and load() walks every registry it
 * returns. Each registry is wrapped in a registry data bean and an EimRegistryObject, and added to
 * the object list. If an EIM error comes after some registries were added, the partial list is
 * kept and a message is shown over the list frame named by setObjectName. Otherwise the load is
 * marked failed with that message.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ldaputil.GldListFrameRunnable;
import com.ibm.as400.opnav.ldaputil.GldOpNavHelpers;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimRegistryDataBean;
import com.ibm.ui.framework.swing.MessageBoxDialog;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Defines the User Registries folder of an EIM domain.  Its list holds one
 * EimRegistryObject for each system, application and group registry defined
 * in the domain.
 */
public class EimRegistryList extends EimList
{
    private EimDomainDataBean m_dmnBean = null;
    private EimDomainContext  m_dmnCtx  = null;

    private String m_msg="";


	public EimRegistryList(AS400 as400,EimDomainDataBean dmnBean)
	{
		super(as400);
		m_dmnBean=dmnBean;
		// The context is read once here, so dmnBean must not be null; every later load() reuses
		// this context.
		m_dmnCtx   = m_dmnBean.getDomainContext();  

		setName(EimAdminRes.getString("sy.str.RegFolderName"));
		setDesc(EimAdminRes.getString("sy.str.RegFolderDesc"));
		setType(EimAdminConstants.EIM_REGISTRIES_FOLDER_TYPE);
		setAttributes(EimAdminConstants.REGISTRY_FOLDER_ATTR);
		setIconIndex(EimAdminConstants.SYS_REGISTRIES_ICON);
		setImageFile("com/ibm/eim/ui/sy011.gif");
	}

	public void load()
	{
		// Marked successful up front; only the catch blocks below change it.
		setLoadSuccessful(true);

		// Counts the rows actually added, which decides between a partial list and a failed load.
		int cntLoaded = 0;

		try
		{
			Trace.log(Trace.INFORMATION, "EimRegistryList.load() : retrieving registries");
			// All registries of any type and any kind
			EimIterator registries=m_dmnCtx.getRegistriesByName("*", "*", 0);
           EimRegistryObject obj=null;
           EimRegistry reg=null;
           EimRegistryDataBean regDataBean=null;
          
           if (registries != null)
           	{
           	while (registries.hasNext())
           		{
           		reg=(EimRegistry)registries.next();
           		regDataBean=EimRegistryDataBean.newEimRegistryDataBean(reg, m_dmnBean.getEimServices());
           		// A null bean is skipped and not counted, so the list can hold fewer rows than the
           		// iterator returns.
           		if (regDataBean == null)
           			{
					Trace.log(Trace.WARNING, "EimRegistryList.load() : registry of unknown kind skipped: " + reg.getName());
           			continue;
           			}
           		regDataBean.load();
           		obj=new EimRegistryObject(getAs400(),regDataBean);
           		getObjectList().addElement(obj);
				cntLoaded ++;
           		}
           	}		

		}
		catch (EimException e)
		{
   			// Built before branching, so the partial-list dialog and the failed status show the
   			// same text.
   			m_msg=EimAdminRes.getString("sy.msg.RegListIncomplete")+"  "+e.getMessage();
			Trace.log(Trace.ERROR, "EimRegistryList.load() : Exception building list: "+e.getMessage()+ " "+ e);
			// For example, if three registries were added before the iterator throws, cntLoaded is
			// 3: those rows stay, the message is shown and the load stays successful. With 0 rows,
			// the load fails with m_msg.
			if (cntLoaded > 0)
			{
				 displayPartialListMsg();
				 setLoadSuccessful(true);
				return;
			}
			setLoadSuccessful(false, m_msg);
			return;
		}
	    catch (Exception e)
	    {
			Trace.log(Trace.ERROR, "EimRegistryList.load() : Exception building list: "+e.getMessage()+ " "+ e);
		    setLoadSuccessful(false);
	    	return;
	    }
	}


   /**
    * Set by the list manager before loading; it locates the frame that owns the partial-list
    * message.
    */
   private ObjectName m_objectName       = null;
   void setObjectName(ObjectName on) {
   		this.m_objectName = on;
   }

	private void displayPartialListMsg() {
   		try {
	   		GldListFrameRunnable runnable = new LoadRunnable();
   			// When runWithListFrame returns false, the message is shown with no owner frame
   			// instead.
   			if (!GldOpNavHelpers.runWithListFrame(runnable, m_objectName)) {
				// try to launch the message anyway, in case we don't have the correct frame/panel
	       				MessageBoxDialog.showMessageDialog(null,
	       											m_msg,
	       											EimAdminRes.getString("sy.str.ErrorTitle"),
	       											2,
	       											false);
	       	}
	   	} catch (Throwable e) {
			Trace.log(Trace.ERROR, "EimRegistryList.load -- Exception from GldOpNavHelpers.runWithListFrame", e);
	   	}
	}

    /**
     * Shows the message dialog owned by the list frame. runWithListFrame stores the frame, then
     * runs directly if already on the event dispatch thread, otherwise waits for it there with
     * invokeAndWait.
     */
    class LoadRunnable implements GldListFrameRunnable, Runnable{

		JFrame f;
   		public void run() {
   			try {
	       				MessageBoxDialog.showMessageDialog(f,
	       											m_msg,
	       											EimAdminRes.getString("sy.str.ErrorTitle"),
	       											2,
	       											false);
	       	} catch (Throwable e) {
				Trace.log(Trace.ERROR, "EimRegistryList.runWithListFrame -- exception", e );
	       	}
   		}
   		public void runWithListFrame(JFrame f) {
   			this.f = f;
			if (SwingUtilities.isEventDispatchThread()){
				run();
			} else {
				// do this with the swing thread
				try { SwingUtilities.invokeAndWait(this); }
				catch (Throwable e) {}
   			}
   		}
   	}


	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
