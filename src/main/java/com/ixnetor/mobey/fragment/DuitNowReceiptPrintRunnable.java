/*
 * Posts a processing dialog to the UI thread, then turns a DuitNow QR transaction into a Receipt.
 * The time is reformatted, the payment type becomes the title, transaction and session fields are
 * copied, and card fields are left null. The receipt goes to the fragment's connectionMonitor with
 * a DuitNowPrintCallback that holds this runnable and reads fragment, customerCopy and holder from
 * it.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.Receipt;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ApiResultHolder;
import unnamed.CurrencyUtil;
import unnamed.SessionStore;

/**
 * Builds the receipt of a QR transaction and sends it to the printer.
 */

final class DuitNowReceiptPrintRunnable implements Runnable {

    final FragmentQRDuitNow fragment;
    final QRTransaction transaction;
    final boolean customerCopy;
    /**
     * DuitNowPrintCallback sets this holder to "0" once a customer copy prints. The printer-error
     * dialog listeners set "0" on their own task's holder instead.
     */
    final ApiResultHolder holder;

    DuitNowReceiptPrintRunnable(FragmentQRDuitNow fragment, QRTransaction transaction,
                         boolean customerCopy, ApiResultHolder holder) {
        this.fragment = fragment;
        this.transaction = transaction;
        this.customerCopy = customerCopy;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Posted before the receipt is built, so the processing dialog is up during formatting and
        // printing.
        MainActivity.instance.runOnUiThread(new ProcessingDialogRunnable(this));

        QRTransaction transaction = this.transaction;

        // Printing date manipulation
        String printDate = transaction.getTxnDT();
        // Parses yyyyMMddHHmmss and rewrites the value as dd/MM/yy HH:mm:ss. On a parse error the
        // exception is printed and printDate keeps its unconverted value.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyyMMddHHmmss");
            Date date = sdf.parse(printDate);

            sdf.applyPattern("dd/MM/yy HH:mm:ss");
            printDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String printTitle = "";
        // Case-insensitive mapping: STX, PRE, REF and SLC give SALE, PRE-AUTH, REFUND and PRE-AUTH
        // COMPLETION. Anything else, null included, keeps the empty title.
        if ("STX".equalsIgnoreCase(transaction.getPaymentType()))
            printTitle = "SALE";
        else if ("PRE".equalsIgnoreCase(transaction.getPaymentType()))
            printTitle = "PRE-AUTH";
        else if ("REF".equalsIgnoreCase(transaction.getPaymentType()))
            printTitle = "REFUND";
        else if ("SLC".equalsIgnoreCase(transaction.getPaymentType()))
            printTitle = "PRE-AUTH COMPLETION";

        Receipt printData = new Receipt();
        SessionStore sessionStore;
        sessionStore = SessionStore.INSTANCE;
        printData.merchantName = sessionStore.merchantId;
        printData.address = sessionStore.getMerchantAddress();
        printData.title = printTitle;
        printData.crdType = null;
        printData.cardNo = null;
        printData.fullCardNo = null;
        printData.dateTime = printDate;
        printData.htr = transaction.getHtr();
        printData.txnStat = transaction.getTxnStat();
        printData.servCde = transaction.getServCde();
        printData.stan = transaction.getSTAN();
        printData.authIdResp = transaction.getAuthIDResp();
        printData.rrn = transaction.getRRN();
        printData.aid = null;
        printData.appLabel = null;
        // Unlike the Alipay+ receipt, this receipt takes txnType and thirdPartyPmtId from the
        // transaction.
        printData.txnType = transaction.getTrxnType();
        printData.tag9f34 = null;
        // The amount passes through Long.valueOf before the minor-unit conversion. The text is the
        // currency alpha code, a space, and the amount formatted for that currency.
        printData.txnAmount = CurrencyUtil.getAlphaCode(transaction.getCrcyTxn())+ " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(transaction.getAmtTxn()), transaction.getCrcyTxn()), transaction.getCrcyTxn());
        printData.customerCopy = this.customerCopy;
        printData.thirdPartyPmtId = transaction.getThirdPartyPaymentId();
        // Footer indicator and footer text are read from the merchant session and turned into
        // strings with toString.
        printData.footerInd = sessionStore.get("MerRcptFooterInd").toString();
        printData.footer = sessionStore.get("MerRcptFooter").toString();
        printData.signatureBitmap = null;

        // The printer outcome reaches DuitNowPrintCallback, and run itself never touches the
        // holder.
        this.fragment.connectionMonitor.printReceipt(printData, new DuitNowPrintCallback(this));

    }
}
