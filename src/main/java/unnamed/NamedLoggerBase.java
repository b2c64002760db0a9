package unnamed;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * A named logger that ignores markers. The few level methods LocationAwareLoggerAdapter leaves out
 * go through its own: a lone message as one with no throwable, a throwable as the trailing argument
 * slf4j picks out.
 */
public abstract class NamedLoggerBase extends MarkerIgnoringBase {

    public NamedLoggerBase(String name) {
        this.name = name;
    }

    public void trace(String msg) {
        trace(msg, (Throwable) null);
    }

    public void trace(String format, Object... arguments) {
        FormattingTuple ft = MessageFormatter.arrayFormat(format, arguments);
        trace(ft.getMessage(), ft.getThrowable());
    }

    public void info(String msg, Throwable t) {
        info("{}", msg, t);
    }

    public void info(String format, Object... arguments) {
        FormattingTuple ft = MessageFormatter.arrayFormat(format, arguments);
        info(ft.getMessage(), ft.getThrowable());
    }
}
