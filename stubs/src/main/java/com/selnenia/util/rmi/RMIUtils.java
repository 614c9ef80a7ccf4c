// Stand-in for the maker's utility RMIUtils, over java.rmi: it binds and looks up remote objects in
// the RMI registry on the standard port at 127.0.0.1, creating that registry in this JVM when none
// answers there. Everything it exports listens on 127.0.0.1 only.
package com.selnenia.util.rmi;

import com.selnenia.oma.common.OMALogging;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;

/**
 * Binds, looks up and unbinds remote objects by name.
 */
public final class RMIUtils
{
    private static final String HOST = "127.0.0.1";

    private static Registry s_localRegistry = null;

    static
    {
        System.setProperty("java.rmi.server.hostname", HOST);
        try
        {
            RMISocketFactory.setSocketFactory(new RMISocketFactory()
            {
                public Socket createSocket( String host, int port ) throws IOException
                {
                    return new Socket(host, port);
                }

                public ServerSocket createServerSocket( int port ) throws IOException
                {
                    return new ServerSocket(port, 50, InetAddress.getByName(HOST));
                }
            });
        }
        catch ( IOException e )
        {
            OMALogging.getInstance().write(1, "RMIUtils: socket factory already set: " + e);
        }
    }

    private RMIUtils( )
    {
    }

    private static synchronized Registry registry( ) throws RemoteException
    {
        Registry registry = LocateRegistry.getRegistry(HOST, Registry.REGISTRY_PORT);
        try
        {
            registry.list();
            return registry;
        }
        catch ( RemoteException e )
        {
            if ( s_localRegistry != null )
            {
                throw e;
            }
            s_localRegistry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
            return s_localRegistry;
        }
    }

    /**
     * Looks up the object bound under a name.
     * @param name the name
     * @return Remote the object, or null when nothing is bound under the name
     * @throws RemoteException when the registry cannot be reached
     */
    public static Remote lookupRemoteObject( String name ) throws RemoteException
    {
        try
        {
            return registry().lookup(name);
        }
        catch ( NotBoundException e )
        {
            return null;
        }
    }

    /**
     * Binds an object under a name, in place of whatever was bound there.
     * @param name the name
     * @param object the object
     * @throws RemoteException when the registry cannot be reached
     */
    public static void bindRemoteObject( String name, Remote object ) throws RemoteException
    {
        registry().rebind(name, object);
    }

    /**
     * Unbinds whatever is bound under a name.
     * @param name the name
     */
    public static void unbindRemoteObject( String name )
    {
        try
        {
            registry().unbind(name);
        }
        catch ( RemoteException | NotBoundException e )
        {
            OMALogging.getInstance().write(1, "RMIUtils.unbindRemoteObject(): " + e);
        }
    }
}
