/*
 * Supplies a command bridge that holds no state and answers every send variant with an empty
 * string. Only the one-argument sendCmd logs, writing a level 5 notice that the call is
 * unsupported, and getName reports the runtime class name.
 */
package com.selnenia.oldiags;

import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.IOMADataBridge;

public class OMOLDIAGSDataBridge implements IOMADataBridge {
  public OMOLDIAGSDataBridge() {
  }

  public synchronized String sendCmd(String aRequestCmd[])
      throws InvalidRequestException {
    OMALogging.getInstance().write(
        5,
        "OMOLDIAGSDataBridge.sendCmd(String[] nvPair) Legacy method called, no longer supported");
    return "";
  }

  public String sendCmdEx(String aRequestCmd[]) throws InvalidRequestException {
    return "";
  }
  
  public String sendCmdEx(String aRequestCmd[], Object oData) throws InvalidRequestException {
    return "";
  }

  public synchronized String sendCmd(String aRequestCmd[], Object oData)
      throws InvalidRequestException {
    return "";
  }

  public String sendCmdW(String aRequestCmd[]) throws InvalidRequestException {
    return "";
  }

  public String sendCmdWEx(String aRequestCmd[]) throws InvalidRequestException {
    return "";
  }

  public synchronized String getName() {
    OMALogging.getInstance().write(
        9,
        "OMOLDIAGSDataBridge.getName()");
    // Uses getClass rather than a literal, so a subclass would report its own name.
    return this.getClass().getName();
  }
  
  /**
   * Left empty because the bridge opens nothing that would need releasing.
   */
  public synchronized void destroyDB()
  {}
  
}
