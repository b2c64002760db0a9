/*
 * Drives a Bluetooth receipt printer. It opens an RFCOMM link to a device and lays out transaction
 * receipts and settlement reports through one shared EscPosPrinter builder. A caller gets the
 * single instance from getInstance and calls initialize to store the Context and point the
 * builder's output at the ConnectionManager. It then calls connectDevice, which moves state from
 * NOT_CONNECTED to CONNECTING and queues a ConnectTask on the executor. ConnectTask retries the
 * socket connect for up to ten seconds, then sets state to READY or NOT_CONNECTED and notifies the
 * listener stored by printHeader. Each print call runs on a new thread, locks the builder for the
 * whole job and passes an error text and a success flag to the caller's callback, while disconnect
 * queues a CloseTask.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnetor.mobey.model.Receipt;
import com.ixnetor.mobey.model.Settlement;
import com.ixnetor.mobey.model.StaticQRSummary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Both interfaces are implemented by one object, so the connection's owner reference reaches the
 * same state and listener that connectDevice and printHeader set.
 */
public final class BluetoothPrinter implements PrinterController, PrinterLifecycle {

    /**
     * Created lazily by getInstance; it is public and not final, so other code can also read or
     * replace it directly.
     */
    public static BluetoothPrinter instance;
    /**
     * Its output is set to the connection in initialize, and both getPrinterStatus and
     * printSettlement read their result by casting that output to PrinterOutput.
     */
    public final EscPosPrinter printer;
    public final ConnectionManager connection;
    /**
     * Set only by printHeader and read by ConnectTask after a connect attempt; while it is null,
     * connect results change state but fire no event.
     */
    public PrinterEventListener listener = null;
    /**
     * Changed from both caller and executor threads, hence atomic: connectDevice moves
     * NOT_CONNECTED to CONNECTING, and ConnectTask moves it on to READY or NOT_CONNECTED.
     */
    public final AtomicReference<PosDevice.ConnectionState> state;
    /**
     * Runs only ConnectTask and CloseTask; print jobs start their own threads instead of using
     * this pool.
     */
    public final ScheduledExecutorService executor;
    /**
     * Set by initialize. Print jobs load their logo assets through it and connectDevice passes it
     * to ConnectTask, so both depend on initialize having run first.
     */
    public Context context;

    public BluetoothPrinter() {
        // Starting at NOT_CONNECTED is what lets the first connectDevice call win its
        // compare-and-set.
        state = new AtomicReference<>(PosDevice.ConnectionState.NOT_CONNECTED);
        executor = Executors.newScheduledThreadPool(30);
        printer = new EscPosPrinter(4);
        connection = new ConnectionManager();
    }

    /**
     * Synchronized so two first calls at once cannot build two instances, each with its own
     * executor, builder and connection.
     */
    public static synchronized BluetoothPrinter getInstance() {
        if (instance == null) {
            instance = new BluetoothPrinter();
        }
        return instance;
    }

    @Override
    public ApiResultHolder<Boolean> initialize(Context context, Application application) {
        this.context = context;

        if (connection != null) {
            // Points the builder's output at the ConnectionManager, which getPrinterStatus later
            // casts to PrinterOutput.
            printer.output = connection;
        }
        // The owner is written under the connection's lock, the same lock ConnectTask holds while
        // it reads owner, so a running connect sees a settled value.
        connection.acquire();
        try {
            connection.owner = this;
        } catch (Exception ex) {
            ex.toString();
        } finally {
            connection.release();
        }

        // The result is always true; initialize reports no failure to its caller.
        ApiResultHolder<Boolean> resultHolder = new ApiResultHolder<>();
        resultHolder.setResult(true);
        return resultHolder;
    }

    @Override
    public boolean connectDevice(final BluetoothDevice btDevice) {
        // The compare-and-set lets only one connect be queued at a time. While state is CONNECTING
        // or READY a call submits nothing, yet the method still returns true.
        if (state.compareAndSet(PosDevice.ConnectionState.NOT_CONNECTED, PosDevice.ConnectionState.CONNECTING)) {
            executor.submit(new ConnectTask(connection, btDevice.getAddress(), context));
        }
        return true;
    }

    @Override
    public PrinterStatus getPrinterStatus() {
        // Gives READY when the output's getResult() is true and NO_CONNECT otherwise; the state
        // field is not consulted.
        return ((PrinterOutput) printer.output).getResult() ? PrinterStatus.READY : PrinterStatus.NO_CONNECT;
    }

