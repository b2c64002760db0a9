/*
 * Prints one payment receipt and reports the outcome through a callback. run() maps the service
 * code to a payment label, then initialises and starts the printer through PrinterHelper. It then
 * prints in order: the logo and merchant header, the transaction lines, and optional instalment,
 * DuitNow, cardholder-verification and invoice sections. It ends with the footer. The Context and
 * printer come from the ReceiptPrinter through static helpers. Success depends only on
 * PrinterHelper.getStatus() returning 0 at the end; any exception stops printing and its message
 * becomes the error. A non-null callback is called once per run with both results.
 */
package unnamed;

import static unnamed.TlvUtil.hexToBytes;
import static unnamed.ReceiptPrinter.getContext;
import static unnamed.ReceiptPrinter.getPrinter;
import static unnamed.ReceiptPrinter.printHeaderOrBitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.InputStream;

public final class ReceiptPrintTask implements Runnable {
    /**
     * Supplies the Android Context for asset loading and the printer object, both read through the
     * static helpers getContext and getPrinter.
     */
    public final ReceiptPrinter printService;
    /**
     * Fields to print; a null receipt is reported as an error without touching the printer.
     */
    public final ReceiptData receipt;
    /**
     * Receives the error string and success flag at the end of run(); when null, the outcome is
     * simply dropped.
     */
    public final BooleanStateListener callback;

    public ReceiptPrintTask(ReceiptPrinter printService, ReceiptData modelReceipt,
                            ReceiptCallback receiptCallback) {
        this.printService = printService;
        this.receipt = modelReceipt;
        this.callback = receiptCallback;
    }

