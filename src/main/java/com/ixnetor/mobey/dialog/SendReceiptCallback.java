/*
 * Handles the reply to sending an e-receipt from the send-receipt dialog. A RespCd other than "00"
 * is passed, with the reply's AdvMsg, to the application-wide error dialog. "00" shows a success
 * alert and clears both contact fields and their error marks. The progress dialog is dismissed on
 * every path, and the listener's onSent fires only when handling throws or the call fails.
 */
package com.ixnetor.mobey.dialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

import com.ixnetor.mobey.fragment.SweetDismissListener;
import unnamed.SingleCallback;

public final class SendReceiptCallback implements SingleCallback<JSONObject> {
    public final DialogSendReceipt receipt;

    public SendReceiptCallback(DialogSendReceipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogSendReceipt fragment = receipt;

        try {
            String respCd = response.optString("RespCd");
            // Exact, case-sensitive comparison; a missing RespCd comes back from optString as an
            // empty string and takes the error path.
            if (!"00".equals(respCd)) {
                MobeyApplication.instance.showErrorDialogByCode(
                        fragment.getString(R.string.title_send_receipt_error),
                        respCd,
                        response.optString("AdvMsg"),
                        null,
                        null);
            } else {
                new SweetAlertDialog(fragment.getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(fragment.getString(R.string.title_send_receipt_success))
                        .setContentText(fragment.getString(R.string.lbl_send_ereceipt_success))
                        .setConfirmClickListener(new SweetDismissListener())
                        .show();

                // Emptying both inputs and their error marks lets the user enter a new recipient
                // with no leftover text or warnings.
                fragment.txtEmailAddress.setText("");
                fragment.txtPhoneNumber.setText("");

                fragment.txtEmailAddress.setError(null);
                fragment.txtPhoneNumber.setError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while showing the result reach here; a normal success or
            // error-code reply never calls onSent.
            if (fragment.listener != null) {
                fragment.listener.onSent();
            }
        } finally {
            // The finally block closes the spinner whether the result was shown or an exception
            // was caught.
            fragment.dismissProgressDialog();
        }
    }

    @Override
    public void onError(Throwable error) {
        DialogSendReceipt dialog = receipt;

        dialog.dismissProgressDialog();

        if (dialog.listener != null) {
            dialog.listener.onSent();
        }
    }
}
