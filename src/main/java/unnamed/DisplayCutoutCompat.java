/*
 * Wraps an Android DisplayCutout so it can be compared, hashed and printed by value, with a null
 * cutout allowed. equals and hashCode both go to the wrapped cutout, so two wrappers match when
 * their cutouts are equal or both null. The nested DisplayCutoutApi holds static pass-throughs
 * that build a cutout from safe insets and bounding rectangles and read those values back.
 */
package unnamed;

import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;
import java.util.Objects;

public final class DisplayCutoutCompat {

    public final DisplayCutout cutout;

    public DisplayCutoutCompat(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // An exact class match is required, so only another DisplayCutoutCompat can be equal.
        if (obj == null || DisplayCutoutCompat.class != obj.getClass()) return false;
        DisplayCutoutCompat other = (DisplayCutoutCompat) obj;
        return Objects.equals(this.cutout, other.cutout);
    }

    @Override
    public final int hashCode() {
        // A null cutout hashes to 0, in step with equals treating two null cutouts as equal.
        return this.cutout == null ? 0 : this.cutout.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }

    /**
     * Each method takes the platform cutout as a parameter, so callers can use it without creating
     * a wrapper.
     */
    public static final class DisplayCutoutApi {

        public static DisplayCutout create(Rect safeInsets, List<Rect> boundingRects) {
            return new DisplayCutout(safeInsets, boundingRects);
        }

        public static List<Rect> getBoundingRects(DisplayCutout cutout) {
            return cutout.getBoundingRects();
        }

        public static int getSafeInsetBottom(DisplayCutout cutout) {
            return cutout.getSafeInsetBottom();
        }

        public static int getSafeInsetLeft(DisplayCutout cutout) {
            return cutout.getSafeInsetLeft();
        }

        public static int getSafeInsetRight(DisplayCutout cutout) {
            return cutout.getSafeInsetRight();
        }

        public static int getSafeInsetTop(DisplayCutout cutout) {
            return cutout.getSafeInsetTop();
        }
    }
}
