package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.opnav.ldaputil.GldCredential;
import com.ibm.as400.opnav.ldaputil.GldDn;
import com.ibm.as400.opnav.ldaputil.GldDnFormatter;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.IllegalUserDataException;

/**
Data bean for the create directory server panel of the
Create/Configure Directory Server wizard.
**/
public class WizDirSvrCfgPanelDataBean extends EimWizardPanelDataBean
{
   //----------------------------------------------------
   // Private data.
   //----------------------------------------------------
   /** Port number for new configuration */
   private String m_sPort;
   /** Distringuished name for new configuration */
   private String m_sDn;
   /** Password for dn */
   private String m_sPassword;
   /** Confirm password for dn */
   private String m_sConfirmPassword;
   /** Wizard State Machine */
   private EimWizardStateMachine m_wsm = null;
   /** Credential for configuring the ldap server */
   private GldCredential m_cCnnCred = null;
   /** True if this panel is displayed in the wizard */
   private boolean m_bPanelDisplayed = false;
   /** Distinguished name formatter */
   private GldDnFormatter dnFormatter = new GldDnFormatter();

   public WizDirSvrCfgPanelDataBean( EimWizardStateMachine wsm )
   {
      super ( wsm );
      m_wsm = wsm;
   }

   //----------------------------------------------------
   // DataBean methods.
   //----------------------------------------------------

   /**
   Retrieves the port number for the configuration
   **/
   public String getPort()
   {
       return m_sPort;
   }

   /**
   Sets the port for the configuration
   Verifies that the port is an integer in the range [1,65535]
   @param sPort The port for the configuration
   @exception IllegalUserDataException if port is bad
   **/
   public void setPort( String sPort ) throws IllegalUserDataException
   {
       // default error message
       IllegalUserDataException err = new IllegalUserDataException(
         EimAdminRes.getString("sy.msg.PortBad"),
         EimAdminRes.getString("sy.str.ErrorTitle"));
      // Any failure, whether a non-numeric or null string from parseInt or the range check below,
      // is caught here and reported with the same port message. For example "0", "65536" and "abc"
      // are all rejected, and m_sPort keeps its previous value.
      try
      {
         // verify that port is an integer in the range [1,65535]
          int iPort = Integer.parseInt( sPort );
          if( iPort < 1 || iPort > 65535 )
             throw err;
          // The string is stored exactly as typed, not the parsed number, so "0389" passes the
          // check and is kept as "0389".
          m_sPort = sPort;
      }
      catch (Exception e)
      {
         throw err;
      }
   }

   /**
   Retrieves the distinguished name for the configuration
   **/
   public String getDn()
   {
       return m_sDn;
   }

   /**
   Sets the distinguished name for the configuration
   Verifies that the distinguished name is not reserved.
   @param dn The distinguished name
   @exception IllegalUserDataException if the distinguished name is invalid
   **/
   public void setDn( String dn )
         throws IllegalUserDataException
   {
       // Blank or whitespace-only input is rejected before the formatter sees it.
       if (dn == null || dn.trim().length() == 0)
         throw new IllegalUserDataException(
            EimAdminRes.getString("sy.msg.ValueRqd"),
            EimAdminRes.getString("sy.str.ErrorTitle"));
       try
       {
           // The stored value is the formatter's result, not the raw input. If parsing throws,
           // m_sDn is left unchanged.
           m_sDn = (String)dnFormatter.parse(dn);
       }
       catch( IllegalUserDataException iude )
       {
           // The formatter's error is retitled so it matches the other errors from this panel.
           iude.setTitleBarText( EimAdminRes.getString("sy.str.ErrorTitle") );
           throw iude;
       }

       // verify not a reserved dn
       GldDn gldDn = new GldDn( dn );
       // This check runs on the raw input after m_sDn has already been assigned. A reserved name
       // therefore throws while the parsed value stays stored.
       if( gldDn.isReserved() )
       {
           throw new IllegalUserDataException(
              EimAdminRes.getString("sy.msg.RsvDn"),
              EimAdminRes.getString("sy.str.ErrorTitle"));
       }
   }

   /**
   Retrieve the password
   **/
   public String getPassword()
   {
       return m_sPassword;
   }

