/*
 * Forwards reads and writes of the image tint list and tint mode straight to the given ImageView,
 * adding no logic of its own.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public final class ImageTintHelper {
    /**
     * The view is dereferenced directly, so a null view throws NullPointerException.
     */
    public static ColorStateList getImageTintList(ImageView view) {
        return view.getImageTintList();
    }

    public static PorterDuff.Mode getImageTintMode(ImageView view) {
        return view.getImageTintMode();
    }

    public static void setImageTintList(ImageView view, ColorStateList tintList) {
        view.setImageTintList(tintList);
    }

    public static void setImageTintMode(ImageView view, PorterDuff.Mode tintMode) {
        view.setImageTintMode(tintMode);
    }
}
