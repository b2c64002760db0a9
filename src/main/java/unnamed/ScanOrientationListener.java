/*
 * Listens for device orientation events and forwards display rotation changes to the host's
 * RotationCallback. On each event it reads the default display's rotation and calls the callback
 * only when that differs from host.lastRotation, which is updated first. Events are ignored while
 * the host's window manager or callback is null.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.RotationCallback;

public final class ScanOrientationListener extends OrientationEventListener {

    public final ScannerHost owner;

    @Override
    public void onOrientationChanged(int orientation) {
        ScannerHost host = this.owner;
        WindowManager window = host.windowManager;
        RotationCallback callback = host.callback;
        if (window != null && callback != null) {
            int newRotation = window.getDefaultDisplay().getRotation();
            if (newRotation != host.lastRotation) {
                host.lastRotation = newRotation;
                callback.onRotationChanged(newRotation);
            }

        }
    }

    public ScanOrientationListener(ScannerHost owner, Context context) {
        super(context, 3);
        this.owner = owner;
    }
}
