/*
 * Drives a bound printer service to print transaction receipts, static-QR summaries and settlement
 * reports, and turns the service's status broadcasts into listener messages. initialize must run
 * first: it binds the service, which fills printerService asynchronously, creates the handler and
 * registers statusReceiver. Each print method stores its listener in printCallback or
 * settlementCallback, sends the logo, text lines and footer to the service with the shared
 * callback, then commits. statusReceiver maps broadcast actions to message codes posted to
 * handler, and handlerCallback turns those codes into messages for whichever listener field is
 * set, preferring printCallback. disconnect undoes the binding and the registration.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnetor.mobey.model.Receipt;
import com.ixnetor.mobey.model.Settlement;
import com.ixnetor.mobey.model.StaticQRSummary;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

public final class PrinterManager implements PrinterController {
    /**
     * Lazily created by getInstance; the field is public and not final, so any code can replace
     * it.
     */
    public static PrinterManager INSTANCE;
    /**
     * Set by initialize and used to open the logo asset, so initialize must run before any print
     * call.
     */
    public Context context;
    /**
     * Listener for receipt and static-QR jobs; while it is non-null it receives every handler
     * message and settlementCallback is ignored.
     */
    public ValueChangeListener printCallback = null;
    /**
     * Listener for settlement jobs; handler messages reach it only while printCallback is null,
     * which printSettlement arranges.
     */
    public BooleanStateListener settlementCallback = null;
    /**
     * Null until the service connection callback runs, and again after disconnect or service loss;
     * every print method dereferences it without a check.
     */
    public PrinterService printerService = null;
    /**
     * One callback instance passed to every service call, including initPrinter in the connection
     * callback.
     */
    public final PrinterCallback callback = new PrinterCallback();
    /**
     * Message codes shared by statusReceiver, which posts them, and handlerCallback, which
     * switches on them; they are private, so their values only have to stay distinct and
     * consistent within this class.
     */
    private static final int NORMAL_ACTION = 2;
    private static final int PAPERLESS_ACTION = 4;
    private static final int THP_HIGHTEMP_ACTION = 6;
    private static final int MOTOR_HIGHTEMP_ACTION = 8;
    private static final int BUSY_ACTION = 3;
    private static final int CURRENT_TASK_PRINT_COMPLETE_ACTION = 10;
    private static final int CUT_PAPER_ERROR = 9;
    private static final int PAPEREXISTS_ACTION = 5;
    private static final int THP_NORMALTEMP_ACTION = 7;
    private static final int UNKNOWN_ACTION = 1;
    /**
     * Created in initialize before statusReceiver is registered, since onReceive dereferences it
     * on every broadcast.
     */
    public SoftHandler handler;
    /**
     * Application that holds the binding and the receiver registration; disconnect treats it as
     * the sign that initialize ran, and clears it.
     */
    private Application boundApplication;
    private ServiceConnection serviceConnection;
    /**
     * Maps each broadcast action to a message code and posts it with no delay, so the reaction
     * runs through handlerCallback instead of inside onReceive. Intents with no action are
     * dropped; any unmatched action becomes UNKNOWN_ACTION, which the handler ignores.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.iposprinter.iposprinterservice.NORMAL_ACTION")) {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(NORMAL_ACTION, 0L);
                } else if (action.equals("com.iposprinter.iposprinterservice.PAPERLESS_ACTION")) {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(PAPERLESS_ACTION, 0L);
                } else if (action.equals("com.iposprinter.iposprinterservice.BUSY_ACTION")) {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(BUSY_ACTION, 0L);
                } else if (action.equals("com.iposprinter.iposprinterservice.PAPEREXISTS_ACTION")) {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(PAPEREXISTS_ACTION, 0L);
                } else if (action.equals("com.iposprinter.iposprinterservice.THP_HIGHTEMP_ACTION")) {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(THP_HIGHTEMP_ACTION, 0L);
                } else if (action.equals("com.iposprinter.iposprinterservice.THP_NORMALTEMP_ACTION")) {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(THP_NORMALTEMP_ACTION, 0L);
                } else if (action.equals("com.iposprinter.iposprinterservice.MOTOR_HIGHTEMP_ACTION")) {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(MOTOR_HIGHTEMP_ACTION, 0L);
                } else if (action.equals("com.iposprinter.iposprinterservice.CURRENT_TASK_PRINT_COMPLETE_ACTION")) {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(CURRENT_TASK_PRINT_COMPLETE_ACTION, 0L);
                } else {
                    PrinterManager.this.handler.sendEmptyMessageDelayed(UNKNOWN_ACTION, 0L);
                }
            }
        }
    };
    /**
     * Reports printer events to the current listener: paper-out, print-head and motor temperature
     * codes report failure, the task-complete code reports success, recovery, busy, paper-present,
     * cut-paper and unknown-action codes are ignored, and any other code reports a generic error.
     */
    public final MessageCallback handlerCallback = new MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAPERLESS_ACTION: //PAPERLESS_ACTION
                    if (printCallback != null) {
                        printCallback.onValueChanged("The printer is out of paper.", false);
                    } else if (settlementCallback != null) {
                        settlementCallback.onStateChanged("The printer is out of paper.", false);
                    }
                    break;
                case CURRENT_TASK_PRINT_COMPLETE_ACTION: //CURRENT_TASK_PRINT_COMPLETE_ACTION
                    // The success report is suppressed when the service says paper is out.
                    // getPrinterStatus returns null when the service is gone or fails, and null
                    // passes this check, so success is then reported.
                    if (printCallback != null && getPrinterStatus() != PrinterStatus.OUT_OF_PAPER) {
                        printCallback.onValueChanged("Current task complete", true);
                    } else if (settlementCallback != null && getPrinterStatus() != PrinterStatus.OUT_OF_PAPER) {
                        settlementCallback.onStateChanged("Current task complete", true);
                    }
                    break;
                case THP_HIGHTEMP_ACTION: //THP_HIGHTEMP_ACTION
                    if (printCallback != null) {
                        printCallback.onValueChanged("Alert! Printer high temperature.", false);
                    } else if (settlementCallback != null) {
                        settlementCallback.onStateChanged("Alert! Printer high temperature.", false);
                    }
                    break;
                case MOTOR_HIGHTEMP_ACTION: //MOTOR_HIGHTEMP_ACTION
                    if (printCallback != null) {
                        printCallback.onValueChanged("Alert! Motor high temperature.", false);
                    }  else if (settlementCallback != null) {
                        settlementCallback.onStateChanged("Alert! Motor high temperature.", false);
                    }
                    break;
                case NORMAL_ACTION: //NORMAL_ACTION
                case THP_NORMALTEMP_ACTION: //THP_NORMALTEMP_ACTION
                case BUSY_ACTION: //BUSY_ACTION
                case CUT_PAPER_ERROR: //CUT_PAPER_ERROR
                case PAPEREXISTS_ACTION: //PAPEREXISTS_ACTION
                case UNKNOWN_ACTION: //UNKNOWN_ACTION
                    break;
                // Every code statusReceiver posts has a case above, so only messages from other
                // senders on this handler land here.
                default:
                    if (printCallback != null) {
                        printCallback.onValueChanged("Printer unknown error", false);
                    } else if (settlementCallback != null) {
                        settlementCallback.onStateChanged("Printer unknown error", false);
                    }
                    break;
            }
        }
    };
    /**
     * Pads the label on the right to 14 characters and right-aligns the value in 18, so a fitting
     * pair gives a 32-character line: formatLabelRow("MID:", "12345") is "MID:" plus 10 spaces,
     * then 13 spaces and "12345". Longer text is not truncated and pushes the line past 32, and a
     * null value prints as "null".
     */
    public static String formatLabelRow(String label, String value) {
        return String.format("%-14s%18s", label, value);
    }
    /**
     * Synchronized so concurrent first calls create a single instance; later calls return that
     * instance until INSTANCE is reassigned.
     */
    public static synchronized PrinterManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new PrinterManager();
        }
        return INSTANCE;
    }

    @Override
    public void printStaticQr(StaticQRSummary summary, ReceiptCallback printCallback) {
        try {
            // Set before any service call so paper and temperature broadcasts during this job
            // reach this listener.
            this.printCallback = printCallback;
            // Requires a connected service, because printerService stays null until the connection
            // callback has run.
            this.printerService.initPrinter(this.callback);

            try {
                // The asset is copied onto a same-size bitmap erased to white, so transparent
                // areas of the logo become white in the printed image.
                InputStream logoStream = this.context.getAssets().open("finexus_logo.png");
                final Bitmap logoBitmap = BitmapFactory.decodeStream(logoStream);
                final Bitmap bitmap = Bitmap.createBitmap(logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap.getConfig());
                bitmap.eraseColor(Color.WHITE);
                final Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(logoBitmap, 0, 0, null);
                // The decoded logo is recycled once drawn; only the white-backed copy is sent to
                // the service.
                logoBitmap.recycle();
                logoStream.close();
                this.printerService.printBitmap(6, bitmap, this.callback);
            } catch (IOException ex) {
                // A missing or unreadable logo asset only reports an error; the job still prints
                // its text and is committed.
                printCallback.onValueChanged(MobeyUtils.getConnectionErrorMessage(ex.getMessage()), false);
            }

            final String mid = formatLabelRow("MID:", summary.mid);
            final String dateTimeFrom = formatLabelRow("Date Time:", summary.timeFrom);
            // Both date rows use the same label; the first carries summary.timeFrom and this one
            // summary.timeTo.
            final String dateTimeTo = formatLabelRow("Date Time:", summary.timeTo);
            final String hostName = formatLabelRow("Acquirer Host:", summary.hostName);

            //Print Merchant address,Title & Column Header
            printerService.printText(summary.merchantName, 24, 1, callback);
            printerService.printText(summary.address, 24, 1, callback);
            printerService.printText(summary.title, 24, 1, callback);
            printerService.printText(dateTimeFrom, 24, 0, callback);
            printerService.printText(dateTimeTo, 24, 0, callback);
            printerService.printText(mid, 24, 0, callback);
            printerService.printText(hostName, 24, 0, callback);
        } catch (RemoteException ex) {
            // A remote failure here comes before any payment row, so the job is reported as failed
            // and commitPrint is never sent.
            printCallback.onValueChanged(MobeyUtils.getConnectionErrorMessage(ex.getMessage()), false);
            return;
        }

        try {
            //Main Section
            String col0 = "";
            String col1 = "";
            String col2 = "";
            //Header
            String header = summary.summaryDetailsStaticQR.title;
            printerService.printText(header, 24, 1, callback);
            // The column header is not width-padded, unlike the detail rows below.
            header = String.format("%s    %s %s",
                    "Payment",
                    summary.summaryDetailsStaticQR.headerQuantity,
                    summary.summaryDetailsStaticQR.headerAmount);
            printerService.printText(header, 24, 1, callback);
            //Detail
            if( summary.summaryDetailsStaticQR.summaryRowAlipay != null &&
                    summary.summaryDetailsStaticQR.summaryRowAlipay.type != null){

                col0 = summary.summaryDetailsStaticQR.summaryRowAlipay.type;
                col1 = summary.summaryDetailsStaticQR.summaryRowAlipay.quantity;
                col2 = summary.summaryDetailsStaticQR.summaryRowAlipay.amount;
                // A 12-character left-aligned type, 5-character quantity and 13-character amount
                // with single-space gaps make 32 characters, the width of the label rows: type
                // "Sale", quantity "3", amount "45.00" gives "Sale" plus 8 spaces, a space, 4
                // spaces and "3", a space, 8 spaces and "45.00".
                String detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
                col0 = summary.summaryDetailsStaticQR.summaryRowAlipayCancel.type;
                col1 = summary.summaryDetailsStaticQR.summaryRowAlipayCancel.quantity;
                col2 = summary.summaryDetailsStaticQR.summaryRowAlipayCancel.amount;
                detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }
            if( summary.summaryDetailsStaticQR.summaryRowAlipayPlus != null &&
                    summary.summaryDetailsStaticQR.summaryRowAlipayPlus.type != null){

                col0 = summary.summaryDetailsStaticQR.summaryRowAlipayPlus.type;
                col1 = summary.summaryDetailsStaticQR.summaryRowAlipayPlus.quantity;
                col2 = summary.summaryDetailsStaticQR.summaryRowAlipayPlus.amount;
                String detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
                col0 = summary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.type;
                col1 = summary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.quantity;
                col2 = summary.summaryDetailsStaticQR.summaryRowAlipayPlusCancel.amount;
                detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }
            if(summary.summaryDetailsStaticQR.summaryRowLongpay != null &&
                    summary.summaryDetailsStaticQR.summaryRowLongpay.type != null){

                col0 = summary.summaryDetailsStaticQR.summaryRowLongpay.type;
                col1 = summary.summaryDetailsStaticQR.summaryRowLongpay.quantity;
                col2 = summary.summaryDetailsStaticQR.summaryRowLongpay.amount;
                String detailPrint = String.format("%-12s %5s %13s", col0, col1, col2);
                printerService.printText(detailPrint, 24, 0, callback);
                col0 = summary.summaryDetailsStaticQR.summaryRowLongpayCancel.type;
                col1 = summary.summaryDetailsStaticQR.summaryRowLongpayCancel.quantity;
                col2 = summary.summaryDetailsStaticQR.summaryRowLongpayCancel.amount;
                detailPrint = String.format("%-12s %5s %13s", col0, col1, col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }

            if(summary.summaryDetailsStaticQR.summaryRowDuitNow != null &&
                    summary.summaryDetailsStaticQR.summaryRowDuitNow.type != null){

                col0 = summary.summaryDetailsStaticQR.summaryRowDuitNow.type;
                col1 = summary.summaryDetailsStaticQR.summaryRowDuitNow.quantity;
                col2 = summary.summaryDetailsStaticQR.summaryRowDuitNow.amount;
                String detailPrint = String.format("%-12s %5s %13s", col0, col1, col2);
                printerService.printText(detailPrint, 24, 0, callback);
                col0 = summary.summaryDetailsStaticQR.summaryRowDuitNowCancel.type;
                col1 = summary.summaryDetailsStaticQR.summaryRowDuitNowCancel.quantity;
                col2 = summary.summaryDetailsStaticQR.summaryRowDuitNowCancel.amount;
                detailPrint = String.format("%-12s %5s %13s", col0, col1, col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }

            //Footer
            col0 = summary.summaryDetailsStaticQR.footerTotal;
            col1 = summary.summaryDetailsStaticQR.footerTotalQuantity;
            col2 = summary.summaryDetailsStaticQR.footerTotalAmount;
            String footer = String.format("%-12s %5s %13s", col0, col1, col2);
            printerService.printText(footer, 24, 0, callback);
        } catch (Exception e) {
            // Only logged; no failure from this stage reaches printCallback.
            e.printStackTrace();
        }

        try {
            // Runs even when the rows stage failed, so the footer and commit still happen.
            printFooter(printerService, summary.footerInd, summary.footer);
            // Success is not reported here; it arrives only through handlerCallback when the
            // service broadcasts task completion.
            printerService.commitPrint(callback);
        } catch (RemoteException ex) {
            printCallback.onValueChanged(MobeyUtils.getConnectionErrorMessage(ex.getMessage()), false);
        }
    }

    @Override
    public ApiResultHolder<Boolean> initialize(Context context, Application application) {
        final ApiResultHolder<Boolean> result = new ApiResultHolder<>();
        this.context = context;

        Intent intent = new Intent();
        // Setting the package makes the intent explicit, which bindService requires for service
        // intents; the action names the service inside that package.
        intent.setPackage("com.iposprinter.iposprinterservice");
        intent.setAction("com.iposprinter.iposprinterservice.IPosPrintService");
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Losing the service clears printerService and sets the holder to false, so print
                // calls fail until the connection callback fills printerService again.
                printerService = null;
                result.setValue(false);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service == null) {
                    printerService = null;
                } else {
                    // Use the local binder interface when available, otherwise go through the remote proxy
                    IInterface localInterface = service.queryLocalInterface("com.iposprinter.iposprinterservice.IPosPrinterService");
                    if (localInterface instanceof PrinterService) {
                        printerService = (PrinterService) localInterface;
                    } else {
                        printerService = new PrinterService.PrinterServiceStub.Proxy(service);
                    }
                }
                if(printerService == null) {
                    result.setValue(false);
                } else {
                    try {
                        // Initializes the printer once at connection, before setValue(true), so a
                        // caller waiting on the holder sees success only after this call returned.
                        printerService.initPrinter(callback);
                        result.setValue(true);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        result.setError(e);
                    }
                }
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks are
        // invoked later, not inside this call.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Must exist before registerReceiver below, because statusReceiver posts to it on every
        // broadcast.
        handler = new SoftHandler(handlerCallback);

        // Lists the same eight actions statusReceiver checks, so each broadcast this registration
        // delivers matches a named branch there.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iposprinter.iposprinterservice.NORMAL_ACTION");
        intentFilter.addAction("com.iposprinter.iposprinterservice.PAPERLESS_ACTION");
        intentFilter.addAction("com.iposprinter.iposprinterservice.PAPEREXISTS_ACTION");
        intentFilter.addAction("com.iposprinter.iposprinterservice.THP_HIGHTEMP_ACTION");
        intentFilter.addAction("com.iposprinter.iposprinterservice.THP_NORMALTEMP_ACTION");
        intentFilter.addAction("com.iposprinter.iposprinterservice.MOTOR_HIGHTEMP_ACTION");
        intentFilter.addAction("com.iposprinter.iposprinterservice.BUSY_ACTION");
        intentFilter.addAction("com.iposprinter.iposprinterservice.CURRENT_TASK_PRINT_COMPLETE_ACTION");
        application.registerReceiver(this.statusReceiver, intentFilter);
        // Kept so disconnect unbinds and unregisters from the same Application that bound and
        // registered.
        boundApplication = application;

        return result;
    }

    @Override
    public void disconnect() {
        // Drops the reference and releases the binding and the status receiver set up in
        // initialize.
        if (boundApplication != null) {
            boundApplication.unbindService(serviceConnection);
            boundApplication.unregisterReceiver(this.statusReceiver);
            boundApplication = null;
            serviceConnection = null;
        }
        this.printerService = null;
    }

    @Override
    public boolean connectDevice(BluetoothDevice device) {
        return false;
    }

    @Override
    public void printHeader(PrinterEventListener eventListener) {
    }

    @Override
    public void printReceipt(Receipt receipt, ValueChangeListener printCallback) {
        try {
            this.printCallback = printCallback;
            this.printerService.initPrinter(this.callback);

            try {
                InputStream logoStream = this.context.getAssets().open("finexus_logo.png");
                final Bitmap logoBitmap = BitmapFactory.decodeStream(logoStream);
                final Bitmap bitmap = Bitmap.createBitmap(logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap.getConfig());
                bitmap.eraseColor(Color.WHITE);
                final Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(logoBitmap, 0, 0, null);
                logoBitmap.recycle();
                logoStream.close();
                this.printerService.printBitmap(6,bitmap,callback);
            } catch (IOException ex) {
                printCallback.onValueChanged(MobeyUtils.getConnectionErrorMessage(ex.getMessage()), false);
            }

            printerService.printText(receipt.merchantName, 24, 1, callback);
            printerService.printText(receipt.address, 24, 1, callback);
            printerService.printText(receipt.title, 24, 0, callback);
            // Local copies, so the branches below can blank them without altering receipt.
            String appLabel = receipt.appLabel;
            String cardNo = receipt.cardNo;
            String cardLabel;
            // For service code PS the label is a card brand: receipt.crdType when set, otherwise
            // the brand CardBrandResolver finds from receipt.fullCardNo. Either way "vi" in any
            // case maps to one brand name and every other value to the other, so an unrecognised
            // brand prints as the second.
            if("PS".equals(receipt.servCde)){
                String cardType = receipt.crdType;
                if(cardType == null || "".equalsIgnoreCase(cardType)){
                    cardType= CardBrandResolver.resolve(receipt.fullCardNo).brand;
                    if (cardType.equalsIgnoreCase("vi")) {
                        cardType = "VISA";
                    } else {
                        cardType = "MASTERCARD";
                    }
                } else {
                    if (cardType.equalsIgnoreCase("vi")) {
                        cardType = "VISA";
                    } else {
                        cardType = "MASTERCARD";
                    }
                }
                cardLabel = cardType;
            } else if("AQ".equals(receipt.servCde)) {
                cardLabel = "ALIPAY";
                cardNo= "";
                appLabel= "";
            } else if("AP".equals(receipt.servCde)){
                cardLabel = "ALIPAY+";
                cardNo= "";
                appLabel= "";
            } else if("LQ".equals(receipt.servCde)){
                cardLabel = "LONGPAY";
                appLabel= "";
            } else if("DQ".equals(receipt.servCde) || "PN".equals(receipt.servCde)){
                cardLabel = "DuitNow QR";
                // For DQ or PN, transaction type MCO or SCO in any case switches the label to the
                // cash-out wording.
                if ("MCO".equalsIgnoreCase(receipt.txnType) || "SCO".equalsIgnoreCase(receipt.txnType)) {
                    cardLabel = "DuitNow Cash Out";
                }
                cardNo= "";
                appLabel= "";
            } else {
                // Unknown service codes get an empty label but keep the card number and app label.
                cardLabel = "";
            }
            // These rows use a 13-character label column and a 19-character value column, also 32
            // characters wide; each is built even when it is not printed below.
            String datetime = formatFieldRow("DATE TIME", receipt.dateTime);
            // For the codes that blanked the card number the line holds only the label; a null
            // card number prints as "null".
            String cardShortLabel = formatFieldRow(cardLabel, cardNo);
            String htrText  = formatFieldRow("HTR", receipt.htr);
            String authCodeText = formatFieldRow("APPROVAL CODE", receipt.authIdResp);
            String refNoText = formatFieldRow("REF NUMBER", receipt.rrn);
            String balanceText = formatFieldRow("BALANCE", receipt.avaiBal);
            String cusNameText = formatFieldRow("CUS. NAME", receipt.custName);
            String totalAmountText = formatFieldRow("TOTAL AMOUNT", receipt.txnAmount);

            printerService.printText(cardShortLabel , 24, 0, callback);
            printerService.printText(datetime , 24, 0, callback);
            printerService.printText(htrText, 24, 0, callback);
            printerService.printText(authCodeText , 24, 0, callback);
            printerService.printText(refNoText, 24, 0, callback);

            // The AID line is card-only and skipped when the AID is null or blank.
            if ("PS".equals(receipt.servCde)) {
                String aid = receipt.aid;
                if (aid != null && !"".equals(aid.trim())) {
                    String aidText = formatFieldRow("AID", receipt.aid);
                    printerService.printText(aidText, 24, 0, callback);
                }
            }

            String stanText = formatFieldRow("STAN", receipt.stan);
            printerService.printText(stanText, 24, 0, callback);

            // The payment reference line appears only for DQ or PN with a non-null
            // thirdPartyPmtId.
            if(receipt.thirdPartyPmtId != null && ("DQ".equals(receipt.servCde) || "PN".equals(receipt.servCde))){
                String duitNowRef = receipt.thirdPartyPmtId;
                String duitNowRefText  = formatFieldRow("DUITNOW REF", duitNowRef);
                printerService.printText(duitNowRefText, 24, 0, callback);
            }
            // Only codes that kept the app label can print it, PS and unknown codes, and only when
            // it is non-blank.
            if (appLabel!= null && !"".equals(appLabel.trim())) {
                String appLabelText = formatFieldRow("APP LABEL", appLabel);
                printerService.printText(appLabelText, 24, 0, callback);
            }

            // The title, compared without case, decides the amount line: balance enquiries show
            // the balance only on the customer copy, PIN changes a fixed message, card
            // verification the customer name, and any other title the total amount.
            if (receipt.title.equalsIgnoreCase("Balance Enquiry")) {
                if (receipt.customerCopy) {
                    printerService.printText(balanceText, 24, 0, callback);
                }
            } else if (receipt.title.equalsIgnoreCase("PIN Change")) {
                printerService.printText("PIN Change Successfully", 24, 1, callback);
            } else if (receipt.title.equalsIgnoreCase("Card Verify")) {
                printerService.printText(cusNameText, 24, 0, callback);
            } else {
                printerService.printText(totalAmountText, 24, 0, callback);
            }

            // 32 dashes, the width of every formatted row.
            printerService.printText("--------------------------------", 24, 1, callback);
            // Stays empty unless the transaction type is COT in any case or CLT in exact case;
            // when empty, the verification lines begin with a space or carry no prefix.
            String cvmTrans = "";

            if("PS".equals(receipt.servCde)){
                if("COT".equalsIgnoreCase(receipt.txnType)) {
                    cvmTrans = "Contact transaction.";
                } else if ("CLT".equals(receipt.txnType)) {
                    cvmTrans = "Contactless transaction.";
                }

                // Verification text is printed only for card payments whose txnStat is not VT in
                // any case, and only when tag9f34 holds hex text; only the first decoded byte is
                // tested.
                if(!"VT".equalsIgnoreCase(receipt.txnStat)) {
                    String terminalVerificationResults = receipt.tag9f34;

                    if (terminalVerificationResults == null || terminalVerificationResults.isEmpty()) {
                        // do nothing
                    } else {
                        byte[] rawHex = TlvUtil.hexToBytes(terminalVerificationResults);
                        // The branches are tried in order and the first match wins. With bit
                        // positions as TlvUtil.isBitSet numbers them: bits 1 to 5 all set prints
                        // PIN Not Required; otherwise bit 1 with bit 2 or 3 prints the
                        // PIN-and-signature text; otherwise bits 2 to 5 all set prints the
                        // acknowledgement; otherwise any of bits 1, 2 or 3 prints PIN Verified.
                        // For example bits 2 and 3 alone fall through to PIN Verified, and bit 4
                        // alone prints nothing.
                        if(TlvUtil.isBitSet(1, rawHex[0])
                                && TlvUtil.isBitSet(2, rawHex[0])
                                && TlvUtil.isBitSet(3, rawHex[0])
                                && TlvUtil.isBitSet(4, rawHex[0])
                                && TlvUtil.isBitSet(5, rawHex[0])){

                            printerService.printText(cvmTrans + " PIN Not Required", 16, 1, callback);
                        } else if( ( TlvUtil.isBitSet(1, rawHex[0]) && TlvUtil.isBitSet(2, rawHex[0]) ) ||
                                ( TlvUtil.isBitSet(1, rawHex[0]) && TlvUtil.isBitSet(3, rawHex[0]) )){

                            printerService.printText(cvmTrans, 16, 1, callback);
                            printerService.printText("PIN Verification and signature", 16, 1, callback);
                            // The signature is scaled to 300 by 70 pixels and printed only when
                            // one was captured; otherwise only the text lines appear.
                            if( receipt.signatureBitmap != null){
                                Bitmap scaledBitmap  = Bitmap.createScaledBitmap(receipt.signatureBitmap , 300, 70, true);
                                printerService.printBitmap(16, scaledBitmap, callback);
                            }
                        } else if (TlvUtil.isBitSet(2, rawHex[0]) && TlvUtil.isBitSet(3, rawHex[0]) && TlvUtil.isBitSet(4, rawHex[0]) &&
                                TlvUtil.isBitSet(5, rawHex[0])){

                            printerService.printText(cvmTrans, 16, 1, callback);
                            printerService.printText("I hereby acknowledge satisfactory receipt of goods/services", 16, 1, callback);
                            // Same 300 by 70 scaling as the branch above.
                            if( receipt.signatureBitmap != null){
                                Bitmap scaledBitmap  = Bitmap.createScaledBitmap(receipt.signatureBitmap , 300, 70, true);
                                printerService.printBitmap(16, scaledBitmap, callback);
                            }
                        } else if ((TlvUtil.isBitSet(1, rawHex[0]) || TlvUtil.isBitSet(2, rawHex[0])) || TlvUtil.isBitSet(3, rawHex[0])) {
                            printerService.printText(cvmTrans + " PIN Verified", 16, 1, callback);
                        }
                    }

                }
            }
            // Printed on every receipt, followed by the customer or merchant marker chosen by
            // receipt.customerCopy.
            printerService.printText("Thank You. Please Come Again.", 16, 1, callback);

            if (receipt.customerCopy) {
                printerService.printText("**** Customer Copy ****", 16, 1, callback);
            } else {
                printerService.printText("**** Merchant Copy ****", 16, 1, callback);
            }

            printFooter(printerService, receipt.footerInd, receipt.footer);
            // As with the other jobs, success reaches printCallback only through the task-complete
            // broadcast.
            printerService.commitPrint(callback);
        } catch (RemoteException ex) {
            // The listener gets the connection-error message built from the exception, and no
            // commitPrint is sent after the failure.
            printCallback.onValueChanged(MobeyUtils.getConnectionErrorMessage(ex.getMessage()), false);
        }
    }

    @Override
    public void printSettlement(Settlement settlement, ValueChangeListener printCallback) {

        Gson gson = new Gson();
        // Round-trips through JSON so that Settlement fields fill SettlementReceiptData fields with the
        // same names. Fields with no matching name keep their defaults.
        SettlementReceiptData receiptData = gson.fromJson(gson.toJson(settlement), SettlementReceiptData.class);

        // Wraps the ValueChangeListener so it can sit in settlementCallback and receive handler
        // messages as well as the results reported below.
        final PrintCallbackAdapter adapter = new PrintCallbackAdapter(printCallback);

        try {
            this.settlementCallback = adapter;
            // Clearing printCallback is what lets handler messages during this job reach the
            // adapter.
            this.printCallback = null;
            this.printerService.initPrinter(this.callback);

            try {
                InputStream logoStream = this.context.getAssets().open("finexus_logo.png");
                final Bitmap logoBitmap = BitmapFactory.decodeStream(logoStream);
                final Bitmap bitmap = Bitmap.createBitmap(logoBitmap.getWidth(), logoBitmap.getHeight(), logoBitmap.getConfig());
                bitmap.eraseColor(Color.WHITE);
                final Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(logoBitmap, 0, 0, null);
                logoBitmap.recycle();
                logoStream.close();
                this.printerService.printBitmap(6, bitmap, this.callback);
            } catch (IOException ex) {
                // A missing logo reports failure through the adapter but the report still prints,
                // so the listener may later also get the success call below.
                adapter.onStateChanged(MobeyUtils.getConnectionErrorMessage(ex.getMessage()), false);
            }

            String batchNo = formatLabelRow("Batch No.:", receiptData.batchNo);
            String mid = formatLabelRow("MID:", receiptData.merchantId);
            String tid = formatLabelRow("TID:", receiptData.terminalId);
            String dateTime = formatLabelRow("Date Time:", receiptData.dateTime);
            String hostName = formatLabelRow("Acquirer Host:", receiptData.hostName);

            printerService.printText(receiptData.merchantName, 24, 1, callback);
            printerService.printText(receiptData.address, 24, 1, callback);
            printerService.printText(receiptData.title, 24, 1, callback);
            printerService.printText(batchNo, 24, 0, callback);
            printerService.printText(mid, 24, 0, callback);
            printerService.printText(tid, 24, 0, callback);
            printerService.printText(dateTime, 24, 0, callback);
            printerService.printText(hostName, 24, 0, callback);

            // printTransactionSection skips a null section and rethrows any failure as
            // RemoteException, so a bad section ends the job in the catch below without a commit.
            printTransactionSection(printerService, receiptData.saleSummary);
            printTransactionSection(printerService, receiptData.refundSummary);
            if(receiptData.relFunctionalities){
                printTransactionSection(printerService, receiptData.reloadSummary);
            }
            if(receiptData.cwlFunctionalities){
                printTransactionSection(printerService, receiptData.cashWithdrawalSummary);
            }
            if(receiptData.ftfFunctionalities){
                printTransactionSection(printerService, receiptData.fundTransferSummary);
            }
            printFooter(printerService, receiptData.footerIndicator, receiptData.footer);
            printerService.commitPrint(this.callback);

            // Success is reported as soon as commitPrint returns, with an empty message, without
            // waiting for the task-complete broadcast, which can reach the adapter again through
            // handlerCallback.
            adapter.onStateChanged("", true);

        } catch (RemoteException ex) {
            adapter.onStateChanged(MobeyUtils.getConnectionErrorMessage(ex.getMessage()), false);
        }
    }

    @Override
    public PrinterStatus getPrinterStatus() {
        if (this.printerService == null) {
            return null;
        }
        try {
            if(this.printerService.getPrinterStatus() == 0) {
                return PrinterStatus.READY;
            } if (this.printerService.getPrinterStatus() == 1) {
                return PrinterStatus.OUT_OF_PAPER;
            } else  if(this.printerService.getPrinterStatus() == 2 ||
                    this.printerService.getPrinterStatus() == 3) {
                return PrinterStatus.OVER_HEAT;
            } else {
                return PrinterStatus.UNKNOWN;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same 32-character layout as formatLabelRow with the split at 13 and 19:
     * formatFieldRow("STAN", "000123") gives "STAN" plus 9 spaces, then 13 spaces and "000123".
     */
    public String formatFieldRow(String label, String value) {
        return String.format("%-13s%19s", label, value);
    }

    /**
     * Prints the footer chosen by footerInd: "1" prints footerText as text, "2" decodes footerText
     * from Base64 and prints it as an image; "0", an empty indicator or text, whitespace-only
     * text, a null service or any other indicator prints nothing. Every exception, including
     * malformed Base64, is logged and swallowed, so a bad footer never prevents the caller's
     * commit.
     */
    public void printFooter(PrinterService printerService, String footerInd, String footerText){
        try {
            if (printerService == null || TextUtils.isEmpty(footerInd) || TextUtils.isEmpty(footerText) || "0".equalsIgnoreCase(footerInd)) {
                return;
            }
            PrinterCallback callback = this.callback;
            if("1".equalsIgnoreCase(footerInd) && !"".equalsIgnoreCase(footerText.trim())) {
                printerService.printText(footerText, 16, 1, callback);
            } else if("2".equalsIgnoreCase(footerInd) && !"".equalsIgnoreCase(footerText.trim())) {
                byte[] logoBytes = Base64.decode(footerText, Base64.DEFAULT);
                Bitmap logoBitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                printerService.printBitmap(10,logoBitmap, callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints one settlement section: title, column header, each present payment row with its
     * cancel row, then totals. Does nothing if either argument is null. A failure is rethrown.
     */
    public void printTransactionSection(PrinterService printerService, SettlementReceiptData.SummaryDetails2 summaryDetails) throws RemoteException {
        try {
            if(printerService == null || summaryDetails == null){
                return;
            }
            String col0 = "";
            String col1 = "";
            String col2 = "";
            //Header
            String header = summaryDetails.summaryTitle;
            printerService.printText(header, 24, 1, callback);
            header = String.format("%s    %s %s",
                    "Payment",
                    summaryDetails.quantityHeader,
                    summaryDetails.amountHeader);
            printerService.printText(header, 24, 1, callback);
            //Detail
            if( summaryDetails.visaRow != null){
                col0 = summaryDetails.visaRow.itemType;
                col1 = summaryDetails.visaRow.itemQuantity;
                col2 = summaryDetails.visaRow.itemAmount;
                String detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
                // A row's cancel row is read whenever the row exists; if it is null, the
                // NullPointerException is rethrown below as RemoteException and the section stops.
                col0 = summaryDetails.visaCancelRow.itemType;
                col1 = summaryDetails.visaCancelRow.itemQuantity;
                col2 = summaryDetails.visaCancelRow.itemAmount;
                detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }
            if( summaryDetails.masterCardRow != null){

                col0 = summaryDetails.masterCardRow.itemType;
                col1 = summaryDetails.masterCardRow.itemQuantity;
                col2 = summaryDetails.masterCardRow.itemAmount;
                String detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
                col0 = summaryDetails.masterCardCancelRow.itemType;
                col1 = summaryDetails.masterCardCancelRow.itemQuantity;
                col2 = summaryDetails.masterCardCancelRow.itemAmount;
                detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }
            if( summaryDetails.myDebitRow != null  &&
                    summaryDetails.myDebitRow.itemType != null){

                col0 = summaryDetails.myDebitRow.itemType;
                col1 = summaryDetails.myDebitRow.itemQuantity;
                col2 = summaryDetails.myDebitRow.itemAmount;
                String detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
                col0 = summaryDetails.myDebitCancelRow.itemType;
                col1 = summaryDetails.myDebitCancelRow.itemQuantity;
                col2 = summaryDetails.myDebitCancelRow.itemAmount;
                detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }
            if( summaryDetails.alipayPlusRow != null &&
                    summaryDetails.alipayPlusRow.itemType != null){

                col0 = summaryDetails.alipayPlusRow.itemType;
                col1 = summaryDetails.alipayPlusRow.itemQuantity;
                col2 = summaryDetails.alipayPlusRow.itemAmount;
                String detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
                col0 = summaryDetails.alipayPlusCancelRow.itemType;
                col1 = summaryDetails.alipayPlusCancelRow.itemQuantity;
                col2 = summaryDetails.alipayPlusCancelRow.itemAmount;
                detailPrint = String.format("%-12s %5s %13s",
                        col0,
                        col1,
                        col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }
            if(summaryDetails.duitNowRow != null &&
                    summaryDetails.duitNowRow.itemType != null){

                col0 = summaryDetails.duitNowRow.itemType;
                col1 = summaryDetails.duitNowRow.itemQuantity;
                col2 = summaryDetails.duitNowRow.itemAmount;
                String detailPrint = String.format("%-12s %5s %13s", col0, col1, col2);
                printerService.printText(detailPrint, 24, 0, callback);
                col0 = summaryDetails.duitNowCancelRow.itemType;
                col1 = summaryDetails.duitNowCancelRow.itemQuantity;
                col2 = summaryDetails.duitNowCancelRow.itemAmount;
                detailPrint = String.format("%-12s %5s %13s", col0, col1, col2);
                printerService.printText(detailPrint, 24, 0, callback);
            }
            // The totals line ends every section that got past its header.
            col0 = summaryDetails.footerTotal;
            col1 = summaryDetails.footerTotalQuantity;
            col2 = summaryDetails.footerTotalAmount;
            String footer = String.format("%-12s %5s %13s", col0, col1, col2);
            printerService.printText(footer, 24, 0, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a NullPointerException from a missing row, becomes a
            // RemoteException carrying its text, so printSettlement reports it as a connection
            // error and skips the rest of the report.
            throw new RemoteException(e.toString());
        }
    }
}
