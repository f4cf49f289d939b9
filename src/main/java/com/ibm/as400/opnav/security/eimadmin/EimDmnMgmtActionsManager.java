package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.UIServicesException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimServices;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration;
import com.ibm.ui.framework.swing.MessageBoxDialog;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * EIM actions for domain management
 */
public class EimDmnMgmtActionsManager implements ActionsManager {

	/**
	 * Add Domain
	 */
	private static final int ACTION_ADD_DOMAIN = 1;
	
	/**
	 * Remove Domain
	 */
	private static final int ACTION_RMV_DOMAIN = 2;
	
	//////////////////////////////////////////////
	// Instance variables
	//////////////////////////////////////////////
	
	private UIServices m_uis = null;
	
	/**
	 * The object names of the currently selected items in the list.
	 */
	private ObjectName[] objectNames = null;

	/**
	 * The owner frame.
	 */
	private Frame m_ownerFrame = null;

	private AS400 m_as400 = null;

	private EimServices m_eims = null;
	
	/**
	 * EIM Domain Management preferences utility
	 */
	private EimDmnMgmtPreferences m_pref = null;

	/**
	 * List of all domain management URLs
	 */
	private String[] m_dmnUrls = null;
	
	/**
	 * Does the user have *SECADM special authority
	 */
	private boolean m_bSecadm = false;
	
	/**
	 * Has authorization already been retrieved?
	 */
	private boolean m_bAuthRetrieved = false;
	

	/**
	 * Performs the action for the specified ID.
	 * @param actionId	An integer representing the action requested.
	 * @param frame		The frame from which the action was requested.
	 */
	public void actionSelected(int actionId, Frame frame) 
	{
		// Kept so the dialogs below are owned by the requesting frame.
		m_ownerFrame = frame;

		switch (actionId) 
		{
			// Add Domain
			case ACTION_ADD_DOMAIN:
				// Declared outside the try so the error message can name the domain; an empty
				// string is used if the bean was never built.
				EimAddDmnDataBean bean = null;
				try
				{
					Trace.log(Trace.INFORMATION, "EimDmnMgmtActionsManager.actionSelected(): launch Add Domain");
					
					EimiSeriesSystemConfiguration cfg = new EimiSeriesSystemConfiguration(m_as400);
					cfg.retrieveConfiguration();
					
					bean = new EimAddDmnDataBean(m_as400.getSystemName(), m_eims, cfg);
					bean.display(m_ownerFrame);
					
					// The tree is refreshed only when a domain was actually added, not when the
					// dialog was cancelled.
					if (bean.isDomainAdded())
					{
					    m_uis.refreshAll(m_ownerFrame, null);
					}
				}
				catch(Exception e)
				{
					Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager-ACTION_ADD_DOMAIN exception : "+e);
					Object[] args =
					{
						(bean != null) ? bean.getDomain() : ""
					};
					String msg = MessageFormat.format(EimAdminRes.getString("sy.msg.AddDmnFailed"), args);
					// The exception text is appended only when present, so the message never ends
					// in "null".
					if (e.getMessage() != null)
					{
						msg += ("  "+e.getMessage());
					}
					MessageBoxDialog.showMessageDialog(m_ownerFrame,
						msg,
						EimAdminRes.getString("sy.str.EimAdminTitle"),
						0);
				}
				
				break;
				
			// Remove Domain
			case ACTION_RMV_DOMAIN:
				try
				{
		
					EimUrl eimUrl = null;
					Trace.log(Trace.INFORMATION, "EimDmnMgmtActionsManager.actionSelected(): launch Rmv Domain");
					// A null m_dmnUrls throws here and is reported by the outer catch as a failed
					// removal.
					Trace.log(Trace.INFORMATION, "EimDmnMgmtActionsManage # of domains retrieved "+m_dmnUrls.length);
					EimRmvDomainDataBean dataBean = new EimRmvDomainDataBean(m_dmnUrls, m_eims, m_ownerFrame);
					
					// Select the domain
					dataBean.browse();
					
					// Attempt to delete the selected domain
					String[] domainUrls = dataBean.getSelectedDomainUrls();
					if ((null != domainUrls) && (domainUrls.length > 0))
					{
						for (int i = 0; i < domainUrls.length; ++i)
						{
							// Each URL is handled on its own, so one bad entry does not stop
							// removal of the rest.
							try
							{
							    eimUrl = new EimUrl(domainUrls[i]);
								Trace.log(Trace.INFORMATION, "EimDmnMgmtActionsManager.Removing domain : "+domainUrls[i]);
								// Preferences are dropped first, so a failure closing the cached
								// context below still leaves the domain removed.
								m_pref.removeDomainPreferences(eimUrl.getDomainDn());
								EimiSeriesDomainContext imsCtx = null;
								// Errors closing the cached context are only logged and do not
								// count as a failed removal.
								try {
									imsCtx = EimContextHelpers.getCachedDomainContext(m_as400, eimUrl.toString());
									if (imsCtx != null) m_eims.closeCachedDomainContext(imsCtx);
								} catch(Throwable t) {
									Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager-ACTION_RMV_DOMAIN exception closing dmnctx: "+t);
								}
							}
							catch(EimIllegalValueException eive){}
						}
						
						// One refresh after the whole loop, and only when at least one URL was
						// selected.
						m_uis.refreshAll(m_ownerFrame, null);
					}
				}
				catch (Exception e)
				{
					Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager-ACTION_RMV_DOMAIN exception : "+e);
					MessageBoxDialog.showMessageDialog(m_ownerFrame,
                        EimAdminRes.getString("sy.msg.RmvDmnFailed"),
                        EimAdminRes.getString("sy.str.EimAdminTitle"),
                        0);
				}
				
				break;
			
				
			default:
				break;
		}
	}

