package unnamed;

import io.netty.util.concurrent.Future;

/**
 * A pending operation without a result, which its caller may cancel.
 */
public interface Cancellable extends Future<Void> {
}
