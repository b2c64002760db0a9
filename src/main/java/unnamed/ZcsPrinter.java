/*
 * Drives a printer through a vendor SDK's driver manager, turning receipt, settlement and static
 * QR data into a queue of text and bitmap lines and then starting the print. initialize stores the
 * context, fetches the printer from the driver manager and finishes device setup on a background
 * thread, reporting through a result holder. The receipt and settlement methods read the printer
 * and context fields that initialize sets, so it has to run first. Each of those methods runs on
 * its own thread, holds the printer's lock while it checks paper, queues content and calls
 * startPrint, then reports an error message and a success flag to the listener. Static helpers
 * format two-column rows, settlement summary blocks and optional text or image footers, all
 * changing the one PrintStyle the caller passes in.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnetor.mobey.model.Receipt;
import com.ixnetor.mobey.model.Settlement;
import com.ixnetor.mobey.model.StaticQRSummary;
import com.fentavel.sdk.DriverManager;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Instances are normally reached through getInstance, but the constructor is public, so other
 * instances can exist; the static application field is shared by all of them.
 */
public final class ZcsPrinter implements PrinterController {

    /**
     * Created lazily by getInstance and never reset.
     */
    public static ZcsPrinter instance;
    /**
     * Filled by initApplication, either from the argument or by reflection.
     */
    public static Application application;
    public DriverManager driverManager;
    /**
     * Null until initialize runs; getPrinterStatus and both print methods dereference it, and the
     * print threads also lock on it.
     */
    public ThermalPrinter printer;
    public Context context;

    public ZcsPrinter() {
    }

