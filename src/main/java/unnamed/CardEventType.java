package unnamed;

/**
 * Reader progress shown on the card screens. The screens switch on the ordinal, so the order is
 * fixed: please wait, processing, enter PIN, PIN correct, insert card.
 */
public enum CardEventType {
    PLEASE_WAIT,
    PROCESSING,
    ENTER_PIN,
    PIN_CORRECT,
    INSERT_CARD
}
