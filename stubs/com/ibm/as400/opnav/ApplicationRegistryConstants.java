// Stand-in for IBM's com.ibm.as400.opnav.ApplicationRegistryConstants.
// OPNAV_USER is the path prefix (below the "User" root) of the Navigator user's settings;
// callers append "EIM/Systems/..." to it.
package com.ibm.as400.opnav;

public class ApplicationRegistryConstants
{
    public static final String OPNAV_USER = "OpNav/";
}
