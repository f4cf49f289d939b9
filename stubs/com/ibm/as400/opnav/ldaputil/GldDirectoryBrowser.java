// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldDirectoryBrowser: lets the user pick an entry of a
// directory. This plain version offers the entries of the server's suffixes (naming contexts), read
// with JNDI, in a modal Swing chooser, or a text field when the server lists none.
package com.ibm.as400.opnav.ldaputil;

import com.ibm.as400.access.AS400;
import com.ibm.ui.framework.swing.PanelManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.swing.JOptionPane;

public class GldDirectoryBrowser
{
    /** The most entries offered. */
    private static final int MAX_ENTRIES = 500;

    private final DirContext m_ctx;
    private final String m_server;
    private final PanelManager m_pm;
    private String m_title;
    private String m_selectLabel;
    private boolean m_onlyUserContexts;
    private AS400 m_system;

    public GldDirectoryBrowser(DirContext ctx, String server, PanelManager pm)
    {
        m_ctx = ctx;
        m_server = server;
        m_pm = pm;
    }

    public void setTitle(String title) { m_title = title; }
    public void setSelectLabel(String label) { m_selectLabel = label; }
    /** Leaves out the server's reserved subtrees (schema, configuration, change log, ...). */
    public void includeOnlyUserContexts() { m_onlyUserContexts = true; }
    public void setAS400(AS400 system) { m_system = system; }

    /** @return the DN picked, or null if the user cancelled */
    public String browse()
    {
        List<String> choices = new ArrayList<String>();
        try
        {
            String[] nc = new GldRootDse(m_ctx).getNamingContexts();
            SearchControls sc = new SearchControls(SearchControls.SUBTREE_SCOPE, MAX_ENTRIES, 0, new String[0], false, false);
            for (int i = 0; i < nc.length; i++)
            {
                if (m_onlyUserContexts && new GldDn(nc[i]).isReserved())
                    continue;
                choices.add(nc[i]);
                NamingEnumeration<SearchResult> e = m_ctx.search(nc[i], "(objectClass=*)", sc);
                while (e.hasMore() && choices.size() < MAX_ENTRIES)
                {
                    String dn = e.next().getNameInNamespace();
                    if (!choices.contains(dn))
                        choices.add(dn);
                }
            }
        }
        catch (Exception e)
        {
            // what was found so far, or nothing: the user types the DN
        }
        Component parent = (m_pm == null) ? null : m_pm.getWindow();
        String title = (m_title != null) ? m_title : m_server;
        Object picked;
        if (choices.isEmpty())
            picked = JOptionPane.showInputDialog(parent, m_selectLabel, title, JOptionPane.QUESTION_MESSAGE);
        else
            picked = JOptionPane.showInputDialog(parent, m_selectLabel, title, JOptionPane.QUESTION_MESSAGE,
                                                 null, choices.toArray(), choices.get(0));
        return (picked == null) ? null : picked.toString();
    }
}
