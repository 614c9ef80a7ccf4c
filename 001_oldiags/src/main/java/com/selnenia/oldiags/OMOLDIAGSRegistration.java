/*
 * Registers a plugin named "oldiags" with the host server. It contributes a single "System"
 * component whose Diagnostics menu holds one item that opens a diagnostic redirect page. Display
 * text is read from the "Omaha" resource bundle for the requested locale, while item and component
 * names stay fixed. serverStart launches a thread on run(), which only prints a line, and m_thread
 * is the only state kept.
 */
package com.selnenia.oldiags;

import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.IOMAApplicationRegistration;
import com.selnenia.oma.registration.IOMAServerListener;
import com.selnenia.oma.registration.OMAServerEvent;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The main application class for OpenManage Server Administrator This class
 * implements the IOMAApplicationRegistration interface
 */

public class OMOLDIAGSRegistration implements
                                        IOMAApplicationRegistration,
                                        IOMAServerListener,
                                        Runnable {
  
  // Constants

  public static final String APPLICATION_NAME       = "oldiags";

  // Fields

  private Thread             m_thread               = null;

  // Constructor

  public OMOLDIAGSRegistration() {
  }
  
  
  
  public String getProgramName(){
    return "OMSA";
  }

  public String getHealthURL(String component,String lsnbitem,String menuitem) {
    return "";
  }

  public void updateEmail(OMSAEmail oEmail) {
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getVersion()
   */
  public String getVersion() {
    return "";
  }

  /**
   * This method returns the Health of the OMOLDIAGS Registration.
   * 
   * @return the health of the registration
   */

  public int getHealth() {

    // Health is a fixed value and does not depend on any component state.
    return 2;
  }

  public int getRequiredUserRights() {
    // The same rights value, 3, is set on the Diagnostics menu in getComponentList.
    return 3;
  }

  public String getHealthURL() {
    // This overload returns null, while the three-argument one returns an empty string, so callers
    // must handle both.
    return null;
  }

  public IOMADataBridge getDataBridge() {
    // A fresh bridge is built on each call; since it keeps no state, instances are
    // interchangeable.
    return new OMOLDIAGSDataBridge();

  }

  public Vector getComponentList(Locale oLocale)
      throws OMAComponentListCreationException {
    Vector vectorList = new Vector();
    // getBundle throws MissingResourceException when no Omaha bundle matches the locale or its
    // fallbacks, and getString does the same for an absent key; neither is caught, so it
    // propagates past the declared checked exception.
    ResourceBundle oStringRep = ResourceBundle.getBundle("Omaha", oLocale);
    OMAComponent oComp = new OMAComponent(this);
    oComp.setComponentName("System");
    oComp.setDisplayName("System");

    // Build the Diag Menu
    OMAMenuItem oDiagMenu = new OMAMenuItem(this);
    oDiagMenu.setItemName("Diagnostics");

    // Only display names are localized; the item names used for lookup stay fixed.
    oDiagMenu.setDisplayName(oStringRep.getString("DIAGNOSEMENU_ITEM"));
    oDiagMenu.setRequiredUserRights(3);

    OMAMenuItem oSelectItem = new OMAMenuItem(this);
    oSelectItem.setDisplayName(oStringRep.getString("VIEW_ITEM"));
    oSelectItem.setItemName("Select");

    // The Select item opens the DataArea servlet, passing the redirect web plugin class as the
    // plugin parameter.
    String url = "/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticRedirectWebPlugin";
    oSelectItem.setContextURL(url);
    oSelectItem.setHelpContext("welcome");
    
    
    // Select is nested under Diagnostics, Diagnostics under the System component, and the returned
    // vector holds only that one component.
    oDiagMenu.addMenuItem(oSelectItem);
    oComp.addMenuItem(oDiagMenu);
    
    vectorList.addElement(oComp);
    return vectorList;
  }

  public String getDisplayName() {
    OMALogging.getInstance().write(
        9,
        "OMOLDIAGSRegistration.getDisplayName()");
    // Always reads the English bundle, whatever the default locale; the overload below uses the
    // caller's locale instead.
    ResourceBundle oStringRep = ResourceBundle.getBundle("Omaha",
        Locale.ENGLISH);
    return oStringRep.getString("OMAAPPLICATIONNAME");
  }

  public String getDisplayName(Locale oLocale) {
    OMALogging.getInstance().write(
        9,
        "OMOLDIAGSRegistration.getDisplayName()");
    ResourceBundle oStringRep = ResourceBundle.getBundle("Omaha", oLocale);
    return oStringRep.getString("OMAAPPLICATIONNAME");
  }

  public String getName() {
    OMALogging.getInstance().write(9,
        "OMOLDIAGSRegistration.getName()");
    return APPLICATION_NAME;
  }

  public void run() {

    // Prints to stdout and returns, so the thread started in serverStart ends almost at once.
    System.out.println("OMOLDIAGSRegistration run() started");

  }

  /**
   * This method handles the event fired by the server registration component at
   * server shutdown.
   * 
   * @param oEvent
   *          the Event data
   */

  public synchronized void serverShutdown(OMAServerEvent oEvent) {
    OMALogging.getInstance().write(
        9,
        "OMOLDIAGSRegistration.serverShutdown()");
  }

  /**
   * This method handles the event fired by the server registration component at
   * server startup
   * 
   * @param oEvent
   *          the Event data
   */

  public synchronized void serverStart(OMAServerEvent oEvent) {

    OMALogging.getInstance().write(9,
        "OMOLDIAGSRegistration.serverStart()");
    // Each call creates and starts a new thread and overwrites m_thread, so earlier threads are no
    // longer referenced.
    m_thread = new Thread(this, "OMOLDIAGSRegistration");
    m_thread.start();
  }
}
