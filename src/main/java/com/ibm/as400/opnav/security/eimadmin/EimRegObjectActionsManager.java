package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.security.util.SyDltConfirmDlg;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimPlcyPropertySheetManager;
import com.ibm.eim.ui.EimRegistryDataBean;
import com.ibm.eim.ui.EimServices;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.SystemResourceFinder;

import java.awt.Frame;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Vector;

/** 
 * ActionsManager for Registry Actions
 */
public class EimRegObjectActionsManager implements ActionsManager
{

  // ---------------------------------------------------------------------------
  // Fields...
  // ---------------------------------------------------------------------------
  private ObjectName m_objectNames[] = null;
  /**
   * Static, so one UIServices instance is shared by every manager of this class. It is used only
   * for the list refresh and the status text after deletes.
   */
  private static UIServices m_uis = new UIServices();

  private static final int ACTION_DELETE = 1;  
  private static final int ACTION_MAPPING_POLICY = 2;  

  private AS400 as400 = null;
  private String systemName = "UNKNOWN";
  private int m_vrm = 0;
  private EimDomainContext m_dmnCtx = null;
  private EimDomainDataBean m_dmnBean = null;
  private EimServices m_eims = null;
  private Image m_regImage = null;
  /**
   * Stays false if initialize throws before the version check, which leaves the Mapping Policy
   * entry disabled.
   */
  private boolean m_bIsMappingPolicySupported = false;

  /**
   * Initialize the ActionsManager.
   * @param  objectNames Target object names
   * @param  listObjectsManagerName
   */
  public void initialize(ObjectName[] objectNames, ObjectName listObjectsManagerName)
  {
    m_objectNames = objectNames; // save the object names
    Trace.log(Trace.INFORMATION, "EimRegObjectActionsManager.intialize() invoked.");

    // Any failure leaves the remaining fields at their defaults. m_eims, m_dmnCtx and m_regImage
    // may then be null.
    try
    {
      // For Registry object, we can assume single object name
      systemName = objectNames[0].getSystemName();
      as400 = (AS400)objectNames[0].getSystemObject();
      m_vrm = as400.getVRM();
      m_dmnBean = EimAdminHelper.getDomainDataBean(m_objectNames[0]);
      m_eims = m_dmnBean.getEimServices();
      m_dmnCtx = m_dmnBean.getDomainContext();
      // Mapping policy needs API and domain version 2 or later
      m_bIsMappingPolicySupported = (m_dmnBean.getEimApiVersion() >= 2) &&
                                    (m_dmnBean.getDomainVersion() >= 2); 

      // Loaded last, so any earlier failure also leaves the icon null.
      m_regImage = SystemResourceFinder.getImageResource("com/ibm/eim/ui/sy011.gif").getImage();
    }
    catch (Exception e)
    {
      as400 = null;
    }
  }

  // ---------------------------------------------------------------------------
  // Return an array of ActionDescriptor's for the given target tasks.
  // ---------------------------------------------------------------------------
  public ActionDescriptor[] queryActions(int supportedActions)
  {
    // There is no single-object check here: Delete and Mapping Policy both act on every selected
    // registry.
    Vector actions = new Vector();
    ActionDescriptor descriptor = null;

    // Deleting a registry
    if ((supportedActions & 0x40000) == 0x40000)
    {
      descriptor = new ActionDescriptor(ACTION_DELETE);
      descriptor.setText(EimAdminRes.getString("sy.str.Delete"));
      descriptor.setVerb("DELETE");
      descriptor.setHelpText(EimAdminRes.getString("sy.str.DeleteDesc"));
      descriptor.setEnabled(true);
      descriptor.setDefault(false);
      actions.add(descriptor);
    }

    // Mapping Policy
    if ((supportedActions & 0x10000) == 0x10000)
    {
      descriptor = new ActionDescriptor(ACTION_MAPPING_POLICY);
      descriptor.setText(EimAdminRes.getString("sy.str.MappingPolicy"));
      descriptor.setVerb("DMN_MAPPING_POLICY");
      descriptor.setHelpText(EimAdminRes.getString("sy.str.RegMappingPolicyDesc"));
      // When unsupported, the entry is still listed but disabled, so the menu layout does not
      // change with the domain version.
      descriptor.setEnabled(m_bIsMappingPolicySupported);
      descriptor.setDefault(false);
      actions.add(descriptor);
    }

    return (ActionDescriptor[]) actions.toArray(
							new ActionDescriptor[actions.size()]);
  }

  // ---------------------------------------------------------------------------
  // Perform requested action...
  // ---------------------------------------------------------------------------

