package com.ibm.eim.ui;

import com.ibm.as400.access.Trace;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryType;
import com.ibm.eim.apis.EimTrace;
import com.ibm.eim.apis.EimUrl;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Define methods that will allow the creation of registry definitions.
 * 
 * <p>EimAddRegistryDataBean supplies the following beans to the task manager:
 * 
 * <ol>
 * <li>EimAddRegistryDataBean
 * <li>EimRegistryAliasDataBean
 * </ol>
 * 
 * <p>EimAddRegistryDataBean supports the following events:
 * 
 * <ol>
 * <li>Browse Registries
 * </ol>
 */
public class EimAddRegistryDataBean implements DataBean, TaskActionListener
{
  private static final String m_traceComp = "EimAddRegistryDataBean";

  /*
   * Attributes of the registry.
   */
  private String         m_sRegistry;                                                                      // registry
                                                                                                           // name
  private String         m_sParentRegistry;                                                                // parent
                                                                                                           // registry
                                                                                                           // name
  private int            m_iRegistryKind;                                                                  // 1
                                                                                                           // =
                                                                                                           // system
                                                                                                           // registry,
                                                                                                           // 2 =
                                                                                                           // application
                                                                                                           // registry
  private String         m_sDescription = "";                                                              // registry
                                                                                                           // description
  private String         m_sUserRegistryURL;                                                               // user
                                                                                                           // registry
                                                                                                           // URL
  private String         m_sDomain;                                                                        // domain
                                                                                                           // name
  private String         m_sRegOid = null;                                                                 // registry
                                                                                                           // type
                                                                                                           // OID
  private String         m_sRegistryType;                                                                  // registry
                                                                                                           // type
  private ValueDescriptor[] m_vdRegistryType;                                                              // available
                                                                                                           // registry
                                                                                                           // type
                                                                                                           // list

  /*
   * Registry management attributes.
   */
  private UserTaskManager m_utm = null;                                                                    // panel
                                                                                                           // task
                                                                                                           // manager
  private EimRegistryAliasDataBean m_aliasBean = null;
  private boolean        m_bBeanLoaded = false;                                                            // indicates
                                                                                                           // if
                                                                                                           // this
                                                                                                           // data
                                                                                                           // bean
  // has been loaded
  private boolean        m_bRegAdded = false;                                                              // indicates
                                                                                                           // if a
                                                                                                           // registry
                                                                                                           // was
                                                                                                           // added.
  private EimServices    m_eims = null;                                                                    // Eim
                                                                                                           // services
  private EimDomainContext m_dmnCtx = null;                                                                // current
                                                                                                           // domain
  // context
  private String         m_panelName = null;                                                               // DFT
                                                                                                           // panel
                                                                                                           // name
  private EimBrowseRegistryBean m_BrowseRegBean = null;                                                    // Registry
                                                                                                           // Browser

  /*
   * Definitions of panels and auiml elements.
   */
  private static final String ADD_SYS_REGISTRY_PANEL_NAME = "EIMADM_ADDREG_PANEL";                        // System
                                                                                                           // registry
                                                                                                           // DFT
                                                                                                           // panel
                                                                                                           // ID
  private static final String ADD_APPL_REGISTRY_PANEL_NAME = "EIMADM_ADDAPPLREG_PANEL";                   // Application
                                                                                                           // registry
                                                                                                           // DFT
                                                                                                           // panel
                                                                                                           // ID
  private static final String REGISTRY_AUIML_NAME = "EimReg_Registry";                                     // Registry
                                                                                                           // text
                                                                                                           // source
  private static final String PARENT_REGISTRY_NAME = "EimReg_ParentRegistry";                              // Parent
                                                                                                           // registry
                                                                                                           // text
                                                                                                           // source
  private static final String PARENT_REGISTRY_BROWSEBUTTON = "EimReg_ParentReg_BrowseButton";             // Browse
                                                                                                           // button
                                                                                                           // listener
  private static final String WINDOWS_DOMAIN_CD_NAME = "Windows_domain";                                 // Windows_domain
                                                                                                           // constant


