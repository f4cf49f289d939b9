/*
 * Stand-in for IBM's com.ibm.ui.framework.swing.ItemDescriptor, written from the callers in this repo:
 * the swing-package twin of
 * com.ibm.ui.framework.ItemDescriptor (name, title, image resource).
 */
package com.ibm.ui.framework.swing;

public class ItemDescriptor extends com.ibm.ui.framework.ItemDescriptor
{
    public ItemDescriptor(String name, String title) { super(name, title); }

    public ItemDescriptor(String name, String title, String imageFile) { super(name, title, imageFile); }
}
