/*
 * Converts a TemporalAccessor into a value of type R.
 */
package unnamed;

import java.time.temporal.TemporalAccessor;

public interface ResultTransformer<R> {
    R apply(final TemporalAccessor chain);
}