  /**
   * Add Registry Constructor used if no parent dialog is available.
   * 
   * @param  dmnCtx     the EIM domain to associate with the registry.
   * @param  eims       the EIM services object.
   * @param  iRegistryKind defining the type of registry: system or application
   */
  public EimAddRegistryDataBean (EimDomainContext  dmnCtx, EimServices eims, int iRegistryKind)
    throws TaskManagerException
  {
    initBean(dmnCtx, eims, iRegistryKind, (UserTaskManager)null);
  }

  /**
   * Add Registry Constructor used if parent dialog is available, so the registry
   * dialog can immediately be added to it.
   * 
   * @param  dmnCtx     the EIM domain to associate with the registry.
   * @param  eims       the EIM services object.
   * @param  iRegistryKind defining the type of registry: system or application
   * @param  parent     the parent UserTaskManager for which this is a
   * subdialog, or null.
   */
  public EimAddRegistryDataBean (EimDomainContext dmnCtx, EimServices eims, 
              int iRegistryKind, UserTaskManager parent)
    throws TaskManagerException
  {
    initBean(dmnCtx, eims, iRegistryKind, parent);
  }

  /**
   * Initializes the bean.
   * 
   * @param  dmnCtx     the EIM domain to associate with the registry.
   * @param  eims       the EIM services object.
   * @param  iRegistryKind defining the type of registry: system or application.
   * @param  parent     the parent UserTaskManager for which this is a
   * subdialog, or null.
   */
  private void initBean (EimDomainContext dmnCtx, EimServices eims, 
          int iRegistryKind, UserTaskManager parent)
    throws TaskManagerException
  {
    m_dmnCtx = dmnCtx;
    m_eims = eims;

    // Select the panel based on the kind parameter; unknown kinds
    // default to a system registry.
    if (iRegistryKind == 2 ||
        iRegistryKind == 1)
    {
      m_iRegistryKind = iRegistryKind;
      if (iRegistryKind == 2)
        m_panelName = ADD_APPL_REGISTRY_PANEL_NAME;
      else
        m_panelName = ADD_SYS_REGISTRY_PANEL_NAME;
    }
    else
    {
      m_iRegistryKind = 1;
      m_panelName = ADD_SYS_REGISTRY_PANEL_NAME;
    }

    // Instantiate alias data bean and then instantiate the framework
    // UserTaskManager object.
    m_aliasBean = new EimRegistryAliasDataBean(m_dmnCtx);
    DataBean[] dbeans = new DataBean[]{this, m_aliasBean};
    m_utm = new UserTaskManager("com.ibm.eim.ui.EimGui", m_panelName, dbeans, null, parent);
    m_aliasBean.setUserTaskManager(m_utm);
    m_aliasBean.load();

    // If the application registry panel, add listener for the button
    // used to browse the system names.
    if (iRegistryKind == 2)
      m_utm.addTaskActionListener(this); 

    return;
  }

  /**
   * Get the registry name.
   * 
   * @return the registry name.
   */
  public String getRegistry()
  {
    return m_sRegistry;
  }

  /**
   * Set the registry name.
   * 
   * @param  sRegistry the registry name.
   */
  public void setRegistry(String sRegistry)
  {
    if (!isValidString(sRegistry))
    {
      // Registry is a required field.
      throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RegistryRqd"));
    }
    m_sRegistry = sRegistry;
  }

  /**
   * Get the parent registry name.
   * 
   * @return the parent registry name.
   */
  public String getParentRegistry()
  {
    return m_sParentRegistry;
  }

  /**
   * Set the parent registry name.
   * 
   * @param  sParentRegistry the parent registry name.
   */
  public void setParentRegistry(String sParentRegistry)
  {
    if (m_iRegistryKind == 2 && !isValidString(sParentRegistry))
    {
      // Parent registry is a required field.
      throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.ParentRegistryRqd"));
    }
    m_sParentRegistry = sParentRegistry;
  }

