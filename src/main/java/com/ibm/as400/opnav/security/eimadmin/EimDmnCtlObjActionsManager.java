/*
 * Supplies the menu actions for a domain controller entry: start and stop the local directory
 * server, and open the server jobs window for it. initialize reads the data bean and EIM services
 * from the first selected object and picks UI services. It then records whether the controller is
 * the local directory server, whether that server is running, and whether the server jobs admin
 * value allows the jobs view. queryActions turns those flags into enabled states, and
 * actionSelected dispatches the chosen code. The flags are set only in initialize, so menu state
 * reflects the moment of initialization.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.opnav.ActionDescriptor;
import com.ibm.as400.opnav.ActionsManager;
import com.ibm.as400.opnav.ObjectName;
import com.ibm.as400.opnav.OpenWindowData;
import com.ibm.as400.opnav.UIServices;
import com.ibm.as400.opnav.UIServicesException;
import com.ibm.eim.ui.EimCfgPropDmnDataBean;
import com.ibm.eim.ui.EimServices;
import com.ibm.ui.framework.swing.MessageBoxDialog;

/**
 *<p>
 *
 * Purpose: The EimDmnCtlObjActionsManager class implements ActionsManager (which is an OpNav class). 
 * This class is responsible for generating the menu items, and calling the appropriate result 
 * generating class.
 *<p>
 *
 * Supported actions: STOP, START, SERVER_JOBS
 */
