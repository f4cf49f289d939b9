// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldDnFormatter: checks a DN typed by the user and
// returns it normalised (no spacing around separators, attribute types in upper case, values as typed).
package com.ibm.as400.opnav.ldaputil;

import com.ibm.ui.framework.swing.IllegalUserDataException;

import java.text.MessageFormat;

public class GldDnFormatter
{
    public GldDnFormatter()
    {
    }

    /**
     * @param dn the DN as typed
     * @return the normalised DN (a String)
     * @throws IllegalUserDataException if dn is not a well-formed DN
     */
    public Object parse(String dn) throws IllegalUserDataException
    {
        String text = (dn == null) ? "" : dn.trim();
        try
        {
            return GldDn.format(GldDn.parse(text), true);
        }
        catch (IllegalArgumentException e)
        {
            String msg = MessageFormat.format(GldLdapUtilRes.getString("gldldaputil.msg.invalidDn"),
                                              new Object[] { text, e.getMessage() });
            throw new IllegalUserDataException(msg);
        }
    }
}
