/*
 * Builds a Receipt from a QR transaction and the session store and sends it to the fragment's
 * connection monitor, running on the thread that printReceipt starts. It first posts
 * ProcessingMessageTask to the UI thread, then reformats the date, picks a title from the payment
 * type and fills the receipt, leaving the card fields null. The print outcome goes to
 * DuitNowConfirmationPrintCallback, which is given this task and so its result holder.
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

public final class PrinterReceiptTask implements Runnable {
    public final boolean customerCopy;
    public final FragmentQRDuitNowConfirmation confirmation;
    public final ApiResultHolder resultHolder;
    public final QRTransaction transaction;

    @Override
    public final void run() {
        String title;
        MainActivity.instance.runOnUiThread(new ProcessingMessageTask(this));
        String txnDate = this.transaction.getTxnDT();
        // A 14-digit yyyyMMddHHmmss value becomes dd/MM/yy HH:mm:ss. If parsing fails, including
        // on null, the raw TxnDT is printed unchanged.
        try {
            SimpleDateFormat dtFormat = new SimpleDateFormat();
            dtFormat.applyPattern("yyyyMMddHHmmss");
            Date date = dtFormat.parse(txnDate);
            dtFormat.applyPattern("dd/MM/yy HH:mm:ss");
            txnDate = dtFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matching ignores case; a null or unrecognised payment type gives an empty title.
        if ("STX".equalsIgnoreCase(this.transaction.getPaymentType())) {
            title = "SALE";
        } else if ("PRE".equalsIgnoreCase(this.transaction.getPaymentType())) {
            title = "PRE-AUTH";
        } else if ("REF".equalsIgnoreCase(this.transaction.getPaymentType())) {
            title = "REFUND";
        } else if ("SLC".equalsIgnoreCase(this.transaction.getPaymentType())) {
            title = "PRE-AUTH COMPLETION";
        } else {
            title = "";
        }

        Receipt receipt = new Receipt();
        receipt.merchantName = SessionStore.INSTANCE.merchantId;
        receipt.address = SessionStore.INSTANCE.getMerchantAddress();
        receipt.title = title;
        receipt.crdType = null;
        receipt.cardNo = null;
        receipt.fullCardNo = null;
        receipt.dateTime = txnDate;
        receipt.htr = this.transaction.getHtr();
        receipt.txnStat = this.transaction.getTxnStat();

        receipt.servCde = this.transaction.getServCde();
        receipt.stan = this.transaction.getSTAN();
        receipt.authIdResp = this.transaction.getAuthIDResp();
        receipt.rrn = this.transaction.getRRN();

        receipt.aid = null;
        receipt.appLabel = null;
        receipt.txnType = null;
        receipt.tag9f34 = null;

        // Unlike showReceipt, the currency comes from the transaction's CrcyTxn rather than the
        // store's currency code.
        receipt.txnAmount = CurrencyUtil.getAlphaCode(this.transaction.getCrcyTxn()) + " "
                + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(this.transaction.getAmtTxn(), this.transaction.getCrcyTxn()), this.transaction.getCrcyTxn());
        receipt.customerCopy = this.customerCopy;
        receipt.isAlipayPlus = true;
        // Both footer keys must exist in the store, because toString is called on their values.
        receipt.footerInd = SessionStore.INSTANCE.get("MerRcptFooterInd").toString();
        receipt.footer = SessionStore.INSTANCE.get("MerRcptFooter").toString();
        receipt.signatureBitmap = null;

        this.confirmation.connectionMonitor.printReceipt(receipt, new DuitNowConfirmationPrintCallback(this));
    }

    public PrinterReceiptTask(FragmentQRDuitNowConfirmation confirmation, QRTransaction transaction, boolean customerCopy, ApiResultHolder<String> apiResultHolder) {
        this.confirmation = confirmation;
        this.transaction = transaction;
        this.customerCopy = customerCopy;
        this.resultHolder = apiResultHolder;
    }
}
