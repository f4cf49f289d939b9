package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.dirsrv.GldServerStatus;
import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.PanelManager;

/**
Data bean for the Domain Location Panel
**/
public class WizDmnLocPanelDataBean extends EimWizardPanelDataBean
{

    //----------------------------------------------------
    // Private data.
    //----------------------------------------------------
   /**
   State whether to load basic data, or add to the basic elements already loaded
   **/
   private boolean beanNotLoaded = true;
   /** The wizard state machine **/
   private EimWizardStateMachine m_wsm = null;
    /** The panel manager used by the wizard**/
    private PanelManager m_pm = null;
    /** The AS400 system that the wizard is configuring at **/
    private AS400 m_as400 = null;
   /** The status of  the local directory server on the AS400 system **/
   private GldServerStatus m_LdapSvrStat = null;
   /** The conifguration of the local directoy server **/
   private GldDirSvrConfiguration m_LdapSvrCfg = null;

   /** The name of the radio button group that indicates whether to
   create a local or remote domain
   **/
   private String m_sDmnLocButtonGroup;
    /** The constant for local domain **/
    private static final String CRT_LCL_DMN_RADIO = "DmnLoc_LclRadio";
    /** The constant for remote domain **/
    private static final String CRT_RMT_DMN_RADIO = "DmnLoc_RmtRadio";

   //----------------------------------------------------
   // Public methods.
   //----------------------------------------------------

   /**
   Accessor method for the DmnLocButtonGRoup.
   @return The radio button to select; local or remote
   **/
   public String getDmnLocButtonGroup()
   {
      return m_sDmnLocButtonGroup;
   }

   /**
   Accessor method for the DmnLocButtonGroup.
   @param new_DmnLocButtonGroup The a String indicaing the radio button
   selection; "DmnLoc_LclRadio" or "DmnLoc_RmtRadio".

   **/
   public void setDmnLocButtonGroup( String new_DmnLocButtonGroup )
   {
      m_sDmnLocButtonGroup = new_DmnLocButtonGroup;
   }

   //----------------------------------------------------
   // DataBean methods.
   //----------------------------------------------------

   /**
   Required by DataBean.
   Returns the capabilities of this bean.
   @return The capabilities associated with this data bean.
   **/
   public Capabilities getCapabilities()
   {
      return null;
   }

   /**
   Required by DataBean.
   Verifies changes made.
   **/
   public void verifyChanges()
   {
   }

   /**
   Required by DataBean.
   Saves changes made.
   **/
   public void save()
   {
   }


   //----------------------------------------------------
   // WizardPanelDataBean methods.
   //----------------------------------------------------
   /**
   Constructor.  Sets the state machine to be used.
   **/

    public WizDmnLocPanelDataBean( EimWizardStateMachine wsm )
    {
      super ( wsm );
      m_wsm = wsm;
    }

   /**
   Loads information common across all wizard panels.
   **/

   public void load()
   {
      // The default is applied only on the first load, so the user's choice survives later loads
      // when paging back.
      if (beanNotLoaded)
      {
      //Default the button choice on initial view of panel
      m_sDmnLocButtonGroup=CRT_LCL_DMN_RADIO;
      beanNotLoaded = false;
      }

      // get the information from the wizard state machine and stash it in this class instance
      if ( m_wsm == null )
      {
         // With no state machine, m_as400 stays null.
         Trace.log(Trace.ERROR, "WizDmnLocPanelDataBean: Null WizardStateMachine ");
         return;
      }
      m_as400 = m_wsm.getAS400();
   }

   /**
   Returns the code for the chosen wizard path from the selected buttons.
    @return The path for the radio button selected
   **/
   private int getWizardPath()
   {
       // Any value other than the remote radio name is treated as the local path. This relies on
       // load having set the field first.
       if (m_sDmnLocButtonGroup.equals(CRT_RMT_DMN_RADIO))
           return EimWizardStateMachine.CREATE_NEW_RMT_DOMAIN_PATH;
       else     //Assumed value is LOCAL_DOMAIN
           return EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH;
   }

   /**
   Determines the next page that should be viewed, based on
   the selected domain location and the current page
   @param i_wizardType The value for this wizard's type
   @param currentPage The page currently being viewed.
   return The next page that should be viewed.
   **/
   public int getNextPage(int i_wizardType, int currentPage)
   {

       m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_DMNLOCATION_PANEL);

