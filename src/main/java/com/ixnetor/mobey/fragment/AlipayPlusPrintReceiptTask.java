/*
 * Builds an Alipay+ receipt from a QR transaction and hands it to the confirmation fragment's
 * printer connection. Run first posts a processing message, then reformats the transaction time,
 * maps the payment type to a title, and fills a Receipt from the transaction and the merchant
 * session. It ends by calling printReceipt with a PrintReceiptCallback that wraps this task, so
 * the callback can reach the fragment, the copy flag and the result holder through it.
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

public final class AlipayPlusPrintReceiptTask implements Runnable {
    public final QRTransaction transaction;
    public final FragmentQRAlipayPlusConfirmation confirmation;
    public final ApiResultHolder callback;
    public final boolean customerCopy;

    public AlipayPlusPrintReceiptTask(FragmentQRAlipayPlusConfirmation confirmation, QRTransaction transaction, boolean isCustomerCopy, ApiResultHolder callback) {
        this.confirmation = confirmation;
        this.transaction = transaction;
        this.customerCopy = isCustomerCopy;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The message is posted through runOnUiThread, so it appears on the UI thread whichever
        // thread calls run, and it stays up while the receipt is built and printed.
        MainActivity.instance.runOnUiThread(new AlipayPlusShowProcessingRunnable(this));
        QRTransaction transaction = this.transaction;

        String txnDT = transaction.getTxnDT();
        // Parses the stored yyyyMMddHHmmss stamp and rewrites it as dd/MM/yy HH:mm:ss. If parsing
        // throws, the exception is only printed and txnDT keeps the raw stored value, which is
        // then printed unchanged.
        try {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern("yyyyMMddHHmmss");
            Date date = format.parse(txnDT);
            format.applyPattern("dd/MM/yy HH:mm:ss");
            txnDT = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String txnTypeStr = "";
        // Matching ignores case, so "stx" also gives SALE. Any other code, including null, leaves
        // the title empty.
        if ("STX".equalsIgnoreCase(transaction.getPaymentType()))
            txnTypeStr = "SALE";
        else if ("PRE".equalsIgnoreCase(transaction.getPaymentType()))
            txnTypeStr = "PRE-AUTH";
        else if ("REF".equalsIgnoreCase(transaction.getPaymentType()))
            txnTypeStr = "REFUND";
        else if ("SLC".equalsIgnoreCase(transaction.getPaymentType()))
            txnTypeStr = "PRE-AUTH COMPLETION";

        Receipt receipt = new Receipt();
        receipt.merchantName = SessionStore.INSTANCE.merchantId;
        receipt.address = SessionStore.INSTANCE.getMerchantAddress();
        receipt.title = txnTypeStr;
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
        receipt.txnType = null;
        receipt.tag9f34 = null;
        // Amount text is the currency's alpha code, a space, and then the amount converted from
        // minor units and formatted, all keyed by the transaction's currency.
        receipt.txnAmount = CurrencyUtil.getAlphaCode(transaction.getCrcyTxn()) + " "
                + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(
                        transaction.getAmtTxn(), transaction.getCrcyTxn()), transaction.getCrcyTxn());
        receipt.customerCopy = customerCopy;

        // Marks the receipt as Alipay+. The DuitNow and static QR receipts leave this flag unset,
        // and they also copy txnType and thirdPartyPmtId, which stay unset here.
        receipt.isAlipayPlus = true;
        String footerInd = SessionStore.INSTANCE.get("MerRcptFooterInd").toString();

        receipt.footerInd = footerInd;
        receipt.footer = SessionStore.INSTANCE.get("MerRcptFooter").toString();

        receipt.signatureBitmap = null;
        int defaultCount = FragmentQRAlipayPlusConfirmation.DEFAULT_COUNT;

        // The print outcome goes to PrintReceiptCallback. Run returns after this call and does not
        // complete the holder itself.
        confirmation.connectionMonitor.printReceipt(receipt, new PrintReceiptCallback(this));
    }
}