public class EimDmnCtlObjActionsManager
       implements ActionsManager
{
  /**
   * Action codes shared by queryActions and the switch in actionSelected.
   */
  private static final int ACTION_START = 1;
  private static final int ACTION_STOP = 2;
  private static final int ACTION_SERVER_JOBS = 3;

  private EimServices m_eims = null;
  private ObjectName[] m_objectNames = null;  
  /**
   * Set on each actionSelected call; used as the owner for the start and stop calls and for the
   * confirmation dialog.
   */
  private java.awt.Frame m_ownerFrame = null; // parent Frame from calling application
  private EimCfgPropDmnDataBean m_bean = null;
  /**
   * Both server flags are computed once in initialize; the started flag is false whenever the
   * controller is not local.
   */
  private boolean m_bLclDmnCtl = false;       // is local dmnCntrl
  private boolean m_bLclSvrStarted = false;        // local server state
  /**
   * False only when the admin value lookup returns 0; true when it returns non-zero or throws.
   */
  private boolean m_bSvrJobAuth = false; // Authority to call server jobs.
  /**
   * Taken from the EIM services when they hold one, otherwise a new OpNav instance is created.
   */
  private UIServices m_uis = null;
  private AS400 m_as400 = null;

  /**
   * actionSelected method comment.
   */
  public void actionSelected(int action, java.awt.Frame parentFrame)
  {
    m_ownerFrame = parentFrame;

    switch(action)
    {
      /*
       * Start Directory Server action
       */
      case ACTION_START:
        try{
          com.ibm.as400.access.Trace.log( com.ibm.as400.access.Trace.INFORMATION, "actionSelected(): Start");
          // Start and stop delegate to the EIM services and ignore exceptions; the flags read by
          // queryActions are not updated here.
          m_eims.startLocalDirectoryServer(m_ownerFrame);
        }
        catch( Exception e){}
        break;
     
      /*
       * Stop local Directory Server
       */ 
      case ACTION_STOP:
        try{ 
          com.ibm.as400.access.Trace.log( com.ibm.as400.access.Trace.INFORMATION, "actionSelected(): Stop");
          String sMsg = EimAdminRes.getString("sy.msg.StopDirSvrConfirm");
          // The stop request is sent only when the dialog returns the yes value.
          if( MessageBoxDialog.showMessageDialog(m_ownerFrame,
                                                 sMsg,
                                                 EimAdminRes.getString("sy.str.WarningTitle"),
                                                 javax.swing.JOptionPane.QUESTION_MESSAGE,
                                                 EimAdminRes.yesOrNo(),
                                                 EimAdminRes.yes() ) 
                                                 == EimAdminRes.yes() )
          {
            m_eims.stopLocalDirectoryServer(m_ownerFrame);
          }
        }
        catch( Exception e){}    
        break;
      
      /*
       * Display Server Jobs
       */
      case ACTION_SERVER_JOBS:
        try{
          com.ibm.as400.access.Trace.log( com.ibm.as400.access.Trace.INFORMATION, "actionSelected(): Server Jobs");
          displayServerJobs();
        }
        catch( Exception e){}    
        break;

    } // end switch

  } // end method

  /**
   * initialize method comment.
   */  
  public void initialize(ObjectName[] oNames,ObjectName root)
  {
    // Only oNames[0] is read.
    m_objectNames = oNames;
    try
    {
      com.ibm.as400.access.Trace.log( com.ibm.as400.access.Trace.INFORMATION, "EimDmnCtlObjActionsManager.intialize() invoked.");
      
      m_as400 = (AS400)m_objectNames[0].getSystemObject();
      EimDmnCtlObject listObject = (EimDmnCtlObject)m_objectNames[0].getListObject();
      m_bean = listObject.getEimCfgPropDmnDataBean();
      m_eims = m_bean.getEimServices();
      // The cast requires the services to be the EimISeriesServices implementation. A
      // ClassCastException lands in the outer catch before the local-controller flag is set, so
      // every entry built by queryActions stays disabled.
      m_uis = ((EimISeriesServices)m_eims).getUIServices(); //Using UIServices from EimServices
      if ( m_uis == null )
      {
       m_uis = new UIServices(); // from OpNav
      }
      
      // The port is stored as a string and parsed here; a non-numeric port throws into the outer
      // catch, which likewise leaves all three entries disabled.
      m_bLclDmnCtl = m_eims.isLocalDirectoryServer(m_bean.getDomainController(), Integer.parseInt(m_bean.getPort()));
      m_bLclSvrStarted = m_bLclDmnCtl ? m_eims.isLocalDirectoryServerStarted() : false;

             try
             {
                 // The admin value is looked up by system name under the server jobs key; any
                 // Throwable from the lookup is traced and treated as granting access.
                 if (m_uis.getAdminValue(m_as400.getSystemName(), "QIBM_XE1_OPNAV_SERVERJOBS") == 0) {
                    m_bSvrJobAuth = false;
                 }
                 else
                 {
                    m_bSvrJobAuth = true;
                 }
             }
             catch (Throwable tc)
             {
                 com.ibm.as400.access.Trace.log(com.ibm.as400.access.Trace.INFORMATION,"EimDmnCtlObjActionsManager -- getAdminValue", tc);
                 m_bSvrJobAuth = true;
             }
    }
    catch (Exception e)
    {
      m_as400 = null;
    }    
  }

  /**
   * queryActions method comment.
   */  
  public ActionDescriptor[] queryActions(int type)
  {
    ActionDescriptor ad = null;
    java.util.Vector actions = new java.util.Vector();

    // Action abilities check
    if ( (type& 0x10000) == 0x10000 )
    {
      // Start task 
      ad = new ActionDescriptor(ACTION_START);
      // All three entries require bit 0x10000 of type; otherwise the returned array is empty.
      ad.setText(EimAdminRes.getString("sy.str.Start"));
      ad.setVerb("START");
      ad.setHelpText(EimAdminRes.getString("sy.str.StartDesc"));
      // Start and stop are mutually exclusive: for a local controller exactly one is enabled, and
      // for a remote one neither is.
      ad.setEnabled( m_bLclDmnCtl && !m_bLclSvrStarted );
      ad.setDefault( false );
      actions.add( ad );

      // Stop task
      ad = new ActionDescriptor(ACTION_STOP);
      ad.setText(EimAdminRes.getString("sy.str.Stop"));
      ad.setVerb("STOP");
      ad.setHelpText(EimAdminRes.getString("sy.str.StopDesc"));
      ad.setEnabled( m_bLclDmnCtl && m_bLclSvrStarted );
      ad.setDefault( false );
      actions.add( ad );

      // Separator
      actions.add(new ActionDescriptor());

      // Server Jobs task
      ad = new ActionDescriptor(ACTION_SERVER_JOBS);
      ad.setText(EimAdminRes.getString("sy.str.ServerJobs"));
      ad.setVerb("SERVER_JOBS");
      ad.setHelpText(EimAdminRes.getString("sy.str.ServerJobsDesc"));
      // Server jobs need both a local controller and the admin value check from initialize.
      ad.setEnabled( m_bLclDmnCtl && m_bSvrJobAuth );
      ad.setDefault(false);
      actions.add(ad);

      
    } // end if

    return (ActionDescriptor[])actions.toArray(new ActionDescriptor[actions.size()]);
  } // end method
  
  /**
   * Displays Server Jobs window.
   */
  private void displayServerJobs()
  {
    try
    {
      // The wait cursor is turned on first and reset in the finally block, so it is cleared
      // whether the window opens, reports failure or throws.
      m_uis.setWaitCursor (true);
    }
    catch (Exception tce){}
    
    try {
      // Opens the OpNav list of jobs for the *DIRSRV TCP/IP server on this system with no object
      // supplied; the title pattern gets the domain controller name as argument 0.
      OpenWindowData opnWnd = new OpenWindowData("ServerJobs", 
                                                 null, 
                                                 null); 
      opnWnd.setListTitle( java.text.MessageFormat.format( EimAdminRes.getString("sy.str.ServerJobsTitle"),
                                                           new Object[] {m_bean.getDomainController()} ) );
      opnWnd.setObjectSupplied(false);

      opnWnd.setSystemName(m_as400.getSystemName());

      opnWnd.setObjectType("TCPIPServer");

      opnWnd.setObjectName("*DIRSRV"); 

      boolean result = opnWnd.displayOpenWindow();
      // A false result from displayOpenWindow gets an error dialog with no parent frame.
      if (result == false) 
      {
        MessageBoxDialog.showMessageDialog( null,
                                            EimAdminRes.getString("sy.msg.ServerJobsError"),
                                            EimAdminRes.getString("sy.str.ErrorTitle"),
                                            javax.swing.JOptionPane.ERROR_MESSAGE,
                                            false );
      }
    }
    catch (Exception exc)
    {
        com.ibm.as400.access.Trace.log( com.ibm.as400.access.Trace.ERROR, "EimDmnActionsManager - Exception displaying server jobs : ", exc );
        String sMsg = EimAdminRes.getString("sy.msg.unexpectedError");
        // The message is the generic unexpected-error text, followed by two spaces and the
        // exception message when there is one.
        if ( exc.getMessage() != null ) sMsg += "  " + exc.getMessage();

        MessageBoxDialog.showMessageDialog( null,
                                            sMsg,
                                            EimAdminRes.getString("sy.str.ErrorTitle"),
                                            javax.swing.JOptionPane.ERROR_MESSAGE,
                                            false );
    }
    finally
    {
        try
        {
          m_uis.setWaitCursor (false);
        }
        catch (UIServicesException tce) {}
    }
  }

  private static String getCopyright()
  {
      return "(C)Copyright Example Software 2001, 2005";
  }

} // end class
