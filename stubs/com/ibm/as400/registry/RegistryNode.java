// Stand-in for IBM's com.ibm.as400.registry.RegistryNode: a node of the Navigator registry tree with
// named values. Paths are relative to the node, '/'-separated; names are case-insensitive like the
// Windows registry behind Navigator. Kept in memory, so flush() has nothing to write.
package com.ibm.as400.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RegistryNode
{
    static final Object LOCK = new Object();

    private final String m_name;
    private RegistryNode m_parent;
    private final Map<String, RegistryNode> m_children =
        new TreeMap<String, RegistryNode>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> m_values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    RegistryNode(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    /** The node at path, creating the missing nodes on the way. */
    public RegistryNode createNode(String path)
    {
        synchronized (LOCK)
        {
            RegistryNode node = this;
            String[] names = split(path);
            for (int i = 0; i < names.length; i++)
            {
                RegistryNode child = node.m_children.get(names[i]);
                if (child == null)
                {
                    child = new RegistryNode(names[i]);
                    child.m_parent = node;
                    node.m_children.put(names[i], child);
                }
                node = child;
            }
            return node;
        }
    }

    public RegistryNode getNode(String path) throws NodeNotFoundException
    {
        synchronized (LOCK)
        {
            RegistryNode node = find(path);
            if (node == null)
                throw new NodeNotFoundException("Registry node not found: " + path);
            return node;
        }
    }

    public boolean nodeExists(String path)
    {
        synchronized (LOCK)
        {
            return find(path) != null;
        }
    }

    /** Removes the node at path and everything below it; nothing happens if there is none. */
    public void removeNode(String path)
    {
        synchronized (LOCK)
        {
            RegistryNode node = find(path);
            if (node != null && node.m_parent != null)
            {
                node.m_parent.m_children.remove(node.m_name);
                node.m_parent = null;
            }
        }
    }

    public RegistryNode[] getChildren()
    {
        synchronized (LOCK)
        {
            List<RegistryNode> l = new ArrayList<RegistryNode>(m_children.values());
            return l.toArray(new RegistryNode[l.size()]);
        }
    }

    /** @return the value, or null if none is stored under key */
    public String getValue(String key)
    {
        synchronized (LOCK)
        {
            return m_values.get(key);
        }
    }

    public void putValue(String key, String value)
    {
        synchronized (LOCK)
        {
            m_values.put(key, value);
        }
    }

    /** @return the value, or def if none is stored under key or it is not a number */
    public int getIntValue(String key, int def)
    {
        String v = getValue(key);
        if (v == null)
            return def;
        try
        {
            return Integer.parseInt(v.trim());
        }
        catch (NumberFormatException e)
        {
            return def;
        }
    }

    public void putIntValue(String key, int value)
    {
        putValue(key, String.valueOf(value));
    }

    /** The store is in memory for the life of the run; there is nothing to write. */
    public void flush() throws RegistryException
    {
    }

    public String toString()
    {
        synchronized (LOCK)
        {
            return (m_parent == null) ? m_name : m_parent.toString() + "/" + m_name;
        }
    }

    private RegistryNode find(String path)
    {
        RegistryNode node = this;
        String[] names = split(path);
        for (int i = 0; i < names.length && node != null; i++)
            node = node.m_children.get(names[i]);
        return node;
    }

    private static String[] split(String path)
    {
        List<String> names = new ArrayList<String>();
        String[] parts = (path == null) ? new String[0] : path.split("[/\\\\]");
        for (int i = 0; i < parts.length; i++)
            if (parts[i].length() > 0)
                names.add(parts[i]);
        return names.toArray(new String[names.size()]);
    }
}
