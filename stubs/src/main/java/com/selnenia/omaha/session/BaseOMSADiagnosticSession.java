// Stand-in for the diagnostics web application's BaseOMSADiagnosticSession: a user's session, from
// the web pages or from the command line (CLI), as the data bridge sees it.
package com.selnenia.omaha.session;

import java.io.Serializable;

/**
 * A user's diagnostics session.
 */
public class BaseOMSADiagnosticSession implements Serializable
{
    private final boolean m_cliSession;

    private int m_accessMode = 0;

    /**
     * Creates a session.
     * @param cliSession true for a command line session, false for a web session
     */
    public BaseOMSADiagnosticSession( boolean cliSession )
    {
        m_cliSession = cliSession;
    }

    /**
     * Tells whether this is a command line session.
     * @return boolean true for a command line session
     */
    public boolean isCliSession( )
    {
        return m_cliSession;
    }

    /**
     * Returns how the session reaches the engine.
     * @return int the access mode, 0 until it is set
     */
    public int getAccessMode( )
    {
        return m_accessMode;
    }

    /**
     * Sets how the session reaches the engine.
     * @param accessMode the access mode
     */
    public void setAccessMode( int accessMode )
    {
        m_accessMode = accessMode;
    }
}
