package com.selnenia.oldiags;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.session.DiagnosticSession;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.IOMAApplicationRegistration;
import com.selnenia.oma.registration.IOMAServerListener;
import com.selnenia.oma.registration.IOMASessionListener;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.registration.OMAServerEvent;
import com.selnenia.oma.registration.OMASessionEvent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>
 * Title: OMSADiagDBRegistration </p>
 * <p>
 * Description: This class containing the Application Registration information </p>
 */
public final class OMOLDIAGSRegistration implements IOMAApplicationRegistration, 
      IOMASessionListener, IOMAServerListener, Runnable
{
    /**
     * Application Name of the Diagnostics.
     */
    public static final String APPLICATION_NAME = "oldiags";

    /**
     * A Diagnostic Session Object.
     */
    private IDiagnosticSession m_idiagnosticsession = null;

    // The component groups for the diagnostics
    private List m_componentgroups = null;

    // The component tree model
    private Document m_componentTree = null;

    // component tree template file
    private File m_componentTreeFile = null;

    // The Registration Engine thread
    private Thread m_thread = null;

    // The Enumeration flag.
    private boolean enumerationComplete = false;

    /**
     * The Registration Engine Constructor. Initialize event handlers.
     * 
     */
    public OMOLDIAGSRegistration( )
    {
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSRegistration.OMOLDIAGSRegistration()");
        // Register with the Registration Engine
        OMARegistrationEngine regEngine =
                OMARegistrationEngine.getInstance();
        // Registering both listeners lets the registration engine call serverStart and
        // serverShutdown on this instance. The session itself is created later, on the thread
        // started in serverStart.
        regEngine.addServerListener(this);
        regEngine.addSessionListener(this);
        
    }

    /**
     * This method returns the DataBridge class. This method is called when any
     * session is created, passing the data to every session created, hence
     * allowing communication between sessions and the application.
     * 
     */
    public IOMADataBridge getDataBridge( )
    {
        // A new bridge per call. Every instance reaches the same remote bridge through its
        // registry binding name, so the instances hold no state of their own.
        return new OMOLDIAGSDataBridge();
    }

    /**
     * Returns a String containing the Application Name. This Name is used when the
     * sessions or Applications need to identify the different diagnostic
     * applications.
     * @return String return string
     */
    public String getName( )
    {
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSRegistration.getName()");
        return APPLICATION_NAME;
    }

    /**
     * Returns the text name of the registration being identified without an
     * specified Locale.
     * @return String return string
     */
    public String getDisplayName( )
    {
        OMALogging.getInstance().write(9,
                    "OMOLDIAGSRegistration.getDisplayName()");

        // Retrieve the String from the Language specific bundle
        ResourceBundle strings = ResourceBundle.getBundle("Omaha", Locale.ENGLISH);
        // The no-argument form always uses the English bundle, whatever locale the session
        // prefers.
        return strings.getString("OMAAPPLICATIONNAME");
    }

    /**
     * Returns the text name of the registration being identified. This name is
     * invoked depending of the Preferred Locale requested by the Session.
     * @param locale the Locale given by the session.
     * @return String return string
     */
    public String getDisplayName( Locale locale )
    {
        OMALogging.getInstance().write(
            9, "OMOLDIAGSRegistration.getDisplayName()");

        // Retrieve the String from the Language specific bundle
        ResourceBundle strings = ResourceBundle.getBundle("Omaha", locale);
        return strings.getString("OMAAPPLICATIONNAME");
    }

    /**
     * Returns an integer identifying the User Rights required.
     * @return int return int
     */
    public int getRequiredUserRights( )
    {
        // Same rights level as the one given to the Diagnostics menu item.
        return 3;
    }

    /**
     * Returns a URI to the item selected by the user or null
     * for default action
     * 
     * @param componentGroupField -
     * 			the component
     * @param lsnbitem -
     * 			the left navigation item
     * @param menuitem -
     * 			the menu item
     * @return String return string
     */
    public String getHealthURL( String componentGroupField, 
    		                    String lsnbitem, String menuitem )
    {
    	//if the enumeration is not complete then hide the link
        if ( !enumerationComplete )
        {
            // Until run() has finished enumeration, no link is offered for any component.
            return null;
        }
        else if ( "System".equalsIgnoreCase(componentGroupField) || 
        		"MainChassis".equalsIgnoreCase(componentGroupField)||
        		"Storage".equalsIgnoreCase(componentGroupField)
        		)
        {
        	//Check if the system difference exists and hence the link on the selection page 
        	// needs to be shown 
        	if(m_idiagnosticsession.hasSystemDifference()) {
                // Only System, MainChassis and Storage, matched case-insensitively, get a link,
                // and the group name is passed on as given. With a system hardware difference the
                // link leads to DiagDiff; otherwise it leads to Select.
                return new StringBuffer()
                        .append(
                                "/servlet/DiagDelegate?plugin=com.selnenia.omaha.webplugins.DiagnosticWelcomeWebPlugin&amp;component=")
                        .append(componentGroupField)
                        .append("&amp;snb=Diagnostics&amp;lsnb=DiagDiff&amp;help=System")
                        .toString();            		
        	}
        	else
            return new StringBuffer()
                    .append(
                            "/servlet/DiagDelegate?plugin=com.selnenia.omaha.webplugins.DiagnosticWelcomeWebPlugin&amp;component=")
                    .append(componentGroupField)
                    .append("&amp;snb=Diagnostics&amp;lsnb=Select")
                    .toString();
        }
        // Any other group name gets no link.
        return null;
    }

    /**
     * Returns a URI to the item selected by the user or null
     * for default action
     * 
     * 
     * @return String return string
     */
    public String getHealthURL( )
    {
    	//if the enumeration is not complete then hide the link
        if ( !enumerationComplete )
        {
            return null;
        }
        else
        {
            return "/servlet/SelectServlet?component=System&amp;snb=Diagnostics";
        }
    }
    /**
     * Returns an integer identifying the Overall Health.
     * @return int return int
     */
    public int getHealth( )
    {
         // A session with a system difference gives 3, and a session without one gives 2. With no
         // session, the result is 0 once enumeration has completed and 3 before that. Since
         // serverShutdown clears the session but leaves the flag set, 0 is the state after
         // shutdown.
         if (m_idiagnosticsession != null)
         {
           //A difference between System Hardware Inventories changes the
           //reported health.
           if(m_idiagnosticsession.hasSystemDifference()) {
              return 3;
           }
           else
               return 2;
         } // end if
         else
         {
           //Without a session the health depends on whether the enumeration
           //has completed.
           if ( enumerationComplete )
           {
               return 0;
           } // end if
           else
           {
               return 3;
           } // end else
         } // end else
    }

    /**
     * Returns a String containing the version of the running application
     * @return String return string
     */
    public String getVersion( )
    {
        return DiagnosticEngine.getResourceBundle()
                .getString("BUILD");
    }

    /**
     * Returns an Array with an Object containing all the components. The
     * component information is retrieved from the XML component template
     * @param locale - locale
     * @exception OMAComponentListCreationException Component Creation Exception
     * @return Vector return Vector
     */
    public synchronized Vector getComponentList( Locale locale )
            throws OMAComponentListCreationException 
    {
        OMALogging.getInstance().write(
            9, "OMOLDIAGSRegistration.getComponentList()");
        Locale tempLocale = null;
        String allLocales = DiagnosticEngine.getResourceBundle().getString("VALID_LOCALES");
        StringTokenizer tokenizer = new StringTokenizer(allLocales, ",");
        boolean localeSupported = false;
        while (tokenizer.hasMoreTokens())
        {
            // Only the language part is compared. A request for fr_CA is accepted when
            // VALID_LOCALES lists "fr", and the bundle is then loaded for fr_CA itself. A language
            // that is not listed falls back to English.
            tempLocale = new Locale(tokenizer.nextToken(),"","");
            if (tempLocale.getLanguage().equals(locale.getLanguage()))
            {
                // The passed in locale is supported
                localeSupported = true;
            }
        }
        if ( !localeSupported )
        {
	        // Set the locale to default as the passed in isn't in the valid locale list
	        locale = Locale.ENGLISH;
        }

        // Retrieve the String from the Language specific bundle
        ResourceBundle uiResources = ResourceBundle.getBundle("Omaha", locale);

        // get the template location
        m_componentTreeFile =
            new File(DiagnosticEngine.getResourceBundle()
                    .getString("COMPONENTTREE_FILENAME"));

        // parse template
        parseComponentTemplate();

        // getComponentTree
        Vector retval = new Vector();
        // The template file is re-read and re-parsed on every call. The result is empty while no
        // session exists or when parsing left the tree null; otherwise it holds exactly one root
        // component. Because run() sets the session and the component groups under the same lock,
        // a non-null session here means m_componentgroups is set as well.
        if ( m_idiagnosticsession != null )
        {
            if ( m_componentTree != null )
            {
                retval.addElement(getComponentTree(locale,
                    m_componentTree.getFirstChild(), "", uiResources));

                // Dump the component Tree just for debugging
                OMARegistrationEngine.dumpComponent((OMAComponent) 
                		retval.elementAt(0) );
            } // end if
        } // end if

        return retval;
    }

    /**
     * The method builds the Tree of the component Hierarchy based on the 
     * template
     * 
     * @param locale -
     * 				locale information
     * @param node -
     * 				Node information
     * @param path -
     * 				String path information passed in.
     * @param resources -
     * 				ResourceBundle resources.
     * @throws OMAComponentListCreationException
     * @return OMAComponent omaComponent object
     */
    private OMAComponent getComponentTree( Locale locale, Node node,
            String path, ResourceBundle resources ) throws OMAComponentListCreationException
    {
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSRegistration.getComponentTree(Locale locale<="
                    + locale + ">, Node node<=" + node + ">, String path<="
                    + path + ">)");
        OMAComponent currentComponent = new OMAComponent(this);
        // Precondition: each template element carries at least two attributes. The component name
        // is read from the first and the display name from the second, by position in the
        // attribute map, not by attribute name.
        currentComponent.setComponentName(((Attr) node.getAttributes().item(0))
                .getValue());
        currentComponent.setDisplayName(((Attr) node.getAttributes().item(1)).getValue());

        OMALogging.getInstance()
                .write(
                        9,
                        "OMOLDIAGSRegistration.getComponentTree(): currentComponent name: "
                                + ((Attr) node.getAttributes().item(0)).getValue());

        // get the ComponentGroup that could match the component
        ComponentGroup currentComponentGroup = new ComponentGroup(
                currentComponent.getComponentName());
        // Paths join ancestors with "!". A child Storage under System gets "System!Storage", while
        // a root node gets just its own name. This path is passed down to the children, so the
        // join nests at each level.
        if ( !path.equalsIgnoreCase("") )
        {
            currentComponentGroup.setPath(path + "!"
                    + currentComponent.getComponentName());
        }
        else
        {
            currentComponentGroup.setPath(currentComponent.getComponentName());
        }

        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSRegistration.getComponentTree(): "
                    + "ComponentGroup built! <path="
                    + currentComponentGroup.getPath() + ">");

        // Compare it with the engine ComponentGroups
        Iterator iterator = m_componentgroups.iterator();
        ComponentGroup cg = null;
        while ( iterator.hasNext() )
        {
            cg = (ComponentGroup) iterator.next();
            OMALogging.getInstance().write(
                9,
                "OMOLDIAGSRegistration.getComponentTree(): Try to "
                        + "match CG<=" + cg.getPath());
            // Only the first engine group that contains this path adds the Diagnostics menu. The
            // break stops further matching, so a component gets at most one menu.
            if ( cg.contains(currentComponentGroup) )
            {
                OMALogging
                        .getInstance()
                        .write(
                                9,
                                "OMOLDIAGSRegistration.getComponentTree(): "
                                        + "ComponentGroup match found, adding menu items...");

                // there s a match -> create menu for a given component
                // create the structure for the menu item
                OMAMenuItem menuitem = new OMAMenuItem(this);
                menuitem.setItemName("Diagnostics");
                menuitem
                        .setDisplayName(resources.getString("DIAGNOSEMENU_ITEM"));
                menuitem.setRequiredUserRights(3);

                // create submenu items
                OMAMenuItem submenuitem = new OMAMenuItem(this);
                submenuitem.setDisplayName(resources.getString("VIEW_ITEM"));
                submenuitem.setItemName("Select");
                submenuitem
                        .setContextURL("/servlet/DiagDelegate?plugin=com.selnenia.omaha.webplugins.DiagnosticWelcomeWebPlugin&amp;componentGroupField="
                                + currentComponentGroup.getPath());
                submenuitem.setHelpContext("welcome");
                menuitem.addMenuItem(submenuitem);

                submenuitem = new OMAMenuItem(this);
                submenuitem.setDisplayName(resources.getString("REVIEW_ITEM"));
                submenuitem.setItemName("Review");
                submenuitem
                        .setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticReviewWebPlugin");
                submenuitem.setHelpContext("review");
                menuitem.addMenuItem(submenuitem);

                submenuitem = new OMAMenuItem(this);
                submenuitem.setDisplayName(resources.getString("STATUS_ITEM"));
                submenuitem.setItemName("Status");
                submenuitem
                        .setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticStatusWebPlugin");
                submenuitem.setHelpContext("status");
                menuitem.addMenuItem(submenuitem);

                submenuitem = new OMAMenuItem(this);
                submenuitem.setDisplayName(resources.getString("HISTORY_ITEM"));
                submenuitem.setItemName("History");
                submenuitem
                        .setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticHistoryWebPlugin");
                submenuitem.setHelpContext("result");
                menuitem.addMenuItem(submenuitem);

                submenuitem = new OMAMenuItem(this);
                submenuitem.setDisplayName(resources.getString("DIAGDIFF_ITEM"));
                submenuitem.setItemName("DiagDiff");
                submenuitem
                        .setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticDiffWebPlugin");
                submenuitem.setHelpContext("hwconfch");
                menuitem.addMenuItem(submenuitem);

                submenuitem = new OMAMenuItem(this);
                submenuitem.setDisplayName(resources.getString("ADVSETT_ITEM"));
                submenuitem.setItemName("DiagSettings");
                submenuitem
                        .setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticAdvancedSettingsWebPlugin");
                submenuitem.setHelpContext("advset");
                menuitem.addMenuItem(submenuitem);

                submenuitem = new OMAMenuItem(this);
                submenuitem.setDisplayName(resources
                        .getString("SCHEDULEDTASK_ITEM"));
                submenuitem.setItemName("DiagScheduledTask");
                submenuitem
                        .setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticReviewScheduledWebPlugin");
                submenuitem.setHelpContext("schedtasks");
                menuitem.addMenuItem(submenuitem);

                // add the menu item to the component
                currentComponent.addMenuItem(menuitem);
                break;
            }
        }

        // now iterate through the children
        NodeList children = node.getChildNodes();
        // Only element children recurse; text, whitespace and comment nodes between elements are
        // skipped.
        for ( int index = 0; index < children.getLength(); index++ )
        {
            if ( children.item(index).getNodeType() == Node.ELEMENT_NODE )
            {
                currentComponent.addComponent(getComponentTree(locale, children
                        .item(index), currentComponentGroup.getPath(),
                        resources));
            }
        }

        return currentComponent;
    }

    /**
     * This method parses the XML Component Template and loads it to the
     * Component Tree
     * 
     */
    private void parseComponentTemplate( )
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // external entities in the template are not resolved
        try
        {
            // External general and parameter entities are switched off before the builder is
            // created, so the template cannot pull in outside content. If the parser rejects a
            // feature, the error is only logged and parsing goes on.
            factory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch ( ParserConfigurationException e )
        {
            OMALogging.getInstance().write(
                1, e + e.getMessage());
        }

        DocumentBuilder builder = null;
        try
        {
            builder = factory.newDocumentBuilder();
        }
        catch ( ParserConfigurationException e )
        {
            OMALogging.getInstance().write(
                1, e + e.getMessage());
        }

        try
        {
            // On a read or parse error the tree is left null, so getComponentList returns an empty
            // Vector rather than throwing.
            m_componentTree = builder.parse(m_componentTreeFile);
        }
        catch ( IOException e )
        {
            OMALogging.getInstance().write(
                1, e + e.getMessage());
            m_componentTree = null;
        }
        catch ( SAXException e )
        {
            OMALogging.getInstance().write(
                1, e + e.getMessage());
            m_componentTree = null;
        }
    }

    /**
     * Low-level method used to implement the destructor for the class. The
     * finalize method is called after the garbage collector may have discovered
     * that there are no remaining references to the object and the object is
     * reclaimed. This method is called only once per instance.
     * 
     * @exception Throwable Trowable
     */
    protected void finalize( ) throws Throwable
    {
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSRegistration.finalize()");
        
        // Shut down only when a session exists; otherwise serverShutdown would wait for run() to
        // set one.
        if ( m_idiagnosticsession != null )
        {
            serverShutdown(new OMAServerEvent());
        } // end if
        m_componentTreeFile = null;
        m_componentTree = null;
        m_componentgroups = null;
        m_idiagnosticsession = null;

        m_thread = null;

    }

    public void userLoggedIn( OMASessionEvent event )
    {
    }

    public void userLoggedOut( OMASessionEvent event )
    {
    }

    public void userTimedOut( OMASessionEvent event )
    {
    }

    public synchronized void serverShutdown( OMAServerEvent event )
    {
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSRegistration.serverShutdown()");

        // wait until the background thread has created the session
        while ( m_idiagnosticsession == null )
        {
            // wait() releases this object's monitor, so the synchronized run() can enter, create
            // the session and call notify(). The loop rechecks after every wake-up and ignores
            // interrupts, so this method goes on only once a session exists.
            try
            {
                wait();
            }
            catch ( InterruptedException ie )
            {
            } // end catch
        } // end while loop

        m_idiagnosticsession.shutdown();
        // enumerationComplete stays true after this, which getHealth reports as the state with no
        // session after enumeration.
        m_idiagnosticsession = null;

        m_thread = null;
    }

    public synchronized void serverStart( OMAServerEvent event )
    {
        OMALogging.getInstance().write(
            9,
        	"OMOLDIAGSRegistration.serverStart()");

        // Start up the diagnostic session in the background
        m_thread = new Thread(this, "OMOLDIAGSRegistration");
        // Each call starts its own thread. run() holds this object's lock while the session is
        // built, so getComponentList and serverShutdown block until it has finished.
        m_thread.start();
    }

    /**
     * This method is called by a separate thread in order to run the engine on
     * the background
     * 
     */
    public synchronized void run( )
    {
        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSRegistration.run()");
        
        // The session, the component groups and the enumeration flag are all set inside this
        // single synchronized block, in this order, before notify() wakes a waiting
        // serverShutdown.
        m_idiagnosticsession = new DiagnosticSession(Locale.ENGLISH, true);

        OMALogging.getInstance().write(
            9,
            "OMOLDIAGSRegistration.run(): " + m_idiagnosticsession);

        // Retrieve the Component groups from the diagnostic engine
        TestCollection tc = m_idiagnosticsession.getTestCollection();
        m_componentgroups = Arrays.asList(tc.getAllComponentGroups());

        // Set the enumeration flag
        enumerationComplete = true;

        notify();
    }

    /**
     * This method is used by Application Registration objects that want to add 
     * custom attachment to an email.
     * 
     * After the session adds all of the standard attachments to the email, it
     * will call updateEmail()for each of the Application Registration objects 
     * that are currently running.
     * 
     * @param email The E-Mail to update
     */
    public void updateEmail(OMSAEmail email)
    {
        OMALogging.getInstance().write(
                9,
                "OMOLDIAGSRegistration.updateEmail()");

        // EMAILFILESTOBEATTACHED lists bundle keys, not file names: each comma-separated key is
        // looked up again in the same bundle. For example, "LOGA,LOGB" adds the two files those
        // keys name. A key missing from the bundle throws MissingResourceException and ends the
        // loop.
        StringTokenizer strtoken = new StringTokenizer(DiagnosticEngine.
                getResourceBundle().getString("EMAILFILESTOBEATTACHED"), ",");
        while (strtoken.hasMoreElements())
        {
            String filename = DiagnosticEngine.getResourceBundle().
                    getString((String)strtoken.nextElement());

            OMALogging.getInstance().write(
                    9,
                    "OMOLDIAGSRegistration.updateEmail() - Added file :<"
                    +filename+">");
            email.addAttachment(filename);
        }
    }

    public String getProgramName( )
    {
        return "OMSA";
    }
    
}
