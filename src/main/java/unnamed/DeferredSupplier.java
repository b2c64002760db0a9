/*
 * Mode 0 requires the stored provider to be a DefaultAuthProvider and any other mode a
 * CustomAuthProvider, so a provider of the wrong type makes get throw ClassCastException at the
 * cast instead.
 */
package unnamed;

import java.util.function.Supplier;

/** Supplier that checks its source by mode and then fails with a NullPointerException. */
public final class DeferredSupplier implements Supplier {

	public DeferredSupplier(AuthProvider provider, MqttPacket.Builder.Option option, int mode) {
		 this.kind = mode;
	        this.source = provider;

	}

    public final AuthProvider source;
    /**
     * Set once from the mode argument; get treats only 0 specially and sends every other value,
     * negatives included, to the default branch.
     */
    public final int kind;

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                DefaultAuthProvider typedSource  = ( DefaultAuthProvider ) source;
                typedSource.getClass();
                throw null;
            }
            default: {
                CustomAuthProvider typedSource  = ( CustomAuthProvider ) source;
                int CONSTANT = CustomAuthProvider.type;
                typedSource.getClass();
                throw null;
            }
        }
    }
}
