/*
 * Receives the reply of a transaction enquiry for a FragmentQRAlipayConfirmation and drives that
 * screen from it. Every outcome first stops the fragment's countdown. A failed call, or a reply
 * coded 63 (customer still entering a password), shows a message and asks the fragment to schedule
 * another delayed refresh. Code 00 copies the reply into a QRTransaction and opens the receipt
 * screen, and any other code shows a transaction-failed dialog.
 */
package unnamed;

import android.util.Log;

import com.ixnetor.mobey.fragment.FragmentQRAlipayConfirmation;
import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

public final class AlipayConfirmationCallback implements SingleCallback
{

    public AlipayConfirmationCallback(FragmentQRAlipayConfirmation fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable throwable)
    {
        Log.getStackTraceString(throwable);
        fragment.cancelCountdown();
        fragment.showMessage(fragment.getString(R.string.msg_transaction_enquiry));
        // Errors are handled like a pending reply: the refresh is scheduled again rather than
        // opening the failure dialog.
        FragmentQRAlipayConfirmation.scheduleDelayedRefresh(fragment);
    }

    @Override
    public final void onSuccess(Object result)
    {
        JSONObject jsonobject = (JSONObject) result;
        fragment.cancelCountdown();
        fragment.dismissProgress();
        // optString yields an empty string when RespCd is absent, which matches neither 00 nor 63
        // and so lands in the failure dialog branch.
        String respCd = jsonobject.optString("RespCd");
        if (respCd.equalsIgnoreCase("00"))
        {
            QRTransaction qrtransaction = new QRTransaction();
            qrtransaction.setAmtTxn(jsonobject.optString("AmtTxn"));
            qrtransaction.setCrcyTxn(jsonobject.optString("CrcyTxn"));
            qrtransaction.setMRN(jsonobject.optString("MRN"));
            qrtransaction.setTxnDT(jsonobject.optString("TxnDT"));
            qrtransaction.setSTAN(jsonobject.optString("STAN"));
            // The service code is fixed at AQ rather than read from the reply, and the payment
            // type comes from the fragment.
            qrtransaction.setServCde("AQ");
            qrtransaction.setMid(jsonobject.optString("AcqMID"));
            qrtransaction.setTid(jsonobject.optString("AcqTID"));
            qrtransaction.setRRN(jsonobject.optString("RRN"));
            qrtransaction.setHtr(jsonobject.optString("HTR"));
            qrtransaction.setAuthIDResp(jsonobject.optString("AuthIDResp"));
            qrtransaction.setBatchNo(jsonobject.optString("BatchNo"));
            qrtransaction.setTxnStat(jsonobject.optString("txnStat"));
            qrtransaction.setPaymentType(fragment.paymentType);
            FragmentQRAlipayConfirmation.showReceiptScreen(fragment, qrtransaction);
            return;
        }
        if (respCd.equalsIgnoreCase("63"))
        {
            fragment.showMessage(fragment.getString(R.string.msg_waiting_cust_enter_password));
            FragmentQRAlipayConfirmation.scheduleDelayedRefresh(fragment);
            return;
        } else
        {
            // The dialog is kept on the fragment's dialog field, and its button listener is bound
            // to the same fragment.
            fragment.dialog = MobeyUtils.createTransactionFailedDialog(fragment.getContext(), jsonobject, fragment.getString(R.string.btn_ok), new AlipayFailedDialogListener(fragment));
            return;
        }
    }

    public final FragmentQRAlipayConfirmation fragment;
}
