package unnamed;

/**
 * The card reader service's EMV trade processor, for readers whose EMV kernel runs on the phone
 * (the native A01 kernel): it holds the trade's state (1 started, 2 online data in, 3 application
 * selected), the host's online data, and relays between the kernel and the reader while running.
 * Starting the reader side of such a trade has no command in the project and is reported as
 * CMD_NOT_AVAILABLE. doEmvApp runs a chip card's EMV part on an external reader.
 */
public final class EmvTradeProcessor {
    public final MessageHandler owner;
    /** 1 once a trade was reset. */
    public volatile int callback;
    public volatile int tradeState;
    public volatile String emvOnlineData;
    public volatile boolean running;

    public EmvTradeProcessor(MessageHandler owner) {
        this.owner = owner;
    }

    /** Relays for the phone-side kernel until the processor stops. */
    public final class Worker implements Runnable {
        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Runs the phone-side kernel's transaction; without a reader session there is none to run. */
    public void processTransaction() {
        owner.onError(PosDeviceService.ErrorCode.CMD_NOT_AVAILABLE);
    }

    /** A chip card's EMV part on the reader, up to the transaction result (the SDK's stand-in, ReaderTrade). */
    public void doEmvApp(BaseSerialPort port, String amount, String amountCode, String terminalTime, String terminalId,
                         String cardNumber) {
        ReaderTrade.doEmvApp(owner, this, port, amount, terminalTime, terminalId);
    }
}
