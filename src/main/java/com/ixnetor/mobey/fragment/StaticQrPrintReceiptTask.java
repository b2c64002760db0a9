/*
 * Prints a receipt for a static QR transaction after checking the printer. Run posts a processing
 * message, reformats the time, maps the payment type to a title, and fills a Receipt from the
 * transaction and the merchant session. It prints only when the fragment's printer reports READY;
 * otherwise it posts one of three dialogs, for an UNKNOWN status, any other status, or a null
 * printer. PrinterCallback and those dialogs receive this task so they can read its fields.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.Receipt;
import com.finexuscards.yippiepos.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ApiResultHolder;
import unnamed.SessionStore;
import unnamed.CurrencyUtil;
import unnamed.PrinterController;
import unnamed.PrinterDriver;

public final class StaticQrPrintReceiptTask implements Runnable {
    /**
     * Chooses customer or merchant copy and is copied onto receipt.customerCopy.
     */
    public final boolean customerCopy;
    public final FragmentQRStatic fragment;
    public final ApiResultHolder resultTask;
    public final QRTransaction transaction;

    public StaticQrPrintReceiptTask(FragmentQRStatic fragmentQRStatic, QRTransaction paymentTransactionObject, boolean isCustomerCopy, ApiResultHolder<String> apiTask) {
        fragment = fragmentQRStatic;
        transaction = paymentTransactionObject;
        customerCopy = isCustomerCopy;
        resultTask = apiTask;
    }

    @Override
    public final void run() {
        String error;
        String title;
        // Posted first, so the processing message shows while the receipt is built and the printer
        // status is checked.
        MainActivity.instance.runOnUiThread(new StaticQrProcessingRunnable(this));
        QRTransaction transaction = this.transaction;
        String txnDT = transaction.getTxnDT();
        // On a parse failure the exception is only printed, and txnDT stays in its stored form,
        // which is then printed as is.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern("yyyyMMddHHmmss");
            Date parse = simpleDateFormat.parse(txnDT);
            simpleDateFormat.applyPattern("dd/MM/yy HH:mm:ss");
            txnDT = simpleDateFormat.format(parse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matching ignores case. A null or unknown payment type falls through to the final else
        // and gives an empty title.
        if ("STX".equalsIgnoreCase(transaction.getPaymentType())) {
            title = "SALE";
        } else if ("PRE".equalsIgnoreCase(transaction.getPaymentType())) {
            title = "PRE-AUTH";
        } else if ("REF".equalsIgnoreCase(transaction.getPaymentType())) {
            title = "REFUND";
        } else if ("SLC".equalsIgnoreCase(transaction.getPaymentType())) {
            title = "PRE-AUTH COMPLETION";
        } else {
            title = "";
        }
        Receipt receipt = new Receipt();
        SessionStore appSession = SessionStore.INSTANCE;
        receipt.merchantName = appSession.merchantId;
        receipt.address = appSession.getMerchantAddress();
        receipt.title = title;
        receipt.crdType = null;
        receipt.cardNo = null;
        receipt.fullCardNo = null;
        receipt.dateTime = txnDT;
        receipt.htr = transaction.getHtr();
        receipt.txnStat = transaction.getTxnStat();
        receipt.servCde = transaction.getServCde();
        receipt.stan = transaction.getSTAN();
        receipt.authIdResp = transaction.getAuthIDResp();
        receipt.rrn = transaction.getRRN();
        receipt.aid = null;
        receipt.appLabel = null;
        receipt.txnType = transaction.getTrxnType();
        receipt.tag9f34 = null;
        // Amount text is the currency alpha code, a space, and the amount converted from minor
        // units and formatted using the same currency code.
        receipt.txnAmount = CurrencyUtil.getAlphaCode(transaction.getCrcyTxn()) + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(transaction.getAmtTxn()), transaction.getCrcyTxn()), transaction.getCrcyTxn());
        receipt.thirdPartyPmtId = transaction.getThirdPartyPaymentId();
        receipt.customerCopy = customerCopy;
        receipt.footerInd = appSession.get("MerRcptFooterInd").toString();
        receipt.footer = appSession.get("MerRcptFooter").toString();
        receipt.signatureBitmap = null;
        int i = FragmentQRStatic.zero;
        // A null connectionMonitor skips the status check and leads straight to
        // PrinterMissingDialog.
        PrinterDriver printerController = fragment.connectionMonitor;
        if (printerController != null) {
            // The status is read once. READY prints, UNKNOWN gets its own dialog, and every other
            // status gets the generic printer error.
            PrinterController.PrinterStatus printerStatus = printerController.getPrinterStatus();
            if (printerStatus == PrinterController.PrinterStatus.READY) {
                // Printing goes through the fragment field again; it holds the same reference that
                // was just checked for null.
                fragment.connectionMonitor.printReceipt(receipt, new PrinterCallback(this));
            } else if (printerStatus == PrinterController.PrinterStatus.UNKNOWN) {
                MainActivity.instance.runOnUiThread(new PrinterUnknownDialog(this));
            } else {
                // Any status other than READY and UNKNOWN uses the generic error_PRINTER text,
                // passed into PrinterErrorDialog for display.
                error = fragment.getString(R.string.error_PRINTER);
                MainActivity.instance.runOnUiThread(new PrinterErrorDialog(this, error));
            }
        } else {
            MainActivity.instance.runOnUiThread(new PrinterMissingDialog(this));
        }
    }
}
