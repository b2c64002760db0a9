/*
 * Reacts to a location lookup made before a refund. It closes the progress dialog, then shows a
 * warning, shows a no-location dialog, submits the refund, or asks for a transaction PIN first.
 * Dialogs are posted to the main activity's UI thread.
 */
package unnamed;

import android.content.Intent;

import com.ixnetor.mobey.activity.ActivityTransactionPIN;
import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.fragment.FragmentDuitnowRefund;

import java.util.Objects;

public final class RefundLocationCallback implements GpsLocator.LocationResultListener {
    public final FragmentDuitnowRefund fragment;

    /**
     * A null or empty errorMessage means no error.
     */
    @Override
    public final void onResult(String errorMessage) {
        int i = FragmentDuitnowRefund.DEFAULT_CODE;
        final FragmentDuitnowRefund fragmentDuitnowRefund = this.fragment;
        fragmentDuitnowRefund.dismissProgress();
        if (errorMessage == null || "".equalsIgnoreCase(errorMessage)) {
            SessionStore sessionStore = SessionStore.INSTANCE;
            // The location comes from the session store under "GPSLOCATION", not from the
            // callback, and must be a String or this cast throws.
            fragmentDuitnowRefund.gpsLocation = (String) sessionStore.get("GPSLOCATION");
            Objects.toString(sessionStore.get("GPSLOCATION"));
            String gpsLocation = fragmentDuitnowRefund.gpsLocation;
            // A null or empty stored location ends the flow at the no-location dialog even though
            // the lookup reported no error.
            if (gpsLocation == null || "".equalsIgnoreCase(gpsLocation)) {
                MainActivity.instance.runOnUiThread(new NoLocationDialogTask(fragmentDuitnowRefund));
            } else if (!sessionStore.isRequiredTransactionPin()) {
                fragmentDuitnowRefund.submitRefund();
            } else {
                // The PIN screen is started with request code 1, which its result carries back to
                // this fragment.
                fragmentDuitnowRefund.startActivityForResult(new Intent(fragmentDuitnowRefund.getContext(), ActivityTransactionPIN.class), 1);
            }
        } else {
            MainActivity.instance.runOnUiThread(new WarningDialogTask(fragmentDuitnowRefund, errorMessage));
        }
    }

    public RefundLocationCallback(FragmentDuitnowRefund refund) {
        this.fragment = refund;
    }
}
