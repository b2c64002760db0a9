package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;

/**
 * Shared helpers of the chart classes: dp to pixel conversion and polar positions.
 */
public final class Utils {
    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    /**
     * Draws values with one decimal.
     */
    public static final ValueFormatter defaultValueFormatter = new ValueFormatter() {
        final DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0.0");

        @Override
        public String format(float value) {
            return decimalFormat.format(value);
        }
    };

    private Utils() {
    }

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static float dpToPx(float dp) {
        return metrics == null ? dp : dp * metrics.density;
    }

    /**
     * Puts into out the point at distance dist from center, at angle degrees (0 is to the right,
     * clockwise).
     */
    public static void calcPosition(PoolablePoint center, float dist, float angle, PoolablePoint out) {
        out.x = (float) (center.x + dist * Math.cos(Math.toRadians(angle)));
        out.y = (float) (center.y + dist * Math.sin(Math.toRadians(angle)));
    }
}
