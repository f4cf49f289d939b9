package com.ibm.eim.ui;

import com.ibm.as400.opnav.OpNavUserTaskManager;
import com.ibm.eim.apis.EimAuthorityException;
import com.ibm.eim.apis.EimDomain;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Vector;

/**
   Utility class to display a EIM Policy Association Properties window.
 */
public class EimPlcyPropertySheetManager
{

  private EimServices m_eims         = null;
  private EimDomainContext m_dmnCtx  = null;
  private EimRegistry m_reg          = null;
  private String m_sRegName          = null;
  private String m_sTitle;

  private UserTaskManager m_utm              = null;
  private UserTaskManager m_parentUtm       = null;

  private String m_psName = "";
  private String m_objName = null;

  private DataBean[] m_beans = null;
  private EimDomain m_dmn = null;

  private Frame m_owner = null;

  private static final String  DOMAIN_PS_NAME            = "EIMADM_DMNPLCYPROP";
  private static final String  REGISTRY_PS_NAME          = "EIMADM_REGPLCYPROP";

  /**
     Constructor.

     @param eims EimServices Object
     @param dmnCtx EimDomainContext
     @param sRegName String Registry name
     @param parentUtm parent UserTaskManager
     @param owner top level Frame context.  Only needs to be provided if parentUtm is NULL.
   */
  public EimPlcyPropertySheetManager(EimServices eims,
                                     EimDomainContext dmnCtx,
                                     String sRegName,
                                     UserTaskManager parentUtm,
                                     Frame owner)
  {
    m_eims          = eims;
    m_dmnCtx        = dmnCtx;
    m_sRegName      = sRegName;
    m_parentUtm     = parentUtm;
    m_owner         = owner;
  }

  /**
     Display the Association Properties
   */
  public void display()
  {
    try
    {
      // Load the policy association table data once; it is handed to
      // every association table bean below.

      EimIterator iter = m_dmnCtx.getRegistryAssociationsForUser(5, m_reg, null);
      EimPolicyAssociation assoc = null;
      Vector vAssoc = new Vector(0);
      if (iter != null)
      {
         while (iter.hasNext())
         {
            assoc = (EimPolicyAssociation)iter.next();
            vAssoc.add(assoc);
         }
      }

      m_dmn = m_dmnCtx.getCurrentDomain();
      if (m_sRegName == null)
      {
        loadDomainInfo();
      }
      else
      {
        loadRegistryInfo();
      }

      if (m_parentUtm != null)
      {
        m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", m_psName, m_beans, null, m_parentUtm);
      }
      else
      {
        m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", m_psName, m_beans, null);
      }

      for (int i = 0; i < m_beans.length; i++)
      {
        m_beans[i].load();
        ((EimPlcyPropertiesDataBean)m_beans[i]).setUserTaskManager(m_utm);

        // load the association table data. Reuse the table data that was loaded at the beginning of this method.
        if (m_beans[i] instanceof EimPlcyAssocTableDataBean)
        {
          ((EimPlcyAssocTableDataBean)m_beans[i]).loadTable(vAssoc);
        }
      }

      Object[] args = { m_objName };
      m_sTitle = m_utm.getCaptionText(m_psName);
      m_sTitle = MessageFormat.format(m_sTitle, args);
      m_utm.setCaptionText(m_psName, m_sTitle);
      m_utm.invoke();
    }
    catch (Exception e)
    {
      String msg = (e.getMessage() == null)?"":e.getMessage();
      String sErr = EimGuiRes.getString("eim.msg.PlcyMappingDisplayError")+"  "+msg;
      UserTaskManager utm = null;

      // Without a parent UserTaskManager but with an owner frame, the
      // message is shown through an Op Navigator UserTaskManager.
      //
      if (m_parentUtm == null && m_owner != null)
      {
        utm = new OpNavUserTaskManager(m_owner);
      }
      else if (m_utm != null)
      {
        utm = m_utm;
      }
      else if (m_parentUtm != null)
      {
        utm = m_parentUtm;
      }
      else
      {
        utm = m_eims.getUIConsoleUserTaskManager();
      }
      TaskMessage msgdlg = new TaskMessage(utm, sErr,
                                    EimGuiRes.getString("eim.str.MsgTitle"),
                                    1, null, null );

      msgdlg.invoke();
      EimTrace.log(4, "EimPlcyPropertySheetManager.display() ", "Exception : "+msg+" "+e);
    }


  }


  /**
     Gathers domain association information
   */
  private void loadDomainInfo()
  {
    m_psName = DOMAIN_PS_NAME;
    m_objName = m_dmnCtx.getDomainName();

    m_beans = new DataBean[4];

    m_beans[0] = new EimDmnPlcyGeneralTabDataBean(m_eims, m_dmnCtx, m_dmn);
    m_beans[1] = new EimDmnPlcyDomainTabDataBean(m_eims, m_dmnCtx, m_dmn);
    m_beans[2] = new EimDmnPlcyRegistryTabDataBean(m_eims, m_dmnCtx);
    m_beans[3] = new EimDmnPlcyCertFilterTabDataBean(m_eims, m_dmnCtx);
  }


  /**
     Gathers registry association information
   */
  private void loadRegistryInfo()
    throws EimException
  {
    m_psName = REGISTRY_PS_NAME;
    m_objName = m_sRegName;
    EimIterator iterReg = m_dmnCtx.getRegistriesByName(m_sRegName, "*", 0);
    if (iterReg != null && iterReg.hasNext() )
    {
      m_reg = (EimRegistry) iterReg.next();
    }

    if (m_reg == null)
    {
      String msg = EimGuiRes.getString("eim.msg.RegNotFound");
      Object[] args = {m_sRegName};
      msg = MessageFormat.format(msg, args);
      throw new EimException(msg);
    }

    boolean bAuthUpdate = isUserAuthorizedToUpdateRegistry();

    m_beans = new DataBean[4];
    m_beans[0] = new EimRegPlcyGeneralTabDataBean(m_eims, m_dmnCtx, m_dmn, m_reg, bAuthUpdate);
    m_beans[1] = new EimRegPlcyDomainTabDataBean(m_eims, m_dmnCtx, m_dmn, m_reg, bAuthUpdate);
    m_beans[2] = new EimRegPlcyRegistryTabDataBean(m_eims, m_dmnCtx, m_dmn, m_reg, bAuthUpdate);
    m_beans[3] = new EimRegPlcyCertFilterTabDataBean(m_eims, m_dmnCtx, m_dmn, m_reg, bAuthUpdate);
  }


  /**
     Checks whether the user may update the registry by trying to store
     the registry with its unchanged description.
   */
  private boolean isUserAuthorizedToUpdateRegistry()
  {
    boolean bAuth = true;
    String sDesc = m_reg.getDescription();
    m_reg.setDescription("temp");
    m_reg.setDescription(sDesc);
    try
    {
      m_reg.change();
    }
    catch (EimException e)
    {
      if (e instanceof EimAuthorityException)
      {
        bAuth = false;
      }
    }
    return bAuth;
  }

  /**
   * Returns the copyright string
   * @return String copyright
   *
   */
  private static String getCopyright()
  {
    return "(C)Copyright Acme Software 2001, 2005";
  }

}   // end of Properties Sheet Manager.
