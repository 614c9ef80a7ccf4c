// Stand-in for the OpenManage Server Administrator host's OMAComponent: one node of the tree of
// components that a plug-in offers the host's navigation.
package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of the managed system, with its menu items and its child components.
 */
public class OMAComponent
{
    private String m_componentName = null;

    private String m_displayName = null;

    private final List<OMAMenuItem> m_menuItems = new ArrayList<OMAMenuItem>();

    private final List<OMAComponent> m_components = new ArrayList<OMAComponent>();

    /**
     * Creates a component owned by a registration.
     * @param registration the plug-in that offers the component
     */
    public OMAComponent( IOMAApplicationRegistration registration )
    {
    }

    /**
     * Sets the component's name.
     * @param name the name
     */
    public void setComponentName( String name )
    {
        m_componentName = name;
    }

    /**
     * Returns the component's name.
     * @return String the name
     */
    public String getComponentName( )
    {
        return m_componentName;
    }

    /**
     * Sets the name shown to the user.
     * @param name the display name
     */
    public void setDisplayName( String name )
    {
        m_displayName = name;
    }

    /**
     * Adds a menu item to the component.
     * @param item the menu item
     */
    public void addMenuItem( OMAMenuItem item )
    {
        m_menuItems.add(item);
    }

    /**
     * Adds a child component.
     * @param component the child
     */
    public void addComponent( OMAComponent component )
    {
        m_components.add(component);
    }

    /**
     * Renders the component, its menu items and its child components as an indented tree.
     * @return String the tree
     */
    public String toString( )
    {
        return render("");
    }

    private String render( String indent )
    {
        StringBuilder text = new StringBuilder(indent).append("component ")
                .append(m_componentName).append(" \"").append(m_displayName).append("\"\n");
        for ( OMAMenuItem item : m_menuItems )
        {
            text.append(item.render(indent + "  "));
        }
        for ( OMAComponent component : m_components )
        {
            text.append(component.render(indent + "  "));
        }
        return text.toString();
    }
}
