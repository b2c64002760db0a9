package unnamed;

/** The card reader service's helper for contactless (NFC) commands. */
public final class NfcCommands {
    public final MessageHandler owner;

    public NfcCommands(MessageHandler owner) {
        this.owner = owner;
    }

    /** Mifare card operations have no command in the project; reported as CMD_NOT_AVAILABLE. */
    public void doMifare(BaseSerialPort port, int timeout) {
        owner.onError(PosDeviceService.ErrorCode.CMD_NOT_AVAILABLE);
    }
}
