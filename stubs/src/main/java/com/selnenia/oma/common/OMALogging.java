// Stand-in for the OpenManage Server Administrator host's log: it writes to standard error.
package com.selnenia.oma.common;

/**
 * The host's log, shared by every plug-in.
 */
public final class OMALogging
{
    private static final OMALogging INSTANCE = new OMALogging();

    private OMALogging( )
    {
    }

    /**
     * Returns the one log.
     * @return OMALogging the log
     */
    public static OMALogging getInstance( )
    {
        return INSTANCE;
    }

    /**
     * Writes a line to the log.
     * @param level the level, 1 for errors up to 9 for tracing
     * @param text the text to write
     */
    public void write( int level, String text )
    {
        System.err.println("[" + level + "] " + text);
    }
}