    /**
     * The whole receipt is built in one pass on the calling thread, so the print order below is
     * the order on paper.
     */
    @Override
    public void run() {
        // errStr stays empty unless input is missing or an exception is caught; success stays
        // false unless the final status check passes.
        String errStr = "";
        boolean success = false;
        if (receipt == null) {
            errStr = "Invalid Input Params - modelReceipt is null";
        } else {
            try {
                String cardType;
                String appLabel = receipt.appLabel;
                String pan = receipt.cardNo;
                String arqcTag;
                arqcTag = receipt.arqc;
                boolean isPS = "PS".equals(receipt.servCode);
                // Only the "PS" path prints a card brand. Any value other than "vi", in any case,
                // prints as MASTERCARD: "VI" gives VISA, and an empty cardType whose resolved
                // brand is "mc" gives MASTERCARD.
                if (isPS) {
                    // No card type given: derive it from the card number
                    if (receipt.cardType == null || "".equalsIgnoreCase(receipt.cardType)) {
                        String typeCard = CardBrandResolver.resolve(receipt.fullCardNo).brand;
                        if (!typeCard.equalsIgnoreCase("vi")) {
                            cardType = "MASTERCARD";
                        } else {
                            cardType = "VISA";
                        }
                    } else if (!receipt.cardType.equalsIgnoreCase("vi")) {
                        cardType = "MASTERCARD";
                    } else {
                        cardType = "VISA";
                    }
                } else if ("AQ".equals(receipt.servCode)) {
                    cardType = "ALIPAY";
                    appLabel = "";
                    pan = "";
                } else if ("AP".equals(receipt.servCode)) {
                    cardType = "ALIPAY+";
                    appLabel = "";
                    pan = "";
                } else if ("LQ".equals(receipt.servCode)) {
                    cardType = "LONGPAY";
                    appLabel = "";
                } else if ("DQ".equals(receipt.servCode) || "PN".equals(receipt.servCode)) {
                    if ("MCO".equalsIgnoreCase(receipt.txnType)) {
                        cardType = "DuitNow Cash Out";
                    } else if ("SCO".equalsIgnoreCase(receipt.txnType)) {
                        cardType = "DuitNow Cash Out";
                    } else {
                        cardType = "DuitNow";
                    }
                    appLabel = "";
                    pan = "";
                } else if ("CA".equals(receipt.servCode)) {
                    cardType = "Cash";
                    appLabel = "";
                    pan = "";
                } else if ("QU".equals(receipt.servCode)) {
                    cardType = "Cheque";
                    appLabel = "";
                    pan = "";
                } else if ("BT".equals(receipt.servCode)) {
                    cardType = "Bank Transfer";
                    appLabel = "";
                    pan = "";
                } else {
                    // An unknown service code prints an empty label but keeps the card number and
                    // app label from the receipt.
                    cardType = "";
                }

                // This text is printed near the end and is also tested below, so that a balance is
                // shown only on the customer copy.
                String tappingCardTip;
                if (receipt.customerCopy) {
                    tappingCardTip = "**** Customer Copy ****";
                } else {
                    tappingCardTip = "**** Merchant Copy ****";
                }

                // The printer must be initialised and started before any bitmap or text is sent to
                // it.
                PrinterHelper.initPrinter();
                PrinterHelper.startPrint();

                Bitmap logoBitmap;
                // try-with-resources closes the asset stream even when decoding fails; an
                // IOException here is caught below, ending the print as a failure.
                try (InputStream logoStream = getContext(printService).getAssets().open("finexus_logo.png")) {
                    logoBitmap = BitmapFactory.decodeStream(logoStream);
                }
                getPrinter(printService).printBitmap(logoBitmap, 150, 46);
                // The decoded logo is freed right after printing and must not be used again.
                logoBitmap.recycle();

                // Two-space lines are printed as vertical spacers between sections throughout this
                // method.
                PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                PrinterHelper.printAligned(receipt.merchantName, 26, PrinterHelper.Alignment.CENTER, true, false);

                PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                PrinterHelper.printAligned(receipt.address, 22, PrinterHelper.Alignment.CENTER, false, false);

                PrinterHelper.printAligned("  ", 20, PrinterHelper.Alignment.CENTER, false, false);
                getPrinter(printService).printTitle(receipt.title);
                PrinterHelper.printAligned("  ", 20, PrinterHelper.Alignment.CENTER, false, false);
                // The first detail line pairs the payment label with the card number; for most
                // non-card codes the number is empty.
                getPrinter(printService).printLine(cardType, pan, 22, false);
                getPrinter(printService).printLine("DATE & TIME", receipt.dateTime, 22, false);
                // Cash, cheque and bank transfer receipts show the MRN instead of the HTR and
                // reference number.
                if (receipt.servCode.equalsIgnoreCase("CA") || receipt.servCode.equalsIgnoreCase("QU") || receipt.servCode.equalsIgnoreCase("BT")) {
                    getPrinter(printService).printLine("MRN", receipt.mrn, 22, false);
                } else {
                    getPrinter(printService).printLine("HTR", receipt.htr, 22, false);
                    getPrinter(printService).printLine("REF NUMBER", receipt.rrn, 22, false);
                }

                getPrinter(printService).printLine("APPROVAL CODE", receipt.authIdResp, 22, false);

                // Refund receipts leave out AID, APP LABEL and ARQC; AID is also skipped when it
                // is blank or "-".
                if (!"REFUND".equalsIgnoreCase(receipt.title)) {
                    if (receipt.aid != null && !"".equals(receipt.aid.trim()) && !receipt.aid.equalsIgnoreCase("-")) {
                        getPrinter(printService).printLine("AID", receipt.aid, 22, false);
                    }
                }

                getPrinter(printService).printLine("STAN", receipt.stan, 22, false);

                if (!"REFUND".equalsIgnoreCase(receipt.title)) {
                    if (appLabel != null && !"".equals(appLabel.trim())) {
                        getPrinter(printService).printLine("APP LABEL", appLabel, 22, false);
                    }
                }

                if (!"REFUND".equalsIgnoreCase(receipt.title)) {
                    if (arqcTag != null && !"".equals(arqcTag.trim())) {
                        getPrinter(printService).printLine("ARQC", arqcTag, 22, false);
                    }
                }
                String priceMonth = receipt.priceMonth;
                String numInstallments = receipt.numInstallments;
                String totalFee = receipt.totalFee;
                String installmentFrequency = receipt.installmentFrequency;
                boolean ismisVisPayment = receipt.misVisPayment;
                // The instalment block appears only for misVisPayment receipts. A frequency
                // outside the four listed values prints no payment line but still prints the
                // instalment count and fees, each amount prefixed with "RM ".
                if (ismisVisPayment) {
                    if (installmentFrequency.equalsIgnoreCase("WEEKLY")) {
                        getPrinter(printService).printLine("WEEKLY PAYMENT ", "RM " + priceMonth, 22, false);
                    } else if (installmentFrequency.equalsIgnoreCase("BIWEEKLY")) {
                        getPrinter(printService).printLine("BIWEEKLY PAYMENT ", "RM " + priceMonth, 22, false);
                    } else if (installmentFrequency.equalsIgnoreCase("MONTHLY")) {
                        getPrinter(printService).printLine("MONTHLY PAYMENT ", "RM " + priceMonth, 22, false);
                    } else if (installmentFrequency.equalsIgnoreCase("BIMONTHLY")) {
                        getPrinter(printService).printLine("BIMONTHLY PAYMENT ", "RM " + priceMonth, 22, false);
                    }
                    getPrinter(printService).printLine("NO. OF INSTALMENT ", numInstallments, 22, false);
                    getPrinter(printService).printLine("TOTAL FEES ", "RM " + totalFee, 22, false);
                }

                // DuitNow references are split after 15 characters. A 20-character reference
                // prints its first 15 on the labelled line and the last 5 on an unlabelled line
                // below.
                if (receipt.thirdPartyPaymentId != null) {
                    if (("DQ".equals(receipt.servCode) || "PN".equals(receipt.servCode))) {
                        String duitnowRef = receipt.thirdPartyPaymentId;
                        if (duitnowRef.length() > 15) {
                            String firstPart = duitnowRef.substring(0, 15);
                            String secondPart = duitnowRef.substring(15);
                            getPrinter(printService).printLine("DUITNOW REF", firstPart, 22, false);
                            getPrinter(printService).printLine("", secondPart, 22, false);
                        } else {
                            getPrinter(printService).printLine("DUITNOW REF", receipt.thirdPartyPaymentId, 22, false);
                        }
                    }
                }
                // The title picks the closing block: a balance (customer copy only), a PIN change
                // message, the customer name for card verification, or the TOTAL amount for
                // everything else.
                if (receipt.title.equalsIgnoreCase("Balance Enquiry")) {
                    if (tappingCardTip.contains("Customer")) {
                        getPrinter(printService).printLine("BALANCE", receipt.availableBalance, 25, true);
                    }
                } else if (receipt.title.equalsIgnoreCase("PIN Change")) {
                    PrinterHelper.printAligned("PIN Change Successfully", 24, PrinterHelper.Alignment.CENTER, true, false);
                } else if (receipt.title.equalsIgnoreCase("Card Verify")) {
                    getPrinter(printService).printLine("CUS. NAME", receipt.customerName, 22, true);

                } else {
                    PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                    getPrinter(printService).printLine("TOTAL", receipt.amount, 25, true);
                }

                PrinterHelper.printAligned("------------------------------------------", 20, PrinterHelper.Alignment.CENTER, false, false);

                // Instalment receipts get the Visa logo below the separator, freed after printing
                // like the main logo.
                if (ismisVisPayment) {
                    PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                    Bitmap visaLogoBitmap;
                    try (InputStream visaLogoStream = getContext(printService).getAssets().open("visa_logo.png")) {
                        visaLogoBitmap = BitmapFactory.decodeStream(visaLogoStream);
                    }
                    getPrinter(printService).printBitmap(visaLogoBitmap, 130, 30);
                    visaLogoBitmap.recycle();
                    PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                }

                String txnTypeDetail = "";
                // Verification wording is added only for "PS" card payments. "COT" matches txnType
                // in any case, while "CLT" must match exactly.
                if ("PS".equals(receipt.servCode)) {

                    if ("COT".equalsIgnoreCase(receipt.txnType)) {
                        txnTypeDetail = "Contact transaction.";
                    } else if ("CLT".equals(receipt.txnType)) {
                        txnTypeDetail = "Contactless transaction.";
                    }

                    // Only the first byte of the hex tag9f34 value is tested, and the branches are
                    // checked in order with the first match winning. If no branch matches, neither
                    // the contact or contactless text nor a verification line is printed. The step
                    // is skipped when txnStatus is "VT" or the tag is null or empty.
                    if (!"VT".equalsIgnoreCase(receipt.txnStatus)) {
                        if (receipt.tag9f34 != null && !receipt.tag9f34.isEmpty()) {
                            byte[] cardholderVerificationResults = hexToBytes(receipt.tag9f34);

                            if (TlvUtil.isBitSet(1, cardholderVerificationResults[0]) && TlvUtil.isBitSet(2, cardholderVerificationResults[0]) && TlvUtil.isBitSet(3, cardholderVerificationResults[0]) && TlvUtil.isBitSet(4, cardholderVerificationResults[0]) && TlvUtil.isBitSet(5, cardholderVerificationResults[0])) {
                                txnTypeDetail = txnTypeDetail.concat(" PIN Not Required.");
                                PrinterHelper.printAligned(txnTypeDetail, 24, PrinterHelper.Alignment.CENTER, false, false);
                            } else if ((TlvUtil.isBitSet(1, cardholderVerificationResults[0]) && TlvUtil.isBitSet(2, cardholderVerificationResults[0])) || (TlvUtil.isBitSet(1, cardholderVerificationResults[0]) && TlvUtil.isBitSet(3, cardholderVerificationResults[0]))) {
                                txnTypeDetail = txnTypeDetail.concat(" PIN Verification and signature.");
                                PrinterHelper.printAligned(txnTypeDetail, 24, PrinterHelper.Alignment.CENTER, false, false);

                                Bitmap signature = receipt.signatureBitmap;
                                if (signature != null) {
                                    // The signature is scaled to 300 by 70 so it matches the size
                                    // passed to printBitmap.
                                    Bitmap scaledSignature = Bitmap.createScaledBitmap(signature, 300, 70, true);
                                    getPrinter(printService).printBitmap(scaledSignature, 300, 70);
                                }
                            } else if (TlvUtil.isBitSet(2, cardholderVerificationResults[0]) && TlvUtil.isBitSet(3, cardholderVerificationResults[0]) && TlvUtil.isBitSet(4, cardholderVerificationResults[0]) && TlvUtil.isBitSet(5, cardholderVerificationResults[0])) {
                                txnTypeDetail = txnTypeDetail.concat(" I hereby acknowledge satisfactory receipt of goods/services.");
                                PrinterHelper.printAligned(txnTypeDetail, 24, PrinterHelper.Alignment.CENTER, false, false);

                                Bitmap signature = receipt.signatureBitmap;
                                if (signature != null) {
                                    Bitmap scaledSignature = Bitmap.createScaledBitmap(signature, 300, 70, true);
                                    getPrinter(printService).printBitmap(scaledSignature, 300, 70);
                                }
                            } else if (TlvUtil.isBitSet(1, cardholderVerificationResults[0]) || TlvUtil.isBitSet(2, cardholderVerificationResults[0]) || TlvUtil.isBitSet(3, cardholderVerificationResults[0])) {
                                txnTypeDetail = txnTypeDetail.concat(" PIN Verified.");
                                PrinterHelper.printAligned(txnTypeDetail, 24, PrinterHelper.Alignment.CENTER, false, false);
                            }
                        }
                    }
                }

                // The invoice section prints the optional cashier and customer lines, each after a
                // spacer, then the advisory text and a 300 by 300 QR image. It follows with the
                // invoice detail lines and an itemised table.
                if (receipt.isInvoicePayment) {
                    if (receipt.cashierName != null && !receipt.cashierName.trim().isEmpty()) {
                        PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                        getPrinter(printService).printLine("Cashier Name:", receipt.cashierName, 22, false);
                    }
                    if (receipt.customerId != null && !receipt.customerId.trim().isEmpty()) {
                        PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                        getPrinter(printService).printLine("Customer Id:", receipt.customerId, 22, false);
                    }
                    if (receipt.customerName != null && !receipt.customerName.trim().isEmpty()) {
                        PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                        getPrinter(printService).printLine("Customer Name:", receipt.customerName, 22, false);
                    }

                    PrinterHelper.printAligned("  ", 22, PrinterHelper.Alignment.CENTER, false, false);
                    PrinterHelper.printAligned(receipt.fiduAdvisory, 24, PrinterHelper.Alignment.CENTER, false, false);

                    PrinterHelper.printAligned("  ", 22, PrinterHelper.Alignment.CENTER, false, false);
                    getPrinter(printService).printBitmap(receipt.fiduQrCode, 300, 300);
                    PrinterHelper.printAligned("  ", 22, PrinterHelper.Alignment.CENTER, false, false);

                    getPrinter(printService).printLine("Website:", receipt.fiduWebsite, 22, false);
                    getPrinter(printService).printLine("SellerId:", receipt.fiduSellerId, 22, false);
                    getPrinter(printService).printLine("Invoice No:", receipt.fiduInvoiceNo, 22, false);
                    getPrinter(printService).printLine("PIN Code:", receipt.fiduPinCode, 22, false);
                    getPrinter(printService).printLine("PUK Code:", receipt.fiduPukCode, 22, false);

                    // Solid black strip used as a separator line
                    Bitmap lineBitmap = Bitmap.createBitmap(384, 4, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(lineBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(0, 0, 384, 4, paint);

                    PrinterHelper.printAligned("  ", 22, PrinterHelper.Alignment.CENTER, false, false);
                    // The same 384-pixel-wide black strip is printed at heights 3 and 2 as the
                    // table's rules.
                    getPrinter(printService).printBitmap(lineBitmap, 384, 3);

                    // The header uses fixed spaces to line up roughly with the item rows, which
                    // are 15, 4 and 11 characters wide.
                    String header = String.format("%s         %s   %s", "Item Name", "Qty", "TotalAmt");
                    PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                    getPrinter(printService).printScaledText(header, false);
                    PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                    getPrinter(printService).printBitmap(lineBitmap, 384, 2);

                    // itemQuantities and itemAmounts are read by the same index as itemNames. If
                    // either list is shorter, the exception ends the print as a failure.
                    for (int i = 0; i < receipt.itemNames.size(); i++) {
                        String name = receipt.itemNames.get(i);
                        String qty = receipt.itemQuantities.get(i);
                        String amt = receipt.itemAmounts.get(i);

                        // Long names wrap onto a second row with empty quantity and amount
                        // columns. A 40-character name prints characters 0 to 14 on the first row,
                        // then characters 15 to 28 plus "…" on the second. A name of up to 30
                        // characters prints its remainder in full.
                        if (name.length() > 15) {
                            String firstChunk = name.substring(0, 15);
                            String line1 = String.format("%-15s %4s %11s", firstChunk, qty, amt);
                            getPrinter(printService).printScaledText(line1, false);

                            String line2;
                            if (name.length() > 30) {
                                line2 = name.substring(15, 29) + "…";
                            } else {
                                line2 = name.substring(15, name.length());
                            }
                            String padded = String.format("%-15s %4s %11s", line2, "", "");
                            getPrinter(printService).printScaledText(padded, false);
                        } else {
                            String line = String.format("%-15s %4s %11s", name, qty, amt);
                            getPrinter(printService).printScaledText(line, false);
                        }
                        PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                        getPrinter(printService).printBitmap(lineBitmap, 384, 2);
                    }
                }

                // The closing lines print the thanks, the copy marker, and a footer drawn by
                // printHeaderOrBitmap according to footerInd.
                PrinterHelper.printAligned("  ", 22, PrinterHelper.Alignment.CENTER, false, false);
                PrinterHelper.printAligned("Thank You. Please Come Again.", 20, PrinterHelper.Alignment.CENTER, false, true);
                PrinterHelper.printAligned(tappingCardTip, 20, PrinterHelper.Alignment.CENTER, false, false);
                PrinterHelper.printAligned("  ", 10, PrinterHelper.Alignment.CENTER, false, false);
                printHeaderOrBitmap(printService, getPrinter(printService), receipt.footerInd, receipt.footer);
                // A non-zero printer status leaves errStr empty but success false, so the callback
                // sees a failure with no message.
                if (PrinterHelper.getStatus() == 0) {
                    success = true;
                }
            } catch (Exception e) {
                // Any exception ends printing at the failing step; getMessage() may be null, and
                // that value is passed on to the callback.
                errStr = e.getMessage();
                e.printStackTrace();
            }
        }

        // Runs on every path, including a null receipt, so a caller that supplies a callback
        // always gets exactly one result.
        if (null != callback) {
            callback.onStateChanged(errStr, success);
        }
    }
}
