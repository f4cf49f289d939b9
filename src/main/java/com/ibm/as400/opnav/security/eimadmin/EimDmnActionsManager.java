/*
 * Supplies the context-menu actions for one EIM domain entry and carries out the one the user
 * picks. The host calls initialize first. It pulls the system object, domain data bean, EIM
 * services, open domain context and preference store from the first selected object name, and
 * works out whether mapping policy is available. queryActions then builds the menu, enabling every
 * entry except connect/reconnect only while a domain context is held. actionSelected dispatches on
 * the chosen action code and swaps the parent frame's icon while the action runs. Delete and
 * reconnect change the data bean's context and refresh every EIM UI panel.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.UIServicesException;
import com.ibm.as400.opnav.security.util.SyPanelHelpers;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimAuthorityDialog;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimDomainDataBean;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.eim.ui.EimPlcyPropertySheetManager;
import com.ibm.eim.ui.EimServices;
import com.ibm.eim.ui.EimTestMappingDataBean;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.SystemResourceFinder;

import java.awt.Frame;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 *<p>
 * Purpose: The EimDmnActionsManager class implements ActionsManager
 * (which is an OpNav class). This class is responsible for generating the menu
 * items, and calling the appropriate result generating class.
 *<p>
 */
public class EimDmnActionsManager
       implements ActionsManager
{
  /**
   * Action codes given to ActionDescriptor in queryActions and matched by the switch in
   * actionSelected; each menu entry needs a distinct value.
   */
  private static final int ACTION_ACCESS_CONTROL = 1;
  private static final int ACTION_DELETE = 2;
  private static final int ACTION_RECONNECT = 3;
  private static final int ACTION_MAPPING_POLICY = 4;
  private static final int ACTION_TEST_MAPPING = 5;

  /**
   * Filled by initialize; only the first element is ever read.
   */
  private ObjectName[] m_objectNames = null;
  /**
   * Domain bean taken from the list object; it is the source of the context, services, EIM URL and
   * version numbers used by the actions.
   */
  private EimDomainDataBean m_domainBean = null;
  private EimServices m_eims = null;
  /**
   * Captured once in initialize, and queryActions treats null as not connected; delete and
   * reconnect update the bean's context, not this field.
   */
  private EimDomainContext m_dmnCtx = null;
  private AS400 m_as400 = null;
  private int m_vrm = 0;
  /**
   * Recomputed on every queryActions call from whether m_dmnCtx is non-null.
   */
  private boolean m_bIsConnected = false;
  /**
   * True only when both the EIM API version and the domain version reported by the bean are 2 or
   * higher; it gates the mapping policy entry.
   */
  private boolean m_bIsMappingPolicySupported = false;
  /**
   * Preference store keyed by the system name; a successful delete removes the deleted domain's
   * entry from it.
   */
  private EimDmnMgmtPreferences m_pref = null;

  private static UIServices m_uis = null;

  private Image dmnImage = null;  // selected Domain icon image

  static
  {
    // One OpNav UI services instance is shared by all instances of the class; it is used to post
    // the delete success message to the status area.
    m_uis = new UIServices(); // from OpNav
  }

  /**
   * actionSelected method comment.
   */
  public void actionSelected(int action, Frame parentFrame)
  {
    Image ofImage = null;  // orginal Frame image

    // set inner frame icon
    ImageIcon icon = null;
    // The icon depends on whether the bean marks the domain as local. The same image becomes the
    // parent frame's icon while the action runs, and the original is put back after the switch.
    if (m_domainBean.isLocal())
    {
        icon = SystemResourceFinder.getImageResource( "com/ibm/eim/ui/sy005.gif" );
    }
    else
    {
        icon = SystemResourceFinder.getImageResource( "com/ibm/eim/ui/sy003.gif" );
    }
    dmnImage = icon.getImage();

    // Saved before replacing so it can be restored at the end; if the frame had no icon, nothing
    // is restored and the domain icon stays.
    ofImage = parentFrame.getIconImage();  // save original image
    parentFrame.setIconImage(icon.getImage());

    // Any code other than the five constants only gets the icon swap and restore.
    switch(action)
    {
      /*
       * Access Control for Domain
       */
      case ACTION_ACCESS_CONTROL:
        try {
          // The access control dialog works against the context captured at initialize and is told
          // whether the domain is local; any exception it throws is ignored.
          EimAuthorityDialog authDlg = new EimAuthorityDialog(m_eims, m_dmnCtx);
          authDlg.display(m_domainBean.isLocal());
        }
        catch (Exception e)
        {
        }
        break;

      /*
       * Delete action
       */
      case ACTION_DELETE:
        com.ibm.as400.access.Trace.log( com.ibm.as400.access.Trace.INFORMATION, "actionSelected(): Delete");
        // The confirmation text is a message pattern whose argument 0 is filled with the domain
        // name from the bean.
        String sMsg = EimAdminRes.getString("sy.msg.DltDomain");
        String sDomain = m_domainBean.getDomain();
        String[] sArgs = { sDomain };

        // Deletion proceeds only when the yes/no dialog returns the yes value; any other return
        // skips straight to break.
        if( MessageBoxDialog.showMessageDialog(parentFrame,
                                               java.text.MessageFormat.format(sMsg, sArgs),
                                               EimAdminRes.getString("sy.str.WarningTitle"),
                                               javax.swing.JOptionPane.QUESTION_MESSAGE,
                                               EimAdminRes.yesOrNo(),
                                               EimAdminRes.yes() )
                                               == EimAdminRes.yes() )
        {
          // bErrMsg stays true until delete() returns. So an EimException while getting the domain
          // or deleting shows an error dialog, but one thrown during the cleanup afterwards does
          // not.
          boolean bErrMsg = true;
          boolean bSuccess = false;
          try
          {
            // will return currentDomain
            EimDomain root = m_dmnCtx.getCurrentDomain();
            // delete domain
            UserTaskManager utm = SyPanelHelpers.getOpnavUserTaskManager( parentFrame );
            // The deletion runs under the OpNav user task manager obtained from the parent frame.
            EimDeleteDomain delete = new EimDeleteDomain(m_dmnCtx, root, utm);
            boolean bDeleted = delete.delete();
            bErrMsg = false;
            if( bDeleted ) // was successful
            {
              // close context & refresh
              EimContextHelpers.closeDomainContext(m_dmnCtx, m_as400);
              // Detaching the context marks the bean as disconnected; the preference entry is then
              // found through the domain DN parsed from the bean's EIM URL.
              m_domainBean.setDomainContext( null );
              // remove associated preferences
              EimUrl url = new EimUrl(m_domainBean.getEimUrl());
              m_pref.removeDomainPreferences( url.getDomainDn() );
              m_domainBean.getEimServices().refreshAllUIPanels();

              // delay
              try
              {
                // Blocks the calling thread for 1.5 seconds after the panel refresh and before the
                // success message is posted; an interrupt just ends the wait early.
                Thread.sleep(1500);
              }
              catch (InterruptedException e) {}

              sMsg = EimAdminRes.getString("sy.msg.DltDomainSuccessful");
              sMsg = java.text.MessageFormat.format(sMsg, sArgs);
              try
              {
                // Success text goes to the OpNav status area rather than a dialog; a
                // UIServicesException there is ignored.
                m_uis.updateStatusArea(parentFrame, sMsg);
              }
              catch (UIServicesException e) {}
            }
            else // delete domain failed
            {
              // refresh
              m_domainBean.getEimServices().refreshAllUIPanels();
            }

          }
          catch(com.ibm.eim.apis.EimException exception )
          {
            // The error text is the formatted failure pattern, then two spaces, then the exception
            // message.
            if (bErrMsg) {
              sMsg = EimAdminRes.getString("sy.msg.DltDmnFailed");
              sMsg = java.text.MessageFormat.format(sMsg, sArgs);
              sMsg += "  " + exception.getMessage();
              MessageBoxDialog.showMessageDialog(parentFrame,
                                                 sMsg,
                                                 EimAdminRes.getString("sy.str.EimAdminTitle"),
                                                 javax.swing.JOptionPane.ERROR_MESSAGE);
            }
          }
        }// end if

        break;

      /*
       * Reconnect or connect action
       */
      case ACTION_RECONNECT:
        try {
            Trace.log( Trace.INFORMATION, "EimDmnActionsManager.actionSelected(): connect to EIM");
            // reuse a cached context if one exists
            boolean bCreate = true;
            // When a context is already cached for this system and URL, bCreate is false and the
            // cached object is refreshed in place below, so the same object stays in use.
            EimiSeriesDomainContext existingContext = EimContextHelpers.getCachedDomainContext( m_as400,
                                                                                                m_domainBean.getEimUrl() );
            if (existingContext != null)
            {
                bCreate = false;
            }

            EimiSeriesDomainContext newContext = null;
            // Null preferences are passed; a null return leaves the bean and the panels untouched.
            newContext = EimContextHelpers.createDomainContext( m_as400,
                                                                m_domainBean.getEimUrl(),
                                                                m_domainBean.getEimServices(),
                                                                true,
                                                                (EimDomainPreferences) null,
                                                                parentFrame,
                                                                true,
                                                                bCreate );

            if( newContext != null )
            {
                // we reused an existing context; so update data bean with open context
                if (existingContext != null)
                {
                    // The cached context is closed first, then the new connection's state and
                    // current handle are copied into it, so the bean keeps pointing at the same
                    // object.
                    existingContext.close(); // always free open domain context
                    newContext.copyTo(existingContext);
                    existingContext.setCurrentHandle(newContext.getCurrentHandle());
                }
                else
                {
                    // no existing context; just used new one
                    m_domainBean.setDomainContext(newContext);
                }
                m_domainBean.getEimServices().refreshAllUIPanels();
            }
        }
        catch (Exception e)
        {
            // Any exception from the context helpers or the copy is only traced.
            Trace.log( Trace.ERROR, "EimCfgActionsManager-ACTION_RECONNECT exception : " + e);
        }
        break;

      /*
       * Mapping policy for Domain
       */
      case ACTION_MAPPING_POLICY:
        {
          // Unlike the other cases, this one has no try block, so an exception from the sheet
          // propagates to the caller before the frame icon is restored.
          EimPlcyPropertySheetManager plcy = null;
          plcy = new EimPlcyPropertySheetManager(m_eims, m_dmnCtx, null, null, parentFrame);
          plcy.display();
          // clear the current domain
          m_dmnCtx.setCurrentDomain(null);
        }
        break;

      /*
       * Test Mapping for Domain
       */
      case ACTION_TEST_MAPPING:
        try {
          // The test mapping dialog uses the initialize-time context, and display receives null;
          // any exception is ignored.
          EimTestMappingDataBean test = new EimTestMappingDataBean(m_eims, m_dmnCtx);
          test.display( null );
        }
        catch (Exception e)
        {
        }
        break;
    } // end switch

    // Reached after every case that completes normally, including the delete path where the user
    // answers no.
    if ( ofImage != null )
    {
        // restore original frame icon image
        parentFrame.setIconImage(ofImage);
    }
  } // end method

  /**
   * initialize method comment.
   */
  public void initialize(ObjectName[] oNames,ObjectName root)
  {
    // Only the first object name is used; an empty array throws inside the try and is handled by
    // the catch below.
    m_objectNames = oNames;
    try
    {
      // The first object must carry an AS400 system object and an EimDomainList list object. On a
      // cast failure or any other exception, the fields assigned before that point keep their
      // values and m_as400 is set to null.
      m_as400 = (AS400)m_objectNames[0].getSystemObject();
      m_vrm = m_as400.getVRM();
      EimDomainList listObject = (EimDomainList)m_objectNames[0].getListObject();
      m_domainBean = listObject.getEimDomainDataBean();
      m_eims = m_domainBean.getEimServices();
      m_dmnCtx = m_domainBean.getDomainContext();
      m_pref = new EimDmnMgmtPreferences(m_objectNames[0].getSystemName());

        // For example, API version 2 with domain version 1 gives false, so the mapping policy
        // entry stays disabled even when connected.
        m_bIsMappingPolicySupported = (m_domainBean.getEimApiVersion() >= 2 &&
                            m_domainBean.getDomainVersion() >= 2);
    }
    catch (Exception e)
    {
      m_as400 = null;
      com.ibm.as400.access.Trace.log(com.ibm.as400.access.Trace.ERROR,"EimDmnActionsManager.initialize exception occurred : " + e);
    }
  }

  /**
   * queryActions method comment.
   */
  public ActionDescriptor[] queryActions(int type)
  {
    ActionDescriptor ad = null;
    // Descriptors are added in menu order and copied to an array at the end; if neither tested bit
    // of type is set, the array is empty.
    java.util.Vector actions = new java.util.Vector();

    // Determine if we are connected
    m_bIsConnected = (m_dmnCtx != null);

    // Abilities check for deletes
    if( (type & 0x40000) == 0x40000 )
    {
      // The delete entry comes first and is added only when bit 0x40000 of type is set; it is
      // enabled only while connected.
      ad = new ActionDescriptor(ACTION_DELETE);
      ad.setText(EimAdminRes.getString("sy.str.Delete"));
      ad.setVerb("DELETE");
      ad.setHelpText(EimAdminRes.getString("sy.str.DeleteDesc"));
      ad.setEnabled(m_bIsConnected);
      ad.setDefault(false);
      actions.add( ad );
    }

    // Action abilities check
    if ( (type& 0x10000) == 0x10000 )
    {
      // Separator
      actions.add(new ActionDescriptor());

      // Access Control task
      ad = new ActionDescriptor(ACTION_ACCESS_CONTROL);
      // The remaining entries need bit 0x10000. With both bits set, the menu is delete, separator,
      // access control, connect/reconnect, separator, mapping policy, test mapping.
      ad.setText(EimAdminRes.getString("sy.str.AccessCtl"));
      ad.setVerb("AUTHORITY");
      ad.setHelpText(EimAdminRes.getString("sy.str.AccessCtlDesc"));
      ad.setEnabled(m_bIsConnected);
      ad.setDefault(false);
      actions.add( ad );

      // Reconnect task
      ad = new ActionDescriptor(ACTION_RECONNECT);
      // The action code is the same either way. Only the label and help text switch between
      // Connect and Reconnect, and the entry is always enabled so a disconnected domain can be
      // connected.
      if( !m_bIsConnected )
      {
        ad.setText(EimAdminRes.getString("sy.str.Connect"));
        ad.setHelpText(EimAdminRes.getString("sy.str.ConnectDesc"));
      }
      else
      {
        ad.setText(EimAdminRes.getString("sy.str.Reconnect"));
        ad.setHelpText(EimAdminRes.getString("sy.str.ReconnectDesc"));
      }
      ad.setVerb("RECONNECT");
      ad.setEnabled(true);
      ad.setDefault(false);
      actions.add( ad );

        // Separator
        actions.add(new ActionDescriptor());

      // Mapping Policy task
      ad = new ActionDescriptor(ACTION_MAPPING_POLICY);
      ad.setText(EimAdminRes.getString("sy.str.MappingPolicy"));
      ad.setVerb("DMN_MAPPING_POLICY");
      ad.setHelpText(EimAdminRes.getString("sy.str.DmnMappingPolicyDesc"));
      // Requires both a held context and the version check made in initialize.
      ad.setEnabled(m_bIsConnected && m_bIsMappingPolicySupported);
      ad.setDefault(false);
      actions.add( ad );

      // Test Mapping task
      ad = new ActionDescriptor(ACTION_TEST_MAPPING);
      ad.setText(EimAdminRes.getString("sy.str.TestMapping"));
      ad.setVerb("TEST_MAPPING");
      ad.setHelpText(EimAdminRes.getString("sy.str.TestMappingDesc"));
      ad.setEnabled(m_bIsConnected);
      ad.setDefault(false);
      actions.add( ad );
    } // end if

    return (ActionDescriptor[])actions.toArray(new ActionDescriptor[actions.size()]);
  } // end method

  private static String getCopyright()
  {
      return "(C)Copyright Example Software 2001, 2005";
  }

} // end class
