/*
 * Runs as one print job. run() checks the settlement data and takes the Printer held by the
 * P5ReceiptPrinter helper. It queues the logo and header through text() and line(), hands each
 * summary to printOrder and the footer to printItem, then starts printing. The content calls only
 * queue output, and paper moves once startPrinting runs. The PrinterListener then reports the
 * result to the callback later, while failures before startPrinting are reported at once through
 * the same callback, which may be null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.printer.Printer;
import com.jaltedex.smartpos.printer.PrinterListener;
import com.jaltedex.smartpos.printer.TextInfo;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Prints a settlement receipt on the built-in printer of a P5/P5L: logo, merchant, batch and
 * host lines, the sales and refund summaries (and reload, cash withdrawal and fund transfer ones
 * when enabled), then the footer. The outcome reaches the callback when the job ends.
 */
public final class P5SettlementPrintTask implements Runnable {
    public final P5ReceiptPrinter printerHelper;
    public final SettlementReceiptData settlement;
    public final BooleanStateListener callback;

    public P5SettlementPrintTask(P5ReceiptPrinter printerHelper, SettlementReceiptData settlement, BooleanStateListener callback) {
        this.printerHelper = printerHelper;
        this.settlement = settlement;
        this.callback = callback;
    }

    /**
     * Builds a single-cell TextInfo and leaves the width at its default, so callers set it when
     * the text goes into a multi-cell row.
     */
    private static TextInfo text(String value, int fontSize, int align, boolean bold) {
        TextInfo info = new TextInfo();
        info.setText(value);
        info.setFontSize(fontSize);
        info.setAlign(align);
        info.setBold(bold);
        return info;
    }

    /**
     * Two 192-wide cells make 384, the same total as the three 128-wide columns of printOrder, so
     * label rows and summary rows span the same width.
     */
    private static void line(Printer printer, String label, String value) throws JalteDexException {
        TextInfo left = text(label, 20, 1, false);
        left.setWidth(192);
        TextInfo right = text(value, 20, 4, false);
        right.setWidth(192);
        ArrayList<TextInfo> row = new ArrayList<>();
        row.add(left);
        row.add(right);
        printer.addMultiText(row);
    }

    @Override
    public final void run() {
        SettlementReceiptData data = settlement;
        // Without data nothing is queued, and the callback gets false.
        if (data == null) {
            if (callback != null) {
                callback.onStateChanged("Invalid Input Params - ModelSettlement is null", false);
            }
            return;
        }
        P5ReceiptPrinter helper = printerHelper;
        try {
            // printOrder writes to helper.printer, so it adds to this same Printer. A null printer
            // throws on the next call and ends in the catch below.
            Printer printer = P5ReceiptPrinter.getPrinter(helper);
            printer.clearPrinterMileage();
            printer.setLineSpacing(1);
            Bitmap logo;
            // The stream is closed once the picture is decoded. A missing asset throws
            // IOException, which the catch below reports.
            try (InputStream logoStream = P5ReceiptPrinter.getContext(helper).getAssets().open("finexus_logo.png")) {
                logo = BitmapFactory.decodeStream(logoStream);
            }
            printer.addPicture(2, logo);
            printer.addSingleText(text(data.merchantName, 24, 2, true));
            printer.addSingleText(text(data.address, 20, 2, false));
            printer.addSingleText(text(data.title, 24, 2, true));
            line(printer, "Batch No.:", data.batchNo);
            line(printer, "MID:", data.merchantId);
            line(printer, "TID:", data.terminalId);
            line(printer, "Date & Time:", data.dateTime);
            line(printer, "Acquirer Host:", data.hostName);
            // printOrder skips a null summary and rethrows its own failures as RuntimeException,
            // which ends the job here before printing starts.
            P5ReceiptPrinter.printOrder(helper, printer, data.saleSummary);
            P5ReceiptPrinter.printOrder(helper, printer, data.refundSummary);
            if (data.relFunctionalities) {
                P5ReceiptPrinter.printOrder(helper, printer, data.reloadSummary);
            }
            if (data.cwlFunctionalities) {
                P5ReceiptPrinter.printOrder(helper, printer, data.cashWithdrawalSummary);
            }
            if (data.ftfFunctionalities) {
                P5ReceiptPrinter.printOrder(helper, printer, data.fundTransferSummary);
            }
            // printItem swallows its own exceptions, so a bad footer drops only the footer.
            P5ReceiptPrinter.printItem(helper, printer, data.footerIndicator, data.footer);
            printer.startPrinting(new Bundle(), new PrinterListener() {
                @Override
                public void onFinish() {
                    try {
                        P5ReceiptPrinter.getPrinter(helper).feedPaper(30);
                    } catch (JalteDexException e) {
                        P5ReceiptPrinter.getLogger(helper).error("[{}] run exception: {}", "P5LPrinter", e.getMessage());
                    }
                    // Printing has finished, so a failed paper feed still reports success.
                    if (callback != null) {
                        callback.onStateChanged("", true);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    // Codes other than 110, 111 and 112 give an empty message.
                    if (callback != null) {
                        callback.onStateChanged(P5ReceiptPrinter.getErrorMessage(errorCode), false);
                    }
                }

                @Override
                public void onReport(int reportCode) {
                }
            });
        } catch (Exception e) {
            // e.getMessage() can be null, and it is then passed to the callback as it is.
            P5ReceiptPrinter.getLogger(helper).error("[{}] run exception: {}", "P5LPrinter", e.getMessage());
            if (callback != null) {
                callback.onStateChanged(e.getMessage(), false);
            }
        }
    }
}
