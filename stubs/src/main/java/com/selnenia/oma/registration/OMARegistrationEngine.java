// Stand-in for the OpenManage Server Administrator host's OMARegistrationEngine: it keeps the
// plug-ins' listeners; the host that fires their events is not rebuilt.
package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMALogging;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's register of plug-in listeners.
 */
public final class OMARegistrationEngine
{
    private static final OMARegistrationEngine INSTANCE = new OMARegistrationEngine();

    private final List<IOMAServerListener> m_serverListeners =
            new ArrayList<IOMAServerListener>();

    private final List<IOMASessionListener> m_sessionListeners =
            new ArrayList<IOMASessionListener>();

    private OMARegistrationEngine( )
    {
    }

    /**
     * Returns the one registration engine.
     * @return OMARegistrationEngine the engine
     */
    public static OMARegistrationEngine getInstance( )
    {
        return INSTANCE;
    }

    /**
     * Adds a listener of the server's start and shutdown.
     * @param listener the listener
     */
    public synchronized void addServerListener( IOMAServerListener listener )
    {
        m_serverListeners.add(listener);
    }

    /**
     * Adds a listener of the users' sessions.
     * @param listener the listener
     */
    public synchronized void addSessionListener( IOMASessionListener listener )
    {
        m_sessionListeners.add(listener);
    }

    /**
     * Returns the listeners of the server's start and shutdown.
     * @return List the listeners
     */
    public synchronized List<IOMAServerListener> getServerListeners( )
    {
        return new ArrayList<IOMAServerListener>(m_serverListeners);
    }

    /**
     * Returns the listeners of the users' sessions.
     * @return List the listeners
     */
    public synchronized List<IOMASessionListener> getSessionListeners( )
    {
        return new ArrayList<IOMASessionListener>(m_sessionListeners);
    }

    /**
     * Writes a component's tree to the log.
     * @param component the component
     */
    public static void dumpComponent( OMAComponent component )
    {
        OMALogging.getInstance().write(9, component.toString());
    }
}
