package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRDuitNowConfirmation;

public final class QrConfirmClickListener implements DialogInterface.OnClickListener {

    public final ConfirmDialogOwner holder;

    public QrConfirmClickListener(final ConfirmDialogOwner holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The dialog is dismissed before navigating back. The button index is ignored.
        dialogInterface.dismiss();
        final FragmentQRDuitNowConfirmation owner = this.holder.owner.fragment;
        owner.navigateBack();
    }
}
