/*
 * Builds one receipt by queueing text rows and pictures on the printer that P5ReceiptPrinter
 * exposes, then starts the job. The service code picks the scheme label and blanks the card number
 * or app label for non-card tenders. Rows are then added in a fixed order: logo and header, fixed
 * reference rows, optional rows, a title-dependent block, verification text for card payments, an
 * invoice section with an item table, and the footer. A few TextInfo objects are reused from row
 * to row, so a style set for one row stays in effect until a later setter changes it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.printer.PrinterListener;
import com.jaltedex.smartpos.printer.TextInfo;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Runnable that queues one complete receipt for a transaction on the printer and starts printing.
 * The outcome reaches callback as a message plus a success flag, through the printer listener or,
 * when building the job fails, from the catch.
 */
public final class P5ReceiptPrintTask implements Runnable {
   /**
    * Source of the printer, context and logger through P5ReceiptPrinter's static getters; the
    * listener below instead reads its printer and logger fields directly.
    */
   public final P5ReceiptPrinter printerHelper;
   /**
    * May be null; every place that reports an outcome checks it first, so a null callback lets
    * printing run with nobody told.
    */
   public final BooleanStateListener callback;
   /**
    * The only source of printed values; when it is null, run returns at once without printing and
    * without calling back.
    */
   public final ReceiptData transaction;

