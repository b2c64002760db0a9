/*
 * Bridges an Animator's start and end events to the callbacks held in an AnimatedVectorState,
 * passing the state rather than the Animator to each one. Both handlers walk a snapshot of the
 * list in registration order, so every callback present when the event fires is called once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

public final class AnimatorCallbackAdapter2 extends AnimatorListenerAdapter
{
    public final AnimatedVectorState drawable;

    public AnimatorCallbackAdapter2(AnimatedVectorState drawable) {
        super();
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        final AnimatedVectorState drawable = this.drawable;
        // Iterate over a copy so callbacks may unregister themselves
        final ArrayList callbacks = new ArrayList<>(drawable.animationCallbacks);
        for (int i = 0, size = callbacks.size(); i < size; ++i) {
            androidx.vectordrawable.graphics.drawable.a object = (androidx.vectordrawable.graphics.drawable.a) callbacks.get(i);
            object.onAnimationEnd(drawable);
        }
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        final AnimatedVectorState drawable = this.drawable;
        // Same snapshot as in onAnimationEnd; the size is read once from the copy, so the loop
        // bound stays fixed even if the live list changes during dispatch.
        final ArrayList callbacks = new ArrayList<>(drawable.animationCallbacks);
        for (int i = 0, size = callbacks.size(); i < size; ++i) {
            androidx.vectordrawable.graphics.drawable.a object = (androidx.vectordrawable.graphics.drawable.a) callbacks.get(i);
            object.onAnimationStart(drawable);
        }
    }
}
