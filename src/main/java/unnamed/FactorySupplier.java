/*
 * Supplier built around a component factory; supplyValue gives a static entry point that simply
 * calls get on the supplier it is handed.
 */
package unnamed;

import java.util.function.Supplier;

public final class FactorySupplier implements Supplier {
    public final ComponentFactory factory;

    @Override
    public final Object get() {
        factory.getClass();
        throw null;
    }

    public FactorySupplier(ComponentFactory factory, ComponentConfig config, ComponentContext context) {
        this.factory = factory;
    }

    public static Object supplyValue(FactorySupplier supplier) {
        return supplier.get();
    }
}
