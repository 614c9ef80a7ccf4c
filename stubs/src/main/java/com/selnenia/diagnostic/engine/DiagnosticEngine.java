// Stand-in for the diagnostics engine's DiagnosticEngine: it answers the engine's settings; the
// engine that runs the tests is not rebuilt.
package com.selnenia.diagnostic.engine;

import java.util.ResourceBundle;

/**
 * The diagnostics engine.
 */
public final class DiagnosticEngine
{
    private DiagnosticEngine( )
    {
    }

    /**
     * Returns the engine's settings.
     * @return ResourceBundle the settings
     */
    public static ResourceBundle getResourceBundle( )
    {
        return ResourceBundle.getBundle("com.selnenia.diagnostic.engine.DiagnosticEngine");
    }
}
