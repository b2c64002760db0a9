/*
 * Runnable that shows the R.string.msg_processing text through the card-connect fragment's
 * showMessage; the string is read only when it runs.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;
import com.finexuscards.yippiepos.R;

public final class ShowProcessingRunnable implements Runnable {

    public final FragPaymentConnectCreditCard fragment;

    @Override
    public final void run() {
        fragment.showMessage(fragment.getString(R.string.msg_processing));
    }

    public ShowProcessingRunnable(final FragPaymentConnectCreditCard fragment) {
        this.fragment = fragment;
    }

}