   /**
    * Only stores references; all printer work waits until run is called.
    */
   public P5ReceiptPrintTask(P5ReceiptPrinter printerHelper, ReceiptData transaction, ReceiptCallback callback) {
      this.printerHelper = printerHelper;
      this.transaction = transaction;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // These locals shadow the fields of the same names, and the anonymous listener reaches the
      // fields through P5ReceiptPrintTask.this.
      P5ReceiptPrinter printerHelper = this.printerHelper;
      ReceiptData transaction = this.transaction;
      // A null transaction skips the whole body, catch included, so callback hears nothing in that
      // case.
      if(transaction != null) {
         try {
            // appLabel and cardNo are local copies, so the service-code branches can blank them
            // for non-card payments without touching transaction.
            String appLabel = transaction.appLabel;
            String cardNo = transaction.cardNo;
            String arqc = transaction.arqc;
            // Service code PS is the only path that derives the scheme from cardType or the AID,
            // and the only one that later prints cardholder verification text.
            boolean isPs = "PS".equals(transaction.servCode);
            // Filled only for PS with a matching txnType, so any other case leaves only the
            // suffix, with its leading space, e.g. " PIN Verified.".
            String cvmText = "";
            String schemeText;
            if(isPs) {

               // With no cardType, the scheme comes from the AID: a contains test on one of two
               // prefixes in either case, or an exact case-insensitive match on one full AID. Any
               // other AID gives an empty label. A null aid throws here and the catch takes over.
               if (transaction.cardType == null || "".equalsIgnoreCase(transaction.cardType)) {
                  if (transaction.aid.contains("a000000004") || transaction.aid.contains("A000000004")) {
                     schemeText = "MASTERCARD";
                  } else if (transaction.aid.contains("a000000003") || transaction.aid.contains("A000000003")) {
                     schemeText = "VISA";
                  } else if(transaction.aid.equalsIgnoreCase("A0000006150001")){
                     schemeText = "MyDebit";
                  } else {
                     schemeText = "";
                  }
               } else if (transaction.cardType.equalsIgnoreCase("vi")) {
                  schemeText = "VISA";
               } else if (transaction.cardType.equalsIgnoreCase("mc")) {
                  schemeText = "MASTERCARD";
               } else {
                  schemeText = "MyDebit";
               }

            } else if("AQ".equals(transaction.servCode)) {
               schemeText = "ALIPAY";
               cardNo = "";
               appLabel = "";
            } else if("AP".equals(transaction.servCode)) {
               schemeText = "ALIPAY+";
               cardNo = "";
               appLabel = "";
            } else if("LQ".equals(transaction.servCode)) {
               schemeText = "LONGPAY";
               appLabel = "";
            } else if("DQ".equals(transaction.servCode) || "PN".equals(transaction.servCode)) {
               // DQ and PN share one label; txnType MCO or SCO, in any case, switches it to the
               // cash-out wording.
               schemeText = "MCO".equalsIgnoreCase(transaction.txnType) || "SCO".equalsIgnoreCase(transaction.txnType)?"DuitNow Cash Out":"DuitNow";
               cardNo = "";
               appLabel = "";
            } else if("CA".equals(transaction.servCode)) {
               // CA, QU and BT are the non-card tenders that later print MRN instead of HTR and
               // skip REF NUMBER.
               schemeText = "Cash";
               cardNo = "";
               appLabel = "";
            } else if("QU".equals(transaction.servCode)) {
               schemeText = "Cheque";
               appLabel = "";
               cardNo = "";
            } else if("BT".equals(transaction.servCode)) {
               schemeText = "Bank Transfer";
               appLabel = "";
               cardNo = "";
            } else {
               // An unknown service code keeps cardNo and appLabel as given and prints an empty
               // scheme label.
               schemeText = "";
            }

            // Printed near the bottom, and also tested later so that only the customer copy shows
            // the BALANCE row.
            String copyLabel;
            if(transaction.customerCopy) {
               copyLabel = "**** Customer Copy ****";
            } else {
               copyLabel = "**** Merchant Copy ****";
            }

            // The three TextInfo objects are reused: each setter stays in effect for every later
            // row built from the same object until it is set again.
            TextInfo text;
            ArrayList<TextInfo> textList;
            TextInfo headerLabel;
            TextInfo headerValue;
            TextInfo headerText;

            // These two calls come before anything is queued, so the logo goes out with line
            // spacing 0 and later rows switch to 1.
            P5ReceiptPrinter.getPrinter(printerHelper).clearPrinterMileage();
            P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(0);


            // A missing asset throws IOException here, before any text is queued, and the catch
            // reports the failure.
            InputStream logoStream = P5ReceiptPrinter.getContext(printerHelper).getAssets().open("finexus_logo.png");
            Bitmap bitmap = BitmapFactory.decodeStream(logoStream);
            logoStream.close();
            P5ReceiptPrinter.getPrinter(printerHelper).addPicture(2, bitmap);
            bitmap.recycle();

            // This TextInfo carries the merchant name bold at size 26, then the same object is
            // made non-bold at size 22 for the address.
            text = new TextInfo();
            text.setAlign(2);
            P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
            text.setBold(true);
            text.setFontSize(26);
            text.setText(transaction.merchantName + "\n");
            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

            P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
            text.setBold(false);
            text.setFontSize(22);
            text.setText(transaction.address + "\n");
            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

            P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
            // The title switches text to alignment code 1 and size 28; the size stays 28 for the
            // PIN Change line and the separator, which never reset it.
            text.setAlign(1);
            text.setFontSize(28);
            text.setText(transaction.title + "\n");
            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

            P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);



            // Initialize ArrayList and TextInfo objects
            textList = new ArrayList<>();
            // Label and value columns are 150 and 240 wide, 390 in all; the item table's columns
            // below add up to the same 390 (180 + 50 + 160).
            headerLabel = new TextInfo();
            headerLabel.setFontSize(22);
            headerLabel.setAlign(1);
            headerLabel.setColumnSpacing(0);
            headerLabel.setWidth(150);
            headerValue = new TextInfo();
            headerValue.setFontSize(22);
            headerValue.setAlign(4);
            headerValue.setColumnSpacing(0);
            headerValue.setWidth(240);

            // 1. Scheme Name + Account No


            headerLabel.setText(schemeText);
            // The scheme and card number row is printed even when both are empty strings, as for
            // cash or QR tenders.
            textList.add(headerLabel);
            headerValue.setText(cardNo);
            textList.add(headerValue);
            P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
            textList.clear();

             // 2. DATE & TIME


            headerLabel.setText("DATE & TIME");
            textList.add(headerLabel);
            // dateTime is printed as stored; no formatting happens here.
            headerValue.setText(transaction.dateTime);
            textList.add(headerValue);
            P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
            textList.clear();


            // servCode is dereferenced from here on, so it must be non-null. The three non-card
            // tenders show MRN and every other code shows HTR.
            if(transaction.servCode.equalsIgnoreCase("CA") || transaction.servCode.equalsIgnoreCase("QU") || transaction.servCode.equalsIgnoreCase("BT")  ){
                headerLabel.setText("MRN");
                textList.add(headerLabel);
                headerValue.setText(transaction.mrn);
                textList.add(headerValue);
                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();

            }else{
                headerLabel.setText("HTR");
                textList.add(headerLabel);
                headerValue.setText(transaction.htr); // host transaction reference
                textList.add(headerValue);
                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();

            }
              // 4. Approval Code
            // Add to print queue

            headerLabel.setText("APPROVAL CODE");
            // The approval code row is printed for every transaction, even when authIdResp is
            // empty.
            textList.add(headerLabel);
            headerValue.setText(transaction.authIdResp);
            textList.add(headerValue);
            P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
            textList.clear();

            // 5. Reference Number
               // Add to print queue
            if(!transaction.servCode.equalsIgnoreCase("CA") && !transaction.servCode.equalsIgnoreCase("QU") && !transaction.servCode.equalsIgnoreCase("BT")  ){
                headerLabel.setText("REF NUMBER");
                textList.add(headerLabel);
                headerValue.setText(transaction.rrn);
                textList.add(headerValue);
                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();

            }


                // AID check
            if (!"REFUND".equalsIgnoreCase(transaction.title) && (transaction.aid != null && !transaction.aid.trim().isEmpty()) && !transaction.aid.equalsIgnoreCase("-")) {

                headerLabel.setText("AID");
                textList.add(headerLabel);
               headerValue.setText(transaction.aid);
                textList.add(headerValue);
                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();
            }


            // 6. STAN
            headerLabel.setText("STAN");
            // STAN is printed unconditionally.
            textList.add(headerLabel);
            headerValue.setText(transaction.stan);
            textList.add(headerValue);
            P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
            textList.clear();

              // 7. APP LABEL
                 // Add to print queue
            if (!"REFUND".equalsIgnoreCase(transaction.title) && appLabel != null && !"".equals(appLabel.trim())) {
                headerLabel.setText("APP LABEL");

                textList.add(headerLabel);
                headerValue.setText(appLabel);
                textList.add(headerValue);
                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();
            }

            //ARQC optional


            if (!"REFUND".equalsIgnoreCase(transaction.title) && (arqc != null && !"".equals(arqc.trim()))) {
                headerLabel.setText("ARQC");
                textList.add(headerLabel);
                headerValue.setText(transaction.arqc);
                textList.add(headerValue);
                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();
            }


            // These are read for every receipt but used only when misVisPayment is true; month
            // holds the per-period amount printed after "RM ".
            String month = transaction.priceMonth;
            String instalments = transaction.numInstallments;
            String fees = transaction.totalFee;
            String instalmentFrequency = transaction.installmentFrequency;
            boolean check = transaction.misVisPayment;
            // The period row depends on installmentFrequency compared case-insensitively. An
            // unrecognised frequency prints no period row but still gets the count and fee rows,
            // and a null one throws into the catch.
            if(check){
                if(instalmentFrequency.equalsIgnoreCase("WEEKLY")){
                    headerLabel.setText("WEEKLY PAYMENT ");
                    textList.add(headerLabel);
                    // The amount is prefixed as is: month "50.00" prints "RM 50.00".
                    String weekly = "RM " + month;
                    headerValue.setText(weekly);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
                }else if(instalmentFrequency.equalsIgnoreCase("BIWEEKLY")){
                    headerLabel.setText("BIWEEKLY PAYMENT ");
                    textList.add(headerLabel);
                    String weekly = "RM " + month;
                    headerValue.setText(weekly);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
                }else if(instalmentFrequency.equalsIgnoreCase("MONTHLY")){
                    headerLabel.setText("MONTHLY PAYMENT ");
                    textList.add(headerLabel);
                    String weekly = "RM " + month;
                    headerValue.setText(weekly);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
                }else if(instalmentFrequency.equalsIgnoreCase("BIMONTHLY")){
                    headerLabel.setText("BIMONTHLY PAYMENT ");
                    textList.add(headerLabel);
                    String weekly = "RM " + month;
                    headerValue.setText(weekly);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
                }

                    // Still inside if(check) despite the indentation, so the count and total fee
                    // rows print only on instalment receipts, after any period row.
                    headerLabel.setText("NO. OF INSTALMENT ");
                    textList.add(headerLabel);
                    headerValue.setText(instalments);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();

                    // Add fees instalment

                    headerLabel.setText("TOTAL FEES ");
                    textList.add(headerLabel);
                    headerValue.setText(fees);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();

                }


                   // DuitNow reference (if applicable)
                if (transaction.thirdPartyPaymentId != null && ("DQ".equals(transaction.servCode) || "PN".equals(transaction.servCode))) {
                    String refId = transaction.thirdPartyPaymentId;

                    // Check if the string is longer than 15 characters
                    if (refId.length() > 15) {
                        // Split the string into two parts
                        String part1 = refId.substring(0, 15); // First part: the first 15 characters
                        String part2 = refId.substring(15);    // Second part: the rest
                        headerLabel.setText("DUITNOW REF");
                        textList.add(headerLabel);
                        headerValue.setText(part1);
                        textList.add(headerValue);
                        P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                        textList.clear();

                        // The empty label keeps the second half in the value column, under the
                        // first half.
                        headerLabel.setText("");
                        textList.add(headerLabel);
                        headerValue.setText(part2);
                        textList.add(headerValue);
                        P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                        textList.clear();

                    } else {
                        // If the string is 15 characters or less, print it directly
                        headerLabel.setText("DUITNOW REF");
                        textList.add(headerLabel);
                        headerValue.setText(transaction.thirdPartyPaymentId);
                        textList.add(headerValue);
                        P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                        textList.clear();
                    }


                }

        //TRANSACTION INFO
                 //Section 1: Balance Enquiry

           if(transaction.title.equalsIgnoreCase("Balance Enquiry")) {

                    // The balance is shown only when copyLabel is the customer one, so merchant
                    // copies get no balance row.
                    if(copyLabel.contains("Customer") ) {
                        headerLabel.setText("BALANCE");
                        textList.add(headerLabel);
                        headerValue.setText(transaction.availableBalance);
                        textList.add(headerValue);
                        P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                        textList.clear();
                    }
              //Pin Change Section 2
            } else if (transaction.title.equalsIgnoreCase("PIN Change")) {

                      //Add PinChange text
                    text.setAlign(2);
                    text.setBold(true);
                    text.setText("PIN Change Successfully");
                    P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

            } else if (transaction.title.equalsIgnoreCase("Card Verify")) {

                      //Add Card Verify
                    headerLabel.setText("CUS. NAME");
                    // headerLabel stays bold after this, and after TOTAL, for the invoice rows
                    // that follow, unless the cashier row turns bold off first.
                    headerLabel.setBold(true);
                    textList.add(headerLabel);
                    headerValue.setText(transaction.customerName);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
            } else{
                 // Every other title, sales and refunds included, ends with a bold TOTAL row
                 // holding transaction.amount as given.
                 P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
                    headerLabel.setText("TOTAL");
                    headerLabel.setBold(true);
                    textList.add(headerLabel);
                    headerValue.setText(transaction.amount);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
           }


        // Separator line
            text.setAlign(2);
            text.setBold(false);
            text.setText("------------------------------------------");
            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

            // Instalment receipts get the scheme logo scaled to 130x30 under the separator; a
            // missing asset throws into the catch.
            if(check){

                P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);

                InputStream inputStream = P5ReceiptPrinter.getContext(printerHelper).getAssets().open("visa_logo.png");
                Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

// Scale the bitmap to the desired size
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap1, 130, 30, true);

// Print the resized bitmap
                P5ReceiptPrinter.getPrinter(printerHelper).addPicture(2, scaledBitmap);
                bitmap1.recycle();
                P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
            }

