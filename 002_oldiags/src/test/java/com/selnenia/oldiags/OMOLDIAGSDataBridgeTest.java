/*
 * Exercises the RMI binding behind the data bridge. initialize binds a remote object under
 * DATABRIDGE_BINDING_NAME only once, sendCmd binds it when needed and answers with the pairs
 * joined by "&", and destroyDB unbinds it. Command-line sessions are checked by access mode: mode
 * 1 with nothing bound gets a fatal status, and mode 0 becomes 2 for the session that binds and 1
 * for a session that joins. An @After hook unbinds whatever a test left, so every test starts with
 * nothing bound.
 */
package com.selnenia.oldiags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;
import com.selnenia.util.rmi.RMIUtils;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.junit.After;
import org.junit.Test;

/**
 * The full plug-in's data bridge, handing requests to the engine's side over RMI.
 */
public class OMOLDIAGSDataBridgeTest
{
    private static final String[] PAIRS = { "pkgtestindex=1~2", "CurrentSelectionIndex=0" };

    /**
     * ECHO is PAIRS joined in order by "&", which is the answer the tests expect from a successful
     * round trip.
     */
    private static final String ECHO = "pkgtestindex=1~2&CurrentSelectionIndex=0";

    private final IOMADataBridge dataBridge = new OMOLDIAGSRegistration().getDataBridge();

    private static Remote bound( ) throws RemoteException
    {
        // The tests treat a null result as "nothing bound under the name". Both the asserts and
        // the @After cleanup depend on that.
        return RMIUtils.lookupRemoteObject(OMOLDIAGSDataBridge.DATABRIDGE_BINDING_NAME);
    }

    private static BaseOMSADiagnosticSession cliSession( int accessMode )
    {
        // The tests pass true for command-line sessions and false for web sessions.
        BaseOMSADiagnosticSession session = new BaseOMSADiagnosticSession(true);
        session.setAccessMode(accessMode);
        return session;
    }

    @After
    public void leaveNothingBound( ) throws RemoteException
    {
        // The hook unbinds only when something is bound. Tests that never bound anything, or that
        // already called destroyDB, pass through untouched.
        if ( bound() != null )
        {
            RMIUtils.unbindRemoteObject(OMOLDIAGSDataBridge.DATABRIDGE_BINDING_NAME);
        }
    }

    @Test
    public void initializeBindsOnceAndDestroyDBUnbinds( ) throws Exception
    {
        assertNull(bound());
        OMOLDIAGSDataBridge.initialize();
        Remote first = bound();
        assertNotNull(first);
        OMOLDIAGSDataBridge.initialize();
        // A second initialize call keeps the first binding rather than replacing it.
        assertEquals(first, bound());

        dataBridge.destroyDB();
        assertNull(bound());
    }

    @Test
    public void sendCmdHandsTheRequestToTheRemoteBridge( ) throws Exception
    {
        BaseOMSADiagnosticSession web = new BaseOMSADiagnosticSession(false);
        assertEquals(ECHO, dataBridge.sendCmd(PAIRS, web));
        assertNotNull(bound());
        assertEquals(ECHO, dataBridge.sendCmd(PAIRS, web));
        // The web session's access mode is still 0 after both calls. Only command-line sessions
        // have their mode changed.
        assertEquals(0, web.getAccessMode());
        dataBridge.destroyDB();
    }

    @Test
    public void cliSessionsFollowTheAccessModeRules( ) throws Exception
    {
        // Mode 1 means joining an existing binding. With nothing bound, the answer is the fatal
        // status, and no binding is made.
        assertEquals("OOB_Fatal_Status=Test was aborted due to an internal error. Run the test again.",
            dataBridge.sendCmd(PAIRS, cliSession(1)));
        assertNull(bound());

        BaseOMSADiagnosticSession binding = cliSession(0);
        assertEquals(ECHO, dataBridge.sendCmd(PAIRS, binding));
        // This session, mode 0 with nothing bound, makes the binding itself and is marked 2.
        assertEquals(2, binding.getAccessMode());

        BaseOMSADiagnosticSession joining = cliSession(0);
        assertEquals(ECHO, dataBridge.sendCmd(PAIRS, joining));
        // This session, mode 0 with the binding already in place, joins it and is marked 1.
        assertEquals(1, joining.getAccessMode());
        dataBridge.destroyDB();
    }

    @Test
    public void onlyASessionGetsAnAnswer( ) throws Exception
    {
        try
        {
            // Any oData that is not a BaseOMSADiagnosticSession is refused with this message, and
            // nothing gets bound.
            dataBridge.sendCmd(PAIRS, "not a session");
            fail("a String was taken for a session");
        }
        catch ( InvalidRequestException e )
        {
            assertEquals("invalid session class", e.getMessage());
        }
        assertNull(bound());
        // The other variants answer empty, including sendCmdEx when it is given a real session.
        assertEquals("", dataBridge.sendCmd(PAIRS));
        assertEquals("", dataBridge.sendCmdEx(PAIRS));
        assertEquals("", dataBridge.sendCmdEx(PAIRS, new BaseOMSADiagnosticSession(false)));
        assertEquals("", dataBridge.sendCmdW(PAIRS));
        assertEquals("", dataBridge.sendCmdWEx(PAIRS));
        assertEquals(OMOLDIAGSDataBridge.class.getName(), dataBridge.getName());
    }

    @Test
    public void enumerationStateComesFromTheRemoteBridge( ) throws Exception
    {
        // Asking whether enumeration is in progress binds the remote bridge as a side effect, so
        // the test unbinds it afterwards.
        assertFalse(OMOLDIAGSDataBridge.isEnumerationInProgress());
        assertNotNull(bound());
        dataBridge.destroyDB();
    }
}
