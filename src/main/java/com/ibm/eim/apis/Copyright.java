package com.ibm.eim.apis;

/**
 *  Holds the copyright string.
 **/
class Copyright
{
    static final String copyright = "(C)Copyright IBM Corp. 2001, 2005";

	private static String getCopyright()
    {
		return copyright;
    }
}
