// Stand-in for IBM's com.ibm.as400.registry.ApplicationRegistry: the registry of one application
// (set with setApplicationName); each application has its own named roots ("User", ...).
package com.ibm.as400.registry;

import java.util.Map;

public class ApplicationRegistry
{
    private final Map<String, RegistryNode> m_roots;   // shared store, keyed by "application\nroot"
    private String m_applicationName;

    ApplicationRegistry(Map<String, RegistryNode> roots)
    {
        m_roots = roots;
    }

    public void setApplicationName(String name)
    {
        m_applicationName = name;
    }

    public RegistryNode getRoot(String rootName) throws RegistryException
    {
        if (m_applicationName == null || m_applicationName.length() == 0)
            throw new RegistryException("No application name set");
        if (rootName == null || rootName.length() == 0)
            throw new RegistryException("No root name given");
        String key = m_applicationName.toUpperCase() + "\n" + rootName.toUpperCase();
        synchronized (RegistryNode.LOCK)
        {
            RegistryNode root = m_roots.get(key);
            if (root == null)
            {
                root = new RegistryNode(rootName);
                m_roots.put(key, root);
            }
            return root;
        }
    }
}
