package unnamed;

import android.hardware.Camera;
import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * The camera side of a scan: decoders post their requests for the next preview frame to its
 * handler. Events reach it only while it is active, and run on its executor.
 */
public final class CaptureHost {
    public final Handler handler;
    public boolean active;
    public Executor executor;
    // The open camera (null while none is previewing) and who gets its preview frames.
    public Camera camera;
    public Camera.PreviewCallback frameListener;

    public CaptureHost(Handler handler) {
        this.handler = handler;
    }
}
