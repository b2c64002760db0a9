/*
 * Handles the outcome of the OTP verification request started by the verify listener. On every
 * path it first dismisses the activity's shared progress dialog. A status of 2 opens the
 * password-change screen with the email held in emvData.raw and the returned token. Any other
 * status, or a failed request, is reported in an error dialog that cannot be cancelled.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;

import unnamed.EmvData;
import unnamed.MeasurementUtils;
import unnamed.MobeyUtils;
import unnamed.OtpResponse;
import unnamed.SingleCallback;

public final class ActivityOTPVerification$VerifyClickListener$VerifyCallback implements SingleCallback {

    @Override
    public void onSuccess(Object result) {
        OtpResponse response = (OtpResponse) result;
        try {
            if (owner.activity.progressDialog != null) {
                owner.activity.progressDialog.dismiss();
            }

            int code = response.status;
            if (code == 2) {
                Intent intent = new Intent(owner.activity, ActivityRequestChangePassword.class);
                intent.putExtra("email", (String) emvData.raw);
                intent.putExtra("token", response.token);
                owner.activity.startActivity(intent);
            } else {
                String message;
                // Status 42 fills the wrong-OTP string with the server's message; other statuses
                // are converted by MeasurementUtils.toCode and then looked up through
                // MobeyUtils.getResponseCodeMessage.
                if (code == 42) {
                    Resources resources = owner.activity.getResources();
                    String format = resources.getString(R.string.error_wrong_otp);
                    message = String.format(format, response.message);
                } else {
                    message = MobeyUtils.getResponseCodeMessage(owner.activity, MeasurementUtils.toCode(code));
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                builder.setTitle(R.string.error);
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.btn_ok, new DismissDialogListener())
                        .show();
            }
        } catch (Exception e) {
            if (owner.activity.progressDialog != null) {
                owner.activity.progressDialog.dismiss();
            }

            Log.getStackTraceString(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(R.string.error);
        builder.setMessage(MobeyUtils.getConnectionErrorMessage(e.getMessage()));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.btn_ok, new DismissDialogListener()).show();
        Log.e("ActivityOTPVerification", "OTP verification request failed", e);
    }

    /**
     * The listener that issued the request, used to reach the activity and its progress dialog;
     * emvData holds the values that were sent.
     */
    public final ActivityOTPVerification$VerifyClickListener owner;
    public final EmvData emvData;

    public ActivityOTPVerification$VerifyClickListener$VerifyCallback(ActivityOTPVerification$VerifyClickListener
                                                                       parent, EmvData data) {
        this.owner = parent;
        this.emvData = data;
    }
}
