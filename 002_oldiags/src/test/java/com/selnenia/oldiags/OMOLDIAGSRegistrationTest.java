/*
 * Covers the full registration's life cycle. On construction it joins OMARegistrationEngine as
 * both a server and a session listener, and it offers no components before serverStart. After a
 * background enumeration it offers a component tree with the Diagnostics menu on hardware
 * components, along with health, health links and e-mail attachments. Further tests check that a
 * list requested mid-enumeration waits for it, that a system difference changes health and links,
 * and that serverShutdown resets both. A non-null getHealthURL is taken as the sign that
 * enumeration has finished.
 */
package com.selnenia.oldiags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.registration.OMAServerEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The full plug-in's registration, as the host calls it.
 */
public class OMOLDIAGSRegistrationTest
{
    /**
     * This is the common prefix of the welcome-page links. Between parameters it uses the escaped
     * form &amp;, as the links appear in the rendered tree.
     */
    private static final String WELCOME =
            "/servlet/DiagDelegate?plugin=com.selnenia.omaha.webplugins.DiagnosticWelcomeWebPlugin&amp;";

    /**
     * These are the menu names expected under each hardware component, in the depth-first order
     * that menusByComponent collects them.
     */
    private static final List<String> DIAGNOSTICS_MENU = Arrays.asList("Diagnostics", "Select",
        "Review", "Status", "History", "DiagDiff", "DiagSettings", "DiagScheduledTask");

    private final OMOLDIAGSRegistration registration = new OMOLDIAGSRegistration();

    /**
     * getHealthURL stays null until enumeration is done. The loop polls it up to 50 times, 100 ms
     * apart, and the assert fails if it is still null.
     */
    private void startAndWaitForEnumeration( ) throws InterruptedException
    {
        registration.serverStart(new OMAServerEvent());
        for ( int tries = 0; tries < 50 && registration.getHealthURL() == null; tries++ )
        {
            Thread.sleep(100);
        }
        assertNotNull(registration.getHealthURL());
    }

    /** The names of the menu items under each component of a rendered tree. */
    private static Map<String, List<String>> menusByComponent( String tree )
    {
        Map<String, List<String>> menus = new HashMap<String, List<String>>();
        List<String> current = null;
        for ( String line : tree.trim().split("\n") )
        {
            // Word 1 is the item or component name. For example, the line "menu DiagDiff
            // \"Hardware Changes\" url=..." yields "DiagDiff", so display names with spaces do no
            // harm.
            String[] words = line.trim().split(" ");
            if ( words[0].equals("component") )
            {
                // A component line at any depth starts a new list. A parent therefore keeps only
                // its own menu items, while nested sub-items are filed flat under the nearest
                // component above them.
                current = new ArrayList<String>();
                menus.put(words[1], current);
            }
            else
            {
                current.add(words[1]);
            }
        }
        return menus;
    }

    @Test
    public void registersWithTheEngineAndNamesItself( )
    {
        // Constructing the registration is enough to register it with the engine; no start call is
        // needed.
        assertTrue(OMARegistrationEngine.getInstance().getServerListeners().contains(registration));
        assertTrue(OMARegistrationEngine.getInstance().getSessionListeners().contains(registration));
        assertEquals("oldiags", registration.getName());
        assertEquals("Online Diagnostics", registration.getDisplayName());
        assertEquals("Online Diagnostics", registration.getDisplayName(Locale.ENGLISH));
        assertEquals("OMSA", registration.getProgramName());
        assertEquals(3, registration.getRequiredUserRights());
    }

    @Test
    public void beforeServerStartNothingIsOffered( ) throws Exception
    {
        assertTrue(registration.getComponentList(Locale.ENGLISH).isEmpty());
        assertEquals(3, registration.getHealth());
        assertNull(registration.getHealthURL());
        assertNull(registration.getHealthURL("System", "", ""));
    }

