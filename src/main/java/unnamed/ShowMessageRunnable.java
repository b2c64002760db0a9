package unnamed;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;
import com.finexuscards.yippiepos.R;

/**
 * Shows a message on the UI thread, told apart by kind: 6 is a card reader error on the more
 * features card screen, with Retry to read the card again.
 */
public final class ShowMessageRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final String message;

    public ShowMessageRunnable(int kind, Object target, String message) {
        this.kind = kind;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                FragMoreFeatureConnectCreditCard fragment = (FragMoreFeatureConnectCreditCard) target;
                fragment.showDialogWithRetry(fragment.getString(R.string.error_rooted_title), message, true);
                return;
            }
            default:
                throw new IllegalStateException("Unknown task " + kind);
        }
    }
}
