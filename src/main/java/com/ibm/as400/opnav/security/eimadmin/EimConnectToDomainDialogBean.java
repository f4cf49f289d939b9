package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Trace;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimUrl;
import com.ibm.eim.ui.EimDmnMgmtPreferences;
import com.ibm.eim.ui.EimDnUserTypeDataBean;
import com.ibm.eim.ui.EimDomainPreferences;
import com.ibm.eim.ui.EimKerberosNoPromptUserTypeDataBean;
import com.ibm.eim.ui.EimKerberosUserTypeDataBean;
import com.ibm.eim.ui.EimKeytabUserTypeDataBean;
import com.ibm.eim.ui.EimServices;
import com.ibm.eim.ui.EimUserTypeDeckpaneBean;
import com.ibm.os400.eim.apis.EimiSeriesConnectionInfo;
import com.ibm.os400.eim.apis.EimiSeriesDomainContext;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.DeckPaneManager;
import com.ibm.ui.framework.swing.DisplayManagerException;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * EimConnectToDomainDialogBean
 *
 * The "Connect to EIM domain" dialog.  The user chooses how to authenticate to the
 * domain controller (distinguished name and password, Kerberos principal and password,
 * Kerberos keytab file, or the current Kerberos credentials without a prompt) and enters
 * the credentials on the deck pane of that user type.  The dialog is preloaded from the
 * domain preferences and writes the choices back to them.
 * <p>
 * Given a domain URL, the dialog connects to the domain and returns the connected domain
 * context.  Given a connection information object (a controller context or a verify
 * object), it only sets the credentials on that object; the caller connects.
 **/
public class EimConnectToDomainDialogBean implements DataBean
{
    private String                      m_sUrl = null;          // URL to connect to
    private EimiSeriesConnectionInfo    m_cnnInfo = null;       // Connection info to fill in, or null for URL mode
    private EimServices                 m_eims = null;
    private EimDomainPreferences        m_dmnPref = null;
    private boolean                     m_bShowDialog = true;
    private boolean                     m_bPrefsManaged = false;  // preferences are saved for a managed domain

    private EimiSeriesDomainContext     m_dmnCtx = null;        // connected context (URL mode)
    private boolean                     m_bCommitComplete = false;
    private boolean                     m_bBeanLoaded = false;
    private boolean                     m_displayKrb = false;

    // Domain shown on the panel
    private String                      m_sDomain = "";
    private String                      m_sDomainController = "";
    private String                      m_sPort = "";
    private boolean                     m_bUseSSL = false;

    // User type combo and deck pane
    private Object                      m_oUserType = null;
    private ChoiceDescriptor[]          m_cdUserType = null;
    private int                         m_SelectedUserTypeDeckpane = USER_TYPE_DNPWD;
    private PanelManager                m_pm = null;
    private DeckPaneManager             m_dpm = null;
    private JComboBox                   m_UserTypeCombo = null;
    private UserTypeSelectionListener   m_userTypeListener = null;

    private static final String VALUE_NONE                  = "*NONE";

    private static final String CNNDOMAIN_PANEL_PDML_NAME   = "EIMADM_CNNDOMAIN_PANEL";
    private static final String USERTYPE_COMBO_PDML_NAME    = "CnnDmn_AuthCombo";
    private static final String AUTH_DECKPANE_PDML_NAME     = "CnnDmn_Auth_Deckpane";
    private static final String CHOICE_PREFIX              = "CnnDmn_";

    // The credential deck panes are the ones of the system user property page
    private static final String DNPWD_DECKPANE_NAME         = "EIMADM_SYSUSER_DNPWD_DPANE";
    private static final String KRBKEYTAB_DECKPANE_NAME     = "EIMADM_SYSUSER_KRBKEYTAB_DPANE";
    private static final String KRBPRINCIPAL_DECKPANE_NAME  = "EIMADM_SYSUSER_KRBPRINCPWD_DPANE";
    private static final String KRBNOPROMPT_DECKPANE_NAME   = "EIMADM_CNNDOMAIN_KRBNOPROMPT_DPANE";

    private static final int    USER_TYPE_DNPWD             = 0;
    private static final int    USER_TYPE_KRBKEYTAB         = 1;
    private static final int    USER_TYPE_KRBPRINCIPAL      = 2;
    private static final int    USER_TYPE_KRBNOPROMPT       = 3;

