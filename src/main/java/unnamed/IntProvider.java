/*
 * Abstract source of an int value. DEFAULT is obtained from PlatformSupport when the class loads,
 * and DelegatingIntProvider always returns that default's value.
 */
package unnamed;

import java.io.Serializable;

public abstract class IntProvider {
    public static final DelegatingIntProvider INSTANCE = new DelegatingIntProvider(0);
    public static final IntProvider DEFAULT = PlatformSupport.instance.defaultProvider();

    public abstract int getValue();

    public static final class DelegatingIntProvider extends IntProvider implements Serializable {
        /**
         * The argument is ignored; INSTANCE passes 0.
         */
        public DelegatingIntProvider(int v) {
        }

        @Override
        public final int getValue() {
            return DEFAULT.getValue();
        }

    }
}
