// Stand-in for IBM's com.ibm.as400.opnav.UIServicesException: a Navigator host service failed.
package com.ibm.as400.opnav;

public class UIServicesException extends Exception
{
    public UIServicesException(String message)
    {
        super(message);
    }
}
