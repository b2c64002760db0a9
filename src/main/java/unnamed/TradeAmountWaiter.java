package unnamed;

/**
 * The card reader service's amount step of a trade: the app gives the amount (action becomes
 * SET_AMOUNT) while the service waits for it, unless the trade was reset meanwhile (amountResult
 * CANCEL_AMOUNT).
 */
public final class TradeAmountWaiter {
    public static final String SET_AMOUNT = "SET_AMOUNT";
    public static final String CANCEL_AMOUNT = "CANCEL_AMOUNT";
    /** How long the service waits for the app's amount. */
    public static final int WAIT_MS = 60000;

    public final PosDeviceService device;
    public volatile String action = "";
    public volatile String amountResult = "";

    public TradeAmountWaiter(PosDeviceService device) {
        this.device = device;
    }

    /** Whether the app already gave the amount of this trade. */
    public boolean hasAmount() {
        return SET_AMOUNT.equals(action);
    }

    public boolean isAmountReady() {
        return hasAmount();
    }

    /**
     * Waits for the app's amount: true once it came, false when the trade was reset or the wait ran
     * out. The amount is taken, so the next trade waits for its own.
     */
    public boolean requestAmount() {
        amountResult = "";
        for (int waited = 0; waited < WAIT_MS; waited += 30) {
            if (hasAmount()) {
                action = "";
                return true;
            }
            if (CANCEL_AMOUNT.equals(amountResult)) {
                return false;
            }
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The reader's answer to the amount: the trade goes on, or the failure is reported. */
    public void handleResponse(BaseSerialPort port, NetworkCache response) {
        if (device.shouldAcceptCard(response) && response.readByte2() != 0) {
            device.onError(PosDeviceService.ErrorCode.INPUT_INVALID);
        }
    }
}
