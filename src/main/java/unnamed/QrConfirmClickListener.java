/*
 * Dialog button listener that, whatever the button, dismisses the dialog and then tells the
 * FragmentQRDuitNowConfirmation held by its QrSubmitCallback to navigate back.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentQRDuitNowConfirmation;

public final class QrConfirmClickListener implements DialogInterface.OnClickListener {

    public final QrSubmitCallback holder;

    public QrConfirmClickListener(final QrSubmitCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        final FragmentQRDuitNowConfirmation owner = this.holder.fragment;
        owner.navigateBack();
    }
}
