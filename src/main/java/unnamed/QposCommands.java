package unnamed;

/**
 * The card reader service's helper for EMV, PIN and device commands, and the shared state of the
 * PIN steps. The trade command is the SDK's stand-in (ReaderTrade). The reader functions below
 * whose command did not survive in the project (buzzer, LED, shutdown time, Bluetooth setup,
 * digital envelopes, QR display, transport keys, encrypted block conversion, device public key) are
 * reported as CMD_NOT_AVAILABLE, as a reader does for a command it does not support.
 */
public final class QposCommands {
    /** The reader's answer to the last trade PIN request; set once the request finished. */
    public static volatile NetworkCache tradePinResult;
    /** The next trade PIN request reports each key press separately. */
    public static volatile boolean tradePinMode;
    public static volatile boolean pinFinished;
    /** Set by whoever stores pinResponse, once the PIN entered on the phone is in. */
    public static volatile boolean pinReady;
    /** The reader asked for a PIN to be entered on the phone. */
    public static volatile boolean pinRequested;
    public static volatile NetworkCache pinResponse;

    public final MessageHandler owner;

    public QposCommands(MessageHandler owner) {
        this.owner = owner;
    }

    /** No RSA key load command is known; gives no reader answer. */
    public static NetworkCache sendRsaPublicKey(BaseSerialPort port, String modulus, String exponent, String keyIndex,
                                                String checkValue, String data) {
        return null;
    }

    private void notAvailable() {
        owner.onError(PosDeviceService.ErrorCode.CMD_NOT_AVAILABLE);
    }

    public void generateSessionKeys(BaseSerialPort port, String first, String second, String third, String fourth, String fifth) {
        notAvailable();
    }

    /**
     * Starts the reader's card trade with the amount, time, random, extra data, key index, card
     * mode, trade type, currency, display text and other amount.
     */
    public void doTrade(BaseSerialPort port, String amount, int timeout, String amountIcon, String terminalTime,
                        String random, String extra, int keyIndex, PosDeviceService.CardInputMode mode, String tradeType,
                        String currencyCode, String display, String otherAmount) {
        ReaderTrade.doTrade(owner, port, amount, timeout, terminalTime, currencyCode);
    }

    public void setBuzzerTime(BaseSerialPort port) {
        notAvailable();
    }

    public void setBuzzerStatus(BaseSerialPort port) {
        notAvailable();
    }

    public void queryBuzzerStatus(BaseSerialPort port) {
        notAvailable();
    }

    public void unsupportedCommand(BaseSerialPort port, int retryCount, int timeout, int maxRetries) {
        notAvailable();
    }

    public void getDevicePubKey(BaseSerialPort port, int timeout) {
        notAvailable();
    }

    public void setBluetoothConfig(BaseSerialPort port, int timeout) {
        notAvailable();
    }

    public void notImplementedCommand(BaseSerialPort port) {
        notAvailable();
    }

    public void convertEncryptedBlock(BaseSerialPort port, int retryCount, String format) {
        notAvailable();
    }

    public void setShutDownTime(BaseSerialPort port) {
        notAvailable();
    }

    public void getShutDownTime(BaseSerialPort port) {
        notAvailable();
    }

    public void getD20Status(BaseSerialPort port) {
        notAvailable();
    }

    public void analyseDigitalEnvelope(BaseSerialPort port, int timeout) {
        notAvailable();
    }

    public void displayQrCode(BaseSerialPort port, String text, String merchant, int timeout) {
        notAvailable();
    }

    public void operateLedByType(BaseSerialPort port) {
        notAvailable();
    }

    public void playBuzzerByType(BaseSerialPort port) {
        notAvailable();
    }

    public void setLedColor(BaseSerialPort port, int timeout) {
        notAvailable();
    }

    public void getLedColor(BaseSerialPort port, int timeout) {
        notAvailable();
    }

    public void loadTransportKey(BaseSerialPort port, String first, String second, int timeout) {
        notAvailable();
    }
}
