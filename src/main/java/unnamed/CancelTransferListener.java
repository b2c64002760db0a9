/*
 * Dialog button handler for the fund-transfer confirmation that closes the dialog and then posts
 * the more-features menu through DeviceStatusFragment.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentFundTransferConfirmation;

public final class CancelTransferListener implements DialogInterface.OnClickListener {

    public final FragmentFundTransferConfirmation fragment;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        dialog.dismiss();

        // This is the only use of the fragment; getClass() throws NullPointerException if it is
        // null.
        fragment.getClass();
        DeviceStatusFragment.postMoreFeaturesMenu();

    }

    public CancelTransferListener(final FragmentFundTransferConfirmation fragment) {
        this.fragment = fragment;
    }

}
