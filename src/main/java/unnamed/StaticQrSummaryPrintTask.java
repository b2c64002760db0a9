/*
 * Prints the static QR summary receipt and reports the outcome once through the callback. A
 * missing receipt is reported straight away without starting the printer. Otherwise it prints the
 * logo, the centred merchant header, and the period, merchant ID and host lines. It then prints a
 * three-column table with two rows for each wallet section present, a total row, a spacer and the
 * footer. Success means the printer status is 0 after the last step, and any exception becomes a
 * failure carrying its message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 정산 영수증 출력 태스크
 */
public final class StaticQrSummaryPrintTask implements Runnable {

    public final ReceiptPrinter printer;
    public final StaticQRSummaryReceipt settlement;
    public final BooleanStateListener callback;

    /* 생성자 */
    public StaticQrSummaryPrintTask(ReceiptPrinter printer, StaticQRSummaryReceipt settlement, BooleanStateListener callback) {
        this.printer = printer;
        this.settlement = settlement;
        this.callback = callback;
    }

    /**
     * Print the receipt
     */
    @Override
    public final void run() {
        //** 프린트 시작 **//
        boolean result = false;
        // Stays empty unless the receipt is missing or an exception is caught, so a non-zero
        // status alone reports an empty message.
        String errorMessage = "";

        // 프린트 정보가 없는경우 중지
        if (settlement == null) {
            errorMessage = "Invalid Input Params - ModelSettlement is null";

            if (callback != null) {
                callback.onStateChanged(errorMessage, false);
            }
            // Returning here skips initPrinter and startPrint, so the callback hears of a missing
            // receipt without any print being started.
            return;
        }

        try {

            PrinterHelper.initPrinter();
            PrinterHelper.startPrint();

            Bitmap bmp;
            // The asset stream is closed as soon as the logo is decoded, even when decoding
            // throws. An asset that cannot be opened ends in the catch below as a failure.
            try (InputStream logo = printer.context.getAssets().open("finexus_logo.png")) {
                bmp = BitmapFactory.decodeStream(logo);
            }
            PrinterHelper.printBitmap(bmp, 140, 36);
            // Recycling frees the bitmap's pixels, so it has to come after printBitmap has used
            // them.
            bmp.recycle();

            PrinterHelper.printAligned(settlement.merchantName, 24, PrinterHelper.Alignment.CENTER, true, false);

            PrinterHelper.printAligned(settlement.companyName, 20, PrinterHelper.Alignment.CENTER, false, false);

            PrinterHelper.printAligned(settlement.headerNote, 24, PrinterHelper.Alignment.CENTER, true, false);

            // The period bounds come from the TimeFrom and TimeTo values of the JSON.
            PrinterHelper.printLine("From:", settlement.fromValue, 20, false);
            PrinterHelper.printLine("To:", settlement.toValue, 20, false);
            PrinterHelper.printLine("MID:", settlement.merchantId, 20, false);
            PrinterHelper.printLine("Acquirer Host:",settlement.acquirerHost, 20, false);

            // Header
            PrinterHelper.printAligned(settlement.summary.title, 20, PrinterHelper.Alignment.CENTER, true, false);
            // The heads are separated by fixed runs of six and four spaces rather than column
            // widths. For example, "Type", "Qty" and "Amount" give "Type      Qty    Amount".
            String headerText = String.format("%s      %s    %s", settlement.summary.headerLeft, settlement.summary.headerCenter, settlement.summary.headerRight);
            PrinterHelper.printAligned(headerText, 20, PrinterHelper.Alignment.LEFT, true, false);

            // Only the sales row is tested for null. When it is present, the wallet's cancel row
            // prints right after it, so each section takes two rows.
            if (settlement.summary.firstHeader != null) {
                // Each row is 32 characters: the type left-aligned in 12, a space, the quantity
                // right-aligned in 5, a space, and the amount right-aligned in 13. For example,
                // "Alipay", "3" and "15.00" give "Alipay" plus six spaces, a space, "    3", a
                // space, and "15.00" after eight spaces. Longer texts are not cut, so they push
                // later columns right, and a null column prints as "null".
                String col1 = String.format("%-12s %5s %13s", settlement.summary.firstHeader.left, settlement.summary.firstHeader.center, settlement.summary.firstHeader.right);
                PrinterHelper.printScaledText(col1, false);
                String col2 = String.format("%-12s %5s %13s", settlement.summary.firstValues.left, settlement.summary.firstValues.center, settlement.summary.firstValues.right);
                PrinterHelper.printScaledText(col2, false);
            }

            // Same two-row layout for the Alipay+ section.
            if (settlement.summary.secondHeader != null) {
                String col1 = String.format("%-12s %5s %13s", settlement.summary.secondHeader.left, settlement.summary.secondHeader.center, settlement.summary.secondHeader.right);
                PrinterHelper.printScaledText(col1, false);
                String col2 = String.format("%-12s %5s %13s", settlement.summary.secondValues.left, settlement.summary.secondValues.center, settlement.summary.secondValues.right);
                PrinterHelper.printScaledText(col2, false);
            }

            // Same two-row layout for the LongPay section.
            if (settlement.summary.thirdHeader != null) {
                String col1 = String.format("%-12s %5s %13s", settlement.summary.thirdHeader.left, settlement.summary.thirdHeader.center, settlement.summary.thirdHeader.right);
                PrinterHelper.printScaledText(col1, false);
                String col2 = String.format("%-12s %5s %13s", settlement.summary.thirdValues.left, settlement.summary.thirdValues.center, settlement.summary.thirdValues.right);
                PrinterHelper.printScaledText(col2, false);
            }

            // Same two-row layout for the DuitNow section.
            if (settlement.summary.fourthHeader != null) {
                String col1 = String.format("%-12s %5s %13s", settlement.summary.fourthHeader.left, settlement.summary.fourthHeader.center, settlement.summary.fourthHeader.right);
                PrinterHelper.printScaledText(col1, false);
                String col2 = String.format("%-12s %5s %13s", settlement.summary.fourthValues.left, settlement.summary.fourthValues.center, settlement.summary.fourthValues.right);
                PrinterHelper.printScaledText(col2, false);
            }

            // The total uses the same 32-character layout and is the only row passed true.
            String totalText = String.format("%-12s %5s %13s", settlement.summary.totalTag, settlement.summary.total, settlement.summary.currency);
            PrinterHelper.printScaledText(totalText, true);

            // A blank line at size 10 separates the table from the footer.
            PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);

            // The JSON's FooterInd and Footer values go to the same footer helper the settlement
            // receipt uses.
            ReceiptPrinter.printHeaderOrBitmap(printer, printer.printer, settlement.itemLabels, settlement.itemValues);


            // A status of 0 after the footer is the only way result turns true.
            if (PrinterHelper.getStatus() == 0)result = true;
        } catch (Exception e) {
            // getMessage can return null, so the callback may get a null message.
            errorMessage = e.getMessage();
            e.printStackTrace();
        }

        // Reached after both success and a caught exception, so a set callback hears exactly once
        // per run.
        if (callback != null) {
            callback.onStateChanged(errorMessage, result);
        }
    }
}
