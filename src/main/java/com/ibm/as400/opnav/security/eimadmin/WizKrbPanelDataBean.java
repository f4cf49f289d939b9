package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.dirsrv.databeans.GldLdapInstance;
import com.ibm.as400.opnav.security.krb.KerbWizLite;
import com.ibm.as400.opnav.security.krb.KrbWizard;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

/**
Data bean for the Kerberos Panel
**/
public class WizKrbPanelDataBean extends EimWizardPanelDataBean
{

    //----------------------------------------------------
    // Private data.
    //----------------------------------------------------
    /** The constant for the yes radio button **/
    private static final String YES_RADIO = "KrbWiz_YesRadio";
    /** The constant for the no radio button **/
    private static final String NO_RADIO = "KrbWiz_NoRadio";
    /** The radio button group containing yes/no radio buttons **/
    private static final String YES_NO_RADIO_GROUP = "KrbWiz_ButtonGrp";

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

    /** The name of the radio button group that indicates whether to
     * run the Kerberos configuration wizard
     **/
    private String m_sWiz_ButtonGroup;


    //----------------------------------------------------
    // Public methods.
    //----------------------------------------------------

    /**
    Accessor method for the Wiz_ButtonGrp.
    @return The radio button to select; "KrbWiz_YesRadio" or "KrbWiz_NoRadio"
    **/
    public String getWiz_ButtonGroup()
    {
       return m_sWiz_ButtonGroup;
    }

    /**
    Accessor method for the Wiz_ButtonGroup.
    @param new_Wiz_ButtonGroup   The radio button selection;
    "KrbWiz_YesRadio" or "KrbWiz_NoRadio".
    **/
    public void setWiz_ButtonGroup( String new_Wiz_ButtonGroup )
    {
       m_sWiz_ButtonGroup = new_Wiz_ButtonGroup;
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
    // WizKrbPanelDataBean methods.
    //----------------------------------------------------
   /**
   Constructor.  Sets the state machine to be used.
   @param wsm The wizard state machine
   **/

    public WizKrbPanelDataBean( EimWizardStateMachine wsm )
    {
      super ( wsm );
           m_wsm = wsm;
    }

   /**
   Loads information common across all wizard panels.
   **/

   public void load()
   {
      // Yes is the default only on the first load, so a later No survives reloads.
      if (beanNotLoaded)
      {
      //Default the button choice on initial view of panel to yes (to configure kerberos)
      m_sWiz_ButtonGroup=YES_RADIO;
      beanNotLoaded = false;
      }

       // get the information from the wizard state machine and stash it in this class instance
       if ( m_wsm == null )
       {
           Trace.log(Trace.ERROR, "EIM - WizKrbPanelDataBean: Null WizardStateMachine ");
           return;
       }
       m_as400 = m_wsm.getAS400();
    }

    /**
    Determines the next page that should be viewed, based on
    the wizard path and page number
    @param i_wizardType The value for this wizard's type
    @param currentPage The page currently being viewed.
    return The next page that should be viewed.
    **/

   public int getNextPage( int i_wizardType, int currentPage)
    {
        // m_pm must be fetched before launchKrbWiz, which uses it for the owner window and the
        // wait cursor.
        m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_KRBWIZ_PANEL);

        //When the yes button was selected, launch the Kerberos configuration wizard
        if ( m_sWiz_ButtonGroup.equals(YES_RADIO) )
        {
            launchKrbWiz();
        }

        //Redirect to next page based on what actions have already been taken .
        switch( m_wsm.getWizardPath() )
       {
          // This is the same local-path routing as on the domain location panel and must be kept
          // in step with it.
          case 0:
          {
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
          // Path 1 continues to the remote domain controller panel.
          case 1:
          {
              return EimWizardStateMachine.EIMWIZ_RMTDMNCTL_PANEL;
          }
          case 2:
          {
              return EimWizardStateMachine.EIMWIZ_RMTDIRSVR_PANEL;
          }
              default:
              return currentPage+1;
       } //end switch
    } //end public int getNextPage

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

    /** Launches the Kerberos configuration wizards by calling the appropriate class,
     *  depending on whether lite or standard operation was requested.
     *  */
    private void launchKrbWiz()
    {
        // The owner must be a Frame or a JDialog. Any other Window type makes the cast below throw
        // ClassCastException.
        Window owner = m_pm.getWindow();
        Frame frOwner = null;

        if (owner instanceof Frame)
            frOwner = (Frame)owner;
        else
            frOwner = (Frame)( ( (JDialog)owner ).getOwner() );

        // The wait cursor is reset after the try block, so it is cleared even when the wizard
        // throws an Exception.
        m_pm.setWaitCursor(true);


        try
        {
            switch( m_wsm.getWhichKerberosWizardToRun() )
            {
                // Value 1 runs the lite wizard. Every other value, including 0, runs the full
                // wizard.
                case 1:
                /* Kerberos wizard lite */
                 new KerbWizLite(m_as400, 0, frOwner).run();
                    break;
                default:  /* Kerberos wizard */
                    new KrbWizard(m_as400, frOwner).run();
                    m_wsm.getWhichKerberosWizardToRun(true);
                    break;

            }
        }
        catch (Exception e)
        {
            // A failure is logged and swallowed, so the flag check and page routing still proceed.
            Trace.log(Trace.ERROR, "EIM - WizKrbPanelDataBean: exception launching krb wizard "+e);
            e.printStackTrace();
        }

        m_pm.setWaitCursor(false);

        // Once Kerberos is configured, the selection switches to No and the radio group is
        // refreshed. Returning to this panel then does not launch the wizard again.
        if (m_wsm.setKerberosConfiguredFlag())
        //User done with kerberos wizard, and it is configured, update panel
        {
            //Since they may just have run the kerberos wizard, update the setting to no for this panel
            m_sWiz_ButtonGroup=NO_RADIO;
            m_pm.refreshComponent(YES_NO_RADIO_GROUP);
            return;
        }
    }

    /**
     * Returns the Copyright.
     * @return The Copyright.
     **/
     private static String getCopyright()
     {
         return "(C)Copyright Example Software Ltd. 2001, 2005";
     }

}