    private static final int    BEAN                        = 0;
    private static final int    DPNAME                      = 1;
    private Object[][]          deckPaneInfo = { {null,     DNPWD_DECKPANE_NAME},
                                                 {null,     KRBKEYTAB_DECKPANE_NAME},
                                                 {null,     KRBPRINCIPAL_DECKPANE_NAME},
                                                 {null,     KRBNOPROMPT_DECKPANE_NAME} };


    /**
     * Constructor for connecting to a domain.
     * @param url         The URL of the domain to connect to.
     * @param eims        The EIM services.
     * @param prefs       The connection preferences of the domain, or null to use the
     *                    saved preferences of the managed domain.
     * @param showDialog  If false and the preferences hold enough to connect without a
     *                    prompt (Kerberos keytab or current Kerberos credentials), the
     *                    domain is connected without showing the dialog.
     **/
    public EimConnectToDomainDialogBean(String url, EimServices eims, EimDomainPreferences prefs, boolean showDialog)
    {
        m_sUrl = url;
        m_eims = eims;
        m_dmnPref = prefs;
        m_bShowDialog = showDialog;
    }

    /**
     * Constructor for setting the credentials of a connection information object,
     * for example a controller context or a verify object.  The dialog is always shown.
     * @param cnnInfo  The connection information; its LDAP URL names the server.
     * @param eims     The EIM services.
     * @param prefs    The connection preferences, or null for defaults.
     **/
    public EimConnectToDomainDialogBean(EimiSeriesConnectionInfo cnnInfo, EimServices eims, EimDomainPreferences prefs)
    {
        m_cnnInfo = cnnInfo;
        m_sUrl = cnnInfo.getLdapUrl();
        m_eims = eims;
        m_dmnPref = prefs;
        m_bShowDialog = true;
    }


    /**
     * Gets the selected user type.
     **/
    public Object getUserType()
    {
        return m_oUserType;
    }

    /**
     * Sets the selected user type and shows its deck pane.
     **/
    public void setUserType(Object userType)
    {
        if (m_oUserType == userType)
            return;

        m_oUserType = userType;
        displayDeckpane((ChoiceDescriptor) m_oUserType);
    }

    /**
     * Gets the user type choices.
     **/
    public ChoiceDescriptor[] getUserTypeChoices()
    {
        return m_cdUserType;
    }

    /**
     * @return The name of the domain to connect to.
     **/
    public String getDomain()
    {
        return m_sDomain;
    }

    /**
     * @return The host name of the domain controller.
     **/
    public String getDomainController()
    {
        return m_sDomainController;
    }

    /**
     * @return The port of the domain controller.
     **/
    public String getPort()
    {
        return m_sPort;
    }

    /**
     * @return Whether the connection is secure (SSL), as text.
     **/
    public String getConnection()
    {
        return m_bUseSSL ? EimAdminRes.getString("sy.str.Secure") : EimAdminRes.getString("sy.str.NotSecure");
    }


    /**
     * @return Capabilities always null
     **/
    public Capabilities getCapabilities()
    {
        return null;
    }

    /**
     * Checks the credentials of the selected user type, prompting for a password that
     * was left empty, and, given a domain URL, connects to the domain.  A failed
     * connection keeps the dialog open.
     **/
    public void verifyChanges()
    {
        switch (m_SelectedUserTypeDeckpane)
        {
            case USER_TYPE_DNPWD:
                EimDnUserTypeDataBean dnBean = (EimDnUserTypeDataBean) deckPaneInfo[USER_TYPE_DNPWD][BEAN];
                String password = dnBean.getDnPassword();
                if ((password == null) || (password.length() == 0))
                {
                    dnBean.displayPwdDialog();
                    if (!dnBean.isDnPasswordChanged())
                        throw new IllegalUserDataException();   // password prompt cancelled
                }
                dnBean.verifyChanges();
                break;

            case USER_TYPE_KRBPRINCIPAL:
                EimKerberosUserTypeDataBean krbBean = (EimKerberosUserTypeDataBean) deckPaneInfo[USER_TYPE_KRBPRINCIPAL][BEAN];
                String pwd = krbBean.getPrincipalPassword();
                if ((pwd == null) || (pwd.length() == 0))
                {
                    krbBean.displayPwdDialog();
                    if (!krbBean.isPrincipalPasswordChanged())
                        throw new IllegalUserDataException();   // password prompt cancelled
                }
                krbBean.verifyChanges();
                break;

            default:
                ((EimUserTypeDeckpaneBean) deckPaneInfo[m_SelectedUserTypeDeckpane][BEAN]).verifyChanges();
                break;
        }

        if (m_cnnInfo != null)
            return;     // the caller connects with the connection info

        // Close the context of an earlier attempt
        closeDomainContext();

        m_pm.setWaitCursor(true);
        try
        {
            m_dmnCtx = connect(m_SelectedUserTypeDeckpane);
        }
        catch (EimException e)
        {
            Object[] args = { m_sDomainController };
            String msg = MessageFormat.format(EimAdminRes.getString("sy.msg.DmnCnnFailure"), args) + "  " + e.getMessage();
            throw new IllegalUserDataException(msg, EimAdminRes.getString("sy.str.ErrorTitle"));
        }
        finally
        {
            m_pm.setWaitCursor(false);
        }
    }

