package unnamed;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.ixnetor.mobey.activity.ActivityKioskMode;
import com.finexuscards.yippiepos.R;

/**
 * OK button of the kiosk's email dialog: reports a problem with this device to the host, with the
 * email the customer entered for the reply, and closes the dialog. An empty or malformed email is
 * refused on the field.
 */
public final class EmailConfirmListener implements View.OnClickListener {
    public final ActivityKioskMode activity;
    public final EditText emailField;

    public EmailConfirmListener(ActivityKioskMode activity, EditText emailField) {
        this.activity = activity;
        this.emailField = emailField;
    }

    @Override
    public final void onClick(View view) {
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            emailField.setError(activity.getString(R.string.error_empty_email));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(activity.getString(R.string.error_invalid_email_format));
            return;
        }
        activity.emailDialog.dismiss();
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        ActivityKioskMode.logger.info("[{}] Report problem for {}", "ActivityKioskMode", activity.deviceSerial);
        activity.reportProblem("001", MobeyUtils.getDateTimeStamp(), email, email);
        emailField.setText("");
    }
}
