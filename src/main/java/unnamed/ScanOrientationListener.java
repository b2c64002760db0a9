package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.a$c;

public final class ScanOrientationListener extends OrientationEventListener {

    public final ScannerHost owner;

    @Override
    public void onOrientationChanged(int orientation) {
        ScannerHost host = this.owner;
        WindowManager window = host.windowManager;
        OrientationCallback callback = host.callback;
        // Orientation events are ignored until the window manager and callback are both set.
        if (window != null && callback != null) {
            int newRotation = window.getDefaultDisplay().getRotation();
            // Acts only when the display rotation actually changes, not on every sensor reading.
            if (newRotation != host.lastRotation) {
                host.lastRotation = newRotation;
                a$c listener = (a$c)callback;
                // The reaction is posted with a 250 ms delay, not run at once.
                listener.this$0.c.postDelayed(new PinRetryTask(listener, 20), 250L);
            }

        }
    }

    public ScanOrientationListener(ScannerHost owner, Context context) {
        // 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        this.owner = owner;
    }
}
