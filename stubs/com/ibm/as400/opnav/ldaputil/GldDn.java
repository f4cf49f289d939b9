// Stand-in for IBM's com.ibm.as400.opnav.ldaputil.GldDn: a distinguished name taken apart into its
// RDNs, compared the way a directory compares DNs (attribute types and values case-insensitive,
// spacing and escapes normalised, multi-valued RDNs in any order).
package com.ibm.as400.opnav.ldaputil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GldDn
{
    /** The directory server's own subtrees, which must not be used for user data. */
    static final String[] RESERVED = { "cn=schema", "cn=localhost", "cn=configuration", "cn=changelog",
                                       "cn=pwdpolicy", "cn=ibmpolicies", "cn=monitor" };

    private final String m_text;       // as given, spacing normalised when it parses
    private final String[] m_rdnKeys;  // normalised RDNs, leftmost first; null if it does not parse

    public GldDn(String dn)
    {
        String text = (dn == null) ? "" : dn.trim();
        String[] keys = null;
        try
        {
            List<List<String[]>> rdns = parse(text);
            keys = new String[rdns.size()];
            for (int i = 0; i < keys.length; i++)
                keys[i] = rdnKey(rdns.get(i));
            text = format(rdns, false);
        }
        catch (IllegalArgumentException e)
        {
            // Not a well-formed DN: keep the text; it only equals itself (ignoring case).
        }
        m_text = text;
        m_rdnKeys = keys;
    }

    /** Whether this DN lies below parent (at any depth). */
    public boolean isChildOf(GldDn parent)
    {
        if (parent == null || m_rdnKeys == null || parent.m_rdnKeys == null)
            return false;
        int n = parent.m_rdnKeys.length;
        int off = m_rdnKeys.length - n;
        if (n == 0 || off <= 0)
            return false;
        for (int i = 0; i < n; i++)
            if (!m_rdnKeys[off + i].equals(parent.m_rdnKeys[i]))
                return false;
        return true;
    }

    /** Whether child lies below this DN (at any depth). */
    public boolean isParentOf(GldDn child)
    {
        return child != null && child.isChildOf(this);
    }

    /** Whether this DN is the root DSE or lies in one of the directory server's reserved subtrees. */
    public boolean isReserved()
    {
        if (m_rdnKeys == null)
            return false;
        if (m_rdnKeys.length == 0)
            return true;
        String top = m_rdnKeys[m_rdnKeys.length - 1];
        return Arrays.asList(RESERVED).contains(top);
    }

    /** Equal to another GldDn or to a String holding the same DN. */
    public boolean equals(Object o)
    {
        GldDn other;
        if (o instanceof GldDn)
            other = (GldDn)o;
        else if (o instanceof String)
            other = new GldDn((String)o);
        else
            return false;
        return key().equals(other.key());
    }

    public int hashCode()
    {
        return key().hashCode();
    }

    public String toString()
    {
        return m_text;
    }

    private String key()
    {
        if (m_rdnKeys == null)
            return "\u0000" + m_text.toLowerCase(Locale.ROOT);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m_rdnKeys.length; i++)
            sb.append(i == 0 ? "" : ",").append(m_rdnKeys[i]);
        return sb.toString();
    }

    // ---- parsing (shared with GldDnFormatter) ----

    /**
     * Takes a DN apart (RFC 4514 syntax, also accepting ';' between RDNs and spaces around separators).
     * @return the RDNs, leftmost first; each a list of {type, value as written}
     * @throws IllegalArgumentException if the DN is malformed
     */
    static List<List<String[]>> parse(String dn)
    {
        List<List<String[]>> rdns = new ArrayList<List<String[]>>();
        int len = dn.length();
        int i = skipSpaces(dn, 0);
        if (i == len)
            return rdns;
        List<String[]> rdn = new ArrayList<String[]>();
        while (true)
        {
            // attribute type
            int start = i;
            while (i < len && dn.charAt(i) != '=' && ",;+".indexOf(dn.charAt(i)) < 0)
                i++;
            String type = dn.substring(start, i).trim();
            if (i == len || dn.charAt(i) != '=')
                throw new IllegalArgumentException("no '=' after \"" + type + "\"");
            if (!isValidType(type))
                throw new IllegalArgumentException("bad attribute type \"" + type + "\"");
            i = skipSpaces(dn, i + 1);

            // attribute value
            start = i;
            int end;
            if (i < len && dn.charAt(i) == '"')
            {
                i++;
                while (i < len && dn.charAt(i) != '"')
                    i += (dn.charAt(i) == '\\') ? 2 : 1;
                if (i >= len)
                    throw new IllegalArgumentException("unterminated quoted value");
                end = ++i;
            }
            else if (i < len && dn.charAt(i) == '#')
            {
                i++;
                while (i < len && Character.digit(dn.charAt(i), 16) >= 0)
                    i++;
                end = i;
                if (end - start < 3 || (end - start - 1) % 2 != 0)
                    throw new IllegalArgumentException("bad hex value");
            }
            else
            {
                end = i;
                while (i < len && ",;+".indexOf(dn.charAt(i)) < 0)
                {
                    char c = dn.charAt(i);
                    if (c == '\\')
                    {
                        if (i + 1 >= len)
                            throw new IllegalArgumentException("'\\' at the end");
                        i += 2;
                        end = i;
                    }
                    else if (c == '"' || c == '=' || c == '<' || c == '>')
                        throw new IllegalArgumentException("'" + c + "' must be escaped");
                    else
                    {
                        i++;
                        if (c != ' ')
                            end = i;
                    }
                }
            }
            if (end == start)
                throw new IllegalArgumentException("no value for \"" + type + "\"");
            rdn.add(new String[] { type, dn.substring(start, end) });
            i = skipSpaces(dn, i);

            if (i == len)
                break;
            char sep = dn.charAt(i);
            if (sep != ',' && sep != ';' && sep != '+')
                throw new IllegalArgumentException("unexpected '" + sep + "'");
            if (sep != '+')
            {
                rdns.add(rdn);
                rdn = new ArrayList<String[]>();
            }
            i = skipSpaces(dn, i + 1);
            if (i == len)
                throw new IllegalArgumentException("nothing after '" + sep + "'");
        }
        rdns.add(rdn);
        return rdns;
    }

    /** The DN written back without extra spacing; attribute types in upper case if upperTypes. */
    static String format(List<List<String[]>> rdns, boolean upperTypes)
    {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < rdns.size(); r++)
        {
            if (r > 0)
                sb.append(',');
            List<String[]> rdn = rdns.get(r);
            for (int a = 0; a < rdn.size(); a++)
            {
                String[] ava = rdn.get(a);
                if (a > 0)
                    sb.append('+');
                sb.append(upperTypes ? ava[0].toUpperCase(Locale.ROOT) : ava[0]).append('=').append(ava[1]);
            }
        }
        return sb.toString();
    }

    private static String rdnKey(List<String[]> rdn)
    {
        String[] avas = new String[rdn.size()];
        for (int a = 0; a < avas.length; a++)
        {
            String[] ava = rdn.get(a);
            String type = ava[0].toLowerCase(Locale.ROOT);
            if (type.startsWith("oid."))
                type = type.substring(4);
            avas[a] = type + "=" + normaliseValue(ava[1]);
        }
        Arrays.sort(avas);
        StringBuffer sb = new StringBuffer();
        for (int a = 0; a < avas.length; a++)
            sb.append(a == 0 ? "" : "+").append(avas[a]);
        return sb.toString();
    }

    /** Value without quotes and escapes, lower case, inner white space collapsed. */
    private static String normaliseValue(String raw)
    {
        if (raw.startsWith("#"))
            return raw.toLowerCase(Locale.ROOT);
        String v = raw;
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
            v = v.substring(1, v.length() - 1);
        StringBuffer out = new StringBuffer();
        ByteArrayOutputStream utf8 = new ByteArrayOutputStream();   // pending \XX bytes
        for (int i = 0; i < v.length(); i++)
        {
            char c = v.charAt(i);
            if (c == '\\' && i + 2 < v.length()
                && Character.digit(v.charAt(i + 1), 16) >= 0 && Character.digit(v.charAt(i + 2), 16) >= 0)
            {
                utf8.write(Integer.parseInt(v.substring(i + 1, i + 3), 16));
                i += 2;
                continue;
            }
            out.append(new String(utf8.toByteArray(), StandardCharsets.UTF_8));
            utf8.reset();
            if (c == '\\' && i + 1 < v.length())
                c = v.charAt(++i);
            out.append(c);
        }
        out.append(new String(utf8.toByteArray(), StandardCharsets.UTF_8));
        return out.toString().trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    private static boolean isValidType(String type)
    {
        if (type.length() == 0)
            return false;
        String t = type;
        if (t.regionMatches(true, 0, "oid.", 0, 4))
            t = t.substring(4);
        return t.matches("[A-Za-z][A-Za-z0-9-]*") || t.matches("[0-9]+(\\.[0-9]+)*");
    }

    private static int skipSpaces(String s, int i)
    {
        while (i < s.length() && s.charAt(i) == ' ')
            i++;
        return i;
    }
}
