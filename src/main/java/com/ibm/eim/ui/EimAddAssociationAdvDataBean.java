/*
 * Backs the advanced add-association panel for the EIM registry user given to the constructor.
 * load copies that user's registry and user names and creates and loads an additional-info bean,
 * just once per instance. display calls load and then runs a UserTaskManager on a fixed panel over
 * both beans, applying any title set earlier. save calls change() on the registry user only when
 * it is not a new user, and shows an error message if that fails.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimRegistryUser;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

public class EimAddAssociationAdvDataBean implements DataBean
{

   private String                 m_sReg;
   private String                 m_sUser;
   private EimRegistryUser        m_regUsr = null;
   /**
    * Guards load, which display calls on every run, so later calls keep setter-edited names and
    * the existing additional-info bean.
    */
   private boolean                m_beanLoaded = false;
   private UserTaskManager        m_utm = null;
   private EimAddlInfoDataBean    m_addlInfoBean = null;
   private String                 m_title = null;
   
   /**
    * Used both to build the task manager and to set its caption.
    */
   private static String PANEL_NAME = "EIMADM_ADDASSOCADV_PANEL";
   
   public EimAddAssociationAdvDataBean(EimRegistryUser benefactor)
   {
      super();
      m_regUsr = benefactor;
   }
   
   public String getReg() { return m_sReg; }
   public void setReg(String newReg) throws IllegalUserDataException {
   	m_sReg = newReg;
   }
   
   public String getUser() { return m_sUser; }
   public void setUser(String newUser) throws IllegalUserDataException {
   	m_sUser = newUser;
   }
   /**
    * Takes effect only if called before display, which is where the caption is applied.
    */
   public String setTitle(String title) {
   	m_title = title;
   	return m_title;
   }
   
   public EimRegistryUser getEimRegistryUser() { return m_regUsr; }
   
   public Capabilities getCapabilities() { return null; }

   public void verifyChanges() throws IllegalUserDataException {
   }

   public void load() {
   	if (m_beanLoaded) return;
   	m_sReg = m_regUsr.getRegistryName();
    m_sUser = m_regUsr.getRegistryUserName();
    m_addlInfoBean = new EimAddlInfoDataBean(m_regUsr);
    m_addlInfoBean.load();
   	m_beanLoaded=true;
   }

   public void display(UserTaskManager utm) {
   	  load();
      // Both beans are handed to one task manager so the panel can draw on each.
      DataBean[] db = {m_addlInfoBean,
      				   this};
      
      try {
         m_utm = new UserTaskManager(
               "com.ibm.eim.ui.EimGui",
               PANEL_NAME,
               db,
               null,
               utm);
         
          // change title if needed
        if( m_title != null )
          m_utm.setCaptionText (PANEL_NAME, m_title ); 
         
         // let the additional info bean use this task manager
         m_addlInfoBean.setUserTaskManager(m_utm);
         
         m_utm.invoke();
      }
      catch (Exception e)
      {
         // Any failure building or invoking the panel is only logged, not rethrown, so the caller
         // sees no error.
         EimTrace.log(4, 
         			  "EimAddAssociationAdvDataBean",
         			  "display() - exception", e);
      }
   }

   public void save() {
   	// A new user is never written here; only an existing one is changed.
   	try     { if (m_regUsr.isNewUser()==false) m_regUsr.change(); } 
   	catch(EimException ee) {
   		EimTrace.log(4, 
   					"EimAddAssociationAdvDataBean", 
                    "save() - exception on regUsr.change()", ee);
   		String msg [] = new String [1];
   		msg[0] = m_regUsr.getRegistryUserName();
   		// The user name fills the resource pattern's first argument, and the exception text is
   		// then appended after two spaces.
   		String smsg = MessageFormat.format(
   						EimGuiRes.getString("eim.msg.RegUsrLookupChgError"), msg);
    	// add the exception's string to error message
   		smsg += "  " + ee.getMessage();
        // m_utm is assigned only in display, so this message uses the panel's own task manager.
        TaskMessage task = new TaskMessage(m_utm, smsg, 
    	   		   EimGuiRes.getString("eim.str.ErrorTitle"), 1, 
    		       null, null );
    	 task.invoke();
    	 return;
   	}
   }

   private static String getCopyright() {
      return "(C)Copyright Sample Vendor 2001, 2005";
   }
   
}
// public class EimAddAssociationAdvDataBean
