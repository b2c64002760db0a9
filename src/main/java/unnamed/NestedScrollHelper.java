/*
 * Implements the child side of AndroidX nested scrolling for one view. startNestedScroll walks up
 * the ancestors until one accepts, then records it per type (touch 0, non-touch 1). The dispatch
 * methods forward pre-scroll, scroll and fling deltas to that recorded parent, and
 * stopNestedScroll notifies it and clears the record. NestedScrollingParent2/3 parents get typed
 * calls, while other parents are reached through ViewParentCompat for touch type only. Dispatches
 * return false while nestedScrollEnabled is false or before a successful start for their type.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewParentCompat;

import java.util.Objects;

public final class NestedScrollHelper {
    /**
     * Scratch array reused when the caller passes no consumed array.
     */
    public int[] tmpOffsets;
    /**
     * While false, the dispatch methods return false without contacting any parent, and
     * startNestedScroll does not search for one.
     */
    public boolean nestedScrollEnabled;
    /**
     * Ancestor that accepted the current touch-type scroll. It is set by startNestedScroll and
     * cleared by stopNestedScroll(0); nonTouchParent does the same for type 1.
     */
    public ViewParent touchParent;
    public ViewParent nonTouchParent;
    public final View view;

    public NestedScrollHelper(View view) {
        this.view = view;
    }

    /**
     * Flings go to the touch-type parent. The result is the parent's answer, or false when
     * disabled or when no touch scroll is active.
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (this.nestedScrollEnabled) {
            var parent = this.getNestedParent(0);
            if (parent != null) {

                try {
                    return ViewParentCompat.onNestedFling(parent,
                            this.view, velocityX, velocityY, consumed);
                } catch (AbstractMethodError e) {
                    // A parent lacking this callback throws AbstractMethodError. The error is
                    // swallowed here, and control falls through to return false.
                    Objects.toString(parent);
                }
            }
        }

        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (this.nestedScrollEnabled) {
            var parent = this.getNestedParent(0);
            if (parent != null) {

                try {
                    return ViewParentCompat.onNestedPreFling(parent,
                            this.view, velocityX, velocityY);
                } catch (AbstractMethodError e) {
                    Objects.toString(parent);
                }
            }
        }

        return false;
    }

    /**
     * Offers (dx, dy) to the recorded parent before the view scrolls. The parent writes what it
     * takes into consumed, and true means it took something on either axis. offsetInWindow, if
     * given, ends up holding how far the view moved in its window.
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (nestedScrollEnabled) {
            var parent = getNestedParent(type);
            if (parent == null) {
                return false;
            }

            // A zero delta is not dispatched. The offset is reported as zero and the result is
            // false.
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Without a caller array, the scratch array still collects the parent's answer,
                // which the return value needs.
                if (consumed == null) {
                    if (tmpOffsets == null) {
                        tmpOffsets = new int[2];
                    }
                    consumed = tmpOffsets;
                }
                // Reset first, because leftovers from an earlier call would report consumption
                // that did not happen.
                consumed[0] = 0;
                consumed[1] = 0;

                // Parents without NestedScrollingParent2 only receive touch-type events. Non-touch
                // events are dropped for them.
                if (parent instanceof NestedScrollingParent2) {
                    ((NestedScrollingParent2) parent).onNestedPreScroll(view, dx, dy, consumed, type);
                } else if (type == 0) {
                    try {
                        ViewParentCompat.onNestedPreScroll(parent, view, dx, dy, consumed);
                    } catch (AbstractMethodError e) {
                        Objects.toString(parent);
                    }
                }

                // Example: a view at y=500 before and y=460 after the parent scrolled gives
                // offsetInWindow[1] = -40.
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }

        return false;
    }

    /**
     * Reports what the view scrolled and what it left over. It returns true whenever any of the
     * four deltas is nonzero, however much the parent uses.
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        if (nestedScrollEnabled) {
            var parent = getNestedParent(type);
            if (parent == null) {
                return false;
            }

            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Only the scratch array is zeroed. A caller's consumed array is passed on as is,
                // so the parent's amounts add to what it already holds.
                if (consumed == null) {
                    if (tmpOffsets == null) {
                        tmpOffsets = new int[2];
                    }
                    consumed = tmpOffsets;
                    consumed[0] = 0;
                    consumed[1] = 0;
                }

                if (parent instanceof NestedScrollingParent3) {
                    ((NestedScrollingParent3) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
                } else {
                    // Parents without NestedScrollingParent3 cannot report what they take, so the
                    // whole leftover counts as consumed. For example, dyUnconsumed 30 adds 30 to
                    // consumed[1].
                    consumed[0] += dxUnconsumed;
                    consumed[1] += dyUnconsumed;
                    if (parent instanceof NestedScrollingParent2) {
                        ((NestedScrollingParent2) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                    } else if (type == 0) {
                        try {
                            ViewParentCompat.onNestedScroll(parent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                        } catch (AbstractMethodError e) {
                            Objects.toString(parent);
                        }
                    }
                }

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return true;
            }

            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }

        return false;
    }

    // 0 = touch, 1 = non-touch
    public ViewParent getNestedParent(int type) {
        // Any other type yields null, so dispatches for it return false.
        switch (type) {
            case 0 -> {
                return touchParent;
            }
            case 1 -> {
                return nonTouchParent;
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * A parent already recorded for this type is reused, and true is returned without notifying it
     * again.
     */
    public boolean startNestedScroll(int axes, int type) {
        if (this.getNestedParent(type) != null) {
            return true;
        } else if (this.nestedScrollEnabled) {
            ViewParent p;
            var child = this.view;

            // child trails one level below parent, and this.view is passed as the scroll target.
            for (var parent = child.getParent(); parent != null; parent = p) {
                var isNestedGroup = parent instanceof NestedScrollingParent2;
                boolean result = false;
                // Parents without NestedScrollingParent2 are asked only for touch-type scrolls.
                // For type 1 they are skipped with result false.
                if (isNestedGroup) {
                    var group = (NestedScrollingParent2) parent;
                    result = group.onStartNestedScroll(child, this.view, axes, type);
                } else if (type == 0) {
                    try {
                        result = ViewParentCompat.onStartNestedScroll(parent, child,
                                this.view, axes);
                    } catch (AbstractMethodError e) {
                        Objects.toString(parent);
                    }
                }

                // The first parent that agrees is recorded for its type before it receives
                // onNestedScrollAccepted, and the search stops there.
                if (result) {
                    if (type == 0) {
                        this.touchParent = parent;
                    } else if (type == 1) {
                        this.nonTouchParent = parent;
                    }

                    if (isNestedGroup) {
                        ((NestedScrollingParent2) parent).onNestedScrollAccepted(child, this.view, axes, type);
                    } else if (type == 0) {
                        try {
                            ViewParentCompat.onNestedScrollAccepted(parent,
                                    child, this.view, axes);
                        } catch (AbstractMethodError e) {
                            Objects.toString(parent);
                        }
                    }

                    return true;
                }

                // A non-View parent leaves child unchanged, so the next ancestor receives the last
                // View on the path.
                if (parent instanceof View) {
                    child = (View) parent;
                }
                p = parent.getParent();
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Tells the recorded parent the scroll ended, then forgets it so the next start searches
     * again. Does nothing if no parent is recorded.
     */
    public void stopNestedScroll(int type) {
        var parent = getNestedParent(type);
        if (parent != null) {

            if (parent instanceof NestedScrollingParent2) {
                ((NestedScrollingParent2) parent).onStopNestedScroll(view, type);
            } else if (type == 0) {
                try {
                    ViewParentCompat.onStopNestedScroll(parent, view);
                } catch (AbstractMethodError e) {
                    Objects.toString(parent);
                }
            }

            if (type == 0) {
                touchParent = null;
            } else if (type == 1) {
                nonTouchParent = null;
            }
        }
    }

    public void dispatchUnconsumedScroll(int dyConsumed, int dyUnconsumed, int type, int[] consumed) {
        // Vertical-only shortcut without a window offset. For example, dyConsumed 10 and
        // dyUnconsumed 5 become dispatchNestedScroll(0, 10, 0, 5, null, type, consumed).
        dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, (int[]) null, type, consumed);
    }
}
