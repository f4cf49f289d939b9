// Stand-in for IBM's com.ibm.as400.registry.NodeNotFoundException: no registry node at the given path.
package com.ibm.as400.registry;

public class NodeNotFoundException extends Exception
{
    public NodeNotFoundException(String message)
    {
        super(message);
    }
}
