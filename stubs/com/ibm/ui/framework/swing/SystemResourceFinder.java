/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.SystemResourceFinder, written from the callers in this repo:
 * loads an image resource (path relative
 * to the class path, e.g. com/ibm/eim/ui/sy029.gif). Never returns null: a missing image, or "",
 * gives a blank 16x16 icon.
 */
package com.ibm.ui.framework.swing;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class SystemResourceFinder
{
    private static final Map<String, ImageIcon> s_cache = new HashMap<String, ImageIcon>();

    public static synchronized ImageIcon getImageResource(String path)
    {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        ImageIcon icon = s_cache.get(p);
        if (icon == null)
        {
            URL url = null;
            if (p.length() > 0)
            {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
                if (cl != null) url = cl.getResource(p);
                if (url == null) url = SystemResourceFinder.class.getClassLoader().getResource(p);
            }
            icon = url != null ? new ImageIcon(url)
                               : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            s_cache.put(p, icon);
        }
        return icon;
    }
}
