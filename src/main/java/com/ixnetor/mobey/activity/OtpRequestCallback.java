/*
 * Receives the outcome of the OTP request started by SendOtpClickListener and updates the
 * ActivityForgotPassword reached through that listener. Both paths first dismiss the activity's
 * progress dialog. On error, the exception text passes through getConnectionErrorMessage into a
 * non-cancelable alert. On success, status 2 opens ActivityOTPVerification with the entered email,
 * msgRefNum and timer, and any other status shows an error alert. Exceptions thrown while handling
 * a success are caught and shown as a generic alert.
 */
package com.ixnetor.mobey.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;

import unnamed.DismissOnClickListener;
import unnamed.MeasurementUtils;
import unnamed.OtpResponse;
import unnamed.SingleCallback;
import unnamed.MobeyUtils;

public final class OtpRequestCallback implements SingleCallback {
    public final SendOtpClickListener clickListener;

    @Override
    public final void onError(Throwable exception) {
        SendOtpClickListener clickListener = this.clickListener;
        ActivityForgotPassword activity = clickListener.activity;

        Dialog dialog = activity.progressDialog;

        if (dialog != null) {
            dialog.dismiss();
        }

        ActivityForgotPassword ctx = clickListener.activity;

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.error);
        // Only exception.toString(), the class name plus any message, reaches the helper.
        builder.setMessage(MobeyUtils.getConnectionErrorMessage(exception.toString()));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.btn_ok, new ErrorDismissListener()).show();

        Log.getStackTraceString(exception);
    }

    @Override
    public final void onSuccess(Object o) {
        OtpResponse response = (OtpResponse) o;
        ActivityForgotPassword activity = clickListener.activity;
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            if (response.status == 2) {
                Intent intent = new Intent(activity, ActivityOTPVerification.class);
                // The email is read from the field when the response arrives, so an edit made
                // while the request ran is what gets passed on.
                intent.putExtra("email", activity.etEmail.getText().toString());
                intent.putExtra("msgRefNum", response.msgRefNum);
                intent.putExtra("timer", response.timer);
                activity.startActivity(intent);
            }
            int status = response.status;
            // Status 70 gets the generic message. Other failed statuses are mapped to their
            // response code's message.
            if (status == 2) {
                return;
            } else if (status == 70) {
                String message = activity.getString(R.string.something_went_wrong);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error);
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.btn_ok, new DismissOnClickListener()).show();
            } else {
                // The status is first converted by toCode, then looked up by
                // getResponseCodeMessage with the activity as context.
                String message = MobeyUtils.getResponseCodeMessage(activity, MeasurementUtils.toCode(status));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error);
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.btn_ok, new DismissOnClickListener()).show();
            }
        } catch (Exception exception) {
            // Covers anything thrown in the block above, including from startActivity and the
            // message helpers. The alert shows the error string as both title and message.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.error);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.btn_ok, new DismissOnClickListener()).show();
            Log.getStackTraceString(exception);
        }
    }

    /**
     * Keeps the listener, not the activity, so each callback reaches the activity through it at
     * call time.
     */
    public OtpRequestCallback(SendOtpClickListener listener) {
        this.clickListener = listener;
    }
}
