/*
 * Fluent timeout configuration whose setters return a TimeoutSetting for chaining.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public interface TimeoutSetting {
    TimeoutSetting clearDeadline();

    int getTimeoutValue();

    TimeoutSetting timeout(long timeout, TimeUnit timeUnit);
}