  /**
   * Get the registry type.
   * 
   * @return the registry user-friendly name.
   */
  public String getRegistryType()
  {
    return m_sRegistryType;
  }

  /**
   * Get the registry type descriptor list
   * 
   * @return the registry type descriptor list (value descriptor array)
   */
  public ValueDescriptor[] getRegistryTypeList()
  {
    return m_vdRegistryType;
  }

  /**
   * Set the registry type.
   * 
   * @param  sRegistryType the registry type friendly name or OID
   */
  public void setRegistryType(String sRegistryType)
  {
    int iMatch = 0;
    String sTypeOid = null;
    String sEmailMail = EimRegistryType.getFriendlyName("1.3.18.0.2.33.4-caseIgnore");

    if (!isValidString(sRegistryType))
    {
      // Registry type is a required field.
      throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.RegistryTypeRqd"));
    }
    // Loop through and compare the friendly names in the list to the
    // registry type. If equal, set the oid (name) that is associated
    // to the friendly name.
    for (int i = 0; i < m_vdRegistryType.length; i++)
    {
      ValueDescriptor vd = m_vdRegistryType[i];
      if (vd.getTitle().equals(sRegistryType))
      {
        iMatch = 1;
        sTypeOid = vd.getName();
        break;
      }
    }
    if (iMatch == 0) {
      // If not found, then assume it is the OID typed in the
      // edit field and validate it.
      sTypeOid = sRegistryType;
      if (EimRegistryDataBean.isValidRegOid(sTypeOid) == false) {
        throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.BadRegOIDFormat"));
      }
      // Do not allow group registry type OIDs.
      if ((sTypeOid.equals("1.3.18.0.2.33.18-caseExact")) ||
          (sTypeOid.equals("1.3.18.0.2.33.17-caseIgnore"))) {
        throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.GroupRegOIDNotAllowed"));
      }
    }
    else {
      // If text description was chosen, select correct internal OID.
      if (sTypeOid.equals(WINDOWS_DOMAIN_CD_NAME)) {
        // Set it to internal name, not combined friendly string.
        sTypeOid = "1.3.18.0.2.33.4-caseIgnore";
      }
    }
    m_sRegOid = sTypeOid;  // internal OID name
    m_sRegistryType = sRegistryType; // friendly name
  }

  /**
   * Get the registry description.
   * 
   * @return the registry description.
   */
  public String getDescription()
  {
    return m_sDescription;
  }

  /**
   * Set the registry description.
   * 
   * @param  sDescription the description of the registry.
   */
  public void setDescription(String sDescription)
  {
    m_sDescription = sDescription;
  }


  /**
   * Get the user registry LDAP URL.
   * 
   * @return the registry user registry LDAP URL
   */
  public String getUserRegistryURL()
  {
    return m_sUserRegistryURL;
  }

  /**
   * Set the user registry URL.
   * 
   * @param  sLdapUrl a valid LDAP URL.
   */
  public void setUserRegistryURL(String sLdapUrl)
  {
    if (m_iRegistryKind == 1)
    {
      if (isValidString(sLdapUrl) && !isValidLdapURL(sLdapUrl))
      {
        // LDAP URL field, when provided, must be valid.
        throw new IllegalUserDataException(EimGuiRes.getString("eim.msg.BadLdapUrlFormat"));
      }
    }
    m_sUserRegistryURL = sLdapUrl;
  }

  /**
   * Set the domain.
   * 
   * @param sDomain the domain name.
   */

  public void setDomain(String sDomain) throws IllegalUserDataException {
    m_sDomain = sDomain;
  }

  /** 
   * Get the domain.
   * 
   * @return the domain name.
   */
  public String getDomain() {
    return m_sDomain;
  }

  /**
   * These could be used by the Framework to allow/disallow
   * associated beans to connect. Default is null.
   * 
   * @return Capabilities object defining the <strong>providers</strong> for the
   * bean.
   */
   public Capabilities getCapabilities()
  {
    return null;
  }

