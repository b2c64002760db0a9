package unnamed;

import android.view.WindowManager;

import com.journeyapps.barcodescanner.RotationCallback;

/**
 * What ScanOrientationListener watches: the window whose display rotation it reads, the callback
 * told of a new rotation, and the last rotation seen.
 */
public final class ScannerHost {
    public WindowManager windowManager;
    public RotationCallback callback;
    public int lastRotation;
}
