/*
 * Dialog click listener for the credit-card connection fragment. It dismisses the dialog on every
 * click, then posts the more-features menu only when the fragment's payment type is BAL or CVF.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;

public final class CreditCardClickListener implements DialogInterface.OnClickListener {
    public final FragMoreFeatureConnectCreditCard fragment;

    public CreditCardClickListener(FragMoreFeatureConnectCreditCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissal runs for every button, since which is never read.
        dialog.dismiss();
        // Case is ignored, so "bal" also matches. A null paymentType matches neither value because
        // equalsIgnoreCase returns false for null, and then the menu is not posted.
        if ("BAL".equalsIgnoreCase(fragment.paymentType) ||
                "CVF".equalsIgnoreCase(fragment.paymentType)) {
            DeviceStatusFragment.postMoreFeaturesMenu();
        }
    }
}
