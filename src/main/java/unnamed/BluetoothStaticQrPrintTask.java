/*
 * Prints a static-QR settlement summary on a Bluetooth printer when run, then reports the outcome
 * through the receipt callback. The whole job runs while holding the printer object's lock. It
 * prints the logo, the merchant header, the time range and host rows, a per-wallet table of sale
 * and cancel rows, a totals row, and the footer from BluetoothPrinter.printFooter. Success comes
 * from the printer output's result, and any exception becomes a failed outcome with a connection
 * error message. When set, the callback is called once per run, even when settlement is null and
 * nothing is printed.
 */
package unnamed;

public final class BluetoothStaticQrPrintTask implements java.lang.Runnable {
    /**
     * Supplies both the printer, which is also the lock for the whole job, and the context whose
     * assets hold the logo.
     */
    public final unnamed.BluetoothPrinter helper;
    public final com.ixnetor.mobey.model.StaticQRSummary settlement;
    /**
     * May be null, in which case the outcome of the run is dropped.
     */
    public final unnamed.ReceiptCallback callback;

    public BluetoothStaticQrPrintTask(unnamed.BluetoothPrinter helper, com.ixnetor.mobey.model.StaticQRSummary settlement, unnamed.ReceiptCallback callback) {
        this.helper = helper;
        this.settlement = settlement;
        this.callback = callback;
    }

