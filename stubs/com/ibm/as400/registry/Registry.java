// Stand-in for IBM's com.ibm.as400.registry.Registry: the entry point to Navigator's registries.
// getInstance(type) hands out an ApplicationRegistry over one in-memory store per registry type,
// kept for the life of the run.
package com.ibm.as400.registry;

import java.util.HashMap;
import java.util.Map;

public class Registry
{
    private static final Map<Integer, Map<String, RegistryNode>> s_stores =
        new HashMap<Integer, Map<String, RegistryNode>>();

    /** @return an ApplicationRegistry (callers cast) */
    public static Object getInstance(int type)
    {
        Map<String, RegistryNode> roots;
        synchronized (s_stores)
        {
            roots = s_stores.get(Integer.valueOf(type));
            if (roots == null)
            {
                roots = new HashMap<String, RegistryNode>();
                s_stores.put(Integer.valueOf(type), roots);
            }
        }
        return new ApplicationRegistry(roots);
    }
}
