package unnamed;

/**
 * Event without payload: the vending machine cancelled the vend, and the payment screens waiting
 * on it close.
 */
public class GenericEvent {
}