            // Verification text is for card payments only. txnType COT (any case) or CLT (exact
            // case) sets the prefix, and any other value leaves it empty.
            if("PS".equals(transaction.servCode)){



                if("COT".equalsIgnoreCase(transaction.txnType)){

                    cvmText = "Contact transaction.";

                }
                else if("CLT".equals(transaction.txnType)) {

                    cvmText = "Contactless transaction.";
                }

                // txnStatus VT, in any case, skips the verification text entirely.
                if(!"VT".equalsIgnoreCase(transaction.txnStatus)) {
                    // Only the first decoded byte is tested; a null or empty tag prints no
                    // verification text.
                    if(transaction.tag9f34 != null && !transaction.tag9f34.isEmpty()) {
                        // The first byte of tag 9F34 decides the cardholder verification text
                        byte[] tag9F34Byte = HexUtil.hexToBytes(transaction.tag9f34);
                        // The tests run from most bits required to fewest, and the first match
                        // wins. Bits 1 to 5 all set print the no-PIN line even though later tests
                        // would also match. Bits 1 and 2 alone give PIN and signature, bits 2 to 5
                        // without 1 give the acknowledgement, and bit 3 alone gives "PIN
                        // Verified.".
                        if (TlvUtil.isBitSet(1, tag9F34Byte[0]) && TlvUtil.isBitSet(2, tag9F34Byte[0]) && TlvUtil.isBitSet(3, tag9F34Byte[0])
                                && TlvUtil.isBitSet(4, tag9F34Byte[0]) && TlvUtil.isBitSet(5, tag9F34Byte[0])) {
                            //no pin no signature
                            text.setAlign(2);
                            text.setBold(false);
                            text.setFontSize(24);
                            text.setText(cvmText.concat(" PIN Not Required."));
                            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

                        } else if (TlvUtil.isBitSet(1, tag9F34Byte[0]) && TlvUtil.isBitSet(2, tag9F34Byte[0]) ||
                                TlvUtil.isBitSet(1, tag9F34Byte[0]) && TlvUtil.isBitSet(3, tag9F34Byte[0])) {
                            //pin and signature
                            text.setAlign(2);
                            text.setBold(false);
                            text.setFontSize(24);
                            text.setText(cvmText.concat(" PIN Verification and signature."));
                            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

                            // The signature image is printed at 300x70 only when present; the text
                            // line above prints either way.
                            if (transaction.signatureBitmap != null) {
                                Bitmap scaledBitmap1 = Bitmap.createScaledBitmap(transaction.signatureBitmap, 300, 70, true);
                                P5ReceiptPrinter.getPrinter(printerHelper).addPicture(2, scaledBitmap1);
                            }

                        } else if (TlvUtil.isBitSet(2, tag9F34Byte[0]) && TlvUtil.isBitSet(3, tag9F34Byte[0]) && TlvUtil.isBitSet(4, tag9F34Byte[0])
                                && TlvUtil.isBitSet(5, tag9F34Byte[0])) {
                            //signature
                            text.setAlign(2);
                            text.setBold(false);
                            text.setFontSize(24);
                            text.setText(cvmText.concat(" I hereby acknowledge satisfactory receipt of goods/services."));
                            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

                            if (transaction.signatureBitmap != null) {
                                Bitmap scaledBitmap1 = Bitmap.createScaledBitmap(transaction.signatureBitmap, 300, 70, true);
                                P5ReceiptPrinter.getPrinter(printerHelper).addPicture(2, scaledBitmap1);
                            }

                        } else if (TlvUtil.isBitSet(1, tag9F34Byte[0]) || TlvUtil.isBitSet(2, tag9F34Byte[0]) || TlvUtil.isBitSet(3, tag9F34Byte[0])) {
                            text.setAlign(2);
                            text.setBold(false);
                            text.setFontSize(24);
                            text.setText(cvmText.concat(" PIN Verified."));
                            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

                        }
                    }
                }
            }



