/*
 * Callable that parses a Lottie composition synchronously from an in-memory JSON stream, with a
 * null name as cache key, so the parse can be submitted to an executor.
 */
package unnamed;

import com.airbnb.lottie.LottieCompositionFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

public final class StreamLoader implements Callable {

    public final InputStream stream;
    public final String name;

    public StreamLoader(ByteArrayInputStream byteArrayInputStream) {
        this.stream = byteArrayInputStream;
        this.name = null;
    }

    @Override
    public final Object call() {
        return LottieCompositionFactory.fromJsonInputStreamSync(this.stream, this.name);
    }
}
