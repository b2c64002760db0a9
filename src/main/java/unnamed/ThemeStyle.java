/*
 * Declares read-only style values, such as color, size, padding, radius, scale and background, for
 * a DashedLineSet of RadarEntry items.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ThemeStyle extends DashedLineSet<RadarEntry> {
    boolean isEnabled();

    float getAlpha();

    int getColor();

    int getTextColor();

    float getTextSize();

    int getPadding();

    int getGravity();

    int getWidth();

    float getRadius();

    boolean isChecked();

    float getScale();

    Drawable getBackground();
}
