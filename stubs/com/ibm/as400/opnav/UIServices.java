// Stand-in for IBM's com.ibm.as400.opnav.UIServices: services the Navigator host offers to plug-ins.
// Refresh, status-area and wait-cursor requests go to the host's RefreshListener, if one is registered
// (refreshes are counted too). The special-authority check is
// answered from the system's stand-in user: the authorities listed under the system's property
// "special.authorities" in the IBM i stand-in's state (com.ibm.as400.data.EimStore), by default those
// of a security officer (*ALLOBJ *SECADM *IOSYSCFG). The host grants every Application
// Administration function, has every component, is connected, and QRETSVRSEC is "No".
package com.ibm.as400.opnav;

import java.awt.Frame;
import java.util.Arrays;

import com.ibm.as400.data.EimStore;

public class UIServices
{
    /** A host's callback for the plug-in's requests to its window. */
    public interface RefreshListener
    {
        /** Shows the text in the status area of the window. */
        void statusChanged(Frame frame, String text);

        /** Shows or clears the wait cursor. */
        void waitCursor(boolean on);

        /**
         * @param frame the window the request came from, or null
         * @param item  the object to refresh, or null for the current folder
         * @param all   true for refreshAll (the whole tree), false for refreshList (the current list)
         */
        void refreshRequested(Frame frame, Object item, boolean all);
    }

    /** Property of the system in EimStore: its signed-on user's special authorities, blank-separated. */
    public static final String SPECIAL_AUTHORITIES = "special.authorities";

    private static final String DEFAULT_AUTHORITIES = "*ALLOBJ *SECADM *IOSYSCFG";

    /** System value selector for QRETSVRSEC (retain server security data). */
    private static final int SYSVAL_QRETSVRSEC = 14;

    private static RefreshListener s_listener;
    private static int s_refreshAllCount;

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
        notifyListener(frame, item, false);
    }

    public void updateStatusArea(Frame frame, String text) throws UIServicesException
    {
        RefreshListener l = listener();
        if (l != null)
            l.statusChanged(frame, text);
    }

    public void setWaitCursor(boolean on) throws UIServicesException
    {
        RefreshListener l = listener();
        if (l != null)
            l.waitCursor(on);
    }

    private static synchronized RefreshListener listener()
    {
        return s_listener;
    }

    private static void notifyListener(Frame frame, Object item, boolean all) throws UIServicesException
    {
        RefreshListener l = listener();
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
        String granted = EimStore.getProperty(key(systemName), SPECIAL_AUTHORITIES);
        if (granted == null)
            granted = DEFAULT_AUTHORITIES;
        return Arrays.asList(granted.toUpperCase().split("\\s+")).contains(authority.trim().toUpperCase());
    }

    /** Application Administration setting of a function for the signed-on user: 1, allowed. */
    public int getAdminValue(String systemName, String function)
    {
        return 1;
    }

    /** @return "No" for QRETSVRSEC, else null (unknown) */
    public Object getSystemValue(int valueId, String systemName)
    {
        return (valueId == SYSVAL_QRETSVRSEC) ? "No" : null;
    }

    public boolean isComponentInstalled(int component) throws UIServicesException
    {
        return true;
    }

    public boolean isConnected(String systemName)
    {
        return true;
    }

    // ---- host side ----

    /** Registers the host's refresh callback (null removes it). */
    public static synchronized void setRefreshListener(RefreshListener listener)
    {
        s_listener = listener;
    }

    public static synchronized int getRefreshAllCount() { return s_refreshAllCount; }

    private static String key(String systemName)
    {
        return (systemName == null) ? "" : systemName.trim().toUpperCase();
    }
}
