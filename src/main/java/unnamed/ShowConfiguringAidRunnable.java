/*
 * Wraps one call that shows the R.string.configuring_aid text through the card sale fragment's
 * showMessage, so it can be posted to another thread or handler.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;
import com.finexuscards.yippiepos.R;

public final class ShowConfiguringAidRunnable implements Runnable {

    public final FragmentPaymentSaleThirdAppByCard fragment;

    @Override
    public final void run() {
        fragment.showMessage(fragment.getString(R.string.configuring_aid));
    }

    public ShowConfiguringAidRunnable(final FragmentPaymentSaleThirdAppByCard fragment) {
        this.fragment = fragment;
    }

}