            // Everything up to the end of the item loop belongs to invoice payments; other
            // receipts go straight to the thank-you line.
            if(transaction.isInvoicePayment) {

            // The cashier, customer id and customer name rows each print only when their value is
            // non-blank after trim.
            if(transaction.cashierName != null && !transaction.cashierName.trim().isEmpty()) {
                  // Add Cashier name if available

                headerLabel.setText("Cashier Name:");
                headerLabel.setBold(false);
                textList.add(headerLabel);
                headerValue.setText(transaction.cashierName);
                headerValue.setBold(false);
                textList.add(headerValue);
                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();
            }

            if (transaction.customerId != null && !transaction.customerId.trim().isEmpty()) {
                    headerLabel.setText("Customer Id:");
                    textList.add(headerLabel);
                    headerValue.setText(transaction.customerId);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
            }

                // Add Customer Name if available
            if (transaction.customerName != null && !transaction.customerName.trim().isEmpty()) {
                    headerLabel.setText("Customer Name:");
                    textList.add(headerLabel);
                    headerValue.setText(transaction.customerName);
                    textList.add(headerValue);
                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
            }

                P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
                // A fresh TextInfo lets fiduAdvisory print with default settings rather than the
                // bold, size and alignment left over from earlier lines.
                text = new TextInfo();
                text.setAlign(2);
                text.setText(transaction.fiduAdvisory);
                P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

                //FIDU - QR Code
                P5ReceiptPrinter.getPrinter(printerHelper).addPicture(2, transaction.fiduQrCode);

                // Each info row gets a fresh label of width 128 and reuses headerValue, which
                // still has the 240 width set earlier.
                headerText = new TextInfo();
                headerText.setText("Website: ");
                headerText.setColumnSpacing(0);
                headerText.setWidth(128);
                headerText.setAlign(1);
                textList.add(headerText);

                headerValue.setText(transaction.fiduWebsite);
                headerValue.setColumnSpacing(0);
                headerValue.setAlign(1);
                textList.add(headerValue);

                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();

                headerText = new TextInfo();
                headerText.setText("SellerId: ");
                headerText.setColumnSpacing(0);
                headerText.setWidth(128);
                headerText.setAlign(1);
                textList.add(headerText);

                headerValue.setText(transaction.fiduSellerId);
                headerValue.setColumnSpacing(0);
                headerValue.setAlign(1);
                textList.add(headerValue);

                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();

                headerText = new TextInfo();
                headerText.setText("Invoice No: ");
                headerText.setColumnSpacing(0);
                headerText.setWidth(128);
                headerText.setAlign(1);
                textList.add(headerText);

                headerValue.setText(transaction.fiduInvoiceNo);
                headerValue.setColumnSpacing(0);
                headerValue.setAlign(1);
                textList.add(headerValue);

                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();

                headerText = new TextInfo();
                headerText.setText("PIN Code: ");
                headerText.setColumnSpacing(0);
                headerText.setWidth(128);
                headerText.setAlign(1);
                textList.add(headerText);

                headerValue.setText(transaction.fiduPinCode);
                headerValue.setColumnSpacing(0);
                headerValue.setAlign(1);
                textList.add(headerValue);

                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();

                headerText = new TextInfo();
                headerText.setText("PUK Code: ");
                headerText.setColumnSpacing(0);
                headerText.setWidth(128);
                headerText.setAlign(1);
                textList.add(headerText);

                headerValue.setText(transaction.fiduPukCode);
                headerValue.setColumnSpacing(0);
                headerValue.setAlign(1);
                textList.add(headerValue);

                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();


                // A solid black 384x4 bitmap serves as the table rule; it is drawn once and added
                // above and below the header and after every item.
                int lineHeight = 4;
                Bitmap dotLine = Bitmap.createBitmap(384, lineHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dotLine);
                Paint dottedPaint = new Paint();
                dottedPaint.setColor(Color.BLACK);

// Draw the separator line
                canvas.drawRect(0, 0, 384, lineHeight, dottedPaint);
                P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
                P5ReceiptPrinter.getPrinter(printerHelper).addPicture(2, dotLine);
                P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);

