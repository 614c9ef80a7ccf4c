// Stand-in for the OpenManage Server Administrator host's IOMAApplicationRegistration: what the host
// asks of every plug-in that it loads.
package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;

import java.util.Locale;
import java.util.Vector;

/**
 * A plug-in of the host.
 */
public interface IOMAApplicationRegistration
{
    /**
     * Returns the plug-in's name.
     * @return String the name
     */
    String getName( );

    /**
     * Returns the plug-in's name shown to the user.
     * @return String the display name
     */
    String getDisplayName( );

    /**
     * Returns the plug-in's name shown to the user, in a locale.
     * @param locale the session's locale
     * @return String the display name
     */
    String getDisplayName( Locale locale );

    /**
     * Returns the program that the plug-in belongs to.
     * @return String the program's name
     */
    String getProgramName( );

    /**
     * Returns the user rights that the plug-in needs.
     * @return int the rights
     */
    int getRequiredUserRights( );

    /**
     * Returns the plug-in's overall health.
     * @return int the health
     */
    int getHealth( );

    /**
     * Returns the link behind the plug-in's health, or null.
     * @return String the link
     */
    String getHealthURL( );

    /**
     * Returns the link behind a component's health, or null.
     * @param component the component
     * @param lsnbitem the left navigation item
     * @param menuitem the menu item
     * @return String the link
     */
    String getHealthURL( String component, String lsnbitem, String menuitem );

    /**
     * Returns the plug-in's version.
     * @return String the version
     */
    String getVersion( );

    /**
     * Returns the plug-in's components.
     * @param locale the session's locale
     * @return Vector the components, each an OMAComponent
     * @throws OMAComponentListCreationException when the list cannot be built
     */
    Vector getComponentList( Locale locale ) throws OMAComponentListCreationException;

    /**
     * Returns the plug-in's data bridge.
     * @return IOMADataBridge the data bridge
     */
    IOMADataBridge getDataBridge( );

    /**
     * Lets the plug-in add its attachments to an e-mail.
     * @param email the e-mail
     */
    void updateEmail( OMSAEmail email );
}
