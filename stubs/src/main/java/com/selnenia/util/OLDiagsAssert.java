// Stand-in for the maker's utility OLDiagsAssert: assertions that the code raises only when the JVM
// runs with assertions enabled.
package com.selnenia.util;

/**
 * Raises assertions for failures that should not happen.
 */
public final class OLDiagsAssert
{
    private OLDiagsAssert( )
    {
    }

    /**
     * Tells whether assertions are enabled for this class.
     * @return boolean true when the JVM runs with assertions enabled
     */
    public static boolean isEnabled( )
    {
        return OLDiagsAssert.class.desiredAssertionStatus();
    }

    /**
     * Raises an assertion for a failure.
     * @param cause the failure
     */
    public static void raiseAssertion( Throwable cause )
    {
        throw new AssertionError(cause);
    }
}
