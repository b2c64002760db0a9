/*
 * Sets a PopupWindow's overlap-anchor flag and window layout type on every platform version. From
 * API 23 it calls the public PopupWindow methods through Api23Impl. Before that it reaches the
 * private field mOverlapAnchor or the setWindowLayoutType method by reflection. Each reflective
 * lookup runs once per process, and its result, possibly null, is cached in static fields.
 */
package unnamed;

import android.os.Build;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PopupWindowCompat {
    /**
     * Thin wrappers around PopupWindow methods that exist from API 23; callers here reach them
     * only after checking SDK_INT.
     */
    public static final class Api23Impl {
        public static boolean getOverlapAnchor(PopupWindow popupWindow) {
            return popupWindow.getOverlapAnchor();
        }

        public static int getWindowLayoutType(PopupWindow popupWindow) {
            return popupWindow.getWindowLayoutType();
        }

        public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
            popupWindow.setOverlapAnchor(overlapAnchor);
        }

        public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
            popupWindow.setWindowLayoutType(layoutType);
        }
    }

    public static Field overlapAnchorField;
    /**
     * This flag is set after the first lookup attempt, even a failed one, so a missing field is
     * never searched for again.
     */
    public static boolean overlapAnchorLookedUp;
    public static Method setWindowLayoutTypeMethod;
    public static boolean windowLayoutTypeLookedUp;

    public static void setOverlapAnchorCompat(PopupWindow popupWindow, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            Api23Impl.setOverlapAnchor(popupWindow, overlapAnchor);
            return;
        }
        if (!overlapAnchorLookedUp) {
            try {
                Field declaredField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                overlapAnchorField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException unused) {
            }
            // If the field was not found the cache stays null, and every later call on this path
            // does nothing.
            overlapAnchorLookedUp = true;
        }
        Field field = overlapAnchorField;
        if (field != null) {
            try {
                // An access error is swallowed, and the popup is left unchanged without the caller
                // being told.
                field.set(popupWindow, Boolean.valueOf(overlapAnchor));
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public static void setWindowLayoutTypeCompat(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            Api23Impl.setWindowLayoutType(popupWindow, layoutType);
            return;
        }
        if (!windowLayoutTypeLookedUp) {
            try {
                Method declaredMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", Integer.TYPE);
                setWindowLayoutTypeMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            } catch (Exception unused) {
            }
            // Any failure in the lookup, not only a missing method, leaves the cached method null.
            windowLayoutTypeLookedUp = true;
        }
        Method method = setWindowLayoutTypeMethod;
        if (method != null) {
            try {
                // The int is boxed for invoke, and errors raised by the call are swallowed as
                // well.
                method.invoke(popupWindow, Integer.valueOf(layoutType));
            } catch (Exception ignored) {
            }
        }
    }
}
