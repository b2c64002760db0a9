/*
 * Window insets listener that sets an anchor view's margins from the incoming insets and manages a
 * status-bar guard view in the host's container. When the anchor is shown, its top, left and right
 * margins come from a rect built from the insets, optionally adjusted by a reflective
 * computeInsets call. A guard view sized to the top margin is then created or resized, and
 * coloured. When the anchor is hidden, its top margin is reset and the guard is hidden. The insets
 * are finally passed to androidx.core.view.g.n, with the e() value replaced by 0 when the guard is
 * shown and the host does not overlay content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.finexuscards.yippiepos.R;

import java.lang.reflect.Method;

public final class InsetsListener implements WindowInsetsListener {
    public final LayoutHost host;

    public InsetsListener(final LayoutHost host) {
        this.host = host;
    }

    @Override
    public final androidx.core.view.i onApplyWindowInsets(final View view, final androidx.core.view.i insets) {
        // insetTop keeps the original e() value, while insetTop2 starts equal and may be set to 0.
        // Only a difference between the two makes a rebuilt insets object through g() at the end.
        final int insetTop = insets.e();
        final LayoutHost appCompatDelegateImpl = this.host;
        int insetTop2 = insets.e();
        boolean showGuard;
        // Margins are only touched when the anchor exists and uses MarginLayoutParams; otherwise
        // the guard, if there is one, is hidden.
        if (appCompatDelegateImpl.anchorView != null && appCompatDelegateImpl.anchorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) appCompatDelegateImpl.anchorView.getLayoutParams();
            boolean changed;
            if (appCompatDelegateImpl.anchorView.isShown()) {
                // Both rects are allocated together on first use and reused on later calls.
                if (appCompatDelegateImpl.insetsRect == null) {
                    appCompatDelegateImpl.insetsRect = new Rect();
                    appCompatDelegateImpl.tempRect = new Rect();
                }
                final Rect insetsRect = appCompatDelegateImpl.insetsRect;
                final Rect tempRect = appCompatDelegateImpl.tempRect;
                // The rect is loaded from c, e, d and b of the insets, then handed with tempRect
                // to the optional reflective call, which may change it before its top, left and
                // right are read.
                insetsRect.set(insets.c(), insets.e(), insets.d(), insets.b());
                final ViewGroup container = appCompatDelegateImpl.container;
                final Method computeInsets = ViewReflection.computeInsetsMethod;
                if (computeInsets != null) {
                    try {
                        computeInsets.invoke(container, insetsRect, tempRect);
                    } catch (Exception ignored) {
                        // the reflective call is optional
                    }
                }
                final int top = insetsRect.top;
                final int left = insetsRect.left;
                final int right = insetsRect.right;
                final androidx.core.view.i rootWindowInsets = androidx.core.view.g.i(appCompatDelegateImpl.container);
                final int rootLeft = rootWindowInsets == null ? 0 : rootWindowInsets.c();
                final int rootRight = rootWindowInsets == null ? 0 : rootWindowInsets.d();
                // changed records whether setLayoutParams is needed, so margins that already match
                // are not reapplied.
                if (marginLayoutParams.topMargin == top && marginLayoutParams.leftMargin == left
                        && marginLayoutParams.rightMargin == right) {
                    changed = false;
                } else {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    changed = true;
                }
                final Context context = appCompatDelegateImpl.context;
                // The guard is created lazily and hidden (8 is View.GONE). It is as wide as the
                // container (-1 is MATCH_PARENT), as tall as the new top margin, and pinned
                // top-left (51 is Gravity.TOP | Gravity.LEFT). Its side margins come from the
                // container's root insets, and it is appended as the container's last child.
                if (top > 0 && appCompatDelegateImpl.statusBarGuard == null) {
                    appCompatDelegateImpl.statusBarGuard = new View(context);
                    appCompatDelegateImpl.statusBarGuard.setVisibility(8);
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                    layoutParams.leftMargin = rootLeft;
                    layoutParams.rightMargin = rootRight;
                    appCompatDelegateImpl.container.addView(appCompatDelegateImpl.statusBarGuard, -1, layoutParams);
                } else if (appCompatDelegateImpl.statusBarGuard != null) {
                    final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) appCompatDelegateImpl.statusBarGuard.getLayoutParams();
                    if (marginLayoutParams2.height != marginLayoutParams.topMargin || marginLayoutParams2.leftMargin != rootLeft || marginLayoutParams2.rightMargin != rootRight) {
                        marginLayoutParams2.height = marginLayoutParams.topMargin;
                        marginLayoutParams2.leftMargin = rootLeft;
                        marginLayoutParams2.rightMargin = rootRight;
                        appCompatDelegateImpl.statusBarGuard.setLayoutParams(marginLayoutParams2);
                    }
                }
                showGuard = appCompatDelegateImpl.statusBarGuard != null;
                // The colour is chosen only while the guard is not visible (0 is View.VISIBLE),
                // that is, just before the code below shows it.
                if (showGuard && appCompatDelegateImpl.statusBarGuard.getVisibility() != 0) {
                    final View statusBarGuard = appCompatDelegateImpl.statusBarGuard;
                    // 0x2000: light status bar requested by the window
                    statusBarGuard.setBackgroundColor((statusBarGuard.getWindowSystemUiVisibility() & 0x2000) != 0
                            ? ContextColors.getColor(context, R.color.abc_decor_view_status_guard_light)
                            : ContextColors.getColor(context, R.color.abc_decor_view_status_guard));
                }
                // When a guard exists and content does not overlay it, the value passed on in
                // place of e() becomes 0.
                if (!appCompatDelegateImpl.overlaysContent && showGuard) {
                    insetTop2 = 0;
                }
            } else {
                // For a hidden anchor, the top margin is reset to 0 and the guard is hidden; the
                // side margins are left as they are.
                if (marginLayoutParams.topMargin != 0) {
                    marginLayoutParams.topMargin = 0;
                    changed = true;
                } else {
                    changed = false;
                }
                showGuard = false;
            }
            if (changed) {
                appCompatDelegateImpl.anchorView.setLayoutParams(marginLayoutParams);
            }
        } else {
            showGuard = false;
        }
        if (appCompatDelegateImpl.statusBarGuard != null) {
            // Guard visibility is applied last from showGuard: VISIBLE (0) or GONE (8).
            appCompatDelegateImpl.statusBarGuard.setVisibility(showGuard ? 0 : 8);
        }
        final androidx.core.view.i insets3 = insetTop != insetTop2
                ? insets.g(insets.c(), insetTop2, insets.d(), insets.b())
                : insets;
        return androidx.core.view.g.n(view, insets3);
    }
}
