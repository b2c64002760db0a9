/*
 * Logging methods at warn, error, info and debug levels, taking a message, values or a throwable.
 */
package unnamed;

public interface LogSink {
    void warn(String message);
    void error(String message, Throwable error);
    void warn(String message, Object value);
    void infoPair(String message, Comparable first, Comparable second);
    void debug(Object value);
    void error(String message);
    void error(String message, Object first, Object second);
}
