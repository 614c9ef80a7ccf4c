// Stand-in for the OpenManage Server Administrator host's OMAComponentListCreationException.
package com.selnenia.oma.common;

/**
 * Thrown by a registration when it cannot build its component list.
 */
public class OMAComponentListCreationException extends Exception
{
}
