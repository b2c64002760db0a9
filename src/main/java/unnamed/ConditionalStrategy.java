package unnamed;

/**
 * Returns the supplier's value when the flag is set, otherwise -1.
 */
public final class ConditionalStrategy implements SelectStrategy {

    final static SelectStrategy INSTANCE = new ConditionalStrategy();

    private ConditionalStrategy() {
    }

    @Override
    public int calculateStrategy(uj0 stack, boolean isSelect) {
        if (isSelect) {
            // When isSelect is true, stack must be a zb1.a or the cast throws.
            zb1.a elemContext = (zb1.a) stack;
            return elemContext.get();
        }
        return -1;
    }
}
