/*
 * Tests identifiers in a fresh domain from newDomain: creation with unique name, extra names and
 * additional information, and pattern listings that ignore case and return more than a hundred
 * entries. It also covers lookup by unique name and UUID, changes and deletion, and what happens
 * when a unique name is already taken. Further tests check registry users, which come into being
 * through associations, and identifier associations added by object or by identifier info. The
 * last test shows an identifier name that matches two identifiers being rejected as ambiguous.
 */
package com.ibm.os400.eim.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ibm.eim.apis.EimAmbiguousNameException;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimIdAssociation;
import com.ibm.eim.apis.EimIdentifier;
import com.ibm.eim.apis.EimIdentifierInfo;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimObjectExistsException;
import com.ibm.eim.apis.EimObjectNotFoundException;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryUser;

/** Identifiers, their associations and the registry users they name. */
public class EimIdentifierTest extends EimTestSupport
{
    /**
     * Keeps the order of the listing, so index positions in the asserts follow the server's result
     * order.
     */
    private static List<String> uniqueNames(List<Object> ids)
    {
        List<String> list = new ArrayList<String>();
        for (Object id : ids)
            list.add(((EimIdentifier)id).getUniqueName());
        return list;
    }

    @Test
    public void identifiersAreListedPagedAndFound() throws Exception
    {
        EimDomainContext ctx = newDomain();
        // 105 identifiers, user000 through user104, run past a round hundred, so the listing must
        // return entries beyond the first hundred. The zero padding keeps name order equal to loop
        // order, so index 104 holds user104.
        for (int i = 0; i < 105; i++)
            addIdentifier(ctx, String.format("user%03d", i));
        EimIdentifier pat = ctx.getNewIdentifier();
        pat.setUniqueName("Pat");
        pat.setDescription("Pat Doe");
        pat.addName("pdoe");
        pat.addAdditionalInformation("Sales");
        pat.create();

        // USER* matches the lower-case names, so pattern matching ignores case.
        List<String> users = uniqueNames(all(ctx.getIdentifiersByName("USER*")));
        assertEquals(105, users.size());
        assertEquals("user104", users.get(104));
        // The * pattern matches all 105 user identifiers plus Pat, giving 106.
        assertEquals(106, all(ctx.getIdentifiersByName("*")).size());
        // Name lookup also searches the extra names added with addName, so pdoe finds Pat.
        assertEquals("[Pat]", uniqueNames(all(ctx.getIdentifiersByName("pdoe"))).toString());

        // Unique names match without regard to case, so pat finds Pat.
        EimIdentifier read = ctx.getIdentifierByUniqueName("pat");
        assertEquals("Pat Doe", read.getDescription());
        assertEquals("pdoe", read.getNames().next());
        assertEquals("Sales", read.getAdditionalInformation().next());
        assertEquals("Pat", ctx.getIdentifierByUuid(read.getUUID()).getUniqueName());
        assertThrows(EimObjectNotFoundException.class, () -> ctx.getIdentifierByUuid("no-such-uuid"));
    }

