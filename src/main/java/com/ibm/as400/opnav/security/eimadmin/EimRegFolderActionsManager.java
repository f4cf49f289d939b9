/*
 * Offers and runs the add-registry tasks for an EIM registry folder. initialize must run first: it
 * keeps the selected names and takes the system and the domain data bean from the first name.
 * queryActions uses the bean's versions to decide whether the group-registry subtask is offered.
 * actionSelected uses the bean's domain context and services to open the matching add dialog. All
 * three rely on that shared bean.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.eim.ui.EimAddGroupRegistryPropertySheetManager;
import com.ibm.eim.ui.EimAddRegistryDataBean;
import com.ibm.eim.ui.EimDomainDataBean;

import java.awt.Frame;
import java.util.Vector;

/**
  Actions Manager.
**/

public class EimRegFolderActionsManager implements ActionsManager
{

// ---------------------------------------------------------------------------
// Fields...
// ---------------------------------------------------------------------------

    private ObjectName objectNames[] = null;

    /**
     * The parent "Add registry" menu item uses id 1, and its subtasks use 2, 3 and 4 (system,
     * application, group). actionSelected handles only 2 to 4, so id 1 falls through to the
     * default case and does nothing.
     */
    private static final int ACTION_ADD_REGISTRY = 1;
    private static final int ACTION_ADD_SYS_REGISTRY = ACTION_ADD_REGISTRY + 1;
    private static final int ACTION_ADD_APPL_REGISTRY = ACTION_ADD_REGISTRY + 2;
    private static final int ACTION_ADD_GROUP_REGISTRY = ACTION_ADD_REGISTRY + 3;

    private AS400 m_as400 = null;
    private EimDomainDataBean m_dmnBean = null;

// ---------------------------------------------------------------------------
// Initialize the ActionsManager.
// ---------------------------------------------------------------------------

   /**
    *  @param  objectNames Target object names
    *  @param  listObjectsManagerName
   **/

   public void initialize(ObjectName[] objectNames, ObjectName listObjectsManagerName)
   {
      // queryActions later reads the length of this saved array to decide whether any task is
      // offered.
      this.objectNames = objectNames;         // save the object names

      try
      {
          // For the registry folder, we can assume a single object name
          m_as400 = (AS400) objectNames[0].getSystemObject();
          // The domain bean is the only source of the context, services and API/domain versions
          // read by areGroupsSupported and actionSelected.
          m_dmnBean = EimAdminHelper.getDomainDataBean(objectNames[0]); 
      }
      catch (Exception e)
      {
          // Any failure in either lookup is swallowed here. If the first lookup throws, m_dmnBean
          // is never assigned and keeps its null start value. Groups are then reported as
          // unsupported, and each chosen action fails inside its own try block, where the error is
          // only logged.
          m_as400 = null;
      }
   }

// ---------------------------------------------------------------------------
// Return an array of ActionDescriptor's for the given target tasks.
// ---------------------------------------------------------------------------

