/*
 * Lazily starts a HandlerThread named CameraThread and posts work to it. Start, post and stop all
 * hold the same lock, so they never interleave.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class CameraThreadHolder {

    public static CameraThreadHolder instance;

    public HandlerThread handlerThread;

    public int refCount = 0;

    public Handler handler;

    public final Object lock = new Object();

    public final void startThreadLocked() {
        synchronized (lock) {
            if (this.handler == null) {
                // Nothing in this class changes refCount, so it must be above zero before the
                // first post, or that post throws.
                if (this.refCount > 0) {
                    this.handlerThread = new HandlerThread("CameraThread");
                    handlerThread.start();
                    this.handler = new Handler(this.handlerThread.getLooper());
                } else {
                    throw new IllegalStateException("CameraThread is not open");
                }
            }
        }
    }

    public final void post(Runnable runnable) {
        synchronized (lock) {
            startThreadLocked();
            handler.post(runnable);
        }
    }

    /**
     * Clears both fields so the next post starts a new thread. Calling this before any start meets
     * a null handlerThread.
     */
    public final void stopThread() {
        synchronized (lock) {
            this.handlerThread.quit();
            this.handlerThread = null;
            this.handler = null;
        }
    }
}
