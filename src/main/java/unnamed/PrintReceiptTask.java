/*
 * Builds a summary receipt from a StaticQRSummaryReceipt and prints it through a P5ReceiptPrinter.
 * run queues, in order: the logo, three centred header lines, four label/value rows, a card title
 * and header line, up to four optional three-column section pairs, a bold totals row and the item
 * list. It then calls startPrinting, and the result reaches the callback later through the
 * listener. Each multi-column row is built in headerArray and cleared as soon as it is queued.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.printer.PrinterListener;
import com.jaltedex.smartpos.printer.TextInfo;

import java.io.InputStream;
import java.util.ArrayList;

// Alignment values passed to TextInfo.setAlign: 1 = left, 2 = center, 4 = right.
public final class PrintReceiptTask implements Runnable {
    /**
     * Wrapper whose printer field receives every queued line and whose context supplies the logo
     * asset.
     */
    public final P5ReceiptPrinter printer;
    public final StaticQRSummaryReceipt receipt;
    /**
     * Receives a message and a success flag. It may be null, in which case every result is
     * dropped.
     */
    public final BooleanStateListener callback;

    /**
     * Queues the whole receipt, then starts one print job whose result reaches the callback later.
     * A null receipt returns before anything is queued and the callback is never called. An
     * exception while queuing is logged and reported to the callback as a failure.
     */
    @Override
    public final void run() {
        P5ReceiptPrinter _this = this.printer;
        // One TextInfo is reused for every full-width line. Each block sets size, alignment and
        // bold before its text, because values from the previous line carry over.
        TextInfo headerBigText = new TextInfo();
        // Holds the cells of one multi-column row.
        ArrayList<TextInfo> headerArray = new ArrayList<>();
        StaticQRSummaryReceipt receipt = this.receipt;
        // Returns before the try, so the printer is not reset and nothing is queued.
        if (receipt == null) return;
        try {
            // Printer state is set before any content is queued.
            _this.printer.clearPrinterMileage();
            _this.printer.setLineSpacing(1);
            AssetManager assets = _this.context.getAssets();
            Bitmap bitmap;
            // try-with-resources closes the asset stream even if decoding fails. A missing asset
            // makes open throw, and the outer catch reports the failure.
            try (InputStream logoStream = assets.open("finexus_logo.png")) {
                bitmap = BitmapFactory.decodeStream(logoStream);
            }
            _this.printer.addPicture(2, bitmap);
            // The bitmap is freed right after it is queued. If decodeStream returned null, a
            // NullPointerException occurs here at the latest, and the catch reports it as a
            // failure.
            bitmap.recycle();

            // Company name: 24-point, bold and centred, the largest text on the receipt, since
            // every other text line uses 20.
            String companyName = receipt.companyName;
            headerBigText.setFontSize(24);
            headerBigText.setAlign(2);
            headerBigText.setBold(true);
            headerBigText.setText(companyName);
            _this.printer.addSingleText(headerBigText);

            // The merchant name line is centred and not bold, and the header note below it uses
            // the same style.
            headerBigText.setFontSize(20);
            headerBigText.setAlign(2);
            headerBigText.setBold(false);
            String merchantName = receipt.merchantName;
            headerBigText.setText(merchantName);
            _this.printer.addSingleText(headerBigText);

            headerBigText.setFontSize(20);
            headerBigText.setAlign(2);
            headerBigText.setBold(false);

            headerBigText.setText(receipt.headerNote);
            _this.printer.addSingleText(headerBigText);

            // Label/value rows: a 150-wide left-aligned label next to a 200-wide right-aligned
            // value, with no spacing between columns.
            TextInfo infoLeftText = new TextInfo();
            infoLeftText.setFontSize(20);
            infoLeftText.setAlign(1);
            infoLeftText.setColumnSpacing(0);
            infoLeftText.setWidth(150);

            TextInfo infoRightText = new TextInfo();
            infoRightText.setFontSize(20);
            infoRightText.setAlign(4);
            infoRightText.setColumnSpacing(0);
            infoRightText.setWidth(200);

            // Three equal 128-wide cells, aligned left, centre and right, used for the section
            // rows and the totals row.
            TextInfo fromCategoryText = new TextInfo();
            fromCategoryText.setFontSize(20);
            fromCategoryText.setAlign(1);
            fromCategoryText.setColumnSpacing(0);
            fromCategoryText.setWidth(128);

            TextInfo fromIdText = new TextInfo();
            fromIdText.setFontSize(20);
            fromIdText.setAlign(2);
            fromIdText.setColumnSpacing(0);
            fromIdText.setWidth(128);

            TextInfo fromCardText = new TextInfo();
            fromCardText.setFontSize(20);
            fromCardText.setAlign(4);
            fromCardText.setColumnSpacing(0);
            fromCardText.setWidth(128);

            // Each label/value row sets both texts, adds both cells, queues the row and then
            // clears the list, so no row carries cells over from the previous one.
            infoLeftText.setText("From:");
            headerArray.add(infoLeftText);
            infoRightText.setText(receipt.fromValue);
            headerArray.add(infoRightText);
            _this.printer.addMultiText(headerArray);
            headerArray.clear();

            infoLeftText.setText("To:");
            headerArray.add(infoLeftText);
            infoRightText.setText(receipt.toValue);
            headerArray.add(infoRightText);
            _this.printer.addMultiText(headerArray);
            headerArray.clear();

            infoLeftText.setText("MID:");
            headerArray.add(infoLeftText);
            infoRightText.setText(receipt.merchantId);
            headerArray.add(infoRightText);
            _this.printer.addMultiText(headerArray);
            headerArray.clear();

            infoLeftText.setText("Acquirer Host:");
            headerArray.add(infoLeftText);
            infoRightText.setText(receipt.acquirerHost);
            headerArray.add(infoRightText);
            _this.printer.addMultiText(headerArray);
            headerArray.clear();

            // The card-type title, bold and centred, opens the summary block.
            String cardTypeName = receipt.summary.title;
            headerBigText.setFontSize(20);
            headerBigText.setAlign(2);
            headerBigText.setBold(true);
            headerBigText.setText(cardTypeName);
            _this.printer.addSingleText(headerBigText);

            // Joins the three header fields with fixed runs of spaces (six, then four) into one
            // left-aligned bold line. A null field prints as the text null.
            String cardNumber = String.format("%s      %s    %s", new Object[]{
                    receipt.summary.headerLeft,
                    receipt.summary.headerCenter,
                    receipt.summary.headerRight});
            headerBigText.setFontSize(20);
            headerBigText.setAlign(1);
            headerBigText.setBold(true);
            headerBigText.setText(cardNumber);
            _this.printer.addSingleText(headerBigText);

            StaticQRSummaryReceipt.ReceiptSection section;

            // Each section is optional: a null header skips both its header row and its values
            // row. When the header is present, the matching values object must not be null, or the
            // resulting NullPointerException ends the whole job through the catch.
            section = receipt.summary.firstHeader;
            if (section != null) {
                fromCategoryText.setText(section.left);
                headerArray.add(fromCategoryText);

                fromIdText.setText(receipt.summary.firstHeader.center);
                headerArray.add(fromIdText);

                fromCardText.setText(receipt.summary.firstHeader.right);
                headerArray.add(fromCardText);
                _this.printer.addMultiText(headerArray);
                headerArray.clear();


                // The values row reuses the same three cells, so it prints with the same widths
                // and alignment as its header.
                fromCategoryText.setText(receipt.summary.firstValues.left);
                headerArray.add(fromCategoryText);

                fromIdText.setText(receipt.summary.firstValues.center);
                headerArray.add(fromIdText);

                fromCardText.setText(receipt.summary.firstValues.right);
                headerArray.add(fromCardText);
                _this.printer.addMultiText(headerArray);
                headerArray.clear();
            }

            // Second section, with the same layout and null rule as the first.
            section = receipt.summary.secondHeader;
            if (section != null) {

                fromCategoryText.setText(section.left);
                headerArray.add(fromCategoryText);

                fromIdText.setText(receipt.summary.secondHeader.center);
                headerArray.add(fromIdText);

                fromCardText.setText(receipt.summary.secondHeader.right);
                headerArray.add(fromCardText);
                _this.printer.addMultiText(headerArray);
                headerArray.clear();

                fromCategoryText.setText(receipt.summary.secondValues.left);
                headerArray.add(fromCategoryText);

                fromIdText.setText(receipt.summary.secondValues.center);
                headerArray.add(fromIdText);

                fromCardText.setText(receipt.summary.secondValues.right);
                headerArray.add(fromCardText);
                _this.printer.addMultiText(headerArray);
                headerArray.clear();
            }

            // Third section, with the same layout and null rule.
            section = receipt.summary.thirdHeader;
            if (section != null) {

                fromCategoryText.setText(section.left);
                headerArray.add(fromCategoryText);

                fromIdText.setText(receipt.summary.thirdHeader.center);
                headerArray.add(fromIdText);

                fromCardText.setText(receipt.summary.thirdHeader.right);
                headerArray.add(fromCardText);
                _this.printer.addMultiText(headerArray);
                headerArray.clear();


                fromCategoryText.setText(receipt.summary.thirdValues.left);
                headerArray.add(fromCategoryText);

                fromIdText.setText(receipt.summary.thirdValues.center);
                headerArray.add(fromIdText);

                fromCardText.setText(receipt.summary.thirdValues.right);
                headerArray.add(fromCardText);
                _this.printer.addMultiText(headerArray);
                headerArray.clear();
            }

            // Fourth and last section, with the same layout and null rule.
            section = receipt.summary.fourthHeader;
            if (section != null) {
                fromCategoryText.setText(section.left);
                headerArray.add(fromCategoryText);

                fromIdText.setText(receipt.summary.fourthHeader.center);
                headerArray.add(fromIdText);

                fromCardText.setText(receipt.summary.fourthHeader.right);
                headerArray.add(fromCardText);
                _this.printer.addMultiText(headerArray);
                headerArray.clear();

                fromCategoryText.setText(receipt.summary.fourthValues.left);
                headerArray.add(fromCategoryText);

                fromIdText.setText(receipt.summary.fourthValues.center);
                headerArray.add(fromIdText);

                fromCardText.setText(receipt.summary.fourthValues.right);
                headerArray.add(fromCardText);
                _this.printer.addMultiText(headerArray);
                headerArray.clear();
            }

            // Bold is switched on for all three cells and stays on, because these objects are not
            // used again in this run.
            fromCategoryText.setBold(true);
            String totalTagText = receipt.summary.totalTag;
            fromCategoryText.setText(totalTagText);
            headerArray.add(fromCategoryText);

            fromIdText.setBold(true);
            String totalText = receipt.summary.total;
            fromIdText.setText(totalText);
            headerArray.add(fromIdText);

            fromCardText.setBold(true);
            String currencyText = receipt.summary.currency;
            fromCardText.setText(currencyText);
            headerArray.add(fromCardText);

            _this.printer.addMultiText(headerArray);
            headerArray.clear();

            // Line spacing is set again before the item list is added.
            _this.printer.setLineSpacing(1);


            // Adds the item label and value lines through the static helper, which receives both
            // the wrapper and its printer.
            P5ReceiptPrinter.printItem(_this, _this.printer, receipt.itemLabels, receipt.itemValues);
            // An empty Bundle, so startPrinting gets no extra parameters.
            Bundle param = new Bundle();
            // startPrinting only starts the job, so run returns before printing ends. Exceptions
            // thrown later inside the listener are outside this try and never reach its catch.
            _this.printer.startPrinting(param, new PrinterListener() {
                // Progress reports are ignored.
                @Override
                public void onReport(int status) {
                }


                @Override
                public void onFinish() {
                    try {
                        // Success is reported after the paper feed. If feedPaper throws, the
                        // exception is logged and success is still reported: printing finished.
                        printer.printer.feedPaper(30);
                    } catch (JalteDexException e) {
                        e.printStackTrace();
                    }
                    // Reads the task's callback; on success it receives an empty message and true.
                    BooleanStateListener callback = PrintReceiptTask.this.callback;
                    if (callback != null) {
                        callback.onStateChanged("", true);
                    }
                }


                @Override
                public void onError(int errorCode) {
                    // The error code is turned into text by P5ReceiptPrinter.getErrorMessage. With
                    // no callback, the error is dropped.
                    if (PrintReceiptTask.this.callback != null) {
                        String errorMsg = P5ReceiptPrinter.getErrorMessage(errorCode);
                        PrintReceiptTask.this.callback.onStateChanged(errorMsg, false);
                    }
                }
            });
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            // The message sent is e.toString(), which is the exception class name plus its detail
            // text.
            if (callback != null) {
                callback.onStateChanged(e.toString(), false);
            }
        }
    }

    /**
     * The receipt and the callback may each be null; the effect of each case is handled in run.
     */
    public PrintReceiptTask(P5ReceiptPrinter printer, StaticQRSummaryReceipt receipt, BooleanStateListener callback) {
        this.printer = printer;
        this.receipt = receipt;
        this.callback = callback;
    }
}
