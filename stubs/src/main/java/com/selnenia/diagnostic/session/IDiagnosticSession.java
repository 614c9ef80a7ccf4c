// Stand-in for the diagnostics engine's IDiagnosticSession.
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.TestCollection;

/**
 * A session of the diagnostics engine.
 */
public interface IDiagnosticSession
{
    /**
     * Returns the tests that the session enumerated.
     * @return TestCollection the tests
     */
    TestCollection getTestCollection( );

    /**
     * Tells whether the system's hardware differs from its last inventory.
     * @return boolean true when it differs
     */
    boolean hasSystemDifference( );

    /**
     * Ends the session.
     */
    void shutdown( );
}
