/*
 * Runs on the worker thread started by printReceipt. It shows the processing message on the UI
 * thread, turns the QRTransaction and session values into a Receipt, and hands the receipt to the
 * fragment's printer driver. Completing the result holder is left to
 * AlipayConfirmationPrintCallback, which receives this task.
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

final class PrintReceiptTask
        implements Runnable {
    public final FragmentQRAlipayConfirmation confirmation;
    public final boolean customerCopy;
    public final ApiResultHolder resultHolder;
    public final QRTransaction qrTransaction;

    PrintReceiptTask(FragmentQRAlipayConfirmation confirmation, QRTransaction qrTransaction, boolean z, ApiResultHolder resultHolder) {
        this.confirmation = confirmation;
        this.qrTransaction = qrTransaction;
        this.customerCopy = z;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void run() {

        MainActivity.instance.runOnUiThread(new ProcessingStatusRunnable(this));

        QRTransaction transaction = qrTransaction;
        String tid = transaction.getTxnDT();
        // TxnDT is rewritten from yyyyMMddHHmmss to dd/MM/yy HH:mm:ss; if parsing fails, the raw
        // TxnDT string is printed unchanged.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern("yyyyMMddHHmmss");
            Date parse = simpleDateFormat.parse(tid);
            simpleDateFormat.applyPattern("dd/MM/yy HH:mm:ss");
            tid = simpleDateFormat.format(parse);
        } catch (Exception unused) {
            unused.printStackTrace();
        }

        // Payment types map case-insensitively: STX to SALE, PRE to PRE-AUTH, REF to REFUND and
        // SLC to PRE-AUTH COMPLETION. Anything else, including null, gives an empty title.
        String title = "STX".equalsIgnoreCase(transaction.getPaymentType()) ? "SALE" :
                "PRE".equalsIgnoreCase(transaction.getPaymentType()) ? "PRE-AUTH" :
                        "REF".equalsIgnoreCase(transaction.getPaymentType()) ? "REFUND" :
                                "SLC".equalsIgnoreCase(transaction.getPaymentType()) ? "PRE-AUTH COMPLETION" : "";
        Receipt receipt = new Receipt();
        SessionStore session = SessionStore.INSTANCE;
        receipt.merchantName = session.merchantId;
        receipt.address = session.getMerchantAddress();
        receipt.title = title;
        // Card and chip fields stay null on this receipt, as does the signature bitmap below.
        receipt.crdType = null;
        receipt.cardNo = null;
        receipt.fullCardNo = null;
        receipt.dateTime = tid;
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
        // Unlike the receipt screen, this amount is converted and labelled with the transaction's
        // own CrcyTxn rather than the session currency code.
        receipt.txnAmount = CurrencyUtil.getAlphaCode(transaction.getCrcyTxn()) + " " + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(transaction.getAmtTxn(), transaction.getCrcyTxn()), transaction.getCrcyTxn());
        receipt.customerCopy = customerCopy;
        // Both footer keys must be in the session store, since toString is called on each value.
        receipt.footerInd = session.get("MerRcptFooterInd").toString();
        receipt.footer = session.get("MerRcptFooter").toString();
        receipt.signatureBitmap = null;
        int defaultValue = FragmentQRAlipayConfirmation.DEFAULT_INT;

        // The printer callback reaches resultHolder and customerCopy through this task.
        confirmation.connectionMonitor.printReceipt(receipt, new AlipayConfirmationPrintCallback(this));

    }
}
