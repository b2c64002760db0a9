package unnamed;

import com.ixnetor.mobey.activity.ActivityVISPaymentConfirmation;

/**
 * The installment plan list's listener on the payment confirmation screen: picking a plan there
 * turns pay-in-full off (see SelectionClickListener).
 */
public final class InstallmentListener implements InstallmentAdapter.OnInstallmentClickListener {
    public final ActivityVISPaymentConfirmation activity;

    public InstallmentListener(ActivityVISPaymentConfirmation activity) {
        this.activity = activity;
    }
}
