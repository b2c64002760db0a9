package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only logs whether deleting the default parameters worked; neither outcome
 * changes the screen, and the card transaction does not wait for it.
 */
public final class VisaMasterInitCallback implements SingleCallback {
    public final Logger logger = LoggerFactory.getLogger(VisaMasterInitCallback.class);
    public final FragmentPaymentSaleThirdAppByCard fragment;

    public VisaMasterInitCallback(FragmentPaymentSaleThirdAppByCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable error) {
        logger.info("{} failed to delete defaultParameter", "VisaMasterInitCallback");
    }

    @Override
    public final void onSuccess(Object result) {
        logger.info("{} Success to delete defaultParameter", "VisaMasterInitCallback");
    }
}
