// Stand-in for the diagnostics engine's ComponentGroup: a group of components named by its path in
// the component tree, names joined by "!".
package com.selnenia.diagnostic.obj;

/**
 * A group of components of the managed system.
 */
public class ComponentGroup
{
    private final String m_name;

    private String m_path = null;

    /**
     * Creates a group.
     * @param name the group's name
     */
    public ComponentGroup( String name )
    {
        m_name = name;
    }

    /**
     * Sets the group's path in the component tree.
     * @param path the names from the root down, joined by "!"
     */
    public void setPath( String path )
    {
        m_path = path;
    }

    /**
     * Returns the group's path in the component tree.
     * @return String the path
     */
    public String getPath( )
    {
        return m_path;
    }

    /**
     * Tells whether another group is this group or lies under it.
     * @param other the other group
     * @return boolean true when the other's path is this path or starts with this path and "!"
     */
    public boolean contains( ComponentGroup other )
    {
        return other.getPath().equals(m_path) || other.getPath().startsWith(m_path + "!");
    }
}
