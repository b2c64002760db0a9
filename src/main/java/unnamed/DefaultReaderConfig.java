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

    /** Maps Build.MODEL to the terminal type the device factory takes. */
    public static synchronized PosDevice getInstance(Context context) {
        String model = Build.MODEL;
        String type = model.contains("WPOS") ? "WPOS"
                : model.contains("P5L") ? "P5L" : model.contains("P5") ? "P5" : "MPOS";
        return Exceptions.getPosDevice(context, type);
    }
}
