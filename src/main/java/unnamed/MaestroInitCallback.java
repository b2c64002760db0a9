package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only logs whether adding the default parameters worked; neither outcome
 * changes the screen, and the card transaction does not wait for it.
 */
public final class MaestroInitCallback implements SingleCallback {
    public final Logger logger = LoggerFactory.getLogger(MaestroInitCallback.class);
    public final FragmentPaymentSaleThirdAppByCard fragment;

    public MaestroInitCallback(FragmentPaymentSaleThirdAppByCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable error) {
        logger.info("{} failed to add defaultParameter", "MaestroInitCallback");
    }

    @Override
    public final void onSuccess(Object value) {
        logger.info("{} Success to add defaultParameter", "MaestroInitCallback");
    }
}