   /**
   Sets the password for the distinguished name
   Verifies that the password is not blank
   @param password The password for the distinguished name
   @exception IllegalUserDataException if password is bad
   **/
   public void setPassword( String password )
         throws IllegalUserDataException
   {
       // Whitespace-only passwords are refused, but an accepted password is stored untrimmed.
       if (password == null || password.trim().length() == 0)
       {
         throw new IllegalUserDataException(
            EimAdminRes.getString("sy.msg.PwdRqd"),
            EimAdminRes.getString("sy.str.ErrorTitle"));
       }
       m_sPassword = password;
   }

   /**
   Retrieves the confirm password
   **/
   public String getConfirmPassword()
   {
       return m_sConfirmPassword;
   }

   /**
   Sets the confirm password
   Verifies that the confirm password is the same as the password
   @param password The password for the distinguished name
   @exception IllegalUserDataException if password is bad
   **/
   public void setConfirmPassword( String password )
         throws IllegalUserDataException
   {
       if (password == null || password.trim().length() == 0)
       {
         throw new IllegalUserDataException(
            EimAdminRes.getString("sy.msg.PwdRqd"),
            EimAdminRes.getString("sy.str.ErrorTitle"));
       }
       // The confirmation is stored before the comparison, so a mismatching value remains set when
       // the mismatch error is thrown. The comparison is exact and case-sensitive. It reads
       // m_sPassword, which load sets to "" and setPassword replaces.
       m_sConfirmPassword = password;

       // verify the confirm password is the same as the password
       if( !m_sPassword.equals( m_sConfirmPassword) )
       {
           throw new IllegalUserDataException(
              EimAdminRes.getString("sy.msg.PwdMismatch"),
              EimAdminRes.getString("sy.str.ErrorTitle"));
       }
   }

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
   Loads information common across all wizard panels.
   **/

   public void load()
   {
       // default values
       m_sPort="389";
       // Every call resets all four fields, including the user's entries. 389 is the standard
       // non-SSL LDAP port. The empty passwords cannot pass setPassword, so the user must type
       // one.
       m_sDn="cn=administrator";
       m_sPassword = "";
       m_sConfirmPassword = "";
   }
   public int getNextPage( int i_wizardType, int i_currentPage )
   {
      // Recorded so the summary panel lists this panel only once the user has moved past it.
      m_bPanelDisplayed = true;
      // Set up the new credential
      m_cCnnCred = m_wsm.getCnnUserCredential();
      // An existing credential from the state machine is reused, so only the fields set below are
      // overwritten.
      if(m_cCnnCred == null)
       {
            // No User Credential provided by wizard state manager, create a new one
            m_cCnnCred = new GldCredential();
       }
       m_cCnnCred.setType(0);
       m_cCnnCred.setDn(m_sDn);
       m_cCnnCred.setDnPassword(m_sPassword);
       // The credential is stored back even when it was reused, so a newly created one is
       // registered.
       m_wsm.setCnnUserCredential(m_cCnnCred);
       // Set up the directory server name, port, and ssl configuration
       m_wsm.setDirectoryServer(m_wsm.getHostName());
       // The port is passed as the validated string, and this panel always configures the server
       // without SSL.
       m_wsm.setDirectoryServerPort(m_sPort);
       m_wsm.setDirectoryServerUsingSsl(false);
      // This panel always continues to the local domain panel, whatever the wizard type or current
      // page.
      return EimWizardStateMachine.EIMWIZ_LCLDMN_PANEL;
   }
   public void setPanelInfo()
   {
      // nothing to do here

   }
   public void refreshPanel()
   {
      // nothing to do here
   }
   public WizSummaryItem[] getSummaryPanelInfo()
   {
      // user did not land on this panel in the wizard, then
      // don't display the panel at all in the summary panel
      if( !m_bPanelDisplayed ) return null;

      // Summary panel information
      String port = EimAdminRes.getString("sy.str.Port") + EimAdminRes.getString("sy.str.Delimiter");
      String dn = EimAdminRes.getString("sy.str.AdminDn") + EimAdminRes.getString("sy.str.Delimiter");
      // Only port and DN are listed, in that order. The password is never shown.
      WizSummaryItem[] sumInfo = { new WizSummaryItem(port, m_sPort), new WizSummaryItem(dn, m_sDn) };
      return sumInfo;
   }

   private static String getCopyright()
   {
      return "(C)Copyright Example Software Ltd. 2001, 2005";
   }
}
