package unnamed;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionCardReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only logs whether deleting the default parameters worked; neither outcome
 * changes the screen, and the card transaction does not wait for it.
 */
public final class VsmcConfigTask implements SingleCallback {
    public final Logger logger = LoggerFactory.getLogger(VsmcConfigTask.class);
    public final FragmentSaleCompletionCardReader fragment;

    public VsmcConfigTask(FragmentSaleCompletionCardReader fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable error) {
        logger.info("{} failed to delete defaultParameter", "VsmcConfigTask");
    }

    @Override
    public final void onSuccess(Object result) {
        logger.info("{} Success to delete defaultParameter", "VsmcConfigTask");
    }
}