    @Override
    public ApiResultHolder<Boolean> initialize(Context context, Application application) {
        this.context = context;
        driverManager = DriverManager.getInstance();
        driverManager.getBaseSysDevice();
        printer = driverManager.getPrinter();

        // The holder is returned before the worker thread has set anything; the result or the
        // error arrives later from that thread.
        ApiResultHolder<Boolean> result = new ApiResultHolder<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Device setup runs off the calling thread, so initialize returns without
                    // waiting for it.
                    int status = driverManager.getBaseSysDevice().initDevice();
                    // false from initApplication only says the application was stored already.
                    boolean bool = initApplication(application) || ZcsPrinter.application != null;
                    // 0: device initialised successfully
                    if (status == 0 && bool) {
                        result.setResult(true);
                    } else {
                        result.setResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure is reported as an error on the holder, not as a false result, so
                    // callers must check both.
                    result.setError(e);
                }
            }
        }).start();

        return result;
    }

    @Override
    public PrinterStatus getPrinterStatus() {
        PrinterStatus result;

        // Only three codes are mapped, and any other value reports READY; for example, 0 and every
        // unlisted negative code both give READY. -1403 is the same out-of-paper code the print
        // threads test before printing.
        int status = printer.sdkPrinter.sdkPrnStatus();
        switch (status) {
            case -1403:
                result = PrinterStatus.OUT_OF_PAPER;
                break;

            case -1404:
                result = PrinterStatus.OVER_HEAT;
                break;

            case -1405:
                result = PrinterStatus.UNKNOWN;
                break;

            default:
                result = PrinterStatus.READY;
                break;
        }

        return result;
    }

    @Override
    public boolean connectDevice(BluetoothDevice device) {
        // The device argument is ignored and no connection is made; the method always reports
        // success.
        return true;
    }

    @Override
    public void disconnect() {
        // nothing to do
    }

    @Override
    public void printReceipt(final Receipt receipt, final ValueChangeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // errorMessage and loop are what the listener receives at the end; loop doubles as
                // the success flag and stays true only if nothing failed and startPrint did not
                // return -1403.
                String errorMessage = "";
                boolean loop = true;
                int status = 0;

                // A null receipt skips printing entirely, but the listener is still called with
                // this message and false.
                if (receipt == null) {
                    errorMessage = "Invalid Input Params - receipt is null";
                    loop = false;
                }


                // Status is read once before any content is queued; out of paper here skips the
                // whole job. The job holds the printer's lock, so another print's lines cannot join
                // its queue.
                if (loop) synchronized (printer) {
                    status = printer.sdkPrinter.sdkPrnStatus();
                    // -1403: printer is out of paper
                    if (status != -1403) {
                        try {
                            // Label and number start from the receipt, and the scheme starts
                            // empty; a service code matching no branch below prints a first row
                            // with a blank label. For "PS", crdType "vi" gives VISA and any other
                            // non-empty crdType gives MASTERCARD; an empty or null crdType makes
                            // the brand come from the full card number instead.
                            String cardLabel = receipt.appLabel, cardNo = receipt.cardNo, cardScheme = "";
                            if ("PS".equals(receipt.servCde)) {
                                String crdType = receipt.crdType;
                                if (crdType != null && !"".equalsIgnoreCase(crdType)) {
                                    // from card scheme
                                    cardScheme = (crdType.equalsIgnoreCase("vi") ? "VISA" : "MASTERCARD");
                                } else {
                                    // resolve from PAN
                                    cardScheme = (CardBrandResolver.resolve(receipt.fullCardNo).brand.equalsIgnoreCase("vi") ? "VISA" : "MASTERCARD");
                                }
                            } else if ("AQ".equals(receipt.servCde)) {
                                cardScheme = "ALIPAY";
                                // Wallet schemes blank both the card number and the label, so the
                                // first row shows only the scheme and the APP LABEL row is
                                // skipped.
                                cardLabel = cardNo = "";
                            } else if ("AP".equals(receipt.servCde)) {
                                cardScheme = "ALIPAY+";
                                cardLabel = cardNo = "";
                            } else if ("LQ".equals(receipt.servCde)) {
                                cardScheme = "LONGPAY";
                                // LONGPAY keeps the card number but clears the label.
                                cardLabel = "";
                            } else if ("DQ".equals(receipt.servCde) || "PN".equals(receipt.servCde)) {
                                cardScheme = "DuitNow QR";
                                // The cash-out check ignores case and replaces the scheme chosen
                                // just above.
                                if ("MCO".equalsIgnoreCase(receipt.txnType) || "SCO".equalsIgnoreCase(receipt.txnType)) {
                                    cardScheme = "DuitNow Cash Out";
                                }
                                cardLabel = cardNo = "";
                            }
                            String title = receipt.title;
                            // The merchant copy text is the default; customerCopy switches it, and
                            // the balance row further down depends on which text was chosen.
                            String strCustOrMerchantCopy = "**** Merchant Copy ****";

                            if (receipt.customerCopy) {
                                strCustOrMerchantCopy = "**** Customer Copy ****";
                            }

                            // The logo asset is read and decoded on every print; if the asset
                            // cannot be opened, the exception reaches the catch below and the job
                            // fails before anything is queued.
                            InputStream is = context.getAssets().open("finexus_logo.png");
                            Bitmap bitmapImage = BitmapFactory.decodeStream(is);
                            is.close();
                            printer.printBitmap(bitmapImage, Layout.Alignment.ALIGN_CENTER);

                            // This one style object is changed in place for the rest of the
                            // receipt, so each setting stays in force until it is set again; gap
                            // is set only here and keeps the value 3 throughout.
                            PrintStyle printStyle = new PrintStyle();
                            printStyle.fontSize = 25;
                            printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                            printStyle.lineSpacing = 2;
                            printStyle.gap = 3;
                            printer.printText(receipt.merchantName, printStyle);

                            printStyle.fontSize = 20;
                            printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                            printStyle.lineSpacing = 1;
                            printer.printText(receipt.address, printStyle);

                            printStyle.alignment = Layout.Alignment.ALIGN_NORMAL;
                            printer.printText(receipt.title, printStyle);

                            printStyle.lineSpacing = 1;
                            // Because the label here is the scheme, VISA and MASTERCARD rows use
                            // the wider value column in formatRow, and every other scheme uses the
                            // default layout.
                            printer.printText(formatRow(cardScheme, cardNo), printStyle);
                            printer.printText(formatRow("DATE TIME", receipt.dateTime), printStyle);
                            printer.printText(formatRow("HTR", receipt.htr), printStyle);
                            printer.printText(formatRow("APPROVAL CODE", receipt.authIdResp), printStyle);
                            printer.printText(formatRow("REF NUMBER", receipt.rrn), printStyle);

                            // The AID row is printed only for "PS" receipts with a non-blank AID.
                            if ("PS".equals(receipt.servCde)) {
                                if (receipt.aid != null && !"".equals(receipt.aid.trim())) {
                                    printer.printText(formatRow("AID", receipt.aid), printStyle);
                                }
                            }

                            printer.printText(formatRow("STAN", receipt.stan), printStyle);
                            // The DuitNow reference is printed only for "DQ" or "PN" receipts and
                            // only when the id is non-null; an empty id still prints a row.
                            if (receipt.thirdPartyPmtId != null && ("DQ".equals(receipt.servCde) ||
                                    "PN".equals(receipt.servCde))) {
                                printer.printText(formatRow("DUITNOW REF", receipt.thirdPartyPmtId), printStyle);
                            }
                            if (cardLabel != null && !"".equals(cardLabel.trim())) {
                                printer.printText(formatRow("APP LABEL", cardLabel), printStyle);
                            }

                            printStyle.lineSpacing = 2;
                            printStyle.fontSize = 20;
                            // The title picks the final row: a balance only on the customer copy,
                            // a fixed message for PIN change, the customer name for card verify,
                            // and the total amount otherwise.
                            if (title.equalsIgnoreCase("Balance Enquiry")) {
                                if (strCustOrMerchantCopy.contains("Customer")) {
                                    printer.printText(formatRow("BALANCE", receipt.avaiBal), printStyle);
                                }
                            } else if (title.equalsIgnoreCase("PIN Change")) {
                                printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                                printer.printText("PIN Change Successfully", printStyle);
                            } else if (title.equalsIgnoreCase("Card Verify")) {
                                printer.printText(formatRow("CUS. NAME", receipt.custName), printStyle);
                            } else {
                                printer.printText(formatRow("TOTAL AMOUNT", receipt.txnAmount), printStyle);
                            }

                            printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                            printStyle.fontSize = 20;
                            printer.printText("---------------------------------", printStyle);

                            // The verification remark below applies only to "PS" receipts.
                            if ("PS".equals(receipt.servCde)) {
                                printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                                printStyle.lineSpacing = 1;
                                String ecRemark = "";

                                // "COT" is matched ignoring case and "CLT" is matched exactly; any
                                // other txnType leaves ecRemark empty, so the remark then begins
                                // with a space.
                                if ("COT".equalsIgnoreCase(receipt.txnType)) {
                                    ecRemark = "Contact transaction.";
                                } else if ("CLT".equals(receipt.txnType)) {
                                    ecRemark = "Contactless transaction.";
                                }


                                // The remark is skipped when txnStat is "VT" or the tag is missing
                                // or empty.
                                if (!"VT".equalsIgnoreCase(receipt.txnStat)
                                        && receipt.tag9f34 != null
                                        && !receipt.tag9f34.isEmpty()) {
                                    // Only the first decoded byte is examined. The branches are
                                    // tested in order and the first match wins: bits 1 to 5 all
                                    // set gives "PIN Not Required"; otherwise 1 with 2, or 1 with
                                    // 3, gives PIN and signature; otherwise 2 to 5 all set gives
                                    // the acknowledgement; otherwise any of 1, 2 or 3 gives "PIN
                                    // Verified"; otherwise no remark. For example, bits 1 and 2
                                    // alone take the second branch, and bit 2 alone takes the
                                    // fourth.
                                    byte[] data = MobeyUtils.hexToBytes(receipt.tag9f34);
                                    if (MobeyUtils.isBitSet(1, data[0])
                                            && MobeyUtils.isBitSet(2, data[0])
                                            && MobeyUtils.isBitSet(3, data[0])
                                            && MobeyUtils.isBitSet(4, data[0])
                                            && MobeyUtils.isBitSet(5, data[0])) {
                                        printer.printText(ecRemark + " PIN Not Required", printStyle);
                                    } else if ((MobeyUtils.isBitSet(1, data[0])
                                            && MobeyUtils.isBitSet(2, data[0]))
                                            || (MobeyUtils.isBitSet(1, data[0])
                                            && MobeyUtils.isBitSet(3, data[0]))) {
                                        printer.printText(ecRemark + " PIN Verification and signature", printStyle);

                                        if (receipt.signatureBitmap != null) {
                                            // The signature is forced to 300 by 70 pixels whatever
                                            // its shape, so its aspect ratio is not kept.
                                            Bitmap resized = Bitmap.createScaledBitmap(receipt.signatureBitmap, 300, 70, true);
                                            printer.printBitmap(resized, Layout.Alignment.ALIGN_CENTER);
                                        }
                                    } else if (MobeyUtils.isBitSet(2, data[0])
                                            && MobeyUtils.isBitSet(3, data[0])
                                            && MobeyUtils.isBitSet(4, data[0])
                                            && MobeyUtils.isBitSet(5, data[0])) {
                                        printer.printText(ecRemark + " I hereby acknowledge satisfactory receipt of goods/services", printStyle);

                                        if (receipt.signatureBitmap != null) {
                                            Bitmap resized = Bitmap.createScaledBitmap(receipt.signatureBitmap, 300, 70, true);
                                            printer.printBitmap(resized, Layout.Alignment.ALIGN_CENTER);
                                        }
                                    } else if (MobeyUtils.isBitSet(1, data[0])
                                            || MobeyUtils.isBitSet(2, data[0])
                                            || MobeyUtils.isBitSet(3, data[0])) {
                                        printer.printText(ecRemark + " PIN Verified", printStyle);
                                    }
                                }
                            }
                            printStyle.fontSize = 20;
                            printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                            printStyle.lineSpacing = 3;

                            printer.printText("Thank You. Please Come Again", printStyle);
                            printStyle.lineSpacing = 1;
                            printer.printText(strCustOrMerchantCopy, printStyle);

                            // printFooter may leave the style's font size at 10, so the blank
                            // lines queued after it can use that smaller size.
                            printFooter(printer, printStyle, receipt.footerInd, receipt.footer);

                            printer.printText(" ", printStyle);
                            printer.printText(" ", printStyle);
                            printer.printText(" ", printStyle);

                            // Nothing reaches paper until this call; only -1403 counts as failure,
                            // so any other return code leaves loop true and the listener reports
                            // success.
                            status = printer.startPrint();
                            if (status == -1403) {
                                loop = false;
                            }
                        } catch (Exception e) {
                            // The exception message is turned into the reported text by
                            // MobeyUtils; any failure while queuing, including one rethrown from
                            // printSummary, ends up here.
                            errorMessage = MobeyUtils.getConnectionErrorMessage(e.getMessage());
                            loop = false;
                            e.printStackTrace();
                        }
                    } else {
                        // Out of paper before starting leaves errorMessage empty, so the listener
                        // receives false with no message.
                        loop = false;
                    }
                }

                // The listener runs on the worker thread after the lock is released; with a null
                // listener the outcome is not reported anywhere.
                if (listener != null) {
                    listener.onValueChanged(errorMessage, loop);
                }
            }
        }).start();
    }

    @Override
    public void printSettlement(final Settlement settlement, final ValueChangeListener listener) {
        // Follows the same thread, lock, paper check and listener contract as printReceipt, with
        // settlement content in place of receipt content.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String errorMessage = "";
                boolean loop = true;
                int status = 0;

                // A null settlement skips printing, and the listener still gets the message with
                // false.
                if (settlement == null) {
                    errorMessage = "Invalid Input Params - settlement is null";
                    loop = false;
                }


                if (loop) synchronized (printer) {
                    status = printer.sdkPrinter.sdkPrnStatus();
                    // -1403: printer is out of paper
                    if (status != -1403) {
                        try {
                            InputStream is = context.getAssets().open("finexus_logo.png");
                            Bitmap bitmapImage = BitmapFactory.decodeStream(is);
                            is.close();
                            printer.printBitmap(bitmapImage, Layout.Alignment.ALIGN_CENTER);

                            PrintStyle printStyle = new PrintStyle();
                            printStyle.fontSize = 25;
                            printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                            printStyle.lineSpacing = 2;
                            printStyle.gap = 3;
                            printer.printText(settlement.merchantName, printStyle);

                            printStyle.fontSize = 20;
                            printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                            printStyle.lineSpacing = 1;
                            printer.printText(settlement.address, printStyle);

                            // Here the title is printed centred with spacing 2, unlike the
                            // receipt, where it is left-aligned.
                            printStyle.lineSpacing = 2;
                            printer.printText(settlement.title, printStyle);

                            printStyle.lineSpacing = 1;
                            // These labels use the default 13-column layout in formatRow, except
                            // "Acquirer Host:", which gets its own wider label column.
                            printer.printText(formatRow("Batch No.:", settlement.batchNo), printStyle);
                            printer.printText(formatRow("MID:", settlement.mid), printStyle);
                            printer.printText(formatRow("TID:", settlement.tid), printStyle);
                            printer.printText(formatRow("Date Time:", settlement.dateTime), printStyle);
                            printer.printText(formatRow("Acquirer Host:", settlement.hostName), printStyle);

                            // Sale and refund summaries are always passed; printSummary returns
                            // quietly for a null block, so a missing block prints nothing. The
                            // other three blocks are printed only when their flag is set.
                            printSummary(printer, printStyle, settlement.summaryDetailsSale);
                            printSummary(printer, printStyle, settlement.summaryDetailsRefund);
                            if (settlement.isRelFunctionalities) {
                                printSummary(printer, printStyle, settlement.summaryDetailsReload);
                            }
                            if (settlement.isCwlFunctionalities) {
                                printSummary(printer, printStyle, settlement.summaryDetailsCashWithdrawal);
                            }
                            if (settlement.isFtfFunctionalities) {
                                printSummary(printer, printStyle, settlement.summaryDetailsFundTransfer);
                            }

                            printStyle.lineSpacing = 1;
                            printer.printText(" ", printStyle);

                            printFooter(printer, printStyle, settlement.footerInd, settlement.footer);

                            printer.printText(" ", printStyle);
                            printer.printText(" ", printStyle);
                            printer.printText(" ", printStyle);

                            // As with receipts, only -1403 from startPrint marks the job as
                            // failed.
                            status = printer.startPrint();
                            if (status == -1403) {
                                loop = false;
                            }
                        } catch (Exception e) {
                            // An exception from printSummary, which rethrows, lands here, and the
                            // whole settlement is reported as failed.
                            errorMessage = MobeyUtils.getConnectionErrorMessage(e.getMessage());
                            loop = false;
                            e.printStackTrace();
                        }
                    } else {
                        loop = false;
                    }
                }

                if (listener != null) {
                    listener.onValueChanged(errorMessage, loop);
                }
            }
        }).start();
    }

    @Override
    public void printHeader(PrinterEventListener printerEventListener) {
        // nothing to do here
    }

    @Override
    public void printStaticQr(final StaticQRSummary staticQRSummary, final ReceiptCallback receiptCallback) {
        // Each call starts a new thread; the task holds the printer's lock, as the other print
        // calls do, so concurrent calls print one after the other.
        Thread t = new Thread(new StaticQrPrintTask(this, staticQRSummary, receiptCallback));

        // The thread is not kept, so callers learn the outcome only through receiptCallback.
        t.start();
    }

    /**
     * Static and synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ZcsPrinter getInstance() {
        if (instance == null) {
            instance = new ZcsPrinter();
        }

        return instance;
    }

    /**
     * Each layout adds up to 34 characters: 10+3+21, 15+3+16 or 13+3+18. For example,
     * formatRow("STAN", "000123") pads "STAN" to 13 characters, adds three spaces, then
     * right-aligns "000123" in 18. Longer text is not cut and widens the row, and a null value
     * prints as "null".
     */
    public static String formatRow(String label, String value) {
        String formatStr;
        if ("VISA".equalsIgnoreCase(label) || "MASTERCARD".equalsIgnoreCase(label)) {
            formatStr = "%-10s   %21s";
        } else if ("Acquirer Host:".equalsIgnoreCase(label)) {
            formatStr = "%-15s   %16s";
        } else {
            formatStr = "%-13s   %18s";
        }

        return String.format(formatStr, label, value);
    }

    /**
     * Returns without printing when the printer or the block is null. The style is left with font
     * size 20, spacing 2 and normal alignment for whatever the caller prints next.
     */
    public static void printSummary(ThermalPrinter printer, PrintStyle printStyle, Settlement.SummaryDetails summaryDetails) {
        if (printer == null || summaryDetails == null) return;

        try {
            String title = summaryDetails.title;
            printStyle.fontSize = 20;
            printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
            printStyle.lineSpacing = 2;
            printStyle.gap = 3;
            printer.printText(title, printStyle);

            // The header pieces are joined with three spaces and not padded, so they line up with
            // the data columns only if their own lengths happen to match.
            String header = String.format("%s   %s   %s", summaryDetails.headerPaymentType, summaryDetails.headerQuantity, summaryDetails.headerAmount);
            printStyle.fontSize = 18;
            printStyle.alignment = Layout.Alignment.ALIGN_NORMAL;
            printer.printText(header, printStyle);

            printStyle.fontSize = 20;
            printStyle.lineSpacing = 1;

            Settlement.SummaryRow summaryRow = summaryDetails.summaryRowVisa;
            if (summaryRow != null) {
                // Data rows use 12, 5 and 13 character columns separated by single spaces, 32
                // characters in all when the values fit.
                String row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);

                // The cancel row is read only when its main row exists. Any exception here ends
                // the rest of this summary block, including the footer total, and fails the print.
                summaryRow = summaryDetails.summaryRowVisaCancel;
                row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);
            }

            // Each brand follows the same main-row-then-cancel-row pattern, in a fixed order:
            // Visa, MasterCard, MyDebit, AlipayPlus, DuitNow.
            summaryRow = summaryDetails.summaryRowMasterCard;
            if (summaryRow != null) {
                String row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);

                summaryRow = summaryDetails.summaryRowMasterCardCancel;
                row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);
            }


            summaryRow = summaryDetails.summaryRowMyDebit;
            if (summaryRow != null) {
                String row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);

                summaryRow = summaryDetails.summaryRowMyDebitCancel;
                row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);
            }

            summaryRow = summaryDetails.summaryRowAlipayPlus;
            if (summaryRow != null) {
                String row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);

                summaryRow = summaryDetails.summaryRowAlipayPlusCancel;
                row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);
            }

            summaryRow = summaryDetails.summaryRowDuitNow;
            if (summaryRow != null) {
                String row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);

                summaryRow = summaryDetails.summaryRowDuitNowCancel;
                row = String.format("%-12s %5s %13s", summaryRow.type, summaryRow.quantity, summaryRow.amount);
                printer.printText(row, printStyle);
            }

            // The total row uses the same three columns as the data rows so that its numbers line
            // up beneath them.
            String footer = String.format("%-12s %5s %13s", summaryDetails.footerTotal, summaryDetails.footerTotalQuantity, summaryDetails.footerTotalAmount);
            printStyle.lineSpacing = 2;
            printer.printText(footer, printStyle);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is wrapped so that it passes through the caller's print code, and the
            // original stays attached as the cause.
            throw new RuntimeException(e);
        }
    }

    public static void printFooter(ThermalPrinter printer, PrintStyle printStyle, String footerInd, String footer) {
        // Nothing is printed when footerInd is "0", null or empty, or when footer is null or
        // empty; an indicator other than "1" or "2" also prints nothing.
        if (printer == null
                || TextUtils.isEmpty(footerInd)
                || TextUtils.isEmpty(footer)
                || "0".equalsIgnoreCase(footerInd)) return;

        try {
            // Indicator "1" prints the footer as centred text; a footer made only of whitespace
            // prints nothing.
            if ("1".equalsIgnoreCase(footerInd)) {
                if (!"".equalsIgnoreCase(footer.trim())) {
                    printStyle.fontSize = 20;
                    printStyle.alignment = Layout.Alignment.ALIGN_CENTER;
                    printer.printText(footer, printStyle);

                    printStyle.fontSize = 10;
                    printer.printText(" ", printStyle);
                }
            } else if ("2".equalsIgnoreCase(footerInd)) {
                if (!"".equalsIgnoreCase(footer.trim())) {
                    // Indicator "2" treats the footer as Base64 image data. Bad Base64 throws and
                    // is caught below, and bytes that do not decode to an image give a null
                    // bitmap, which is skipped.
                    byte[] decodedString = Base64.decode(footer, Base64.DEFAULT);
                    Bitmap footerImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    if (footerImage != null) {
                        printer.printBitmap(footerImage, Layout.Alignment.ALIGN_CENTER);

                        // The small blank line leaves the shared style at font size 10 for the
                        // caller.
                        printStyle.fontSize = 10;
                        printer.printText(" ", printStyle);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are swallowed here, unlike in printSummary, so a bad footer never fails the
            // print job.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the stored application is set or replaced. A second call with an app
     * of the same class, or with null once one is stored, returns false; initialize still reports
     * success then, as an application is stored.
     */
    public static boolean initApplication(Application app) {
        boolean result = false;
        if (application == null) {
            if (app == null) {
                // With nothing stored and no application passed, this falls back to reflection,
                // which throws NullPointerException when it cannot find one; in initialize that
                // exception is caught and set as the holder's error.
                setApplicationByReflect();
            } else {
                application = app;
            }
            result = true;
        } else if (app != null && app.getClass() != application.getClass()) {
            application = app;
            result = true;
        }
        return result;
    }

    private static void setApplicationByReflect() {
        try {
            // Reads the current application through the framework's ActivityThread class by
            // reflection; every failure path, including a null result, ends in the same
            // NullPointerException.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            application = (Application) app;
            return;
        } catch (NoSuchMethodException e) {
            // Reflection errors are only printed and then fall through to the throw at the end of
            // the method.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }
}
