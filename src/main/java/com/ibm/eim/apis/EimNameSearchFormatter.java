package com.ibm.eim.apis;

import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;

/**  
 * Fmat: , = + < > # ; " \ NOT allowed.  All others allowed
 * "adjacent, consecutive" space chars will be condensed to one space.
 * Leading and trailing spaces will be stripped off
 * * is allowed
 *
 */
public class EimNameSearchFormatter extends EimNameFormatter
{
    public EimNameSearchFormatter()
    {
        super();
    }
    
    /**
     * Get array of invalid characters to check
     */
    protected char[] getInvalidCharArray()
    {
        char[] a = {',', '=', '+', '<', '>', '#', ';', '"', '\\'};
        return a;
    }
    
    /**
     * Get resource string, with the last '*' removed from it.
     */
    protected String getExceptionString()
    {
        StringBuffer sb = new StringBuffer(
            EimiSeriesUtilityClass.getString(
                "msg.charInvalid"));
        sb.deleteCharAt(sb.toString().lastIndexOf('*'));
        return sb.toString();
    }

}
