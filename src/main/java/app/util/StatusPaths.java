/*
 * Process-wide mutable paths. Both stay null until set, and readers use whatever value was set
 * last.
 */
package app.util;

/**
 * The folders of the app chosen on the start screen: the one its statuses are read from, and the
 * one they are saved into (ending with a separator).
 */
public final class StatusPaths {

    public static String sourcePath;

    public static String savePath;
}
