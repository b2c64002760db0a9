package unnamed;

import android.graphics.Color;

/** Utility class for useful color manipulations. */
public final class ColorUtils {
    /**
     * Returns a lighter variant of the given color, keeping its alpha.
     */
    public static int lighten(final int color) {
        final float threshold = 0.8f;
        final float opacity = 0.19999999f;

        // Each channel becomes 20% of itself plus 80% white. Black (0) gives 204, so results stay
        // near 204..255.
        int red = (int) ((Color.red(color) * opacity / 255 + threshold) * 255);
        int green = (int) ((Color.green(color) * opacity / 255 + threshold) * 255);
        int blue = (int) ((Color.blue(color) * opacity / 255 + threshold) * 255);

        return Color.argb(Color.alpha(color), red, green, blue);
    }
}
