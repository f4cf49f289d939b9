/*
 * Drives the mapping-policy jobs of a domain and of a registry, the certificate filters, and the
 * mapping test through the host example, against a domain Dom whose registries, identifiers,
 * filters and policies are written through the API. Each job's dialog runs on its own thread; the
 * test thread fills it and its nested dialogs, waiting with closed() until each nested one has
 * gone before the next step. After the final OK and join, the stored policies are read back
 * through a new connection and rendered by policies(). The asserted strings show the stored types:
 * 6 for a certificate filter policy, 7 for a registry default and 8 for a domain default.
 */
package com.ibm.as400.opnav.security.eimadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ibm.as400.opnav.ObjectName;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimPolicyAssociation;
import com.ibm.eim.apis.EimPolicyFilter;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.os400.eim.apis.EimiSeriesCertificatePolicyFilter;
import com.ibm.os400.eim.apis.EimiSeriesDomain;
import com.ibm.os400.eim.apis.EimiSeriesPolicyAssociation;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.swing.MessageBoxDialog;
import com.ibm.ui.framework.swing.SystemResourceFinder;

/**
 * Mapping policies of a domain and of a registry, certificate filters, and testing a mapping,
 * run as Navigator runs them through the host example.
 */
public class EimPolicyJobsTest extends EimGuiTestSupport
{
    /**
     * Subject the filters made from the bundled certificate carry, as the filter values asserted
     * below show; CORP and SALES are filters written through the API.
     */
    private static final String SUBJECT = "CN=Pat Doe,OU=Sales,O=Example Corp,C=US";
    private static final String CORP = "O=Example Corp,C=US";
    private static final String SALES = "OU=Sales,O=Example Corp,C=US";


    private Thread action(final ObjectName on, final String verb)
    {
        return async(new Work() { public void run() throws Exception {
            assertTrue(verb, selectAction(new ObjectName[] { on }, verb)); } });
    }

    /**
     * Polls up to 400 times every 50 ms; unlike an identity check, any open manager of the panel
     * keeps it waiting.
     */
    private static void closed(String panel) throws InterruptedException
    {
        for (int i = 0; i < 400 && UserTaskManager.getOpenManager(panel) != null; i++)
            Thread.sleep(50);
        assertTrue(panel + " is still open", UserTaskManager.getOpenManager(panel) == null);
    }

    /** Adds a policy association through the Add button of a tab and the add dialog (null: left as is). */
    private static void addPolicy(UserTaskManager sheet, String tab, String panel, String prefix,
                                  String srcReg, String tgtReg, String tgtUser) throws InterruptedException
    {
        // Each tab has its own Add button, so component names are qualified with the tab's panel
        // name.
        sheet.pressButton(tab + ".PlcyAssoc_AddButton");
        UserTaskManager add = dialog(panel);
        // A null argument leaves the dialog's value untouched; on the registry sheet the target
        // stays the sheet's own registry, as the SYSA in the assertion shows.
        if (srcReg != null)
            add.setValue(prefix + "SrcReg", srcReg);
        if (tgtReg != null)
            add.setValue(prefix + "TgtReg", tgtReg);
        add.setValue(prefix + "TgtUser", tgtUser);
        add.pressButton("OK");
        // Waiting for the add dialog to close keeps the next step from finding it still open.
        closed(panel);
    }

    /** The text of a label of the details dialog of the first policy association in the tab. */
    private static String details(UserTaskManager sheet, String tab, String panel, String label)
        throws InterruptedException
    {
        // Only row 0 is read; Cancel closes the details without changing anything.
        sheet.setValue(tab + ".PlcyAssoc_AssocTable", 0);
        sheet.pressButton(tab + ".PlcyAssoc_DetailsButton");
        UserTaskManager dtls = dialog(panel);
        String text = (String)dtls.getValue(label);
        dtls.pressButton("CANCEL");
        closed(panel);
        return text;
    }

