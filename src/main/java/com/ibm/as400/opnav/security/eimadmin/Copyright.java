package com.ibm.as400.opnav.security.eimadmin;

class Copyright {
	static final String copyright =
		"(C)Copyright IBM Corp. 2001, 2005";

	private static String getCopyright()
	{
		return "(C)Copyright IBM Corp. 2001, 2005";
	}
}
