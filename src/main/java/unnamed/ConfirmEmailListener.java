/*
 * Checks the typed address first. It then closes the dialog and its timer, and fills a
 * ProblemReport from fixed codes, the device model, the sale request and the session's stored
 * location. Last, it subscribes a CallbackAdapter of kind 4 to the session's reportProblem call.
 */
package unnamed;

import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;
import com.finexuscards.yippiepos.R;

/**
 * OK button of the car-park email dialog of the DuitNow payment screen: reports a problem with
 * this device to the host, with the email the customer entered for the reply, and closes the
 * dialog. An empty or malformed email is refused on the field.
 */
public final class ConfirmEmailListener implements View.OnClickListener {
    public final FragmentPaymentSaleThirdAppCardDuitnowPayment fragment;
    public final EditText emailField;

    public ConfirmEmailListener(FragmentPaymentSaleThirdAppCardDuitnowPayment fragment, EditText emailField) {
        this.fragment = fragment;
        this.emailField = emailField;
    }

    @Override
    public final void onClick(View view) {
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            emailField.setError(fragment.getString(R.string.error_empty_email));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(fragment.getString(R.string.error_invalid_email_format));
            return;
        }
        // Reaching this point means the address passed both checks. The secondary timer is
        // cancelled only when one exists.
        fragment.firstDialog.dismiss();
        if (fragment.secondaryTimer != null) {
            fragment.secondaryTimer.cancel();
        }
        ProblemReport report = new ProblemReport();
        report.errorCode = "001";
        report.description = "001";
        report.dateTime = MobeyUtils.getDateTimeStamp();
        // Order matters here: "P5L" is tested before "P5", because a P5L model name also contains
        // P5 and would otherwise be reported as P5. Any model that matches none of these counts as
        // MPOS.
        if (Build.MODEL.contains("WPOS")) {
            report.integrityMethod = "WPOS3";
        } else if (Build.MODEL.contains("P5L")) {
            report.integrityMethod = "P5L";
        } else if (Build.MODEL.contains("P5")) {
            report.integrityMethod = "P5";
        } else {
            report.integrityMethod = "MPOS";
        }
        // Without a sale request, the mrn, biller type and caller device type stay unset on the
        // report.
        if (fragment.saleRequest != null) {
            report.mrn = fragment.saleRequest.mrn;
            report.billerType = fragment.saleRequest.billerType;
            report.callerDeviceType = fragment.saleRequest.callerDeviceType;
        }
        report.locationName = (String) SessionStore.INSTANCE.get("GPSLOCATION");
        // Both reporter fields get the same email.
        report.reporterName = email;
        report.reporterEmail = email;
        fragment.logger6.info("[{}] Report problem for {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", fragment.terminalId);
        ((MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT")).reportProblem(report)
                .subscribe(new CallbackAdapter(fragment, 4));
        // The field is cleared only after the request is subscribed. The early returns above leave
        // the typed text in place so it can be corrected.
        emailField.setText("");
    }
}
