/*
 * Dialog button listener that, for whichever button is pressed, navigates the fragment reached
 * through holder.owner back; it does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

public final class PaymentConfirmClickListener implements DialogInterface.OnClickListener {

    public final DialogHolder holder;

    public PaymentConfirmClickListener(final DialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final DialogHolder holder = this.holder;
        holder.owner.fragment.navigateBack();
    }
}