    @Override
    public void printHeader(PrinterEventListener listener) {
        // Nothing is printed here; the listener is only stored so ConnectTask can report connect
        // results to it.
        this.listener = listener;
    }

    @Override
    public void printReceipt(final Receipt receipt, final ValueChangeListener listener) {
        // Each call starts its own thread, and every such thread writes to the same shared printer
        // builder: a thread holds the builder's lock while it writes, so one print ends before the
        // next starts.
        Thread printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays empty on success; the callback receives this text and the success flag
                // together.
                String errorMessage = "";
                boolean success = false;
                if (receipt == null) {
                    errorMessage = "Invalid Input Params - receipt is null";

                } else synchronized (printer) {
                    try {
                        String cardLabel;
                        // The service code picks the card label and decides whether the app label
                        // and card number appear. For 'PS' the label comes from crdType, which is
                        // resolved from the card number when null or empty; 'vi' in any case gives
                        // the first label and any other value gives the second. 'AQ', 'AP', 'DQ'
                        // and 'PN' blank both app label and card number, 'LQ' blanks only the app
                        // label, and any other code gives an empty label.
                        String appLabel = receipt.appLabel;
                        String servCode = receipt.servCde;
                        String cardType = receipt.crdType;
                        String cardPan = receipt.cardNo;
                        if ("PS".equals(servCode)) {
                            if (cardType == null || "".equalsIgnoreCase(cardType))
                                cardType = CardBrandResolver.resolve(receipt.cardNo).brand;
                            cardLabel = cardType.equalsIgnoreCase("vi") ? "VISA" : "MASTERCARD";
                        } else if ("AQ".equals(servCode)) {
                            appLabel = "";
                            cardPan = "";
                            cardLabel = "ALIPAY";
                        } else if ("AP".equals(servCode)) {
                            appLabel = "";
                            cardPan = "";
                            cardLabel = "ALIPAY+";
                        } else if ("LQ".equals(servCode)) {
                            appLabel = "";
                            cardLabel = "LONGPAY";
                        } else if ("DQ".equals(servCode) || "PN".equals(servCode)) {
                            cardLabel = "DuitNow QR";
                            appLabel = "";
                            cardPan = "";
                            // Cash-out transaction types, matched ignoring case, replace the QR
                            // label with the cash-out label.
                            if ("MCO".equalsIgnoreCase(receipt.txnType) || "SCO".equalsIgnoreCase(receipt.txnType)) {
                                cardLabel = "DuitNow Cash Out";
                            }
                        } else {
                            cardLabel = "";
                        }

                        String receiptTitle = receipt.title;
                        // subTitle also works as a flag later: the balance row checks whether it
                        // contains 'Customer', which holds only for the customer copy.
                        String subTitle = receipt.customerCopy ? "**** Customer Copy ****" : "**** Merchant Copy ****";
                        Bitmap decodedLogo;
                        // try-with-resources closes the asset stream once it is decoded; a missing
                        // asset throws, and the job ends in the catch with an error message.
                        try (InputStream logoStream = context.getAssets().open("finexus_logo.png")) {
                            decodedLogo = BitmapFactory.decodeStream(logoStream);
                        }

                        // The decoded logo is drawn onto a bitmap of the same size that is first
                        // filled white, so pixels the PNG leaves transparent come out white. The
                        // decoded copy is recycled once drawn, and only the flattened copy is
                        // printed.
                        Bitmap logo = Bitmap.createBitmap(decodedLogo.getWidth(), decodedLogo.getHeight(), decodedLogo
                                .getConfig());
                        logo.eraseColor(0xFFFFFFFF);
                        Canvas canvas = new Canvas(logo);
                        canvas.drawBitmap(decodedLogo, 0, 0, null);
                        decodedLogo.recycle();

                        // Print Header
                        printer.feed(0); //margin
                        printer.setAlignment(1);
                        printer.printImage(logo);
                        printer.newLine();
                        printer.setAlignment(1);
                        printer.printText(receipt.merchantName, 0);
                        printer.newLine();
                        printer.printText(receipt.address, 0);
                        printer.newLine();
                        // An empty right side makes formatRow pad the title alone to the full row
                        // width.
                        printer.printText(formatRow(receiptTitle, ""), 1);
                        printer.feed(5);
                        // Even with an empty label and number, as for an unknown service code, a
                        // full-width row of spaces is printed.
                        printer.printText(formatRow(cardLabel, cardPan), 0);
                        printer.newLine();
                        printer.printText(formatRow("DATE TIME", receipt.dateTime), 0);
                        printer.newLine();
                        printer.printText(formatRow("HTR", receipt.htr), 0);
                        printer.newLine();
                        printer.printText(formatRow("APPROVAL CODE", receipt.authIdResp), 0);
                        printer.newLine();
                        printer.printText(formatRow("REF NUMBER", receipt.rrn), 0);
                        printer.newLine();
                        // The AID row appears only on 'PS' receipts whose aid is non-blank.
                        if ("PS".equals(receipt.servCde)) {
                            if (receipt.aid != null && !"".equals(receipt.aid.trim())) {
                                printer.printText(formatRow("AID", receipt.aid), 0);
                                printer.newLine();
                            }
                        }
                        printer.printText(formatRow("STAN", receipt.stan), 0);
                        printer.newLine();
                        // Only 'DQ' and 'PN' receipts with a non-null id get this row. It is plain
                        // concatenated text, not a formatRow, so it is not padded to the column
                        // layout.
                        if (receipt.thirdPartyPmtId != null && ("DQ".equals(receipt.servCde) || "PN".equals(receipt.servCde))) {
                            printer.printText("DUITNOW REF " + receipt.thirdPartyPmtId, 0);
                            printer.newLine();
                        }
                        // appLabel is the value left after the service-code switch, so the QR
                        // codes that blanked it skip this row.
                        if (appLabel != null && !"".equals(appLabel.trim())) {
                            printer.printText(formatRow("APP LABEL", appLabel), 0);
                            printer.newLine();
                        }

                        // Print Main Body
                        printer.setAlignment(0);
                        // The title picks the body, matched ignoring case, and any title not
                        // listed prints the amount rows. A null title throws here and sends the
                        // job to the catch.
                        if (receiptTitle.equalsIgnoreCase("Balance Enquiry")) {
                            if (subTitle.contains("Customer")) {
                                printer.printText(formatRow("BALANCE", receipt.avaiBal), 0);
                                printer.newLine();
                            }
                        } else if (receiptTitle.equalsIgnoreCase("PIN Change")) {
                            printer.setAlignment(1);
                            printer.printText("PIN Change Successfully", 0);
                            printer.newLine();
                        } else if (receiptTitle.equalsIgnoreCase("Card Verify")) {
                            printer.printText(formatRow("CUS. NAME", receipt.custName), 0);
                            printer.newLine();
                        } else {
                            // Instalment rows come before the total. An instlFreq outside the four
                            // listed values skips the payment row but still prints count and fees,
                            // and a null instlFreq throws into the catch.
                            if (receipt.misVisPayment) {
                                //MIS Visa printing
                                if (receipt.instlFreq.equalsIgnoreCase("WEEKLY")) {
                                    printer.printText(formatRow("WEEKLY PAYMENT", "RM " + receipt.priceMonth), 0);
                                    printer.newLine();
                                } else if (receipt.instlFreq.equalsIgnoreCase("BIWEEKLY")) {
                                    printer.printText(formatRow("BIWEEKLY PAYMENT", "RM " + receipt.priceMonth), 0);
                                    printer.newLine();
                                } else if (receipt.instlFreq.equalsIgnoreCase("MONTHLY")){
                                    printer.printText(formatRow("MONTHLY PAYMENT", "RM " + receipt.priceMonth), 0);
                                    printer.newLine();
                                } else if (receipt.instlFreq.equalsIgnoreCase("BIMONTHLY")){
                                    printer.printText(formatRow("BIMONTHLY PAYMENT", "RM " + receipt.priceMonth), 0);
                                    printer.newLine();
                                }
                                printer.printText(formatRow("NO. OF INSTALMENT ", receipt.numOfInstl), 0);
                                printer.newLine();
                                printer.printText(formatRow("TOTAL FEES ", "RM " + receipt.totalFee), 0);
                                printer.newLine();
                            }
                            printer.printText(formatRow("TOTAL AMOUNT", receipt.txnAmount), 0);
                            printer.newLine();
                        }
                        printer.setAlignment(1);
                        printer.printText("------------------------------------------", 0);
                        printer.feed(20);
                        printer.newLine();

                        // MIS Visa logo is prepared but not printed
                        if (receipt.misVisPayment) {
                            printer.feed(10);
                            Bitmap decodedVisaLogo;
                            try (InputStream visaStream = context.getAssets().open("ic_visa.png")) {
                                decodedVisaLogo = BitmapFactory.decodeStream(visaStream);
                            }
                            Bitmap visaLogo = Bitmap.createBitmap(decodedVisaLogo.getWidth(), decodedVisaLogo.getHeight(), decodedVisaLogo.getConfig());
                            visaLogo.eraseColor(0xFFFFFFFF);
                            Canvas visaCanvas = new Canvas(visaLogo);
                            visaCanvas.drawBitmap(decodedVisaLogo, 0, 0, null);
                            decodedVisaLogo.recycle();
                            printer.feed(10);
                        }

                        // Signature
                        if ("PS".equals(receipt.servCde)) {
                            // cardHolderTxt prefixes each verification line. 'COT' matches
                            // ignoring case but 'CLT' only exactly; any other type leaves it
                            // empty, so the line then starts with a space, as in ' PIN Verified'.
                            String cardHolderTxt = "";
                            if ("COT".equalsIgnoreCase(receipt.txnType)) {
                                cardHolderTxt = "Contact transaction.";
                            } else if ("CLT".equals(receipt.txnType)) {
                                cardHolderTxt = "Contactless transaction.";
                            }

                            // The whole verification block is skipped when txnStat is 'VT' in any
                            // case, or when tag9f34 is null or empty.
                            if (!"VT".equalsIgnoreCase(receipt.txnStat)) {
                                if (null != receipt.tag9f34 && !receipt.tag9f34.isEmpty()) {
                                    // Only the first decoded byte is tested by the branches below.
                                    byte[] tlvCVM = MobeyUtils.hexToBytes(receipt.tag9f34);
                                    // Branch order matters, because a byte with bits 1 to 5 set,
                                    // as numbered by MobeyUtils.isBitSet, would also pass the next
                                    // test. Traces: bits 1 to 5 give 'PIN Not Required'; bits 1
                                    // and 3 alone give the PIN-and-signature text; bits 2 to 5
                                    // without bit 1 give the acknowledgement text; bit 2 alone
                                    // gives 'PIN Verified'; with none of bits 1, 2 or 3 set,
                                    // nothing is printed.
                                    if (MobeyUtils.isBitSet(1, tlvCVM[0]) && MobeyUtils.isBitSet(2, tlvCVM[0]) && MobeyUtils.isBitSet(3, tlvCVM[0]) && MobeyUtils.isBitSet(4, tlvCVM[0]) && MobeyUtils.isBitSet(5, tlvCVM[0])) {
                                        printer.setAlignment(1);
                                        printer.feed(0);
                                        printer.printText(cardHolderTxt + " PIN Not Required", 0);
                                        printer.feed(10);
                                        printer.newLine();
                                    } else if ((MobeyUtils.isBitSet(1, tlvCVM[0]) && MobeyUtils.isBitSet(2, tlvCVM[0]))
                                            || (MobeyUtils.isBitSet(1, tlvCVM[0]) && MobeyUtils.isBitSet(3, tlvCVM[0]))) {
                                        printer.setAlignment(1);
                                        printer.feed(0);
                                        printer.printText(cardHolderTxt + " PIN Verification and signature", 0);
                                        printer.feed(10);
                                        printer.newLine();
                                        if (receipt.signatureBitmap != null) {
                                            // The captured signature is scaled to 300 by 70 pixels
                                            // with filtering before printing; a null signature
                                            // just leaves the image out.
                                            Bitmap sigBitmap = Bitmap.createScaledBitmap(receipt.signatureBitmap, 300, 70, true);
                                            printer.printImage(sigBitmap);
                                            printer.newLine();
                                        }
                                    } else if (MobeyUtils.isBitSet(2, tlvCVM[0]) && MobeyUtils.isBitSet(3, tlvCVM[0])
                                            && MobeyUtils.isBitSet(4, tlvCVM[0]) && MobeyUtils.isBitSet(5, tlvCVM[0])) {
                                        printer.setAlignment(1);
                                        printer.feed(0);
                                        printer.printText(cardHolderTxt, 0);
                                        printer.newLine();
                                        printer.printText("I hereby acknowledge satisfactory receipt of goods/services", 0);
                                        printer.feed(10);
                                        printer.newLine();
                                        if (receipt.signatureBitmap != null) {
                                            Bitmap sigBitmap = Bitmap.createScaledBitmap(receipt.signatureBitmap, 300, 70, true);
                                            printer.printImage(sigBitmap);
                                            printer.newLine();
                                        }
                                    } else if (MobeyUtils.isBitSet(1, tlvCVM[0]) || MobeyUtils.isBitSet(2, tlvCVM[0]) || MobeyUtils.isBitSet(3, tlvCVM[0])) {
                                        printer.setAlignment(1);
                                        printer.feed(0);
                                        printer.printText(cardHolderTxt + " PIN Verified", 0);
                                        printer.feed(10);
                                        printer.newLine();
                                    }
                                }
                            }
                        }

                        // Print Footer
                        printer.setAlignment(1);
                        printer.feed(5);
                        printer.printText("Thank You. Please Come Again.", 0);
                        printer.feed(20);
                        printer.newLine();
                        printer.feed(5);
                        printer.printText(subTitle, 0);
                        printer.feed(10);
                        printer.newLine();
                        // The custom footer follows the copy label. printFooter catches its own
                        // errors, so a bad footer does not fail the receipt.
                        printFooter(printer, receipt.footerInd, receipt.footer);
                        printer.feed(50);
                        printer.newLine();
                        // Success is the result of build(). An exception anywhere above leaves
                        // success false and sets errorMessage from the exception's message.
                        success = printer.build().getResult();
                    } catch (Exception ex) {
                        errorMessage = MobeyUtils.getConnectionErrorMessage(ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                // The callback runs on the printing thread after the lock is released, and it also
                // runs for a null receipt.
                if (listener != null) {
                    listener.onValueChanged(errorMessage, success);
                }

            }
        });
        printingThread.start();
    }

