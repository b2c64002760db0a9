/*
 * Used as the callback for the DuitNow submit request. Each path stops the countdown before
 * anything else, so the countdown cannot fire while a reply is handled. Retries go through
 * FragmentQRDuitNowConfirmation.scheduleSessionCheck and not through this class. The failure
 * dialog's OK button is handled by QrConfirmClickListener, which is given this callback.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentQRDuitNowConfirmation;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

/**
 * Handles the reply to a DuitNow consumer-presented payment. The countdown is stopped on every
 * outcome: "00" shows the receipt, "63" waits for the customer and enquires again, any other code
 * shows the failure dialog.
 */
public final class QrSubmitCallback implements SingleCallback {

    public final FragmentQRDuitNowConfirmation fragment;

    public QrSubmitCallback(FragmentQRDuitNowConfirmation fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable throwable) {
        // An error leaves the status unknown: the payment is enquired again.
        throwable.printStackTrace();
        fragment.cancelCountdown();
        fragment.showMessage(fragment.getString(R.string.msg_transaction_enquiry));
        // The same session check as the "63" branch follows a failed request, so a network error
        // and a pending payment end up on the same retry path.
        FragmentQRDuitNowConfirmation.scheduleSessionCheck(fragment);
    }

    @Override
    public final void onSuccess(Object value) {
        JSONObject response = (JSONObject) value;
        fragment.cancelCountdown();
        // The countdown and the progress indicator both stop before branching, so every outcome
        // starts from a screen with no timer running.
        fragment.dismissProgress();
        String respCd = response.optString("RespCd");
        // A missing RespCd gives "" from optString, which matches neither "00" nor "63" and so
        // shows the failure dialog.
        if (respCd.equalsIgnoreCase("00")) {
            QRTransaction transaction = new QRTransaction();
            transaction.setAmtTxn(response.optString("AmtTxn"));
            transaction.setCrcyTxn(response.optString("CrcyTxn"));
            transaction.setMRN(response.optString("MRN"));
            transaction.setTxnDT(response.optString("TxnDT"));
            transaction.setSTAN(response.optString("STAN"));
            // The service code is always "DQ" and not read from the reply, and the payment type
            // comes from the fragment.
            transaction.setServCde("DQ");
            transaction.setMid(response.optString("AcqMID"));
            transaction.setTid(response.optString("AcqTID"));
            transaction.setRRN(response.optString("RRN"));
            transaction.setHtr(response.optString("HTR"));
            transaction.setAuthIDResp(response.optString("AuthIDResp"));
            transaction.setBatchNo(response.optString("BatchNo"));
            transaction.setTxnStat(response.optString("txnStat"));
            transaction.setPaymentType(fragment.paymentType);
            FragmentQRDuitNowConfirmation.showReceipt(fragment, transaction);
        } else if (respCd.equalsIgnoreCase("63")) {
            // Code 63 means the customer still has to enter a password. The screen says so and
            // another session check is scheduled.
            fragment.showMessage(fragment.getString(R.string.msg_waiting_cust_enter_password));
            FragmentQRDuitNowConfirmation.scheduleSessionCheck(fragment);
        } else {
            // The whole response is passed, so the failure dialog can pick its own fields from it.
            // The dialog is kept in fragment.dialog.
            fragment.dialog = MobeyUtils.createTransactionFailedDialog(fragment.getContext(), response,
                    fragment.getString(R.string.btn_ok), new QrConfirmClickListener(this));
        }
    }
}