    @Test
    public void identifiersAreChangedGeneratedAndRemoved() throws Exception
    {
        EimDomainContext ctx = newDomain();
        EimIdentifier pat = addIdentifier(ctx, "Pat");
        EimIdentifier second = ctx.getNewIdentifier();
        second.setUniqueName("Pat");
        // A taken unique name does not fail by default; a number is appended instead, turning Pat
        // into Pat1.
        second.create();
        assertEquals("Pat1", second.getUniqueName());
        EimiSeriesIdentifier third = (EimiSeriesIdentifier)ctx.getNewIdentifier();
        third.setUniqueName("Pat");
        // EIMIDACTION_EIM_FAIL turns off the renaming, so the same clash now throws
        // EimObjectExistsException.
        third.setNameInUseAction(EimiSeriesUtilityClass.EIMIDACTION_EIM_FAIL);
        assertThrows(EimObjectExistsException.class, () -> third.create());

        pat.setDescription("Pat Doe");
        pat.addName("pdoe");
        pat.addName("patd");
        pat.addAdditionalInformation("Sales");
        pat.change();
        EimIdentifier read = ctx.getIdentifierByUniqueName("Pat");
        // Removals and additions on a freshly read copy go out together in one change. The reread
        // shows patd kept, pdoe gone and Sales replaced by Marketing.
        read.removeName("pdoe");
        read.removeAdditionalInformation("Sales");
        read.addAdditionalInformation("Marketing");
        read.change();
        read = ctx.getIdentifierByUniqueName("Pat");
        assertEquals("Pat Doe", read.getDescription());
        assertEquals("[patd]", all(read.getNames()).toString());
        assertEquals("[Marketing]", all(read.getAdditionalInformation()).toString());

        read.delete();
        assertThrows(EimObjectNotFoundException.class, () -> ctx.getIdentifierByUniqueName("Pat"));
        // pat still points at the deleted identifier, so deleting through it reports not found.
        assertThrows(EimObjectNotFoundException.class, () -> pat.delete());
        // Pat1 is a separate identifier and survives the deletion of Pat.
        assertEquals("[Pat1]", uniqueNames(all(ctx.getIdentifiersByName("*"))).toString());
    }