    @Override
    public void printSettlement(final Settlement settlement, final ValueChangeListener listener) {
        // One new thread per call, which holds the builder's lock for the whole settlement layout,
        // as printReceipt does.
        Thread printingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String errorMessage = "";
                boolean success = false;
                if (settlement == null) {
                    errorMessage = "Invalid Input Params - settlement is null";

                } else synchronized (printer) {
                    try {
                        Bitmap decodedLogo;
                        try (InputStream logoStream = context.getAssets().open("finexus_logo.png")) {
                            decodedLogo = BitmapFactory.decodeStream(logoStream);
                        }

                        Bitmap logo = Bitmap.createBitmap(decodedLogo.getWidth(), decodedLogo.getHeight(), decodedLogo
                                .getConfig());
                        logo.eraseColor(0xFFFFFFFF);
                        Canvas canvas = new Canvas(logo);
                        canvas.drawBitmap(decodedLogo, 0, 0, null);
                        decodedLogo.recycle();

                        printer.feed(0);
                        printer.setAlignment(1);
                        printer.printImage(logo);
                        printer.newLine();

                        printer.feed(0);
                        printer.setAlignment(1);
                        printer.printText(settlement.merchantName, 0);
                        printer.newLine();

                        printer.printText(settlement.address, 0);
                        printer.newLine();

                        // Unlike the receipt title, this title is printed as it is, without
                        // formatRow padding.
                        printer.printText(settlement.title, 1);
                        printer.newLine();

                        printer.setAlignment(0);
                        printer.feed(0);
                        // Labels go through formatRow, so each key and value sits in the same
                        // 42-character row layout as the receipt rows.
                        printer.printText(formatRow("Batch No.:", settlement.batchNo), 0);
                        printer.newLine();

                        printer.printText(formatRow("MID:", settlement.mid), 0);
                        printer.newLine();

                        printer.printText(formatRow("TID:", settlement.tid), 0);
                        printer.newLine();

                        printer.printText(formatRow("Date Time:", settlement.dateTime), 0);
                        printer.newLine();
                        printer.printText(formatRow("Acquirer Host:", settlement.hostName), 0);
                        printer.newLine();

                        // The sale and refund sections are always attempted, and
                        // printSummaryDetails returns quietly for a null section. The next three
                        // sections print only when their flag is set.
                        printSummaryDetails(printer, settlement.summaryDetailsSale);

                        printSummaryDetails(printer, settlement.summaryDetailsRefund);

                        if (settlement.isRelFunctionalities) {
                            printSummaryDetails(printer, settlement.summaryDetailsReload);
                        }
                        if (settlement.isCwlFunctionalities) {
                            printSummaryDetails(printer, settlement.summaryDetailsCashWithdrawal);
                        }
                        if (settlement.isFtfFunctionalities) {
                            printSummaryDetails(printer, settlement.summaryDetailsFundTransfer);
                        }

                        printer.feed(10);
                        printer.newLine();

                        printFooter(printer, settlement.footerInd, settlement.footer);

                        printer.feed(50);
                        printer.newLine();

                        // Success is read from the output's getResult() rather than from a build()
                        // call.
                        success = ((PrinterOutput) printer.output).getResult();
                    } catch (Exception ex) {
                        errorMessage = MobeyUtils.getConnectionErrorMessage(ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.onValueChanged(errorMessage, success);
                }

            }
        });
        printingThread.start();
    }

    @Override
    public void disconnect() {
        // Closing runs on the executor, so this returns before ConnectionManager.close has run.
        executor.submit(new CloseTask(connection));
    }

    @Override
    public void printStaticQr(final StaticQRSummary qrSummary, final ReceiptCallback listener) {
        // Static QR printing is handed to BluetoothStaticQrPrintTask on a new thread, and the result goes
        // to the given callback. The task holds the builder's lock, as the other print calls do.
        Thread printingThread = new Thread(new BluetoothStaticQrPrintTask(this, qrSummary, listener));
        printingThread.start();
    }

    /**
     * An inner task, not a static one, so its bare state and listener references reach the
     * enclosing BluetoothPrinter, while owner is read through the connection.
     */
    public final class ConnectTask implements Runnable {
        public ConnectionManager connection = null;
        public String address = null;
        /**
         * Captured when connectDevice ran, so a context set later by initialize does not reach a
         * task already queued.
         */
        public Context context = null;

        public ConnectTask(ConnectionManager connection, String address, Context context) {
            this.connection = connection;
            this.address = address;
            this.context = context;
        }

        @Override
        public void run() {
            BluetoothSocket tmp = null;
            AtomicBoolean deviceOpen = connection.deviceOpen;
            // The whole attempt runs under the connection's lock, so it cannot overlap
            // initialize's owner update or another task's locked section.
            connection.acquire();
            try {
                // Retry window in milliseconds: failed connects are retried back to back, with no
                // pause, until ten seconds have passed.
                final long connectionTime = 10000;
                // Early exits throw to the outer catch and skip the retry loop and the owner
                // callbacks. 'Already open' leaves deviceOpen true, so the fallback at the end
                // reports READY; a null context or address leaves it false and reports
                // NOT_CONNECTED.
                if (deviceOpen.get()) {
                    throw new Exception("Already open");
                } else if (context == null) {
                    throw new Exception("Null Pointer mContext");
                }
                connection.context = context;
                if (address == null) {
                    throw new Exception("Null Pointer BTAddress");
                }
                connection.address = address;
                AtomicBoolean connected = connection.connected;
                // Cleared first so a true value left from an earlier connection cannot end the
                // loop at once.
                connected.set(false);
                BluetoothAdapter btAdapter;
                btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter == null) {
                    throw new Exception("Null BluetoothAdapter");
                }
                // Discovery is cancelled before connecting because an ongoing Bluetooth scan slows
                // RFCOMM connects.
                btAdapter.cancelDiscovery();
                try {
                    // A malformed address makes getRemoteDevice throw IllegalArgumentException. It
                    // is caught at the end of this block, which skips the callbacks, so only the
                    // fallback report fires.
                    BluetoothDevice btDevice = btAdapter.getRemoteDevice(address);
                    long timeStart = System.currentTimeMillis();
                    while ((System.currentTimeMillis() - timeStart) < connectionTime) {
                        try {
                            // Each try opens a new socket to the SPP_UUID service record. On
                            // success both streams are wrapped, and the inner break leaves the
                            // while loop.
                            tmp = btDevice.createRfcommSocketToServiceRecord(ConnectionManager.SPP_UUID);
                            connection.socket = tmp;
                            try {
                                connection.socket.connect();

                                connection.printWriter = new DataOutputStream(connection.socket.getOutputStream());
                                connection.printReader = new DataInputStream(connection.socket.getInputStream());
                                connected.set(true);
                                break;
                            } catch (Exception ex1) {
                                ex1.toString();
                                // A failed connect closes and clears the socket and both streams,
                                // so no half-open socket is left, then throws so the next loop
                                // pass retries.
                                try {
                                    connection.socket.close();
                                } catch (Exception ex2) {
                                    ex2.toString();
                                } finally {
                                    connection.socket = null;
                                    connection.printWriter = null;
                                    connection.printReader = null;
                                }
                                throw new Exception("Connect Failed");
                            }
                        } catch (Exception ex3) {
                            // Swallowing the failure here is what turns one failed connect into
                            // another try.
                            ex3.toString();
                        }
                        if (connected.get()) {
                            break;
                        }
                    }
                    if (connected.get()) {
                        // After a connect, the buffer is cleared and the streams set up before
                        // queryStatus is sent.
                        connection.buffer.clear();
                        connection.initStreams();
                        boolean autoDial = false;
                        try {
                            // A per-address boolean kept in the 'BTPrinting' preferences. Once
                            // stored true, later connects skip the status query; otherwise a
                            // queryStatus() of 1 stores true through commit(), which writes
                            // synchronously. The flag never changes whether the connection counts
                            // as open.
                            SharedPreferences prefs = connection.context.getSharedPreferences("BTPrinting", Context.MODE_PRIVATE);
                            autoDial = prefs.getBoolean(address, false);
                        } catch (Exception ex) {
                            ex.toString();
                        }
                        if (!autoDial) {
                            autoDial = (1 == connection.queryStatus());
                            if (autoDial) {
                                try {
                                    SharedPreferences.Editor editor = connection.context
                                            .getSharedPreferences("BTPrinting",
                                                    Context.MODE_PRIVATE).edit();
                                    editor.putBoolean(address, autoDial);
                                    editor.commit();
                                } catch (Exception ex) {
                                    ex.toString();
                                }
                            }
                        }
                    }
                    // deviceOpen follows the loop result, so a timeout or a failed query setup
                    // leaves it false.
                    deviceOpen.set(connected.get());
                    // Without an owner, no state change is made here and no callback fires. The
                    // callbacks run on the executor thread while the connection lock is still
                    // held.
                    if (connection.owner != null) {
                        if (deviceOpen.get()) {
                            // owner is the instance set in initialize. state is set outright here,
                            // not by compare-and-set, which moves it off CONNECTING before the
                            // fallback check runs.
                            BluetoothPrinter owner = (BluetoothPrinter) connection.owner;
                            owner.state.set(PosDevice.ConnectionState.READY);
                            PrinterEventListener ownerListener = owner.listener;
                            if (ownerListener != null) {
                                ownerListener.onPrinterReady();
                            }
                        } else {
                            BluetoothPrinter owner = (BluetoothPrinter) connection.owner;
                            owner.state.set(PosDevice.ConnectionState.NOT_CONNECTED);
                            PrinterEventListener ownerListener = owner.listener;
                            if (ownerListener != null) {
                                ownerListener.onPrinterStatusChanged();
                            }
                        }
                    }
                } catch (Exception ex3) {
                    ex3.toString();
                }
            } catch (Exception ex) {
                ex.toString();
            } finally {
                connection.release();
            }
            // An attempt that ended early (already open, no context, no adapter, a bad address)
            // skipped the result above: it is reported here, so the state does not stay CONNECTING.
            boolean open = deviceOpen.get();
            // The compare-and-set only succeeds if nothing above has already moved state off
            // CONNECTING, so when an owner is present the listener fires once, not twice.
            if (state.compareAndSet(PosDevice.ConnectionState.CONNECTING, open
                    ? PosDevice.ConnectionState.READY : PosDevice.ConnectionState.NOT_CONNECTED) && listener != null) {
                if (open) {
                    listener.onPrinterReady();
                } else {
                    listener.onPrinterStatusChanged();
                }
            }
        }
    }

    /**
     * Runs ConnectionManager.close on the executor; it neither changes state nor notifies the
     * listener.
     */
    public final class CloseTask implements Runnable {
        public ConnectionManager connection = null;

        public CloseTask(ConnectionManager connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            connection.close();
        }
    }

    /**
     * Prints one settlement section: a centered title, a header line, then a main row and its
     * cancel row for each payment type that has a main row, then a total row. A main row present
     * with a null cancel row throws, and the exception is wrapped and rethrown.
     */
    private static void printSummaryDetails(EscPosPrinter printer, Settlement.SummaryDetails summaryDetails) {
        if (printer == null || summaryDetails == null) {
            return;
        }
        try {
            String transType = summaryDetails.title;
            printer.feed(0);
            printer.setAlignment(1);
            printer.printText(transType, 0);
            printer.newLine();

            printer.setAlignment(0);
            // The header uses fixed gaps, not column widths, so it lines up with the rows below
            // only when the header texts happen to fit.
            printer.printText(String.format("%s      %s    %s", summaryDetails.headerPaymentType, summaryDetails.headerQuantity, summaryDetails.headerAmount), 0);
            printer.newLine();

            // Rows use widths 12, 10 and 17 with single spaces between, 12+1+10+1+17 = 41
            // characters: type left-aligned, quantity and amount right-aligned. A quantity of '3'
            // becomes nine spaces and then '3'.
            if (summaryDetails.summaryRowVisa != null) {
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowVisa.type,
                        summaryDetails.summaryRowVisa.quantity, summaryDetails.summaryRowVisa.amount), 0);
                printer.newLine();
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowVisaCancel.type,
                        summaryDetails.summaryRowVisaCancel.quantity, summaryDetails.summaryRowVisaCancel.amount), 0);
                printer.newLine();
            }

            if (summaryDetails.summaryRowMasterCard != null) {
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowMasterCard.type,
                        summaryDetails.summaryRowMasterCard.quantity, summaryDetails.summaryRowMasterCard.amount), 0);
                printer.newLine();
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowMasterCardCancel.type,
                        summaryDetails.summaryRowMasterCardCancel.quantity, summaryDetails.summaryRowMasterCardCancel.amount), 0);
                printer.newLine();
            }

            if (summaryDetails.summaryRowMyDebit != null) {
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowMyDebit.type,
                        summaryDetails.summaryRowMyDebit.quantity, summaryDetails.summaryRowMyDebit.amount), 0);
                printer.newLine();
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowMyDebitCancel.type,
                        summaryDetails.summaryRowMyDebitCancel.quantity, summaryDetails.summaryRowMyDebitCancel.amount), 0);
                printer.newLine();
            }

            if (summaryDetails.summaryRowAlipayPlus != null) {
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowAlipayPlus.type,
                        summaryDetails.summaryRowAlipayPlus.quantity, summaryDetails.summaryRowAlipayPlus.amount), 0);
                printer.newLine();
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowAlipayPlusCancel.type,
                        summaryDetails.summaryRowAlipayPlusCancel.quantity, summaryDetails.summaryRowAlipayPlusCancel.amount), 0);
                printer.newLine();
            }

            if (summaryDetails.summaryRowDuitNow != null) {
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowDuitNow.type,
                        summaryDetails.summaryRowDuitNow.quantity, summaryDetails.summaryRowDuitNow.amount), 0);
                printer.newLine();
                printer.printText(String.format("%-12s %10s %17s", summaryDetails.summaryRowDuitNowCancel.type,
                        summaryDetails.summaryRowDuitNowCancel.quantity, summaryDetails.summaryRowDuitNowCancel.amount), 0);
                printer.newLine();
            }

            // The total row uses the same three columns as the payment rows, so its figures sit
            // under theirs.
            printer.printText(String.format("%-12s %10s %17s", summaryDetails.footerTotal,
                    summaryDetails.footerTotalQuantity, summaryDetails.footerTotalAmount), 0);
            printer.newLine();


        } catch (Exception ex) {
            // A failure is rethrown and fails the settlement print.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    // Footer indicator: "0" none, "1" text, "2" Base64-encoded image
    static void printFooter(EscPosPrinter builder, String ind, String footer) {
        // A null or empty indicator or footer prints nothing, and both branches below also skip a
        // footer that is only whitespace.
        if (builder == null || TextUtils.isEmpty(ind) || TextUtils.isEmpty(footer)) {
            return;
        }
        if ("0".equalsIgnoreCase(ind)) {
            return;
        } else {
            try {
                // Text footers are centered and followed by a feed and a new line, like the image
                // branch.
                if ("1".equalsIgnoreCase(ind) && !"".equalsIgnoreCase(footer.trim())) {
                    builder.setAlignment(1);
                    builder.feed(0);
                    builder.printText(footer, 0);
                    builder.feed(20);
                    builder.newLine();
                } else if ("2".equalsIgnoreCase(ind) && !"".equalsIgnoreCase(footer.trim())) {
                    // Flag 0 is Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException,
                    // which is caught below, and bytes that do not decode to an image give null,
                    // which is skipped. Indicators other than 0, 1 or 2 print nothing.
                    byte[] decodedBytes = Base64.decode(footer, 0);
                    Bitmap imgFooter = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    if (imgFooter != null) {
                        builder.setAlignment(1);
                        builder.feed(0);
                        builder.printImage(imgFooter);
                        builder.feed(20);
                        builder.newLine();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pads the left part to 20 columns, adds one space, then right-aligns the right part in 21,
     * which gives 42 characters when both fit. Longer values are not cut and push the row wider,
     * and null prints as 'null'. For example, formatRow("HTR", "000123") gives HTR, 17 spaces, one
     * space, 15 spaces, then 000123.
     */
    static String formatRow(String left, String right) {
        return String.format("%-20s %21s", left, right);
    }
}
