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
public final class ReceiptPrintTask6 implements Runnable {
    public final ReceiptPrinter2 printerHelper;
    public final ReceiptData2 settlement;
    public final BooleanStateListener callback;

    public ReceiptPrintTask6(ReceiptPrinter2 printerHelper, ReceiptData2 settlement, BooleanStateListener callback) {
        this.printerHelper = printerHelper;
        this.settlement = settlement;
        this.callback = callback;
    }

    private static TextInfo text(String value, int fontSize, int align, boolean bold) {
        TextInfo info = new TextInfo();
        info.setText(value);
        info.setFontSize(fontSize);
        info.setAlign(align);
        info.setBold(bold);
        return info;
    }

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
        ReceiptData2 data = settlement;
        if (data == null) {
            if (callback != null) {
                callback.onStateChanged("Invalid Input Params - ModelSettlement is null", false);
            }
            return;
        }
        ReceiptPrinter2 helper = printerHelper;
        try {
            Printer printer = ReceiptPrinter2.getPrinter(helper);
            printer.clearPrinterMileage();
            printer.setLineSpacing(1);
            Bitmap logo;
            try (InputStream logoStream = ReceiptPrinter2.getContext(helper).getAssets().open("finexus_logo.png")) {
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
            ReceiptPrinter2.printOrder(helper, printer, data.saleSummary);
            ReceiptPrinter2.printOrder(helper, printer, data.refundSummary);
            if (data.relFunctionalities) {
                ReceiptPrinter2.printOrder(helper, printer, data.reloadSummary);
            }
            if (data.cwlFunctionalities) {
                ReceiptPrinter2.printOrder(helper, printer, data.cashWithdrawalSummary);
            }
            if (data.ftfFunctionalities) {
                ReceiptPrinter2.printOrder(helper, printer, data.fundTransferSummary);
            }
            ReceiptPrinter2.printItem(helper, printer, data.footerIndicator, data.footer);
            printer.startPrinting(new Bundle(), new PrinterListener() {
                @Override
                public void onFinish() {
                    try {
                        ReceiptPrinter2.getPrinter(helper).feedPaper(30);
                    } catch (JalteDexException e) {
                        ReceiptPrinter2.getLogger(helper).error("[{}] run exception: {}", "P5LPrinter", e.getMessage());
                    }
                    // Printing has finished, so a failed paper feed still reports success.
                    if (callback != null) {
                        callback.onStateChanged("", true);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onStateChanged(ReceiptPrinter2.getErrorMessage(errorCode), false);
                    }
                }

                @Override
                public void onReport(int reportCode) {
                }
            });
        } catch (Exception e) {
            ReceiptPrinter2.getLogger(helper).error("[{}] run exception: {}", "P5LPrinter", e.getMessage());
            if (callback != null) {
                callback.onStateChanged(e.getMessage(), false);
            }
        }
    }
}
