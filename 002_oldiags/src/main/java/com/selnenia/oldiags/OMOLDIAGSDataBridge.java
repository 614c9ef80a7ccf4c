package com.selnenia.oldiags;

import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;
import com.selnenia.omaha.session.IOMOLDIAGSRemoteDataBridge;
import com.selnenia.omaha.session.OMOLDIAGSRemoteDataBridge;
import com.selnenia.util.OLDiagsAssert;
import com.selnenia.util.rmi.RMIUtils;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * Title: OMSADataBridge </p>
 * <p>
 * Description: The point of contact for client sessions to communicate with the
 *         diagnostics engine </p>
 * 
 * @short The point of contact for client sessions
 * 
 * This class implements the OMA interface for the diagnostic engine
 */
public class OMOLDIAGSDataBridge implements IOMADataBridge
{
    /**
    * The system field seperator used to parse the nvPair String array. Stands
    * for: package nvPair <value1>~<value2>
    */
    public static final String PKG_TEST_INDEX_DELIMITER = "~";

    /**
     * This is the nvPair name for the Failed Package status. The value
     * consists of a sting representing the package index followed by the
     * test index number seperated by a ~. The data for this field shall be
     * populated by the diagnostics engine to indicate which package and
     * test must be selected.
     */
    public static final String PKG_TEST_INDEX_PARAM = "pkgtestindex";

    /**
     * This is the nvPair key name for the Current Selection Index. The value
     * represents the current selection index within the drop-down
     * window in the GUI representing the components to diagnose.
     */
    public static final String CURRENT_SELECTION_INDEX_PARAM =
            "CurrentSelectionIndex";

    /**
     * Registry name shared by every lookup, bind and unbind in this class. All instances reach the
     * same remote bridge through it, so it must stay identical wherever it is used.
     */
    public static final String DATABRIDGE_BINDING_NAME =
            "com.selnenia.oldiags.OMOLDIAGSRemoteDataBridge";

    /**
     * Create and bind the remote DB object if not already bind.  This
     * should be called on servlet starts only.
     * 
     */
    public static void initialize( )
    {
        IOMOLDIAGSRemoteDataBridge oldRemoteDB = null;
        try
        {
            // Lookup and connect to the remote data bridge only if not already
            // active

            oldRemoteDB =
                (IOMOLDIAGSRemoteDataBridge) RMIUtils
                        .lookupRemoteObject(DATABRIDGE_BINDING_NAME);

            // A null lookup means nothing is bound yet, so a fresh bridge is bound. When one is
            // already bound, this call changes nothing.
            if ( oldRemoteDB == null )
            {
                RMIUtils.bindRemoteObject(DATABRIDGE_BINDING_NAME,
                    new OMOLDIAGSRemoteDataBridge());
            }
        }
        catch ( RemoteException re )
        {
            OMALogging.getInstance().write(
                1,
                "OMOLDIAGSDataBridge.sendCmd(): RemoteException: "
                        + re.getMessage());
            // The failure is always logged; the assertion is raised only when assertions are
            // enabled.
            if ( OLDiagsAssert.isEnabled() )
            {
                OLDiagsAssert.raiseAssertion(re);
            }
        }
    }

    /**
     * Deprecated -- remote interface requires session object instead of client
     * id
     * @param nvPair request pairs
     * @exception InvalidRequestException Invalid Request Exception
     * @return String return string
     */
    public synchronized String sendCmd( String[] nvPair )
            throws InvalidRequestException
    {

        OMALogging.getInstance().write(
            5,
            "OMOLDIAGSDataBridge.sendCmd(String[] nvPair) "
            + "Legacy method called, no longer supported" );

        // Legacy entry point: it logs and returns an empty string without contacting the engine,
        // whatever the pairs hold.
        return "";
    }

