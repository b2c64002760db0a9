package unnamed;

import android.content.Context;
import android.os.Build;

import com.ixnetor.mobey.activity.MobeyApplication;

/**
 * The card reader of this device by model: the built-in terminal of a P5/P5L or WPOS, else an
 * external reader reached over Bluetooth or USB. DEFAULT is made once from the application
 * context.
 */
public final class DefaultReaderConfig {
    public static final PosDevice DEFAULT = getInstance(MobeyApplication.appContext);

    private DefaultReaderConfig() {
    }

    public static synchronized PosDevice getInstance(Context context) {
        String model = Build.MODEL;
        if (model.contains("P5")) {
            return PosSdkManager.getInstance(context);
        }
        if (model.contains("WPOS")) {
            if (WPosAdapter.instance == null) {
                WPosAdapter.instance = new WPosAdapter(context);
            }
            return WPosAdapter.instance;
        }
        return DeviceConfig.getInstance(context);
    }
}
