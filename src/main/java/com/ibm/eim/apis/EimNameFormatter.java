/*
 * Formats and checks name text for a UI data field: format trims the object's string form, while
 * parse trims, collapses runs of spaces to one, and rejects input holding any character from the
 * invalid set. Subclasses can change that set and the error message through the two protected
 * hooks.
 */
package com.ibm.eim.apis;

import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;
import com.ibm.ui.framework.swing.DataFormatter;
import com.ibm.ui.framework.swing.IllegalUserDataException;

public class EimNameFormatter extends DataFormatter 
{   

    /**
     * Constructor
     *
     */
    public EimNameFormatter() 
    {
    }
    
    public String format(Object obj)
    {
        if (obj == null) return null;
        
        String formatString = obj.toString().trim();
        
        return formatString;
    }
    
    /**
     * Parse the String.
     *
     */
    public Object parse(String value) throws IllegalUserDataException
    {
        if (value == null) return null;
        
        // Trimming first leaves only interior spaces for the loop, so "  a   b " becomes "a b".
        StringBuffer sb = new StringBuffer(value.trim());
        
        int i = 0;
        while (i < sb.length())
        {
            char c = sb.charAt(i);
            if (c == ' ')
            {
                //condense consecutive spaces to one space:
                //step past this space and delete any spaces that follow it.
                ++i;
                // Deleting shifts the next character into position i, so i is not advanced again
                // here.
                while (i < sb.length() &&
                    sb.charAt(i) == ' ') sb.deleteCharAt(i); 
            }
            else if (!isValidChar(c)) 
            {
                // Parsing stops at the first invalid character, so nothing is returned for that
                // input.
                throw new IllegalUserDataException(getExceptionString());
            }    
            else
            {
                ++i;
            }
        }
        value = sb.toString();
        
        return value;
    }   
    
    private boolean isValidChar(char c)
    {    
        char[] chArray = getInvalidCharArray();      
        boolean isValid = true;
        for (int i=0; i<chArray.length; i++)
        {
            if (c == chArray[i]) 
            {
                isValid = false;
                break;
            }
        } //end for
        
        return isValid;
    }   
    
    /**
     * Get array of invalid characters to check
     * Override in child classes.
     */
    protected char[] getInvalidCharArray()
    {
        char[] a = {',', '=', '+', '<', '>', '#', ';', '"', '*', '\\'};
        return a;
    }
    
    /**
     * Get resource string. Override in child classes.
     */
    protected String getExceptionString()
    {
        return EimiSeriesUtilityClass.
            getString("msg.charInvalid");
    }
}
