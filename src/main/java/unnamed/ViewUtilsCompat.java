/*
 * Chooses one view-utility implementation by API level when the class loads and routes every
 * static helper through it: p72 on 29 and up, o72 on 23 to 28, n72 on 22, m72 below.
 * TRANSLATION_ALPHA exposes the implementation's a and c methods as the getter and setter of an
 * animatable Float property.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

public final class ViewUtilsCompat
{
    /**
     * Non-final but set only in the static block below; every helper delegates to it.
     */
    public static m72 impl;
    public static final Property<View, Float> TRANSLATION_ALPHA;

    static {
        // Checks run from the highest level down, so the first match wins; e.g. API 26 fails the
        // 29 test and gets o72.
        if (Build.VERSION.SDK_INT >= 29) {
            ViewUtilsCompat.impl = new p72();
        }
        else if (Build.VERSION.SDK_INT >= 23) {
            ViewUtilsCompat.impl = new o72();
        }
        else if (Build.VERSION.SDK_INT >= 22) {
            ViewUtilsCompat.impl = new n72();
        }
        else {
            ViewUtilsCompat.impl = new m72();
        }
        TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override
            public Float get(final View view) {
                return ViewUtilsCompat.impl.a(view);
            }

            @Override
            public void set(final View view, final Float n) {
                impl.c(view, n);
            }
        };
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(final View view) {
                return view.getClipBounds();
            }

            @Override
            public void set(final View view, final Rect clipBounds) {
                view.setClipBounds(clipBounds);
            }
        };
    }

    public static void setLeftTopRightBottom(final View view, final int n, final int n2, final int n3, final int n4) {
        ViewUtilsCompat.impl.b(view, n, n2, n3, n4);
    }

    public static void setAlphaCompat(final View view, final int n) {
        ViewUtilsCompat.impl.d(view, n);
    }
}
