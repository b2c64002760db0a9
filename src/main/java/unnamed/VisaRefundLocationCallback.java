/*
 * Handles the result of a GPS lookup made before a Visa refund. It dismisses the progress
 * indicator, then shows a warning when a message is returned or a no-location dialog when
 * SessionStore holds no GPSLOCATION. With a location present, it either opens the transaction PIN
 * screen or submits the refund directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ixnetor.mobey.activity.ActivityTransactionPIN;
import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.fragment.FragmentVisaRefund;

import java.util.Objects;

public final class VisaRefundLocationCallback implements GpsLocator.LocationResultListener {
    public final FragmentVisaRefund fragment;

    public VisaRefundLocationCallback(FragmentVisaRefund fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String message) {
        int defaultValue = FragmentVisaRefund.DEFAULT_VALUE;
        FragmentVisaRefund fragment = this.fragment;
        fragment.dismissProgress();
        // A non-empty message means the lookup failed; the dialog is posted to the UI thread
        // through MainActivity.instance.
        if (message != null && !"".equalsIgnoreCase(message)) {
            MainActivity.instance.runOnUiThread(new WarningDialogTask(fragment, message));
            return;
        }

        SessionStore store = SessionStore.INSTANCE;
        fragment.gpsLocation = (String) store.get("GPSLOCATION");
        Objects.toString(store.get("GPSLOCATION"));

        String gpsLocation = fragment.gpsLocation;
        if (gpsLocation == null || "".equalsIgnoreCase(gpsLocation)) {
            MainActivity.instance.runOnUiThread(new NoLocationDialogTask(fragment));
            return;
        }

        boolean requiredTransactionPin = store.isRequiredTransactionPin();
        // When a PIN is required, the PIN activity is started with request code 1, and the refund
        // is not submitted here.
        if (requiredTransactionPin) {
            Context ctx = fragment.getContext();
            Intent intent = new Intent(ctx, ActivityTransactionPIN.class);
            fragment.startActivityForResult(intent, 1);
        } else {
            fragment.submitRefund();
        }
    }
}
