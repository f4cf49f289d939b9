/*
 * Tests system, application and group registries in a fresh domain: creation with URI and aliases,
 * and listing by name pattern, type and kind. It also covers changes to description, aliases and
 * lookup or policy flags, group membership kept up to date, and deletion. The error test shows the
 * exception each rule violation raises, such as a duplicate name, a missing or wrong system
 * registry, deleting a registry that still has dependents, or a bad group member. The helpers
 * find, names, member, aliases and addApplication wrap the repeated calls.
 */
package com.ibm.os400.eim.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ibm.eim.apis.EimBadStateException;
import com.ibm.eim.apis.EimDomainContext;
import com.ibm.eim.apis.EimIllegalValueException;
import com.ibm.eim.apis.EimObjectExistsException;
import com.ibm.eim.apis.EimObjectNotFoundException;
import com.ibm.eim.apis.EimRegistry;
import com.ibm.eim.apis.EimRegistryAlias;
import com.ibm.eim.apis.EimRegistryGroupMember;
import com.ibm.eim.apis.EimRegistryType;

/** System, application and group registries. */
public class EimRegistryTest extends EimTestSupport
{
    /**
     * Collects registry names matching the name pattern, type and kind, in the order returned.
     */
    private static List<String> names(EimDomainContext ctx, String name, String type, int kind) throws Exception
    {
        List<String> list = new ArrayList<String>();
        for (Object r : all(ctx.getRegistriesByName(name, type, kind)))
            list.add(((EimRegistry)r).getName());
        return list;
    }

    /**
     * Returns the first registry whose name matches, with any type and kind 0; get(0) throws when
     * nothing matches.
     */
    private static EimRegistry find(EimDomainContext ctx, String name) throws Exception
    {
        return (EimRegistry)all(ctx.getRegistriesByName(name, "*", 0)).get(0);
    }

    private static EimRegistryGroupMember member(EimDomainContext ctx, String name)
    {
        EimRegistryGroupMember m = ctx.getNewRegistryGroupMember();
        m.setName(name);
        return m;
    }

    /**
     * Creates an application registry of type TYPE_OTHER_IG under the named system registry.
     */
    private static EimRegistry addApplication(EimDomainContext ctx, String name, String system) throws Exception
    {
        EimRegistry app = ctx.getNewRegistry();
        app.setName(name);
        app.setKind(EimRegistry.KIND_APPLICATION_REGISTRY);
        app.setType(new EimRegistryType(EimRegistry.TYPE_OTHER_IG));
        app.setSystemRegistryName(system);
        app.create();
        return app;
    }

