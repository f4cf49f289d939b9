package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.security.util.SyDltInProgressDataBean;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * EimDeleteDomain class is used to delete an entire domain.
 */
public class EimDeleteDomain
{
	// The EIM Domain that we want to delete
	private EimDomainContext m_dmnCtx = null;	// The EIM Domain Context for the Domain that we want to delete
	private EimDomain m_dmn = null;			// The EIM Domain that we want to delete
	// Data members for the in progress window
	private UserTaskManager m_owner = null;
	private SyDltInProgressDataBean m_IpBean = null;

	private Vector   m_vRegs      = null;   // Holds list of EIM Domain registries
	private Vector   m_vApplRegs = null;   // Holds list of EIM Application registries
	private Vector   m_vIds        = null;   // Holds list of EIM identifiers
	private EimIterator m_iter     = null;   // Holds iterators for each object type

	private int    m_objNum        = 0;   // Holds total number of EIM objects to delete

	private boolean m_dltSuccessful = false;

	private EimException m_exc = null;      // Holds exception object thrown from the delete thread
	private String       m_excMsg = null;   // Holds failure message for the object being deleted

	/**
	* Constructor for this class
	*/
	public EimDeleteDomain(EimDomainContext dmnCtx, EimDomain dmn , UserTaskManager owner)
    {
      m_dmnCtx = dmnCtx;
      m_owner = owner;
	  m_dmn  = dmn;
    }

	/**
	 * delete()
	 *
	 **/
	public boolean delete() throws EimException
	{
    	// Default to failure...
     	m_dltSuccessful = false;
		// Create a status window before the thread can use it.
		m_IpBean = new SyDltInProgressDataBean(m_dmnCtx.getDomainName(), m_owner);
		//
		//	Create the thread to complete all of our work.
		// This thread will perform the work and will update the status window
		// periodically. We will be blocked on the load() and
		// display() methods until the thread is complete or the user cancels
		// the request.
		//
		DltRunner runner = new DltRunner();
		// Make the thread low priority that it doesnt contend with the ui
		runner.setPriority( runner.getPriority()-1 );
		// Start the thread. Our status window is displayed after it is started
		runner.start();

		// The show below should not return until the thread is complete or
		// the user cancels the request.
    	m_IpBean.load();
		m_IpBean.display();

		// If the thread is still running after the show returns, make sure
		// we cancel it.
		if ( runner.isAlive() )
		{
				// Sets the flag that keeps the runner from closing a dialog that may already be
				// gone, and interrupts the runner. The runner's loops stop on their own only when
				// the bean reports a cancel.
				runner.cancel();
		}
		// An exception recorded by the runner is rethrown here on the calling thread, so the
		// boolean result is never returned in that case.
		if (m_exc != null)
		{
			throw m_exc;
		}
		return m_dltSuccessful;
	}

	/**
	* This is a helper function which initializes the registries element of the
	* domain object.
	*/
	private void initRegVector() throws EimException
	{
		EimRegistry reg = null;
		// By default, not cancelled or error
		int nErrorID = 0;
		// Set up for the call to get registry objects
		m_vRegs = new Vector();
		m_vApplRegs = new Vector();
		m_iter = null;
		// The "*" arguments ask for every registry. nErrorID stays 0.
		m_iter = m_dmnCtx.getRegistriesByName("*","*",nErrorID);
		if (m_iter != null)
		{
			// Build the list of registries
			while (m_iter.hasNext())
			{
				reg = (EimRegistry )m_iter.next();
				// Kind 2 is an application registry
				if (reg.getKind() == 2)
				{
					m_vApplRegs.addElement(reg);
				}
				else
				{
					m_vRegs.addElement(reg);
				}
			}
		}
	}

	/**
	* This is a helper function which initializes the identifiers element of the
	* domain object.
	*/
	private void initIdVector() throws EimException
	{
		EimIdentifier id = null;
		// Set up for the call to get identifier objects
		m_vIds = new Vector();
		// m_iter is shared with initRegVector and is replaced here.
		m_iter = null;
		m_iter = m_dmnCtx.getIdentifiersByName("*");
		if (m_iter != null)
		{
			// Build the list of identifiers
			while (m_iter.hasNext())
			{
				id = (EimIdentifier )m_iter.next();
				m_vIds.addElement(id);
			}
		}

	}



	/******************************************************************************
	* Class used to run the domain deletion. This object is run in its own thread
	* to ensure that the delete does not block the event queue that handles the
	* drawing of the IP window and the enabling of the cancel button.
	*/
	private class DltRunner extends Thread
	{
		/**
		 * Set only by cancel(), which may run on the calling thread or on this one. When true,
		 * run() does not close the dialog.
		 */
		private boolean thread_cancelled=false;

