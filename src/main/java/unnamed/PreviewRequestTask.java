package unnamed;

import android.hardware.Camera;

/**
 * Runs on the capture host's executor: asks its camera for one preview frame, which goes to the
 * host's frame listener. A frame that cannot be had is reported to the listener of the request.
 * Without a camera nothing is previewing, so nothing is asked.
 */
public final class PreviewRequestTask implements Runnable {
    public final CaptureHost host;
    public final PreviewFailureListener listener;

    public PreviewRequestTask(CaptureHost host, PreviewFailureListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Camera camera = host.camera;
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback((data, frameCamera) -> {
            Camera.PreviewCallback frameListener = host.frameListener;
            if (data == null || frameListener == null) {
                listener.onPreviewFailed();
            } else {
                frameListener.onPreviewFrame(data, frameCamera);
            }
        });
    }
}
