// Stand-in for the diagnostics engine's TestCollection: it holds the component groups that the
// stand-in session enumerated; the tests themselves are not rebuilt.
package com.selnenia.diagnostic.engine;

import com.selnenia.diagnostic.obj.ComponentGroup;

/**
 * The tests that the engine found, by component group.
 */
public class TestCollection
{
    private final ComponentGroup[] m_componentGroups;

    /**
     * Creates the collection.
     * @param componentGroups the component groups that have tests
     */
    public TestCollection( ComponentGroup[] componentGroups )
    {
        m_componentGroups = componentGroups;
    }

    /**
     * Returns every component group that has tests.
     * @return ComponentGroup[] the groups
     */
    public ComponentGroup[] getAllComponentGroups( )
    {
        return m_componentGroups.clone();
    }
}
