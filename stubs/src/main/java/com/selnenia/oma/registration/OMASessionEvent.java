// Stand-in for the OpenManage Server Administrator host's OMASessionEvent.
package com.selnenia.oma.registration;

/**
 * An event of a user's session of the host.
 */
public class OMASessionEvent
{
}
