package com.ibm.eim.apis;

import com.ibm.os400.eim.apis.EimiSeriesUtilityClass;

/**
 * This is a formatter for specific purpose.
 */
public class EimNameFormatter2 extends EimNameFormatter
{    
    /**
     * Constructor.
     *
     */
    public EimNameFormatter2()
    {    
        super();
    }


    /**
     * Get array of invalid characters. This override makes "*" the only
     * invalid character.
     */
    protected char[] getInvalidCharArray()
    {
        char[] a = {'*'};
        return a;
    }
    
    /**
     * Get resource string. Override in child classes.
     */
    protected String getExceptionString()
    {
        return EimiSeriesUtilityClass.
            getString("msg.charInvalid2");
    }

}
