package com.ibm.eim.ui;

import com.ibm.as400.opnav.security.util.SyListParser;
import com.ibm.eim.apis.EimAccessGroup;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimIterator;
import com.ibm.eim.apis.EimUrl;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.ItemDescriptor;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EimEditAuthorityBean implements DataBean {

    // -----------------------------------------------------------------------------
    // Instance variables
    // -----------------------------------------------------------------------------
    private boolean m_bEimAdmin = false;
    private boolean m_bRegAdmin = false;
    private boolean m_bIdentifierAdmin = false;
    private boolean m_bAssocLookup = false;
    private boolean m_bCredLookup = false;
    private boolean m_bSpecificRegAdmin = false;

    // -----------------------------------------------------------------------------
    // Instance variables for keeping track of the original authority values
    // -----------------------------------------------------------------------------
    private boolean m_bEimAdminOrig = false;
    private boolean m_bRegAdminOrig = false;
    private boolean m_bIdentifierAdminOrig = false;
    private boolean m_bAssocLookupOrig = false;
    private boolean m_bCredLookupOrig = false;
    private boolean m_bCredLookupSupported = false;
    private boolean m_bSpecificRegAdminOrig = false;
    // -----------------------------------------------------------------------------
    private String m_sRegistryNameInput = "";
    private String[] m_sRegList = new String[0];
    private ItemDescriptor[] m_idRegList = new ItemDescriptor[0];
    private Object m_oUserType;
    private ChoiceDescriptor[] m_cdUserType;
    
    // bean status vars
    private boolean m_beanloaded = false;            // has beans been loaded yet?
    
    // server access variables
	private EimServices m_eims = null;          
    private EimDomainContext m_dmnCtx;              
    
    // GUI related variables
    private PanelManager m_pm = null;               
    private DeckPaneManager m_dpm = null;           
    private boolean m_bDmnCtlLocal = false;		// is controller on a local iSeries?
    private boolean m_krbConfigured = false;		// is keberos configured?
	private JComboBox m_UserTypeCombo = null;   // active combo box control
	private UserTypeSelectionListener m_userTypeListener = null; // combo box listener
	private int m_SelectedUserTypeDeckpane = -1;            // current user type selected
	private EimUserTypeDeckpaneBean m_SelectedUserDeckpaneBean = null;		// current deckpane bean for user selected
	private String m_sDmnCtl = null;          // domain controller system name
	
	// panel components of interest
	private JCheckBox m_eimAdminCheckbox = null;     /* EIM Admin checkbox */
	private JCheckBox m_regCheckbox = null;          /* Registry Admin checkbox */
	private JCheckBox m_selectedRegCheckbox = null;  /* Specified Registry Admin checkbox */

	private int m_lastEimAdminCheckboxChg;
	private int m_lastRegCheckboxChg;
	private int m_lastSelectedRegCheckboxChg;

    private Vector m_vRegList = null;      		/* active registry list vector */
	private Vector m_vRegListOrig = null;       /* original registry list vector */
	
	private CheckBoxListener m_EimAdminCheckBoxListener = null;     /* EIM Admin Checkbox status listener */
	private CheckBoxListener m_RegCheckBoxListener = null;          /* Registry Admin Checkbox status listener */
	private CheckBoxListener m_SelectedRegCheckBoxListener = null;  /* Specified Registry Admin Checkbox status listener */
	
	private AddButtonHandler m_AddButtonHandler = null;                 /* Button listener for the registry add button */
	private RegInputDocumentListener m_RegInputDocumentListener = null; /* Registry input field listener */
	private BrowseButtonHandler m_BrowseButtonHandler = null;           /* Button listener for the registry browse button */
	private RemoveButtonHandler m_RemoveButtonHandler = null;           /* Button listener for the registry remove button */
	private JList m_regList = null;                                     /* Reference to the selected registry list */

    // -----------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------
    
    // "user type" deckpane PDML names
    private static final String DNPWD_DECKPANE_PDML_NAME = "EIMADM_AUTH_DN_DPANE";
    private static final String KRBPRINCIPAL_DECKPANE_PDML_NAME = "EIMADM_AUTH_KRBPRINCPWD_DPANE";
    private static final String SYSUSER_DECKPANE_PDML_NAME = "EIMADM_AUTH_SYSUSR_DPANE";
    
	// user types
 	private static final int USER_TYPE_DNPWD = 0;
    private static final int USER_TYPE_KRBPRINCIPAL = 1;
    private static final int USER_TYPE_SYSUSER = 2;
    
    // deckpane PDML names
    private static final String AUTH_DECKPANE_PDML_NAME = "DmnAuth_Deckpane";
    private static final String USERTYPE_COMBO_PDML_NAME = "DmnAuth_UserTypeCombo";
    
    // button PDML names
    private static final String  ADD_REG_BUTTON                  = "DmnAuth_Reg_AddButton";          // Specific Registry Add button
    private static final String  BROWSE_REG_BUTTON               = "DmnAuth_Reg_BrowseButton";       // Specific Registry Browse button
	private static final String  REMOVE_REG_BUTTON               = "DmnAuth_Reg_RemoveButton";       // Specific Registry Remove button
    
    // checkbox PDML names
    private static final String  EIM_ADMIN_CHECKBOX              = "DmnAuth_EIMAdmin_Checkbox";        // EIM Admin checkbox
    private static final String  REG_ADMIN_CHECKBOX              = "DmnAuth_RegAdmin_Checkbox";        // Registry Admin checkbox
    private static final String  ID_ADMIN_CHECKBOX               = "DmnAuth_IDAdmin_Checkbox";         // Id Admin checkbox
    private static final String  ASSOC_LOOKUP_CHECKBOX           = "DmnAuth_AssocLookup_Checkbox";     // Association Lookup checkbox
    private static final String  CREDENTIAL_LOOKUP_CHECKBOX      = "DmnAuth_CredLookup_Checkbox";      // Credential Lookup checkbox
    private static final String  SELECTED_REG_ADMIN_CHECKBOX     = "DmnAuth_SelRegAdmin_Checkbox";     // Specific Registry Admin checkbox

	// input field PDML names
	private static final String  REG_INPUT                       = "DmnAuth_Registry_Input";         // Specified Registry input field
	
	// list field PDML names
    private static final String  SELECTED_REG_ADMIN_LIST         = "DmnAuth_RegList";                // Specific Registry list

    // used for accessing the deckpane information.
    private static final int BEAN = 0;
  	private static final int DPNAME = 1;
     
    private Object[][] deckPaneInfo = {
				{null, DNPWD_DECKPANE_PDML_NAME},           		// bean,pdmlName
				{null, KRBPRINCIPAL_DECKPANE_PDML_NAME},       		// bean,pdmlName
				{null, SYSUSER_DECKPANE_PDML_NAME},           		// bean,pdmlName
		};


    // -----------------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------------

    /**
	* Constructor.
	 **/
	public EimEditAuthorityBean(EimServices eims, EimDomainContext dctx)
	{
	    this.m_eims = eims;
	    this.m_dmnCtx = dctx;
	}

    // -----------------------------------------------------------------------------
    // Getters and setters
    // -----------------------------------------------------------------------------
    public Object getUserType()
    {
        return m_oUserType;
    }
    
    /**
     * If "String" is passed in, use it to match the name of one of the ChoiceDescriptors
     * in m_cdUserType and store that instead.    Otherwise, just store it in m_oUserType.
     **/
    public void setUserType(Object oUserType)
    {
        if (m_oUserType == oUserType) return;

        if (oUserType instanceof String)
        {
            for (int i=0; i<m_cdUserType.length; i++)
            {
                if (oUserType.equals(m_cdUserType[i].getName()))
                {
                    m_oUserType = m_cdUserType[i];
                    break;
                }
            }
        } else { 
        	m_oUserType = oUserType;
        }
        
    	// we want to show the correct deckpane.
    	this.displayDeckpane((ChoiceDescriptor)m_oUserType);
    }
    
    public ChoiceDescriptor[] getUserTypeChoices()
    {
        return m_cdUserType;
    }
    
    /**
    * @param choices ChoiceDescriptor[] a list of choice descriptors, containing
    *           the list of user types to display in the combo box
     **/
    public void setUserTypeChoices(ChoiceDescriptor[] choices)
    {
        m_cdUserType = choices;
    }


    public boolean isEimAdmin()
    {
        return m_bEimAdmin;
    }
    
    public void setEimAdmin(boolean bEimAdmin)
    {
        m_bEimAdmin = bEimAdmin;
    }

    public boolean isRegAdmin()
    {
        return m_bRegAdmin;
    }
    
    public void setRegAdmin(boolean bRegAdmin)
    {
        m_bRegAdmin = bRegAdmin;
    }
    
    public boolean isIdentifierAdmin()
    {
        return m_bIdentifierAdmin;
    }
    
    public void setIdentifierAdmin(boolean bIdentifierAdmin)
    {
        m_bIdentifierAdmin = bIdentifierAdmin;
    }

    public boolean isAssocLookup()
    {
        return m_bAssocLookup;
    }
    
    public void setAssocLookup(boolean bAssocLookup)
    {
        m_bAssocLookup = bAssocLookup;
    }
    
    public boolean isCredLookup()	  
    {
        return m_bCredLookup;
    }	
    
    public void setCredLookup(boolean bCredLookup)
    {
        m_bCredLookup = bCredLookup;
    }	

    public boolean isSpecificRegAdmin()
    {
        return m_bSpecificRegAdmin;
    }
    
    public void setSpecificRegAdmin(boolean bSpecificRegAdmin)
    {
        m_bSpecificRegAdmin = bSpecificRegAdmin;
    }

    public String getRegistryNameInput()     
    {
        return m_sRegistryNameInput;
    }	

    public void setRegistryNameInput(String sRegistryNameInput)
    {
        m_sRegistryNameInput = sRegistryNameInput;
    }

    public ItemDescriptor[] getRegListList()
    {
        return m_idRegList;
    }	

    public void setRegListList(ItemDescriptor[] RegListList)
    {
        m_idRegList = RegListList;
    }

    public String[] getRegListSelection()
    {
        return m_sRegList;
    }	

    public void setRegListSelection(String[] RegList)
    {
        m_sRegList = RegList;
    }
    
    //validation on things we need
    public Capabilities getCapabilities()
    {
        // no capabilities needed yet.
        return null;
    }
    
    /**
     * Verifies the panel data before it is applied.  If the content of the
     * "addRegistry" input field is not empty, the user is asked whether to add
     * the typed registry to the list.
     **/
    public void verifyChanges()
    {
        if (m_sRegistryNameInput != null && m_sRegistryNameInput.trim().length() > 0)
        {
            String message = MessageFormat.format(EimGuiRes.getString("eim.msg.AddRegInput"), m_sRegistryNameInput);
            Object yesNo = MessageBoxDialog.showMessageDialog(
                m_pm.getWindow(),
                message,
                EimGuiRes.getString("eim.str.WarningTitle"),
                3,
                EimGuiRes.yesOrNo(),
                EimGuiRes.yes()
            );
            if (yesNo == EimGuiRes.yes())
            {
                addRegToList();
            }
        }

        if (m_bSpecificRegAdmin && m_idRegList.length == 0)
        {
            IllegalUserDataException iude = new IllegalUserDataException(
                EimGuiRes.getString("eim.msg.NoRegEntries"),
                EimGuiRes.getString("eim.str.WarningTitle")
            );
            iude.setComponent(m_pm.getComponent(SELECTED_REG_ADMIN_CHECKBOX));
            throw iude;
        }

    }
    
    /**
     * Converts a user type deckpane bean to its integer user name type, using
     * the constants defined earlier in this class.
     *
     * @param   bean    The deckpane bean of the selected user type
     *
     * @return  The constant associated with the type of user name.
     *
     **/
    private int getUserNameType(EimUserTypeDeckpaneBean bean)
    {
       	if (bean instanceof EimDnUserTypeDataBean) 
            return USER_TYPE_DNPWD;
        if (bean instanceof EimKerberosUserTypeDataBean) 
            return USER_TYPE_KRBPRINCIPAL;
        if (bean instanceof EimSysUserTypeDataBean) 
            return USER_TYPE_SYSUSER;
        return USER_TYPE_DNPWD;   			// default case.
	}
	
	/**
     * Adds or removes the specified access in the domain
     *
     * @param   add                      Whether to add (true) or remove (false) access.
     * @param   dmnCtx					 Domain Context		
     * @param   userName                 The name of the user
     * @param   userNameType             The type of entry name
     * @param   accessGroup              The access to grant or revoke
     *
     * @return  Exception storing problem (or null if no problem)
     **/
    private Exception modifyAccess(boolean add,
    							   EimDomainContext dmnCtx,
    							   String userName,
                                   int userNameType,
                                   EimAccessGroup accessGroup)
    {
    	try
    	{
    		if (add)
    			dmnCtx.addUserToAccessGroup(userName, userNameType, accessGroup);
    		else	
    			dmnCtx.removeUserFromAccessGroup(userName, userNameType, accessGroup);
            return null;
    	} catch (EimException e)
    	{
            return e;
    	}
    }
    
    private String buildExceptionData(boolean add, Exception e, String data, int accessType, String sRegistryName)
    {
        String addMsg = data;

        if (!data.equals("")) addMsg = addMsg + "  ";
        
        if (add)
        {
            switch (accessType)
            {
                case 0: addMsg += EimGuiRes.getString("eim.msg.AddEimAdminAuthError"); break;
                case 1: addMsg += EimGuiRes.getString("eim.msg.AddRegAdminAuthError"); break;
                case 2: addMsg = MessageFormat.format(addMsg+EimGuiRes.getString("eim.msg.AddSelRegAdminAuthError"), sRegistryName); break;
                case 3: addMsg += EimGuiRes.getString("eim.msg.AddIdAdminAuthError"); break;
                case 4: addMsg += EimGuiRes.getString("eim.msg.AddEimMappingAuthError"); break;
                case 5: addMsg += EimGuiRes.getString("eim.msg.AddEimCredLookupAuthError"); break;
            }    
        }
        else
        {
            switch (accessType)
            {
                case 0: addMsg += EimGuiRes.getString("eim.msg.RmvEimAdminAuthError"); break;
                case 1: addMsg += EimGuiRes.getString("eim.msg.RmvRegAdminAuthError"); break;
                case 2: addMsg = MessageFormat.format(addMsg+EimGuiRes.getString("eim.msg.RmvSelRegAdminAuthError"), sRegistryName); break;
                case 3: addMsg += EimGuiRes.getString("eim.msg.RmvIdAdminAuthError"); break;
                case 4: addMsg += EimGuiRes.getString("eim.msg.RmvEimMappingAuthError"); break;
                case 5: addMsg += EimGuiRes.getString("eim.msg.RmvEimCredLookupAuthError"); break;
            }    
        }

        if (e.getMessage() != null) addMsg += "  " + e.getMessage();

        return addMsg;
    }
    
    private String modifySpecificRegAccess(boolean add, EimDomainContext dmnCtx, String userName,
                                         int userNameType, String data,
                                         Object[] regList, boolean[] bRegList, boolean bRetry)
    {
    	Exception e = null;
    	EimAccessGroup accessGroup;
        String sRegistryName;
        
        for (int i=0; i < regList.length; i++)
        {
            if (!bRetry || bRegList[i])
            {
                sRegistryName = ((ItemDescriptor)(regList[i])).getTitle();
                accessGroup = new EimAccessGroup(sRegistryName);
                e = modifyAccess(add, m_dmnCtx, userName, userNameType, accessGroup);
                if (e == null)
                    bRegList[i] = true;
                else
                {
                    bRegList[i] = false;
                    data = buildExceptionData(this.m_bSpecificRegAdmin, e, data, 2, sRegistryName);
                }
            }
        }

        return data;
    }

    /**
     * Save entries as properties on the management system
     *
     **/
    public void save()
    {
		String userName = m_SelectedUserDeckpaneBean.getUserName(); 
    	int userNameType = getUserNameType(m_SelectedUserDeckpaneBean);
    	
   		String message = "";
      	Component cbComp = null;      // component with checkbox that caused error

      	boolean bEimAdminAdded = false;
      	boolean bIdentifierAdminAdded = false;
      	boolean bAssociationLookupAdded = false;
      	boolean bCredentialLookupAdded = false;
        boolean bRegAdminAdded = false;
        String rollbackMessage = "";      // errors that occurred while undoing changes
        
      	Exception e;				// exception object
      	
      	m_pm.setWaitCursor(true);
         	
        if (m_bEimAdmin != m_bEimAdminOrig)
        {
      	    e = modifyAccess(m_bEimAdmin,m_dmnCtx,userName, userNameType, EimAccessGroup.EIM_ADMIN_GROUP);
      	    if (e == null)
      	        bEimAdminAdded = true;
      	    else
      	    {  
      	        message = buildExceptionData (m_bEimAdmin, e, message, 0, null);
                cbComp = (Component) m_pm.getComponent(EIM_ADMIN_CHECKBOX);
      	    }
        }
        
        if (m_bIdentifierAdmin != m_bIdentifierAdminOrig)
        {
            e = modifyAccess(m_bIdentifierAdmin,m_dmnCtx,userName, userNameType, EimAccessGroup.IDENTIFIER_ADMIN_GROUP);
            if (e == null)
                bIdentifierAdminAdded = true;
            else
            {
                message = buildExceptionData (m_bIdentifierAdmin, e, message, 3, null);
                if (cbComp == null)
                    cbComp = (Component) m_pm.getComponent(ID_ADMIN_CHECKBOX);
            }
        }

        if (m_bAssocLookup != m_bAssocLookupOrig)
        {
            e = modifyAccess(m_bAssocLookup,m_dmnCtx,userName, userNameType, EimAccessGroup.MAPPING_LOOKUP_GROUP);
            if (e == null)
                bAssociationLookupAdded = true;
            else
            {
                message = buildExceptionData (m_bAssocLookup, e, message, 4, null);
                if (cbComp == null)
                    cbComp = (Component) m_pm.getComponent(ASSOC_LOOKUP_CHECKBOX);
            }
        }
        
        if (m_bCredLookup != m_bCredLookupOrig)	
        {
            e = modifyAccess(m_bCredLookup,m_dmnCtx,userName, userNameType, EimAccessGroup.CREDENTIAL_LOOKUP_GROUP);
            if (e == null)
                bCredentialLookupAdded = true;
            else
            {
                message = buildExceptionData (m_bCredLookup, e, message, 5, null);
                if (cbComp == null)
                    cbComp = (Component) m_pm.getComponent(CREDENTIAL_LOOKUP_CHECKBOX);
            }
        }

        if (m_bRegAdmin != m_bRegAdminOrig)
        {
            e = modifyAccess(m_bRegAdmin,m_dmnCtx,userName, userNameType, EimAccessGroup.REGISTRIES_ADMIN_GROUP);
            if (e == null)
                bRegAdminAdded = true;
            else
            {
                message = buildExceptionData (m_bRegAdmin, e, message, 1, null);
                if (cbComp == null)
                    cbComp = (Component) m_pm.getComponent(REG_ADMIN_CHECKBOX);
            }
        }

        /********************************************/
        /* Now on to Specific Registry Admin        */
        /********************************************/
        
    	SyListParser syListParser = new SyListParser(m_vRegListOrig, m_vRegList);
        Object[] regListAdd = syListParser.getAddedElements();                // entries to be added   
    	Object[] regListRmv = syListParser.getRemovedElements();              // entries to be rmvd
 
 		// keep track of which registry changes worked, for rollback
 		boolean[] bRegListAdd = new boolean[regListAdd.length];
 		boolean[] bRegListRmv = new boolean[regListRmv.length];

        message = modifySpecificRegAccess(true,m_dmnCtx, userName, userNameType, message, regListAdd, bRegListAdd, false);
        message = modifySpecificRegAccess(false,m_dmnCtx,userName,userNameType, message, regListRmv, bRegListRmv, false);
 
        if (!message.equals(""))
        {
            // Unroll EimAdmin change if it worked
            if (bEimAdminAdded)
            {
                e = modifyAccess(!m_bEimAdmin,m_dmnCtx,userName, userNameType, EimAccessGroup.EIM_ADMIN_GROUP);
                if (e != null)
                  rollbackMessage = buildExceptionData (m_bEimAdmin, e, rollbackMessage, 0, null);
            }
            
            // Unroll IdentifierAdmin change if it worked
            if (bIdentifierAdminAdded)
            {
                e = modifyAccess(!m_bIdentifierAdmin,m_dmnCtx,userName, userNameType, EimAccessGroup.IDENTIFIER_ADMIN_GROUP);
                if (e != null)
                    rollbackMessage = buildExceptionData (m_bIdentifierAdmin, e, rollbackMessage, 3, null);
            }

            // Unroll AssociationLookup change if it worked
            if (bAssociationLookupAdded)
            {
                e = modifyAccess(!m_bAssocLookup,m_dmnCtx,userName, userNameType, EimAccessGroup.MAPPING_LOOKUP_GROUP);
                if (e != null)
                    rollbackMessage = buildExceptionData (m_bAssocLookup, e, rollbackMessage, 4, null);
            }
            
            // Unroll CredentialLookup change if it worked
            if (bCredentialLookupAdded)
            {
                e = modifyAccess(!m_bCredLookup,m_dmnCtx,userName, userNameType, EimAccessGroup.CREDENTIAL_LOOKUP_GROUP);
                if (e != null)
                    rollbackMessage = buildExceptionData (m_bCredLookup, e, rollbackMessage, 5, null);
            }
            
            // Unroll RegistryAdmin change if it worked
            if (bRegAdminAdded)
            {
                e = modifyAccess(!this.m_bRegAdmin,m_dmnCtx,userName, userNameType, EimAccessGroup.REGISTRIES_ADMIN_GROUP);
                if (e != null)
                  rollbackMessage = buildExceptionData (m_bRegAdmin, e, rollbackMessage, 1, null);
            }

            // Unroll "specific registry admin" adds and removes that worked
            rollbackMessage = modifySpecificRegAccess(false,m_dmnCtx,
                                            userName, userNameType, rollbackMessage,
                                            regListAdd, bRegListAdd, true);
            rollbackMessage = modifySpecificRegAccess(true,m_dmnCtx,
                                            userName, userNameType, rollbackMessage,
                                            regListRmv, bRegListRmv, true);
        }
        
        // If there was an ERROR 
        if (!message.equals(""))
        {
            // rollback was clean: let the user correct the panel
            if (rollbackMessage.equals(""))
            {
            	if (cbComp == null)
            	{
                    cbComp = (Component) m_pm.getComponent(SELECTED_REG_ADMIN_CHECKBOX);
                    
                    Vector ErrVector = new Vector(0);
                    for (int i=0; i<regListAdd.length; i++)
                        if (!bRegListAdd[i])
                            ErrVector.add(((ItemDescriptor)regListAdd[i]).getTitle());
                    
                    String[] ErrRegList = new String[ErrVector.size()];
                    ErrVector.copyInto(ErrRegList);
                    
                    setRegListSelection(ErrRegList);
                    m_pm.refreshComponent(SELECTED_REG_ADMIN_LIST);
                }
                m_pm.setWaitCursor(false);
                IllegalUserDataException iude = new IllegalUserDataException(
                                                    EimGuiRes.getString("eim.msg.SetAuthError")+"  "+message,
                                                    EimGuiRes.getString("eim.str.WarningTitle"));
                iude.setComponent(cbComp);
                throw iude;
            }
            MessageBoxDialog.showMessageDialog(
                m_pm.getWindow(),
                EimGuiRes.getString("eim.msg.SetAuthError")+"  "+message+"  "+rollbackMessage,
                EimGuiRes.getString("eim.str.ErrorTitle"),
                0,		// JOptionPane.ERROR_MESSAGE,
                false
            );      
        }
        m_pm.setWaitCursor(false);
    }

    // -----------------------------------------------------------------------------
    // Define the loading methods.
    // -----------------------------------------------------------------------------
    public void load()
    {
        if (m_beanloaded) return;
        
        /* Get the Domain Controller name and see if it's on the local system */
        EimUrl url = null;
        try
        {
        	url = new EimUrl(m_dmnCtx.getDomainUrl());
        }
        catch (EimIllegalValueException e1) {}
        		    
		m_sDmnCtl = url.getDomainControllerName();	// get domain controller name
		int dsPort = url.getPort();

        m_bDmnCtlLocal = m_eims.isLocalDirectoryServer(m_sDmnCtl, dsPort);	// is on local system?
        m_krbConfigured = m_eims.isKerberosConfigured();		// is kerberos configured?
        
        m_vRegList = new Vector(0);

		/* ******************************************************* */
		/* force creation of the panel                             */
		/* ******************************************************* */
		getPanelManager();				

	    /* ******************************************************* */
        /* Set the user type list to reflect which interfaces are  */
	    /* supported.  The Kerberos and System User deck panes are */
	    /* only offered when supported by the system.              */
    	/* ******************************************************* */
		
		initUserTypeChoices();		/* initialize the choices for the combo box */
		
		// Credential Lookup is only shown when both the domain and the API
		// are at version 3 or later.
		int dmnVersion = m_eims.getEimDomainVersion(m_dmnCtx.getDomainUrl());
		int apiVersion = m_eims.getEimApiVersion();
		if (dmnVersion >= 3 && apiVersion >= 3)
            m_bCredLookupSupported = true;
        
		// Set the checkbox based on these findings.
        m_pm.setShown(CREDENTIAL_LOOKUP_CHECKBOX,m_bCredLookupSupported);
	
        // don't reload again...
        m_beanloaded = true;
    }

	// loadUserInfoFromBean -- updates the deckpane beans after a user type change has occurred
	public void loadUserInfoFromBean(EimUserTypeDeckpaneBean bean)
	{
		// we need to update the existing copies of the objects with the information
		// just passed in
		for (int i = 0; i < this.deckPaneInfo.length; i++) 
		{
			((EimUserTypeDeckpaneBean)this.deckPaneInfo[i][BEAN]).updateBean(bean); 	
		}

		// Now that we've updated the information based on the change, time to refresh the view.
		refreshPanel();

	}
	
	// disable the User Type combo box and the user deckpane components.
	public void disableUserInfo()
	{
		m_pm.setEnabled(USERTYPE_COMBO_PDML_NAME,false);

	    for (int i = 0; i < deckPaneInfo.length; i++) {
	        ((EimUserTypeDeckpaneBean)deckPaneInfo[i][BEAN]).enablePanelComponents(false);
	    }
	}
	
	// Set current assignments for the administrative and lookup rights
	// for the access group(s) (if any) which have been assigned to a
	// user entry.  Note that each Specified Registry entry is loaded
	// into the registry list vector as well.
	public void loadAccessGroupInfo(EimIterator ai)
	{
        EimAccessGroup rac = null;
        int type;

        try
        {               
            while (ai.hasNext())
            {
                rac = (EimAccessGroup) ai.next();
                type = rac.getType();
                
                if (type == 0)
                {
                    this.m_bEimAdminOrig = true;
                    m_bEimAdmin = true;
                }
                else if (type == 1)
                { 
                    this.m_bRegAdminOrig = true;
                    m_bRegAdmin = true;
                }
                else if (type == 3)
                {
                    this.m_bIdentifierAdminOrig = true;
                    m_bIdentifierAdmin = true;
                }
                else if (type == 4)
                {
                    this.m_bAssocLookupOrig = true;
                    m_bAssocLookup = true;
                }
                else if (type == 5)	
                {
                    this.m_bCredLookupOrig = true;
                    m_bCredLookup = true;
                }
                else if (type == 2) 
                {
                    this.m_bSpecificRegAdminOrig = true;
                    m_bSpecificRegAdmin = true;
                    addRegToList(rac.getRegistry());
                }
            }  
        }
        catch (EimException e)
        {
            String message = EimGuiRes.getString("eim.msg.GetAuthError")+"  "+e.getMessage();
            MessageBoxDialog.showMessageDialog(
                m_pm.getWindow(),
                message,
                EimGuiRes.getString("eim.str.ErrorTitle"),
                2,
                false
            );
        }

        // initialize the original registry list now.
        m_vRegListOrig = (Vector)m_vRegList.clone();

	}
	
	// re-display the Entry Information fields, taking into account 
	// the information set previously.
	public void refreshPanel()
	{
	    
	    m_pm.refreshComponent(USERTYPE_COMBO_PDML_NAME);
		for (int i = 0; i < deckPaneInfo.length; i++)
		{
			((EimUserTypeDeckpaneBean)deckPaneInfo[i][BEAN]).refreshPanel();
		}
	}

    // -----------------------------------------------------------------------------
    // Define the panel creation methods.
    // -----------------------------------------------------------------------------
	// getPanelManager -- creates the panel and initializes all
	//			   listeners and the deckpanes.  Not to be confused
	//			   with: load, which actually loads the info on the panel...
	//					  
	public PanelManager getPanelManager()
	{
	    if (m_pm != null) return m_pm;      /* panel already created */	
		DataBean[] dbs = {
				this,
				new EimDnUserTypeDataBean(DNPWD_DECKPANE_PDML_NAME,
									  m_eims,
									  0), 			
				new EimKerberosUserTypeDataBean(KRBPRINCIPAL_DECKPANE_PDML_NAME,
									  m_eims,
									  0), 			
				new EimSysUserTypeDataBean(SYSUSER_DECKPANE_PDML_NAME,
									  m_eims,
									  0)		
		          };
      	
		try{
			m_pm = new PanelManager("com.ibm.eim.ui.EimGui","EIMADM_DMNAUTH_PANEL",dbs);
		} catch (Exception e){
		    m_pm = null;
			return null;
		}
		
		// get the deckpane manager.
	    m_dpm = (DeckPaneManager)m_pm.getDelegateManager(AUTH_DECKPANE_PDML_NAME);      

		// we need to load up the bean references to the deckpane beans.
		loadDeckPaneInfo(dbs);
		
		// get the panel created and handlers set.
		this.setPanelHandlers();
		return m_pm;
	
	}

	// -----------------------------------------------------------------------------
	// loadDeckPaneInfo-- performs setup work for deckpane.  Stores the deckpane
	//					  beans and loads each of them into the deck pane manager.
	// -----------------------------------------------------------------------------
	private void loadDeckPaneInfo(DataBean[] dbs)
	{
		// first get the correct element of the array to set the bean.
		for (int i = 0; i < dbs.length; i++)
		{
			if (dbs[i] instanceof EimDnUserTypeDataBean)
				deckPaneInfo[USER_TYPE_DNPWD][BEAN] = dbs[i];
			if (dbs[i] instanceof EimKerberosUserTypeDataBean)
				deckPaneInfo[USER_TYPE_KRBPRINCIPAL][BEAN] = dbs[i];
			if (dbs[i] instanceof EimSysUserTypeDataBean)
				deckPaneInfo[USER_TYPE_SYSUSER][BEAN] = dbs[i];
		}
		
	    for (int i = 0; i < deckPaneInfo.length; i++)
	    {
	    	((EimUserTypeDeckpaneBean)deckPaneInfo[i][BEAN]).load(m_dpm);
	    }
		

	}
	
	// initUserTypeChoices -- initializes the user type choices of the combo box
	public void initUserTypeChoices()
	{
		// nothing to do if already set
		if (this.m_cdUserType != null) return;

		// Create the combobox listener...
		if (m_UserTypeCombo == null)
		{
		    m_UserTypeCombo = (JComboBox)m_pm.getComponent(USERTYPE_COMBO_PDML_NAME);
		    m_userTypeListener = new UserTypeSelectionListener();
			m_UserTypeCombo.addItemListener(m_userTypeListener);
		}

		Vector v = new Vector(0);  
		// create the choice options
	    for (int i = 0; i < deckPaneInfo.length; i++)
	    {
	    	boolean bAdd = true;
	    	switch (i)
	    	{
	    		case USER_TYPE_KRBPRINCIPAL:
	    			if (!this.m_krbConfigured)			// if not configured, skip
	    				bAdd = false;
	    			break;
	    		case USER_TYPE_SYSUSER:
	    			if (!m_bDmnCtlLocal)			// if not on local system, skip
	    				bAdd = false;
	    			break;
                default:
                    break;
	    	}
	    	if (bAdd)
	    	{
    			String sChoice = ((EimUserTypeDeckpaneBean)deckPaneInfo[i][BEAN]).userTypeToString();  
	    		v.add(new ChoiceDescriptor((String)deckPaneInfo[i][DPNAME], sChoice));
	    	}
	    }
	    
	    // create the array of choices.
	    m_cdUserType = new ChoiceDescriptor[v.size()];
	    v.toArray(m_cdUserType);

		// use the first choice as the default type
		this.setUserType(this.m_cdUserType[0]);

		// this will show the correct value in the comboBox.
		m_pm.refreshComponent(USERTYPE_COMBO_PDML_NAME);
	}
	
	// setPanelHandlers -- sets the listeners necessary for the panel to do its job.
	private void setPanelHandlers()
	{
		// create the checkbox listeners...
        if ( m_EimAdminCheckBoxListener == null && m_pm != null)
        {
	        m_eimAdminCheckbox = (JCheckBox)m_pm.getComponent(EIM_ADMIN_CHECKBOX);
	        m_EimAdminCheckBoxListener = new CheckBoxListener();
	        m_eimAdminCheckbox.addItemListener(m_EimAdminCheckBoxListener);
        }
        if ( m_RegCheckBoxListener == null && m_pm != null)
        {
	        m_regCheckbox = (JCheckBox)m_pm.getComponent(REG_ADMIN_CHECKBOX);
	        m_RegCheckBoxListener = new CheckBoxListener();
	        m_regCheckbox.addItemListener(m_RegCheckBoxListener);
        }
        if ( m_SelectedRegCheckBoxListener == null && m_pm != null)
        {
	        m_selectedRegCheckbox = (JCheckBox)m_pm.getComponent(SELECTED_REG_ADMIN_CHECKBOX);
	        m_SelectedRegCheckBoxListener = new CheckBoxListener();
	        m_selectedRegCheckbox.addItemListener(m_SelectedRegCheckBoxListener);
        }

        if ( m_AddButtonHandler == null && m_pm != null)
        {
        	m_AddButtonHandler = new AddButtonHandler(m_pm);
        	m_pm.addActionListener(ADD_REG_BUTTON,m_AddButtonHandler);
        }
        if ( m_BrowseButtonHandler == null && m_pm != null)
        {
            m_BrowseButtonHandler = new BrowseButtonHandler(m_pm);
            m_pm.addActionListener(BROWSE_REG_BUTTON,m_BrowseButtonHandler);
        }
        if ( m_RemoveButtonHandler == null && m_pm != null)
        {
            m_RemoveButtonHandler = new RemoveButtonHandler(m_pm);
            m_pm.addActionListener(REMOVE_REG_BUTTON,m_RemoveButtonHandler);
        }

        if ( m_RegInputDocumentListener == null && m_pm != null)
            ((JTextField)m_pm.getComponent(REG_INPUT)).getDocument().
			    addDocumentListener(m_RegInputDocumentListener = new RegInputDocumentListener());
         
        if ( this.m_regList == null && m_pm != null)
        {
        	m_regList = (JList)m_pm.getComponent(SELECTED_REG_ADMIN_LIST);
        	m_regList.addListSelectionListener(new RegListSelectionListener());
        }
	}
	
	// -----------------------------------------------------------------------------
	// displayDeckpane-- switches the deck pane view to the deck pane of the given
	//					 user type and keeps track of the selected deck pane.
	// -----------------------------------------------------------------------------
	private void displayDeckpane(ChoiceDescriptor cd)
	{
		String s = cd.getName();	// get name of pdml
		
		int selectedItem;
		if (this.m_dpm == null) return;		// we might get called before this exists
		for (int i = 0; i < deckPaneInfo.length; i++)
		{
			if (s.equals(deckPaneInfo[i][DPNAME]))
			{
				selectedItem = i;
		    	// remember the deckpane bean of the selected user type.
				m_SelectedUserTypeDeckpane = i;
		    	m_SelectedUserDeckpaneBean = (EimUserTypeDeckpaneBean)deckPaneInfo[selectedItem][BEAN];  
		    }
		    else 
		    {
		    	// all but the selected item are marked as not displayed.
		    	((EimUserTypeDeckpaneBean)deckPaneInfo[i][BEAN]).setDeckPaneNotDisplayed(); 
		    }
		}

		
		// now we can switch to that view.
    	m_SelectedUserDeckpaneBean.display(true);
	}
	
	private String addRegToList() throws IllegalUserDataException
	{
		m_pm.applyChanges(REG_INPUT);
		String sRegistryName = m_sRegistryNameInput;
		addRegToList(m_sRegistryNameInput);
		m_sRegistryNameInput = "";
		m_pm.refreshComponent(REG_INPUT);
		return sRegistryName;
	}

	// inserts the registry into the list, keeping the list sorted
	private void addRegToList(String sRegName) throws IllegalUserDataException
	{
        int addPosition = 0;
        for ( ;addPosition < m_vRegList.size(); addPosition++)
        {
        	ItemDescriptor itd = (ItemDescriptor)m_vRegList.elementAt(addPosition);
            if (itd == null)    
                continue;
        	int retPos = itd.getTitle().compareToIgnoreCase(sRegName);
               
            if (retPos == 0)
            {
				IllegalUserDataException iude = new IllegalUserDataException(
					EimGuiRes.getString("eim.msg.DupRegEntry"),
					EimGuiRes.getString("eim.str.WarningTitle")
				);
				iude.setComponent(m_pm.getComponent(REG_INPUT));
				throw iude;
            }
            else if (retPos > 0)    // we've sorted passed where the iten belongs
                break;
        }

        m_vRegList.insertElementAt(new ItemDescriptor(sRegName, sRegName),addPosition);

		ItemDescriptor[] regList = new ItemDescriptor[m_vRegList.size()];
        m_vRegList.copyInto(regList);
        setRegListList(regList);
        m_pm.refreshComponent(SELECTED_REG_ADMIN_LIST);
	}
	
	private void rmvRegFromList()
	{
	    m_pm.applyChanges(SELECTED_REG_ADMIN_LIST);

		for (int i = 0; i<m_sRegList.length; i++)
		{
			for (int j = 0; j<m_vRegList.size(); j++)
			{
				String sCompentry = ((ItemDescriptor)m_vRegList.elementAt(j)).getTitle();
				if ((sCompentry).equals(m_sRegList[i]))
				{
					m_vRegList.removeElementAt(j);
					break;
				}
			}	
		}

        ItemDescriptor[] regListNew = new ItemDescriptor[m_vRegList.size()];
        m_vRegList.copyInto(regListNew);
        setRegListList(regListNew);
        m_pm.refreshComponent(SELECTED_REG_ADMIN_LIST);
        m_pm.setEnabled(REMOVE_REG_BUTTON,false);
	}
	
	
    ///////////////////////////////////////////////////////////////////////////////////////////////
	
	private class AddButtonHandler extends EventHandler implements ActionListener
	{
		public AddButtonHandler(PanelManager pm)
		{
			super(pm);
		}
		
	    public void actionPerformed(ActionEvent event)
	    {
			// Handle Addition to the Registry List
			try
			{
				String sRegistryName = addRegToList();
                setRegListSelection(new String[] {sRegistryName});
                m_pm.refreshComponent(SELECTED_REG_ADMIN_LIST);
			}
			catch (IllegalUserDataException iude)
			{
				MessageBoxDialog.showMessageDialog(
					m_pm.getWindow(),
					iude.getMessage(),
					iude.getTitleBarText(),
					2,
					false
				);
				iude.getComponent().requestFocus();
			}	      
	    }
	}
	
    //////////////////////////////////////////////////////////////////////////////////////////
 
    private class BrowseButtonHandler extends EventHandler implements ActionListener
    {
        public BrowseButtonHandler(PanelManager pm)
        {
            super(pm);
        }

        public void actionPerformed(ActionEvent event)
        {
            EimBrowseRegistryBean beanBR = new EimBrowseRegistryBean(m_eims, m_pm);
            beanBR.browse(m_dmnCtx);
            String[] sRegList = beanBR.getSelectedRegistryNames();
     
            if (sRegList == null)
                return;
            for (int i=0; i<sRegList.length; i++)
            {

				try
	            {
                    addRegToList(sRegList[i]);
                }
                catch (IllegalUserDataException iude)
                {}
 			}
 			setRegListSelection(sRegList);
            m_pm.refreshComponent(SELECTED_REG_ADMIN_LIST);
        }
    }
	 
	private class RemoveButtonHandler extends EventHandler implements ActionListener
	{
		public RemoveButtonHandler(PanelManager pm)
		{
			super(pm);
		}
		
	    public void actionPerformed(ActionEvent event)
	    {
	        rmvRegFromList();
	    }
	}
	
    ///////////////////////////////////////////////////////////////////////////////////////////
    
    private class RegListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent evt)
        {
            int[] iSelectedItems = m_regList.getSelectedIndices();
            
            if (iSelectedItems == null || iSelectedItems.length == 0)
                m_pm.setEnabled(REMOVE_REG_BUTTON,false);
            else
                m_pm.setEnabled(REMOVE_REG_BUTTON,true);
        }
    }
    	 
    ///////////////////////////////////////////////////////////////////////////////////////////   	
	private class RegInputDocumentListener implements DocumentListener
	{
	    String t;
	    
        public void insertUpdate(DocumentEvent docEvt)
        {
            t = m_pm.getComponentText(REG_INPUT);
            if (t.length() > 0)
                m_pm.setEnabled(ADD_REG_BUTTON,true);
        }
        
        public void removeUpdate(DocumentEvent docEvt)
        {
            t = m_pm.getComponentText(REG_INPUT);
            if (t.length() == 0)
                m_pm.setEnabled(ADD_REG_BUTTON,false);
        }
        
        public void changedUpdate(DocumentEvent docEvt)
        {
             
        }
	}
  	
	///////////////////////////////////////////////////////////////////////////////////////////   
	
	/**
	* Inner class to listen for changes to the combo box
	**/
	private class UserTypeSelectionListener implements ItemListener 
	{
		public void itemStateChanged(ItemEvent evt)
		{
			if (evt.getItemSelectable() != m_UserTypeCombo || evt.getStateChange() != ItemEvent.SELECTED) return;
			setUserType(m_UserTypeCombo.getSelectedItem());
		}		        
	}
  	
	///////////////////////////////////////////////////////////////////////////////////////////   	
	
	/**
	 * Inner class to listen for check box changes.  One class should watch them all.  
	 **/
	private class CheckBoxListener implements ItemListener
	{
		/**
		 * Disables a checkbox and cleans up any issues associated with the field, including
		 * resetting the boolean members.  Refreshes the component as well.
		 */
		private void disableAndClearCheckbox(String sPdmlname)
		{
			m_pm.setEnabled(sPdmlname,false);

			if (sPdmlname.equals(EIM_ADMIN_CHECKBOX))
				setEimAdmin(false);
			else if (sPdmlname.equals(ID_ADMIN_CHECKBOX))
				setIdentifierAdmin(false);
			else if (sPdmlname.equals(ASSOC_LOOKUP_CHECKBOX))
				setAssocLookup(false);
			else if (sPdmlname.equals(CREDENTIAL_LOOKUP_CHECKBOX))
				setCredLookup(false);		
			else if (sPdmlname.equals(REG_ADMIN_CHECKBOX))
			    setRegAdmin(false);
			else if (sPdmlname.equals(SELECTED_REG_ADMIN_CHECKBOX))
			    setSpecificRegAdmin(false);
			
			m_pm.refreshComponent(sPdmlname);
		}	
		
		/**
		 *  Disable the Registry List component entries
		 */
		private void disableAndClearRegistryListFields()
		{
			m_sRegistryNameInput = "";
			m_pm.refreshComponent(REG_INPUT);
			m_sRegList = new String[0];
			m_idRegList = new ItemDescriptor[0];
			m_vRegList = new Vector(0);
			m_pm.refreshComponent(SELECTED_REG_ADMIN_LIST);
			m_pm.setEnabled(ADD_REG_BUTTON,false);
			m_pm.setEnabled(BROWSE_REG_BUTTON,false);
			m_pm.setEnabled(REMOVE_REG_BUTTON,false);
			m_pm.setEnabled(REG_INPUT,false);		
			m_pm.setEnabled(SELECTED_REG_ADMIN_LIST,false);	// disable
		}

		private void processEimAdminCheckbox(ItemEvent evt)
		{
			
			int currState = evt.getStateChange();
			// if this isn't a new state, then just return.
	        if (m_lastEimAdminCheckboxChg == currState) return;
			m_lastEimAdminCheckboxChg = currState;					// for next change to compare with.  
		
	        if (currState == ItemEvent.SELECTED)
	        {
				disableAndClearCheckbox(ID_ADMIN_CHECKBOX);
				disableAndClearCheckbox(ASSOC_LOOKUP_CHECKBOX);
				disableAndClearCheckbox(CREDENTIAL_LOOKUP_CHECKBOX);
				disableAndClearCheckbox(REG_ADMIN_CHECKBOX);
				disableAndClearCheckbox(SELECTED_REG_ADMIN_CHECKBOX);
				disableAndClearRegistryListFields();
 	        }
	        else     // deselected, enable extraneous components
	        {
				m_pm.setEnabled(ID_ADMIN_CHECKBOX,true);
				m_pm.setEnabled(ASSOC_LOOKUP_CHECKBOX,true);
				m_pm.setEnabled(CREDENTIAL_LOOKUP_CHECKBOX,true);
				m_pm.setEnabled(REG_ADMIN_CHECKBOX,true);
				m_pm.setEnabled(SELECTED_REG_ADMIN_CHECKBOX,true);	
	        }
	    }
		    
		private void processRegCheckbox(ItemEvent evt)
		{
		    int currState = evt.getStateChange();
		    if (m_lastRegCheckboxChg == currState) return;
			m_lastRegCheckboxChg = currState;

		    if (currState == ItemEvent.SELECTED)
		    {
				disableAndClearCheckbox(SELECTED_REG_ADMIN_CHECKBOX);	// disable 
				disableAndClearRegistryListFields();
		    }
		    else 		// deselected, enable associated elements
		    {
		        m_pm.setEnabled(SELECTED_REG_ADMIN_CHECKBOX,true);	// enable 
		    }
		}
		    
		private void processSelectedRegCheckbox(ItemEvent evt)
		{
		    int currState = evt.getStateChange();
		    if (m_lastSelectedRegCheckboxChg == currState) return;
			m_lastSelectedRegCheckboxChg = currState;
		    	
		    if (currState == ItemEvent.SELECTED)
		    {
		        /* put editing controls into possible action states */
		        m_pm.setEnabled(BROWSE_REG_BUTTON,true);
			    m_pm.setEnabled(REG_INPUT,true);
			    m_pm.setEnabled(SELECTED_REG_ADMIN_LIST,true);	// enable
		    }
		   	else	// deselected, disable editing controls
		   	{
				disableAndClearRegistryListFields();
		   	}  		    	
		}
		
		public void itemStateChanged(ItemEvent evt)
		{
		    ItemSelectable transmitter=evt.getItemSelectable();
		    if(transmitter==m_selectedRegCheckbox)
		    	processSelectedRegCheckbox(evt);
   		    else if(transmitter==m_eimAdminCheckbox)
		    	processEimAdminCheckbox(evt);
   			else if(transmitter==m_regCheckbox)
		    	processRegCheckbox(evt);
		}
   }
   
  private static String getCopyright()
{
    return "(C)Copyright Example Corp. 2001, 2005";
}

}
