/*
 * Prints a static QR settlement summary on a thermal printer and reports the outcome to an
 * optional callback. run holds the lock on the shared printer object for the whole job, so other
 * tasks locking that object cannot interleave their lines. It prints a logo, the merchant header,
 * period and host rows, a table of payment-type rows and a footer, then calls startPrint. The
 * callback gets the exception message on failure, or an empty message with a status that is true
 * only when startPrint returns something other than -1403. If the printer status is -1403 before
 * printing starts, it gets an empty message and false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;

import java.io.InputStream;

import com.ixnetor.mobey.model.StaticQRSummary;

public final class StaticQrPrintTask implements Runnable {
    /**
     * Its inner printer object also serves as the lock for the whole print job.
     */
    public final ZcsPrinter printer;

    public final StaticQRSummary summary;

    /**
     * May be null, in which case the outcome is not reported.
     */
    public final ReceiptCallback callback;

    @Override
    public final void run() {
        // These defaults, an empty message and false, are what the callback receives when the
        // status check below returns -1403 and nothing is printed.
        String msg = "";
        boolean status = false;
        StaticQRSummary summary = this.summary;
        if (summary == null) {
            msg = "Invalid Input Params - settlement is null";
        } else synchronized (this.printer.printer) {
            ZcsPrinter printer = this.printer;
            ThermalPrinter thermalPrinter = printer.printer;
            // A status of -1403 skips the whole job; any other value lets printing go ahead.
            if (thermalPrinter.sdkPrinter.sdkPrnStatus() != -1403) {
                try {
                    Bitmap logo;
                    // try-with-resources closes the asset stream once it is decoded, even if
                    // decoding throws.
                    try (InputStream logoStream = printer.context.getAssets().open("finexus_logo.png")) {
                        logo = BitmapFactory.decodeStream(logoStream);
                    }
                    thermalPrinter.printBitmap(logo, Layout.Alignment.ALIGN_CENTER);
                    // One style object is reused and changed in place, so each setting stays in
                    // effect for all later lines until it is set again; for example, the gap of 3
                    // set here still applies to the footer.
                    PrintStyle style = new PrintStyle();
                    style.fontSize = 25;
                    style.alignment = Layout.Alignment.ALIGN_CENTER;
                    style.lineSpacing = 2;
                    style.gap = 3;
                    String merchantName = summary.merchantName;
                    thermalPrinter.printText(merchantName, style);
                    // Size 20 set here also carries over to the title and the From, To, MID and
                    // host rows.
                    style.fontSize = 20;
                    style.alignment = Layout.Alignment.ALIGN_CENTER;
                    style.lineSpacing = 1;
                    String address = summary.address;
                    thermalPrinter.printText(address, style);
                    String title = summary.title;
                    style.lineSpacing = 2;
                    thermalPrinter.printText(title, style);
                    ZcsPrinter zcsPrinter = printer;
                    String fromLine = ZcsPrinter.formatRow("From:", summary.timeFrom);
                    style.lineSpacing = 1;
                    thermalPrinter.printText(fromLine, style);
                    String toLine = ZcsPrinter.formatRow("To:", summary.timeTo);
                    thermalPrinter.printText(toLine, style);
                    String midLine = ZcsPrinter.formatRow("MID:", summary.mid);
                    thermalPrinter.printText(midLine, style);
                    String hostLine = ZcsPrinter.formatRow("Acquirer Host:", summary.hostName);
                    thermalPrinter.printText(hostLine, style);
                    String summaryTitle = summary.summaryDetailsStaticQR.title;
                    style.fontSize = 20;
                    style.alignment = Layout.Alignment.ALIGN_CENTER;
                    style.lineSpacing = 2;
                    style.gap = 3;
                    thermalPrinter.printText(summaryTitle, style);
                    // Header columns are separated by three spaces only, unlike the fixed-width
                    // rows below, and use the smaller size 18.
                    String header = String.format("%s   %s   %s", new Object[]{summary.summaryDetailsStaticQR.headerPaymentType, summary.summaryDetailsStaticQR.headerQuantity, summary.summaryDetailsStaticQR.headerAmount});
                    style.fontSize = 18;
                    style.alignment = Layout.Alignment.ALIGN_NORMAL;
                    thermalPrinter.printText(header, style);
                    style.fontSize = 20;
                    style.lineSpacing = 1;
                    StaticQRSummary.SummaryRow alipayRow = summary.summaryDetailsStaticQR.summaryRowAlipay;
                    // A payment type's pair of rows, its main row and its paired cancel row, is
                    // printed only when the main row is non-null.
                    if (alipayRow != null) {
                        // Each row is 32 characters: type left-aligned in 12, a space, quantity
                        // right-aligned in 5, a space, amount right-aligned in 13; for example
                        // SALE, 3 and 45.00 give SALE plus 8 spaces, then a space, 4 spaces and 3,
                        // then a space, 8 spaces and 45.00.
                        thermalPrinter.printText(String.format("%-12s %5s %13s", new Object[]{alipayRow.type, alipayRow.quantity, alipayRow.amount}), style);
                        thermalPrinter.printText(String.format("%-12s %5s %13s", new Object[]{summary.summaryDetailsStaticQR.summaryRowAlipayCancel.type, summary.summaryDetailsStaticQR.summaryRowAlipayCancel.quantity, summary.summaryDetailsStaticQR.summaryRowAlipayCancel.amount}), style);
                    }
                    StaticQRSummary.SummaryRow alipayPlusRow = summary.summaryDetailsStaticQR.summaryRowAlipayPlus;
                    if (alipayPlusRow != null) {
                        thermalPrinter.printText(String.format("%-12s %5s %13s", new Object[]{alipayPlusRow.type, alipayPlusRow.quantity, alipayPlusRow.amount}), style);
                        thermalPrinter.printText(String.format("%-12s %5s %13s", new Object[]{summary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.type, summary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.quantity, summary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.amount}), style);
                    }
                    StaticQRSummary.SummaryRow longpayRow = summary.summaryDetailsStaticQR.summaryRowLongpay;
                    if (longpayRow != null) {
                        thermalPrinter.printText(String.format("%-12s %5s %13s", new Object[]{longpayRow.type, longpayRow.quantity, longpayRow.amount}), style);
                        thermalPrinter.printText(String.format("%-12s %5s %13s", new Object[]{summary.summaryDetailsStaticQR.summaryRowLongpayCancel.type, summary.summaryDetailsStaticQR.summaryRowLongpayCancel.quantity, summary.summaryDetailsStaticQR.summaryRowLongpayCancel.amount}), style);
                    }
                    StaticQRSummary.SummaryRow duitNowRow = summary.summaryDetailsStaticQR.summaryRowDuitNow;
                    if (duitNowRow != null) {
                        thermalPrinter.printText(String.format("%-12s %5s %13s", new Object[]{duitNowRow.type, duitNowRow.quantity, duitNowRow.amount}), style);
                        thermalPrinter.printText(String.format("%-12s %5s %13s", new Object[]{summary.summaryDetailsStaticQR.summaryRowDuitNowCancel.type, summary.summaryDetailsStaticQR.summaryRowDuitNowCancel.quantity, summary.summaryDetailsStaticQR.summaryRowDuitNowCancel.amount}), style);
                    }
                    // The total uses the same 32-character layout so its columns line up under the
                    // rows above.
                    String footerTotal = String.format("%-12s %5s %13s", new Object[]{summary.summaryDetailsStaticQR.footerTotal, summary.summaryDetailsStaticQR.footerTotalQuantity, summary.summaryDetailsStaticQR.footerTotalAmount});
                    style.lineSpacing = 2;
                    thermalPrinter.printText(footerTotal, style);
                    style.lineSpacing = 1;
                    thermalPrinter.printText(" ", style);
                    // The footer helper receives the same style object, so it starts from size 20
                    // and line spacing 1.
                    ZcsPrinter.printFooter(thermalPrinter, style, summary.footerInd, summary.footer);
                    // These three blank lines leave space after the footer text.
                    thermalPrinter.printText(" ", style);
                    thermalPrinter.printText(" ", style);
                    thermalPrinter.printText(" ", style);
                    // Status is true for any startPrint result other than -1403.
                    status = thermalPrinter.startPrint() != -1403;
                    msg = "";
                } catch (Exception e) {
                    // Any exception, a failed logo read included, ends the job; its message goes
                    // through safeString before being reported.
                    msg = MobeyUtils.safeString(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        // The callback runs after the lock is released, on whatever thread runs this task.
        ReceiptCallback callback = this.callback;
        if (callback != null) {
            callback.onValueChanged(msg, status);
        }
    }

    public StaticQrPrintTask(ZcsPrinter zcsPrinter, StaticQRSummary summary, ReceiptCallback listener) {
        this.printer = zcsPrinter;
        this.summary = summary;
        this.callback = listener;
    }
}
