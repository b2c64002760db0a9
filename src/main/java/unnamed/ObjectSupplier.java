/*
 * Supplies a new SuppliedObject on every get call through one shared, lazily created INSTANCE.
 */
package unnamed;

public final class ObjectSupplier implements InstanceProvider {
    public static final class Holder {
        public static final ObjectSupplier INSTANCE = new ObjectSupplier();
    }

    @Override
    public final Object get() {
        return new SuppliedObject();
    }
}
