/*
 * Drives a POS receipt printer through a single shared instance. initialize must run first: it
 * creates the P5ReceiptPrinter helper stored in printer and starts the printer set-up on a new
 * thread. Each print method converts its model to the helper's receipt type by a Gson round trip
 * and runs a print task on its own new thread. Results reach the caller through callback wrappers,
 * so the print methods return before printing ends. getPrinterStatus instead works on the calling
 * thread and maps the SDK's paper and temperature values to a PrinterStatus.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ixnetor.mobey.model.Receipt;
import com.ixnetor.mobey.model.Settlement;
import com.ixnetor.mobey.model.StaticQRSummary;
import com.google.gson.Gson;
import com.jaltedex.smartpos.JalteDexSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Printer controller for P5 POS devices using JalteDexSdk printer API. Singleton. Requires
 * initialize() before use.
 */
public final class P5Printer implements PrinterController {
    /**
     * Created lazily by getInstance. Calls on the one instance share the same printer helper.
     */
    public static P5Printer instance;
    public final Logger logger = LoggerFactory.getLogger(P5Printer.class);
    /**
     * Null until initialize runs, and replaced each time initialize is called.
     */
    public P5ReceiptPrinter printer;

    /**
     * Synchronized so two threads calling it at once cannot create two instances.
     */
    public static synchronized P5Printer getInstance() {
        if (instance == null) {
            instance = new P5Printer();
        }
        return instance;
    }

    @Override
    public final void printStaticQr(StaticQRSummary data, ReceiptCallback callback) {
        Gson gson = new Gson();
        P5ReceiptPrinter printerHelper = printer;
        // Serializing to JSON and parsing back copies fields whose names match in
        // StaticQRSummaryReceipt; fields with no match are dropped.
        StaticQRSummaryReceipt receipt = gson.fromJson(gson.toJson(data), StaticQRSummaryReceipt.class);
        BooleanStateListener callbackImpl = callback;
        // getClass throws NullPointerException here if initialize was never called, so the error
        // shows on the calling thread instead of inside the worker thread.
        printerHelper.getClass();
        new Thread(new PrintReceiptTask(printerHelper, receipt, callbackImpl)).start();
    }

    @Override
    public final void printSettlement(Settlement settlement, ValueChangeListener listener) {
        Gson gson = new Gson();
        P5ReceiptPrinter printerHelper = printer;
        SettlementReceiptData receiptData = gson.fromJson(gson.toJson(settlement), SettlementReceiptData.class);
        SettlementCallback callback = new SettlementCallback(listener);
        printerHelper.getClass();
        new Thread(new P5SettlementPrintTask(printerHelper, receiptData, callback)).start();
    }

    @Override
    public final ApiResultHolder<Boolean> initialize(Context context, Application application) {
        logger.info("Initializing Printer");
        printer = new P5ReceiptPrinter(context);
        P5ReceiptPrinter printerHelper = printer;
        printerHelper.logger.info("initPrinter P5L");
        ApiResultHolder<Boolean> result = new ApiResultHolder<>();
        // The result holder is returned at once, before the init thread finishes, so callers must
        // not treat it as complete when they get it.
        new Thread(new PrinterInitTask(printerHelper, result)).start();
        return result;
    }

    @Override
    public final boolean connectDevice(BluetoothDevice device) {
        // No Bluetooth connection is used for this printer, so this reports success for any
        // device, null included.
        return true;
    }

    @Override
    public final void printReceipt(Receipt receipt, ValueChangeListener listener) {
        Gson gson = new Gson();
        ReceiptData receiptData = gson.fromJson(gson.toJson(receipt), ReceiptData.class);
        InvoiceRequest invoice = receipt.invoice;
        // Only invoice payments get the extra fields and the item lists. For any other receipt
        // these stay as the Gson copy left them.
        if (invoice != null) {
            receiptData.isInvoicePayment = true;
            receiptData.customerName = receipt.custName;
            receiptData.cashierName = receipt.cashierName;
            receiptData.customerId = receipt.customerId;
            receiptData.fiduWebsite = receipt.fiduWebsite;
            receiptData.fiduSellerId = receipt.sellerId;
            receiptData.fiduInvoiceNo = invoice.invoiceNo;
            receiptData.fiduPinCode = invoice.pinCode;
            receiptData.fiduPukCode = receipt.pukCode;
            receiptData.fiduQrCode = receipt.fiduQrCode;
            receiptData.itemNames = new ArrayList<>();
            receiptData.itemQuantities = new ArrayList<>();
            receiptData.itemAmounts = new ArrayList<>();
            for (InstallmentItem installmentItem : receipt.invoice.items) {
                receiptData.itemNames.add(installmentItem.itemName);
                receiptData.itemQuantities.add(installmentItem.qty);
                String currency = String.valueOf(receipt.invoice.invoiceCurrency);
                StringBuilder builder = new StringBuilder();
                builder.append(currency).append(" ");
                // Each amount text is the invoice currency, a space, and the item's netAmount
                // turned into a formatted decimal through CurrencyUtil with that same currency.
                String amountText = builder.append(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(installmentItem.netAmount).longValue(), currency), currency)).toString();
                receiptData.itemAmounts.add(amountText);
            }
        }
        P5ReceiptPrinter printerHelper = printer;
        ReceiptCallback receiptCallback = new ReceiptCallback(listener);
        printerHelper.getClass();
        new Thread(new P5ReceiptPrintTask(printerHelper, receiptData, receiptCallback)).start();
    }

    @Override
    public final PrinterController.PrinterStatus getPrinterStatus() {
        // The value -1 stays when reading fails before the paper value is parsed, and that ends as
        // UNKNOWN.
        int i = -1;
        int status;
        PrinterController.PrinterStatus currentStatus = PrinterController.PrinterStatus.UNKNOWN;
        P5ReceiptPrinter printerHelper = printer;
        printerHelper.logger.info("getPrinterStatus - P5L");
        Map printerStatus = new HashMap<>();
        try {
            // The SDK printer is fetched and initialized again on every status call, and stored on
            // the helper.
            printerHelper.printer = JalteDexSdk.getInstance().getPrinter();
            printerHelper.printer.initPrinter();
            printerStatus = printerHelper.printer.getPrinterStatus();
            // A paper value of 0 is read as ready and any other number as out of paper.
            if (Integer.parseInt(printerStatus.get("paper").toString()) == 0) {
                i = 0;
            } else {
                i = 1;
            }
            status = i;
            // Overheating overrides the paper result: with paper "0" and temperature "45", status
            // goes 0 then 2, which gives OVER_HEAT.
            if (Integer.parseInt(printerStatus.get("temperature").toString()) >= 40) {
                status = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the paper result is kept if it was already parsed. For example, if paper
            // parsed as 1 but the temperature entry was missing, the status is still OUT_OF_PAPER.
            status = i;
        }
        if (status == 0) {
            currentStatus = PrinterController.PrinterStatus.READY;
        } else if (status == 1) {
            currentStatus = PrinterController.PrinterStatus.OUT_OF_PAPER;
        } else if (status == 2) {
            currentStatus = PrinterController.PrinterStatus.OVER_HEAT;
            MobeyUtils.logCrashlyticsContext("P5Printer", "DEVICE ABNORMAL", "OVER_HEAT");
        }
        logger.info("[{}] Printer status: {}", "P5Printer", currentStatus);
        return currentStatus;
    }

    @Override
    public final void printHeader(PrinterEventListener eventListener) {
    }

    @Override
    public final void disconnect() {
    }

}
