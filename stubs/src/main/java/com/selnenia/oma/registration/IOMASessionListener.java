// Stand-in for the OpenManage Server Administrator host's IOMASessionListener.
package com.selnenia.oma.registration;

/**
 * Told when a user's session of the host begins and ends.
 */
public interface IOMASessionListener
{
    /**
     * Called when a user logs in.
     * @param event the event
     */
    void userLoggedIn( OMASessionEvent event );

    /**
     * Called when a user logs out.
     * @param event the event
     */
    void userLoggedOut( OMASessionEvent event );

    /**
     * Called when a user's session times out.
     * @param event the event
     */
    void userTimedOut( OMASessionEvent event );
}