    public void run() {
        final unnamed.BluetoothPrinter helper = this.helper;
        java.lang.String message = null;
        final com.ixnetor.mobey.model.StaticQRSummary settlement = this.settlement;
        boolean success = true;
        // With no settlement nothing is printed and the printer lock is never taken, but the
        // callback still gets false and the reason.
        if (settlement == null) {
            success = false;
            message = "Invalid Input Params - settlement is null";
        } else synchronized (helper.printer) {
            try {
                final android.graphics.Bitmap src;
                // Try-with-resources closes the asset stream even when decoding throws; a missing
                // asset throws an IOException, which the catch below turns into a failed result.
                try (java.io.InputStream logoStream = helper.context.getAssets().open("finexus_logo.png")) {
                    src = android.graphics.BitmapFactory.decodeStream(logoStream);
                }
                // The logo is copied onto a fresh bitmap of the same size and config that is first
                // filled with -1, which as an ARGB colour is opaque white, so transparent logo
                // pixels come out as white.
                final android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                bmp.eraseColor(-1);
                final android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
                canvas.drawBitmap(src, 0.0F, 0.0F, null);
                // The decoded source is not needed once it has been drawn, so its pixel memory is
                // released at once.
                src.recycle();
                final EscPosPrinter printer = helper.printer;

                // Line spacing and alignment are set again before each block because earlier
                // blocks change them; alignment 1 covers the header block and 0 the label rows.
                printer.setLineSpacing(0);
                printer.setAlignment(1);
                printer.printImage(bmp);
                printer.newLine();

                printer.setLineSpacing(0);
                printer.setAlignment(1);
                printer.printText(settlement.merchantName, 0);
                printer.newLine();

                printer.printText(settlement.address, 0);
                printer.newLine();

                // The title is the only header line printed with style 1 rather than 0.
                printer.printText(settlement.title, 1);
                printer.newLine();

                printer.setAlignment(0);
                printer.setLineSpacing(0);
                // formatRow puts each label and its value on one row, for example "MID:" with
                // settlement.mid.
                printer.printText(BluetoothPrinter.formatRow("From:", settlement.timeFrom), 0);
                printer.newLine();

                printer.printText(BluetoothPrinter.formatRow("To:", settlement.timeTo), 0);
                printer.newLine();

                printer.printText(BluetoothPrinter.formatRow("MID:", settlement.mid), 0);
                printer.newLine();

                printer.printText(BluetoothPrinter.formatRow("Acquirer Host:", settlement.hostName), 0);
                printer.newLine();

                final java.lang.String printerTitle1 = settlement.summaryDetailsStaticQR.title;
                printer.setLineSpacing(0);
                printer.setAlignment(1);
                printer.printText(printerTitle1, 0);
                printer.newLine();

                printer.setAlignment(0);

                // The header uses fixed gaps rather than field widths, so, unlike the rows below,
                // its columns shift with the length of each header text.
                java.lang.String headerFormat = "%s      %s    %s";
                Object[] headerArgs = new Object[]{settlement.summaryDetailsStaticQR.headerPaymentType, settlement.summaryDetailsStaticQR.headerQuantity, settlement.summaryDetailsStaticQR.headerAmount};
                java.lang.String name = String.format(headerFormat, headerArgs);
                printer.printText(name, 0);
                printer.newLine();

                // Each wallet adds a sale row and its cancel row only when its sale row is
                // present; the cancel row is read whenever the sale row exists.
                if (settlement.summaryDetailsStaticQR.summaryRowAlipay != null) {
                    // Rows pad the type to the left in 12 columns, the quantity to the right in 10
                    // and the amount to the right in 17, with single spaces between, giving 41
                    // characters. For example, Alipay, 3 and 12.50 become Alipay plus six spaces,
                    // a space, nine spaces and 3, then a space, twelve spaces and 12.50.
                    name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.summaryRowAlipay.type, settlement.summaryDetailsStaticQR.summaryRowAlipay.quantity, settlement.summaryDetailsStaticQR.summaryRowAlipay.amount);
                    printer.printText(name, 0);
                    printer.newLine();
                    name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.summaryRowAlipayCancel.type, settlement.summaryDetailsStaticQR.summaryRowAlipayCancel.quantity, settlement.summaryDetailsStaticQR.summaryRowAlipayCancel.amount);
                    printer.printText(name, 0);
                    printer.newLine();
                }

                if (settlement.summaryDetailsStaticQR.summaryRowAlipayPlus != null) {
                    name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.summaryRowAlipayPlus.type, settlement.summaryDetailsStaticQR.summaryRowAlipayPlus.quantity, settlement.summaryDetailsStaticQR.summaryRowAlipayPlus.amount);
                    printer.printText(name, 0);
                    printer.newLine();
                    name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.type, settlement.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.quantity, settlement.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.amount);
                    printer.printText(name, 0);
                    printer.newLine();
                }

                if (settlement.summaryDetailsStaticQR.summaryRowLongpay != null) {
                    name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.summaryRowLongpay.type, settlement.summaryDetailsStaticQR.summaryRowLongpay.quantity, settlement.summaryDetailsStaticQR.summaryRowLongpay.amount);
                    printer.printText(name, 0);
                    printer.newLine();
                    name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.summaryRowLongpayCancel.type, settlement.summaryDetailsStaticQR.summaryRowLongpayCancel.quantity, settlement.summaryDetailsStaticQR.summaryRowLongpayCancel.amount);
                    printer.printText(name, 0);
                    printer.newLine();
                }

                if (settlement.summaryDetailsStaticQR.summaryRowDuitNow != null) {
                    name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.summaryRowDuitNow.type, settlement.summaryDetailsStaticQR.summaryRowDuitNow.quantity, settlement.summaryDetailsStaticQR.summaryRowDuitNow.amount);
                    printer.printText(name, 0);
                    printer.newLine();
                    name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.summaryRowDuitNowCancel.type, settlement.summaryDetailsStaticQR.summaryRowDuitNowCancel.quantity, settlement.summaryDetailsStaticQR.summaryRowDuitNowCancel.amount);
                    printer.printText(name, 0);
                    printer.newLine();
                }

                // The totals row always prints, even when no wallet row did, using the same
                // 41-character layout.
                name = String.format("%-12s %10s %17s", settlement.summaryDetailsStaticQR.footerTotal, settlement.summaryDetailsStaticQR.footerTotalQuantity, settlement.summaryDetailsStaticQR.footerTotalAmount);
                printer.printText(name, 0);
                printer.newLine();

                // Spacing 10 before the footer and 50 after it only widen the blank gaps around
                // the footer.
                printer.setLineSpacing(10);
                printer.newLine();

                //print footer
                BluetoothPrinter.printFooter(printer, settlement.footerInd, settlement.footer);

                printer.setLineSpacing(50);
                printer.newLine();

                // The printer output's result decides success; an empty message means no
                // error.
                success = ((PrinterOutput) printer.output).getResult();
                message = "";
            } catch (Exception e) {
                success = false;
                // The exception's message is passed through MobeyUtils.getConnectionErrorMessage
                // before it reaches the callback.
                message = MobeyUtils.getConnectionErrorMessage(e.getMessage());
                e.printStackTrace();
            }
        }

        // Every path reaches this point, so a callback that is set hears exactly one result per
        // run.
        if (this.callback != null) {
            this.callback.onStateChanged(message, success);
        }

    }
}