    @Test
    public void registryUsersAreListedAndChanged() throws Exception
    {
        EimDomainContext ctx = newDomain();
        EimRegistry sys = addRegistry(ctx, "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        EimIdentifier pat = addIdentifier(ctx, "Pat");
        associate(ctx, pat, 1, sys, "PDOE");
        associate(ctx, pat, 4, sys, "PATADM");

        // Registry users come from associations, so the two associated names give exactly two
        // users.
        List<Object> users = all(ctx.getRegistryUsers(sys, "*"));
        assertEquals(2, users.size());
        // Registry user lookup ignores case: pdoe finds the user stored as PDOE.
        EimRegistryUser user = (EimRegistryUser)all(ctx.getRegistryUsers(sys, "pdoe")).get(0);
        assertEquals("PDOE", user.getRegistryUserName());
        user.setDescription("Pat's profile");
        user.addAdditionalInfo("payroll");
        user.change();
        user = (EimRegistryUser)all(ctx.getRegistryUsers(sys, "PD*")).get(0);
        assertEquals("Pat's profile", user.getDescription());
        assertEquals("[payroll]", all(user.getAdditionalInfo()).toString());
        assertEquals(0, all(ctx.getRegistryUsers(sys, "X*")).size());

        EimRegistryUser stranger = ctx.getNewRegistryUser();
        stranger.setRegistry(sys);
        stranger.setRegistryUserName("NOBODY");
        stranger.setDescription("not associated");
        // A registry user with no association behind it cannot be changed and reports not found.
        assertThrows(EimObjectNotFoundException.class, () -> stranger.change());
    }

    @Test
    public void associationsAreAddedListedAndRemoved() throws Exception
    {
        EimDomainContext ctx = newDomain();
        EimRegistry sys = addRegistry(ctx, "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        EimRegistry krb = addRegistry(ctx, "EXAMPLE.COM", 1, EimRegistry.TYPE_KERBEROS_EX);
        EimIdentifier pat = addIdentifier(ctx, "Pat");
        associate(ctx, pat, 1, sys, "PDOE");
        associate(ctx, pat, 2, krb, "pat@EXAMPLE.COM");
        associate(ctx, pat, 4, sys, "PATADM");
        associate(ctx, pat, 3, krb, "pdoe@EXAMPLE.COM");

        List<String> assocs = new ArrayList<String>();
        for (Object o : all(ctx.getAssociationsForIdentifier(pat)))
        {
            EimIdAssociation a = (EimIdAssociation)o;
            assocs.add(a.getType() + " " + a.getRegistryName() + " " + a.getRegistryUserName());
        }
        // The association added with type 3 is listed twice, once as type 1 and once as type 2, so
        // four adds give five entries in the order they were added.
        assertEquals("[1 SYSTEMA PDOE, 2 EXAMPLE.COM pat@EXAMPLE.COM, 4 SYSTEMA PATADM, "
                     + "1 EXAMPLE.COM pdoe@EXAMPLE.COM, 2 EXAMPLE.COM pdoe@EXAMPLE.COM]", assocs.toString());
        assertEquals("[Pat]", uniqueNames(all(ctx.getIdentifiersForUser(krb, "pat@EXAMPLE.COM", 2))).toString());
        // Kerberos user names match exactly here, so the upper-case form finds nothing.
        assertEquals(0, all(ctx.getIdentifiersForUser(krb, "PAT@EXAMPLE.COM", 2)).size());
        // PDOE has only a type 1 association, so a type 2 lookup finds nothing.
        assertEquals(0, all(ctx.getIdentifiersForUser(sys, "PDOE", 2)).size());
        // With 0 and a null user name, both associations on SYSTEMA count: PDOE and PATADM.
        assertEquals(2, all(ctx.getRegistryAssociationsForUser(0, sys, null)).size());
        assertEquals(1, all(ctx.getRegistryAssociationsForUser(1, krb, "pdoe@EXAMPLE.COM")).size());

        EimIdAssociation byInfo = ctx.getNewIdAssociation();
        // The association names its identifier by unique name and its registry by name instead of
        // holding objects. The user pdoe still matches PDOE, so remove drops the count from five
        // to four.
        byInfo.setIdentifierInfo(new EimIdentifierInfo(EimIdentifierInfo.IDTYPE_UNIQUE_NAME, "Pat"));
        byInfo.setType(1);
        byInfo.setRegistryName("SYSTEMA");
        byInfo.setRegistryUserName("pdoe");
        byInfo.remove();
        assertEquals(4, all(ctx.getAssociationsForIdentifier(pat)).size());
        assertThrows(EimObjectNotFoundException.class, () -> byInfo.remove());
        byInfo.setRegistryName("NOSUCH");
        // Adding with an unknown registry, and then with an unknown identifier, both end in
        // EimObjectNotFoundException.
        assertThrows(EimObjectNotFoundException.class, () -> byInfo.add());
        byInfo.setIdentifierInfo(new EimIdentifierInfo(EimIdentifierInfo.IDTYPE_UNIQUE_NAME, "Nobody"));
        byInfo.setRegistryName("SYSTEMA");
        assertThrows(EimObjectNotFoundException.class, () -> byInfo.add());

        // Deleting the identifier drops its associations, and with them every registry user of
        // SYSTEMA.
        pat.delete();
        assertEquals(0, all(ctx.getRegistryAssociationsForUser(0, sys, null)).size());
        assertEquals(0, all(ctx.getRegistryUsers(sys, "*")).size());
    }

    @Test
    public void identifierNamesAreResolvedOrAmbiguous() throws Exception
    {
        EimDomainContext ctx = newDomain();
        EimRegistry sys = addRegistry(ctx, "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        EimIdentifier pat = addIdentifier(ctx, "Pat");
        // Pat now carries Sam as an extra name, and a second identifier has unique name Sam, so
        // the name sam matches two identifiers.
        pat.addName("Sam");
        pat.change();
        EimIdentifier sam = addIdentifier(ctx, "Sam");
        EimIdAssociation byName = ctx.getNewIdAssociation();
        byName.setIdentifierInfo(new EimIdentifierInfo(EimIdentifierInfo.IDTYPE_NAME, "sam"));
        byName.setType(1);
        byName.setRegistry(sys);
        byName.setRegistryUserName("SAM");
        assertThrows(EimAmbiguousNameException.class, () -> byName.add());

        sam.delete();
        // With Sam deleted, sam resolves only to Pat through its extra name, and the add succeeds.
        byName.add();
        assertEquals(1, all(ctx.getAssociationsForIdentifier(pat)).size());
        // An empty unique name is refused with EimIllegalValueException.
        assertThrows(EimIllegalValueException.class, () -> addIdentifier(ctx, ""));
    }
}