  /**
   * Verifies the parent registry of an application registry.
   * Illegal values should be reported, as any problems found
   * will cause the save to be halted.
   */
  public void verifyChanges()
  {
    EimRegistry erParent = null;  // Eim dmn registry object
    EimIterator ei = null;        // Eim iterator support
  
    // If an application registry, validate parent registry exists
    // and is a system registry.
    if (m_iRegistryKind == 2)
    {
      try
      {
        // Look up the parent registry in the domain.
        ei = m_dmnCtx.getRegistriesByName(m_sParentRegistry, "*", 0);
        if ((ei != null) && (ei.hasNext() == true))
        {
          erParent = (EimRegistry) ei.next();
        }
      }  
      catch (EimException eException)
      {  
        String sMsg = eException.getMessage();
        String sCaution = EimGuiRes.getString("eim.msg.AddRegFailed");
        Object[] oArgs = new Object[]{m_sRegistry, getDomain()};
        String sErr = MessageFormat.format(sCaution, oArgs);
        sErr = sErr + "  " + sMsg;
        throw new IllegalUserDataException(sErr);   
      }
      // Verify parent is a system registry.
      if ((erParent == null) ||
          (erParent.getKind() != 1))
      {
        String sExpl = EimGuiRes.getString("eim.msg.ParentRegistryInvalid");
        throw new IllegalUserDataException(sExpl);
      }
    }
    return;
  }

  /**
   * Save the changes made to the bean to storage. If necessary, this may need to
   * enforce "save all or save none".
   */
  public void save() 
  {
    // Build and execute the command to update the registry attributes.
    EimRegistry eimReg = null;     // Eim dmn registry object

    try
    {
      // Save the registry information -- if any work is done to the domain object
      // that *could* fail, do it *before* any method which updates the repository.
      eimReg = m_dmnCtx.getNewRegistry();  // Eim registry object
      eimReg.setName(m_sRegistry);              
      eimReg.setDescription(m_sDescription);
      eimReg.setKind(m_iRegistryKind);
      eimReg.setType(new EimRegistryType(m_sRegOid));
      if (m_iRegistryKind == 2)
        eimReg.setSystemRegistryName(m_sParentRegistry);
      else
        eimReg.setUri(m_sUserRegistryURL);
      
      eimReg.create();

      // Add aliases if any were added to the bean.
      m_aliasBean.updateAliases(eimReg);

      // Enable refresh of the main list panel.
      m_bRegAdded = true;
      m_eims.refreshUIPanelList();

      // Report the created object in the status area.
      String sResult = EimGuiRes.getString("eim.str.ObjectCreated");
      Object[] oArgs = new Object[]{ m_sRegistry };
      sResult = MessageFormat.format(sResult, oArgs);
      m_eims.updateUIStatusArea(sResult);
    }
    catch (EimException eException)
    {
      // Assume an error if exception and do not advance.
      EimTrace.log(2, m_traceComp, "save() - Exception creating registry " + m_sRegistry, eException);
      String sMsg = eException.getMessage();
      String sCaution = EimGuiRes.getString("eim.msg.AddRegFailed");
      Object[] oArgs = new Object[]{m_sRegistry, getDomain()};
      String sErr = MessageFormat.format(sCaution, oArgs);
      sErr = sErr + "  " + sMsg;
      // Display a message to the user when invoked.
      TaskMessage eErr = new TaskMessage(m_utm, sErr,  
                 EimGuiRes.getString("eim.str.ErrorTitle"),  
                 1, null, null);          
      eErr.invoke();
    }
    return;
  }

  /**
   * Load the values that the user should be able to change for the bean into
   * memory. This may need to enforce "load all or load none" if the data for
   * all of the attributes is not obtained in one request.
   */
  public void load() 
  {
    if (m_bBeanLoaded == true)
      return;

    // Load the EIM registry data into memory.
    m_sRegistry = "";
    m_sDescription = "";
    m_sUserRegistryURL="";
    m_sDomain = m_dmnCtx.getDomainName();

    // Build the list of registry types.
    loadRegistryTypes();

    // Prompt for the first OID value in the dropdown list, save
    // both the title displayed and the internal name associated.
    m_sRegistryType = m_vdRegistryType[0].getTitle();
    m_sRegOid = m_vdRegistryType[0].getName();

    // Note that this bean has been loaded so that the data will not  
    // be re-loaded every time that the panel is redrawn.
    m_bBeanLoaded = true;
  }