    /**
     * Sets the credentials on the connection information (when given one) and
     * saves the choices in the domain preferences.
     **/
    public void save()
    {
        if (m_cnnInfo != null)
            setCredentials(m_cnnInfo, m_SelectedUserTypeDeckpane);

        EimUserTypeDeckpaneBean bean = (EimUserTypeDeckpaneBean) deckPaneInfo[m_SelectedUserTypeDeckpane][BEAN];
        bean.saveCnnPreferences(m_dmnPref);
        m_dmnPref.setConnectionType(toConnectionType(m_SelectedUserTypeDeckpane));
        savePreferences();

        m_bCommitComplete = true;
    }

    /**
     * Loads the domain shown on the panel and the connection preferences.
     **/
    public void load()
    {
        if (m_bBeanLoaded)
            return;

        String domainDn = null;
        try
        {
            EimUrl url = new EimUrl(m_sUrl);
            m_sDomain = url.getDomainName();
            domainDn = url.getDomainDn();
            m_sDomainController = url.getDomainControllerName();
            m_sPort = url.getPortString();
            m_bUseSSL = url.isSecureConnection();
        }
        catch (EimIllegalValueException e)
        {
            Trace.log(Trace.WARNING, "EimConnectToDomainDialogBean.load() : Invalid URL : " + m_sUrl);
            m_sDomainController = m_sUrl;
        }
        if (m_sDomain == null) m_sDomain = "";
        if (m_sDomainController == null) m_sDomainController = "";
        if (m_sPort == null) m_sPort = "";

        // The preferences of a managed domain are kept up to date
        EimDmnMgmtPreferences mgmtPref = null;
        if (m_cnnInfo == null && isValueSet(domainDn))
        {
            mgmtPref = new EimDmnMgmtPreferences(m_eims.getSystemName());
            m_bPrefsManaged = mgmtPref.isDomainPreferenceExist(domainDn);
            if (m_dmnPref == null && m_bPrefsManaged)
                m_dmnPref = mgmtPref.getEimDomainPreferences(domainDn);
        }
        if (m_dmnPref == null)
            m_dmnPref = new EimDomainPreferences(m_sUrl);

        // Kerberos user types are offered when Kerberos is configured or already in use
        int cnnType = m_dmnPref.getConnectionType();
        m_displayKrb = m_eims.isKerberosConfigured() ||
                       cnnType == EimDomainPreferences.CNN_TYPE_KRBKEYTAB ||
                       cnnType == EimDomainPreferences.CNN_TYPE_KRBPRINCIPAL ||
                       cnnType == EimDomainPreferences.CNN_TYPE_KRBPRINCIPALNOPROMPT;

        m_SelectedUserTypeDeckpane = toUserType(cnnType);
        if (!m_displayKrb)
            m_SelectedUserTypeDeckpane = USER_TYPE_DNPWD;

        m_bBeanLoaded = true;
    }

