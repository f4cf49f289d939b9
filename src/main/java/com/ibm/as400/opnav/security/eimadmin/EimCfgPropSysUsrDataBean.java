/*
 * Backs a property page where the user picks how this system connects to the EIM domain
 * controller: a DN and password, a Kerberos keytab, or a Kerberos principal and password.
 * getPropertyPage builds the panel from this bean and one bean per user type, and then calls load.
 * load reads the stored connection info once, pre-fills the three beans, builds the combo choices
 * and adds the handlers. Picking a type, or activating the panel, goes through displayDeckpane,
 * which records the selected index that save and verifyCnn switch on. load dereferences m_pm, so
 * getPropertyPage must run before getUserType or getUserTypeChoices.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.ui.EimCfgPropDmnDataBean;
import com.ibm.eim.ui.EimCfgPropertiesDataBean;
import com.ibm.eim.ui.EimDnUserTypeDataBean;
import com.ibm.eim.ui.EimGuiRes;
import com.ibm.eim.ui.EimKerberosUserTypeDataBean;
import com.ibm.eim.ui.EimKeytabUserTypeDataBean;
import com.ibm.eim.ui.EimServices;
import com.ibm.eim.ui.EimUserTypeDeckpaneBean;
import com.ibm.os400.eim.apis.EimiSeriesConnectInfo;
import com.ibm.os400.eim.apis.EimiSeriesConnectionInfo;
import com.ibm.os400.eim.apis.EimiSeriesVerify;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

/**
Any EIM configuration changes made through this Properties Data Bean will not be saved AND applied against
the actual EIM Domain Controller until the save method is called.
**/
public class EimCfgPropSysUsrDataBean implements EimCfgPropertiesDataBean
{
    /**
     * The entry of m_cdUserType that is currently chosen; setUserType compares it by reference, so
     * only a different object triggers a redisplay.
     */
    private Object                              m_oUserType;
    /**
     * Built once by initUserTypeChoices in deckPaneInfo row order; the two Kerberos rows are left
     * out when m_displayKrb is false.
     */
    private ChoiceDescriptor []                 m_cdUserType;

    private EimServices                         m_eims = null;
    /**
     * Created by getPropertyPage; load, save and verifyCnn all dereference it, and also use it as
     * the parent window for their dialogs.
     */
    private PanelManager                        m_pm = null;
    /**
     * Deck pane delegate of the panel; it is handed to each user-type bean's load, so it must be
     * set before loadDeckPaneInfo runs.
     */
    private DeckPaneManager                     m_dpm = null;
    private PanelManager                        m_DnPwdPm = null;
    private PanelManager                        m_KrbKeytabPm = null;
    private PanelManager                        m_KrbPrincPm = null;

    // indicates if the bean properties have been loaded
    private boolean                             m_beanLoaded = false;
    /**
     * Copied from EimServices in load; it is one of the two inputs to m_displayKrb.
     */
    private boolean                             m_krbConfigured = false;

    private JComboBox                           m_UserTypeCombo = null;
    private UserTypeSelectionListener           m_userTypeListener = null;
    private VerifyButtonHandler                 m_VerifyButtonHandler = null;

    /**
     * Row of deckPaneInfo currently shown, or -1 before displayDeckpane first runs; with -1, the
     * switches in save and verifyCnn match no case.
     */
    private int                                 m_SelectedUserTypeDeckpane = -1;
    /**
     * First row displayed; save compares it with the current row to decide whether the connection
     * info must be written.
     */
    private int                                 m_originalDeckpane = -1;
    /**
     * Connection info read by load, or null if none was read; save reuses it, or creates a new one
     * for m_as400.
     */
    private EimiSeriesConnectInfo               m_sysUsrCnn = null;
    private AS400                               m_as400 = null;

    private EimCfgPropDmnDataBean               m_dmnBean = null;
    /**
     * True when the Kerberos choices are offered; set in load from the stored connect type or from
     * m_krbConfigured.
     */
    private boolean                             m_displayKrb = false;
    /**
     * When false, load disables the combo, the verify button and every pane's components.
     */
    private boolean                             m_userAuthorized = true;

