/*
 * Backs a dialog showing one identifier association: the constructor copies the registry name,
 * friendly registry type, registry user name and association-type text out of the association, and
 * the getters and setters expose these strings to the panel. display() builds a UserTaskManager
 * over this bean, plus an additional-info bean when the association has a registry user, and
 * invokes the panel. save() marks changes committed, pushes registry user changes and may recheck
 * the association. display() must run before save(), because save() uses the additional-info bean
 * and task manager that display() creates.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

public class EimIdAssocDetailsDataBean implements DataBean
{
  private String m_sId;
  private String m_sReg;  
  private String m_sRegType; 
  private String m_sRegUsr;  
  private String m_sAssocType;
  private EimDomainContext m_dmnCtx = null;
  private EimServices m_eims = null;
  private EimIdAssociation m_assoc = null;
  private EimRegistryUser m_eimRegUsr = null;
  /**
   * Makes load() do its work only once, although display() calls it every time.
   */
  private boolean m_beanLoaded = false;
  /**
   * Created in display() and null until then; save() passes it to error messages and to
   * validation.
   */
  private UserTaskManager m_utm = null;
  /**
   * Created in display() only when a registry user exists; save() reads it under the same
   * condition.
   */
  private EimAddlInfoDataBean m_addlInfoBean = null;
  private EimUsrAssocTableBean m_assocTableBean = null;
  /**
   * Set as soon as save() starts, so it stays true even when the registry user change fails.
   */
  private boolean m_bChangesCommitted = false;

  // Panel name constants for UserTaskManager.
  private static String PANEL_NAME = "EIMADM_IDASSOCDTLS_PANEL";
  /**
   * Pane hidden by display() unless the association type is 1.
   */
  private static String ADDLINFO_DECKPANE_NAME = "IdAssocDtls_AddlInfoDeckPane";


  public
  EimIdAssocDetailsDataBean(
    String id,
    EimIdAssociation assoc,
    EimUsrAssocTableBean assocTableBean,
    EimDomainContext dmnCtx,
    EimServices eims)
  {
    m_sId = id;
    m_assoc = assoc; 
    m_assocTableBean = assocTableBean;
    m_sReg = assoc.getRegistryName();
    // The registry type becomes its display name here, once; later changes to the association are
    // not reflected.
    m_sRegType = EimRegistryType.getFriendlyName(assoc.getRegistryType()); 
    m_sRegUsr= assoc.getRegistryUserName();
    m_sAssocType = assoc.associationTypeToString();
    // May be null, and that null decides whether the additional-info panel is built and whether
    // save() touches the user.
    m_eimRegUsr = assoc.getRegistryUser();
    m_dmnCtx = dmnCtx;
    m_eims = eims;
  } // end EimIdAssocDetailsDataBean() constructor


  public String
  getId()
  {
    return m_sId;
  }

  public void
  setId(String s)
    throws IllegalUserDataException
  {
    m_sId = s;
    return;
  } // end setId() 


  public String
  getReg()
  {
    return m_sReg;
  }

  public void
  setReg(String s)
    throws IllegalUserDataException
  {
    m_sReg = s;
    return;
  } // end setReg() 


  public String
  getRegType()
  {
    return m_sRegType;
  }

  public void
  setRegType(String t) 
    throws IllegalUserDataException
  {
    m_sRegType = t;
    return;
  } // end setRegType() 


  public String
  getRegUsr()
  {
    return m_sRegUsr;
  }

  public void
  setRegUsr(String u)
    throws IllegalUserDataException
  {
    m_sRegUsr = u;
    return;
  } // end setRegUsr() 


  public String
  getAssocType()
  {
    return m_sAssocType;
  }

  public void
  setAssocType(String a)
    throws IllegalUserDataException
  {
    m_sAssocType = a;
    return;
  } // end setAssocType() 


  //==========================================================
  // Overridden DataBean methods.
  //==========================================================
  public Capabilities
  getCapabilities()
  {
    return null;
  } // end getCapabilities() 


  public void
  verifyChanges()
    throws IllegalUserDataException
  {
  } // end verifyChanges()


  public void
  save()
  {
    // Indicate changes were committed.
    m_bChangesCommitted = true;


    //--------------------------------------
    // Update Registry user information.
    //--------------------------------------
    try
    {
      // Only an existing user is changed; a user whose isNewUser() is true is skipped.
      if (m_eimRegUsr != null)
       if (m_eimRegUsr.isNewUser() == false)
         m_eimRegUsr.change();
    }
    catch (EimException eimEx)
    {
      // On failure, save() logs at level 4, shows an error dialog with the user name and the
      // exception text, and returns before the validation step.
      EimTrace.log(4,
                   "EimAddAssociationAdvDataBean", "save() - exception on regUsr.change()", eimEx);

      Object[] messageArgs = {m_eimRegUsr.getRegistryUserName()};
      String errTxt = EimGuiRes.getString("eim.msg.RegUsrLookupChgError");
      errTxt = MessageFormat.format(errTxt, messageArgs);
      errTxt = errTxt + "  " + eimEx.getMessage();
      TaskMessage tm = new TaskMessage(m_utm, errTxt,
                                       EimGuiRes.getString("eim.str.ErrorTitle"), 
                                       1, null, null);
      tm.invoke();
      return;
    }


    //-----------------------------------------------------
    // Verify the association is a valid one.  But if 
    // we've gotten this far, then it was valid to begin 
    // with.  Association type and description could have 
    // changed.  
    //-----------------------------------------------------
    if (m_eimRegUsr != null)
      if (m_assocTableBean != null)
      {
        // Runs only when the additional info changed; if isValidAssociation() returns false,
        // save() returns at once.
        if (m_addlInfoBean.isAdditionalInfoChanged() == true)
        {
          // Registry lookup was changed.
          if (m_assocTableBean.isValidAssociation(m_assoc, 2,
                                                  true, m_utm) == false)
          {
            // All changes were rejected, so there is no need to commit any changes to the
            // association.
            return;
          }
        }
      }

    return;
  } // end save() 


  public void
  load()
  {
    if (m_beanLoaded == true)
      return;

    m_beanLoaded = true;
    
  } // end load() 


  //=====================================================
  // Show dialog allowing user to modify attributes 
  // of an EimIdAssociation instance.
  //=====================================================
  public void
  display(UserTaskManager utm)
  {
    try
    {
      load();
      // Replaced in both branches below; the empty array is only a starting value.
      DataBean[] dbList ={};

      if (m_eimRegUsr != null)
      {
        m_addlInfoBean = new EimAddlInfoDataBean(m_eimRegUsr);
        m_addlInfoBean.load();
        dbList = new DataBean[2];
        dbList[0] = m_addlInfoBean;
        // The additional-info bean comes first and this bean second in the list given to the task
        // manager.
        dbList[1] = this;
      }
      else
      {
        // No additional info to load into local registry panel.
        m_addlInfoBean = null;
        dbList = new DataBean[1];
        dbList[0] = this;
      }

      // The caller's task manager is passed as the parent of the new dialog.
      m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, dbList, null, utm); 

      if (m_addlInfoBean != null)
        m_addlInfoBean.setUserTaskManager(m_utm);

      // Only associations of type 1 show the additional-info deck pane.
      if (m_assoc.getType() != 1) m_utm.setShown(ADDLINFO_DECKPANE_NAME, false);
      m_utm.invoke();
    }
    catch (Exception ex)
    {
      // Any exception while building the dialog is only logged, so the panel is not shown and
      // m_utm may remain null.
      EimTrace.log(4, "EimIdAssocDetailsDataBean", "display() - exception", ex);
    }
  } // end display() 


  public boolean
  changesCommitted()
  {
    // True once save() has run, whatever its outcome.
    return m_bChangesCommitted;
  } // end changesCommitted() 


  private static String
  getCopyright()
  {
    return "(C)Copyright IBM Corp. 2001, 2005";
  }
} // end EimIdAssocDetailsDataBean