    /**
     * Displays the dialog and waits until the user closes it.  If the dialog was
     * not requested and the preferences hold enough to connect without a prompt,
     * the connection is made without showing the dialog.
     * @param owner  The window that owns the dialog, or null.
     * @param modal  Whether the dialog is modal to its owner.
     **/
    public void display(Window owner, boolean modal)
    {
        load();
        m_bCommitComplete = false;

        if (!m_bShowDialog && connectWithoutPrompt())
            return;

        DataBean[] beans = { new EimDnUserTypeDataBean(DNPWD_DECKPANE_NAME, m_eims, 1, true),
                             new EimKeytabUserTypeDataBean(KRBKEYTAB_DECKPANE_NAME, m_eims, true),
                             new EimKerberosUserTypeDataBean(KRBPRINCIPAL_DECKPANE_NAME, m_eims, 1, true),
                             new EimKerberosNoPromptUserTypeDataBean(KRBNOPROMPT_DECKPANE_NAME, m_eims, true),
                             this };    // last, so the credentials are checked before connecting
        for (int i = 0; i < deckPaneInfo.length; i++)
            deckPaneInfo[i][BEAN] = beans[i];

        initUserTypeChoices();

        try
        {
            if (modal && owner != null)
                m_pm = new PanelManager(EimAdminRes.pdml, CNNDOMAIN_PANEL_PDML_NAME, beans, owner);
            else
                m_pm = new PanelManager(EimAdminRes.pdml, CNNDOMAIN_PANEL_PDML_NAME, beans);
        }
        catch (DisplayManagerException e)
        {
            Trace.log(Trace.ERROR, "EimConnectToDomainDialogBean.display() : Cannot create the panel : " + e);
            m_pm = null;
            return;
        }

        m_dpm = (DeckPaneManager) m_pm.getDelegateManager(AUTH_DECKPANE_PDML_NAME);
        loadDeckPaneInfo();

        // Title and image of the domain
        String title = null;
        if (m_sDomain.length() > 0)
            title = MessageFormat.format(EimAdminRes.getString("sy.str.CnnDmnTitle"), new Object[] { m_sDomain });
        else
            title = MessageFormat.format(EimAdminRes.getString("sy.str.CnnDmnCtlTitle"), new Object[] { m_sDomainController });
        m_pm.setCaptionText(CNNDOMAIN_PANEL_PDML_NAME, title);

        int port = 0;
        try { port = Integer.parseInt(m_sPort); } catch (NumberFormatException e) {}
        if (m_eims.isLocalDirectoryServer(m_sDomainController, port))
            m_pm.setCaptionImageSrc(CNNDOMAIN_PANEL_PDML_NAME, "com/ibm/eim/ui/sy005.gif");
        else
            m_pm.setCaptionImageSrc(CNNDOMAIN_PANEL_PDML_NAME, "com/ibm/eim/ui/sy003.gif");

        // Show the deck pane of the preferred user type
        m_UserTypeCombo = (JComboBox) m_pm.getComponent(USERTYPE_COMBO_PDML_NAME);
        m_pm.refreshComponent(USERTYPE_COMBO_PDML_NAME);
        displayDeckpane((ChoiceDescriptor) m_oUserType);
        m_userTypeListener = new UserTypeSelectionListener();
        m_UserTypeCombo.addItemListener(m_userTypeListener);

        m_pm.setVisible(true);

        if (!m_bCommitComplete)
            closeDomainContext();   // cancelled after a connection was made
    }

    /**
     * @return True if the user committed the dialog (or the connection was made without it).
     **/
    public boolean isCommitComplete()
    {
        return m_bCommitComplete;
    }

    /**
     * @return The connected domain context, or null if none was made (cancelled, or
     *         the dialog was given a connection information object).
     **/
    public EimiSeriesDomainContext getDomainContext()
    {
        return m_bCommitComplete ? m_dmnCtx : null;
    }

    /**
     * @return The connection preferences, updated with the choices of the user.
     **/
    public EimDomainPreferences getEimDomainPreferences()
    {
        return m_dmnPref;
    }


    /**
     * Creates the user type choices, selecting the one of the preferences.
     **/
    private void initUserTypeChoices()
    {
        Vector typesVector = new Vector(0);
        ChoiceDescriptor selected = null;

        for (int i = 0; i < deckPaneInfo.length; i++)
        {
            // Kerberos user types only if Kerberos can be used
            if (i != USER_TYPE_DNPWD && !m_displayKrb)
                continue;

            String name = ((EimUserTypeDeckpaneBean) deckPaneInfo[i][BEAN]).userTypeToString();
            ChoiceDescriptor descriptor = new ChoiceDescriptor(CHOICE_PREFIX + deckPaneInfo[i][DPNAME], name);
            typesVector.add(descriptor);
            if (i == m_SelectedUserTypeDeckpane)
                selected = descriptor;
        }

        m_cdUserType = new ChoiceDescriptor[typesVector.size()];
        typesVector.toArray(m_cdUserType);

        m_oUserType = (selected != null) ? selected : m_cdUserType[0];
    }

