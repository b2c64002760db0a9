package unnamed;

/**
 * The card reader service's online-PIN step of an EMV trade. tradeState follows the trade (1
 * started, 2 online data in).
 */
public final class EmvTradeFlow {
    public final MessageHandler owner;
    public volatile int tradeState;

    public EmvTradeFlow(MessageHandler owner) {
        this.owner = owner;
    }

    /** Asks the reader for the online PIN of the card: the PIN command with the given tag and key. */
    public void requestOnlinePin(BaseSerialPort port, String tag, String keyIndex) {
        owner.commandHex = tag == null ? keyIndex : tag + keyIndex;
        owner.requestOnlinePin();
    }
}
