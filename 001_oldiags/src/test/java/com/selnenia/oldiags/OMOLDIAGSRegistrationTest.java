/*
 * Checks the early registration's fixed answers and its one System component, whose Diagnostics
 * menu holds a single Select item. It also checks that serverStart prints from a thread of its own
 * and that every send variant of the data bridge answers an empty string.
 */
package com.selnenia.oldiags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.OMAServerEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

/**
 * The early plug-in's jobs, as the host calls them.
 */
public class OMOLDIAGSRegistrationTest
{
    /**
     * JUnit 4 creates a new test-class instance for each test method, so no registration state
     * carries over between tests.
     */
    private final OMOLDIAGSRegistration registration = new OMOLDIAGSRegistration();

    @Test
    public void namesItselfFromItsStrings( )
    {
        assertEquals("oldiags", registration.getName());
        assertEquals("Online Diagnostics", registration.getDisplayName());
        assertEquals("Online Diagnostics", registration.getDisplayName(Locale.ENGLISH));
        assertEquals("OMSA", registration.getProgramName());
        assertEquals(3, registration.getRequiredUserRights());
    }

    @Test
    public void componentListIsSystemWithDiagnosticsSelect( ) throws Exception
    {
        Vector list = registration.getComponentList(Locale.ENGLISH);
        assertEquals(1, list.size());
        // The Diagnostics line shows rights=3, matching getRequiredUserRights. Select shows no
        // rights because OMAMenuItem.render leaves out a zero value, and prints url and help only
        // when they are set.
        assertEquals("component System \"System\"\n"
                + "  menu Diagnostics \"Diagnostics\" rights=3\n"
                + "    menu Select \"Select\" url=/servlet/DataArea?plugin="
                + "com.selnenia.omaha.webplugins.DiagnosticRedirectWebPlugin help=welcome\n",
                list.get(0).toString());
    }

    @Test
    public void serverStartRunsOnItsOwnThread( ) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output goes to a buffer with autoflush, so the background thread's line shows
        // up in printed at once. The finally block restores the real stream even if the wait is
        // interrupted.
        System.setOut(new PrintStream(printed, true));
        try
        {
            registration.serverStart(new OMAServerEvent());
            // The loop polls at most 50 times, 100 ms apart, so about five seconds, and stops as
            // soon as any byte arrives. The assertion after it fails if nothing was printed in
            // that time.
            for ( int tries = 0; tries < 50 && printed.size() == 0; tries++ )
            {
                Thread.sleep(100);
            }
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("OMOLDIAGSRegistration run() started"));
        registration.serverShutdown(new OMAServerEvent());
    }

    @Test
    public void dataBridgeAnswersNothing( ) throws Exception
    {
        IOMADataBridge dataBridge = registration.getDataBridge();
        // The request is a single name=value pair. The answers must be empty whether or not a
        // session argument is passed.
        String[] pairs = { "pkgtestindex=1~2" };
        assertEquals(OMOLDIAGSDataBridge.class.getName(), dataBridge.getName());
        assertEquals("", dataBridge.sendCmd(pairs));
        assertEquals("", dataBridge.sendCmd(pairs, "session"));
        assertEquals("", dataBridge.sendCmdEx(pairs));
        assertEquals("", dataBridge.sendCmdEx(pairs, "session"));
        assertEquals("", dataBridge.sendCmdW(pairs));
        assertEquals("", dataBridge.sendCmdWEx(pairs));
    }
}
