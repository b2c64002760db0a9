/*
 * Self-typed builder base with a policy, a codec starting at NORMAL_DISCONNECTION, options fixed
 * to ItemList.EMPTY and timeout -1; Concrete closes the type.
 */
package unnamed;

public abstract class AbstractBuilder<B extends AbstractBuilder<B>> {
    public BaseEncodedString policy;
    public DisconnectType codec = DisconnectType.NORMAL_DISCONNECTION;
    public final ItemList options = ItemList.EMPTY;
    public long timeoutMillis = -1;

    public static final class Concrete extends AbstractBuilder<Concrete> {
    }
}
