/*
 * Holds one shared default event: a normal disconnection with -1L and an empty item list.
 */
package unnamed;

public final class DisconnectReasons {
    public static final DisconnectEvent DEFAULT_DISCONNECT = new DisconnectEvent(DisconnectType.NORMAL_DISCONNECTION,
            -1L, null, null, ItemList.EMPTY);
}