    /** The policy associations of the domain as "type source->target user". */
    private List<String> policies(String domain) throws Exception
    {
        List<String> list = new ArrayList<String>();
        for (Object o : all(connect(domain).getRegistryAssociationsForUser(5, null, null)))
        {
            EimPolicyAssociation p = (EimPolicyAssociation)o;
            String src = p.getSourceRegistryName();
            // A domain default has no source registry and is shown with an empty source, as in "8
            // ->SYSA GUEST".
            list.add(p.getType() + " " + (src == null ? "" : src) + "->" + p.getTargetRegistryName()
                     + " " + p.getTargetUserName());
        }
        return list;
    }

    private static EimPolicyFilter certFilter(EimDomainContext ctx, EimRegistry reg, String subject) throws Exception
    {
        // The filter's subject is set with an empty issuer and the filter is written to the store
        // before it is returned for policy().
        EimiSeriesCertificatePolicyFilter f = (EimiSeriesCertificatePolicyFilter)ctx.getNewPolicyFilter(1);
        f.setSourceRegistry(reg);
        f.setCertificateFilterValue(subject, "");
        f.add();
        return f;
    }

    private static void policy(EimDomainContext ctx, int type, EimRegistry src, EimPolicyFilter filter,
                               EimRegistry tgt, String user) throws Exception
    {
        // The type is set through the iSeries class; the source registry is optional, as
        // mappingDomain's domain default with null shows.
        EimPolicyAssociation p = ctx.getNewPolicyAssociation();
        ((EimiSeriesPolicyAssociation)p).setType(type);
        if (src != null)
            p.setSourceRegistry(src);
        p.setPolicyFilter(filter);
        p.setTargetRegistry(tgt);
        p.setTargetUserName(user);
        p.add();
    }

