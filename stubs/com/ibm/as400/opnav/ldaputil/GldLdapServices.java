// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldLdapServices: directory helpers used by the
// plug-in's wizards (JNDI).
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.Trace;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;
import java.util.List;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.swing.JOptionPane;

public class GldLdapServices
{
    /**
     * Connects with the bean's settings.
     * @return the connection, or null after telling the user (over pm's window) why it failed
     */
    public static DirContext getAuthenticatedConnection(GldLdapBean bean, PanelManager pm)
    {
        try
        {
            bean.connectNonCancellable();
            return bean.getDirContext();
        }
        catch (NamingException e)
        {
            Trace.log(Trace.ERROR, "GldLdapServices.getAuthenticatedConnection failed", e);
            Component parent = (pm == null) ? null : pm.getWindow();
            JOptionPane.showMessageDialog(parent,
                GldLdapUtilRes.getString("gldldaputil.ldaperror.CommunicationException") + "  " + e.getMessage(),
                null, JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    /**
     * Creates the entry dn and those of its parents that do not exist yet, from the deepest existing
     * entry down (object class by naming attribute: o, ou, c, dc, l, cn).
     * @throws javax.naming.NameAlreadyBoundException if dn exists already
     */
    public static void createObjectAndParents(DirContext ctx, String dn) throws NamingException
    {
        List<Rdn> rdns = new LdapName(dn).getRdns();   // rightmost first
        int existing = rdns.size();
        while (existing > 0 && !exists(ctx, new LdapName(rdns.subList(0, existing))))
            existing--;
        if (existing == rdns.size())
            throw new javax.naming.NameAlreadyBoundException(dn);
        for (int n = existing + 1; n <= rdns.size(); n++)
        {
            Rdn rdn = rdns.get(n - 1);
            BasicAttributes attrs = new BasicAttributes(true);
            BasicAttribute oc = new BasicAttribute("objectclass", "top");
            oc.add(objectClassFor(rdn.getType()));
            attrs.put(oc);
            attrs.put(rdn.getType(), rdn.getValue());
            ctx.createSubcontext(new LdapName(rdns.subList(0, n)), attrs).close();
        }
    }

    private static boolean exists(DirContext ctx, LdapName name) throws NamingException
    {
        try
        {
            ctx.getAttributes(name, new String[] { "objectclass" });
            return true;
        }
        catch (NameNotFoundException e)
        {
            return false;
        }
    }

    private static String objectClassFor(String type) throws NamingException
    {
        String t = type.toLowerCase();
        if (t.equals("o")) return "organization";
        if (t.equals("ou")) return "organizationalUnit";
        if (t.equals("c")) return "country";
        if (t.equals("dc")) return "domain";
        if (t.equals("l")) return "locality";
        if (t.equals("cn")) return "container";
        throw new javax.naming.OperationNotSupportedException("Cannot create an entry named by " + type);
    }
}
