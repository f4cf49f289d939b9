package com.ibm.eim.ui;

import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.UserTaskManager;

import java.text.MessageFormat;

public class EimAddRegPlcyAssocDataBean extends EimAddDmnPlcyAssocDataBean
   implements DataBean, EimAddPlcyAssocDataBean
{
  public EimAddRegPlcyAssocDataBean(EimServices eims,
                               EimDomainContext dc,
                               EimRegistry registry,
                               UserTaskManager parentUTM)
  {
    super(eims, dc, registry, parentUTM);
    setAuimlElementNames();
  }



  //*
  //* setAuimlElementNames - sets the Auiml UI element names.  These names
  //*    are defined in the auiml file and must match them exactly.
  //*    This method is overridden from the base class so that we can set
  //*    up the panel element name that corresponds to the panel we are
  //*    dealing with.
  //*
  protected void setAuimlElementNames()
  {
    TGTREG_INPUT="AddDftRegAssoc_TgtReg";
    TGTREG_BROWSE_BUTTON="AddDftRegAssoc_TgtRegBrowseButton";
    TGTUSER_INPUT="AddDftRegAssoc_TgtUser";
    TGTUSER_BROWSE_BUTTON="AddDftRegAssoc_TgtUserBrowseButton";
    ADVANCED_BUTTON="AddDftRegAssoc_AdvancedButton";
    SRCREG_INPUT="AddDftRegAssoc_SrcReg";
    SRCREG_BROWSE_BUTTON="AddDftRegAssoc_SrcBrowseButton";
    PANEL_NAME="EIMADM_ADDREG_PLCYASSOC_PANEL";
  }



  //*
  //* actionPerformed - overridden
  //*
  public void actionPerformed(TaskActionEvent tae)
  {
    super.actionPerformed(tae);

    //*
    //* We now process the actions
    //*
    if (tae.getActionCommand().compareTo(SRCREG_BROWSE_BUTTON)==0)
    {
      processBrowseSourceRegistry();
      return;
    }


  }


  //*
  //* Get and set methods - used for UI purposes
  //*

  public String getSrcRegistry()
  { return m_sSrcRegistry; }
  public void setSrcRegistry(String sSrcRegistry) throws IllegalUserDataException
  {
     if (!isValidString(sSrcRegistry))
     {
        String sMsg=EimGuiRes.getString("eim.msg.RegistryRqd");
        throw new IllegalUserDataException(sMsg);
     }

     m_sSrcRegistry=sSrcRegistry;
  }


  //*
  //* Verifies data
  //* Note: throws IllegalUserDataExceptions, so the calling method that catches
  //*    it can set focus on the element, as well as update the display of the
  //*    error dialog.
  //*
  //* Also verifies that the registry view, if one is set, is either the
  //*    source or the target registry.
  //*
  protected void verifyPanelInfo()
    throws IllegalUserDataException
  {
    String sRetrieveMsg="";
    String sRegistryName=null;

    //*
    //* Validate the source registry name
    //*
    try
    {
      retrieveSourceEimRegistry();
    }
    catch (EimException eime)
    {
      sRetrieveMsg=eime.getMessage();
    }

    if (m_eimSrcRegistry==null)
    {
      Object[] oArgs={m_sSrcRegistry};
      String sMsgText=
        MessageFormat.format(EimGuiRes.getString("eim.msg.RegNotFound"),oArgs);
      // add the retrieval error to the message
      sMsgText=sMsgText+"  "+sRetrieveMsg;
      IllegalUserDataException iude =
        new IllegalUserDataException(sMsgText);
      iude.setFailingElement(SRCREG_INPUT);
      throw(iude);
    }

   	//*
   	//* Call base class verification, which will throw exception if
   	//*    validation fails.
   	//*
   	super.verifyPanelInfo();

   	//*
   	//* Check that the registry view is either the source or the target
   	//*   registry.  If not, throw an exception.
   	//*
   	if (m_eimRegistryView!=null)
   	{
   	  sRegistryName=m_eimRegistryView.getName();
   	  if ((!m_sSrcRegistry.equalsIgnoreCase(sRegistryName)) &&
   	      (!m_sTgtRegistry.equalsIgnoreCase(sRegistryName)))
   	  {
   	    Object[] oArgs={sRegistryName};
   	    String sMsgText=
   	      MessageFormat.format(EimGuiRes.getString("eim.msg.PlcyRegsInvalid"),oArgs);
       IllegalUserDataException iude =
          new IllegalUserDataException(sMsgText);

   	    //*
   	    //* Cannot tell the component name based on principal, so
   	    //*   just throw the IUDE with no component name.
   	    //*
   	    throw(iude);
   	  }
   	}

  }



  //*
  //* verifyChanges - overridden
  //*
  public void verifyChanges()
    throws IllegalUserDataException
  {
   	super.verifyChanges();
  }


  public void save()
  {
    super.save();
  }


  //*
  //* load, called before the panel is displayed
  //*
  public void load()
  {
    super.load();
  }


  //*
  //* loadBean - also resets the source registry fields
  //*
  protected void loadBean()
  {
    super.loadBean();

    m_sSrcRegistry="";
    m_eimSrcRegistry=null;
  }


  //*
  //* display - builds (if needed) and displays the dialog
  //*
  public EimPolicyAssociation display(EimPlcyAssocTableDataBean assocTableBean,
                                      EimPolicyAssociation policyAssoc)
  {
    String sPageCaption;

    m_AssocTableBean=assocTableBean;

    try
    {
      //*
      //* Force the load and default initialization of the bean
      //*
      load();

      //*
      //* If an EIM policy association was passed in, initialize the input fields
      //*    with values from the EIM object.
      //*
      if (policyAssoc!=null)
      {
        setSrcRegistry(policyAssoc.getSourceRegistryName());

        //*
        //* Reset the target registry information if the source registry
        //* is the same in this panel
        //*
        if (m_sSrcRegistry.equalsIgnoreCase(m_sTgtRegistry))
        {
          m_sTgtRegistry="";
          m_eimTgtRegistry=null;
          m_eimTgtRegUser=null;
        }
      }

      DataBean[] ubArray={this};

      m_utm=new UserTaskManager(
                   "com.ibm.eim.ui.EimGui",
                   PANEL_NAME, ubArray, null, m_parentUtm);

      //*
      //* Set the panel caption to reflect the defined authority
      //*
      String sAuthName;
                          
      if (m_eimRegistryView!=null)
         sAuthName=m_eimRegistryView.getName();
      else
         sAuthName=m_dmnCtx.getDomainName();
         
      sPageCaption=m_utm.getCaptionText(PANEL_NAME);                           
      sPageCaption=MessageFormat.format(sPageCaption, new Object[]{sAuthName});
      
      m_utm.setCaptionText(PANEL_NAME, sPageCaption);

      m_utm.addTaskActionListener(this);

      //*
      //* Invoke the user task manager to prompt for changes to the
      //*    EimPolicyAssociation
      //*
      m_utm.invoke();

      m_beanLoaded=false;
    }
    catch (Exception eime)
   {
     EimTrace.log(4, "EimAddDmnPlcyAssocDataBean",
                  "display() - exception", eime);

      //* Set the policy association to null
      m_policyAssoc=null;
   }

   m_beanLoaded=false;

   return m_policyAssoc;

  }




  //*
  //* createPolicyAssociation - creates a new instance of a EimPolicyAssociation
  //*   object using the specified registries and registry user.  This
  //*   method is overridden from the base class because the policy assoc
  //*   type differs from the Domain Policy Association bean.
  //*
  protected void createPolicyAssociation()
  {

    super.createPolicyAssociation();

    m_policyAssoc.setSourceRegistry(m_eimSrcRegistry);

    //*
    //* Set the assoc type to 7 (registry assoc to another registry using
    //*    a registry user).
    //*
    m_policyAssoc.setType(7);

    //*
    //* Set the source's registry mapping lookup status
    //*
    int iGetResult=m_eimSrcRegistry.isMappingLookupEnabled() ? 1 : 0;
    m_policyAssoc.setSourceMappingLookupStatus(iGetResult);
  }


  //*
  //* processBrowseSourceRegistry - prompts the user to select the source
  //*    registry for the association
  //*
  protected void processBrowseSourceRegistry()
  {
    // Normal case, local defined registry.  Get one from our local
    // domain context object.

    //*
    //* If we have not browsed before in this object instance, create
    //*    the bean and display the panel.
    //*   else, reuse data from previous instance.
    //*
    if (m_BrowseRegBean==null)
      m_BrowseRegBean=new EimBrowseRegistryBean(m_eims, m_utm, false);
    else
      m_BrowseRegBean.setEimRegistryObjects(m_vRegistries);

    m_BrowseRegBean.browse(m_dmnCtx);

    //*
    //* If the user selected a registry, get the selected object and
    //*    retrieve the text name.
    //*
    EimRegistry[] selectedRegObjectArray;

    selectedRegObjectArray=m_BrowseRegBean.getSelectedRegistryObjects();
    if ((selectedRegObjectArray!=null) &&
        (selectedRegObjectArray.length>0))
    {
      m_eimSrcRegistry=selectedRegObjectArray[0];
      setSrcRegistry(m_eimSrcRegistry.getName());

      //*
      //* Refresh the input field displayed in the task panel
      //*
      m_utm.refreshElement(SRCREG_INPUT);
    }

    //*
    //* Save the list that was retrieved
    //*
    m_vRegistries=m_BrowseRegBean.getEimRegistryObjects();
  }


  //*
  //* retrieveSourceEimRegistry - retrieves a reference to the source
  //*    registry object in the domain
  //*
  protected void retrieveSourceEimRegistry()
    throws EimException
  {
    retrieveSourceEimRegistry("*");
  }


  //*
  //* retrieveSourceEimRegistry - retrieves a reference to the source
  //*    registry object.  If the registry was already retrieved
  //*    and the name is the same then simply return, no need to retrieve
  //*    the registry again.
  //*
  //* Parms:
  //*    sRegistryList - wildcard string specifying the registry or registries
  //*      to retrieve
  //*
  protected void retrieveSourceEimRegistry(String sRegistryList)
    throws EimException
  {
    //*
    //* If the existing source registry object matches the source registry
    //*    name, then keep this object.
    //*
    if ((m_eimSrcRegistry!=null) &&
        (m_eimSrcRegistry.getName().equalsIgnoreCase(m_sSrcRegistry)))
    {
      return;
    }

    m_eimSrcRegistry=null;

    EimIterator itObj=
      m_dmnCtx.getRegistriesByName(m_sSrcRegistry, sRegistryList, 0);

    if ((itObj!=null) && (itObj.hasNext()))
      m_eimSrcRegistry=(EimRegistry)itObj.next();

  }


  private static String getCopyright()
  { return "(C)Copyright Example Corp. 2001, 2005"; }

  protected String SRCREG_INPUT="";
  protected String SRCREG_BROWSE_BUTTON="";

  //*
  //* m_eimSrcRegistry - object that represents the selected source
  //*    registry.
  //*
  protected EimRegistry m_eimSrcRegistry=null;

  protected String m_sSrcRegistry;
}
