/*
 * Builds a merchant-copy Receipt from a QR transaction plus the merchant details and receipt
 * footer held in the session store, then hands it to the activity's printer manager. The printer's
 * callback, not the end of run, settles the result holder, so a caller waiting on the holder waits
 * for the print itself. Only the date and the title need conversion: every other field is copied
 * from the transaction as it stands.
 */
package unnamed;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.Receipt;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Prints the receipt of a received QR payment on the activity's printer, on a worker thread. The
 * holder completes with "0" when the printer reports success and fails with its message otherwise.
 */
public final class PrintJobRunnable implements Runnable {
    public final MainActivity activity;
    public final QRTransaction transaction;
    public final ApiResultHolder<String> holder;

    public PrintJobRunnable(MainActivity activity, QRTransaction transaction, ApiResultHolder<String> holder) {
        this.activity = activity;
        this.transaction = transaction;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // TxnDT yyyyMMddHHmmss is printed as dd/MM/yy HH:mm:ss; an unparsable value is printed as it is.
        String dateTime = transaction.getTxnDT();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = format.parse(dateTime);
            // The same formatter is reused with the output pattern, so parsing and formatting
            // share one locale and time zone.
            format.applyPattern("dd/MM/yy HH:mm:ss");
            dateTime = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Comparison ignores case, so "stx" also gives SALE; any payment type other than STX, PRE,
        // REF or SLC leaves the title empty rather than failing.
        String title = "";
        if ("STX".equalsIgnoreCase(transaction.getPaymentType())) {
            title = "SALE";
        } else if ("PRE".equalsIgnoreCase(transaction.getPaymentType())) {
            title = "PRE-AUTH";
        } else if ("REF".equalsIgnoreCase(transaction.getPaymentType())) {
            title = "REFUND";
        } else if ("SLC".equalsIgnoreCase(transaction.getPaymentType())) {
            title = "PRE-AUTH COMPLETION";
        }
        SessionStore sessionStore = SessionStore.INSTANCE;
        Receipt receipt = new Receipt();
        receipt.merchantName = sessionStore.merchantId;
        receipt.address = sessionStore.getMerchantAddress();
        receipt.title = title;
        receipt.dateTime = dateTime;
        receipt.htr = transaction.getHtr();
        receipt.txnStat = transaction.getTxnStat();
        receipt.servCde = transaction.getServCde();
        receipt.stan = transaction.getSTAN();
        receipt.authIdResp = transaction.getAuthIDResp();
        receipt.rrn = transaction.getRRN();
        receipt.txnType = transaction.getTrxnType();
        // The amount line is the currency's alpha code, a space, then the minor-unit amount
        // converted and formatted for that same currency code.
        receipt.txnAmount = CurrencyUtil.getAlphaCode(transaction.getCrcyTxn()) + " "
                + CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(transaction.getAmtTxn(), transaction.getCrcyTxn()), transaction.getCrcyTxn());
        receipt.thirdPartyPmtId = transaction.getThirdPartyPaymentId();
        // This path prints the merchant copy only.
        receipt.customerCopy = false;
        receipt.footerInd = sessionStore.get("MerRcptFooterInd").toString();
        receipt.footer = sessionStore.get("MerRcptFooter").toString();
        // Success completes the holder with the fixed value "0"; failure fails it with an
        // exception carrying the printer's message.
        activity.printerManager.printReceipt(receipt, new ValueChangeListener() {
            @Override
            public void onValueChanged(String message, boolean success) {
                if (success) {
                    holder.complete("0");
                } else {
                    holder.fail(new Exception(message));
                }
            }
        });
    }
}
