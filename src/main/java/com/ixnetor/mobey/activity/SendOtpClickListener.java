/*
 * Handles the send-code click on ActivityForgotPassword. It rejects a blank email, shows the
 * progress dialog, then checks the email format. A valid address is posted as Email with ReasCde
 * "RSPWD" to the client's baseUrl with "otpRequest" appended. The result is forwarded by a
 * ResultForwarder into an ApiResultHolder, whose OtpRequestCallback subscriber dismisses the
 * dialog. An invalid address dismisses the dialog at once and shows an alert.
 */
package com.ixnetor.mobey.activity;

import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.finexuscards.yippiepos.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.LoggerFactory;

import unnamed.PaymentHostClient;
import unnamed.ApiResultHolder;
import unnamed.FieldSpecs;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.OtpResponse;
import unnamed.RequestType;
import unnamed.ResultForwarder;

public final class SendOtpClickListener implements View.OnClickListener {
    public final ActivityForgotPassword activity;

    @Override
    public void onClick(View v) {
        SweetAlertDialog d;
        ActivityForgotPassword af;

        if (this.activity.etEmail.getText().toString().trim().length() == 0) {
            AlertDialog.Builder ba = new AlertDialog.Builder(this.activity);
            ba.setTitle(R.string.error);
            ba.setMessage(R.string.error_empty_email);
            ba.setCancelable(false);
            ba.setNegativeButton(R.string.btn_ok, new DismissDialogListener()).show();
        } else {
            d = this.activity.progressDialog;
            // The dialog is shown only if onCreate has already created it.
            if (d != null) {
                d.showContentText(true);
                SweetAlertDialog p = this.activity.progressDialog;
                af = this.activity;
                p.setContentText(af.getString(R.string.lbl_loading));
                this.activity.progressDialog.show();
            }
            af = this.activity;
            new ArrayList<>();

            LoggerFactory.getLogger(MerchantSession.class);

            PaymentHostClient c = new PaymentHostClient(af);

            if (Patterns.EMAIL_ADDRESS.matcher(activity.etEmail.getText().toString())
                    .matches()) {
                String email = activity.etEmail.getText().toString();

                HashMap<String, String> rawFields = new HashMap<>();

                if (email != null) {
                    rawFields.put("Email", email);
                }

                rawFields.put("ReasCde", "RSPWD");

                ApiResultHolder<OtpResponse> future = new ApiResultHolder<>();

                c.postRequestDefault(
                        RequestType.OTP_TOKEN_REQUEST,
                        MiscUtils.appendTwoStrings(new StringBuilder(), c.baseUrl, "otpRequest"),
                        rawFields,
                        FieldSpecs.ackSpec
                ).subscribe(
                        new ResultForwarder(future)
                );

                // The callback subscribes to the holder, not to the request, so it receives
                // whatever the forwarder passes on.
                future.subscribe(new OtpRequestCallback(this));

                // Returning leaves the progress dialog open for OtpRequestCallback to dismiss and
                // skips the invalid-email branch.
                return;
            }
            // Reached only for non-blank text that fails Patterns.EMAIL_ADDRESS. No request has
            // been sent.
            d = this.activity.progressDialog;
            if (d != null)
                d.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.error_invalid_email);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.btn_ok, new InvalidEmailDismissListener()).show();
        }
    }

    public SendOtpClickListener(ActivityForgotPassword activity) {
        this.activity = activity;
    }
}
