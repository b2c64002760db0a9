package unnamed;

import android.os.HandlerThread;

public final class CameraHandlerThread extends HandlerThread {
    public final CameraCallback cameraCallback;

    /**
     * The thread starts itself here. Calling start() again would throw.
     */
    public CameraHandlerThread(CameraCallback cameraCallback) {
        super("CameraHandlerThread");
        this.cameraCallback = cameraCallback;
        start();
    }
}
