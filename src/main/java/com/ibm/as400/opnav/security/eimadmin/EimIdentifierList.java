/*
 * Builds the folder list of EIM identifiers for one domain. The constructor takes the domain
 * context and sets the folder's name, description, type and icon. load reads the include filter
 * saved for this system and domain, using "*" when there is none. It then asks the domain context
 * for identifiers matching that filter, and wraps each loaded identifier bean in an
 * EimIdentifierObject added to the object list. An EimException after some identifiers were added
 * still counts as success, but m_msg is shown in a dialog through the list frame.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ldaputil.GldListFrameRunnable;
import com.ibm.as400.opnav.ldaputil.GldOpNavHelpers;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimGuiRes;
import com.ibm.eim.ui.EimIdIncludeBean;
import com.ibm.eim.ui.EimIdentifierDataBean;
import com.ibm.ui.framework.swing.MessageBoxDialog;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class EimIdentifierList extends EimList
{
    private EimDomainDataBean m_dmnBean = null;
    private EimDomainContext  m_dmnCtx  = null;

	private String            m_idFilter= null;
    private AS400             m_as400   = null;
    private String m_msg="";


	public EimIdentifierList()
	{
	}

	public EimIdentifierList(AS400 as400,EimDomainDataBean dmnBean)
	{
		super(as400);
		m_as400=as400;
		m_dmnBean=dmnBean;
		// The domain context is cached for load; dmnBean must not be null here.
		m_dmnCtx   = m_dmnBean.getDomainContext();  

		setName(EimAdminRes.getString("sy.str.IdFolderName"));
		setDesc(EimAdminRes.getString("sy.str.IdFolderDesc"));
		setType("EimIdentifiers");
		setAttributes(536871936);
		setIconIndex(6);
		setImageFile("com/ibm/eim/ui/sy013.gif");
	}

	public void load()
	{
		// Success is assumed up front; only the catch blocks below change it.
		setLoadSuccessful(true);

		int cntLoaded = 0;
    
	    try
	    {
		    String domainDn = (new EimUrl(m_dmnBean.getEimUrl())).getDomainDn();
			// The saved filter is looked up by this system's name and the domain DN taken from the
			// domain URL.
			m_idFilter=(new EimIdIncludeBean(m_as400.getSystemName(),domainDn, null)).getFilterInfoFromRegistry();
			// A null filter means none was saved, so "*" includes every identifier.
			if (m_idFilter == null)
			{
				m_idFilter="*";
			}
		}
		catch (EimIllegalValueException e)
		{
			// If the domain URL cannot be parsed, the list falls back to including everything.
			m_idFilter="*";
		}

		try
		{
			Trace.log(Trace.INFORMATION, "EimIdentifierList.load() : retrieving identifiers : "+ m_idFilter);
			EimIterator identifiers=m_dmnCtx.getIdentifiersByName(m_idFilter);
           EimIdentifierObject obj=null;
           EimIdentifier id=null;
           EimIdentifierDataBean idDataBean=null;
          
           // A null or empty iterator adds nothing, and load still succeeds.
           if (identifiers != null && identifiers.hasNext())
           	{
           	while (identifiers.hasNext())
           		{
           		id=(EimIdentifier)identifiers.next();
           		idDataBean=new EimIdentifierDataBean(id, m_dmnBean.getEimServices());
           		// Each bean is loaded before it is wrapped, so its identifier and description are
           		// ready for the list columns.
           		idDataBean.load();
           		obj=new EimIdentifierObject(getAs400(),idDataBean);
           		getObjectList().addElement(obj);
				cntLoaded ++;
           		}
				
           	}		

		}
		catch (EimException e)
		{
   			// The message joins the resource text and the exception text, and it is kept in m_msg
   			// for the dialog code.
   			m_msg=EimGuiRes.getString("eim.msg.IdListIncomplete")+"  "+e.getMessage();
			Trace.log(Trace.ERROR, "EimIdentifierList.load() : Exception building list: "+e.getMessage()+ " "+ e);
			// Example: if three identifiers were added before the iterator threw, cntLoaded is 3,
			// so those three stay listed, the message is shown and load still succeeds.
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
			// Any other exception fails the load with no message, even if some identifiers were
			// already added.
			Trace.log(Trace.ERROR, "EimIdentifierList.load() : Exception building list: "+e.getMessage()+ " "+ e);
		    setLoadSuccessful(false);
	    	return;
	    }
	}


    /**
     * Get the Eim Domain Bean used to populate this list
     * @return EimDomainDataBean containing domain information.
     */

    public EimDomainDataBean getEimDomainDataBean()
    {
        return m_dmnBean;
    }

   private ObjectName m_objectName       = null;
   /**
    * Set by the list manager before loading; the partial-list dialog uses it to find the list
    * frame.
    */
   void setObjectName(ObjectName on) {
   		this.m_objectName = on;
   }

	private void displayPartialListMsg() {
   		try {
	   		GldListFrameRunnable runnable = new LoadRunnable();
   			// When no list frame is run, the dialog is shown anyway with no parent window.
   			if (!GldOpNavHelpers.runWithListFrame(runnable, m_objectName)) {
				// try to launch the message anyway, in case we don't have the correct frame/panel
	       				MessageBoxDialog.showMessageDialog(null,
	       											m_msg,
	       											EimAdminRes.getString("sy.str.ErrorTitle"),
	       											2,
	       											false);
	       	}
	   	} catch (Throwable e) {
			// Any throwable is only traced, so showing the message can never change the load
			// result.
			Trace.log(Trace.ERROR, "EimIdentifierList.load -- Exception from GldOpNavHelpers.runWithListFrame", e);
	   	}
	}

    /**
     * Shows m_msg with the list frame as parent; runWithListFrame stores that frame in f before
     * run uses it.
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
				Trace.log(Trace.ERROR, "EimIdentifierList.runWithListFrame -- exception", e );
	       	}
   		}
   		public void runWithListFrame(JFrame f) {
   			this.f = f;
			// The dialog is shown on the event dispatch thread: directly if already on it,
			// otherwise invokeAndWait blocks the caller until run returns.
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