    /**
     * This is used by non-web based OMA plugins start or continue a diagnostic
     * session.
     * @param requestCmd - Contains the request information
     * @exception InvalidRequestException Invalid Request Exception
     * @return String return string
     */
    public String sendCmdEx( String[] requestCmd )
        throws InvalidRequestException
    {
        // Returns an empty string for any input; no request reaches the engine.
        return "";
    }

    /**
     * This is used by non-web based OMA plugins start or continue a diagnostic
     * session.
     * @param requestCmd - Contains the request information
     * @param oData - The session making the request object
     * @exception InvalidRequestException Invalid Request Exception
     * @return String return string
    */
    public String sendCmdEx( String[] requestCmd, Object oData ) 
        throws InvalidRequestException
    {
        // Returns an empty string for any input; the session object is not used.
        return "";
    }
    /**
     * This method answers requests for the diagnostic session by other sessions
     * (web and non-web based) to start or continue a diagnostic session.
     * @param nvPair - Contains the parameters for the engine.
     * @param oData - The session making the request object
     * @exception InvalidRequestException Invalid Request Exception
     * @return String return string
     */
    public synchronized String sendCmd( String[] nvPair, Object oData )
            throws InvalidRequestException
    {
        // Only BaseOMSADiagnosticSession callers are served. Any other type, including null, ends
        // in InvalidRequestException.
        if ( oData instanceof BaseOMSADiagnosticSession )
        {
            IOMOLDIAGSRemoteDataBridge oldRemoteDB = null;
            BaseOMSADiagnosticSession session = 
                   (BaseOMSADiagnosticSession) oData;
            try
            {
                // Lookup and connect to the remote data bridge only if not
                // already active

                oldRemoteDB =
                    (IOMOLDIAGSRemoteDataBridge) RMIUtils
                            .lookupRemoteObject(DATABRIDGE_BINDING_NAME);

                // No bridge bound: a CLI session whose access mode is already non-zero is refused
                // with a fatal status string instead of an exception. A CLI session still at mode
                // 0 is moved to mode 2, and then a new bridge is created and bound.
                if ( oldRemoteDB == null )
                {
                    if ( session.isCliSession() )
                    {
                        if ( session.getAccessMode() != 0 )
                        {
                            // no remote engine is available for this CLI session
                            return "OOB_Fatal_Status=Test was aborted due to an"
                                    + " internal error. Run the test again.";
                        }
                        else if ( session.getAccessMode() == 0 )
                        {
                            session
                                    .setAccessMode(2);
                        }
                    }
                    oldRemoteDB = new OMOLDIAGSRemoteDataBridge();
                    RMIUtils.bindRemoteObject(DATABRIDGE_BINDING_NAME,
                        oldRemoteDB);
                }
                else
                {
                    // Bridge already bound: a CLI session still at mode 0 is moved to mode 1.
                    // Non-CLI sessions keep their access mode in both branches.
                    if ( session.isCliSession()
                            && ( session.getAccessMode() == 0 ) )
                    {
                        session
                                .setAccessMode(1);
                    }
                }

                Collection collection =
                    oldRemoteDB.sendCmd(nvPair, session);
                Iterator iterator = collection.iterator();
                Object tempObject = null;
                String retval = null;

                // Only String elements count, and a later one overwrites an earlier one. The reply
                // is therefore the last String in the collection, or null when it holds none. For
                // example, elements [x, "a", 7, "b"] give "b".
                while ( iterator.hasNext() )
                {
                    tempObject = iterator.next();
                    if ( tempObject instanceof String )
                    {
                        retval = (String) tempObject;
                    }
                }
                return retval;
            }
            catch ( RemoteException e )
            {
                OMALogging.getInstance().write(
                    1,
                    "OMOLDIAGSDataBridge.sendCmd(): RemoteException: "
                            + e.getMessage());
                if ( OLDiagsAssert.isEnabled() )
                {
                    OLDiagsAssert.raiseAssertion(e);
                }
                // Callers see a RemoteException only as an InvalidRequestException carrying its
                // message, after it has been logged.
                throw new InvalidRequestException(e.getMessage());

            }
        }
        else
        {
            throw new InvalidRequestException("invalid session class");
        }
    }

