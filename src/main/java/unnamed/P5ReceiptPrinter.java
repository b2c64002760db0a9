/*
 * Lays out receipt content on a point-of-sale printer through the printer library's Printer and
 * TextInfo types. A P5ReceiptPrinter instance holds the Android context, a logger and the Printer,
 * and the static methods take that instance as their first argument. printItem queues one text
 * line or one Base64-encoded picture, chosen by a type code. printOrder queues a settlement
 * summary: a title, a header line, sale and cancel rows for each payment type, and a bold total
 * line. getErrorMessage turns printer result codes into messages for the user.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.jaltedex.smartpos.printer.Printer;
import com.jaltedex.smartpos.printer.TextInfo;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the state shared by the static helpers; its fields are public and are also returned by the
 * static getters.
 */
public final class P5ReceiptPrinter {
    public final Context context;
    public final Logger logger = LoggerFactory.getLogger(P5ReceiptPrinter.class);
    /**
     * The constructor does not set this field. printOrder queues every line through it rather than
     * through its own printer argument, so it must be assigned before printOrder is called.
     */
    public Printer printer;

    public P5ReceiptPrinter(Context context) {
        this.context = context;
    }

    /**
     * Type "1" adds content as one text line and type "2" decodes it as a picture; either way,
     * line spacing is then set to 1. Nothing is queued when printer is null, when type or content
     * is null or empty, when type is "0" or any other code, or when content is only whitespace.
     * Errors are caught and printed, not thrown, so the caller cannot tell whether the item was
     * queued.
     */
    public static void printItem(P5ReceiptPrinter helper, Printer printer, String type, String content) {
        try {
            TextInfo textInfo = new TextInfo();
            if (printer != null && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(content) && !"0".equalsIgnoreCase(type)) {
                if ("1".equalsIgnoreCase(type) && !"".equalsIgnoreCase(content.trim())) {
                    // Alignment code 2 is the same one printOrder uses for its title and its
                    // middle column.
                    textInfo.setAlign(2);
                    textInfo.setBold(false);
                    textInfo.setItalic(false);
                    textInfo.setFontSize(20);
                    textInfo.setText(content);
                    printer.addSingleText(textInfo);
                    printer.setLineSpacing(1);
                } else if ("2".equalsIgnoreCase(type) && !"".equalsIgnoreCase(content.trim())) {
                    // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException,
                    // which the outer catch absorbs.
                    byte[] bytes = Base64.decode(content, 0);
                    // decodeByteArray returns null when the bytes are not a decodable image, and
                    // the null check below then skips the item without any message.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Scaled sizes are computed, but the picture is printed unscaled.
                        if (300 > width) {
                            if (70 * width / 300 > height) {
                                int val = 300 * height / 70;
                            }
                        } else {
                            Math.round((double) height / width * 300);
                        }
                        printer.addPicture(2, bitmap);
                        printer.setLineSpacing(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns without queuing anything when printer or details is null. The three column TextInfo
     * objects are reused for every row. Each row sets their text, adds them to multiOrderInfo,
     * passes the list to addMultiText and then clears it, so each call gets exactly three entries
     * in column order.
     */
    public static void printOrder(P5ReceiptPrinter helper, Printer printer, SettlementReceiptData.SummaryDetails2 details) {
        if (printer != null && details != null) {
            try {
                String title = details.summaryTitle;
                ArrayList<TextInfo> multiOrderInfo = new ArrayList<>();
                // txtTitle is reused for the header line below, which changes its alignment and
                // text only after the title has been queued.
                TextInfo txtTitle = new TextInfo();
                txtTitle.setFontSize(20);
                txtTitle.setAlign(2);
                txtTitle.setBold(true);
                txtTitle.setText(title);
                helper.printer.addSingleText(txtTitle);


                TextInfo infoLeft = new TextInfo();
                infoLeft.setFontSize(20);
                infoLeft.setAlign(1);
                infoLeft.setColumnSpacing(0);
                // The three columns are alike, each 128 wide with no column spacing, and differ
                // only in alignment code: 1, 2 and 4 for the first, second and third columns.
                infoLeft.setWidth(128);

                TextInfo infoCenter = new TextInfo();
                infoCenter.setFontSize(20);
                infoCenter.setAlign(2);
                infoCenter.setColumnSpacing(0);
                infoCenter.setWidth(128);

                TextInfo infoRight = new TextInfo();
                infoRight.setFontSize(20);
                infoRight.setAlign(4);
                infoRight.setColumnSpacing(0);
                infoRight.setWidth(128);

                // The header is a single text line, not a three-column row. Its labels therefore
                // line up with the columns only through these fixed runs of six and then four
                // spaces.
                String header = String.format("%s      %s    %s",details.paymentTypeHeader,
                        details.quantityHeader,details.amountHeader);
                txtTitle.setFontSize(20);
                txtTitle.setAlign(1);
                txtTitle.setBold(true);
                txtTitle.setText(header);
                helper.printer.addSingleText(txtTitle);


                // Each payment type prints as a sale row followed by its cancel row, and the pair
                // appears only when the sale row is present. The cancel row has no null check of
                // its own: if it is null, a NullPointerException is thrown and the catch below
                // turns it into a RuntimeException.
                if(details.visaRow != null) {
                    infoLeft.setText(details.visaRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.visaRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.visaRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    // Clearing the list keeps the next addMultiText call from receiving six
                    // entries.
                    multiOrderInfo.clear();


                    infoLeft.setText(details.visaCancelRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.visaCancelRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.visaCancelRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();
                }

                if(details.masterCardRow != null) {
                    infoLeft.setText(details.masterCardRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.masterCardRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.masterCardRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();

                    infoLeft.setText(details.masterCardCancelRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.masterCardCancelRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.masterCardCancelRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();
                }

                // From this payment type on, the pair is also skipped when the sale row's itemType
                // is null, unlike the first two types.
                if(details.myDebitRow != null && details.myDebitRow.itemType != null) {
                    infoLeft.setText(details.myDebitRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.myDebitRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.myDebitRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();

                    infoLeft.setText(details.myDebitCancelRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.myDebitCancelRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.myDebitCancelRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();
                }

                if(details.alipayPlusRow != null  && details.alipayPlusRow.itemType != null) {
                    infoLeft.setText(details.alipayPlusRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.alipayPlusRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.alipayPlusRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();

                    infoLeft.setText(details.alipayPlusCancelRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.alipayPlusCancelRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.alipayPlusCancelRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();
                }

                if(details.duitNowRow != null  && details.duitNowRow.itemType != null) {
                    infoLeft.setText(details.duitNowRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.duitNowRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.duitNowRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();

                    infoLeft.setText(details.duitNowCancelRow.itemType);
                    multiOrderInfo.add(infoLeft);

                    infoCenter.setText(details.duitNowCancelRow.itemQuantity);
                    multiOrderInfo.add(infoCenter);

                    infoRight.setText(details.duitNowCancelRow.itemAmount);
                    multiOrderInfo.add(infoRight);
                    helper.printer.addMultiText(multiOrderInfo);
                    multiOrderInfo.clear();
                }

                // Bold is switched on only here, after all payment rows, so only the total line is
                // printed bold. The three objects stay bold afterwards.
                infoLeft.setBold(true);
                infoLeft.setText(details.footerTotal);
                multiOrderInfo.add(infoLeft);

                infoCenter.setBold(true);
                infoCenter.setText(details.footerTotalQuantity);
                multiOrderInfo.add(infoCenter);

                infoRight.setBold(true);
                infoRight.setText(details.footerTotalAmount);
                multiOrderInfo.add(infoRight);
                helper.printer.addMultiText(multiOrderInfo);
                multiOrderInfo.clear();

            } catch (Exception e) {
                // Any failure stops the remaining lines and is logged, then rethrown.
                helper.logger.error("Failed to print summary", e);
                // The caller receives a RuntimeException with the original exception as its cause.
                // Lines queued before the failure are not removed.
                throw new RuntimeException(e);
            }

        }
    }


    /**
     * Static accessors for the instance fields. Each one reads the field directly, so getPrinter
     * returns null until printer has been assigned.
     */
    public static Printer getPrinter(P5ReceiptPrinter helper) {
        return helper.printer;
    }

    public static Context getContext(P5ReceiptPrinter helper) {
        return helper.context;
    }

    public static Logger getLogger(P5ReceiptPrinter helper) {
        return helper.logger;
    }

    /**
     * 110 gives a general operating error, 111 gives out of paper, and 112 gives overheating; the
     * last two have a line break before the retry prompt. Any other code, for example 0, gives an
     * empty string, which a caller can test with TextUtils.isEmpty.
     */
    public static String getErrorMessage(int resultCode) {
        return (resultCode == 110) ? "Printer Error while operating" : (resultCode == 111) ? "Printer is Out Of Paper.\nPlease try again!" : (resultCode == 112) ? "Printer is Overheat.\nPlease try again!" : "";
    }


}
