/*
 * Stand-in for IBM's com.ibm.ui.framework.IllegalUserDataException (IBM UI framework), written
 * from this project's callers only: data the user entered is not valid. Unchecked, as the
 * callers throw it from methods that declare nothing. The framework shows the message (nothing
 * when it is null: a silent veto) under getTitleBarText() and moves the focus to getComponent()
 * or to the element named by getComponentName().
 */
package com.ibm.ui.framework;

import java.awt.Component;

public class IllegalUserDataException extends IllegalArgumentException
{
    private String m_titleBarText;
    private transient Component m_component;
    private String m_componentName;

    public IllegalUserDataException()
    {
        super();
    }

    public IllegalUserDataException(String message)
    {
        super(message);
    }

    /** A message, and the title of the message box that shows it. */
    public IllegalUserDataException(String message, String titleBarText)
    {
        super(message);
        m_titleBarText = titleBarText;
    }

    public String getTitleBarText()
    {
        return m_titleBarText;
    }

    public void setTitleBarText(String titleBarText)
    {
        m_titleBarText = titleBarText;
    }

    public Component getComponent()
    {
        return m_component;
    }

    public void setComponent(Component component)
    {
        m_component = component;
    }

    public String getComponentName()
    {
        return m_componentName;
    }

    public void setComponentName(String name)
    {
        m_componentName = name;
    }

    /** Same as setComponentName: the element that gets the focus. */
    public void setFailingElement(String name)
    {
        m_componentName = name;
    }
}