	/**
	 * Initializes the actions.
	 * @param objectNames	An array of ObjectName objects representing the
	 * system objects for the currently selected objects.
	 * @param container	An ObjectName object representing the object that
	 * contains the currently selected objects.
	 */
	public void initialize(ObjectName[] objectNames, ObjectName container) 
	{
		this.objectNames = objectNames;
		
		// Retrieve the AS400 object
		try
		{
			// An empty or null selection throws here and ends up in the catch below.
			m_as400 = (AS400)objectNames[0].getSystemObject();
			m_uis = new UIServices();
			
			// Application classes
			Object[] objArray =
			{
				m_as400, m_uis
			};
			String _eimServicesClassName = EimISeriesServices.class.getName();
			m_eims = EimServices.createEimServices(_eimServicesClassName, objArray);
			m_pref = new EimDmnMgmtPreferences(objectNames[0].getSystemName());
			m_dmnUrls = m_pref.getDomainManagementURLs();
		}
		catch (Exception e)
		{
			Trace.log(Trace.ERROR, "EimDmnMgmtActionsManager.initialize() exception : "+e);
			// Clearing the system object makes isAuthorized() return false, which disables both
			// actions in queryActions().
			m_as400 = null;
		}
	}

	/**
	 * Gets a list of action descriptors describing the requested
	 * actions.  The action descriptors may describe how to perform the
	 * action (for example a URL or a class).  If no actions of the
	 * specified type are applicable, a zero length array is returned.
	 * @param actionType	The action type as specified by
	 * ActionsManager (ex. MENUBAR, CONTEXTMENU, etc).
	 * @return	An array of action descriptors.
	 */
	public ActionDescriptor[] queryActions(int actionType) 
	{
		Vector v = new Vector();
		
		// If there isn't one object selected, then return null
		// ..Only handles one object at a time
		if (objectNames.length != 1) return null; 
		
		// Only action types with this bit set get descriptors; any other type gets a zero-length
		// array.
		if ((actionType & 0x10000) == 0x10000)
		{
			v.add(new ActionDescriptor());

			// Add domain
			ActionDescriptor addDmn = new ActionDescriptor(ACTION_ADD_DOMAIN);
			addDmn.setText(EimAdminRes.getString("sy.str.AddDomain"));
			addDmn.setVerb("ADD_DOMAIN");
			addDmn.setHelpText(EimAdminRes.getString("sy.str.AddDomainDesc"));
			if (isAuthorized())
			{
			    addDmn.setEnabled(true);
			}
			else
			{
			    addDmn.setEnabled(false);
			}
			addDmn.setDefault(false);		
			v.add(addDmn);
			
			// Remove domain
			ActionDescriptor rmvDmn = new ActionDescriptor(ACTION_RMV_DOMAIN);
			rmvDmn.setText(EimAdminRes.getString("sy.str.RmvDomain"));
			rmvDmn.setVerb("RMV_DOMAIN");
			rmvDmn.setHelpText(EimAdminRes.getString("sy.str.RmvDomainDesc"));
			// Remove needs *SECADM and at least one stored domain URL, which also keeps the remove
			// branch from reading a null m_dmnUrls.
			if ((isAuthorized()) && (null != m_dmnUrls) && (m_dmnUrls.length > 0))
			{
			    rmvDmn.setEnabled(true);
			}
			else
			{
			    rmvDmn.setEnabled(false);
			}
			rmvDmn.setDefault(false);			
			v.add(rmvDmn);				
		}

		ActionDescriptor[] actions = new ActionDescriptor[v.size()];
		actions = (ActionDescriptor [])v.toArray(actions);
		
		return actions;
	}
	
	/**
	 * Check the authority of the user to determine if the user can add domain
	 *   or remove domains
	 * @return boolean value indicating whether the user is authorized
	 */
	private boolean isAuthorized()
	{
		boolean bOK = false;
		
		// The result is cached only after a successful check, so a failed lookup is retried on the
		// next call instead of being remembered.
		if (m_bAuthRetrieved) return m_bSecadm;
		
		// Initialization failed, so the actions cannot be performed
		if ((m_as400 == null) || (m_uis == null)) return false;
		
		try
		{
		    bOK = m_uis.checkSpecialAuthority("*SECADM", m_as400.getSystemName());
		    m_bAuthRetrieved = true;
		    m_bSecadm = bOK;
		}
		// If the authority cannot be checked, allow the actions
		catch(UIServicesException uise){return true;}

		return m_bSecadm;
	}	

	private static String getCopyright()
	{
		return
			"(C)Copyright Example Vendor 2001, 2005"; 
	}
}