    /**
     * This is used by non-web based OMA plugins start or continue a diagnostic
     * session.
     * @param requestCmd - Contains the request information
     * @exception InvalidRequestException Invalid Request Exception
     * @return String return string
     */
    public String sendCmdW( String[] requestCmd ) throws InvalidRequestException
    {
        // Returns an empty string for any input; no request reaches the engine.
        return "";
    }
    
    /**
     * This is used by non-web based OMA plugins start or continue a diagnostic
     * session.
     * @param requestCmd - Contains the request information
     * @exception InvalidRequestException Invalid Request Exception
     * @return String return string
     */
    public String sendCmdWEx( String[] requestCmd )
        throws InvalidRequestException
    {
        // Returns an empty string for any input; no request reaches the engine.
        return "";
    }

    /**
     * Returns the class name of this data bridge
     * @return String return string
     */
    public synchronized String getName( )
    {
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSDataBridge.getName()");
        return getClass().getName();
    }

    /**
     * Returns the enumeration state from the remote diagnostic engine.
     * 
     */
    public static synchronized boolean isEnumerationInProgress( )
    {
        // Being static synchronized, this locks the class object rather than an instance, so it is
        // not serialized with the instance sendCmd or destroyDB calls.
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSDataBridge.isEnumerationInProgress()");
        boolean retval = false;

        IOMOLDIAGSRemoteDataBridge oldRemoteDB = null;

        try
        {
            // Lookup and connect to the remote data bridge only if not already
            // active

            oldRemoteDB =
                (IOMOLDIAGSRemoteDataBridge) RMIUtils
                        .lookupRemoteObject(DATABRIDGE_BINDING_NAME);

            if ( oldRemoteDB == null )
            {
                oldRemoteDB = new OMOLDIAGSRemoteDataBridge();
                RMIUtils.bindRemoteObject(DATABRIDGE_BINDING_NAME,
                    oldRemoteDB);
            }

            // A RemoteException skips this assignment, so a failed remote call reads as no
            // enumeration in progress.
            retval = oldRemoteDB.isEnumerationInProgress();
        }
        catch ( RemoteException e )
        {
            OMALogging.getInstance().write(
                1,
                "OMOLDIAGSDataBridge.sendCmd(): RemoteException: "
                        + e.getMessage());
        }

        return retval;
    }

    /**
     * Destroys the instance of the diagnostic engine.
     * 
     */
    public synchronized void destroyDB( )
    {
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSDataBridge.destroyDB()");

        IOMOLDIAGSRemoteDataBridge oldRemoteDB = null;

        try
        {
            // Lookup and connect to the remote data bridge only if not already
            // active

            oldRemoteDB =
                (IOMOLDIAGSRemoteDataBridge) RMIUtils
                        .lookupRemoteObject(DATABRIDGE_BINDING_NAME);

            // When nothing is bound, a new bridge is bound here only so that destroyDB can be
            // called on it.
            if ( oldRemoteDB == null )
            {
                oldRemoteDB = new OMOLDIAGSRemoteDataBridge();
                RMIUtils.bindRemoteObject(DATABRIDGE_BINDING_NAME,
                    oldRemoteDB);
            }

            oldRemoteDB.destroyDB();
        }
        catch ( RemoteException e )
        {
            OMALogging.getInstance().write(
                1,
                "OMOLDIAGSDataBridge.destroyDB(): RemoteException: "
                        + e.getMessage());
            if ( OLDiagsAssert.isEnabled() )
            {
                OLDiagsAssert.raiseAssertion(e);
            }

        }

        // This runs after the catch, so the name is unbound even when the remote destroy failed.
        // The next lookup then finds nothing and binds a new bridge.
        RMIUtils.unbindRemoteObject(DATABRIDGE_BINDING_NAME);
    }
}
