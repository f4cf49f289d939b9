/*
 * Backs the welcome panel of the EIM configuration wizard. It holds which radio button is chosen
 * (join an existing domain or create a new one). When the user moves on, it checks the signed-on
 * user's special authorities for that choice and then tells the wizard state machine which path
 * and panel come next. load must run before getNextPage, because it sets the default selection and
 * fetches the system object that the authority check uses for the system name.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.UIServices;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;

import javax.swing.JOptionPane;

public class WizWelcomePanelDataBean extends EimWizardPanelDataBean
{
    /**
     * These three flags hold the results of checking the *ALLOBJ, *IOSYSCFG and *SECADM special
     * authorities, filled in by userAuthorized.
     */
    private boolean m_bAllobj = false; 
    private boolean m_bIosyscfg = false;
    private boolean m_bSecadm = false;
    /**
     * Guards the authority lookup in userAuthorized; while it is false, each call reads the three
     * flags from the system again.
     */
    private boolean m_bAuthRetrieved = false;
    
    /**
     * Makes load set the default selection only on its first call, so later loads keep the user's
     * choice.
     */
    private boolean beanNotLoaded = true;

    private EimWizardStateMachine m_wsm = null;
    private PanelManager m_pm = null;
    private AS400 m_as400 = null;

    /**
     * Holds the selected radio button id. It must be non-null when getWizardPath runs, and load
     * sets it on its first call.
     */
    private String m_sWelcomeButtongroup;

    /**
     * Ids of the two radio buttons; join is the default selection.
     */
    private static final String JOIN_DMN_RADIO = "Welcome_JoinDmnRadio";
    private static final String CRT_DMN_RADIO = "Welcome_CrtDmnRadio";

    /**
     * Constructor.
     **/
    public WizWelcomePanelDataBean(EimWizardStateMachine wsm)
    {
        super (wsm);
        // Save the wsm so that it can be accessed in methods
        //  without having to pass it around.
        m_wsm = wsm;
    }

    /**
     * Returns the button selected in the buttongroup.
     **/
    public String getWelcomeButtongroup()
    {
        return m_sWelcomeButtongroup;
    }

    /**
     * Sets the selection in the buttongroup.
     **/
    public void setWelcomeButtongroup(String bg)
    {
        m_sWelcomeButtongroup = bg;
    }
    /**
     * Capabilities not supported by this wizard.
     **/
    public Capabilities getCapabilities()
    {
        return null;
    }
    /**
     * Not used.  Just fulfilling a contract.
     **/
    public void verifyChanges()
    {
    }
    /**
     * Not used.  Just fulfilling a contract.
     **/
    public void save()
    {
    }
  /**
     * Populates data.
     **/
    public void load()
    {
        // Runs once per bean; after that, the value the framework stored through
        // setWelcomeButtongroup is kept.
        if (beanNotLoaded)
        {
            m_sWelcomeButtongroup = JOIN_DMN_RADIO;
            beanNotLoaded = false;
        }
        
        // Get AS400 object.
        if (m_wsm != null)
        {
            // userAuthorized reads the system name from this object.
            m_as400 = m_wsm.getAS400();
        }
        else 
        {
            // With no state machine, m_as400 stays null and load stops here.
            Trace.log(Trace.ERROR, "EIM - WelcomeDataBean: Null WizardStateMachine ");
            return;
        }
    }

    /**
     * Returns the wizard path for the selected button:
     * 1 to join a domain, 0 to create a domain.
     **/
    private int getWizardPath()
    {
        // Only the join id is tested, so any other value maps to the create-local-domain path,
        // CRT_DMN_RADIO included.
        if ( m_sWelcomeButtongroup.equals(JOIN_DMN_RADIO) )
        {
            return EimWizardStateMachine.JOIN_EXISTING_DOMAIN_PATH;
        }
        
        return EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH;
    }

    /**
     * Returns next panel's location.
     * @param panel - Panel id.
     * @result page - Page location.
     **/
    public int getNextPage(int panel, int page)
    {
        int rc = page;
        // The panel manager's window becomes the parent of any authority error dialog.
        m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_WELCOME_PANEL);

        //Authorization
        if(!userAuthorized(true, m_pm.getWindow()))
        {
           // Returning the incoming page unchanged keeps the wizard on the welcome panel.
           return rc;  
        }

        // Decide which panel to show next.
        int wizardPath = getWizardPath();
        
        // The path is stored on the state machine before the next panel is chosen, so the
        // following panels can read it.
        m_wsm.setWizardPath(wizardPath);

        switch (wizardPath)
        {
            case EimWizardStateMachine.JOIN_EXISTING_DOMAIN_PATH: // join domain
            {
                int whichWiz = m_wsm.getWhichKerberosWizardToRun();
                // The Kerberos wizard panel follows only when the which-wizard value is 0 or 1 and
                // the security option is installed. For example, a value of 2 leads to the remote
                // domain controller panel.
                if (((whichWiz == 0) ||
                     (whichWiz == 1)) &&
                     m_wsm.isOpNavSecurityOptionInstalled())
                    rc = EimWizardStateMachine.EIMWIZ_KRBWIZ_PANEL;
                else
                    rc = EimWizardStateMachine.EIMWIZ_RMTDMNCTL_PANEL;
                break;
            }
            default: // create domain
            {
                rc = EimWizardStateMachine.EIMWIZ_DMNLOCATION_PANEL;
                break;
            }
        }
        
        return rc;
    }
    
    public void setPanelInfo()
    {
      // no op
    }
    
    public void refreshPanel()
    {
        // no op
    }

    public WizSummaryItem[] getSummaryPanelInfo()
    {
        // no op
      return null;
    }    
    
    /**
     * Same check with no parent component for the error dialog.
     */
    private boolean userAuthorized(boolean displayErrorMessages)
    {
        return userAuthorized(displayErrorMessages, null);
    }
    
    /**
     * Returns true without checking when the system is not connected or the lookup throws, so
     * those cases never block the wizard. Otherwise it applies the rule for the currently selected
     * path and can show an error dialog.
     */
    private boolean userAuthorized(boolean displayErrorMessages, Component parent)
    {
        boolean userAuthorized = true;

        if (!m_bAuthRetrieved)
        {
            try
            {
                UIServices uis = new UIServices();
                if (!uis.isConnected(m_as400.getSystemName()))
                {
                    // Not connected: the authorities cannot be read, so the user is allowed
                    // through.
                    return true;
                }
                // Each call asks the system whether the user holds the named special authority.
                m_bAllobj = uis.checkSpecialAuthority("*ALLOBJ", m_as400.getSystemName());
                m_bIosyscfg = uis.checkSpecialAuthority("*IOSYSCFG", m_as400.getSystemName());
                m_bSecadm = uis.checkSpecialAuthority("*SECADM", m_as400.getSystemName());
            }
            catch (Exception e)
            { 
                Trace.log(Trace.ERROR, "EIM - Exception in WizWelcomePanelDataBean:userAuthorized: " + e);
                e.printStackTrace();
                
                // The failure is logged and the user is allowed through rather than blocked.
                return true;
            }
        }
       
        // Special authorities differ based on which path was selected
        //  therefore these checks must be done outside of m_bAuthRetrieved check.
        switch (getWizardPath())
        {
            // Creating a local domain needs all three authorities, while the other two paths need
            // only *ALLOBJ and *SECADM. For example, a user with *ALLOBJ and *SECADM but not
            // *IOSYSCFG may join a domain but not create one.
            case EimWizardStateMachine.CREATE_NEW_LCL_DOMAIN_PATH: // create domain
            {
                if (m_bAllobj && m_bIosyscfg && m_bSecadm)
                {
                    userAuthorized = true;
                }
                else
                {
                    if (displayErrorMessages)
                    {
                        MessageBoxDialog.showMessageDialog(parent, 
                                                      EimAdminRes.getString("sy.msg.CrtDmnNoAuth"), 
                                                      EimAdminRes.getString("sy.str.ErrorTitle"), 
                                                      JOptionPane.ERROR_MESSAGE, 
                                                      false);
                    }

                    userAuthorized = false;
                }
                break;
            }
                
            case EimWizardStateMachine.JOIN_EXISTING_DOMAIN_PATH: // join domain
            {
                if (m_bAllobj && m_bSecadm)
                {
                    userAuthorized = true;
                }
                else
                {
                    if (displayErrorMessages)
                    {
                        MessageBoxDialog.showMessageDialog(parent, 
                                                      EimAdminRes.getString("sy.msg.JoinDmnNoAuth"), 
                                                      EimAdminRes.getString("sy.str.ErrorTitle"), 
                                                      JOptionPane.ERROR_MESSAGE, 
                                                      false);
                    }
                    
                    userAuthorized = false;
                }
                break;
            }

            case EimWizardStateMachine.CREATE_NEW_RMT_DOMAIN_PATH:
            {
                if (m_bAllobj && m_bSecadm)
                {
                    userAuthorized = true;
                }
                else
                {
                    if (displayErrorMessages)
                    {
                        // The remote-create path shows the same message as the join path.
                        MessageBoxDialog.showMessageDialog(parent, 
                                                      EimAdminRes.getString("sy.msg.JoinDmnNoAuth"), 
                                                      EimAdminRes.getString("sy.str.ErrorTitle"), 
                                                      JOptionPane.ERROR_MESSAGE, 
                                                      false);
                    }
                    
                    userAuthorized = false;
                }
                break;
            }
                
            // Any other path keeps the initial true.
            default:
                break;

        } // end switch

        return userAuthorized;
    }

    private static String getCopyright()
    {
	    return "(C)Copyright IBM Corp. 2001, 2005";
    }
}