    /**
     * isValueSet treats this value, in any letter case, the same as an empty string.
     */
    private static final String VALUE_NONE      = "*NONE";
    private static final String DNPWD_DECKPANE_NAME        = "EIMADM_SYSUSER_DNPWD_DPANE";
    private static final String KRBKEYTAB_DECKPANE_NAME    = "EIMADM_SYSUSER_KRBKEYTAB_DPANE";
    private static final String KRBPRINCIPAL_DECKPANE_NAME = "EIMADM_SYSUSER_KRBPRINCPWD_DPANE";
  
    /**
     * These indexes are the rows of deckPaneInfo and also the order in which initUserTypeChoices
     * lists the choices.
     */
    private static final int    USER_TYPE_DNPWD            = 0;
    private static final int    USER_TYPE_KRBKEYTAB        = 1;
    private static final int    USER_TYPE_KRBPRINCIPAL     = 2;
  

    private static final String USERTYPE_NAME           = "SysUsr_AuthCombo";
    /**
     * Column indexes into deckPaneInfo rows.
     */
    private static final int    BEAN                    = 0;
    private static final int    DPNAME                  = 1;    
    /**
     * Each row holds the pane's bean, filled by loadDeckPaneInfo, and the pane's name; choice
     * names end with that pane name, which is how displayDeckpane finds the row.
     */
    private Object[][]          deckPaneInfo =  {  {null,       DNPWD_DECKPANE_NAME},
                                                   {null,       KRBKEYTAB_DECKPANE_NAME},
                                                   {null,       KRBPRINCIPAL_DECKPANE_NAME}};
 

    /**
     * Only stores its arguments; nothing is read from the system until getPropertyPage calls load.
     */
    public EimCfgPropSysUsrDataBean(AS400 sys, EimServices eims, EimCfgPropDmnDataBean dmnBean, boolean authority)
    {
        m_as400 = sys;
        m_eims = eims;
        m_userAuthorized = authority;
        m_dmnBean = dmnBean;
    }

    /**
     * Calls load first so that the choices and the preselected entry exist; load returns at once
     * after its first run.
     */
    public Object getUserType()
    {
        load();

        return m_oUserType;
    }

    /**
     * The value is cast to ChoiceDescriptor, so any other type throws ClassCastException in
     * displayDeckpane.
     */
    public void setUserType(Object userType)
    {
        if (m_oUserType == userType)
          return;

        m_oUserType = userType;

        displayDeckpane((ChoiceDescriptor)m_oUserType);  //set the selected user type
    }

    public ChoiceDescriptor[] getUserTypeChoices()
    {
        load();

        return m_cdUserType;
    }
    
    public Capabilities getCapabilities()
    {
        return null;
    }

    public void verifyChanges()
    {
        
    }

