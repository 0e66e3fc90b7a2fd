package app.core;

/**
 * Abstract log destination. Level2 is declared from DEBUG to ERROR, so comparing ordinals ranks
 * severity. How format arguments are substituted is left to subclasses.
 */
public abstract class LogSink {
    /**
     * Severity levels.
     */
    public static enum Level2 {
        /**
         * Debug severity level.
         */
        DEBUG,
        /**
         * Information severity level.
         */
        INFO,
        /**
         * Warning severity level.
         */
        WARNING,
        /**
         * Error severity level.
         */
        ERROR;
    }

    /**
     * Logs a message at a given severity level.
     *
     * @param s       Severity level.
     * @param message Message.
     */
    public abstract void log(Level2 s, String message);

    /**
     * Logs a formatted message at a given severity level.
     *
     * @param s      Severity level.
     * @param format Format.
     * @param args   Arguments to substitute in the message.
     */
    public abstract void logFormatted(Level2 s, String format, Object... args);
}
