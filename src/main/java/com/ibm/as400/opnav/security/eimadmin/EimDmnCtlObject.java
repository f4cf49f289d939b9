/*
 * List object for a system's EIM domain controller in the navigator tree. The constructor stores
 * the system, cached configuration and EIM services and sets a description. load builds the
 * configuration data bean that EimDmnCtlObjActionsManager later reads through
 * getEimCfgPropDmnDataBean. load also names the object after the controller host and sets the
 * local or remote type, icon index and image, depending on whether that host and port are the
 * local directory server.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.eim.ui.EimCfgPropDmnDataBean;
import com.ibm.eim.ui.EimServices;

public class EimDmnCtlObject 
       extends EimObject 
{
    private String m_sSysName;
    private AS400 m_as400 = null;
    private EimServices m_eims = null;
    private EimCfgPropDmnDataBean m_bean = null;
    private EimCachediSeriesConfig m_cfg = null;
        
  /**
   * Leaves every field null; the bean stays null until load runs.
   */
  public EimDmnCtlObject()
  {
  }

  public EimDmnCtlObject( AS400 as400, EimCachediSeriesConfig cfg, EimServices eims)
  {
    super(as400);
    m_as400 = as400;
    m_eims = eims;
    m_cfg = cfg;
    com.ibm.as400.access.Trace.log( com.ibm.as400.access.Trace.INFORMATION, "EimDmnCtlObject: Building new Domain Controller object for system - "+
                                    m_as400.getSystemName());
    setAttributes( 0 );
    setDesc( EimAdminRes.getString("sy.str.DmnCtlDesc") );
  }
 

  public void load()
  {
    setLoadSuccessful(true);
    m_bean = new EimCfgPropDmnDataBean( m_cfg, m_eims, true );
    String name = m_bean.getDomainController(); 
    setName( name );
    // The same host-and-port test is repeated by the actions manager's initialize, so the object's
    // type and the enabled actions agree.
    boolean bLclDmnCtl = m_eims.isLocalDirectoryServer(name, Integer.parseInt(m_bean.getPort()));
    com.ibm.as400.access.Trace.log( com.ibm.as400.access.Trace.INFORMATION, bLclDmnCtl+"");
    if( bLclDmnCtl )
    {
      setType( "EimLclDomainCtlObj" );
      setIconIndex(8);
      setImageFile( "com/ibm/eim/ui/sy027.gif" );       
    }
    else // remote
    {
      setType( "EimRmtDomainCtlObj" );
      setIconIndex(9);
      setImageFile( "com/ibm/eim/ui/sy025.gif" );       
    }
  }

  /**
   * Returns the EimCfgPropDmnDataBean attached to this object
   *
   * @return Returns the EimCfgPropDmnDataBean.
   */
  public EimCfgPropDmnDataBean getEimCfgPropDmnDataBean()
  {
    return m_bean;
  }

  public String toString()
  {
    String s = super.toString();
    // The controller name is appended only once load has created the bean, and the failure marker
    // only when the load flag is false.
    if (m_bean != null)
    {
      s += ", " + m_bean.getDomainController();
    }
    if (!getLoadSuccessful())
    {
      s += " -- LOAD NOT SUCCESSFUL";
    }
    return s;
  }

  private static String getCopyright()
  {
      return "(C)Copyright Example Software 2001, 2005";
  }
}
