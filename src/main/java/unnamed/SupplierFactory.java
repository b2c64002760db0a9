/*
 * A singleton provider, created once through the Holder class, whose get returns a new
 * DisconnectPacketDecoder on every call instead of sharing one.
 */
package unnamed;

public final class SupplierFactory implements InstanceProvider {

    public static final class Holder {
        public static final SupplierFactory INSTANCE = new SupplierFactory();
    }

    @Override
    public final Object get() {
        return new DisconnectPacketDecoder();
    }
}
