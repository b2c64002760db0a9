/*
 * Provider whose get builds a new ComponentInstance on every call; Holder keeps one shared
 * supplier.
 */
package unnamed;

public final class NewInstanceSupplier implements InstanceProvider {

    @Override
    public final Object get() {
        return new ComponentInstance();
    }

    public static final class Holder {
        public static final NewInstanceSupplier INSTANCE = new NewInstanceSupplier();
    }
}