		/**
		 * This is where the user work is done for the delete EIM Domain.
		 *
		 */
		public void run()
		{
			try
			{
				// The objects are deleted in this order:
				// 1. Delete the application registries
				// 2. Delete the other registries
				// 3. Delete the identifiers
				// 4. Delete the domain

				// We will ask the domain what the needed data is.
				// First save the old caption, then set our new caption
				// to be time you are retrieving the data.
				// When we are done, put the old caption back!
				String   tmpDltObject = m_IpBean.getDeleteObjectCaption();
				String   retrievingDeleteData = EimAdminRes.getString("sy.msg.RtvDltObj");

				m_IpBean.setDeleteObjectCaption(retrievingDeleteData);

				// Get the registries.
				initRegVector();
				// Get the identifiers.
				initIdVector();
				// Make sure we put the old caption back!
				m_IpBean.setDeleteObjectCaption(tmpDltObject);

				// Set the total number of objects that will be deleted.
				m_objNum = m_vIds.size() + m_vApplRegs.size() + m_vRegs.size() + 1;
				// The total counts the domain itself as one object. For example, 2 application
				// registries, 3 other registries and 5 identifiers give 11.
				m_IpBean.setDeleteObjectTotalNumber(m_objNum);

				EimIdentifier id = null;
				EimRegistry reg = null;
				m_excMsg = null;
				Object args[] = {" "};
				// Application registries (kind 2) are deleted before all other registries, then
				// identifiers, and the domain last. Keep this order.
				int n = m_vApplRegs.size();
				for (int i = 0; i < n; i++)
				{
					reg = (EimRegistry)m_vApplRegs.elementAt(i);
					args[0] = reg.getName();
					// The failure message is built before the delete so that, if the delete
					// throws, it names this registry.
					m_excMsg = MessageFormat.format(EimAdminRes.getString("sy.msg.DltRegFailed"), args);
					m_IpBean.deleteObjectInProgress(reg.getName());
					    // Now delete the registry...
					reg.delete();
					// Did the user cancel?
					if (m_IpBean.isCancelled() == true)
					{
							// Cancel is checked only after a delete completes, so the object just
							// shown has already been deleted. The rest, including the domain, is
							// left in place, and delete() returns false.
							cancel();
							return;
					}
				}
				n = m_vRegs.size();
				for (int i = 0; i < n; i++)
				{
					reg = (EimRegistry)m_vRegs.elementAt(i);
					args[0] = reg.getName();
					m_excMsg = MessageFormat.format(EimAdminRes.getString("sy.msg.DltRegFailed"), args);
					m_IpBean.deleteObjectInProgress(reg.getName());
					    // Now delete the registry...
					reg.delete();
					// Did the user cancel?
					if (m_IpBean.isCancelled() == true)
					{
							cancel();
							return;
					}
				}
				n = m_vIds.size();
				for (int i = 0; i < n; i++)
				{
					id = (EimIdentifier)m_vIds.elementAt(i);
					args[0] = id.getUniqueName();
					m_excMsg = MessageFormat.format(EimAdminRes.getString("sy.msg.DltIdFailed"), args);
					m_IpBean.deleteObjectInProgress(id.getUniqueName());
					    // Now the delete the identifier...
					id.delete();
					// Did the user cancel?
					if (m_IpBean.isCancelled() == true)
					{
							cancel();
							return;
					}
				}

				// Now delete the domain...
				args[0] = m_dmnCtx.getDomainName();
				m_excMsg = MessageFormat.format(EimAdminRes.getString("sy.msg.DltDmnFailed"), args);
				m_IpBean.deleteObjectInProgress(m_dmnCtx.getDomainName());
				// Reached only after every registry and identifier in the lists was deleted
				// without a cancel.
				m_dmn.delete();
				// We were successful.
				m_dltSuccessful = true;
			}
			catch(EimException e)
			{
              // If an exception was already recorded, a new one is built from this exception's
              // text and replaces it.
              if (m_exc != null)
              {
	              String errMsg = e + "  " + e.getMessage();
	              EimException newExc = new EimException(errMsg);
	              m_exc = newExc;
              }
              else
              {
	              m_exc = e;
              }
              Trace.log(Trace.ERROR,"EimDeleteDomain : EimException occurred : " + e + " " + e.getMessage());
			}
			catch(Exception e)
			{
              Trace.log(Trace.ERROR,"EimDeleteDomain : Exception occurred : " + e + " " + e.getMessage());
			  // Other exceptions are wrapped so delete() can rethrow them as EimException. Only
			  // the message is kept.
			  m_exc = new EimException(e.getMessage());
			}
			// If the thread is cancelled, the UI may no longer exist
			if (thread_cancelled) return;

			// Invoke a thread to unwind the in-progress dialog
		SwingUtilities.invokeLater( new Runnable() {
			// The dialog is closed on the event thread through invokeLater, not on this worker
			// thread.
			public void run() {
						// We are done, so close the dialog
						m_IpBean.close();

						}
		});

			return;
		}

		/**
		 * Cancel the call to the EIM API
		 *
		 **/
		public void cancel()
		{
			// The flag is set before interrupting so run() skips closing the dialog.
			thread_cancelled=true;
			interrupt();
		}
	}


		private static String getCopyright() {

 		    return "(C)Copyright Example Corp. 2001, 2005";

 		}

}
