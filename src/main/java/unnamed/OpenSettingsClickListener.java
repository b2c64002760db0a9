/*
 * Confirm handler for a SweetAlertDialog shown by the QR fragment: it opens the system app-details
 * settings page for this app, started through the fragment, then dismisses the dialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppConsumerPresentedQRCode;

public final class OpenSettingsClickListener implements SweetAlertDialog.OnSweetClickListener {
    public final FragmentPaymentSaleThirdAppConsumerPresentedQRCode fragment;

    public OpenSettingsClickListener(FragmentPaymentSaleThirdAppConsumerPresentedQRCode fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
        // Request code 1 comes back through the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1);
        dialog.dismiss();
    }
}