    /**
     * Copies the fields of the selected pane's bean into the connection info and writes it with
     * set, unless the pane type is unchanged and the bean reports no update.
     */
    public void save()
    {
        //
        // Set the connection info from the chosen deck pane
        //
        boolean updateRequired = false;
        
        if (m_sysUsrCnn == null)
            m_sysUsrCnn = new EimiSeriesConnectInfo(m_as400);
                
        // Connect system 0 is the same value load looks for when it picks the stored entry.
        m_sysUsrCnn.setConnectSystem(0);
                    
        // With m_SelectedUserTypeDeckpane still -1, no case matches, no field is copied, and
        // updateRequired stays false.
        switch(m_SelectedUserTypeDeckpane) 
        {
            case USER_TYPE_DNPWD:               
                EimDnUserTypeDataBean dnBean = (EimDnUserTypeDataBean) deckPaneInfo[0][BEAN];

                m_sysUsrCnn.setBindDN(dnBean.getDn());                
                m_sysUsrCnn.setBindCred(dnBean.getDnPassword());
                m_sysUsrCnn.setConnectType(EimiSeriesConnectInfo.QSY_EIM_SIMPLE);
                // The DN and the system decide the password protect value: 2 when EimAdminHelper
                // allows a CRAM-MD5 bind, otherwise 0.
                if(EimAdminHelper.isCramMd5BindAllowed(dnBean.getDn(), m_as400))
                {
                    m_sysUsrCnn.setPasswordProtect(2);
                }
                else
                {
                    m_sysUsrCnn.setPasswordProtect(0);
                }
                updateRequired = dnBean.isUpdateRequired();    
                break;            

            case USER_TYPE_KRBKEYTAB:                    
                EimKeytabUserTypeDataBean krbKeytabBean = (EimKeytabUserTypeDataBean) deckPaneInfo[1][BEAN];

                m_sysUsrCnn.setKerbPrincipal(krbKeytabBean.getKrbKeytabPrincipal());
                m_sysUsrCnn.setKerbKeytabFile(krbKeytabBean.getKrbKeytabFile());
                m_sysUsrCnn.setKerbRealm(krbKeytabBean.getKrbKeytabRealm());
                    
                m_sysUsrCnn.setConnectType(EimiSeriesConnectInfo.QSY_EIM_KERBEROS_KEYTAB);

                updateRequired = krbKeytabBean.isUpdateRequired();   
                break;

            case USER_TYPE_KRBPRINCIPAL:
                EimKerberosUserTypeDataBean krbBean = (EimKerberosUserTypeDataBean) deckPaneInfo[2][BEAN];
                    
                m_sysUsrCnn.setKerbPrincipal(krbBean.getKrbPrincipal());
                m_sysUsrCnn.setKerbRealm(krbBean.getKrbPrincipalRealm());
                m_sysUsrCnn.setKerbPwd(krbBean.getPrincipalPassword());
                    
                m_sysUsrCnn.setConnectType(EimiSeriesConnectInfo.QSY_EIM_KERBEROS_PWD);

                updateRequired = krbBean.isUpdateRequired();   
                break;
           
        }
      
        try 
        {
            // update the user data only if required
            if (!((m_originalDeckpane == m_SelectedUserTypeDeckpane) && !updateRequired))
            {
                m_sysUsrCnn.set();
            }
            else
            {
                Trace.log(Trace.INFORMATION, "EimCfgPropSysUsrDataBean.save() : No update required");
            }           
        }
        catch(EimException e)
        {
            // A failed write is shown to the user and traced; save still returns normally, and its
            // caller gets no exception.
            MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                               EimAdminRes.getString("sy.msg.EimSetSysUsrInfoError"),
                                               EimGuiRes.getString("eim.str.ErrorTitle"),
                                               0,
                                               false);

            Trace.log(Trace.ERROR, "EimCfgPropSysUsrDataBean.save() : EimException getting sys usr info: " + e.getMessage());
        }
    }

    /**
     * Reads the stored connection info, fills the pane beans, builds the choices and adds the
     * handlers, once per bean instance.
     */
    public void load()
    {
        if (m_beanLoaded)
            return;

        // The flag is set before any work, so if retrieval fails, later calls still return
        // immediately and never retry.
        m_beanLoaded = true;
        m_krbConfigured = m_eims.isKerberosConfigured();
        EimiSeriesConnectInfo sysUsr = new EimiSeriesConnectInfo(m_as400);
        Iterator sysUsrInfo;
        try
        {
            sysUsrInfo = sysUsr.get();

            // Stop at the first EIM directory item
            while (sysUsrInfo.hasNext())
            {
                // If no entry has connect system 0, the last entry read stays in m_sysUsrCnn; if
                // the iterator is empty, it stays null.
                m_sysUsrCnn = (EimiSeriesConnectInfo) sysUsrInfo.next();
                
                if (m_sysUsrCnn.getConnectSystem() == 0)
                    break;
            }
        }
        catch(EimException e)
        {
            // After the error the method goes on, so the panes and the choices are still built,
            // but without stored values.
            String errMsg = EimAdminRes.getString("sy.msg.EimRtvSysUsrInfoError") + "  " + e.getMessage();

            MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                               errMsg,
                                               EimGuiRes.getString("eim.str.ErrorTitle"),
                                               2,
                                               false);

            Trace.log(Trace.ERROR, "EimCfgPropSysUsrDataBean.load() : EimException getting sys usr info: " + e.getMessage());
        }

        // The Kerberos choices are kept when the stored type is Kerberos, even if Kerberos is not
        // configured. Example: a stored keytab type with m_krbConfigured false still gives true.
        m_displayKrb = (m_sysUsrCnn != null) &&
                       ((m_sysUsrCnn.getConnectType() == EimiSeriesConnectInfo.QSY_EIM_KERBEROS_KEYTAB) ||
                        (m_sysUsrCnn.getConnectType() == EimiSeriesConnectInfo.QSY_EIM_KERBEROS_PWD));

        if (!m_displayKrb)
            m_displayKrb = m_krbConfigured;

        // Must run before initUserTypeChoices, which reads userTypeToString from the beans that
        // this call stores in deckPaneInfo.
        loadDeckPaneInfo(m_pm.getDataBeans());
        initUserTypeChoices();
        
        setPanelHandlers();

        if (!m_userAuthorized)
            enablePanelComponents(false);
    }


    /**
     * Rows whose bean is still null, because loadDeckPaneInfo has not filled them, are skipped.
     */
    public void enablePanelComponents(boolean enable)
    {
        // Enable or disable combo, verify button
        m_pm.setEnabled(USERTYPE_NAME, enable);
        m_pm.setEnabled("SysUsr_VerifyButton", enable);

        EimUserTypeDeckpaneBean bean = null;
               
        for(int i = 0; i < deckPaneInfo.length; i++)
        {
            bean = (EimUserTypeDeckpaneBean) deckPaneInfo[i][BEAN];

            if (bean != null)
                bean.enablePanelComponents(enable);
        }
    }


    /**
     * Returns the cached panel after the first call, so the beans and the load happen once.
     */
    public PanelManager getPropertyPage()
        throws DisplayManagerException
    {
        if (m_pm != null)
             return m_pm;

                DataBean[] databeans = {this, new EimDnUserTypeDataBean( DNPWD_DECKPANE_NAME, m_eims, 1, m_userAuthorized),
                                             new EimKeytabUserTypeDataBean( KRBKEYTAB_DECKPANE_NAME, m_eims, m_userAuthorized),
                                             new EimKerberosUserTypeDataBean( KRBPRINCIPAL_DECKPANE_NAME, m_eims, 1, m_userAuthorized)};

        m_pm = new PanelManager("com.ibm.as400.opnav.security.eimadmin.EimAdmin",
                                "EIMADM_EIMCFGSYSUSRPROP_PANEL", databeans);

        // m_dpm is fetched before load because loadDeckPaneInfo passes it to each pane bean.
        m_dpm = (DeckPaneManager) m_pm.getDelegateManager("SysUsr_Auth_Deckpane");
               
        load();

        return m_pm;
    }

    /**
     * Stores each bean in its row by runtime type, not by array position, so the order of dBeans
     * does not matter. A bean of none of the three types is ignored.
     */
    private void loadDeckPaneInfo(DataBean[] dBeans)
    {
        for(int i=0; i < dBeans.length; i++)
        {
            // DN Authority
            if (dBeans[i] instanceof EimDnUserTypeDataBean)
            {
                deckPaneInfo[USER_TYPE_DNPWD][BEAN] = dBeans[i];
                ((EimDnUserTypeDataBean)(deckPaneInfo[USER_TYPE_DNPWD][BEAN])).load(m_dpm);
                String sysUsrDN = (m_sysUsrCnn == null) ? "" : m_sysUsrCnn.getBindDN();
                // Stored values are copied only when isValueSet accepts them, so a stored null,
                // blank or "*NONE" leaves the bean's own default.
                if (isValueSet(sysUsrDN))
                    ((EimDnUserTypeDataBean)(deckPaneInfo[USER_TYPE_DNPWD][BEAN])).setDn(sysUsrDN);
            }
           
            // Kerberos keytab
            if (dBeans[i] instanceof EimKeytabUserTypeDataBean)
            {
                deckPaneInfo[USER_TYPE_KRBKEYTAB][BEAN] = dBeans[i];
                ((EimKeytabUserTypeDataBean)(deckPaneInfo[USER_TYPE_KRBKEYTAB][BEAN])).load(m_dpm);
               
                String sysUsrKtFile = (m_sysUsrCnn == null) ? "" : m_sysUsrCnn.getKerbKeytabFile();
                // The principal and realm are copied only when a keytab file is stored, even if a
                // principal alone is present.
                if (isValueSet(sysUsrKtFile))
                {
                    ((EimKeytabUserTypeDataBean)(deckPaneInfo[USER_TYPE_KRBKEYTAB][BEAN])).setKrbKeytabFile(sysUsrKtFile);
                    ((EimKeytabUserTypeDataBean)(deckPaneInfo[USER_TYPE_KRBKEYTAB][BEAN])).setKrbKeytabPrincipal(m_sysUsrCnn.getKerbPrincipal());
                    ((EimKeytabUserTypeDataBean)(deckPaneInfo[USER_TYPE_KRBKEYTAB][BEAN])).setKrbKeytabRealm(m_sysUsrCnn.getKerbRealm());
                }
            }

            // Kerberos principal
            if (dBeans[i] instanceof EimKerberosUserTypeDataBean)
            {
                deckPaneInfo[USER_TYPE_KRBPRINCIPAL][BEAN] = dBeans[i];
                ((EimKerberosUserTypeDataBean)(deckPaneInfo[USER_TYPE_KRBPRINCIPAL][BEAN])).load(m_dpm);
               
                String sysUsrKrbPrinc = (m_sysUsrCnn == null) ? "" : m_sysUsrCnn.getKerbPrincipal();
                // The principal is read whatever the stored connect type, so a stored keytab
                // principal also pre-fills this pane.
                if (isValueSet(sysUsrKrbPrinc))
                {
                    ((EimKerberosUserTypeDataBean)(deckPaneInfo[USER_TYPE_KRBPRINCIPAL][BEAN])).setKrbPrincipal(sysUsrKrbPrinc);
                    ((EimKerberosUserTypeDataBean)(deckPaneInfo[USER_TYPE_KRBPRINCIPAL][BEAN])).setKrbPrincipalRealm(m_sysUsrCnn.getKerbRealm());
                }
            }
        }
    }

    /**
     * The activation handler has no null guard of its own; it is added once only because load runs
     * once. The verify listener is guarded by its field.
     */
    private void setPanelHandlers()
    {
        if (m_pm != null)
        {
            m_pm.addActivationHandler(new ActivationHandler(m_pm));
        }

        if (m_VerifyButtonHandler == null && m_pm != null)
        {
            m_VerifyButtonHandler = new VerifyButtonHandler(m_pm);

            m_pm.addActionListener("SysUsr_VerifyButton", m_VerifyButtonHandler);
        }
    }

    /**
    * Initialize the user types choice descriptors.
    **/
    public void initUserTypeChoices()
    {
        if (m_cdUserType != null)
          return;
  
        if (m_UserTypeCombo == null)
        {
            m_UserTypeCombo = (JComboBox) m_pm.getComponent(USERTYPE_NAME);
            m_userTypeListener  = new UserTypeSelectionListener();
            m_UserTypeCombo.addItemListener(m_userTypeListener);
        }
  
        Vector              typesVector = new Vector(0);
        ChoiceDescriptor    descriptor = null;
        String              name;
        // Defaults to row 0, the DN pane, which is always listed. When the Kerberos rows are
        // skipped, only row 0 exists, so the row index also fits m_cdUserType.
        int                 selected = 0;
       
        for(int i = 0; i < deckPaneInfo.length; i++)
        {
            switch (i)
            {
                // Do not display kerberos options if not configured
                case USER_TYPE_KRBKEYTAB:
                    // continue skips the add below, so these rows get no descriptor at all.
                    if (!m_displayKrb)
                        continue;
                    if (m_sysUsrCnn != null && m_sysUsrCnn.getConnectType() == EimiSeriesConnectInfo.QSY_EIM_KERBEROS_KEYTAB)
                        selected = i;
                    break;
                case USER_TYPE_KRBPRINCIPAL:
                    if (!m_displayKrb)
                        continue;
                    if (m_sysUsrCnn != null && m_sysUsrCnn.getConnectType() == EimiSeriesConnectInfo.QSY_EIM_KERBEROS_PWD)
                        selected = i;
                    break;
                default:
                    // do nothing
            }

            name = ((EimUserTypeDeckpaneBean)(deckPaneInfo[i][BEAN])).userTypeToString();
            // The "SysUsr2_" prefix keeps each choice name ending with the pane name, which
            // displayDeckpane matches by suffix.
            descriptor = new ChoiceDescriptor( "SysUsr2_"+deckPaneInfo[i][DPNAME], name);
            typesVector.add(descriptor);
        }
  
        m_cdUserType = new ChoiceDescriptor[typesVector.size()];
        typesVector.toArray(m_cdUserType);
        
        // Assigned directly rather than through setUserType, so no pane is shown here;
        // ActivationHandler shows it when the panel is activated. Example: stored keytab type with
        // Kerberos shown gives selected 1.
        m_oUserType = m_cdUserType[selected];
    }
  
    /**
    * This method will display the given deck pane (which depends on the choice made),
    * call the update methods (as necessary).
    * @param choice  The selected user authority type.
    **/
    private void displayDeckpane(ChoiceDescriptor choice)
    {
        // Before getPropertyPage creates m_dpm, nothing is displayed and no index is recorded.
        if (m_dpm == null)
            return;

        boolean updateRequired = false;
        
        for(int i = 0; i < deckPaneInfo.length; i++)
        {
            // Each non-matching pane is told it is not displayed; if no pane name matches,
            // m_SelectedUserTypeDeckpane keeps its earlier value.
            if (choice.getName().endsWith((String)deckPaneInfo[i][DPNAME]))
            {
                m_SelectedUserTypeDeckpane = i;
            }
            else
            {
               ((EimUserTypeDeckpaneBean)(deckPaneInfo[i][BEAN])).setDeckPaneNotDisplayed();
            }
        }
        
        // Set the first deck that the user selects as the original
        if (m_originalDeckpane == -1)
            m_originalDeckpane = m_SelectedUserTypeDeckpane;
        
        // The bean's display gets true only for the original pane. Example: original 0, user picks
        // 2 gives false; switching back to 0 gives true.
        updateRequired = (m_originalDeckpane == m_SelectedUserTypeDeckpane);
        
        ((EimUserTypeDeckpaneBean)(deckPaneInfo[m_SelectedUserTypeDeckpane][BEAN])).display(updateRequired);
    }
    
    /**
     * Returns false for null, for blank after trimming, and for "*NONE" in any letter case; any
     * other string counts as set.
     */
    private boolean isValueSet(String value)
    {
        boolean rc = true;
        
        if ((value == null) || (value.trim().length() == 0) || value.equalsIgnoreCase(VALUE_NONE))
            rc = false;
       
        return rc;
    }
    
    /**
     * Pushes the panel values into the beans, fills a verify object from the selected pane, and
     * tests the connection. It reports the outcome in a dialog and never calls save.
     */
    private void verifyCnn()
    {
        try
        {
            m_pm.setWaitCursor(true);
            // The panel values must reach the beans before their getters are read below.
            m_pm.applyChanges();
 
            EimiSeriesVerify vfy = (EimiSeriesVerify)m_dmnBean.getEimVerifyObject(false);
            
            // Returning here still runs the finally block, so the wait cursor is cleared.
            if (vfy == null)
            {
                Trace.log(Trace.ERROR, "EimCfgPropSysUsrDataBean.verifyCnn() : vfy = null.");
                return;
            }
            
            switch(m_SelectedUserTypeDeckpane) 
            {
                case USER_TYPE_DNPWD:
                    EimDnUserTypeDataBean dnBean = (EimDnUserTypeDataBean) deckPaneInfo[0][BEAN];
                    dnBean.applyChanges();
                    
                    // Display the enter password dialog if the password is not set
                    String password = dnBean.getDnPassword();
                    
                    // A blank password opens the password dialog; if the password is still
                    // unchanged afterwards, the user cancelled, and verification stops with no
                    // message.
                    if ((password == null) || (password.trim().length() == 0))
                    {
                        dnBean.displayPwdDialog();
                        
                        if (! dnBean.isDnPasswordChanged())
                            // User cancelled enter password dialog
                            return;
                    }
                    
                    // verifyChanges can throw IllegalUserDataException; the handler below shows it
                    // and moves focus to the component it names.
                    dnBean.verifyChanges();

                    vfy.setBindDN(dnBean.getDn());
                    vfy.setBindCred(dnBean.getDnPassword());
                    vfy.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);
                    
                    break;

                case USER_TYPE_KRBKEYTAB:
                    EimKeytabUserTypeDataBean krbKeytabBean = (EimKeytabUserTypeDataBean) deckPaneInfo[1][BEAN];
                    krbKeytabBean.applyChanges();
                    krbKeytabBean.verifyChanges();
 
                    vfy.setKerbKeytabFile(krbKeytabBean.getKrbKeytabFile());
                    vfy.setKerbPrincipal(krbKeytabBean.getKrbKeytabPrincipal());
                    vfy.setKerbRealm(krbKeytabBean.getKrbKeytabRealm());
                    
                    // The keytab and the principal cases both use the Kerberos connect type; they
                    // differ only in the fields set on vfy.
                    vfy.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);

                    break;

                case USER_TYPE_KRBPRINCIPAL:
                    EimKerberosUserTypeDataBean krbBean = (EimKerberosUserTypeDataBean) deckPaneInfo[2][BEAN];
                    krbBean.applyChanges();
                                        
                    // Display the enter password dialog if the password is not set
                    String pwd = krbBean.getPrincipalPassword();

                    if ((pwd == null) || (pwd.trim().length() == 0))
                    {
                        krbBean.displayPwdDialog();
                        
                        if (! krbBean.isPrincipalPasswordChanged())
                            // User cancelled enter password dialog
                            return;
                    }
                    
                    krbBean.verifyChanges();

                    vfy.setKerbPrincipal(krbBean.getKrbPrincipal());
                    vfy.setKerbRealm(krbBean.getKrbPrincipalRealm());
                    vfy.setKerbPwd(krbBean.getPrincipalPassword());
                    
                    vfy.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);

                    break;

            }

            // Throws an EimException if the verification fails
            vfy.verifyConnection();
            
            MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                               EimGuiRes.getString("eim.msg.VfyCnnSuccess"),
                                               EimGuiRes.getString("eim.str.MsgTitle"),
                                               -1,
                                               false);            
        }
        catch (IllegalUserDataException ude)
        {
            // The message comes straight from the exception, and no success dialog is shown.
            MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                               ude.getMessage(),
                                               EimGuiRes.getString("eim.str.ErrorTitle"),
                                               2,
                                               false);

            Component component = ude.getComponent();
            if (component != null)
                component.requestFocus();

            return;
        }
        catch(EimException e)
        {
            String errMsg = EimGuiRes.getString("eim.msg.VfyDmnCtlFailed") + "  " + e.getMessage();
            
            MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                               errMsg,
                                               EimGuiRes.getString("eim.str.ErrorTitle"),
                                               2,
                                               false);      
        }
        finally
        {
            // Runs on every path, including the early returns, so the cursor is always restored.
            m_pm.setWaitCursor(false);
        }
    }

    // ===========================================================================
    // LISTENER Inner classes
    // ===========================================================================

    /**
    * Listen to the user type combo box and if a item has been selected call setUserType with the selected item.
    **/
    private class UserTypeSelectionListener implements ItemListener
    {
        /**
         * Only SELECTED events from a combo whose name ends with this combo's name are acted on;
         * the deselect event of the previous item is ignored.
         */
        public void itemStateChanged(ItemEvent e) 
        { 
            ItemSelectable source = e.getItemSelectable();

            if ((source instanceof JComboBox)
                && (((JComboBox) source).getName()).endsWith(
                m_UserTypeCombo.getName()))
            {
                if (e.getStateChange() == ItemEvent.SELECTED) 
                {
                    setUserType(m_UserTypeCombo.getSelectedItem());
                }
            }
        }
    }

    /**
    * This handler is called when the panel gets activated
    * and redisplays the deck pane of the selected user type.
    **/
    private class ActivationHandler extends EventHandler implements ActionListener
    {
        public ActivationHandler(PanelManager panelManager)
        {
            super(panelManager);
        }
  
        public void actionPerformed(ActionEvent e)
        {
            // Each activation redisplays the current choice, which is how the preselected pane
            // from initUserTypeChoices first appears.
            displayDeckpane((ChoiceDescriptor)m_oUserType);
        }
    }
  
    /**
    * Listens to the Verify button.
    **/
    private class VerifyButtonHandler extends EventHandler implements ActionListener
    {
        public VerifyButtonHandler(PanelManager panelManager)
        {
            super(panelManager);
        }
 
        public void actionPerformed(ActionEvent e)
        {
            // Runs verifyCnn on the event thread, so the panel is blocked until the connection
            // test returns.
            verifyCnn();
        }
    }
}
