// Stand-in for the diagnostics web application's IOMOLDIAGSRemoteDataBridge: the engine's side of
// the data bridge, reached over RMI.
package com.selnenia.omaha.session;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * The engine's side of the data bridge.
 */
public interface IOMOLDIAGSRemoteDataBridge extends Remote
{
    /**
     * Sends a request of name=value pairs on behalf of a session.
     * @param nvPair the request
     * @param session the session making the request
     * @return Collection the reply, whose last String is the answer
     * @throws RemoteException when the engine cannot be reached
     */
    Collection sendCmd( String[] nvPair, BaseOMSADiagnosticSession session ) throws RemoteException;

    /**
     * Tells whether the engine is still enumerating the system.
     * @return boolean true while it enumerates
     * @throws RemoteException when the engine cannot be reached
     */
    boolean isEnumerationInProgress( ) throws RemoteException;

    /**
     * Tears the engine's side down.
     * @throws RemoteException when the engine cannot be reached
     */
    void destroyDB( ) throws RemoteException;
}
