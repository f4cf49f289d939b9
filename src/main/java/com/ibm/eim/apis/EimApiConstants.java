package com.ibm.eim.apis;

/**
 * Constants used by the EIM APIs.
 **/
public final class EimApiConstants
{
    /**
     * The name of the EIM provider properties file.
     **/
    public static final String PROPERTIES_FILE =  "com/ibm/eim/provider.properties";


	private static String getCopyright()
    {
		return Copyright.copyright;
    }
}
