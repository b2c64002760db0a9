/*
 * Dialog button handler that dismisses the dialog and then calls
 * DeviceStatusFragment.postMoreFeaturesMenu().
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;

public final class CardConnectClickListener implements DialogInterface.OnClickListener {
    public final FragMoreFeatureConnectCreditCard fragment;

    public CardConnectClickListener(FragMoreFeatureConnectCreditCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        // The dialog is dismissed before the menu call, so it is already closing when that call
        // runs.
        dlg.dismiss();

        DeviceStatusFragment.postMoreFeaturesMenu();
    }
}
