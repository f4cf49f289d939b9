/*
 * Stand-in for IBM's com.ibm.as400.opnav.ResourceLoader (IBM Navigator for i), written from
 * this project's callers only: strings from the project's resource bundle of the given base
 * name, and MessageFormat patterns from it filled in. A key the bundle lacks (or a bundle
 * that is missing) gives back the key itself, so that a message is never lost to an exception.
 */
package com.ibm.as400.opnav;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.ibm.as400.access.Trace;

public class ResourceLoader
{
    private String m_resourceName;
    private ResourceBundle m_bundle;

    /** Sets the base name of the bundle, for example com.ibm.eim.ui.EimGui. */
    public void setResourceName(String resourceName)
    {
        m_resourceName = resourceName;
        try
        {
            m_bundle = ResourceBundle.getBundle(resourceName, Locale.getDefault(),
                                                ResourceLoader.class.getClassLoader());
        }
        catch (MissingResourceException e)
        {
            m_bundle = null;
            Trace.log(Trace.ERROR, "ResourceLoader: bundle " + resourceName + " not found");
        }
    }

    /** The string of the key, or the key when the bundle has none. */
    public String getString(String key)
    {
        if (m_bundle != null && key != null)
        {
            try
            {
                return m_bundle.getString(key);
            }
            catch (MissingResourceException e)
            {
                // falls through to the key
            }
        }
        Trace.log(Trace.WARNING, "ResourceLoader: key " + key + " not found in " + m_resourceName);
        return key;
    }

    /** The pattern of the key formatted without arguments (quotes are resolved). */
    public String format(String key)
    {
        return format(key, new Object[0]);
    }

    /** The pattern of the key with {0}, {1}, ... replaced by the arguments. */
    public String format(String key, Object[] args)
    {
        String pattern = getString(key);
        try
        {
            return MessageFormat.format(pattern, args == null ? new Object[0] : args);
        }
        catch (IllegalArgumentException e)
        {
            Trace.log(Trace.WARNING, "ResourceLoader: bad pattern for key " + key, e);
            return pattern;
        }
    }
}