  /**
   * Returns whether a registry was added.
   * 
   * @return true if a registry was added.
   */
  public boolean isRegistryAdded()
  {
    return m_bRegAdded;
  }

  /**
   * Let the bean be responsible for painting itself to the screen. Again, this will
   * mainly be used if the bean is event-oriented in nature (e.g. a message box).
   */
  public void display()
  {
    load(); // assure beans loaded

    // Get the title to be used from the resource file (based on
    // the registry kind).
    String sTitle = "";
    if (m_iRegistryKind == 2)
      sTitle = EimGuiRes.getString("eim.str.AddApplRegTitle");
    else 
      sTitle = EimGuiRes.getString("eim.str.AddSysRegTitle");
    // Add domain name to the title retrieving the selected domain.
    Object[] oArgs = new Object[]{ m_sDomain};
    sTitle = MessageFormat.format(sTitle, oArgs);
  
    // Set the caption image based upon the panel type.
    if (m_iRegistryKind == 2)
      m_utm.setCaptionImageSrc(m_panelName, "com/ibm/eim/ui/sy029.gif");
    else
      m_utm.setCaptionImageSrc(m_panelName, "com/ibm/eim/ui/sy011.gif");  
    m_utm.setCaptionText(m_panelName, sTitle);
    try
    {
      m_utm.invoke();
    }
    catch (TaskManagerException x)
    {
      Trace.log(2, "TaskManagerException in "+m_traceComp+" ", x);      
    }
    return;
  }

  /**
   * Selects the user registry OIDs currently existing in the domain.
   * Skips duplicates.
   *
   * @return String array of OIDs.
   */
  private String[] retrieveUserRegistryOids()
  {
    // Define a TreeSet object, so duplicates removed automatically.
    TreeSet sOids = new TreeSet(new RegistryOidComparator());
    String sOid = null;                       // user registry name (OID)
    EimRegistry eimReg = null;                     // EIM registry object
    EimIterator ei = null;                      // EIM Iterator
    String[] sOids2 = null;

    try
    {
      // Obtain Registries in current domain. If any registries exist continue
  
      ei = m_dmnCtx.getRegistriesByName("*", "*", 0); 
      if ((ei == null) || !ei.hasNext())
      {
        ei = null;    // set to null if no data returned
      }
    }
    catch (EimException ee)
    {
       ei = null;    
    }
  
    // Assuming an iterator was acquired, continue processing.
    if (ei != null)
  
    {
      /*
       * Iterate through each registry and load a list with the OIDs.
       */
      try
      {
        // Obtain the next registry object from our acquired iterator.  
        while (ei.hasNext() == true)                           
        {
          eimReg = (EimRegistry) ei.next();
          sOid = eimReg.getType().toString();
          
          // Disregard predefined types.  Also disregarding group and 
          // duplicated OIDs. 
          if ((!EimRegistryType.isPredefined(sOid)) && (!sOids.contains(sOid)) &&
              !eimReg.isGroup())
          {  
            sOids.add(sOid);
          }
        }
      }
      catch (EimException ee)
      {
        // Keep the OIDs collected so far.
      }

      sOids2 = new String[sOids.size()];
  
      // Retrieve an iterator of the unique OID strings.
      Iterator it = sOids.iterator();
      for (int i = 0; i < sOids.size(); i++)
      {
        sOids2[i] = (String) it.next();
      }
    }
    return sOids2;
  }

