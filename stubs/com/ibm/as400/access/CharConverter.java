/*
 * Stand-in for IBM's com.ibm.as400.access.CharConverter (IBM Toolbox for Java), written from
 * this project's callers only: converts Java strings to the bytes of a system CCSID through
 * the matching Java charset.
 */
package com.ibm.as400.access;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class CharConverter
{
    private final Charset m_charset;

    public CharConverter(int ccsid, AS400 system) throws UnsupportedEncodingException
    {
        m_charset = charsetOf(ccsid);
    }

    /**
     * Converts the string and copies its bytes to the start of the array. Bytes that do not
     * fit are dropped; the rest of the array is left as it was.
     */
    public void stringToByteArray(String source, byte[] destination) throws CharConversionException
    {
        byte[] bytes = source.getBytes(m_charset);
        System.arraycopy(bytes, 0, destination, 0, Math.min(bytes.length, destination.length));
    }

    private static Charset charsetOf(int ccsid) throws UnsupportedEncodingException
    {
        String name;
        switch (ccsid)
        {
            case 1208:
                name = "UTF-8";
                break;
            case 1200:
            case 13488:
                name = "UTF-16BE";
                break;
            case 819:
                name = "ISO-8859-1";
                break;
            default:
                name = "Cp" + (ccsid < 100 ? "0" : "") + ccsid;
        }
        try
        {
            return Charset.forName(name);
        }
        catch (IllegalArgumentException e)
        {
            throw new UnsupportedEncodingException("CCSID " + ccsid + " is not supported");
        }
    }
}
