package unnamed;

import com.ixnetor.mobey.activity.ActivityRheApiMode;
import com.ixnetor.mobey.dialog.DialogPaymentResult;

/**
 * What a kiosk screen does when its payment acknowledgement closes, told apart by kind: 0 nothing
 * more (the screen stays where it is), 3 the vending screen goes back to its idle screen.
 */
public final class PaymentResultListener implements DialogPaymentResult.DismissCallback {
    public final Object owner;
    public final int kind;

    public PaymentResultListener() {
        this(null, 0);
    }

    public PaymentResultListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDismissed() {
        switch (kind) {
            case 0:
                return;
            case 3: {
                ActivityRheApiMode activity = (ActivityRheApiMode) owner;
                activity.showFragment(activity.idleScreenFragment);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
