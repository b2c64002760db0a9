/*
 * Keeps entries in insertion order in a LinkedHashMap; EmptyRegistry provides one shared instance.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class OrderedRegistry {
    public final LinkedHashMap entries = new LinkedHashMap();

    public static final class EmptyRegistry extends OrderedRegistry {
        public static final EmptyRegistry instance = new EmptyRegistry();
    }
}