  /**
   * Loads the registry types into the array prepared
   * for the OID list.
   */
  private void loadRegistryTypes()
  {
    /*
     * Load available registry types into a vector and add any
     * user-defined types that exist in the domain.
     */
    Vector v = new Vector();  
    String[] sOids = null;

    v.add(new ValueDescriptor("1.3.18.0.2.33.2-caseIgnore",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.2-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.5-caseExact",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.5-caseExact")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.12-caseIgnore",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.12-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.13-caseIgnore",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.13-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.4-caseIgnore",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.4-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.3-caseExact",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.3-caseExact")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.7-caseIgnore",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.7-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.14-caseIgnore",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.14-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.11-caseIgnore",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.11-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.6-caseIgnore",
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.6-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.1-caseIgnore", 
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.1-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.8-caseIgnore", 
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.8-caseIgnore")));
    // Windows domain type
    v.add(new ValueDescriptor(WINDOWS_DOMAIN_CD_NAME, EimGuiRes.getString("eim.str.WindowsDomain")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.9-caseIgnore", 
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.9-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.10-caseIgnore", 
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.10-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.15-caseIgnore", 
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.15-caseIgnore")));
    v.add(new ValueDescriptor("1.3.18.0.2.33.16-caseExact", 
            EimRegistryType.getFriendlyName("1.3.18.0.2.33.16-caseExact")));
    // User-defined types already present in the domain
    sOids = retrieveUserRegistryOids();
    if (sOids != null)
      for (int i = 0; i < sOids.length; i++)
      {
        v.add(new ValueDescriptor(sOids[i] , sOids[i]));
      }
    m_vdRegistryType = new ValueDescriptor[v.size()];
    v.copyInto(m_vdRegistryType);
    return;
  }

  /**
   * Browse and select the registries belonging to the domain.
   */
  private void browseRegistries()
  {
    if (m_dmnCtx == null)
      return;
    
    m_BrowseRegBean = new EimBrowseRegistryBean(m_eims, m_utm, false, 
            null, 1);
    m_BrowseRegBean.browse(m_dmnCtx);
  
    // Get the selection array and place the selected entry in the dialog field.
    String[] sNames = m_BrowseRegBean.getSelectedRegistryNames(); 
  
    if ((sNames != null) &&
        (sNames.length > 0))
    {
      m_sParentRegistry = sNames[0];
      m_utm.refreshElement(PARENT_REGISTRY_NAME);
    }
  }

  /**
   * Determines if the LDAP URL is valid.
   * 
   * @param  sLdapUrl The LDAP URL string.
   * 
   * @return True if LDAP URL format is valid.
   */
  private boolean isValidLdapURL(String sLdapUrl)
  {
    boolean bIsValid = true;
    
    try
    {
      // Creating the LDAP URL object validates the URL.
      new EimUrl(sLdapUrl);
    }
    catch (EimIllegalValueException eimInvalid)
    {
      bIsValid = false;
    }
    return bIsValid;
  }

  /**
   * Determines if the string is valid (not blank).
   * 
   * @param sValue The string value.
   * 
   * @return True if the string is not blank.
   */
  private boolean isValidString(String sValue)
  {
    if (sValue == null || sValue.trim().length() <= 0)
    {
      return false;
    }
    return true;
  }

  /**
   * Produce a copyright string.
   * 
   * @return the copyright string
   */
  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2001, 2005";
  }

  /**
   * <p>Handle a TaskActionEvent.
   * 
   * @param te the TaskActionEvent that has been received by the
   * TaskActionListener. 
   */
  public void actionPerformed(TaskActionEvent te)
  {
    // Ignore all events except the browse button.
    if (te.getActionCommand().compareTo(PARENT_REGISTRY_BROWSEBUTTON) == 0)
    {
      browseRegistries();
    }
    else
    {
      return;
    }
  }

 /**
  * <strong>Inner class</strong> for case-insensitive registry OID sorting.
  */
 private class RegistryOidComparator implements Comparator
 {
    /**
  * Compare two objects. 
  */
    public int compare(Object o1, Object o2)
    {
        return ((String)o1).compareToIgnoreCase((String)o2);
    }
 }
  
}
