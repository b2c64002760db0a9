/*
 * Handles the result of an OTP resend request for ActivityOTPVerification. A request error
 * dismisses the progress dialog and shows a connection-error alert. Status 2 stores the new
 * timeout and message reference, restarts the resend countdown and confirms by naming the
 * activity's email. Any other status shows the message for its response code. An exception while
 * doing either dismisses the progress dialog and shows the connection-error alert.
 */
package unnamed;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.activity.ActivityOTPVerification;
import com.ixnetor.mobey.activity.OtpResendTimer;
import com.finexuscards.yippiepos.R;

import java.util.concurrent.TimeUnit;

public final class OtpVerificationCallback implements SingleCallback {
    @Override
    public final void onError(final Throwable error) {

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        final var builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.error);
        builder.setMessage(MobeyUtils.getConnectionErrorMessage(error.getMessage()));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.btn_ok, new DismissClickListener()).show();

        Log.getStackTraceString(error);

    }

    @Override
    public final void onSuccess(final Object arg) {

        // The cast is outside the try, so an argument that is not an OtpResponse throws out of
        // onSuccess instead of reaching the alert.
        final var response = (OtpResponse) arg;

        try {

            switch (response.status) {
                case 2:

                    // The timer arrives as minutes in text, so "3" gives 180000 ms; a null or
                    // non-numeric value throws NumberFormatException into the catch below.
                    activity.timeoutMillis = TimeUnit.MINUTES.toMillis(Long.parseLong(response.timer));//minutes
                    activity.msgRefNum = response.msgRefNum;

                    // A new timer replaces the running one on each successful resend.
                    activity.otpResendTimer.cancel();
                    // The countdown uses the freshly stored timeoutMillis, so that field must be
                    // set first.
                    activity.otpResendTimer = new OtpResendTimer(activity, activity.timeoutMillis);
                    activity.otpResendTimer.start();

                    final var builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.title_success);
                    // String.format fills the resource's placeholder with activity.email.
                    builder.setMessage(String.format(activity.getString(R.string.success_resend_otp), activity.email));
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.btn_ok, new DismissOnClickListener()).show();

                    break;
                default:

                    // The numeric status goes through MeasurementUtils.toCode before the message
                    // lookup.
                    final String responseCode = MobeyUtils.getResponseCodeMessage(activity, MeasurementUtils.toCode(response.status));

                    final var builder2 = new AlertDialog.Builder(activity);
                    builder2.setTitle(R.string.error);
                    builder2.setMessage(responseCode);
                    builder2.setCancelable(false);
                    builder2.setNegativeButton(R.string.btn_ok, new DismissOnClickListener()).show();

            }

        } catch (Exception e) {

            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

            final var builder2 = new AlertDialog.Builder(activity);
            builder2.setTitle(R.string.error);
            builder2.setMessage(MobeyUtils.getConnectionErrorMessage(e.getMessage()));
            builder2.setCancelable(false);
            builder2.setNegativeButton(R.string.btn_ok, new DismissOnClickListener()).show();

            Log.getStackTraceString(e);

        }

    }

    public final ActivityOTPVerification activity;

    public OtpVerificationCallback(final ActivityOTPVerification activity) {
        this.activity = activity;
    }

}
