/*
 * Prints a settlement receipt and reports the outcome once through the callback. The printer is
 * initialised and started, then it prints the logo, the centred merchant header, the batch, ID,
 * date and host lines, the transaction summaries, a spacer and the footer. The printer status at
 * the end decides success. Missing data or any exception is reported as a failure with a message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class SettlementReceiptPrintTask implements Runnable {
    public final ReceiptPrinter printer;
    public final SettlementReceiptData settlement;
    public final BooleanStateListener callback;

    public SettlementReceiptPrintTask(ReceiptPrinter printer, SettlementReceiptData settlement, BooleanStateListener callback) {
        this.printer = printer;
        this.settlement = settlement;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // msg stays empty and s stays false unless a later step changes them, so a non-zero
        // printer status with no exception reports an empty message.
        String msg = "";
        boolean s = false;
        ReceiptPrinter p = printer;
        SettlementReceiptData data = settlement;

        if (data == null) {
            msg = "Invalid Input Params - ModelSettlement is null";
        } else {
            try {
                // Missing data returns to the callback before this point, so the printer is never
                // started without something to print.
                PrinterHelper.initPrinter();
                PrinterHelper.startPrint();

                // Logo
                Bitmap logo;
                // The asset stream is closed once the logo is decoded, even when decoding throws.
                try (InputStream logoStream = p.context.getAssets().open("finexus_logo.png")) {
                    logo = BitmapFactory.decodeStream(logoStream);
                }

                // Printing header
                p.printer.printBitmap(logo, 140, 36);
                // Recycling frees the bitmap's pixels, so it has to come after printBitmap has
                // used them.
                logo.recycle();
                p.printer.printAligned(data.merchantName, 24, PrinterHelper.Alignment.CENTER, true, false);
                p.printer.printAligned(data.address, 20, PrinterHelper.Alignment.CENTER, false, false);
                p.printer.printAligned(data.title, 24, PrinterHelper.Alignment.CENTER, true, false);

                // Printing header line
                p.printer.printLine("Batch No.:", data.batchNo, 20, false);
                p.printer.printLine("MID:", data.merchantId, 20, false);
                p.printer.printLine("TID:", data.terminalId, 20, false);
                p.printer.printLine("Date & Time:", data.dateTime, 20, false);
                p.printer.printLine("Acquirer Host:", data.hostName, 20, false);

                // Printing of Sale and Refund & Reload summary
                ReceiptPrinter.printReceipt(p, p.printer, data.saleSummary);
                // Sale and refund summaries always print, and the three below only when the data's
                // matching flag is set. Sections appear on paper in this call order.
                ReceiptPrinter.printReceipt(p, p.printer, data.refundSummary);

                if (data.relFunctionalities) {
                    ReceiptPrinter.printReceipt(p, p.printer, data.reloadSummary);
                }

                if (data.cwlFunctionalities) {
                    ReceiptPrinter.printReceipt(p, p.printer, data.cashWithdrawalSummary);
                }

                if (data.ftfFunctionalities) {
                    ReceiptPrinter.printReceipt(p, p.printer, data.fundTransferSummary);
                }

                // Empty space
                p.printer.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);

                // Printing footer (logo or merchant footer)
                ReceiptPrinter.printHeaderOrBitmap(p, p.printer, data.footerIndicator, data.footer);

                // Check if print status is successful
                if (PrinterHelper.getStatus() == 0) {
                    // A status of 0 after the footer is the only way s turns true.
                    s = true;
                }
            } catch (Exception e) {
                // getMessage can return null, so the callback may get a null message.
                msg = e.getMessage();
                e.printStackTrace();
            }
        }

        // Reached on every path, including missing data, so a set callback hears exactly once per
        // run.
        BooleanStateListener cb = callback;

        if (cb != null) {
            cb.onStateChanged(msg, s);
        }
    }
}
