/*
 * Backs a panel that adds an association between one EIM identifier and a registry user. The panel
 * collects a registry name, a registry user name and an association type, and this bean builds an
 * EimIdAssociation from them. display() calls load() to fill default values, opens a PanelManager
 * panel bound to this bean, and wires three buttons to browse registries, browse registry users
 * and open an advanced panel. verifyChanges() resolves the registry, builds the association and
 * asks the table bean to accept it; save() only marks the changes as committed, and callers read
 * the result from getEimAssociation(). The cached m_reg and m_regUsr are shared by the browse,
 * advanced and verify paths, which reuse, refetch or drop them depending on whether the typed
 * names still match.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

//---------------------------------------------------------------------------
//=================CLASS DECLARATION for EimAddAssociationDataBean===========
//---------------------------------------------------------------------------

// Class declaration
public class EimAddAssociationDataBean
                          implements DataBean
{
  /**
   * Component name passed to EimTrace.log when display() fails.
   */
  private static final String    m_traceComp = "EimAddAssociationDataBean";
  //-------------------------------------------------------------------------
  //==============================INSTANCE FIELDS============================
  //-------------------------------------------------------------------------

  private String                 m_sRegistry = "";
  private String                 m_sRegistryType = "";
  private String                 m_sUser = "";
  private Object                 m_oAssociationType;
  /**
   * Numeric type passed to EimIdAssociation.setType: setAssociationType stores 1 for target, 2 for
   * source, 4 for administrative and 3 for anything else. Only the value 1 makes verifyChanges
   * look up a registry user.
   */
  private int                    m_iAssocType = 1; // target association
  private ChoiceDescriptor []    m_cdAssociationType;
  /**
   * The identifier's unique name, read once in the constructor and shown in the panel caption.
   */
  private String                 m_sIdentifier;
  /**
   * Created by display(); verifyChanges and the three button actions all use it, so they depend on
   * display() having run first.
   */
  private PanelManager           m_pm;
  private EimServices            m_eims;
  private BrowseRegButtonHandler m_BrowseRegButtonHandler = null;
  /**
   * Created on the first registry browse and reused for later ones.
   */
  private EimBrowseRegistryBean  m_BrowseRegBean = null;
  private BrowseRegUsrButtonHandler m_BrowseRegUsrButtonHandler = null;
  /**
   * Reused only while it was built for the same registry name as m_reg (see browseRegistryUsers).
   */
  private EimBrowseRegistryUserDataBean  m_BrowseRegUsrBean = null;
  //START_ADMIN
  private EimUsrAssocTableBean   m_AssocTableBean;
  private EimDomainContext       m_dmnCtx = null;
  private EimIdentifier          m_id = null;
  /**
   * Reset to false by display() and set to true only by save().
   */
  private boolean                m_bChangesCommitted = false;
  private EimSystemConfiguration m_eimSysCfg = null;
  /**
   * Stays null until verifyChanges builds it; a new association object is created on each
   * verification.
   */
  private EimIdAssociation       m_assoc = null;
  /**
   * Cached registry user. setRegistry and setUser drop it when its names no longer match, ignoring
   * case. retrieveEimRegistryUser refetches it when the user name differs, with case taken into
   * account.
   */
  private EimRegistryUser        m_regUsr = null;
  private AdvancedButtonHandler  m_AdvancedButtonHandler = null;
  /**
   * Cached registry whose name is compared against m_sRegistry before any lookup is repeated.
   */
  private EimRegistry            m_reg = null;
  //END_ADMIN

  // Strings for the Association Type choices
  private static final String SOURCE_CD = "AddAssoc_Source";
  /**
   * These names are matched against ChoiceDescriptor.getName() in setAssociationType;
   * SOURCE_TARGET_CD falls through to the final else branch.
   */
  private static final String SOURCE_TARGET_CD = "AddAssoc_SourceAndTarget";
  private static final String TARGET_CD = "AddAssoc_Target";
  private static final String ADMINISTRATIVE_CD = "AddAssoc_Administrative";

  //-------------------------------------------------------------------------
  //=============================METHODS=====================================
  //-------------------------------------------------------------------------
  
  public EimAddAssociationDataBean(EimUsrAssocTableBean ab, EimDomainContext dc,
                                   EimIdentifier id, EimServices eims,
                                   EimSystemConfiguration eimSysCfg)
  {
    //START_ADMIN
    m_AssocTableBean = ab;
    m_dmnCtx = dc;
    m_id = id;
    // The identifier must be non-null, because its unique name is read at once.
    m_sIdentifier = m_id.getUniqueName();
    m_eimSysCfg = eimSysCfg;
    m_eims = eims;
    //END_ADMIN
  }
  
  /**
   * Pre-fills registry, registry type and user name from an existing association. The association
   * object itself is not kept, so m_assoc stays null until verifyChanges runs. Because the
   * registry is non-empty, load() leaves these values in place.
   */
  public EimAddAssociationDataBean(EimUsrAssocTableBean ab, EimDomainContext dc,
    EimIdentifier id, EimServices eims,
    EimSystemConfiguration eimSysCfg, EimIdAssociation assoc)
  {
      //START_ADMIN
      m_AssocTableBean = ab;
      m_dmnCtx = dc;
      m_id = id;
      m_sIdentifier = m_id.getUniqueName();
      m_eimSysCfg = eimSysCfg;
      m_sRegistry = assoc.getRegistryName();
      m_sRegistryType = assoc.getRegistryType();
      m_sUser = assoc.getRegistryUserName();
      m_eims = eims;
      //END_ADMIN
  }
  
  //---------------------------------------------------------------------------
  public String getRegistry() { return m_sRegistry; }
  /**
   * Rejects null or blank names with a field-level error. A cached registry user that belongs to
   * another registry is dropped, with names compared ignoring case: for example, a cached user in
   * "RegA" survives a new value of "rega".
   */
  public void setRegistry(String newRegistry) {
    // Ensure not null or empty
    if( (newRegistry == null) || (newRegistry.trim().length() == 0) )
      throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RegistryRqd"),
                                         EimGuiRes.getString("eim.str.CfgErrorTitle"));
    m_sRegistry = newRegistry;
    if (m_regUsr!=null) {
      if (m_regUsr.getRegistryName().equalsIgnoreCase(m_sRegistry)==false) {
        m_regUsr = null;
      }
    }
  }

  //---------------------------------------------------------------------------
  public String getUser() { return m_sUser; }
  /**
   * Same rule as setRegistry: blank input is rejected, and a cached user whose name differs
   * ignoring case is discarded.
   */
  public void setUser(String newUser) {
    // Ensure not null or empty
    if( (newUser == null) || (newUser.trim().length() == 0) )
        throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.UserRqd"),
                                           EimGuiRes.getString("eim.str.CfgErrorTitle"));
    m_sUser = newUser;
    if (m_regUsr!=null) {
      if (m_regUsr.getRegistryUserName().equalsIgnoreCase(m_sUser)==false) {
        m_regUsr = null;
      }
    }
  }

  //---------------------------------------------------------------------------
  public Object getAssociationType() { return m_oAssociationType; }
  public int getAssociationTypeValue() { return m_iAssocType;    }
  /**
   * A value that is not a ChoiceDescriptor is stored but leaves m_iAssocType unchanged. Any choice
   * name other than target, source or administrative maps to 3.
   */
  public void  setAssociationType(Object o) {
    m_oAssociationType = o;
    if (o instanceof ChoiceDescriptor)
    {
      String s = ((ChoiceDescriptor) o).getName();
      if (s.equals(TARGET_CD)) 
        m_iAssocType = 1;
      else if (s.equals(SOURCE_CD))
        m_iAssocType = 2;
      else if (s.equals(ADMINISTRATIVE_CD))
        m_iAssocType = 4;
      else
        m_iAssocType = 3;
    }
  }
  //---------------------------------------------------------------------------
  public ChoiceDescriptor[] getAssociationTypeChoices() { return m_cdAssociationType; }

  //---------------------------------------------------------------------------
  public String getIdentifier() { return m_sIdentifier; }
  
  //---------------------------------------------------------------------------
  public Capabilities getCapabilities()    { return null; }

  //---------------------------------------------------------------------------
  public void verifyChanges()
  {
   String sAssoc=null;
   // Validate the registry and user of the new association
   if (m_AssocTableBean != null)    
   {  //START_ADMIN
      // Validation runs only when a table bean was supplied; without one, verifyChanges accepts
      // any input.
      try
      {
         // Leaves m_reg null when the domain has no registry with this name, which the next check
         // turns into an error on the registry field.
         retrieveEimRegistry(); // to pick up Registry Type
         if (m_reg == null)
         {
            // The message is filled with the registry name and the domain name, and
            // setComponentName points the error at the registry field.
            Object[] args = {m_sRegistry, m_dmnCtx.getDomainName() };
            String msg = MessageFormat.format(EimGuiRes.getString("eim.msg.VfyBadRegistry"),args );
            IllegalUserDataException badreg = 
                          new IllegalUserDataException(msg,EimGuiRes.getString("eim.str.ErrorTitle"));
            badreg.setComponentName("AddAssoc_Registry");
            throw badreg;
         }
         //If our Reg is LDAP, translate user to normalized string so duplicate association test will work.   For example
         //user can enter novalue1,o=Example in one case and novalue1,O=Example in other case.    If we don't translate these, the duplicate test won't catch them.
         if (m_reg.getType().equals(new EimRegistryType("1.3.18.0.2.33.7-caseIgnore")))        
         {
            String normalUser = "";
            try 
            { 
               // A normalization failure is rethrown tagged with the user field, so the panel
               // reports it there rather than on the registry.
               normalUser = m_eims.normalizeDn(m_sUser);                 
            }
            catch (IllegalUserDataException u)
            {
   		       u.setComponentName( "AddAssoc_User" );  
               throw u;
            }              
            m_sUser = normalUser;
         }
         
         // A fresh association is built from the identifier, the resolved registry and the chosen
         // type before the user is attached.
         m_assoc = m_dmnCtx.getNewIdAssociation();
         m_assoc.setIdentifier(m_id);
         m_assoc.setRegistry( m_reg );
         m_assoc.setType(m_iAssocType);
   	     // Only target associations attach a registry user object. A failed lookup is tolerated by
   	     // clearing m_regUsr, so the association still carries the typed user name with a null
   	     // user object.
   	     if (m_iAssocType==1) {
   	        try { retrieveEimRegistryUser(); } 
   		    catch(EimException ee) {m_regUsr=null;}
   	    }
   	    m_assoc.setRegistryUser(m_regUsr);
   	    m_assoc.setRegistryUserName(m_sUser);
    
          // The table bean decides whether the association is acceptable. A rejection throws an
          // exception with no message, aimed at the registry field.
          if (! m_AssocTableBean.isValidAssociation( m_assoc,  
                                                     0, // AssocType
                                                     true, // isEditable
                                                     m_pm.getWindow())) 
          {
    		     IllegalUserDataException u = new IllegalUserDataException();
    		     u.setComponentName( "AddAssoc_Registry" );
    		     throw u;
   	      }
      }
      catch(EimException e)
      {
         // When m_assoc is still null, the type text is empty and the typed user name is used. The
         // EimException text is appended to the formatted message.
         String[] args = { (m_assoc != null ? m_assoc.associationTypeToString() : ""),
                           (m_assoc != null ? m_assoc.getRegistryUserName() : m_sUser)};            
         String msg1 =  MessageFormat.format(EimGuiRes.getString("eim.msg.AddAssocError"), args ); 
     	 // add the exception's string to error message
         msg1 += "  " + e.getMessage();
         IllegalUserDataException u = new 
	         IllegalUserDataException(msg1, EimGuiRes.getString("eim.str.ErrorTitle"));
         u.setComponentName( "AddAssoc_Registry" );
         throw u;
      }
   } //END_ADMIN
  } //public void verifyChanges

  //---------------------------------------------------------------------------
  public void save()    { m_bChangesCommitted = true;   }

  //---------------------------------------------------------------------------
  public void load()
  {
    // An association passed to the constructor supplies a registry, so defaults apply only to a
    // new, empty association.
    if (m_sRegistry == null || m_sRegistry.trim().length() == 0)  // no registry given, default to the local one
        setLocalRegistryUser();
  }

  //---------------------------------------------------------------------------
  private void setLocalRegistryUser()
  {
      // Without a system configuration, the registry and user fields are left as they are.
      if (m_eimSysCfg != null)
      {
         // The local registry is offered only when the configuration's LDAP URL exactly equals the
         // context's domain URL and the local registry passes isValueSet. Otherwise the registry
         // is blanked. In both cases the user name is replaced by the EimServices user name.
         String domainUrl = m_eimSysCfg.getLdapUrl();
         String contextUrl = m_dmnCtx.getDomainUrl();
         String localReg = m_eimSysCfg.getLocalRegistry();
         
         // set the initial Registry Name field to Local Registry Name or blank
         if( domainUrl.equals(contextUrl) && isValueSet( localReg ) )
           m_sRegistry =  localReg;
         else
           m_sRegistry = ""; 
         m_sUser = m_eims.getUserName();
         
      }
  }

  //---------------------------------------------------------------------------
  public boolean areChangesCommitted() { return m_bChangesCommitted; }
  //START_ADMIN
  //---------------------------------------------------------------------------
  public EimIdAssociation getEimAssociation() { return m_assoc; }

  //---------------------------------------------------------------------------
  public void display(Window parent)
  {
      // load() runs before the panel is built, so the panel reads the default values. Resetting
      // the flag means a cancelled panel leaves areChangesCommitted false.
      load();
      m_bChangesCommitted = false;

      // The panel binds its fields to this bean as its only data bean.
      DataBean [] db = new DataBean [1];
      db[0] = this;

      try
      {
        // Instantiate and display the PanelManager
        m_pm = new PanelManager( "com.ibm.eim.ui.EimGui",
                              "EIMADM_ADDASSOC_PANEL",
                              db,
                              parent);
        // Each handler is created and registered only once for the lifetime of this bean.
        if (m_BrowseRegButtonHandler == null) {
          m_BrowseRegButtonHandler = new BrowseRegButtonHandler(m_pm);
          m_pm.addActionListener("AddAssoc_BrowseButton",m_BrowseRegButtonHandler);
        }
        if (m_BrowseRegUsrButtonHandler == null) {
          m_BrowseRegUsrButtonHandler = new BrowseRegUsrButtonHandler(m_pm);
          m_pm.addActionListener("AddAssoc_BrowseUserButton",m_BrowseRegUsrButtonHandler);
        }
        if (m_AdvancedButtonHandler == null) {
          m_AdvancedButtonHandler = new AdvancedButtonHandler(m_pm);
          m_pm.addActionListener("AddAssoc_AdvancedButton",m_AdvancedButtonHandler);
        }
        // set the caption title
        Object[] objs = new Object[1];
        objs[0] = m_sIdentifier;
        m_pm.setCaptionText("EIMADM_ADDASSOC_PANEL", 
                            MessageFormat.format(EimGuiRes.getString("eim.str.AddAssocTitle"),objs));
        m_pm.setCaptionImageSrc("EIMADM_ADDASSOC_PANEL","com/ibm/eim/ui/sy013.gif");
        m_pm.setVisible(true);
      }
      catch (Exception e)
      {
        // Any failure while building or showing the panel is logged and not rethrown, so callers
        // see only areChangesCommitted() returning false.
        EimTrace.log(4, 
                     m_traceComp,
                     "display() - exception", e);
      }

  } //public void display
  
  //---------------------------------------------------------------------------
  private void retrieveEimRegistry() throws EimException
  {
    // A lookup happens only when nothing is cached or the cached name differs, with case taken
    // into account; the first match is used, and the registry type text is refreshed from it. For
    // example, a cached "RegA" with a typed "RegB" triggers a lookup; if nothing matches, m_reg
    // stays null.
    if (m_reg == null || !m_reg.getName().equals(m_sRegistry)) {
      m_reg = null;
      EimIterator regs = m_dmnCtx.getRegistriesByName(m_sRegistry, "*", 0 /*getAssociations*/);
      if(regs != null && regs.hasNext())
      {
         m_reg = (EimRegistry) regs.next();
   	     m_sRegistryType = m_reg.getType().toString();
      } //end if
    }
  }
  //---------------------------------------------------------------------------
  private void retrieveEimRegistryUser() throws EimException
  {
    // Relies on m_reg having been resolved first. When no existing user matches, a new registry
    // user object is built through the domain context and filled with the current registry and
    // user name.
    if (m_regUsr == null || !m_regUsr.getRegistryUserName().equals(m_sUser)) {
      m_regUsr = null;
      EimIterator users = m_dmnCtx.getRegistryUsers(m_reg, m_sUser);
      if(users != null && users.hasNext()) {
         m_regUsr = (EimRegistryUser) users.next();
      } else {
   	    m_regUsr = m_dmnCtx.getNewRegistryUser();
        m_regUsr.setRegistry(m_reg);
        m_regUsr.setRegistryUserName(m_sUser);
      }
    }
  }

  //---------------------------------------------------------------------------
  private void browseRegistries()
  {
     // Opens the registry browser, then copies the first selected registry into m_reg and the
     // registry field. With no selection, the field keeps its old value.
     m_pm.setWaitCursor( true );

    // Instantiate if not already done
    if( m_BrowseRegBean == null ) {
     m_BrowseRegBean = new EimBrowseRegistryBean(m_eims, m_pm, false );
    }

    // Perform the browse
    m_BrowseRegBean.browse( m_dmnCtx );


   // Get all selected rows
    EimRegistry [] regs = m_BrowseRegBean.getSelectedRegistryObjects() ;

    if( regs != null && regs.length > 0 ) {
      m_reg = regs [0]; //if user made multiple selections on browse panel, just take the first one
      m_sRegistry = m_reg.getName();
    }

    // Refresh the fields
    m_pm.refreshComponent( "AddAssoc_Registry" );
    m_pm.setWaitCursor( false );
  }

  //---------------------------------------------------------------------------
  private void browseRegistryUsers()
  {
    // The typed registry field is pushed into the bean first, through setRegistry; a validation
    // error becomes the message shown instead of browsing.
    String bName = null;
    String sBadReg = null;
    try 
    {
      m_pm.setWaitCursor( true );
      bName = "AddAssoc_Registry";
      m_pm.applyChanges( bName );
    }
    catch (IllegalUserDataException e) 
    {
   	  sBadReg = ( e.getMessage() != null ? e.getMessage() : "");
    }
    //make sure our registry is OK
    try
    {
      // Runs even after a failed apply. An EimException message replaces the earlier one and, when
      // no registry resolved, is prefixed with the not-found text.
      retrieveEimRegistry();
    }
    catch(EimException ee) 
    {
   	  sBadReg = ee.getMessage();
   	  if (m_reg==null) {
   	    Object [] args = {m_sRegistry, m_dmnCtx.getDomainName() };
   	    String msg1 = MessageFormat.format(EimGuiRes.getString("eim.msg.VfyBadRegistry"),args );
   		// add the exception's string to error message
       	sBadReg = msg1 + "  " + sBadReg;
       }
     }
    // No exception occurred, but the name matched no registry in the domain.
    if (sBadReg==null && m_reg==null) {
      // registry name was not found in the domain
      Object [] args = {m_sRegistry, m_dmnCtx.getDomainName() };
      sBadReg = MessageFormat.format(EimGuiRes.getString("eim.msg.VfyBadRegistry"),args );
    }
    // On any error the message is shown, the panel manager is told the registry field's change
    // handling is complete, the cursor is restored, and the user browser is not opened.
    if (sBadReg!=null) {		
      MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
           					sBadReg,
                            EimGuiRes.getString("eim.str.MsgTitle"),
                            0,
                            false);
       ((UserTaskManager)m_pm).setNotifyComplete(bName, true);
       m_pm.setWaitCursor( false );
   	   return;
   	 }

    // The browse bean is rebuilt when none exists or it was made for a different registry name, so
    // it always lists users of m_reg.
    if ((m_BrowseRegUsrBean == null) || (m_BrowseRegUsrBean.getRegistry().getName().equals(m_reg.getName())==false)) {
       // Instantiate
       m_BrowseRegUsrBean = new EimBrowseRegistryUserDataBean(m_eims, m_reg, m_pm, false );
     } 
    // Perform the browse
    m_BrowseRegUsrBean.browse( m_dmnCtx );

    // Get all selected rows
    String sRegUsrNames[] = m_BrowseRegUsrBean.getSelectedRegistryUserNames() ;

    if( sRegUsrNames != null && sRegUsrNames.length > 0 ) {
      // The first selected name becomes the user; the field is refreshed only when something was
      // selected.
      m_sUser = sRegUsrNames[0]; //if user made multiple selections on browse panel, just take the first one

      // Refresh the fields
      m_pm.refreshComponent( "AddAssoc_User" );
    }

    m_pm.setWaitCursor( false );

  }

  //---------------------------------------------------------------------------
  private void displayAdvancedPanel()
  {
   // Apply the registry and user values from the panel
   String sBadReg = null;
   // bName records which field was being applied, so setNotifyComplete targets the one that
   // failed. For example, a valid registry with a blank user leaves bName as "AddAssoc_User".
   String bName = null;
   try 
   {
     m_pm.setWaitCursor( true );
     bName = "AddAssoc_Registry";
     m_pm.applyChanges( bName );
     bName = "AddAssoc_User";
     m_pm.applyChanges( bName );
   }
   catch (IllegalUserDataException e) 
   {
      MessageBoxDialog.showMessageDialog(
           m_pm.getWindow(),
           e.getMessage(),
           EimGuiRes.getString("eim.str.MsgTitle"),
           0,
           false);
      m_pm.setNotifyComplete( bName, true );
      m_pm.setWaitCursor( false );
      return;
   }
   //make sure our registry is OK
   try
   {
     retrieveEimRegistry();
     // An unknown registry is reported, and the advanced panel is not opened.
     if (m_reg == null) {
         String emsg = EimGuiRes.format("eim.msg.RegNotFound",
                     new Object[] {m_sRegistry});
         MessageBoxDialog.showMessageDialog(this.m_pm.getWindow(),
             emsg,
             EimGuiRes.getString("eim.str.MsgTitle"),
             2,false);
         m_pm.setWaitCursor( false );
         return;
     }

     // The advanced bean receives m_regUsr itself, the same cached object that verifyChanges later
     // attaches to a target association while the names still match.
     retrieveEimRegistryUser();
     // open the advanced panel for the registry user
     EimAddAssociationAdvDataBean adv = new EimAddAssociationAdvDataBean(m_regUsr);
     adv.display(m_pm);
   }
   catch(EimException ee) 
   {
      // A lookup failure is shown to the user and also logged; the finally block restores the
      // cursor on every path, including the early returns.
      String msg = EimGuiRes.getString("eim.msg.RtvEimInfoError")+"  "+ee.getMessage(); 
      MessageBoxDialog.showMessageDialog(this.m_pm.getWindow(),
                                     msg ,
                                     EimGuiRes.getString("eim.str.MsgTitle") ,
                                     0,
                                     false);           			 
      EimTrace.log(4, 
                 "EimAddAssociationDataBean.displayAdvancedPanel() ",
                 "Exception listing regs: " + ee.getMessage() + " " + ee);
      return;
   } 
   finally
   { 
     m_pm.setWaitCursor( false );
   }
  }

  //---------------------------------------------------------------------------
  private boolean isValueSet(String aValue)
  {
   // Returns false for null, blank, or "*NONE" in any case; for example, "*none" counts as not
   // set.
   boolean bRetVal = true;

   if ((aValue == null) ||
      (aValue.trim().length() == 0) ||
      (aValue.equalsIgnoreCase("*NONE")))
     bRetVal = false;

   return bRetVal;
  }  //private boolean isValueSet
  //END_ADMIN

  //---------------------------------------------------------------------------
  //=============================INNER CLASSES===============================
  //---------------------------------------------------------------------------
  private class BrowseRegButtonHandler
                extends EventHandler
                implements ActionListener
    {
      public BrowseRegButtonHandler( PanelManager pm )    { super( pm ); }

      /**
       * Delegates to the outer bean, so the browse shares its cached registry and user state.
       */
      public void actionPerformed(ActionEvent ae) { browseRegistries(); }

    } //BrowseRegButtonHandler

  //---------------------------------------------------------------------------
  private class BrowseRegUsrButtonHandler
                extends EventHandler
                implements ActionListener
    {
      public BrowseRegUsrButtonHandler( PanelManager pm )    { super( pm ); }

      /**
       * Delegates to the outer bean, which validates the registry before browsing its users.
       */
      public void actionPerformed(ActionEvent ae) { browseRegistryUsers(); }

    } //BrowseRegUsrButtonHandler

  //START_ADMIN
  //---------------------------------------------------------------------------
  private class AdvancedButtonHandler
                extends EventHandler
                implements ActionListener
    {
      public AdvancedButtonHandler( PanelManager pm )    { super( pm ); }

      /**
       * Delegates to the outer bean, which applies both fields before opening the advanced panel.
       */
      public void actionPerformed(ActionEvent ae) { displayAdvancedPanel(); }

    } //AdvancedButtonHandler
    //END_ADMIN

  private static String getCopyright() {
    return "(C)Copyright Sample Vendor 2001, 2005";
  }
}