    /**
     * Loads the deck pane beans and primes them from the preferences.
     **/
    private void loadDeckPaneInfo()
    {
        for (int i = 0; i < deckPaneInfo.length; i++)
        {
            EimUserTypeDeckpaneBean bean = (EimUserTypeDeckpaneBean) deckPaneInfo[i][BEAN];
            bean.load(m_dpm);
            bean.loadFromPreferences(m_dmnPref);
            bean.refreshPanel();
        }
    }

    /**
     * Shows the deck pane of the chosen user type.
     * @param choice  The selected user type.
     **/
    private void displayDeckpane(ChoiceDescriptor choice)
    {
        if (m_dpm == null || choice == null)
            return;

        for (int i = 0; i < deckPaneInfo.length; i++)
        {
            if (choice.getName().endsWith((String) deckPaneInfo[i][DPNAME]))
                m_SelectedUserTypeDeckpane = i;
            else
                ((EimUserTypeDeckpaneBean) deckPaneInfo[i][BEAN]).setDeckPaneNotDisplayed();
        }

        ((EimUserTypeDeckpaneBean) deckPaneInfo[m_SelectedUserTypeDeckpane][BEAN]).display(true);
    }

    /**
     * Connects to the domain without the dialog when the preferences name a Kerberos
     * keytab or the current Kerberos credentials.
     * @return True if the connection was made.
     **/
    private boolean connectWithoutPrompt()
    {
        int cnnType = m_dmnPref.getConnectionType();
        boolean bKeytab = (cnnType == EimDomainPreferences.CNN_TYPE_KRBKEYTAB) &&
                          isValueSet(m_dmnPref.getKerberosKeytab()) &&
                          isValueSet(m_dmnPref.getKerberosPrincipal());
        if (m_cnnInfo != null || (!bKeytab && cnnType != EimDomainPreferences.CNN_TYPE_KRBPRINCIPALNOPROMPT))
            return false;

        EimiSeriesDomainContext ctx = (EimiSeriesDomainContext) m_eims.createEimDomainContext();
        ctx.setLdapUrl(m_sUrl);
        ctx.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);
        if (bKeytab)
        {
            ctx.setKerbKeytabFile(m_dmnPref.getKerberosKeytab());
            ctx.setKerbPrincipal(m_dmnPref.getKerberosPrincipal());
            ctx.setKerbRealm(m_dmnPref.getKerberosRealm());
        }

        try
        {
            ctx.ConnectToEim();
        }
        catch (EimException e)
        {
            Trace.log(Trace.WARNING, "EimConnectToDomainDialogBean : Connection without prompt failed : " + e);
            ctx.close();
            return false;
        }

