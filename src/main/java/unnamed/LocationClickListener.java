/*
 * Click handler for a dialog button that closes the dialog and then starts getting the device
 * location for the refund fragment. If the location service is not ready, it asks the user for
 * permission instead. Otherwise it shows a getting-location message and requests a location, whose
 * result goes to a CashChequeRefundLocationCallback bound to the same fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixnetor.mobey.fragment.FragmentCashChequeFundTransferRefund;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;

public final class LocationClickListener implements View.OnClickListener {
    public final FragmentCashChequeFundTransferRefund fragment;
    public final androidx.appcompat.app.AlertDialog dialog;

    public LocationClickListener(FragmentCashChequeFundTransferRefund fragment, androidx.appcompat.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on both paths below.
        dialog.dismiss();

        FragmentCashChequeFundTransferRefund fragment = this.fragment;
        Context context = fragment.getContext();
        GpsLocator locator = GpsLocator.getInstance(context);

        // When not ready, this click only asks for permission and requests no location.
        if (!locator.isLocationReady()) {
            locator = GpsLocator.getInstance(fragment.getContext());
            Activity activity = fragment.getActivity();
            locator.askLocationPermission(activity);
        } else {
            Logger logger = FragmentCashChequeFundTransferRefund.LOG;
            String message = fragment.getString(R.string.getting_location);
            fragment.showMessage(message);
            locator = GpsLocator.getInstance(fragment.getContext());
            CashChequeRefundLocationCallback callback = new CashChequeRefundLocationCallback(fragment);
            locator.requestLocation(callback, false);
        }
    }
}
