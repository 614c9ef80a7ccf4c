// Stand-in for the OpenManage Server Administrator host's OMAServerEvent.
package com.selnenia.oma.registration;

/**
 * An event of the host's server.
 */
public class OMAServerEvent
{
}