        m_dmnCtx = ctx;
        m_bCommitComplete = true;
        return true;
    }

    /**
     * Creates a domain context with the credentials of the given user type and
     * connects it to the domain.
     * @param userType  The selected user type.
     * @return The connected domain context.
     **/
    private EimiSeriesDomainContext connect(int userType) throws EimException
    {
        EimiSeriesDomainContext ctx = (EimiSeriesDomainContext) m_eims.createEimDomainContext();
        ctx.setLdapUrl(m_sUrl);
        setCredentials(ctx, userType);
        try
        {
            ctx.ConnectToEim();
        }
        catch (EimException e)
        {
            Trace.log(Trace.ERROR, "EimConnectToDomainDialogBean : Connection to " + m_sUrl + " failed : " + e);
            ctx.close();
            throw e;
        }
        return ctx;
    }

    /**
     * Sets the credentials entered for a user type on the connection information.
     * @param cnnInfo   The connection information to set.
     * @param userType  The selected user type.
     **/
    private void setCredentials(EimiSeriesConnectionInfo cnnInfo, int userType)
    {
        cnnInfo.setBindDN(null);
        cnnInfo.setBindCred(null);
        cnnInfo.setKerbPrincipal(null);
        cnnInfo.setKerbRealm(null);
        cnnInfo.setKerbPwd(null);
        cnnInfo.setKerbKeytabFile(null);

        switch (userType)
        {
            case USER_TYPE_DNPWD:
                EimDnUserTypeDataBean dnBean = (EimDnUserTypeDataBean) deckPaneInfo[USER_TYPE_DNPWD][BEAN];
                cnnInfo.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_SIMPLE_BIND);
                cnnInfo.setBindDN(dnBean.getDn());
                cnnInfo.setBindCred(dnBean.getDnPassword());
                AS400 as400 = (m_eims instanceof EimISeriesServices) ? ((EimISeriesServices) m_eims).getAS400Object() : null;
                if (as400 != null && dnBean.getDn() != null && EimAdminHelper.isCramMd5BindAllowed(dnBean.getDn(), as400))
                    cnnInfo.setPasswordProtect(EimiSeriesConnectionInfo.CNN_PWD_PROTECT_CRAM_MD5_OPTIONAL);
                else
                    cnnInfo.setPasswordProtect(EimiSeriesConnectionInfo.CNN_PWD_PROTECT_NONE);
                break;

            case USER_TYPE_KRBKEYTAB:
                EimKeytabUserTypeDataBean keytabBean = (EimKeytabUserTypeDataBean) deckPaneInfo[USER_TYPE_KRBKEYTAB][BEAN];
                cnnInfo.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);
                cnnInfo.setKerbKeytabFile(keytabBean.getKrbKeytabFile());
                cnnInfo.setKerbPrincipal(keytabBean.getKrbKeytabPrincipal());
                cnnInfo.setKerbRealm(keytabBean.getKrbKeytabRealm());
                break;

            case USER_TYPE_KRBPRINCIPAL:
                EimKerberosUserTypeDataBean krbBean = (EimKerberosUserTypeDataBean) deckPaneInfo[USER_TYPE_KRBPRINCIPAL][BEAN];
                cnnInfo.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);
                cnnInfo.setKerbPrincipal(krbBean.getKrbPrincipal());
                cnnInfo.setKerbRealm(krbBean.getKrbPrincipalRealm());
                cnnInfo.setKerbPwd(krbBean.getPrincipalPassword());
                break;

            default:
                // Current Kerberos credentials: no principal, password or keytab
                cnnInfo.setConnectType(EimiSeriesConnectionInfo.CNN_TYPE_KERBEROS);
                break;
        }
    }

    /**
     * Saves the preferences of a managed domain.
     **/
    private void savePreferences()
    {
        if (!m_bPrefsManaged)
            return;

        m_dmnPref.setUrl(m_sUrl);
        new EimDmnMgmtPreferences(m_eims.getSystemName()).updateDomainPreferences(m_dmnPref);
    }

    /**
     * Closes the domain context of a connection that is not handed out.
     **/
    private void closeDomainContext()
    {
        if (m_dmnCtx != null)
        {
            m_dmnCtx.close();
            m_dmnCtx = null;
        }
    }

    /**
     * Maps a preferences connection type to a user type of this dialog.
     **/
    private static int toUserType(int cnnType)
    {
        switch (cnnType)
        {
            case EimDomainPreferences.CNN_TYPE_KRBKEYTAB:             return USER_TYPE_KRBKEYTAB;
            case EimDomainPreferences.CNN_TYPE_KRBPRINCIPAL:          return USER_TYPE_KRBPRINCIPAL;
            case EimDomainPreferences.CNN_TYPE_KRBPRINCIPALNOPROMPT:  return USER_TYPE_KRBNOPROMPT;
            default:                                                  return USER_TYPE_DNPWD;
        }
    }

    /**
     * Maps a user type of this dialog to a preferences connection type.
     **/
    private static int toConnectionType(int userType)
    {
        switch (userType)
        {
            case USER_TYPE_KRBKEYTAB:       return EimDomainPreferences.CNN_TYPE_KRBKEYTAB;
            case USER_TYPE_KRBPRINCIPAL:    return EimDomainPreferences.CNN_TYPE_KRBPRINCIPAL;
            case USER_TYPE_KRBNOPROMPT:     return EimDomainPreferences.CNN_TYPE_KRBPRINCIPALNOPROMPT;
            default:                        return EimDomainPreferences.CNN_TYPE_DNPWD;
        }
    }

    private static boolean isValueSet(String value)
    {
        return (value != null) && (value.trim().length() > 0) && !value.equalsIgnoreCase(VALUE_NONE);
    }


    /**
     * Listens to the user type combo box and shows the deck pane of the selected user type.
     **/
    private class UserTypeSelectionListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            ItemSelectable source = e.getItemSelectable();

            if ((source instanceof JComboBox)
                && (((JComboBox) source).getName()).endsWith(m_UserTypeCombo.getName()))
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    setUserType(m_UserTypeCombo.getSelectedItem());
                }
            }
        }
    }

    private static String getCopyright()
    {
        return "(C)Copyright IBM Corp. 2001, 2005";
    }
}
