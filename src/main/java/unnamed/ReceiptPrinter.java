/*
 * Turns logo settings and settlement summary data into calls on PrinterHelper's static print
 * methods. printHeaderOrBitmap uses logoType to choose between printing the logo string as
 * centered text and decoding it from Base64 into a scaled bitmap. printReceipt prints the summary
 * in fixed-width columns. Both methods return without printing when the printer or their input is
 * null. An instance only holds a Context and a PrinterHelper, which the static getters read back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prints receipt logos and settlement summaries through the helper. A logo failure is logged and
 * swallowed; a summary failure is rethrown.
 */
public final class ReceiptPrinter
{
    public final Logger logger = LoggerFactory.getLogger(ReceiptPrinter.class);
    public final Context context;
    /**
     * The constructor does not set this field, so it is null until something assigns it;
     * getPrinter returns it as it is.
     */
    public PrinterHelper printer;

    public ReceiptPrinter(Context context)
    {
        this.context = context;
    }

    /**
     * Prints nothing for a null printer, an empty logoType or logo, type "0", or any type other
     * than "1" and "2".
     */
    public static void printHeaderOrBitmap(ReceiptPrinter handler, PrinterHelper printerDevice, String logoType, String logo)
    {
        try {
            if (printerDevice == null) {
                return;
            }
            if (TextUtils.isEmpty(logoType) || TextUtils.isEmpty(logo)) {
                return;
            }
            if ("0".equalsIgnoreCase(logoType)) {
                return;
            }
            // A logo made only of spaces passes the isEmpty check but fails this trim test, so
            // nothing is printed; the "  " line after the text adds a spacer.
            if ("1".equalsIgnoreCase(logoType) && !"".equalsIgnoreCase(logo.trim())) {
                PrinterHelper.printAligned(logo, 20, PrinterHelper.Alignment.CENTER, false, false);
                PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                return;
            }

            if ("2".equalsIgnoreCase(logoType) && !"".equalsIgnoreCase(logo.trim()))
            {
                // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 makes decode throw
                // IllegalArgumentException, and the catch below absorbs it.
                byte[] decoded = Base64.decode(logo, 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                // decodeByteArray returns null when the bytes are not an image it can read; in
                // that case neither the bitmap nor the spacer is printed.
                if (bitmap != null)
                {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int fixWidth = 300;
                    int fixHeight = 70;
                    if (fixWidth > width)
                    {
                        // narrow logo: scale to the 300x70 aspect without exceeding the original height
                        int scaledHeight = width * fixHeight / fixWidth;
                        // Example: a 200x100 image gives scaledHeight 200*70/300 = 46 by integer
                        // division, which fits, so it prints at 200x46. A 200x40 image gives 46 >
                        // 40, so the height is capped at 40 and the width becomes 40*300/70 = 171.
                        if (scaledHeight > height)
                        {
                            fixWidth = height * fixWidth / fixHeight;
                            fixHeight = height;
                        } else
                        {
                            fixWidth = width;
                            fixHeight = scaledHeight;
                        }
                    } else {
                        // For a width of 300 or more, the width stays 300 and the height keeps the
                        // aspect ratio. A 600x200 image prints at 300x100, and a 600x1200 image
                        // prints at 300x600, so the height is not capped at 70 in this branch.
                        fixHeight = (int) Math.round((double) height / width * fixWidth);
                    }
                    PrinterHelper.printBitmap(bitmap, fixWidth, fixHeight);
                    PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Prints the title, the column header, then each scheme row followed by its cancel row, and
     * the total last. A null cancel row beside a present main row throws, which skips the
     * remaining rows and the total and fails the print.
     */
    public static void printReceipt(ReceiptPrinter receiptPrinter, PrinterHelper printer, SettlementReceiptData.SummaryDetails2 summaryDetails)
    {
        String alipayPlusType = null;
        // A null printer or null summary returns before the try, so the caller gets neither a
        // print nor an exception.
        if (printer == null)
        {
            return;
        }

        if (summaryDetails == null)
        {
            return;
        }

        try
        {
            String title = summaryDetails.summaryTitle;
            PrinterHelper.Alignment center = PrinterHelper.Alignment.CENTER;
            boolean on = true;
            boolean off = false;
            // The title is printed centered at size 20 with the first flag on; the header below
            // uses the same flags but left alignment.
            PrinterHelper.printAligned(title, 20, center, on, off);
            Object[] headerArgs = new Object[3];
            headerArgs[0] = summaryDetails.paymentTypeHeader;
            headerArgs[1] = summaryDetails.quantityHeader;
            headerArgs[2] = summaryDetails.amountHeader;
            // The header uses fixed gaps of six and four spaces, not the padded column widths used
            // for the rows.
            String formatText = String.format("%s      %s    %s", headerArgs);
            PrinterHelper.printAligned(formatText, 20, PrinterHelper.Alignment.LEFT, on, off);
            // The first two scheme blocks check only that the main row exists. A null itemType is
            // not skipped: %s formats it as the text "null".
            if (summaryDetails.visaRow != null)
            {
                Object[] visaArgs = new Object[3];
                SettlementReceiptData.SummaryItem visaItem = summaryDetails.visaRow;
                visaArgs[0] = visaItem.itemType;
                visaArgs[1] = visaItem.itemQuantity;
                visaArgs[2] = visaItem.itemAmount;
                // Every row uses %-12s %5s %13s: the type is left-aligned in 12 columns, the
                // quantity right-aligned in 5 and the amount right-aligned in 13, 32 characters in
                // all. Longer values are not truncated and push later columns to the right.
                PrinterHelper.printScaledText(String.format("%-12s %5s %13s", visaArgs), off);
                Object[] visaCancelArgs = new Object[3];
                SettlementReceiptData.SummaryItem visaCancelItem = summaryDetails.visaCancelRow;
                visaCancelArgs[0] = visaCancelItem.itemType;
                visaCancelArgs[1] = visaCancelItem.itemQuantity;
                visaCancelArgs[2] = visaCancelItem.itemAmount;
                PrinterHelper.printScaledText(String.format("%-12s %5s %13s", visaCancelArgs), off);
            }
            if (summaryDetails.masterCardRow != null)
            {
                Object[] masterCardArgs = new Object[3];
                SettlementReceiptData.SummaryItem masterCardItem = summaryDetails.masterCardRow;
                masterCardArgs[0] = masterCardItem.itemType;
                masterCardArgs[1] = masterCardItem.itemQuantity;
                masterCardArgs[2] = masterCardItem.itemAmount;
                PrinterHelper.printScaledText(String.format("%-12s %5s %13s", masterCardArgs), off);
                Object[] masterCardCancelArgs = new Object[3];
                SettlementReceiptData.SummaryItem masterCardCancelItem = summaryDetails.masterCardCancelRow;
                masterCardCancelArgs[0] = masterCardCancelItem.itemType;
                masterCardCancelArgs[1] = masterCardCancelItem.itemQuantity;
                masterCardCancelArgs[2] = masterCardCancelItem.itemAmount;
                PrinterHelper.printScaledText(String.format("%-12s %5s %13s", masterCardCancelArgs), off);
            }
            if (summaryDetails.myDebitRow != null)
            {
                SettlementReceiptData.SummaryItem myDebitItem = summaryDetails.myDebitRow;
                String myDebitType = myDebitItem.itemType;
                // From this block on, a main row whose itemType is null is skipped together with
                // its cancel row.
                if (myDebitType != null)
                {
                    Object[] myDebitArgs = new Object[3];
                    myDebitArgs[0] = myDebitType;
                    myDebitArgs[1] = myDebitItem.itemQuantity;
                    myDebitArgs[2] = myDebitItem.itemAmount;
                    PrinterHelper.printScaledText(String.format("%-12s %5s %13s", myDebitArgs), off);
                    Object[] myDebitCancelArgs = new Object[3];
                    SettlementReceiptData.SummaryItem myDebitCancelItem = summaryDetails.myDebitCancelRow;
                    myDebitCancelArgs[0] = myDebitCancelItem.itemType;
                    myDebitCancelArgs[1] = myDebitCancelItem.itemQuantity;
                    myDebitCancelArgs[2] = myDebitCancelItem.itemAmount;
                    PrinterHelper.printScaledText(String.format("%-12s %5s %13s", myDebitCancelArgs), off);
                }
            }
            if (summaryDetails.alipayPlusRow != null) {
                SettlementReceiptData.SummaryItem alipayPlusItem = summaryDetails.alipayPlusRow;
                alipayPlusType = alipayPlusItem.itemType;
                if (alipayPlusType != null) {
                    Object[] alipayPlusArgs = new Object[3];
                    alipayPlusArgs[0] = alipayPlusType;
                    alipayPlusArgs[1] = alipayPlusItem.itemQuantity;
                    alipayPlusArgs[2] = alipayPlusItem.itemAmount;
                    PrinterHelper.printScaledText(String.format("%-12s %5s %13s", alipayPlusArgs), off);
                    Object[] alipayPlusCancelArgs = new Object[3];
                    SettlementReceiptData.SummaryItem alipayPlusCancelItem = summaryDetails.alipayPlusCancelRow;
                    alipayPlusCancelArgs[0] = alipayPlusCancelItem.itemType;
                    alipayPlusCancelArgs[1] = alipayPlusCancelItem.itemQuantity;
                    alipayPlusCancelArgs[2] = alipayPlusCancelItem.itemAmount;
                    PrinterHelper.printScaledText(String.format("%-12s %5s %13s", alipayPlusCancelArgs), off);
                }
            }
            // Applies the same rule as the two blocks above, written as one combined condition.
            if (summaryDetails.duitNowRow != null && summaryDetails.duitNowRow.itemType != null) {
                PrinterHelper.printScaledText(String.format("%-12s %5s %13s", summaryDetails.duitNowRow.itemType, summaryDetails.duitNowRow.itemQuantity, summaryDetails.duitNowRow.itemAmount), false);
                PrinterHelper.printScaledText(String.format("%-12s %5s %13s", summaryDetails.duitNowCancelRow.itemType, summaryDetails.duitNowCancelRow.itemQuantity, summaryDetails.duitNowCancelRow.itemAmount), false);
            }

            // The total row uses the same column widths but passes true, where every scheme row
            // passes false.
            PrinterHelper.printScaledText(String.format("%-12s %5s %13s", summaryDetails.footerTotal, summaryDetails.footerTotalQuantity,
                    summaryDetails.footerTotalAmount), true);
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is kept as the RuntimeException's cause, so callers can reach
            // it through getCause().
            throw new RuntimeException(e);
        }
    }

    /**
     * A null receiptPrinter makes this getter and getContext throw NullPointerException.
     */
    public static PrinterHelper getPrinter(ReceiptPrinter receiptPrinter)
    {
        return receiptPrinter.printer;
    }

    public static Context getContext(ReceiptPrinter receiptPrinter)
    {
        return receiptPrinter.context;
    }
}