       m_LdapSvrCfg = m_wsm.getLdapSvrConfiguration();

       int wizardPath = getWizardPath();
       // The path is recorded before routing so that later panels, such as the Kerberos panel, can
       // branch on it.
       m_wsm.setWizardPath(wizardPath);

       // If not remote, set up default directory server information.
       if (wizardPath == EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH)
       {
           // Only the local path fills in server, port and SSL here. The remote path leaves them
           // to its own panel.
           m_wsm.setDirectoryServer(m_wsm.getHostName());
           // Set up the port and ssl flag.  Determine port to use based on current state of the directory server,
           // or what the defaults will be if directory server isn't yet configured.
           if (m_wsm.isLclLdapSvrConfigured() == false)
           {
               // Not configured. Use defaults
                m_wsm.setDirectoryServerPort("389");
                // 389 is the standard non-SSL LDAP port, matching the default the configuration
                // panel offers.
                m_wsm.setDirectoryServerUsingSsl(false); //Assume ssl is off
           }
           else  //isLclLdapSvrConfigured is true
           {
               //Determine if ssl is on, and set the port accordingly
               if (m_LdapSvrCfg.getSecurity() == 1
                   || m_LdapSvrCfg.getSecurity() == 3)
               {
                   // Not SSL
                   m_wsm.setDirectoryServerPort(Integer.toString(m_LdapSvrCfg.getPort()));
                   // Security values 1 and 3 select the plain port. Every other value falls to the
                   // SSL port below. This branch relies on getLdapSvrConfiguration being non-null
                   // once the server is configured.
                   m_wsm.setDirectoryServerUsingSsl(false);
               }
               else
               {
                   //Is SSL
                   m_wsm.setDirectoryServerPort(Integer.toString(m_LdapSvrCfg.getSslPort()));
                   m_wsm.setDirectoryServerUsingSsl(true);
               }
           }
       }
        // Normal routing happens only when the Kerberos choice is neither 0 nor 1, or the security
        // option is missing. Otherwise the user goes to the Kerberos panel first.
        int selectedKerberosBtn = m_wsm.getWhichKerberosWizardToRun();
        if (   (selectedKerberosBtn!=0 &&
                selectedKerberosBtn!=1)
              || (!m_wsm.isOpNavSecurityOptionInstalled())
           )
        {
     //Now, redirect the user to the next page, based on what
     //actions have already been taken .
     switch( wizardPath )
     {
        //User is in the remote domain path
        case 2:

            // The case labels are literals and must stay equal to the values getWizardPath
            // returns. Otherwise every path falls to the default branch.
            return EimWizardStateMachine.EIMWIZ_RMTDIRSVR_PANEL;

            //User is in the local domain path
        case 0:
        {
            // Existing instances take priority, then a custom configuration, then creating one.
            // The Kerberos panel repeats this order, so the two must be kept in step.
            GldLdapInstance[] directoryServerInstances = m_wsm.getDirectoryServerInstances();
                if (directoryServerInstances!=null && directoryServerInstances.length>0)
                {
                return EimWizardStateMachine.EIMWIZ_LCLDIRSVRINST_PANEL;
                }
            else if (m_wsm.isLclLdapSvrConfigured() && m_wsm.isLclLdapSvrDefaultConfiguration()==false)
            {
                //The directory server is configured as a custom instance
                return EimWizardStateMachine.EIMWIZ_CNNUSER_PANEL;
            }
            else
            {
                //Create a local directory server configuration
                return EimWizardStateMachine.EIMWIZ_LCLDIRSVRCFG_PANEL;
            }
        }

        default:
            // Unknown paths simply advance one page.
            return currentPage+1;
     } //end switch
        }
      else
    // The Kerberos config has been selected and the Op Nav Security wizard panels will be used
       {
           return EimWizardStateMachine.EIMWIZ_KRBWIZ_PANEL;
       }
   }

   /** Prepares the panel
   **/
   public void setPanelInfo()
   {
   }

   /** Refreshes the panel
   **/
   public void refreshPanel()
   {
   }

   /**
   Returns the summary information for this panel.
   @return null, this panel has no summary information
   **/
   public WizSummaryItem[] getSummaryPanelInfo()
   {
       return null;
   }


    /**
    Returns the Copyright.
    @return The Copyright.
    **/
    private static String getCopyright()
    {
        return "(C)Copyright Example Software Ltd. 2001, 2005";
    }


}
