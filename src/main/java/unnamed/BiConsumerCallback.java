package unnamed;

import java.util.function.BiConsumer;

/**
 * Told the outcome of an ApiResultHolder in one call: (result, null) on success, (null, error) on
 * failure.
 */
public interface BiConsumerCallback extends BiConsumer<Object, Object> {
}
