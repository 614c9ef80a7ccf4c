// Stand-in for the diagnostics web application's OMOLDIAGSRemoteDataBridge: the engine is not
// rebuilt, so it echoes each request's pairs, joined by "&", and enumerates at once.
package com.selnenia.omaha.session;

import com.selnenia.oma.common.OMALogging;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The engine's side of the data bridge.
 */
public class OMOLDIAGSRemoteDataBridge extends UnicastRemoteObject
        implements IOMOLDIAGSRemoteDataBridge
{
    /**
     * Creates and exports the engine's side of the data bridge.
     * @throws RemoteException when it cannot be exported
     */
    public OMOLDIAGSRemoteDataBridge( ) throws RemoteException
    {
    }

    /**
     * Answers a request with the session and the request's pairs joined by "&".
     * @param nvPair the request
     * @param session the session making the request
     * @return Collection the session and the answer
     */
    public Collection sendCmd( String[] nvPair, BaseOMSADiagnosticSession session )
    {
        Collection<Object> reply = new ArrayList<Object>();
        reply.add(session);
        reply.add(String.join("&", nvPair));
        return reply;
    }

    /**
     * Tells whether the engine is still enumerating the system.
     * @return boolean false: the stand-in engine enumerates at once
     */
    public boolean isEnumerationInProgress( )
    {
        return false;
    }

    /**
     * Tears the engine's side down: it is no longer exported.
     * @throws NoSuchObjectException when it was not exported
     */
    public void destroyDB( ) throws NoSuchObjectException
    {
        OMALogging.getInstance().write(9, "OMOLDIAGSRemoteDataBridge.destroyDB()");
        unexportObject(this, true);
    }
}
