package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only logs whether adding the default parameters worked; neither outcome
 * changes the screen, and the card transaction does not wait for it.
 */
public final class AidConfigCallback implements SingleCallback {
    public final Logger logger = LoggerFactory.getLogger(AidConfigCallback.class);

    @Override
    public final void onError(Throwable error) {
        logger.info("{} failed to add defaultParameter", "AidConfigCallback");
    }

    @Override
    public final void onSuccess(Object result) {
        logger.info("{} Success to add defaultParameter", "AidConfigCallback");
    }
}
