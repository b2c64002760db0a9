/*
 * A chainable interface over java.time's TemporalAccessor. Each with-method takes an amount with a
 * TemporalField, DateUnit or ChronoUnit, or takes a TemporalAdjuster, and returns a ResponseChain.
 */
package unnamed;

import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalField;

public interface ResponseChain extends TemporalAccessor {
   ResponseChain withTimeout(long amount, TemporalField field);

   ResponseChain withDelay(long amount, DateUnit unit);

   ResponseChain withRetry(long amount, ChronoUnit policy);

   ResponseChain withFilter(TemporalAdjuster option);
}