    @Test
    public void registriesAreAddedListedChangedAndRemoved() throws Exception
    {
        EimDomainContext ctx = newDomain();
        EimRegistry sys = ctx.getNewRegistry();
        sys.setName("SYSTEMA");
        sys.setKind(EimRegistry.KIND_SYSTEM_REGISTRY);
        sys.setType(new EimRegistryType(EimRegistry.TYPE_OS400));
        sys.setUri("ldap://systema");
        sys.addAlias(ctx.getNewRegistryAlias("DnsHostName", "systema.example.com"));
        sys.create();
        addApplication(ctx, "PAYROLL", "SYSTEMA");
        addRegistry(ctx, "Kerberos", 1, EimRegistry.TYPE_KERBEROS_EX);
        EimRegistry group = addRegistry(ctx, "ALLUSERS", 3, EimRegistry.TYPE_GROUP_IG);

        assertEquals("[ALLUSERS, Kerberos, PAYROLL, SYSTEMA]", names(ctx, "*", "*", 0).toString());
        // Kind 1 lists the system registries Kerberos and SYSTEMA, kind 3 the group, and kind 0
        // all four, including the application registry PAYROLL.
        assertEquals("[Kerberos, SYSTEMA]", names(ctx, "*", "*", 1).toString());
        assertEquals("[ALLUSERS]", names(ctx, "*", "*", 3).toString());
        assertEquals("[Kerberos]", names(ctx, "*", EimRegistry.TYPE_KERBEROS_EX, 0).toString());
        // *l* matches the upper-case L in ALLUSERS and PAYROLL, so patterns ignore case.
        assertEquals("[ALLUSERS, PAYROLL]", names(ctx, "*l*", "*", 0).toString());
        EimRegistry read = find(ctx, "systema");
        assertEquals("ldap://systema", read.getUri());
        assertEquals("SYSTEMA", find(ctx, "PAYROLL").getSystemRegistryName());
        assertEquals("[DnsHostName systema.example.com]", aliases(read).toString());

        read.setDescription("Production system");
        // The only alias is removed and a new one added on the same copy, and one change stores
        // both.
        read.removeAlias((EimRegistryAlias)read.getAliases().next());
        read.addAlias(ctx.getNewRegistryAlias("KerberosRealm", "EXAMPLE.COM"));
        read.enableMappingLookups(false);
        read.enablePolicyAssociationSupport(true);
        read.change();
        group.addGroupMember(member(ctx, "SYSTEMA"));
        group.addGroupMember(member(ctx, "Kerberos"));
        // Members are collected on the group object and only stored by change.
        group.change();

        read = find(ctx, "SYSTEMA");
        assertEquals("Production system", read.getDescription());
        assertEquals("[KerberosRealm EXAMPLE.COM]", aliases(read).toString());
        assertFalse(read.isMappingLookupEnabled());
        assertTrue(read.isPolicyAssociationSupportEnabled());
        // After the change SYSTEMA reports ALLUSERS among its groups.
        assertEquals("[ALLUSERS]", all(read.getGroups()).toString());
        EimRegistry readGroup = find(ctx, "ALLUSERS");
        assertEquals(2, all(readGroup.getGroupMembers()).size());
        // Member names match without regard to case, so kerberos removes Kerberos.
        readGroup.removeGroupMember(member(ctx, "kerberos"));
        readGroup.change();
        assertEquals("SYSTEMA", ((EimRegistryGroupMember)find(ctx, "ALLUSERS").getGroupMembers().next()).getName());

        // PAYROLL goes first, because a system registry with an application under it cannot be
        // deleted.
        find(ctx, "PAYROLL").delete();
        find(ctx, "SYSTEMA").delete();
        assertEquals("[ALLUSERS, Kerberos]", names(ctx, "*", "*", 0).toString());
        // Deleting SYSTEMA also removed it from the group, leaving no members.
        assertEquals(0, all(find(ctx, "ALLUSERS").getGroupMembers()).size());
    }

    /**
     * Renders each alias as its type followed by its value.
     */
    private static List<String> aliases(EimRegistry reg) throws Exception
    {
        List<String> list = new ArrayList<String>();
        for (Object a : all(reg.getAliases()))
            list.add(((EimRegistryAlias)a).getType() + " " + ((EimRegistryAlias)a).getValue());
        return list;
    }

    @Test
    public void registryErrors() throws Exception
    {
        EimDomainContext ctx = newDomain();
        addRegistry(ctx, "SYSTEMA", 1, EimRegistry.TYPE_OS400);
        EimRegistry group = addRegistry(ctx, "GROUP", 3, EimRegistry.TYPE_GROUP_IG);
        addRegistry(ctx, "GROUP2", 3, EimRegistry.TYPE_GROUP_IG);
        // Registry names clash without regard to case.
        assertThrows(EimObjectExistsException.class, () -> addRegistry(ctx, "systema", 1, EimRegistry.TYPE_OS400));
        assertThrows(EimObjectNotFoundException.class, () -> addApplication(ctx, "APP", "NOSYSTEM"));
        // An application registry needs an existing system registry: an unknown name reports not
        // found, and a group registry is an illegal value.
        assertThrows(EimIllegalValueException.class, () -> addApplication(ctx, "APP", "GROUP"));

        addApplication(ctx, "APP", "SYSTEMA");
        // SYSTEMA now has APP under it, so deleting it is refused.
        assertThrows(EimBadStateException.class, () -> find(ctx, "SYSTEMA").delete());
        EimRegistry gone = ctx.getNewRegistry();
        gone.setName("GONE");
        assertThrows(EimObjectNotFoundException.class, () -> gone.delete());

        // A group registry cannot take another group as a member; the error only appears at
        // change, not at addGroupMember.
        group.addGroupMember(member(ctx, "GROUP2"));
        assertThrows(EimIllegalValueException.class, () -> group.change());
        // A fresh copy is read so the rejected GROUP2 member is not sent again, leaving the
        // unknown member as the only error.
        EimRegistry group3 = find(ctx, "GROUP");
        group3.addGroupMember(member(ctx, "NOSUCH"));
        assertThrows(EimObjectNotFoundException.class, () -> group3.change());
    }
}
