// Stand-in for IBM's com.ibm.as400.opnav.ObjectNameException: an ObjectName lacks the asked-for part.
package com.ibm.as400.opnav;

public class ObjectNameException extends Exception
{
    public ObjectNameException(String message)
    {
        super(message);
    }
}
