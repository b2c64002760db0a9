package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * One view's property animation in an AnimatorGroup. The view is held weakly; once it is gone,
 * every call does nothing.
 */
public final class AnimatorItem {
    public final WeakReference<View> view;

    public AnimatorItem(View view) {
        this.view = new WeakReference<>(view);
    }

    public final void setStartDelay(long delay) {
        View target = view.get();
        if (target != null) {
            target.animate().setStartDelay(delay);
        }
    }

    /**
     * Reports the start, cancel and end of the view's animation to listener; null removes it.
     */
    public final void setListener(AnimationListener listener) {
        View target = view.get();
        if (target != null) {
            target.animate().setListener(listener == null ? null : new AnimatorCallbackAdapter(listener, target));
        }
    }

    public final void stop() {
        View target = view.get();
        if (target != null) {
            target.animate().cancel();
        }
    }
}
