/*
 * Static wrappers, each making one Android platform call: setting system window insets or
 * mandatory gesture insets on a WindowInsets.Builder, and detaching a view's content capture
 * session by passing null.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsHelper {
    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void clearContentCaptureSession(View view) {
        view.setContentCaptureSession(null);
    }

    public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
}
