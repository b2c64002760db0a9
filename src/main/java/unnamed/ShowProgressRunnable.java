package unnamed;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;
import com.finexuscards.yippiepos.R;

/**
 * Shows the progress dialog on the UI thread, told apart by kind: 11 is the processing message
 * while the more features card request goes to the host.
 */
public final class ShowProgressRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ShowProgressRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11: {
                FragMoreFeatureConnectCreditCard fragment = (FragMoreFeatureConnectCreditCard) target;
                fragment.showMessage(fragment.getString(R.string.msg_processing));
                return;
            }
            default:
                throw new IllegalStateException("Unknown task " + kind);
        }
    }
}
