/*
 * Initializes the receipt printer on whatever thread runs it. It stores the SDK's printer in the
 * owner's printer field and calls initPrinter, reporting TRUE to the ApiResultHolder for a zero
 * return and FALSE otherwise; any exception goes to setException instead.
 */
package unnamed;

import com.jaltedex.smartpos.JalteDexSdk;

public final class PrinterInitTask implements Runnable {
    public final P5ReceiptPrinter owner;
    public final ApiResultHolder callback;

    @Override
    public final void run() {
        P5ReceiptPrinter printerOwner = this.owner;
        ApiResultHolder resultHolder = this.callback;

        try {
            // The printer is stored on the owner before initPrinter runs, so it stays set even
            // when initialization returns non-zero or throws.
            if ((printerOwner.printer = JalteDexSdk.getInstance().getPrinter()).initPrinter() != 0) {
                resultHolder.setResult(Boolean.FALSE);
            } else {
                resultHolder.setResult(Boolean.TRUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultHolder.setException(e);
        }
    }

    public PrinterInitTask(P5ReceiptPrinter owner, ApiResultHolder callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
