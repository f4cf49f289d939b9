/*
 * Runs the dialog that adds a new EIM identifier to the domain held by the given context. display
 * loads the bean once, builds the property page, sets a caption naming the domain and shows the
 * panel. verifyChanges builds a new identifier from the entered name, description and aliases and
 * creates it, turning an EimException into an IllegalUserDataException tied to the identifier
 * field. save reads the identifier built by verifyChanges, so it needs that call to have succeeded
 * first; it reports a generated name and updates the panel list and status area.
 */
package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.WindowManager;

import java.awt.Frame;
import java.text.MessageFormat;

public class EimAddIdBean extends EimIdentifierDataBean implements DataBean
{
   //*
   //* EimAddIdBean constructor
   //*
   public EimAddIdBean(EimDomainContext dmnCtx, EimServices eims, WindowManager wm)
   {
      // Both constructors set the same panel name and take the domain name from the context once;
      // this one keeps a window manager, the other a frame.
      IDPANEL_PDML_NAME="EIMADM_ADDIDENTIFIER_PANEL";
      m_dmnCtx=dmnCtx;
      m_sDomain=m_dmnCtx.getDomainName();
      m_eims=eims;
      m_wm=wm;
   }

   //*
   //* EimAddIdBean constructor
   //*
   public EimAddIdBean(EimDomainContext dmnCtx, EimServices eims, Frame frame)
   {
      IDPANEL_PDML_NAME="EIMADM_ADDIDENTIFIER_PANEL";
      m_dmnCtx=dmnCtx;
      m_sDomain=m_dmnCtx.getDomainName();
      m_eims=eims;
      m_frame=frame;
   }

   public boolean isUniqueId()
   {
      return m_bUniqueId;
   }

   public void setUniqueId(boolean bUnique)
   {
      m_bUniqueId=bUnique;
   }

   public void setIdentifier(String sIdentifier)
   {
     // A null or blank name such as "   " (trimmed length 0) is rejected with a configuration
     // error before the superclass stores it.
     if ((sIdentifier == null) ||
         (sIdentifier.trim().length()==0))
        throw new IllegalUserDataException(
          EimGuiRes.getString("eim.msg.IdentifierRqd"),
          EimGuiRes.getString("eim.str.CfgErrorTitle"));

     super.setIdentifier(sIdentifier);
   }

   //*
   //* suppressUniqueIdMsg - allows the caller to suppress the
   //*   "new identifier generated" message displayed when an identifier
   //*   is generated
   //*
   public void suppressUniqueIdMsg(boolean bSuppressMsg)
   {
      m_bSuppressIdMsg=bSuppressMsg;
   }

   public Capabilities getCapabilities()
   {
      return null;
   }

   public void verifyChanges()
   {
      super.verifyChanges();

      // The wait cursor is cleared in the finally block, so it resets whether create succeeds or
      // throws.
      m_pm.setWaitCursor(true);

      m_id=m_dmnCtx.getNewIdentifier();

      m_id.setUniqueName(m_sIdentifier);

      //*
      //* 1 = generate a unique name if in use, 0 = add as given
      //*
      if (m_bUniqueId)
         m_id.setNameInUseAction(1);
      else
         m_id.setNameInUseAction(0);

      // The description is only set when it has non-blank text.
      if (m_sDesc.trim().length()>0) m_id.setDescription(m_sDesc);

      //*
      //* Add alias entries
      //*
      for (int a=0; a<m_idAliasCol.length; a++)
         m_id.addName(m_idAliasCol[a].getTitle());

      //*
      //* Create the identifier
      //*
      try
      {
         m_id.create();
         // Set only after create returns normally, so isIdentifierAdded stays false when creation
         // fails.
         m_bIdCreated=true;
      }
      catch (EimException e)
      {
         EimTrace.log(2, "EimAddIdBean",
                      "save() - Exception creating identifier", e);

         // The message names the requested identifier and the domain, then appends the API's own
         // text.
         Object[] oArgs={m_sIdentifier, getDomain()};
         String sMsg=MessageFormat.format(EimGuiRes.getString("eim.msg.NewIdFailed"), oArgs);
         sMsg=sMsg + "  " + e.getMessage();
         IllegalUserDataException iude=
            new IllegalUserDataException(sMsg, EimGuiRes.getString("eim.str.ErrorTitle"));
         iude.setComponentName("EimId_Identifier");
         throw iude;
      }
      finally
      {
         m_pm.setWaitCursor(false);
      }

   }

   public void save()
   {
      boolean bIdUpdated=false;

      // The stored name can differ from the requested one only when unique mode let create
      // generate a new name; the user is told unless the message was suppressed.
      if (m_bUniqueId)
      {
         //*
         //* If a different unique name was generated for the identifier,
         //*    tell the user about it.
         //*
         if (!m_sIdentifier.equals(m_id.getUniqueName()))
         {
            bIdUpdated=true;

            if (bIdUpdated && !m_bSuppressIdMsg)
            {
               Object[] oArgs={m_id.getUniqueName(),getDomain()};
               String sMsg=MessageFormat.format(EimGuiRes.getString("eim.msg.NewIdGenerated"),oArgs);
               MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                             sMsg,
                                             EimGuiRes.getString("eim.str.MsgTitle"),
                                             1, false);
            }
         }
      }

      m_eims.refreshUIPanelList();

      // The status area shows the identifier's final unique name, which may be the generated one.
      Object[] oArgs={m_id.getUniqueName()};
      String sMsg=MessageFormat.format(EimGuiRes.getString("eim.str.ObjectCreated"),oArgs);
      m_eims.updateUIStatusArea(sMsg);

   }

   public void load()
   {
      // Runs its body once per bean, so later display calls keep the user's earlier entries;
      // unique mode starts off.
      if (m_bBeanLoaded) return;

      super.load();

      m_bUniqueId=false;

      m_bBeanLoaded=true;

   }

   public void display()
   {
      display(m_frame);
   }

   public void display(java.awt.Frame frame)
   {
     m_frame=frame;

     load();

     try
     {
       getPropertyPage();
     }
     catch (DisplayManagerException dme)
     {
       // The failure is only logged; the caption and visibility steps below still run.
       EimTrace.log(4,
           "EimAddIdBean",
           "display() - Exception displaying the Add identifier panel.", dme);

     }
     m_pm.setCaptionText(IDPANEL_PDML_NAME,
      MessageFormat.format(
          EimGuiRes.getString("eim.str.NewIdTitle"),
          new Object[]{getDomain()}));

     m_pm.setVisible(true);
   }

   public boolean isIdentifierAdded()
   {
      return m_bIdCreated;
   }

   private boolean m_bUniqueId;
   private boolean m_bBeanLoaded=false;
   private boolean m_bIdCreated=false;
   private boolean m_bSuppressIdMsg=false;

   private final static String m_traceComp="EimAddIdBean";

   private static String getCopyright()
   {
      return "(C)Copyright Example Corp. 2001, 2005";
   }
}
