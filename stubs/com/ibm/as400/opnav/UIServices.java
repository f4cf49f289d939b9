// Stand-in for IBM's com.ibm.as400.opnav.UIServices: services the Navigator host offers to plug-ins.
// Refresh, status-area and wait-cursor requests are recorded here and refresh requests are passed to
// the host's RefreshListener, if one is registered. Authority, system-value, Application
// Administration, component and connection questions are answered from per-system settings kept
// here, which a host or test may change (defaults: connected; *ALLOBJ, *SECADM and *IOSYSCFG granted;
// every function allowed; every component installed; QRETSVRSEC "No").
package com.ibm.as400.opnav;

import java.awt.Frame;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UIServices
{
    /** A host's callback for refresh requests from the plug-in. */
    public interface RefreshListener
    {
        /**
         * @param frame the window the request came from, or null
         * @param item  the object to refresh, or null for the current folder
         * @param all   true for refreshAll (the whole tree), false for refreshList (the current list)
         */
        void refreshRequested(Frame frame, Object item, boolean all);
    }

    /** The special authorities a user profile may hold. */
    public static final List<String> SPECIAL_AUTHORITIES = Arrays.asList(new String[] {
        "*ALLOBJ", "*AUDIT", "*IOSYSCFG", "*JOBCTL", "*SAVSYS", "*SECADM", "*SERVICE", "*SPLCTL" });

    /** System value selector for QRETSVRSEC (retain server security data). */
    public static final int SYSVAL_QRETSVRSEC = 14;

    private static final String[] DEFAULT_AUTHORITIES = { "*ALLOBJ", "*SECADM", "*IOSYSCFG" };

    private static RefreshListener s_listener;
    private static int s_refreshAllCount;
    private static int s_refreshListCount;
    private static String s_statusText;
    private static boolean s_waitCursor;

    private static final Map<String, Set<String>> s_authorities = new HashMap<String, Set<String>>();
    private static final Set<String> s_disconnected = new HashSet<String>();
    private static final Map<String, Object> s_systemValues = new HashMap<String, Object>();
    private static final Map<String, Integer> s_adminValues = new HashMap<String, Integer>();
    private static final Set<Integer> s_missingComponents = new HashSet<Integer>();

    public UIServices()
    {
    }

    // ---- requests from the plug-in ----

    public void refreshAll(Frame frame, Object item) throws UIServicesException
    {
        synchronized (UIServices.class) { s_refreshAllCount++; }
        notifyListener(frame, item, true);
    }

    public void refreshList(Frame frame, Object item) throws UIServicesException
    {
        synchronized (UIServices.class) { s_refreshListCount++; }
        notifyListener(frame, item, false);
    }

    public void updateStatusArea(Frame frame, String text) throws UIServicesException
    {
        synchronized (UIServices.class) { s_statusText = text; }
    }

    public void setWaitCursor(boolean on) throws UIServicesException
    {
        synchronized (UIServices.class) { s_waitCursor = on; }
    }

    private static void notifyListener(Frame frame, Object item, boolean all) throws UIServicesException
    {
        RefreshListener l;
        synchronized (UIServices.class) { l = s_listener; }
        if (l == null)
            return;
        try
        {
            l.refreshRequested(frame, item, all);
        }
        catch (RuntimeException e)
        {
            UIServicesException uise = new UIServicesException("Refresh failed: " + e);
            uise.initCause(e);
            throw uise;
        }
    }

    // ---- questions from the plug-in ----

    /**
     * @param authority  a special authority such as "*SECADM"
     * @param systemName the system whose signed-on user is asked about
     * @return whether that user holds the special authority
     */
    public boolean checkSpecialAuthority(String authority, String systemName) throws UIServicesException
    {
        String auth = (authority == null) ? "" : authority.trim().toUpperCase();
        if (!SPECIAL_AUTHORITIES.contains(auth))
            throw new UIServicesException("Not a special authority: " + authority);
        if (!isConnected(systemName))
            throw new UIServicesException("Not connected to system " + systemName);
        synchronized (UIServices.class)
        {
            Set<String> granted = s_authorities.get(key(systemName));
            if (granted == null)
                return Arrays.asList(DEFAULT_AUTHORITIES).contains(auth);
            return granted.contains(auth);
        }
    }

    /**
     * Application Administration setting of a function for the signed-on user.
     * @return 0 if the function is denied, 1 if it is allowed
     */
    public int getAdminValue(String systemName, String function)
    {
        synchronized (UIServices.class)
        {
            Integer v = s_adminValues.get(key(systemName) + "\n" + function);
            return (v == null) ? 1 : v.intValue();
        }
    }

    /**
     * @param valueId    a system value selector (SYSVAL_QRETSVRSEC)
     * @param systemName the system
     * @return the value ("Yes"/"No" for QRETSVRSEC), or null if unknown
     */
    public Object getSystemValue(int valueId, String systemName)
    {
        synchronized (UIServices.class)
        {
            String k = key(systemName) + "\n" + valueId;
            if (s_systemValues.containsKey(k))
                return s_systemValues.get(k);
        }
        return (valueId == SYSVAL_QRETSVRSEC) ? "No" : null;
    }

    public boolean isComponentInstalled(int component) throws UIServicesException
    {
        synchronized (UIServices.class) { return !s_missingComponents.contains(Integer.valueOf(component)); }
    }

    public boolean isConnected(String systemName)
    {
        synchronized (UIServices.class) { return !s_disconnected.contains(key(systemName)); }
    }

    // ---- host/test side ----

    /** Registers the host's refresh callback (null removes it). */
    public static synchronized void setRefreshListener(RefreshListener listener)
    {
        s_listener = listener;
    }

    public static synchronized int getRefreshAllCount() { return s_refreshAllCount; }
    public static synchronized int getRefreshListCount() { return s_refreshListCount; }
    /** The last text the plug-in put in the status area, or null. */
    public static synchronized String getStatusText() { return s_statusText; }
    public static synchronized boolean isWaitCursor() { return s_waitCursor; }

    /** Sets the special authorities of the signed-on user of a system. */
    public static synchronized void setSpecialAuthorities(String systemName, String[] authorities)
    {
        Set<String> s = new HashSet<String>();
        for (int i = 0; authorities != null && i < authorities.length; i++)
            s.add(authorities[i].trim().toUpperCase());
        s_authorities.put(key(systemName), s);
    }

    public static synchronized void setConnected(String systemName, boolean connected)
    {
        if (connected)
            s_disconnected.remove(key(systemName));
        else
            s_disconnected.add(key(systemName));
    }

    public static synchronized void setSystemValue(String systemName, int valueId, Object value)
    {
        s_systemValues.put(key(systemName) + "\n" + valueId, value);
    }

    public static synchronized void setAdminValue(String systemName, String function, int value)
    {
        s_adminValues.put(key(systemName) + "\n" + function, Integer.valueOf(value));
    }

    public static synchronized void setComponentInstalled(int component, boolean installed)
    {
        if (installed)
            s_missingComponents.remove(Integer.valueOf(component));
        else
            s_missingComponents.add(Integer.valueOf(component));
    }

    private static String key(String systemName)
    {
        return (systemName == null) ? "" : systemName.trim().toUpperCase();
    }
}
