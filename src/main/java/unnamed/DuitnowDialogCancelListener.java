/*
 * Cancel-button handler for the Duitnow confirmation dialog; it dismisses the dialog and stops the
 * secondary countdown timer.
 */
package unnamed;

import android.view.View;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;

    public final class DuitnowDialogCancelListener implements View.OnClickListener {
        public final FragmentPaymentSaleThirdAppCardDuitnowPayment payment;

        public DuitnowDialogCancelListener(FragmentPaymentSaleThirdAppCardDuitnowPayment payment) {
            this.payment = payment;
        }

        @Override
        public void onClick(View v) {
            payment.firstDialog.dismiss();
            // The timer may not exist yet, so it is checked before cancelling.
            if (payment.secondaryTimer != null)
                payment.secondaryTimer.cancel();
        }
    }
