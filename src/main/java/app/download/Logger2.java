/*
 * Logging contract with debug, numeric-level and tagged error entry points.
 */
package app.download;

public interface Logger2 {
    void logDebug(String message);

    void logAtLevel(int level, String message);

    void logError(String tag, String message);
}
