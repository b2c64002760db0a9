package unnamed;

import android.os.Handler;

/**
 * The camera side of a scan: decoders post their requests for the next preview frame to its
 * handler.
 */
public final class CaptureHost {
    public final Handler handler;

    public CaptureHost(Handler handler) {
        this.handler = handler;
    }
}
