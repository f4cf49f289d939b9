/*
 * Offers a Delete action for one or more selected EIM identifier objects. initialize stores the
 * object names and reads the system, its VRM and the identifier icon; queryActions offers Delete
 * when bit 0x40000 of the context is set. actionSelected lists the display names in a confirmation
 * dialog, deletes each confirmed identifier through its data bean and shows each failure in a
 * message box. If at least one deletion succeeds it refreshes the list, and it then writes a
 * deleted count to the status area; the owner frame shows the identifier icon while this runs.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.security.util.SyDltConfirmDlg;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.ui.EimIdentifierDataBean;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.SystemResourceFinder;

import java.awt.Frame;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Vector;

public class EimIdObjectActionsManager implements ActionsManager
{
   private static final int ACTION_DELETE = 1;
	private static UIServices m_uis = null;
	private ObjectName[] m_objectNames	=	null;
	private AS400 m_as400				=   null;
	private String systemName			=	"UNKNOWN";
	private int  m_vrm				    =   0;
  /**
   * Loaded in initialize and put on the owner frame for the duration of actionSelected.
   */
  private Image m_idImage				= null;
  
  static
  {
    m_uis = new UIServices();
  }
	

	public EimIdObjectActionsManager()
	{
	}
	
	public void actionSelected(int actionID, Frame ownerFrame)
	{
    // The frame's own icon is saved here so it can be restored after the action.
    Image frameIcon = ownerFrame.getIconImage();
    ownerFrame.setIconImage(m_idImage);
		switch (actionID)
		{
			case ACTION_DELETE:
			{
				try
				{
		            Trace.log(Trace.INFORMATION,
		                      "actionSelected(): Delete"
          );
                    boolean bItemsDeleted = false;
                    int     numDeleted    = 0;
                    
					// Labels keep the same order as m_objectNames, which the matching loop below
					// relies on.
					String [] LabelList = new String[m_objectNames.length];

	  			 for (int i=0;i<m_objectNames.length;i++) 
	           LabelList[i] = m_objectNames[i].getDisplayName();
 
 					SyDltConfirmDlg deleteConfirmDlg = new SyDltConfirmDlg(null, EimAdminRes.getString("sy.str.DltId"), ownerFrame);
					deleteConfirmDlg.load();
					deleteConfirmDlg.setDeletedItemsColumnList(LabelList);
					deleteConfirmDlg.setWarningLabel(EimAdminRes.getString("sy.str.DltIdWarning"));
					deleteConfirmDlg.setIconName("com/ibm/eim/ui/sy013.gif");

					deleteConfirmDlg.display();
					
					if (deleteConfirmDlg.isDeleteConfirmed())
					{
						EimIdentifierDataBean idDataBean=null;
						// The selection may be a subset of the listed names; when it is null, no
						// deletion, refresh or status update happens.
						String[] selectedValues = deleteConfirmDlg.getDeletedItemsColumnSelection();
						// cnt persists across selected names and only moves forward, so each match
						// search resumes at the previous match; for objects A, B, C with A and C
						// selected, A matches at 0 and C after cnt reaches 2.
						int cnt = 0;
						if (selectedValues != null)
						{
							for (int i=0;i<selectedValues.length;i++)
							{
								Trace.log(Trace.INFORMATION, "Deleting identifier : "+selectedValues[i]);

								
								// Match the selected name up with its object name.
								while (!m_objectNames[cnt].getDisplayName().equals(selectedValues[i]))
								{
									// This assumes that the order of the selected names is the
									// same as the order of the object names.
									cnt++;
								}
                              
                              	idDataBean=((EimIdentifierObject)m_objectNames[cnt].getListObject()).getDataBean();
                                try
                                {
                                    // EimException is caught per identifier so one failed delete
                                    // does not stop the rest; any other exception goes to the
                                    // outer catch and ends the loop.
                                    idDataBean.getEimIdentifier().delete();
                                    bItemsDeleted = true;
                                    numDeleted++;
                                }
                                catch (EimException e)
                                {
                                    Trace.log(Trace.ERROR,
                                              "EimIdOBjectActionsManager.actionSelected : EimException occurred : "
											+ e.getMessage()
                                    );
                                    String formatedString;
		                            // The failure message puts the identifier into the resource
		                            // pattern and appends the exception text.
		                            Object [] parms = { idDataBean.getIdentifier() };
	                                formatedString = MessageFormat.format ( EimAdminRes.getString("sy.msg.DltIdFailed"), parms);
									MessageBoxDialog.showMessageDialog(ownerFrame, formatedString + "  " + e.getMessage(), EimAdminRes.getString("sy.str.EimAdminTitle"), 0);

                                }

							}
                            if (bItemsDeleted)
	                            m_uis.refreshList(ownerFrame, null);

 	                       // The status text gives deleted and selected counts, for example 2 and
 	                       // 3 when one of three deletes fails.
 	                       Object [] parms = { String.valueOf(numDeleted), String.valueOf(selectedValues.length)} ;
	                      String formatedString = MessageFormat.format ( EimAdminRes.getString("sy.str.IdNumDeleted"), parms);
                          m_uis.updateStatusArea(ownerFrame, formatedString);
						}
					
					}

				}
				catch (Exception e)
				{
				}
				break;
			}
		}

    // The frame icon is restored only if the frame had one before; a frame that had none keeps the
    // identifier icon.
    if (frameIcon != null)
      ownerFrame.setIconImage(frameIcon);
	}
	
	public void initialize(ObjectName[] objectNames, ObjectName folderName)
	{
		m_objectNames = objectNames;
		Trace.log(Trace.INFORMATION, "EimIdObjectActionsManager.intialize() invoked.");
	
		try 
		{
			systemName   = m_objectNames[0].getSystemName();
			m_as400      = (AS400)m_objectNames[0].getSystemObject();	
            // Any failure in this block sets m_as400 to null, and the later assignments, including
            // the icon, are skipped.
            m_vrm        = m_as400.getVRM();
            m_idImage = SystemResourceFinder.getImageResource("com/ibm/eim/ui/sy013.gif").getImage();
		} 
		catch (Exception e) 
		{
			m_as400 = null;
		}
	}

	public ActionDescriptor[] queryActions(int queryContext)
	{
		
	   	Vector actionVector = new Vector();
		
		// Unlike the folder actions, Delete is offered for any number of selected objects.
		if ((queryContext & 0x40000) == 0x40000) {
			ActionDescriptor actionDesc = new ActionDescriptor(ACTION_DELETE);
			actionDesc.setText(EimAdminRes.getString("sy.str.Delete"));
			actionDesc.setVerb("DELETE");
			actionDesc.setHelpText(EimAdminRes.getString("sy.str.DeleteDesc"));
			actionDesc.setEnabled(true);
			actionDesc.setDefault(false);
			actionVector.add(actionDesc);
		}
		

		return (ActionDescriptor[])actionVector.toArray(new ActionDescriptor[0]);
	}

	private static String getCopyright()
	{
		return "(C)Copyright Example Corp. 2001, 2005";
	}
}
