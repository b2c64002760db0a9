/*
 * Static shortcuts over Android APIs. Two of them adjust the layer at index 1 of a LayerDrawable,
 * which is the second layer because indexes start at 0. The other two fetch the display and
 * app-ops system services and return them as a plain Object.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.hardware.display.DisplayManager;
import android.view.Gravity;

public final class ServiceHelper {
    public static void setLayerSize(LayerDrawable drawable, int w, int h) {
        // Only layer 1 is resized, with width and height in pixels; the other layers keep their
        // size.
        drawable.setLayerSize(1, w, h);
    }

    public static void setLayerGravity(LayerDrawable drawable) {
        drawable.setLayerGravity(1, Gravity.CENTER);
    }

    public static Object getDisplayService(Context context) {
        return context.getSystemService(DisplayManager.class);
    }

    public static Object getAppOpsService(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }
}