                //Header

                headerText = new TextInfo();
                headerText.setText("Item Name ");
                headerText.setColumnSpacing(0);
                headerText.setWidth(180);
                headerText.setAlign(1);
                textList.add(headerText);

                // headerValue is narrowed to 50 for the quantity column; each item row sets its
                // width and alignment again.
                headerValue.setText("Qty");
                headerValue.setColumnSpacing(0);
                headerValue.setWidth(50);
                headerValue.setAlign(2);
                textList.add(headerValue);

                // The amount column is 160 wide; each item row builds a new TextInfo for it
                // instead of reusing this one.
                TextInfo valText2= new TextInfo();
                valText2.setText("TotalAmt");
                valText2.setColumnSpacing(0);
                valText2.setWidth(160);
                valText2.setAlign(4);
                textList.add(valText2);

                P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                textList.clear();


                P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);

                P5ReceiptPrinter.getPrinter(printerHelper).addPicture(2, dotLine);


            // itemNames, itemQuantities and itemAmounts are read by the same index
            for (int i = 0; i < transaction.itemNames.size(); i++) {


                // Dynamic content based on actual data lengths
                String name = transaction.itemNames.get(i);
                // The quantity and amount lists are read by the same index, so each must be at
                // least as long as itemNames.
                String quantity = transaction.itemQuantities.get(i);
                String amount = transaction.itemAmounts.get(i);

                // Names over 15 characters show their first 15 in the table and the rest on the
                // next line. A 35-character name prints characters 0 to 14, then 15 to 28 plus an
                // ellipsis; a 30-character name prints 15 to 29 with no ellipsis.
                if (name.length() > 15) {
                    P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
                    String shortName = name.substring(0, 15);

                    // Add dynamic data from the item details
                    TextInfo nameText = new TextInfo();
                    nameText.setText(shortName);
                    nameText.setColumnSpacing(0);
                    nameText.setWidth(180);
                    nameText.setAlign(1);
                    textList.add(nameText);

                    headerValue.setText(quantity);
                    headerValue.setColumnSpacing(0);
                    headerValue.setWidth(50);
                    headerValue.setAlign(2);
                    headerValue.setBold(false);
                    textList.add(headerValue);

                    valText2 = new TextInfo();
                    valText2.setText(amount);
                    valText2.setColumnSpacing(0);
                    valText2.setWidth(160);
                    valText2.setAlign(4);
                    valText2.setBold(false);
                    textList.add(valText2);

                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();

                    // Rest of the name on its own line, cut with an ellipsis when long
                    String ass;
                    if(name.length()>30) {
                        // The end index 29 keeps the continuation, ellipsis included, at 15
                        // characters.
                        ass = name.substring(15,29) + "\u2026";
                    }else{  ass = name.substring(15,name.length());}

                    // text now points at this new object, so the continuation line starts from
                    // TextInfo defaults and so does the thank-you line after the loop.
                    text = new TextInfo();
                    text.setAlign(1);
                    text.setText(ass);
                    P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);
                    textList.clear();

                } else {
                    // Add dynamic data from the item details
                    TextInfo nameText = new TextInfo();
                    nameText.setText(name);
                    nameText.setColumnSpacing(0);
                    nameText.setWidth(180);
                    nameText.setAlign(1);
                    textList.add(nameText);

                    headerValue.setText(quantity);
                    headerValue.setColumnSpacing(0);
                    headerValue.setWidth(50);
                    headerValue.setAlign(2);
                    textList.add(headerValue);

                    valText2 = new TextInfo();
                    valText2.setText(amount);
                    valText2.setColumnSpacing(0);
                    valText2.setWidth(160);
                    valText2.setAlign(4);
                    textList.add(valText2);

                    P5ReceiptPrinter.getPrinter(printerHelper).addMultiText(textList);
                    textList.clear();
                }

                // The rule follows every item, whether its name wrapped or not.
                P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
                P5ReceiptPrinter.getPrinter(printerHelper).addPicture(2, dotLine);
                P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);

            }

            }
            //End of Check Invoice Payment

        //Bottom of Receipt
            //Thank You text
            text.setAlign(2);
            text.setBold(false);
            text.setItalic(true);
            text.setFontSize(20);
            text.setText("Thank You. Please Come Again.");
            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

            // Print merchant/customer copy section
            text.setAlign(2);
            // Italic has to be turned off again, since this is the same object that carried the
            // italic thank-you line.
            text.setBold(false);
            text.setItalic(false);
            text.setFontSize(20);
            text.setText(copyLabel);
            P5ReceiptPrinter.getPrinter(printerHelper).addSingleText(text);

            P5ReceiptPrinter.getPrinter(printerHelper).setLineSpacing(1);
            // The footer and its indicator go to the helper's printItem after the copy label, as
            // the last queued content.
            P5ReceiptPrinter.printItem(printerHelper, P5ReceiptPrinter.getPrinter(printerHelper), transaction.footerInd, transaction.footer);

            // startPrinting gets an empty Bundle, and the listener is the only way the outcome
            // comes back.
            Bundle bundle = new Bundle();
            P5ReceiptPrinter.getPrinter(printerHelper).startPrinting(bundle, new PrinterListener() {
               @Override
               public void onFinish() {
                  try {
                     // The paper is fed before the callback. If feedPaper throws, the error is
                     // only logged and the callback is still called since printing finished.
                     P5ReceiptPrintTask.this.printerHelper.printer.feedPaper(30);
                  } catch (JalteDexException e) {
                     P5ReceiptPrintTask.this.printerHelper.logger.error("[{}] run exception: {}", "P5LPrinter", e.getMessage());
                  }
                  BooleanStateListener cb = P5ReceiptPrintTask.this.callback;
                  if(cb != null) {
                     // Success passes an empty message.
                     cb.onStateChanged("", true);
                  }
              }

               @Override
               public void onError(int errorCode) {
                  BooleanStateListener cb = P5ReceiptPrintTask.this.callback;
                  if(cb != null) {
                     // P5ReceiptPrinter turns the error code into text before it reaches the
                     // callback.
                     cb.onStateChanged(P5ReceiptPrinter.getErrorMessage(errorCode), false);
                  }
              }

               @Override
               public void onReport(int reportCode) {
              }
          });
         } catch (Exception e) {
            // Any exception while building the job ends here, for example a missing asset, a null
            // field or a short item list. startPrinting is never reached, so the callback is
            // called here with the error and false.
            P5ReceiptPrinter.getLogger(printerHelper).error("[{}] run exception: {}", "P5LPrinter", e.getMessage());
            // The callback gets e.toString(), which includes the exception class, while the log
            // line above records only getMessage().
            BooleanStateListener cb = this.callback;
            if(cb != null) {
               cb.onStateChanged(e.toString(), false);
            }
         }
      }

   }
}
