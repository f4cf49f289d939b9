/*
 * Backs a wizard panel where the user chooses whether the new EIM domain entry sits under a parent
 * DN, and which one. setPanelInfo reads the wizard path and the directory connection settings,
 * then builds the choice list from the local server configuration's suffixes or from a remote
 * server's root DSE. On the first visit along each path it preselects the first choice and a radio
 * default. setParentDn and setYesNoButtonGroup keep m_domainDn in step with the selection.
 * getNextPage classifies m_domainDn against every known suffix, hands the parent DN to the state
 * machine, and may ask before moving on. The single directory context is opened lazily and closed
 * whenever the panel is reloaded or saved.
 */
package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.Trace;
import com.ibm.as400.opnav.ldaputil.GldCredential;
import com.ibm.as400.opnav.ldaputil.GldDirSvrConfiguration;
import com.ibm.as400.opnav.ldaputil.GldDirectoryBrowser;
import com.ibm.as400.opnav.ldaputil.GldDn;
import com.ibm.as400.opnav.ldaputil.GldDnFormatter;
import com.ibm.as400.opnav.ldaputil.GldLdapBean;
import com.ibm.as400.opnav.ldaputil.GldLdapServices;
import com.ibm.as400.opnav.ldaputil.GldRootDse;
import com.ibm.ui.framework.swing.Capabilities;
import com.ibm.ui.framework.swing.ChoiceDescriptor;
import com.ibm.ui.framework.swing.DataBean;
import com.ibm.ui.framework.swing.EventHandler;
import com.ibm.ui.framework.swing.IllegalUserDataException;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.CharacterIterator;
import java.text.MessageFormat;
import java.text.StringCharacterIterator;
import java.util.Vector;

import javax.naming.directory.DirContext;

/**
 * Besides the bound panel values, holds the classification flags that the wizard reads afterwards
 * through isDomainDnSuffix, isDomainDnChildOfSuffix and isNewLclSvrSuffixRequired.
 */
