/*
 * Opens an android.hardware.Camera on a background thread and hands the result, which may be null,
 * to the scanner on the main thread. The constructor starts the thread, so startCamera can post to
 * its looper right away. Each startCamera call posts one open attempt.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class CameraHandlerThread extends HandlerThread {
    public final BarcodeScanner cameraCallback;

    public CameraHandlerThread(BarcodeScanner cameraCallback) {
        super("CameraHandlerThread");
        this.cameraCallback = cameraCallback;
        // The thread is started here so its looper exists before startCamera builds a Handler on
        // it.
        start();
    }

    /**
     * Opens the camera on this thread, then hands it to the scanner on the main thread. -1 picks
     * the first back-facing camera (or camera 0 when there is none).
     */
    public final void startCamera(final int cameraId) {
        new Handler(getLooper()).post(new Runnable() {
            @Override
            public void run() {
                int id = cameraId;
                if (id == -1) {
                    id = 0;
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            id = i;
                            break;
                        }
                    }
                }
                Camera camera = null;
                try {
                    camera = Camera.open(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Camera opened = camera;
                // The result goes through the main looper, so setupCamera runs on the UI thread
                // and not on this one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cameraCallback.setupCamera(opened);
                    }
                });
            }
        });
    }
}
