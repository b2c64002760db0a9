/*
 * Holds one lazily created provider whose get() returns a new EmptyDecoderFactory on every call.
 */
package unnamed;

public final class CanvasFactoryProvider implements InstanceProvider {
    public static final class Holder {
        public static final CanvasFactoryProvider INSTANCE = new CanvasFactoryProvider();
    }

    @Override
    public Object get() {
        return new EmptyDecoderFactory();
    }
}
