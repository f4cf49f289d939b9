package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Databean for the panel in which the user enters a Base64 encoded
 * certificate from which certificate filters are generated for a registry.
 */

public class EimBase64CertDataBean
   implements DataBean, TaskActionListener
{
   private String m_sRegistry;
   private String m_sCert;
   private byte[] m_cert;
   private UserTaskManager m_utm = null;
   private UserTaskManager m_parentUtm = null;
   private EimDomainContext m_dmnCtx = null;
   private EimRegistry m_eimRegistry = null;
   private EimServices m_eims = null;
   private Vector m_vFilters = null;
   private Vector m_vSelectedFilters = null;

  private static final String OK_BUTTON       = "CertFilterGen_OKButton";
  private static final String CLEAR_BUTTON    = "CertFilterGen_ClearButton";
  private static final String REGISTRY_LABEL  = "CertFilterGen_Registry";
  private static final String CERT_INPUT      = "CertFilterGen_Certificate";

  private static String PANEL_NAME            = "EIMADM_CERTFILTERGEN_B64CERT_PANEL";
   

   
   // Constructor.
   public EimBase64CertDataBean(EimServices eims, EimDomainContext domainCtx,
                          EimRegistry targetRegistry, UserTaskManager utm)
   {
      m_eims = eims; 
      m_dmnCtx = domainCtx;
      m_eimRegistry = targetRegistry;     
      m_parentUtm = utm; 
   }	   

   public void setRegistry( String sRegistry) 
   	throws IllegalUserDataException
   {
      m_sRegistry = sRegistry;
   }


   public String getRegistry()
   {
      return m_sRegistry;
   }

   public void setCert( String sCert) 
   	throws IllegalUserDataException
   {
      m_sCert = sCert;
   }
	   

   public String getCert()
   {
      return m_sCert;
   }

   public Capabilities getCapabilities()
   {
	   return null;
   }

   public void verifyChanges()
   	throws IllegalUserDataException
   {
      if (!isValidString(m_sCert))
         throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.BadB64CertData"));

      // get the certificates information
      EimBrowseCertFiltersDataBean browseBean = new EimBrowseCertFiltersDataBean(
                              m_eims, m_dmnCtx, 
                              m_eimRegistry, m_sCert, 
                              1, m_utm);
      try {
        m_vSelectedFilters = browseBean.browse();
      } catch (EimException e) {
          displayMessage (e.getMessage());
          m_vSelectedFilters = null;
      }

      if (m_vSelectedFilters == null)
        throw new IllegalUserDataException();

   }



   // overrides DataBean
   public void load() {
      m_sCert = "";
      m_sRegistry = m_eimRegistry.getName();
      m_vFilters = new Vector (0);
   }

   /**
    * Displays a UI message 
    * @param msg   The message to display
    */
   private void displayMessage (String msg) {

     UserTaskManager tmpUtm;
     if (m_utm != null) {
        tmpUtm = m_utm;
     }
     else if (m_parentUtm != null) {
       tmpUtm = m_parentUtm;
     }
     else {
       tmpUtm = m_eims.getUIConsoleUserTaskManager();
     }

     Vector helpInfo = null;

    // This method can be called to put up two different types of
    // error messages: API execution messages, and internal errors
    // that can't be predicted. So, we'll treat the messages as if
    // they were API execution errors.

    TaskMessage tmsg = null;

    tmsg = new TaskMessage(tmpUtm, msg, EimGuiRes.getString("eim.str.MsgTitle"),
                              3, helpInfo, null);
     tmsg.invoke();
     return;
   }




   public void save()
   {
      // Nothing to save
   }

   /**
    * Displays the dialog and returns the filters selected by the user.
    */
   public Vector display() 
     throws EimException
   {
      try 
      {
         load();
         DataBean[] listBeans = {this};

         m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", PANEL_NAME, listBeans, null, m_parentUtm);
         Object[] args = new Object[1];
         args[0] = m_dmnCtx.getDomainName();

         // init the title with domain name
         String title = m_utm.getCaptionText(PANEL_NAME);
         title = MessageFormat.format(title, args);
         m_utm.setCaptionText(PANEL_NAME, title);

         m_utm.addTaskActionListener(this);
         m_utm.invoke();
      }
      catch (Exception e)
      {
         EimTrace.log(4, "EimBase64CertDataBean", "display() - exception", e);
         String producedMessage = EimGuiRes.getString("eim.msg.unexpectedError");         
         if (e.getMessage() != null)
            producedMessage += "  " + e.getMessage();
         throw new EimException(producedMessage);
      }
      return m_vSelectedFilters;
   }

   // Overrides TaskActionListener method
   public synchronized void actionPerformed(TaskActionEvent e)
   {
      if (e.getActionCommand().compareTo (CLEAR_BUTTON) == 0) { 
         // clear the cert data
         m_sCert = "";
         m_utm.refreshElement (CERT_INPUT);
         m_utm.setNotifyComplete (CERT_INPUT, true);
      }else
         return;
   }

   /**
    * Checks whether a string is non-null and not blank.
    * @param  s1   The String to check
    */
   private boolean isValidString (String s1)
   {
      if ((s1 != null) && (s1.trim().length() > 0))
         return true;
      else
         return false;
   }

}