    @Test
    public void afterServerStartTheMatchingComponentsGetTheDiagnosticsMenu( ) throws Exception
    {
        startAndWaitForEnumeration();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured because getComponentList is expected to log the same rendered
        // tree, and the contains check below compares against that log.
        System.setErr(new PrintStream(log, true));
        Vector list;
        try
        {
            list = registration.getComponentList(Locale.ENGLISH);
        }
        finally
        {
            System.setErr(err);
        }
        assertEquals(1, list.size());
        String tree = list.get(0).toString();
        assertTrue(log.toString().contains(tree));

        Map<String, List<String>> menus = menusByComponent(tree);
        // There are seven components in all. System and Software carry no menu items of their own,
        // and each of the five hardware components carries the full Diagnostics menu.
        assertEquals(7, menus.size());
        assertEquals(Arrays.asList(), menus.get("System"));
        assertEquals(Arrays.asList(), menus.get("Software"));
        for ( String name : Arrays.asList("MainChassis", "Processors", "Memory", "Storage", "Controllers") )
        {
            assertEquals(name, DIAGNOSTICS_MENU, menus.get(name));
        }
        // On Controllers, the Select link passes componentGroupField, which is the component's
        // path with names joined by "!".
        assertTrue(tree.contains("menu Select \"Select\" url=" + WELCOME
                + "componentGroupField=System!Storage!Controllers help=welcome\n"));
        assertTrue(tree.contains("menu DiagDiff \"Hardware Changes\" url="));

        // With no system difference, health is 2 and the overall link opens SelectServlet for
        // System with the Diagnostics navigation.
        assertEquals(2, registration.getHealth());
        assertEquals("/servlet/SelectServlet?component=System&amp;snb=Diagnostics",
            registration.getHealthURL());
        assertEquals(WELCOME + "component=Storage&amp;snb=Diagnostics&amp;lsnb=Select",
            registration.getHealthURL("Storage", "", ""));
        // Not every component gets a health link: Storage gets the welcome link on Select, while
        // Memory gets null.
        assertNull(registration.getHealthURL("Memory", "", ""));
        assertEquals("1.0", registration.getVersion());

        OMSAEmail email = new OMSAEmail();
        registration.updateEmail(email);
        // The log file comes first and the results file second, in the order they were added.
        assertEquals(Arrays.asList("/var/log/oldiags/diags.log", "/var/log/oldiags/results.xml"),
            email.getAttachments());
        registration.serverShutdown(new OMAServerEvent());
    }

    @Test
    public void aComponentListAskedForDuringTheEnumerationWaitsForIt( ) throws Exception
    {
        final CountDownLatch sessionOpened = new CountDownLatch(1);
        PrintStream err = System.err;
        // holds the background thread for a while just after it has opened the session
        System.setErr(new PrintStream(err, true)
        {
            public void println( String line )
            {
                // Only the trace line from the background run() matches here. The latch releases
                // the test thread while the sleep keeps enumeration unfinished, so
                // getComponentList has to wait in order to return the full Storage menu.
                if ( line.contains("OMOLDIAGSRegistration.run(): ") )
                {
                    sessionOpened.countDown();
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch ( InterruptedException ie )
                    {
                    }
                }
                super.println(line);
            }
        });
        Vector list;
        try
        {
            registration.serverStart(new OMAServerEvent());
            // The test fails if run() logs nothing within five seconds.
            assertTrue(sessionOpened.await(5, TimeUnit.SECONDS));
            list = registration.getComponentList(Locale.ENGLISH);
        }
        finally
        {
            System.setErr(err);
        }
        assertEquals(DIAGNOSTICS_MENU, menusByComponent(list.get(0).toString()).get("Storage"));
        registration.serverShutdown(new OMAServerEvent());
    }

    @Test
    public void aSystemDifferenceTurnsHealthAndLinksToTheDifference( ) throws Exception
    {
        // hasSystemDifference reads this property, so it must be set before serverStart. It is
        // cleared in the finally block so later tests see no difference.
        System.setProperty("diagnostic.systemDifference", "true");
        try
        {
            startAndWaitForEnumeration();
            // A difference raises health from 2 to 3 and points the MainChassis link at DiagDiff
            // with help=System.
            assertEquals(3, registration.getHealth());
            assertEquals(WELCOME + "component=MainChassis&amp;snb=Diagnostics&amp;lsnb=DiagDiff&amp;help=System",
                registration.getHealthURL("MainChassis", "", ""));
        }
        finally
        {
            System.clearProperty("diagnostic.systemDifference");
        }
        registration.serverShutdown(new OMAServerEvent());
    }

    @Test
    public void serverShutdownEndsTheSession( ) throws Exception
    {
        startAndWaitForEnumeration();
        registration.serverShutdown(new OMAServerEvent());
        // After shutdown, health reads 0, which differs from the 3 reported before any start.
        assertEquals(0, registration.getHealth());
        assertTrue(registration.getComponentList(Locale.ENGLISH).isEmpty());
    }
}
