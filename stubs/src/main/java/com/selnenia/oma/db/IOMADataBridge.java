// Stand-in for the OpenManage Server Administrator host's IOMADataBridge: how the host's sessions
// send requests to a plug-in.
package com.selnenia.oma.db;

import com.selnenia.oma.common.InvalidRequestException;

/**
 * A plug-in's point of contact for the host's sessions.
 */
public interface IOMADataBridge
{
    /**
     * Sends a request of name=value pairs.
     * @param nvPair the request
     * @return String the answer
     * @throws InvalidRequestException when the request cannot be answered
     */
    String sendCmd( String[] nvPair ) throws InvalidRequestException;

    /**
     * Sends a request of name=value pairs on behalf of a session.
     * @param nvPair the request
     * @param oData the session making the request
     * @return String the answer
     * @throws InvalidRequestException when the request cannot be answered
     */
    String sendCmd( String[] nvPair, Object oData ) throws InvalidRequestException;

    /**
     * Sends a request from a non-web session.
     * @param requestCmd the request
     * @return String the answer
     * @throws InvalidRequestException when the request cannot be answered
     */
    String sendCmdEx( String[] requestCmd ) throws InvalidRequestException;

    /**
     * Sends a request from a non-web session, with data.
     * @param requestCmd the request
     * @param oData the data
     * @return String the answer
     * @throws InvalidRequestException when the request cannot be answered
     */
    String sendCmdEx( String[] requestCmd, Object oData ) throws InvalidRequestException;

    /**
     * Sends a request from a web session.
     * @param requestCmd the request
     * @return String the answer
     * @throws InvalidRequestException when the request cannot be answered
     */
    String sendCmdW( String[] requestCmd ) throws InvalidRequestException;

    /**
     * Sends an extended request from a web session.
     * @param requestCmd the request
     * @return String the answer
     * @throws InvalidRequestException when the request cannot be answered
     */
    String sendCmdWEx( String[] requestCmd ) throws InvalidRequestException;

    /**
     * Returns the data bridge's name.
     * @return String the name
     */
    String getName( );

    /**
     * Tears the data bridge down.
     */
    void destroyDB( );
}