    @Test
    public void domainPolicyIsEnabledAndGetsDefaultPolicies() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimDomainContext ctx = connect("Dom");
        addRegistry(ctx, "SYSA", 1, EimRegistry.TYPE_OS400);
        addRegistry(ctx, "EXAMPLE.COM", 1, EimRegistry.TYPE_KERBEROS_EX);
        Thread t = action(dmn, "DMN_MAPPING_POLICY");
        UserTaskManager sheet = dialog("EIMADM_DMNPLCYPROP");
        // The check box turns on policy support for the domain, which OK stores, as the final
        // assertion checks.
        sheet.setValue("DmnPlcy_GenTab_MappingPlcyCheckbox", true);
        addPolicy(sheet, "EIMADM_DMNPLCY_DMNTAB", "EIMADM_ADDDMN_PLCYASSOC_PANEL", "AddDftDmnAssoc_",
                  null, "SYSA", "GUEST");
        addPolicy(sheet, "EIMADM_DMNPLCY_REGTAB", "EIMADM_ADDREG_PLCYASSOC_PANEL", "AddDftRegAssoc_",
                  "EXAMPLE.COM", "SYSA", "KRBUSER");
        assertEquals("GUEST", details(sheet, "EIMADM_DMNPLCY_DMNTAB", "EIMADM_DFTDMN_ASSOCDTLS_PANEL",
                                      "DftDmnAssocDtls_TgtUser"));
        assertEquals("EXAMPLE.COM", details(sheet, "EIMADM_DMNPLCY_REGTAB", "EIMADM_DFTREG_ASSOCDTLS_PANEL",
                                            "DftRegAssocDtls_SrcRegistry"));
        sheet.pressButton("OK");
        join(t);
        assertTrue(connect("Dom").getCurrentDomain().isPolicyAssociationSupportEnabled());
        assertEquals("[8 ->SYSA GUEST, 7 EXAMPLE.COM->SYSA KRBUSER]", policies("Dom").toString());
    }

    @Test
    public void registryPolicySwitchesLookupsAndGetsDefaultPolicies() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimDomainContext ctx = connect("Dom");
        addRegistry(ctx, "SYSA", 1, EimRegistry.TYPE_OS400);
        addRegistry(ctx, "EXAMPLE.COM", 1, EimRegistry.TYPE_KERBEROS_EX);
        ObjectName sysa = child(child(dmn, "User Registries"), "SYSA");
        Thread t = action(sysa, "DMN_MAPPING_POLICY");
        UserTaskManager sheet = dialog("EIMADM_REGPLCYPROP");
        // Mapping lookups are switched off and policy support on for SYSA only.
        sheet.setValue("RegPlcy_GenTab_MappingLookupCheckbox", false);
        sheet.setValue("RegPlcy_GenTab_MappingPlcyCheckbox", true);
        // Target left null: the registry sheet targets SYSA itself.
        addPolicy(sheet, "EIMADM_REGPLCY_REGTAB", "EIMADM_ADDREG_PLCYASSOC_PANEL", "AddDftRegAssoc_",
                  "EXAMPLE.COM", null, "KRBUSER");
        sheet.pressButton("OK");
        join(t);
        EimRegistry reg = (EimRegistry)all(connect("Dom").getRegistriesByName("SYSA", "*", 0)).get(0);
        assertFalse(reg.isMappingLookupEnabled());
        assertTrue(reg.isPolicyAssociationSupportEnabled());
        assertEquals("[7 EXAMPLE.COM->SYSA KRBUSER]", policies("Dom").toString());
    }

    @Test
    public void certificateFilterPoliciesComeFromASelectedOrATypedFilter() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimDomainContext ctx = connect("Dom");
        EimRegistry certs = addRegistry(ctx, "CERTS", 1, EimRegistry.TYPE_X509);
        addRegistry(ctx, "SYSA", 1, EimRegistry.TYPE_OS400);
        certFilter(ctx, certs, CORP);
        certFilter(ctx, certs, SALES);
        Thread t = action(dmn, "DMN_MAPPING_POLICY");
        UserTaskManager sheet = dialog("EIMADM_DMNPLCYPROP");
        String tab = "EIMADM_DMNPLCY_CERTFILTERTAB";
        sheet.pressButton(tab + ".PlcyAssoc_AddButton");
        // This add dialog stays open while the filter selector and the add-filter dialog open on
        // top of it.
        UserTaskManager add = dialog("EIMADM_ADDCERTFILTER_PLCYASSOC_PANEL");
        add.setValue("AddCertFilterAssoc_SrcReg", "CERTS");
        add.pressButton("AddCertFilterAssoc_CertFilterSelectButton");
        UserTaskManager select = dialog("EIMADM_CERTFILTER_SELECT_PANEL");
        select.setValue("CertFilterSelect_Table", 0);
        select.pressButton("CertFilterSelect_AddButton");    // several filters added: none is selected
        addFiltersMadeFromTheCertificate();
        for (int i = 0; i < 100 && select.isEnabled("CertFilterSelect_OKButton"); i++)
            Thread.sleep(50);    // the Add button's handler goes on after the dialog has closed
        assertFalse(select.isEnabled("CertFilterSelect_OKButton"));
        select.setValue("CertFilterSelect_Table", 3);    // by subject: the issuer-only filter, two of Pat Doe, then CORP
        select.pressButton("CertFilterSelect_OKButton");
        closed("EIMADM_CERTFILTER_SELECT_PANEL");
        // Choosing a filter in the selector fills the add dialog's subject field with that
        // filter's subject.
        assertEquals(CORP, add.getValue("AddCertFilterAssoc_SubjDn"));
        add.setValue("AddCertFilterAssoc_TgtReg", "SYSA");
        add.setValue("AddCertFilterAssoc_TgtUser", "CORPUSER");
        add.pressButton("OK");
        closed("EIMADM_ADDCERTFILTER_PLCYASSOC_PANEL");
        sheet.pressButton(tab + ".PlcyAssoc_AddButton");
        add = dialog("EIMADM_ADDCERTFILTER_PLCYASSOC_PANEL");
        add.setValue("AddCertFilterAssoc_SrcReg", "CERTS");
        // SALES is typed rather than chosen; it already exists as a filter in CERTS.
        add.setValue("AddCertFilterAssoc_SubjDn", SALES);
        add.setValue("AddCertFilterAssoc_TgtReg", "SYSA");
        add.setValue("AddCertFilterAssoc_TgtUser", "SALESUSER");
        add.pressButton("OK");
        closed("EIMADM_ADDCERTFILTER_PLCYASSOC_PANEL");
        // Row 0 of the tab holds the CORP policy added first.
        assertEquals(CORP, details(sheet, tab, "EIMADM_CERTFILTER_ASSOCDTLS_PANEL", "CertFilterAssocDtls_SubjectDn"));
        sheet.pressButton("OK");
        join(t);
        assertEquals("[6 CERTS->SYSA CORPUSER, 6 CERTS->SYSA SALESUSER]", policies("Dom").toString());
    }

    private static String pem() throws Exception
    {
        InputStream in = EimPolicyJobsTest.class.getResourceAsStream("/com/ibm/os400/eim/apis/user-cert.pem");
        // The \A delimiter only matches at the start of input, so next() returns the whole
        // certificate text.
        return new Scanner(in, "US-ASCII").useDelimiter("\\A").next();
    }

    /** In the open Add certificate filter dialog: every filter made from the certificate. */
    private static void addFiltersMadeFromTheCertificate() throws Exception
    {
        // Picks generating filters from a certificate, pastes the PEM, selects every proposed
        // filter and waits until the add dialog has closed; a parent dialog stays open throughout.
        UserTaskManager add = dialog("EIMADM_ADDCERTFILTER_PANEL");
        add.setValue("AddCertFilter_RadioGroup", "AddCertFilter_GenRadio");
        add.pressButton("OK");
        UserTaskManager b64 = dialog("EIMADM_CERTFILTERGEN_B64CERT_PANEL");
        b64.setValue("CertFilterGen_Certificate", pem());
        b64.pressButton("CertFilterGen_OKButton");
        UserTaskManager browse = dialog("EIMADM_CERTFILTER_BROWSE_PANEL");
        browse.pressButton("CertFilterBrowse_SelectAllButton");
        browse.pressButton("CertFilterBrowse_OKButton");
        closed("EIMADM_ADDCERTFILTER_PANEL");
    }

    @Test
    public void certificateFiltersAreRemovedAddedAndMadeFromACertificate() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimDomainContext ctx = connect("Dom");
        EimRegistry certs = addRegistry(ctx, "CERTS", 1, EimRegistry.TYPE_X509);
        EimRegistry sysa = addRegistry(ctx, "SYSA", 1, EimRegistry.TYPE_OS400);
        policy(ctx, 6, certs, certFilter(ctx, certs, CORP), sysa, "CORPUSER");
        Thread t = action(dmn, "DMN_MAPPING_POLICY");
        UserTaskManager sheet = dialog("EIMADM_DMNPLCYPROP");
        sheet.setValue("EIMADM_DMNPLCY_CERTFILTERTAB.PlcyAssoc_AssocTable", 0);
        sheet.pressButton("EIMADM_DMNPLCY_CERTFILTERTAB.PlcyAssoc_CertFilterButton");
        UserTaskManager filters = dialog("EIMADM_CERTFILTER_PANEL");
        filters.setValue("CertFilter_Table", 0);
        filters.pressButton("CertFilter_RemoveButton");
        // The removal asks for confirmation first; answering Yes removes CORP, and with it the
        // policy that used it, since no policies remain at the end.
        answerMessage("Yes");
        filters.pressButton("CertFilter_AddButton");
        UserTaskManager add = dialog("EIMADM_ADDCERTFILTER_PANEL");
        add.setValue("AddCertFilter_SubjDn", "CN=Sam, O=Example Corp");
        add.pressButton("OK");
        closed("EIMADM_ADDCERTFILTER_PANEL");
        filters.pressButton("CertFilter_AddButton");
        addFiltersMadeFromTheCertificate();
        filters.pressButton("OK");
        closed("EIMADM_CERTFILTER_PANEL");
        sheet.pressButton("OK");
        join(t);
        List<String> values = new ArrayList<String>();
        for (Object f : all(connect("Dom").getPolicyFilters(certs, 1)))
            values.add(((EimPolicyFilter)f).getFilterValue());
        Collections.sort(values);
        // The typed subject is stored as "CN=Sam,O=Example Corp" with the space after the comma
        // dropped; sorting puts <IDN> before <SDN>, and the shorter of two equal prefixes first.
        assertEquals("[<IDN>" + SUBJECT + "</IDN>, <SDN>" + SUBJECT + "</SDN>, <SDN>" + SUBJECT + "</SDN><IDN>"
                     + SUBJECT + "</IDN>, <SDN>CN=Sam,O=Example Corp</SDN>]", values.toString());
        assertEquals("[]", policies("Dom").toString());
    }

    /** The name of the origin element showing the check mark (null: none). */
    private static String origin() throws Exception
    {
        // The windows are scanned on the event thread, and the last label found wins.
        final String[] found = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    checked(w, found);
        } });
        return found[0];
    }

    private static void checked(Component c, String[] found)
    {
        // The icon is matched by identity, so a label only counts when it holds the very image
        // object getImageResource returns.
        if (c instanceof JLabel
            && ((JLabel)c).getIcon() == SystemResourceFinder.getImageResource("com/ibm/eim/ui/checkmark16.gif"))
            found[0] = (((JLabel)c).getLabelFor() != null ? ((JLabel)c).getLabelFor() : c).getName();
        if (c instanceof Container)
            for (Component k : ((Container)c).getComponents())
                checked(k, found);
    }

    /** Tests the mapping of the source user: "target user, origin identifier", or the message shown. */
    private static String test(UserTaskManager dlg, String srcReg, String srcUser) throws Exception
    {
        dlg.setValue("TestMapping_SrcRegistry", srcReg);
        dlg.setValue("TestMapping_SrcUser", srcUser);
        dlg.pressButton("TestMapping_TestButton");
        Object user = dlg.getValue("TestMapping_TgtUser");   // once the test ran or shows its message
        if (MessageBoxDialog.getOpenMessage() != null)
            return answerMessage(null);
        // For an origin other than an identifier association the identifier field is empty, giving
        // a trailing space as in "KRBUSER, TestMapping_OriginRegPlcyAssoc ".
        return user + ", " + origin() + " " + dlg.getValue("TestMapping_OriginEIMId");
    }

    /** Domain Dom with registries EXAMPLE.COM, OTHER, CERTS and SYSA, and policies enabled. */
    private EimDomainContext mappingDomain() throws Exception
    {
        EimDomainContext ctx = connect("Dom");
        EimRegistry krb = addRegistry(ctx, "EXAMPLE.COM", 1, EimRegistry.TYPE_KERBEROS_EX);
        addRegistry(ctx, "OTHER", 1, EimRegistry.TYPE_KERBEROS_EX);
        EimRegistry certs = addRegistry(ctx, "CERTS", 1, EimRegistry.TYPE_X509);
        EimRegistry sysa = addRegistry(ctx, "SYSA", 1, EimRegistry.TYPE_OS400);
        EimIdentifier pat = addIdentifier(ctx, "Pat");
        associate(ctx, pat, 2, krb, "pat@EXAMPLE.COM");
        associate(ctx, pat, 1, sysa, "PDOE");
        policy(ctx, 6, certs, certFilter(ctx, certs, CORP), sysa, "CORPUSER");
        policy(ctx, 7, krb, null, sysa, "KRBUSER");
        // OTHER has no policy of its own, so a user of OTHER can only match this domain default.
        policy(ctx, 8, null, null, sysa, "GUEST");
        EimiSeriesDomain dom = (EimiSeriesDomain)ctx.getCurrentDomain();
        // Each change() stores the flag just set, on the domain and then on SYSA.
        dom.enablePolicyAssociationSupport(true);
        dom.change();
        sysa.enablePolicyAssociationSupport(true);
        sysa.change();
        return ctx;
    }

    @Test
    public void testMappingShowsTargetAndOrigin() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimDomainContext ctx = mappingDomain();
        Thread t = action(dmn, "TEST_MAPPING");
        UserTaskManager dlg = dialog("EIMADM_TESTMAPPING_PANEL");
        dlg.setValue("TestMapping_TgtRegistry", "SYSA");
        assertEquals("PDOE, TestMapping_OriginEIMId Pat", test(dlg, "EXAMPLE.COM", "pat@EXAMPLE.COM"));
        assertEquals("CORPUSER, TestMapping_OriginCertFilter ", test(dlg, "CERTS", "<SDN>" + SUBJECT + "</SDN>"));
        assertEquals("KRBUSER, TestMapping_OriginRegPlcyAssoc ", test(dlg, "EXAMPLE.COM", "sam@EXAMPLE.COM"));
        assertEquals("GUEST, TestMapping_OriginDmnPlcyAssoc ", test(dlg, "OTHER", "joe@OTHER"));
        EimRegistry sysa = (EimRegistry)all(ctx.getRegistriesByName("SYSA", "*", 0)).get(0);
        // With lookups off in the target registry no policy or association applies, so the same
        // test now yields the message.
        sysa.enableMappingLookups(false);
        sysa.change();
        assertEquals("No mapping was found.", test(dlg, "EXAMPLE.COM", "pat@EXAMPLE.COM"));
        // After the failed test the target field is empty and no origin shows the check mark.
        assertEquals(", null", dlg.getValue("TestMapping_TgtUser") + ", " + origin());
        dlg.pressButton("CANCEL");
        join(t);
    }

    @Test
    public void emptySourceUserIsRefused() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        mappingDomain();
        Thread t = action(dmn, "TEST_MAPPING");
        UserTaskManager dlg = dialog("EIMADM_TESTMAPPING_PANEL");
        dlg.setValue("TestMapping_TgtRegistry", "SYSA");
        // The result is read before Cancel and checked after join, so the dialog thread always
        // ends first.
        String refused = test(dlg, "EXAMPLE.COM", "");
        dlg.pressButton("CANCEL");
        join(t);
        assertEquals("A user name is required.", refused);
    }

    @Test
    public void severalTargetsAreBrowsedWithDetails() throws Exception
    {
        ObjectName dmn = openDomain("Dom");
        EimDomainContext ctx = mappingDomain();
        EimRegistry sysa = (EimRegistry)all(ctx.getRegistriesByName("SYSA", "*", 0)).get(0);
        // A second target for Pat on SYSA makes the test open the browse dialog instead of filling
        // in one target user.
        associate(ctx, ctx.getIdentifierByUniqueName("Pat"), 1, sysa, "PATPAY");
        Thread t = action(dmn, "TEST_MAPPING");
        UserTaskManager dlg = dialog("EIMADM_TESTMAPPING_PANEL");
        dlg.setValue("TestMapping_TgtRegistry", "SYSA");
        dlg.setValue("TestMapping_SrcRegistry", "EXAMPLE.COM");
        dlg.setValue("TestMapping_SrcUser", "pat@EXAMPLE.COM");
        dlg.pressButton("TestMapping_TestButton");
        UserTaskManager browse = dialog("EIMADM_MAPPING_BROWSE_PANEL");
        assertEquals("EIM identifier association", browse.getValue("MappingBrowse_Origin"));
        // Row 1 is PATPAY, as the details assertion shows.
        browse.setValue("MappingBrowse_Table", 1);
        browse.pressButton("MappingBrowse_DetailsButton");
        UserTaskManager dtls = dialog("EIMADM_TESTMAPPING_DETAILS_PANEL");
        assertEquals("PATPAY Pat", dtls.getValue("TestMappingDtls_TgtUser") + " "
                     + dtls.getValue("TestMappingDtls_OriginEIMId"));
        dtls.pressButton("OK");
        closed("EIMADM_TESTMAPPING_DETAILS_PANEL");
        browse.pressButton("OK");
        closed("EIMADM_MAPPING_BROWSE_PANEL");
        dlg.pressButton("CANCEL");
        join(t);
    }
}
