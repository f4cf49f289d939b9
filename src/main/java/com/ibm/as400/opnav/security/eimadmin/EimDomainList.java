package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.ldaputil.GldListFrameRunnable;
import com.ibm.as400.opnav.security.util.SyPanelHelpers;
import com.ibm.as400.ui.framework.SystemResourceFinder;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;

import java.awt.Image;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Defines an EIM Domain (Folder)
 */
public class EimDomainList extends EimList
{
	private EimDomainDataBean m_dmnBean = null;
	private String m_sys;
        private ObjectName m_objectName = null;
	
	// The image that the folder uses, cached in the frame
	private Image dmnImage = null;
	/**
	 * Constructor.
	 */
	public EimDomainList()
	{
		// Normal behavior
	}


	/**
	 * Constructor.
	 * @param as400	The as400 system.
	 * @param domainDataBean The domain data bean.
	 */
	public EimDomainList(AS400 as400, EimDomainDataBean domainDataBean) {
		super(as400);
		m_sys = SyPanelHelpers.toTitle(as400);
		m_dmnBean = domainDataBean;
		setName(getDmnFolderName());
		setDesc(EimAdminRes.getString("sy.str.DmnFolderDesc"));
		setAttributes(0xA0000040);
		String fileName="";
		if (m_dmnBean.isLocal())
		{	
			setType("EimLclDomain");
			setIconIndex(2);
			setImageFile("com/ibm/eim/ui/sy005.gif");
			dmnImage = SystemResourceFinder.getImageResource("com/ibm/eim/ui/sy005.gif").getImage();
		}	
		else
		{
			setType("EimRmtDomain");
			setIconIndex(1);
			setImageFile("com/ibm/eim/ui/sy003.gif");
			dmnImage = SystemResourceFinder.getImageResource("com/ibm/eim/ui/sy003.gif").getImage();
		}
	}

	void setObjectName(ObjectName containerName)
	{
	    m_objectName = containerName;
	}
	
	// Inner class that creates the domain context with the list frame, on the event dispatch thread
	class LoadRunnable implements GldListFrameRunnable, Runnable {
		JFrame f;
		public void run() {
			// set the image for connection status
			try {
				Image frameImage = f.getIconImage();
				f.setIconImage(dmnImage);
				EimiSeriesDomainContext imsCtx = null;
              	imsCtx = EimContextHelpers.createDomainContext(getAs400(), m_dmnBean.getEimUrl(), m_dmnBean.getEimServices(), true, (EimDomainPreferences) null, f);
				m_dmnBean.setDomainContext(imsCtx);
				if (frameImage != null)
					f.setIconImage(frameImage);
			}catch (Throwable t) {
				Trace.log(Trace.ERROR, "EimDomainList.runWithListFrame -- exception", t);
			}			
		}
		public void runWithListFrame(JFrame f) {
			this.f = f;
			if (SwingUtilities.isEventDispatchThread())
				run();
			else try {
				SwingUtilities.invokeAndWait(this);
			}catch (Throwable t) {}
		}
	}

	// Adds the registry and identifier folders, creating the domain context first
	// if it has not been created and no connection is in progress.
	public void load() {
		boolean inProgress = m_dmnBean.isConnectionInProgress();
		synchronized (m_dmnBean) {
    		setLoadSuccessful(true);
			EimDomainContext ctx = m_dmnBean.getDomainContext();
			// If we already created or are going to create the list, return
			if (ctx == null && inProgress) return;
			if (ctx == null) {
				if (m_objectName == null ) return;
				try {
								m_dmnBean.setConnectionInProgress(true);
								ctx = EimContextHelpers.createDomainContext(getAs400(), m_dmnBean.getEimUrl(), m_dmnBean.getEimServices(), true, (EimDomainPreferences) null, m_objectName.getFrame());
								m_dmnBean.setDomainContext((EimiSeriesDomainContext)ctx);
								if (ctx == null) {
						m_dmnBean.setConnectionInProgress(false);
						return;
					}
				} catch (Throwable t) {
					Trace.log(Trace.ERROR, "EimDomainList.load -- Exception from GldOpNavHelpers.runWithListFrame", t);
					ctx = null;
				} finally {
					m_dmnBean.setConnectionInProgress(false);
				}
				if (ctx == null) {
	       	setLoadSuccessful(false);
					return;
				}
			}
			EimList newList = new EimRegistryList(getAs400(), m_dmnBean);
			getObjectList().addElement(newList);
			newList = new EimIdentifierList(getAs400(), m_dmnBean);
			getObjectList().addElement(newList);
		}
	}

	public EimDomainDataBean getEimDomainDataBean()
	{
		return m_dmnBean;
	}
	
	private String getDmnFolderName()
	{
		String dmnStr = m_dmnBean.getDomain();
		
		if (m_dmnBean.isLocal())
		{
			Object[] args =
			{
				m_dmnBean.getDomain(),
				m_sys
			};
			dmnStr = MessageFormat.format(EimAdminRes.getString("sy.str.LclDmnFolderName"), args);
		}
		
		return dmnStr;
	}
	
	private static String getCopyright()
	{
		return
			"(C)Copyright Example Vendor 2001, 2005"; 
	}
}
