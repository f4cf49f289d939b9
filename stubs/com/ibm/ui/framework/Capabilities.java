/*
 * Stand-in for IBM's com.ibm.ui.framework.Capabilities, written from the callers in this repo:
 * what a DataBean returns from getCapabilities(); the swing subclass records the
 * not-capable elements, which the framework disables (HandlerTask 2) or hides (HandlerTask 1).
 */
package com.ibm.ui.framework;

import java.util.LinkedHashMap;
import java.util.Map;

public class Capabilities
{
    /** attribute name -> com.ibm.ui.framework.swing.HandlerTask[] (filled by the swing subclass). */
    protected final Map<String, Object[]> m_notCapable = new LinkedHashMap<String, Object[]>();
}
