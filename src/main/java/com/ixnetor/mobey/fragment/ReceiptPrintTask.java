/*
 * Runs on a background thread from printReceipt and builds a QR receipt for one transaction. It
 * first posts ShowProcessingRunnable to the UI thread. It then formats the date, maps the payment
 * type to a title, converts the amount from minor units, and reads the footer settings from
 * SessionStore. Printing goes through the fragment's connectionMonitor, with a PrintCallback that
 * receives the outcome.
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

public final class ReceiptPrintTask implements Runnable {

    public final FragmentQRAlipayPlus fragment;
    public final QRTransaction transaction;
    public final boolean customerCopy;
    public final ApiResultHolder resultHolder;

    public ReceiptPrintTask(final FragmentQRAlipayPlus fragment, final QRTransaction transaction, final boolean customerCopy, final ApiResultHolder resultHolder) {
        this.fragment = fragment;
        this.transaction = transaction;
        this.customerCopy = customerCopy;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void run() {
        MainActivity.instance.runOnUiThread(new ShowProcessingRunnable(this));
        String paymentTypeText = "";
        final QRTransaction transaction = this.transaction;
        String datetime = transaction.getTxnDT();
        // Reformats yyyyMMddHHmmss into dd/MM/yy HH:mm:ss; if parsing fails, the raw TxnDT string
        // is printed unchanged.
        try {
            SimpleDateFormat fdt = new SimpleDateFormat();
            fdt.applyPattern("yyyyMMddHHmmss");
            Date date = fdt.parse(datetime);
            fdt.applyPattern("dd/MM/yy HH:mm:ss");
            datetime = fdt.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // transaction Type
        if ("STX".equalsIgnoreCase(transaction.getPaymentType())) {
            paymentTypeText = "SALE";
        } else if ("PRE".equalsIgnoreCase(transaction.getPaymentType())) {
            paymentTypeText = "PRE-AUTH";
        } else if ("REF".equalsIgnoreCase(transaction.getPaymentType())) {
            paymentTypeText = "REFUND";
        } else if ("SLC".equalsIgnoreCase(transaction.getPaymentType())) {
            paymentTypeText = "PRE-AUTH COMPLETION";
        }
        Receipt receipt = new Receipt();
        SessionStore sessionStore = SessionStore.INSTANCE;
        receipt.merchantName = sessionStore.merchantId;
        receipt.address = sessionStore.getMerchantAddress();
        receipt.title = paymentTypeText;
        // Card and EMV fields stay null because the payment came by QR, not by card.
        receipt.crdType = null;
        receipt.cardNo = null;
        receipt.fullCardNo = null;
        receipt.dateTime = datetime;
        receipt.htr = transaction.getHtr();
        receipt.txnStat = transaction.getTxnStat();
        receipt.servCde = transaction.getServCde();
        receipt.stan = transaction.getSTAN();
        receipt.authIdResp = transaction.getAuthIDResp();
        receipt.rrn = transaction.getRRN();
        receipt.aid = null;
        receipt.appLabel = null;
        receipt.txnType = null;
        receipt.tag9f34 = null;
        String alphaCode = CurrencyUtil.getAlphaCode(transaction.getCrcyTxn());
        String currencyTxn = transaction.getCrcyTxn();
        // Uses the transaction's own currency code, not the session currency; Long.valueOf throws
        // if AmtTxn is not an integer string.
        String amountText = alphaCode + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(transaction.getAmtTxn()), currencyTxn), currencyTxn);
        receipt.txnAmount = amountText;
        receipt.customerCopy = customerCopy;
        receipt.isAlipayPlus = true;
        // toString fails if either footer key is absent from the session store.
        String footerInd = sessionStore.get("MerRcptFooterInd").toString();
        receipt.footerInd = footerInd;
        String footer = sessionStore.get("MerRcptFooter").toString();
        receipt.footer = footer;
        receipt.signatureBitmap = null;
        String sessionId = FragmentQRAlipayPlus.sessionId;
        final FragmentQRAlipayPlus fragment = this.fragment;
        // The print result arrives asynchronously in PrintCallback, which settles the holder.
        fragment.connectionMonitor.printReceipt(receipt, new PrintCallback(this));
    }
}
