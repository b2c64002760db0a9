/*
 * Adapts Animator events to an AnimationListener: start, end and cancel each call the matching
 * no-argument method, so the listener never learns which Animator fired.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    /**
     * Receives every forwarded event and is set once in the constructor.
     */
    public final AnimationListener listener;

    public AnimatorCallbackAdapter(AnimationListener listener, View view) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        listener.onAnimationCancel();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        listener.onAnimationEnd();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        listener.onAnimationStart();
    }
}
