// Stand-in for the OpenManage Server Administrator host's IOMAServerListener.
package com.selnenia.oma.registration;

/**
 * Told when the host's server starts and shuts down.
 */
public interface IOMAServerListener
{
    /**
     * Called when the server starts.
     * @param event the event
     */
    void serverStart( OMAServerEvent event );

    /**
     * Called when the server shuts down.
     * @param event the event
     */
    void serverShutdown( OMAServerEvent event );
}
