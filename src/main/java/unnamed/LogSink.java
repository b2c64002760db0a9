package unnamed;

/**
 * Logging target whose overloads differ only in the extra arguments.
 */
public interface LogSink {
    void warn(String str);
    void error(String str, Throwable th);
    void warn(String str, Object obj);
    void infoPair(String str, Comparable comparable, Comparable comparable2);
    void debug(Object obj);
    void error(String str);
    void error(String str, Object obj, Object obj2);
}
