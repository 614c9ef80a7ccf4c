// Stand-in for the diagnostics engine's DiagnosticSession: it enumerates the component groups that
// the engine's settings list under COMPONENT_GROUPS, and answers hasSystemDifference() from the system
// property diagnostic.systemDifference; the engine that probes the hardware is not rebuilt.
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.oma.common.OMALogging;

import java.util.Locale;

/**
 * A session of the diagnostics engine.
 */
public class DiagnosticSession implements IDiagnosticSession
{
    private final TestCollection m_testCollection;

    /**
     * Opens a session and enumerates the component groups.
     * @param locale the session's locale
     * @param enumerate whether the session enumerates the system
     */
    public DiagnosticSession( Locale locale, boolean enumerate )
    {
        String[] paths = DiagnosticEngine.getResourceBundle().getString("COMPONENT_GROUPS").split(",");
        ComponentGroup[] groups = new ComponentGroup[paths.length];
        for ( int index = 0; index < paths.length; index++ )
        {
            String path = paths[index].trim();
            groups[index] = new ComponentGroup(path.substring(path.lastIndexOf('!') + 1));
            groups[index].setPath(path);
        }
        m_testCollection = new TestCollection(groups);
    }

    /**
     * Returns the tests that the session enumerated.
     * @return TestCollection the tests
     */
    public TestCollection getTestCollection( )
    {
        return m_testCollection;
    }

    /**
     * Tells whether the system's hardware differs from its last inventory.
     * @return boolean the system property diagnostic.systemDifference
     */
    public boolean hasSystemDifference( )
    {
        return Boolean.getBoolean("diagnostic.systemDifference");
    }

    /**
     * Ends the session.
     */
    public void shutdown( )
    {
        OMALogging.getInstance().write(9, "DiagnosticSession.shutdown()");
    }
}
