/*
 * Supplies the actions for a folder of EIM identifiers: the caller passes in the selected object
 * names through initialize, asks queryActions which actions to offer, then calls actionSelected
 * with the chosen ID. initialize reads the system name, system object, domain data bean, domain
 * context and domain DN from the first object name and keeps them in fields that actionSelected
 * later hands to the dialogs. New Identifier opens an add-identifier dialog on the domain context,
 * while Include opens a filter dialog and refreshes the list only when a new filter results.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.UIServices;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimAddIdBean;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimIdIncludeBean;

import java.awt.Frame;
import java.util.Vector;

public class EimIdFolderActionsManager implements ActionsManager
{
	/**
	 * Action IDs are placed in the descriptors by queryActions and matched again in the switch of
	 * actionSelected.
	 */
	private static final int ACTION_NEW_IDENTIFIER =1;
	private static final int ACTION_INCLUDE =2;
	
	private ObjectName[] 	objectNames	=	null;
	private Frame 			ownerFrame	=	null;
	private AS400 			as400			= null;
	private String			m_sysName	=	"UNKNOWN";

   	/**
   	 * Set by initialize from the EIM URL or the domain bean, and passed to the Include dialog.
   	 */
   	private String            		m_sDomainDn = null;            
   	private EimDomainContext    		m_dmnCtx = null;               
   	private EimDomainDataBean   		m_dmnBean = null;  
   	                              
	
	public void actionSelected(int actionID, Frame ownerFrame)
	{
		this.ownerFrame = ownerFrame; 
		switch (actionID)
		{
			case ACTION_NEW_IDENTIFIER:
			{
				try
				{
					Trace.log(Trace.INFORMATION, "actionSelected(): New Identifier");
					
					EimAddIdBean dlg=new EimAddIdBean(m_dmnCtx,m_dmnBean.getEimServices(), (Frame) null);
					dlg.display();

				}
				catch (Exception e)
				{
					Trace.log(Trace.ERROR, "EimIDFolderActionsManager.actionSelected(). Exception "+e);
				}
				break;
			}
			case ACTION_INCLUDE:
			{
				try
				{
					Trace.log(Trace.INFORMATION, "actionSelected(): Include");
					
					EimIdIncludeBean idFilterBean=new EimIdIncludeBean(m_sysName,m_sDomainDn, ownerFrame);
					idFilterBean.display();
					// The list is reloaded only when the dialog reports a new filter, so an
					// unchanged filter causes no refresh.
					if (idFilterBean.isNewFilter())
					{
						m_uis.refreshList(ownerFrame, null);

					}
				}
				catch (Exception e)
				{
				}
				
				
				break;
			}
			
		}
		
	}

	public void initialize(ObjectName[] objectNames, ObjectName folderName)
	{
		this.objectNames = objectNames;
		try 
		{
			// Only the first object name is read; any failure in this block, including an empty
			// array, sets as400 to null and leaves the later fields unassigned.
			m_sysName = objectNames[0].getSystemName();
			as400     = (AS400)objectNames[0].getSystemObject();
			
		    m_dmnBean = EimAdminHelper.getDomainDataBean(objectNames[0]);
		    m_dmnCtx = m_dmnBean.getDomainContext();
		    try
		    {
			    // An EIM URL that EimUrl rejects is caught here, so that case does not reach the
			    // outer handler and clear as400.
			    m_sDomainDn = (new EimUrl(m_dmnBean.getEimUrl())).getDomainDn();
		    } 
		    catch (EimIllegalValueException e)
		    {
		    	// Fall back to the domain name from the domain bean.
	    		m_sDomainDn = m_dmnBean.getDomain();
		    }
		}
		catch (Exception e) 
		{
			as400 = null;
		}
	}
	public ActionDescriptor[] queryActions(int queryContext)
	{

		Vector actionVector = new Vector();
	    // Any selection other than exactly one object yields null rather than an empty array.
	    if (objectNames.length != 1) {
	    	return null;
	    }

		// Each action is added only when its bit is set in queryContext, so a context of 0xC0000
		// yields both, New Identifier first.
		if ((queryContext & 0x40000) == 0x40000) {
	    	ActionDescriptor actionDesc = new ActionDescriptor(ACTION_NEW_IDENTIFIER);
			actionDesc.setText(EimAdminRes.getString("sy.str.NewIdentifier"));
			actionDesc.setVerb("NEW_IDENTIFIER");
			actionDesc.setHelpText(EimAdminRes.getString("sy.str.NewIdentifierDesc"));
			actionDesc.setEnabled(true);
			actionDesc.setDefault(false);
			actionVector.add(actionDesc);
		    }

		if ((queryContext & 0x80000) == 0x80000) {
	    	ActionDescriptor actionDesc = new ActionDescriptor(ACTION_INCLUDE);
			actionDesc.setText(EimAdminRes.getString("sy.str.Include"));
			actionDesc.setVerb("INCLUDE");
			actionDesc.setHelpText(EimAdminRes.getString("sy.str.IncludeDesc"));
			actionDesc.setEnabled(true);
			actionDesc.setDefault(false);
			actionVector.add(actionDesc);
		    }
		return (ActionDescriptor[])actionVector.toArray(new ActionDescriptor[0]);
	}

   	/**
   	 * One UIServices instance is shared by all instances of this class and used only to refresh
   	 * the list.
   	 */
   	private static UIServices m_uis = new UIServices();

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
