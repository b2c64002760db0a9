/*
 * Lets every ViewPager child receive the same system-window insets instead of whatever an earlier
 * sibling left, and reports the smallest inset left on each side.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public final class ViewPagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    public final Rect tempRect;

    public ViewPagerInsetsListener(ViewPager viewPager) {
        this.pager = viewPager;
        this.tempRect = new Rect();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // If the pager's own handling consumed the insets, the children receive nothing.
        WindowInsetsCompat onApplyWindowInsets = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
        if (onApplyWindowInsets.isConsumed()) {
            return onApplyWindowInsets;
        }
        // tempRect is a single reused Rect, and each call resets it to the full insets.
        Rect rect = this.tempRect;
        rect.left = onApplyWindowInsets.getSystemWindowInsetLeft();
        rect.top = onApplyWindowInsets.getSystemWindowInsetTop();
        rect.right = onApplyWindowInsets.getSystemWindowInsetRight();
        rect.bottom = onApplyWindowInsets.getSystemWindowInsetBottom();
        ViewGroup pager = this.pager;
        int childCount = pager.getChildCount();
        // Each child consumes the insets; keep the smallest remaining value per side.
        for (int i = 0; i < childCount; i++) {
            // Every child is given onApplyWindowInsets, not the previous child's result. For
            // example, with a top inset of 50, if one child leaves 0 and another leaves 50, top
            // ends at 0.
            windowInsetsCompat = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), onApplyWindowInsets);
            rect.left = Math.min(windowInsetsCompat.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(windowInsetsCompat.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(windowInsetsCompat.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(windowInsetsCompat.getSystemWindowInsetBottom(), rect.bottom);
        }
        // With no children the rect is unchanged, so the insets come back exactly as the pager
        // returned them.
        return onApplyWindowInsets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
