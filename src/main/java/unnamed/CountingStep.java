/*
 * Request base that keeps an i81 owner; its nested TwoCountCondition is a BooleanSupplier driven
 * by a call counter.
 */
package unnamed;

import java.util.function.BooleanSupplier;

public abstract class CountingStep extends BaseRequest
{
    public final i81 owner;

    public CountingStep(final i81 owner, final BaseRequestHandler handler) {
        super(handler);
        this.owner = owner;
    }

    public static final class TwoCountCondition extends CountingStep implements BooleanSupplier
    {
        public int count;

        public TwoCountCondition(final i81 owner, final BaseRequestHandler handler) {
            super(owner, handler);
            this.count = 0;
        }

        @Override
        public final boolean getAsBoolean() {
            // Pre-increment, so the first call sees 1 and returns false, the second sees 2 and
            // returns true, and later calls return false.
            return ++this.count == 2;
        }
    }
}
