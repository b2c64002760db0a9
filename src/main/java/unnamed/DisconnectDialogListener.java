package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionCardReader;

/**
 * OK of the "device is disconnected" dialog of the sale completion card screen: leaves the screen.
 */
public final class DisconnectDialogListener implements DialogInterface.OnClickListener {
    public final FragmentSaleCompletionCardReader fragment;

    public DisconnectDialogListener(FragmentSaleCompletionCardReader fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.navigateBack();
    }
}
