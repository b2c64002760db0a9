package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.fragment.FragmentDuitnowRefund;
import com.ixnetor.mobey.fragment.FragmentVisaRefund;
import com.finexuscards.yippiepos.R;

/**
 * OK button of the card and DuitNow refund confirmations: closes the dialog, then gets the
 * location the refund is sent with. Without location access it only asks for it; otherwise the
 * screen's location callback goes on to the transaction PIN or the refund.
 */
public final class ConfirmRefundListener implements View.OnClickListener {
    public final DeviceStatusFragment fragment;
    public final AlertDialog dialog;
    public final GpsLocator.LocationResultListener locationCallback;

    public ConfirmRefundListener(FragmentVisaRefund fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.locationCallback = new VisaRefundLocationCallback(fragment);
    }

    public ConfirmRefundListener(FragmentDuitnowRefund fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.locationCallback = new RefundLocationCallback(fragment);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GpsLocator locator = GpsLocator.getInstance(fragment.getContext());
        if (!locator.isLocationReady()) {
            locator.askLocationPermission(fragment.getActivity());
        } else {
            fragment.showMessage(fragment.getString(R.string.getting_location));
            locator.requestLocation(locationCallback, false);
        }
    }
}
