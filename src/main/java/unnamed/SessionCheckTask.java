package unnamed;

/**
 * Queries the printer status and reports the result to the callback.
 */
public final class SessionCheckTask implements Runnable {

    public final ResultCallback callback;
    public final ReceiptPrinter owner;

    /**
     * Constructs an instance of SessionCheckTask
     * @param owner printer owner
     * @param callback callback
     */
    public SessionCheckTask(final ReceiptPrinter owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final ResultCallback callback = this.callback;
        final ReceiptPrinter owner = this.owner;
        try {
            // Each run replaces the owner's printer helper with a new one.
            owner.printer = new PrinterHelper(owner.context);
            PrinterBridge.instance.prepare();
            final int status = PrinterBridge.instance.getStatus();
            // Status 0 reports true and any other status reports false.
            if (status == 0) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
