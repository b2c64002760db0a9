/*
 * Reacts to the end of a location lookup for a cash or cheque refund. An empty or null result
 * means the lookup ended without a message, so the location is read from the session store under
 * GPSLOCATION. Any other result is shown as a warning. With a stored location, the refund goes
 * either through the transaction PIN screen or straight to submitRefund. Without one, a
 * no-location dialog is posted to the main activity's UI thread.
 */
package unnamed;

import android.content.Intent;

import com.ixnetor.mobey.activity.ActivityTransactionPIN;
import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.fragment.FragmentCashChequeFundTransferRefund;

/**
 * Callback for loading location
 */

public final class CashChequeRefundLocationCallback implements GpsLocator.LocationResultListener {

    public final FragmentCashChequeFundTransferRefund fragment;

    public CashChequeRefundLocationCallback(FragmentCashChequeFundTransferRefund fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result) {
        FragmentCashChequeFundTransferRefund.LOG.info("[{}] loadingLocation: {}", "FragmentCashChequeFundTransferRefund", result);

        final FragmentCashChequeFundTransferRefund refund = this.fragment;

        // Progress is dismissed first on every path, so no spinner stays up behind the dialogs or
        // the PIN screen.
        refund.dismissProgress();
        if (result == null || "".equalsIgnoreCase(result)) {
            refund.gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
            FragmentCashChequeFundTransferRefund.LOG.info("[{}] GPS: {}", "FragmentCashChequeFundTransferRefund", SessionStore.INSTANCE.get("GPSLOCATION"));
            if(refund.gpsLocation == null || "".equalsIgnoreCase(refund.gpsLocation)) {
                MainActivity.instance.runOnUiThread(new NoLocationDialogTask(refund));
            }
            else {
                if (SessionStore.INSTANCE.isRequiredTransactionPin()) {
                    Intent intent = new Intent(refund.getContext(), ActivityTransactionPIN.class);
                    refund.startActivityForResult(intent, 1);
                } else {
                    refund.submitRefund();
                }
            }
        }
        else
            MainActivity.instance.runOnUiThread(new WarningDialogRunnable(refund, result));
    }
}
