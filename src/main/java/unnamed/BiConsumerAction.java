package unnamed;

import java.util.function.BiConsumer;

/** An action run with a result and an error when a future completes. */
public interface BiConsumerAction extends BiConsumer<Object, Throwable> {
}
