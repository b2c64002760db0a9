package unnamed;

import io.netty.channel.SelectStrategy;
import io.netty.util.IntSupplier;

/**
 * Returns the supplier's value when the flag is set, otherwise -1.
 */
public final class ConditionalStrategy implements SelectStrategy {

    final static SelectStrategy INSTANCE = new ConditionalStrategy();

    private ConditionalStrategy() {
    }

    @Override
    public int calculateStrategy(IntSupplier stack, boolean isSelect) throws Exception {
        if (isSelect) {
            return stack.get();
        }
        return -1;
    }
}