    public ActionDescriptor[] queryActions(int supportedActions)
    {
        Vector actions = new Vector();

        // Only supporting the Add tasks
        if (objectNames.length != 1)
        {
            // A selection of zero or several objects gets null, not an empty array.
            return null;
        }

        // Adding a registry
        if ((supportedActions & 0x40000) == 0x40000)
        {
            // the Add registry task will include sub tasks to add sys, appl, or group registry.
            // Each subtask will be represented by an ActionDescriptor object

            Vector subactions = new Vector();
            // The same local is reused for each subtask, because each one is added to the vector
            // right after it is set up.
            ActionDescriptor subactionDescriptor = null;

            // Add sys registry
            subactionDescriptor = new ActionDescriptor(ACTION_ADD_SYS_REGISTRY);
            subactionDescriptor.setText(EimAdminRes.getString("sy.str.AddSysRegistry"));
            subactionDescriptor.setVerb("ADD_SYS_REGISTRY");
            subactionDescriptor.setHelpText(EimAdminRes.getString("sy.str.AddSysRegistryDesc"));
            subactionDescriptor.setEnabled(true);
            subactionDescriptor.setDefault(false);
            subactions.add(subactionDescriptor);

            // Add appl registry
            subactionDescriptor = new ActionDescriptor(ACTION_ADD_APPL_REGISTRY);
            subactionDescriptor.setText(EimAdminRes.getString("sy.str.AddApplRegistry"));
            subactionDescriptor.setVerb("ADD_APPL_REGISTRY");
            subactionDescriptor.setHelpText(EimAdminRes.getString("sy.str.AddApplRegistryDesc"));
            subactionDescriptor.setEnabled(true);
            subactionDescriptor.setDefault(false);
            subactions.add(subactionDescriptor);

            // Add group registry
            if (areGroupsSupported())
            {
                // This third subtask is built only when both versions are 3 or higher. Otherwise
                // the submenu holds just the system and application entries.
                subactionDescriptor = new ActionDescriptor(ACTION_ADD_GROUP_REGISTRY);
                subactionDescriptor.setText(EimAdminRes.getString("sy.str.AddGroupRegistry"));
                subactionDescriptor.setVerb("ADD_GROUP_REGISTRY");
                subactionDescriptor.setHelpText(EimAdminRes.getString("sy.str.AddGroupRegistryDesc"));
                subactionDescriptor.setEnabled(true);
                subactionDescriptor.setDefault(false);
                subactions.add(subactionDescriptor);
            }

            // The array is sized to the vector, so it holds 2 or 3 subtasks depending on group
            // support.
            ActionDescriptor[] actionDescriptor = new ActionDescriptor[subactions.size()];
            subactions.toArray(actionDescriptor);

            // The parent descriptor has no help text. It exists to carry the subtasks as a
            // submenu.
            ActionDescriptor descriptor = new ActionDescriptor(ACTION_ADD_REGISTRY);
            descriptor.setText(EimAdminRes.getString("sy.str.AddRegistry"));
            descriptor.setVerb("ADD_REGISTRY");
            descriptor.setEnabled(true);
            descriptor.setDefault(false);
            descriptor.setSubactions(actionDescriptor);
            actions.add(descriptor);
        }

        // If the 0x40000 bit is not set in supportedActions, this returns an empty array. For
        // example, 0x40000 yields one descriptor with 2 or 3 subtasks.
        return (ActionDescriptor[]) actions.toArray(new ActionDescriptor[actions.size()]);
    }

// ---------------------------------------------------------------------------
// Perform requested action...
// ---------------------------------------------------------------------------

   /**
    * Perform the given action.
    * @param actionId One of the ACTION_* constants of this class.
    * @param parent Parent component from which the action is invoked
   **/

    public void actionSelected(int actionId, Frame parent)
    {
        // Each case builds its dialog from m_dmnBean inside its own try block. A failed initialize
        // therefore ends in a logged exception instead of an error thrown to the caller.
        switch (actionId)
        {
            case ACTION_ADD_SYS_REGISTRY:

                try
                {
                    Trace.log(Trace.INFORMATION, "actionSelected(): Add System Registry");
                    // registry type 1: system registry
                    new EimAddRegistryDataBean(m_dmnBean.getDomainContext(), m_dmnBean.getEimServices(),
                    1).display();
                }
                catch (Exception e)
                {
                    Trace.log(Trace.ERROR, "EimRegFolderActionsManager.actionSelected : Exception occurred : " + e);
                }
            break;

            // This case differs from the system case only in the registry type passed, which is 2
            // here.
            case ACTION_ADD_APPL_REGISTRY:

                try
                {
                    Trace.log(Trace.INFORMATION, "actionSelected(): Add Application Registry");
                    // registry type 2: application registry
                    new EimAddRegistryDataBean(m_dmnBean.getDomainContext(), m_dmnBean.getEimServices(),
                    2).display();
                }
                catch (Exception e)
                {
                    Trace.log(Trace.ERROR, "EimRegFolderActionsManager.actionSelected : Exception occurred : " + e);
                }
            break;

            case ACTION_ADD_GROUP_REGISTRY:

                try
                {
                    Trace.log(Trace.INFORMATION, "actionSelected(): Add Application Registry");
                    // Group registries use a property sheet manager rather than
                    // EimAddRegistryDataBean. Its argument order is services first, then context,
                    // and the third argument is null.
                    new EimAddGroupRegistryPropertySheetManager(
                            m_dmnBean.getEimServices(),
                            m_dmnBean.getDomainContext(),
                            null).display();
                }
                catch (Exception e)
                {
                    Trace.log(Trace.ERROR, "EimRegFolderActionsManager.actionSelected : Exception occurred : " + e);
                }
            break;

            default:

            break;
        }
    }

    /**
     * Both versions must be at least 3, and a missing bean counts as unsupported. For example, API
     * version 3 with domain version 2 gives false, and the group subtask is left out.
     */
    private boolean areGroupsSupported()
    {
        boolean supported = false;

        if (m_dmnBean != null)
        {
            // Group registries need API and domain version 3 or later
            supported = (m_dmnBean.getEimApiVersion() >= 3) && 
                        (m_dmnBean.getDomainVersion() >= 3);
        }

        return supported;
    }

    static private String getCopyright()
    {
      return "(C)Copyright Sample Vendor 2001, 2005";
    }
}
