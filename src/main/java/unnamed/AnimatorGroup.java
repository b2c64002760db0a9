/*
 * Runs a list of view animators as one group and reports the group's start and end to one
 * endListener. start() gives every item the shared delay and interpolator, attaches the shared
 * inner listener only when endListener is set, and starts each view's animator. The running flag
 * blocks a second start until the inner listener has counted one end per item or cancel() stops
 * them. Without an endListener the inner listener is never attached, so only cancel() clears
 * running.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class AnimatorGroup {
    /**
     * Shared by every item, so its counters cover the whole group rather than one animator.
     */
    public final class AnimatorListener extends AnimationListenerAdapter {
        public boolean cancelled = false;
        public int endCount = 0;

        @Override
        public final void onAnimationEnd() {
            // Example: with three items the third end callback makes endCount 3, which equals the
            // list size and fires the group end.
            ++endCount;
            // Notify only once every animator of the group has ended
            if (endCount == AnimatorGroup.this.animators.size()) {
                if (AnimatorGroup.this.endListener != null) {
                    AnimatorGroup.this.endListener.onAnimationEnd();
                }
                // Reset so the next run counts from zero and its first start is reported again.
                endCount = 0;
                cancelled = false;
                running = false;
            }
        }

        @Override
        public final void onAnimationStart() {
            // The first start of any animator notifies endListener once; the flag is cleared only
            // when all animators end.
            if (cancelled) {
                return;
            }
            cancelled = true;
            if (AnimatorGroup.this.endListener != null) {
                AnimatorGroup.this.endListener.onAnimationStart();
            }
        }
    }

    public boolean running;
    public Interpolator interpolator;
    /**
     * A negative value leaves each item's own delay; any value of 0 or more replaces it in
     * start().
     */
    public long startDelay = -1L;
    public AnimationListener endListener;
    public final AnimatorListener animatorListener = new AnimatorListener();
    /**
     * The list size is the number of end callbacks the inner listener waits for, so changing the
     * list during a run shifts that target.
     */
    public final ArrayList<AnimatorItem> animators = new ArrayList<>();


    public final void start() {
        if (running) {
            return;
        }
        for (final AnimatorItem item : animators) {
            if (startDelay >= 0) {
                item.setStartDelay(startDelay);
            }
            if (interpolator != null) {
                // Items whose view reference returns null get neither the interpolator nor a
                // start.
                final View view = item.view.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            if (endListener != null) {
                item.setListener(animatorListener);
            }
            final View view = item.view.get();
            if (view != null) {
                view.animate().start();
            }
        }
        running = true;
    }

    public final void cancel() {
        if (!running) {
            return;
        }
        for (final AnimatorItem item : animators) {
            // Stops each item but leaves the inner listener's counters as they are.
            item.stop();
        }
        running = false;
    }
}
