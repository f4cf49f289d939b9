package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.apis.EimVerify;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.eim.ui.EimGuiRes;
import com.ibm.eim.ui.EimServices;
import com.ibm.os400.eim.apis.EimiSeriesControllerContext;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.os400.eim.apis.EimiSeriesVerify;
import com.ibm.ui.framework.swing.MessageBoxDialog;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.Hashtable;

/**
* A set of static convenience methods to make EIM context creation easier
 */
public class EimContextHelpers {

	/**
	 * Creates a domain context with a non-modal connection dialog (if requested)
	 * and caches the context upon successful creation.
 	 */
	public static EimiSeriesDomainContext createDomainContext(AS400 as400,
															  String domainUrl,
														      EimServices services,
   															  boolean showDialog,
															  EimDomainPreferences prefs,
															  Window owner) {
		return createDomainContext(as400, domainUrl, services, showDialog, prefs, owner,false, true);
	}

	
	/**
	* Calls the EIM API to create a domainContext. If <i>showDialog</i>
	* is true, this method will present the user with a dialog to connect
	* to a domain. Otherwise, no context is created.
	 *
	 * @param  as400     The AS/400 connection
	 * @param  domainUrl The URL of the domain to connect to
	 * @param  services  The EimServices singleton
	 * @param  showDialog Specifies if the connection dialog should be displayed
	 * @param  prefs     The EimDomainPreferences that have been selected
	 *(or can be selected via the connection dialog)
	 * @param  owner     The parent window of the connection dialog, if
	 * one is to be shown
	 * @param  modal     Specifies if the connection dialog should be
	 * modal to it's parent
	 * @param  cacheContext Specifies if the context should be cached
	 * upon successful creation
	 *
	 * @return The new EimDomainContext object, or null
	 */
	public static EimiSeriesDomainContext createDomainContext(AS400 as400,
															  String domainUrl,
															  EimServices services,
															  boolean showDialog,
															  EimDomainPreferences prefs,
															  Window owner,
															  boolean modal,
															  boolean cacheContext)
	{
		EimiSeriesDomainContext ctx = null;

		try {
			String domainCtl = "";
			String domainName = "";
			try {
				EimUrl url = new EimUrl(domainUrl);
				domainCtl = url.getDomainControllerName();
				domainName = url.getDomainName();
			} catch (Exception e) {
				// Best effort
			}

			if (showDialog)
			{
				EimConnectToDomainDialogBean connectBean = new EimConnectToDomainDialogBean(domainUrl, services, prefs, showDialog);
				connectBean.display(owner, modal);
				// If the user committed the data, then obtain the context.
				if( connectBean.isCommitComplete() && connectBean.getDomainContext() != null )
				{
					try
					{
						ctx = connectBean.getDomainContext();
						EimVerify vfy = createEimVerify(as400, ctx, services, owner);
						if( !vfy.verifyDomain() )
						{
							Object[] objs = { domainName, domainCtl };
						    String msg = MessageFormat.format(EimGuiRes.getString("eim.msg.VfyBadDomain"), objs);
							MessageBoxDialog.showMessageDialog(owner,
																   msg,
																   EimAdminRes.getString("sy.str.ErrorTitle"),
																   2, false);
							ctx.close();
							return null;
						}
					}
					catch (EimException e)
					{
						Object[] objs = { domainCtl };
	                	String msg = MessageFormat.format(EimAdminRes.getString("sy.msg.DmnCnnFailure"), objs) + "  " + e.getMessage();
						MessageBoxDialog.showMessageDialog(owner,
	 			 			msg,
							EimAdminRes.getString("sy.str.ErrorTitle"),
							0, false);
					     return null;
					}
					// Cache the new context
					if (cacheContext) {
						cacheDomainContext(as400.getSystemName(), ctx);
					}

					return ctx;
				}
				else 
				{
					return null;
				}
			} 
		}
		catch (Exception e)
		{
			Trace.log(Trace.WARNING,"EimContextHelpers.createDomainContext() Exception occurred : " + e );
			e.printStackTrace();
			MessageBoxDialog.showMessageDialog(owner,
				e.getMessage(),
				EimAdminRes.getString("sy.str.ErrorTitle"),
				0);
		    return null;
		}

		return ctx;
	}

	public static void cacheDomainContext(String systemName,
										   EimDomainContext ctx) {
		if (ctx == null) { return; }
		String key = systemName.toUpperCase() + ctx.getDomainUrl().toUpperCase();
		dmnCtxCache.put(key,ctx);
		Trace.log(Trace.INFORMATION,"EimContextHelpers.cacheDomainContext() - Caching Domain Context connection for " + key);
	}

	public static EimiSeriesDomainContext getCachedDomainContext(AS400 as400,
														  String domainUrl) {
		String key = as400.getSystemName().toUpperCase() + domainUrl.toUpperCase();
		return (EimiSeriesDomainContext)dmnCtxCache.get(key);
	}

	public static void removeCachedDomainContext(AS400 as400,
												 String domainUrl) {
		String key = as400.getSystemName().toUpperCase() + domainUrl.toUpperCase();
		Trace.log(Trace.INFORMATION,"Removing cached Domain Context connection for " + key);
		dmnCtxCache.remove(key);
	}

