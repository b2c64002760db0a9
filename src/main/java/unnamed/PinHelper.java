package unnamed;

/** The card reader service's helper for the PIN steps it runs itself. */
public final class PinHelper {
    public final MessageHandler owner;

    public PinHelper(MessageHandler owner) {
        this.owner = owner;
    }

    /** The card holder verification step's PIN: the online PIN command with the given data. */
    public void requestCvmPin(BaseSerialPort port, String data) {
        owner.commandHex = data;
        owner.requestOnlinePin();
    }
}
