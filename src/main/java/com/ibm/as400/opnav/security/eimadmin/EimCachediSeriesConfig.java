package com.ibm.as400.opnav.security.eimadmin;

import com.ibm.as400.access.AS400;
import com.ibm.eim.apis.EimException;
import com.ibm.eim.apis.EimSystemConfiguration;
import com.ibm.eim.ui.EimCachedSysConfig;
import com.ibm.os400.eim.apis.EimiSeriesSystemConfiguration;

/**
 * EimCachediSeriesConfig
**/
public class EimCachediSeriesConfig extends EimCachedSysConfig
{
    private AS400 as400 = null;

	/**
	 * Constructor
	 * 
	 * @param as400 		Pass in the as400
	**/
	public EimCachediSeriesConfig(AS400 as400)
    {
		super(new EimiSeriesSystemConfiguration(as400), as400.getSystemName().toUpperCase());
    }
	
	
	/**
     * Retrieves the EimSystemConfiguration from the cache, keyed by the upper-cased system name
     * @param as400 AS400 whose configuration is wanted
     * @param options Parm whose value controls cache behavior
     * @return EimSystemConfiguration 
     * @throws EimException
     **/
    public static EimSystemConfiguration getCachedConfiguration(AS400 as400, int options) throws EimException
    {                                           	
        return getCachedConfiguration(as400.getSystemName().toUpperCase(), options);
    }
	
	
	/**
	 * Invalidates the cached status for the given system
	 * @param as400 System to invalidate
	 **/
	static public void invalidateCachedStatus(AS400 as400)
    {
        invalidateCachedStatus(as400.getSystemName().toUpperCase());
    }
	
}