  /**
   * Perform the given action.
   * @param actionId One of the ACTION_* constants of this class.
   * @param parent Parent component from which the action is invoked
   */
  public void actionSelected(int actionId, Frame parent)
  {
    int i = 0;                 // Index for item being processed
    boolean deleted = false;   // Keep track to know if any where deleted
    int numDeleted = 0;        // Keep count of number of items deleted
    
    // Save the current icon image
    Image mainImage = parent.getIconImage();

    // Set the registry icon on the main window so popup dialog can grab it
    parent.setIconImage(m_regImage);

    // The icon swap above runs outside any try, so parent must not be null. Each case catches its
    // own exceptions, so the icon restore after the switch is still reached.
    switch (actionId)
    {
    case ACTION_DELETE:
      try
      {
	Trace.log(Trace.INFORMATION, "actionSelected(): Delete");

	// Get the names for the delete confirmation dialog
	String[] displayNames = new String[m_objectNames.length];
	for (i = 0; i < m_objectNames.length; i ++)
	{
	  displayNames[i] = m_objectNames[i].getDisplayName();
	}

	// Construct the delete confirmation dialog and display it
	SyDltConfirmDlg dlg = new SyDltConfirmDlg
	(null, EimAdminRes.getString("sy.str.DltReg"), parent);
	dlg.load(); // Loads all small icons
	dlg.setDeletedItemsColumnList(displayNames);  // Set list after loading icons above
	dlg.setWarningLabel(EimAdminRes.getString("sy.str.DltRegWarning"));
	dlg.display();

	if (dlg.isDeleteConfirmed())
	{
	  // Confirmed deletion of registries. Go and delete them.
	  EimRegistryObject dataObject = null;
	  EimRegistryDataBean dataBean = null;

	  // Get the array that contains what was selected
	  String[] deletedItems = dlg.getDeletedItemsColumnSelection();

	  // Only the items checked in the dialog are deleted. A null selection ends the action with no
	  // refresh and no status message.
	  if (deletedItems != null)
	  {
	    for (i = 0; i < deletedItems.length; i ++)
	    {
	      //main loop to delete the selected registries
	      int j = 0;
	      Trace.log(Trace.INFORMATION, "Deleting registry : " + deletedItems[i]);
	      // Finds the object whose display name matches the selected name; the selection comes
	      // from displayNames, so a match exists. With duplicate display names, the first matching
	      // object is taken every time.
	      do
	      {
		if (!(m_objectNames[j].getDisplayName().equals(deletedItems[i])))
		{
		  j++;
		}
		else
		{
		  break;
		}
	      }while (true);

	      dataObject = (EimRegistryObject)m_objectNames[j].getListObject();
	      dataBean = dataObject.getDataBean();

	      // A failed delete shows a message naming the registry and moves on to the next one, so
	      // one failure does not stop the rest.
	      try
	      {
		dataBean.getEimRegistry().delete();
		numDeleted ++;
		deleted = true;
	      }
	      catch (EimException e)
	      {
		Trace.log(Trace.ERROR, "EimRegOBjectActionsManager.actionSelected : "+
					"EimException occurred : " + e.getMessage());
		Object[] msgArgs = {dataBean.getRegistry()};
		String msg = MessageFormat.format(EimAdminRes.getString(
					"sy.msg.DltRegFailed"), msgArgs);
		MessageBoxDialog.showMessageDialog(parent,
						msg + "  " + e.getMessage(),
						EimAdminRes.getString(
						"sy.str.EimAdminTitle"),
						0);
	      }
	    }

	    // Refresh once after the loop, and only if at least one delete succeeded.
	    if (deleted)
	    {
	      // Something was deleted, so refresh the list
	      m_uis.refreshList(parent, null);
	    }

	    // The status text shows succeeded against selected, e.g. 2 and 3 when one of three deletes
	    // failed. It is set even when nothing was deleted.
	    Object[] messageArgs = new Object[2];
	    messageArgs[0] = String.valueOf(numDeleted);
	    messageArgs[1] = String.valueOf(deletedItems.length);
	    String regNumDeletedMessage =
	      MessageFormat.format(
			EimAdminRes.getString("sy.str.RegNumDeleted"),
			messageArgs);
	    m_uis.updateStatusArea(parent, regNumDeletedMessage);
	  }
	}
      }
      catch (Exception e)
      {
	Trace.log(Trace.ERROR, "EimRegOBjectActionsManager.actionSelected : " +
			"Exception occurred : " + e);
      }
      break;

    case ACTION_MAPPING_POLICY:
      // show mapping policy for each selected registry
      EimRegistryObject dataObject = null;
      EimRegistryDataBean dataBean = null;
      // One property sheet per selected registry. A failure on one is traced and the loop
      // continues with the next.
      for (int x = 0; x < m_objectNames.length; x++)
      {
        try
        {
          dataObject = (EimRegistryObject)m_objectNames[x].getListObject();
          dataBean = dataObject.getDataBean();
          new EimPlcyPropertySheetManager(
            m_eims,
            m_dmnCtx,
            dataBean.getRegistry(),
            null,
            parent).display();
        }
        catch (Exception e)
        {
          Trace.log(Trace.ERROR, "EimRegOBjectActionsManager.actionSelected : " +
            "Display mapping policy exception occurred : " + e);
        }
      }
      break;

    default:

      break;
    }

    //Restore the main window icon image
    if (mainImage != null)
      parent.setIconImage(mainImage);
  }    // End of actionSelected

  static private String getCopyright()
  {
    return "(C)Copyright Sample Vendor 2001, 2005";
  }
    
}    // End of EimRegObjectActionsManager.java
