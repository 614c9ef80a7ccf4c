// Stand-in for the OpenManage Server Administrator host's InvalidRequestException.
package com.selnenia.oma.common;

/**
 * Thrown by a data bridge when it cannot answer a request.
 */
public class InvalidRequestException extends Exception
{
    /**
     * Creates the exception.
     * @param message what was wrong with the request
     */
    public InvalidRequestException( String message )
    {
        super(message);
    }
}