	public static void closeDomainContext(EimDomainContext ctx,
									      AS400 as400) {
		try {
			EimContextHelpers.removeCachedDomainContext(as400, ctx.getDomainUrl());
			ctx.close();
		} catch (Throwable t) {
			Trace.log(Trace.WARNING, "EimContextHelpers.closeDomainContext() Exception occurred : " + t );
		}
	}


	/**
	* Calls the EIM API to create a controller context. If <i>showDialog</i>
	* is true, this method will present the user with a dialog to connect
	* to a controller. Otherwise, this method will perform the connection without
	* requiring user interaction
	*
	* @param ldapUrl The URL of the controller to connect to
	* @param services The EimServices singleton
	* @param showDialog Specifies if the connection dialog should be displayed
	* @param prefs The EimDomainPreferences that have been selected
	* (or can be selected via the connection dialog)
	* @param owner The parent window of the connection dialog, if
	* one is to be shown
	*
	* @return The new EimControllerContext object
	*/
	public static EimiSeriesControllerContext createControllerContext(AS400 as400,
																  String ldapUrl,
																  EimServices services,
																  boolean showDialog,
																  EimDomainPreferences prefs,
																  Window owner) {

		EimiSeriesControllerContext ret = null;
		try {
			ret = new EimiSeriesControllerContext(as400);
			ret.setLdapUrl(ldapUrl);

			if (!showDialog) {
				// ldapUrl specific connection
				return ret;
			}

			// Let the user select the connection preferences
			EimConnectToDomainDialogBean createControllerContextDialog = new EimConnectToDomainDialogBean(ret, services, prefs);
			createControllerContextDialog.display(owner, false);
			if (createControllerContextDialog.isCommitComplete()) {
				// Get the specified prefs
				ret.setEimDomainPreferences(createControllerContextDialog.getEimDomainPreferences());
				return ret;
			}
		} catch (Exception e) {
			Trace.log(Trace.WARNING,"EimContextHelpers.createControllerContext() Exception occurred : " + e );
			e.printStackTrace();
			MessageBoxDialog.showMessageDialog(owner,
				e.getMessage(),
				EimAdminRes.getString("sy.str.ErrorTitle"),
				0);
		}
		return null;
	}

	/**
	* Creates a verify object using the specified information. If
	* <i>showDialog</i> is true, this method will present the user with a
	* dialog to connect to a domain. Otherwise, this method will perform the
	* connection without requiring user interaction
	*
	* @param  ldapUrl LDAP URL used to perform the connection for this object instead of
	* the domain URL
	* @param  services  The EimServices singleton
	* @param  showDialog Specifies if the connection dialog should be displayed
	* @param  prefs     The EimDomainPreferences that have been selected
	* (or can be selected via the connection dialog)
	* @param  owner     The parent window of the connection dialog, if
	* one is to be shown
	*
	* @return The new EimVerify object
	*/
	public static EimVerify createEimVerify(AS400 as400,
										    String ldapUrl,
											EimServices services,
											boolean showDialog,
											EimDomainPreferences prefs,
											Window owner) {
		EimiSeriesVerify ret = null;
		try {
			ret = new EimiSeriesVerify(as400);
			ret.setLdapUrl(ldapUrl);

			if (!showDialog) {
				// ldapUrl specific connection
				return ret;
			}

			// Let the user select the connection preferences
			EimConnectToDomainDialogBean verifyDialog = new EimConnectToDomainDialogBean(ret, services, prefs);
			verifyDialog.display(owner, false);
			if (verifyDialog.isCommitComplete()) {
				// Get the specified prefs
				ret.setEimDomainPreferences(verifyDialog.getEimDomainPreferences());
				return ret;
			}
		} catch (Exception e) {
			Trace.log(Trace.WARNING,"EimContextHelpers.createEimVerify() Exception occurred : " + e );
			e.printStackTrace();
			MessageBoxDialog.showMessageDialog(owner,
				e.getMessage(),
				EimAdminRes.getString("sy.str.ErrorTitle"),
				0);
		}
		return null;

	}

	public static EimVerify createEimVerify(AS400 as400,
											EimiSeriesDomainContext dmnCtx,
											EimServices services,
											Window owner) {
		EimiSeriesVerify ret = null;
		if (dmnCtx == null) { return null; }
		try {
			ret = new EimiSeriesVerify(as400);
			dmnCtx.copyTo(ret);
			return ret;
		} catch (Exception e) {
			Trace.log(Trace.WARNING,"EimContextHelpers.createEimVerify() Exception occurred : " + e );
			e.printStackTrace();
			MessageBoxDialog.showMessageDialog(owner,
				e.getMessage(),
				EimAdminRes.getString("sy.str.ErrorTitle"),
				0);
		}
        return null;
	}

	private EimContextHelpers() {
	}

	// Contains the Domain Context objects keyed by the system name plus the domain URL (uppercase)
	// Assumption : Connections can not be re-used across AS/400 systems
	private static Hashtable dmnCtxCache = new Hashtable();

	/** getCopyright
	* @return The copyright
	*/
	static private String getCopyright() {
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
