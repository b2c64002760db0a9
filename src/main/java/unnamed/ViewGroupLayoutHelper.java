/*
 * Wrapper that turns layout suppression on or off for a view group, calling suppressLayout
 * directly on API 29 and above and, on older releases, trying it until the method proves missing.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

public final class ViewGroupLayoutHelper {

    /**
     * The flag is static, so one NoSuchMethodError turns the call into a no-op for every later
     * view group below API 29.
     */
    public static boolean suppressLayoutEnabled = true;

    public static void setSuppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Impl.suppressLayout(group, suppress);
            return;
        }
        // Below API 29 the method may be missing; stop trying after the first failure.
        if (suppressLayoutEnabled) {
            try {
                Impl.suppressLayout(group, suppress);
            } catch (NoSuchMethodError e) {
                suppressLayoutEnabled = false;
            }
        }
    }

    public static final class Impl {
        public static int getChildDrawingOrder(ViewGroup viewGroup, int drawingPosition) {
            return viewGroup.getChildDrawingOrder(drawingPosition);
        }

        public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
            viewGroup.suppressLayout(suppress);
        }
    }
}