public class WizLclParentDnPanelDataBean
extends EimWizardPanelDataBean
implements DataBean
{
    /**
     * Parent DN after normalization by dnFormatter; m_oParentDn keeps the raw bound value, which
     * is either a ChoiceDescriptor or a String.
     */
    private String m_sParentDn = null;
    private String m_sDftSuffix = null;
    private ChoiceDescriptor[]  m_cdParentDn;
    private String              m_sYesNoButtonGroup;
    private Object              m_oParentDn;

    private EimWizardStateMachine m_wsm = null;
    private PanelManager          m_pm = null;

    /**
     * Written only by processParentDn, which leaves exactly one of them true on success and all
     * three false on failure.
     */
    private boolean m_isSuffix           = false;
    private boolean m_isNewSuffix        = false;
    private boolean m_isChild            = false;
    /**
     * Defaults are applied only on the first display along each path. Later visits along the same
     * path keep what the user chose.
     */
    private boolean m_rmtPath1stTimeThru = true;
    private boolean m_lclPath1stTimeThru = true;

    /**
     * Full DN of the domain entry: "ibm-eimDomainName=<name>", with ",<parent>" appended once a
     * parent has been accepted.
     */
    private GldDn m_domainDn      = null;
    /**
     * m_suffixes holds ChoiceDescriptors for the selectable suffixes only. m_allSuffixes holds a
     * GldDn for every suffix found, including filtered ones, and processParentDn compares against
     * it.
     */
    private Vector    m_suffixes      = null;
    private Vector    m_allSuffixes   = null;
    /**
     * Opened lazily by setDirContext and shared by the remote suffix load and the browser;
     * closeDirContext nulls it.
     */
    private DirContext   m_dirContext    = null;

    private BrowseButtonHandler m_BrowseButtonHandler   = null;

    public static final String NO_RADIO         = "LclParentDn_NoRadio";
    public static final String YES_RADIO        = "LclParentDn_YesRadio";
    public static final String BROWSE_BUTTON    = "EIMWIZ_LCLDMNPARENTDN_PANEL.RmtParentDn_BrowseButton";

    private boolean         m_dirSvrIsLocal         = true;
    private String              m_dirSvr                = null;
    /**
     * Kept as text and parsed with Integer.parseInt in setDirContext; getServerConnectionInfo
     * overwrites it on every setPanelInfo.
     */
    private String                                      m_port                  = "389";                      // no port# given, default to 389
    private boolean                                     m_useSsl                = false;
    private GldDirSvrConfiguration                  m_LdapSvrCfg            = null;

    private GldDnFormatter dnFormatter = new GldDnFormatter();

    /**
     * Constructor
     */
    public WizLclParentDnPanelDataBean(EimWizardStateMachine wsm)
    {
        super(wsm);
        m_wsm = wsm;
    }


    /*-----------------------------------------------------*/
    /* Values bound to panel.                              */
    /*-----------------------------------------------------*/
    /* Do you need to specify a parent distinguished name? */
    /*                                                     */
    /* This is a string-style JRadioButton so values       */
    /* based on the name supplied to JRadioButton          */
    /*-----------------------------------------------------*/
    public String               getYesNoButtonGroup()                           { return m_sYesNoButtonGroup; }
    /**
     * Choosing No places the domain at the top level. Choosing Yes leaves m_domainDn as whatever
     * setParentDn last built.
     */
    public void                 setYesNoButtonGroup(String sYesNo)              { m_sYesNoButtonGroup = sYesNo;
                                                                                  if (m_sYesNoButtonGroup.equals(NO_RADIO))
                                                                                  m_domainDn = new GldDn("ibm-eimDomainName=" + m_wsm.getDomainName());
                                                                                }

    /*-----------------------------------------------------*/
    /* Enter the parent distinguished name or select from  */
    /* the list of available parent distinguished names.   */
    /*-----------------------------------------------------*/
    public Object               getParentDn()                                   { return m_oParentDn; }
    public void                 setParentDn(Object oValue)
    throws IllegalUserDataException
    {
        String szValue;

        // A choice contributes its title. Any other value is cast to String, so a different type
        // raises ClassCastException.
        if (oValue instanceof ChoiceDescriptor)
            szValue = (((ChoiceDescriptor)oValue).getTitle());
        else
            szValue = ((String)oValue);

        // Null, empty and all-blank input is rejected before parsing.
        if( (szValue == null) || (szValue.trim().length() == 0))
            throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.ValueRqd"),
                                               EimAdminRes.getString("sy.str.ErrorTitle"));
        try
        {
            // Formatter errors are rethrown with this panel's error title set on them.
            m_sParentDn = (String)dnFormatter.parse(szValue);
        }
        catch (IllegalUserDataException e)
        {
            e.setTitleBarText(EimAdminRes.getString("sy.str.ErrorTitle"));
            throw e;
        }
        // Reserved DNs and DNs beginning with the OS400-SYS or EIM domain attribute cannot act as
        // a parent.
        if (!isValidSuffix(new GldDn(m_sParentDn)))
        {
            throw new IllegalUserDataException(EimAdminRes.getString("sy.msg.RsvDn"),
                                               EimAdminRes.getString("sy.str.ErrorTitle"));
        }
            // Fields change only after every check passes, so a rejected value keeps the previous
            // selection. Example: domain "D1" and parent "dc=a,dc=b" give
            // "ibm-eimDomainName=D1,dc=a,dc=b".
            m_oParentDn = oValue;
            m_domainDn = new GldDn("ibm-eimDomainName=" + m_wsm.getDomainName() + "," + m_sParentDn);
    }
    /**
     * Returns the normalized string, not the raw bound object.
     */
    public Object               getParentDnString()                                   { return m_sParentDn; }
    public ChoiceDescriptor[]   getParentDnChoices()                            { return m_cdParentDn; }
    public boolean isDomainDnChildOfSuffix()                                    { return m_isChild; }
    public boolean isDomainDnSuffix()                                           { return m_isSuffix; }
    /*-----------------------------------------------------*/
    public boolean isParentDnSelected()
    { return m_sYesNoButtonGroup.equals(YES_RADIO); }

    /**
     * True after processParentDn when the domain DN equals, contains and lies under none of the
     * known suffixes.
     */
    public boolean isNewLclSvrSuffixRequired()
    { return m_isNewSuffix; }
    /*-----------------------------------------------------*/
    /**
     * No Capabilities object is provided for this bean.
     */
    public Capabilities getCapabilities()
    {
        return null;
    }


    /*-----------------------------------------------------*/
    /* Cancel processing                                   */
    /*-----------------------------------------------------*/
    /**
     * Nothing to verify for this panel.
     */
    public void verifyChanges()
    {
        return;
    }


    /**
     * Save the panel; releases the directory context.
     */
    public void save()
    {
        // Saving releases the connection; a later visit reconnects through setDirContext.
        closeDirContext();
        return;
    }


    /**
     * getNextPage() is unique to the WizardPanelDataBean interface.
     * Returns the number of the next page to visit.
     */
    public int getNextPage(int iMode, int iFailPage)
    {
        // validate the selected parent dn
        if (!processParentDn())
            return iFailPage;

        // pass the selected parent dn on to the state machine
        if (m_sYesNoButtonGroup.equals(WizLclParentDnPanelDataBean.YES_RADIO))
            m_wsm.setDomainParentDn(m_sParentDn);
        else
            m_wsm.setDomainParentDn(null);

        // Only the local path runs the end-server check. If the user declines, the wizard returns
        // to the welcome panel instead of advancing.
        if (m_dirSvrIsLocal && !okToEndLdap())
            return EimWizardStateMachine.EIMWIZ_WELCOME_PANEL;
        else
            return EimWizardStateMachine.EIMWIZ_DMNREGISTRY_PANEL;                                               // return the next page
    }


    /*-----------------------------------------------------*/
    /* Load the specified bean.                            */
    /*-----------------------------------------------------*/
    public void setPanelInfo()
    {
        // called before panel is displayed
        if (m_pm == null)
            m_pm = m_wsm.getPanelManager(EimWizardStateMachine.EIMWIZ_LCLDMNPARENTDN_PANEL);

        // Only the new-remote-domain path reads a remote server; every other wizard path uses the
        // local configuration.
        if (m_wsm.getWizardPath() == EimWizardStateMachine.CREATE_NEW_RMT_DOMAIN_PATH)
            m_dirSvrIsLocal = false;
        else
            m_dirSvrIsLocal = true;

        // The server configuration is fetched once and then cached for later visits.
        if (m_LdapSvrCfg == null)
            m_LdapSvrCfg = m_wsm.getLdapSvrConfiguration();

        // drop any previous directory context and reread the connection settings
        closeDirContext();
        // Closing first makes the remote suffix load connect again with the current host, port and
        // SSL settings.
        getServerConnectionInfo();

        // load the parent DNs into a choice list
        loadParentDns();

        // The first choice is preselected only on the first visit along the current path. The
        // choices were already filtered by isValidSuffix, so setParentDn accepts them unless the
        // formatter rejects one.
        if (m_cdParentDn != null && m_cdParentDn.length > 0
         && ((!m_dirSvrIsLocal && m_rmtPath1stTimeThru) || (m_dirSvrIsLocal && m_lclPath1stTimeThru)))
             setParentDn(m_cdParentDn[0]);
        // First-visit radio defaults: Yes on the remote path, No on the local path.
        if (!m_dirSvrIsLocal && m_rmtPath1stTimeThru)
        {
            m_sYesNoButtonGroup = YES_RADIO;
            m_pm.refreshComponent("LclParentDn_ButtonGrp");
        } else if (m_dirSvrIsLocal && m_lclPath1stTimeThru)
        {
            m_sYesNoButtonGroup = NO_RADIO;
            m_pm.refreshComponent("LclParentDn_ButtonGrp");
        }

        // The null check registers the browse listener only once, so repeated visits do not stack
        // handlers.
        if (m_BrowseButtonHandler == null && m_pm != null)
        {
            m_BrowseButtonHandler = new BrowseButtonHandler(m_pm);
            m_pm.addActionListener("RmtParentDn_BrowseButton", m_BrowseButtonHandler);
        }
        // Visibility is recomputed on every visit because the server status can change between
        // visits.
        m_pm.setShown("EIMWIZ_LCLDMNPARENTDN_PANEL.RmtParentDn_BrowseButton", showBrowseButton());

        // The flag is cleared only after the defaults above have been applied.
        if (!m_dirSvrIsLocal)
            m_rmtPath1stTimeThru = false;
        else
            m_lclPath1stTimeThru = false;
    }

    /*-----------------------------------------------------*/
    public void refreshPanel()
    {
        return;
    }

    /*-----------------------------------------------------*/

    /**
     * Summary Contents
     */
    public WizSummaryItem[] getSummaryPanelInfo()
    {
        // Returns null when No is selected; otherwise returns one item holding the normalized
        // parent DN.
        WizSummaryItem[] summaryItemArray;

        // return null if this is the top parent dn so that the summary page
        // will not indicate that a parent distinguished name was selected
        if (m_sYesNoButtonGroup.equals(WizLclParentDnPanelDataBean.NO_RADIO))
            return null;

        // field will be the m_sParentDn variable

        String label = EimAdminRes.getString("sy.str.DmnParentDn") + EimAdminRes.getString("sy.str.Delimiter");

        WizSummaryItem item = new WizSummaryItem(label, m_sParentDn);

        summaryItemArray = new WizSummaryItem[1];
        summaryItemArray[0] = item;

        return summaryItemArray;
    }


    /*-----------------------------------------------------*/

    /**
     * Default local suffix
     */
    public String               getDefaultSuffix() {
        // if the default suffix has already been determined, return that
        if (m_sDftSuffix != null)
            return m_sDftSuffix;

        // Each dot in the host name becomes ", dc=". Example: host "a.b.c" gives "dc=a, dc=b,
        // dc=c". The result is cached, so a later change to the host name is not seen.
        String sFullHostName = m_wsm.getHostName().trim();

        StringBuffer szTemp = new StringBuffer("dc=");
        StringCharacterIterator siDomain = new StringCharacterIterator(sFullHostName);
        for (char c = siDomain.first(); c != CharacterIterator.DONE; c = siDomain.next())

        {
            if (c == '.')
                szTemp.append(", dc=");

            else
                szTemp.append(c);
        }

        // cache the computed value so it can be returned quicker next time
        m_sDftSuffix = new String(szTemp.toString());
        return (m_sDftSuffix);
    }


    /**
     * Load the specified bean.
     */
    public void load()
    {
        // Resets the bean to No with an empty choice list.
        m_oParentDn = null;
        m_cdParentDn =  new ChoiceDescriptor[0];
        m_sYesNoButtonGroup = NO_RADIO;
        m_sParentDn = "";
    }

    /**
     * Load the parent dns into a vector
     */
    public void loadParentDns()
    {
        // Both lists are recreated on every load, so switching paths never mixes local and remote
        // suffixes.
        m_suffixes = new Vector(0);
        m_allSuffixes = new Vector(0);
        if (m_dirSvrIsLocal)
            loadLocalParentDns();
        else
            loadRemoteParentDns();

        m_cdParentDn = new ChoiceDescriptor[m_suffixes.size()];
        // Choice order follows insertion order, which setPanelInfo relies on when it preselects
        // element 0.
        m_cdParentDn = (ChoiceDescriptor[])m_suffixes.toArray(m_cdParentDn);
    }

    /**
     * Load the local parent dns into a vector
     */
    private void loadLocalParentDns()
    {
        // Without a configuration, only the suffix derived from the host name is offered and
        // m_allSuffixes stays empty. processParentDn then treats any domain DN as a new suffix.
        if (m_LdapSvrCfg == null)
        {
            m_suffixes.add(new ChoiceDescriptor(getDefaultSuffix(), getDefaultSuffix()));

        } else
        {
            int numSuffixes = m_LdapSvrCfg.getNumberOfSuffixes();
            for (int i = 0; i < numSuffixes; i++)
            {
                String suffix = m_LdapSvrCfg.getSuffixAt(i);
                // Every configured suffix is recorded for classification, even those hidden from
                // the choice list.
                m_allSuffixes.add(new GldDn(suffix));
                if (isValidSuffix(suffix))
                    m_suffixes.add(new ChoiceDescriptor(suffix, suffix));
            }
        }
    }

    /**
     * Load the remote parent dns list
     */
    private void loadRemoteParentDns()
    {
        // call the server to get the list of suffixes
        setDirContext();

        try
        {
            // A failed connection leaves both lists empty and yields no choices.
            if (m_dirContext != null)
            {
                // create a root dse to get remote information
                GldRootDse rootDse = new GldRootDse(m_dirContext);

                // get naming contexts and default naming context
                String[] nc = rootDse.getNamingContexts();
                GldDn defaultNc = null;
                String suffix = null;

                // The default naming context is added first, so it becomes the preselected choice
                // on a first visit.
                suffix = rootDse.getDefaultNamingContext();
                if (suffix != null)
                {
                    defaultNc = new GldDn(suffix);
                    m_allSuffixes.add(defaultNc);
                    if (isValidSuffix(defaultNc))
                        m_suffixes.add(new ChoiceDescriptor(defaultNc.toString(), defaultNc.toString()));
                }

                // add remaining naming contexts
                for (int i = 0; i < nc.length; i++)
                {
                    GldDn nextDn = new GldDn(nc[i]);
                    // Skips the entry already added as the default. The subschema subentry and the
                    // changelog are kept for classification but hidden from the choices.
                    if (!nextDn.equals(defaultNc))
                    {
                        m_allSuffixes.add(nextDn);
                        if (isValidSuffix(nextDn))
                            if (!nextDn.equals(rootDse.getSubschemaSubentry())
                               && !nextDn.equals(rootDse.getChangelog()))
                               m_suffixes.add(new ChoiceDescriptor(nextDn.toString(), nextDn.toString()));
                     }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is only logged; entries added before the failure stay in both lists.
            Trace.log(Trace.ERROR, "WizLclParentDnPanelDataBean.loadRemoteParentDns : ", e);
        }
    }

    /**
     * Process the selected parent dn
     */
    private boolean processParentDn()
    {
        // Starts by assuming a new suffix, then stops at the first suffix in list order that
        // equals, contains or lies under m_domainDn. Example: with suffix "dc=a,dc=b",
        // "ibm-eimDomainName=D,dc=a,dc=b" sets m_isChild, and "dc=b" as the domain DN would be a
        // parent of it and fail with a message. Requires m_domainDn to have been set by
        // setParentDn or setYesNoButtonGroup.
        GldDn anotherDn = null;

        m_isSuffix = true;
        m_isNewSuffix = true;
        m_isChild = false;
        for (int i = 0; i < m_allSuffixes.size(); i++)
        {
            anotherDn = (GldDn)m_allSuffixes.elementAt(i);
            if (m_domainDn.equals(anotherDn))
            {
                m_isSuffix = true;
                m_isNewSuffix = false;
                m_isChild = false;
                break;
            } else if (m_domainDn.isChildOf(anotherDn))
            {
                m_isSuffix = false;
                m_isNewSuffix = false;
                m_isChild = true;
                break;
            } else if (m_domainDn.isParentOf(anotherDn))
            {
                Object[] args = {m_sParentDn, anotherDn};
                String msg = MessageFormat.format(EimAdminRes.getString("sy.msg.BadSuffix"), args);
                MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                                   msg,
                                                   EimAdminRes.getString("sy.str.ErrorTitle"),
                                                   0,
                                                   false);
                m_isSuffix = false;
                m_isNewSuffix = false;
                m_isChild = false;
                return false;
            }
        }
        // if remote suffix selected that not in subtree --> not supported
        if (!m_dirSvrIsLocal && m_isNewSuffix)
        {
            // On the remote path a domain DN outside every existing suffix is rejected, because no
            // new suffix is created there.
            Object[] args = {m_sParentDn};
            String msg = MessageFormat.format(EimAdminRes.getString("sy.msg.BadRmtSuffix"), args);
            MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                               msg,
                                               EimAdminRes.getString("sy.str.ErrorTitle"),
                                               0,
                                               false);
            m_isSuffix = false;
            m_isNewSuffix = false;
            m_isChild = false;
            return false;

        }
        // Reached with the flags left by the loop; the initial new-suffix state remains when
        // nothing matched.
        return true;
    }

    /**
     * Should the browse button be shown
     */
    private boolean showBrowseButton()
    {
        // Hide the button if the local LDAP server is not running or not configured.
        boolean showButton = true;

        // Hidden only on the local path, when the server status is not 3 or the local server is
        // not configured.
        if (m_dirSvrIsLocal && (m_wsm.getLdapSvrStatus(true) != 3 ||
                                !m_wsm.isLclLdapSvrConfigured()))
            showButton = false;

        return showButton;
    }

    /**
     * Returns true if this is a valid suffix
     */
    private boolean isValidSuffix(GldDn dn)
    {
        // The prefix tests are case-sensitive, which is why two spellings of the domain attribute
        // are listed.
        return (!dn.isReserved()
               && !dn.toString().startsWith("OS400-SYS=")
               && !dn.toString().startsWith("IBM-EIMDOMAINNAME=")
               && !dn.toString().startsWith("ibm-eimDomainName="));
    }

    /**
     * Returns true if this is a valid suffix
     */
    private boolean isValidSuffix(String name)
    {
        // String form used for the local configuration's suffixes.
        return isValidSuffix(new GldDn(name));
    }

    /**
     * Read the server connection info
     */
    private void getServerConnectionInfo()
    {
        // Refreshed on every setPanelInfo so earlier wizard panels can change the target server.
        m_dirSvr = m_wsm.getDirectoryServer();
        m_port = m_wsm.getDirectoryServerPort();
        m_useSsl = m_wsm.isDirectoryServerUsingSsl();
    }


    /**
     * Create a directory context
     */
    private void setDirContext()
    {
        // If already set and valid just return
        if (m_dirContext != null)
            return;

        // A new connection is built only when none is open; otherwise the existing context is
        // reused.
        GldLdapBean ConnSettings = new GldLdapBean();
        GldCredential cnnUserCred = m_wsm.getCnnUserCredential();
        // bind with a DN and password only for DN credentials
        if (cnnUserCred.getType() == 0)
        {   ConnSettings.setBindDN(cnnUserCred.getDn());
            // A bind DN and password are set only for credential type 0; other credential types
            // set neither.
            ConnSettings.setBindPassword(cnnUserCred.getDnPassword());
        }
        ConnSettings.setHost(m_dirSvr);
        // A non-numeric port string makes parseInt throw NumberFormatException.
        ConnSettings.setPort(Integer.parseInt(m_port));
        ConnSettings.setUsingSsl(m_useSsl);

        // Callers test m_dirContext for null before using it.
        m_dirContext = GldLdapServices.getAuthenticatedConnection(ConnSettings, m_pm);
    }

    /**
     * Close the directory context.
     */
    private void closeDirContext()
    {
        // Close errors are ignored. The field is always cleared afterwards, so the next
        // setDirContext opens a fresh connection.
        try
        {
            if (m_dirContext != null)
                m_dirContext.close();
        }
        catch (Exception e)
        {
            // ignore
        }
        m_dirContext = null;
    }

    /**
     * Browse the directory.
     */
    private void browseDirectory()
    {
        // The browser reuses the panel's shared connection and is not opened if connecting fails.
        setDirContext();
        if (m_dirContext == null)
            return;

        // call the browser
        GldDirectoryBrowser browser = new GldDirectoryBrowser(m_dirContext, m_dirSvr, m_pm);
        browser.setTitle(EimAdminRes.getString("sy.str.browseDnTitle"));
        browser.setSelectLabel(EimAdminRes.getString("sy.str.browseDnLabel"));
        browser.includeOnlyUserContexts();
        if (m_dirSvrIsLocal)  {
            // Only the local path passes the system object to the browser.
            browser.setAS400(m_wsm.getAS400());
        }
        String selectedDn = browser.browse();

        // A null result leaves the current selection as it was. A pick that setParentDn rejects
        // throws out of the button handler.
        if (selectedDn != null)
        {
            // update the choice field with the selected item
            setParentDn(selectedDn);

            // display the new selection
            m_pm.refreshElement("EIMWIZ_LCLDMNPARENTDN_PANEL.LclParentDn_Dn");
        }
    }


    /**
     * returns true if it is ok to end the local LDAP server
     */
    private boolean okToEndLdap()
    {
        // Prompts only when ending the local server would matter and its status is 3 or 5. That is
        // the case when a new suffix is needed, the local server is unconfigured, or it uses the
        // default configuration. Returns false only when the user answers No; example:
        // m_isNewSuffix true and status 3 shows the dialog.
        boolean ok = false;
        int lclStatus = m_wsm.getLdapSvrStatus(true);
        boolean condition  = (m_isNewSuffix || (!m_wsm.isLclLdapSvrConfigured() || m_wsm.isLclLdapSvrDefaultConfiguration()));

        // only ask when the server must be ended and is currently active
        if (!condition || (lclStatus != 3 && lclStatus != 5))
            ok = true;
        else
        {
            String msg = EimAdminRes.getString("sy.msg.EndLdapServer");
            if (MessageBoxDialog.showMessageDialog(m_pm.getWindow(),
                                                   msg,
                                                   EimAdminRes.getString("sy.str.WarningTitle"),
                                                   3,
                                                   EimAdminRes.yesOrNo(),
                                                   EimAdminRes.yes())  == EimAdminRes.no())
            {
                ok = false;
            } else
            {
                ok = true;
            }
        }

        return ok;
    }


    /**
     * Browse button handler.
     */
    private class BrowseButtonHandler
    extends     EventHandler
    implements  ActionListener
    {
        /**
         * Browse button handler constructor.
         *
         * @param   pm  Panel manager.
         */
        public BrowseButtonHandler(PanelManager pm)
        {
            // Passes the panel manager to the framework event handler.
            super(pm);
        }


        /**
         * Process an action event.
         *
         * @param   e   The action event.
         */
        public void actionPerformed(ActionEvent e)
        {
            // Runs the browse on the calling event thread; the panel waits until the browser
            // returns.
            browseDirectory();
        }
    }



    private static String getCopyright()
    {
        return "(C)Copyright Example Corp. 2001, 2005";
    }


}
