/*
 * Adapts an SLF4J LocationAwareLogger to the NamedLoggerBase API, using the wrapped logger's name.
 * Every public logging method first checks the wrapped logger's level flag and returns without
 * doing anything if the level is off. When the level is on, it formats placeholders with
 * MessageFormatter where needed and sends the result through one of three private log overloads.
 * Each overload calls LocationAwareLogger.log with a null marker and FQCN.
 */
package unnamed;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;
import org.slf4j.spi.LocationAwareLogger;

public final class LocationAwareLoggerAdapter extends NamedLoggerBase {

    private transient final LocationAwareLogger logger;

    /**
     * Passed to every log call as the caller boundary class name, which the wrapped logger uses to
     * find the caller's frame when it records the source location.
     */
    static final String FQCN = "cq0";

    public LocationAwareLoggerAdapter(LocationAwareLogger logger) {
        super(logger.getName());
        this.logger = logger;
    }

    public void debug(String msg) {
        // Checking the level first means a disabled level costs only one flag lookup.
        if (isDebugEnabled()) {
            log(LocationAwareLogger.DEBUG_INT, msg);
        }
    }

    public void error(String msg) {
        if (isErrorEnabled()) {
            log(LocationAwareLogger.ERROR_INT, msg);
        }
    }

    public void info(String msg) {
        if (isInfoEnabled()) {
            log(LocationAwareLogger.INFO_INT, msg);
        }
    }

    /**
     * For example, trace("id {} done", 7) yields the message "id 7 done" when trace is enabled.
     */
    public void trace(String format, Object arg) {
        if (isTraceEnabled()) {
            // Formatting happens only after the level check, so argument toString calls are
            // skipped when trace is off.
            FormattingTuple ft = MessageFormatter.format(format, arg);

            log(LocationAwareLogger.TRACE_INT, ft);
        }
    }

    public void warn(String msg) {
        if (isWarnEnabled()) {
            log(LocationAwareLogger.WARN_INT, msg);
        }
    }

    /**
     * Logs a plain message and throwable with no argument array.
     */
    private void log(int level, String message, Throwable t) {
        logger.log(null, FQCN, level, message, null, t);
    }

    /**
     * Logs a message with neither arguments nor a throwable.
     */
    private void log(int level, String msg) {
        logger.log(null, FQCN, level, msg, null, null);
    }

    /**
     * Forwards the formatted message together with the argument array and any throwable that
     * MessageFormatter pulled out of the arguments.
     */
    private void log(int level, FormattingTuple ft) {
        logger.log(null, FQCN, level, ft.getMessage(), ft.getArgArray(), ft.getThrowable());
    }

    public void debug(String format, Object arg) {
        if (isDebugEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg);

            log(LocationAwareLogger.DEBUG_INT, ft);
        }
    }

    public void error(String format, Object arg) {
        if (isErrorEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg);

            log(LocationAwareLogger.ERROR_INT, ft);
        }
    }

    public void info(String format, Object arg) {
        if (isInfoEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg);

            log(LocationAwareLogger.INFO_INT, ft);
        }
    }

    public void trace(String format, Object arg1, Object arg2) {
        if (isTraceEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg1, arg2);

            log(LocationAwareLogger.TRACE_INT, ft);
        }
    }

    public void warn(String format, Object arg) {
        if (isWarnEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg);

            log(LocationAwareLogger.WARN_INT, ft);
        }
    }

    public void debug(String format, Object arg1, Object arg2) {
        if (isDebugEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg1, arg2);

            log(LocationAwareLogger.DEBUG_INT, ft);
        }
    }

    public void error(String format, Object arg1, Object arg2) {
        if (isErrorEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg1, arg2);

            log(LocationAwareLogger.ERROR_INT, ft);
        }
    }

    public void info(String format, Object arg1, Object arg2) {
        if (isInfoEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg1, arg2);
            log(LocationAwareLogger.INFO_INT, ft);
        }
    }

    /**
     * This overload skips MessageFormatter, so any braces in msg are logged as written.
     */
    public void trace(String msg, Throwable t) {
        if (isTraceEnabled()) {
            log(LocationAwareLogger.TRACE_INT, msg, t);
        }
    }

    public void warn(String format, Object... arguments) {
        if (isWarnEnabled()) {
            // If the last argument is a Throwable and no placeholder uses it, arrayFormat moves it
            // into ft's throwable, and it is logged as an exception, not as text.
            FormattingTuple ft = MessageFormatter.arrayFormat(format, arguments);
            log(LocationAwareLogger.WARN_INT, ft);
        }
    }

    public void debug(String format, Object... arguments) {
        if (isDebugEnabled()) {
            FormattingTuple ft = MessageFormatter.arrayFormat(format, arguments);
            log(LocationAwareLogger.DEBUG_INT, ft);
        }
    }

    public void error(String format, Object... arguments) {
        if (isErrorEnabled()) {
            FormattingTuple ft = MessageFormatter.arrayFormat(format, arguments);
            log(LocationAwareLogger.ERROR_INT, ft);
        }
    }

    public void warn(String format, Object arg1, Object arg2) {
        if (isWarnEnabled()) {
            FormattingTuple ft = MessageFormatter.format(format, arg1, arg2);
            log(LocationAwareLogger.WARN_INT, ft);
        }
    }

    public void debug(String msg, Throwable t) {
        if (isDebugEnabled()) {
            log(LocationAwareLogger.DEBUG_INT, msg, t);
        }
    }

    public void error(String msg, Throwable t) {
        if (isErrorEnabled()) {
            log(LocationAwareLogger.ERROR_INT, msg, t);
        }
    }

    public void warn(String msg, Throwable t) {
        if (isWarnEnabled()) {
            log(LocationAwareLogger.WARN_INT, msg, t);
        }
    }

    /**
     * Each level flag is read fresh from the wrapped logger, so level changes there take effect
     * here at once.
     */
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }
}
