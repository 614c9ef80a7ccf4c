// Stand-in for the OpenManage Server Administrator host's OMAMenuItem: an entry of a component's
// menu, which the host's navigation shows and links to.
package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu item, with the rights it needs, the page it opens and its sub-items.
 */
public class OMAMenuItem
{
    private String m_itemName = null;

    private String m_displayName = null;

    private int m_requiredUserRights = 0;

    private String m_contextURL = null;

    private String m_helpContext = null;

    private final List<OMAMenuItem> m_menuItems = new ArrayList<OMAMenuItem>();

    /**
     * Creates a menu item owned by a registration.
     * @param registration the plug-in that offers the item
     */
    public OMAMenuItem( IOMAApplicationRegistration registration )
    {
    }

    /**
     * Sets the item's name.
     * @param name the name
     */
    public void setItemName( String name )
    {
        m_itemName = name;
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
     * Sets the user rights that the item needs.
     * @param rights the rights
     */
    public void setRequiredUserRights( int rights )
    {
        m_requiredUserRights = rights;
    }

    /**
     * Sets the page that the item opens.
     * @param url the page's link
     */
    public void setContextURL( String url )
    {
        m_contextURL = url;
    }

    /**
     * Sets the help page of the item.
     * @param context the help context
     */
    public void setHelpContext( String context )
    {
        m_helpContext = context;
    }

    /**
     * Adds a sub-item.
     * @param item the sub-item
     */
    public void addMenuItem( OMAMenuItem item )
    {
        m_menuItems.add(item);
    }

    String render( String indent )
    {
        StringBuilder text = new StringBuilder(indent).append("menu ").append(m_itemName)
                .append(" \"").append(m_displayName).append("\"");
        if ( m_requiredUserRights != 0 )
        {
            text.append(" rights=").append(m_requiredUserRights);
        }
        if ( m_contextURL != null )
        {
            text.append(" url=").append(m_contextURL);
        }
        if ( m_helpContext != null )
        {
            text.append(" help=").append(m_helpContext);
        }
        text.append("\n");
        for ( OMAMenuItem item : m_menuItems )
        {
            text.append(item.render(indent + "  "));
        }
        return text.toString();
    }
}
