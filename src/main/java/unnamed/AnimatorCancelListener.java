/*
 * Bridges a CancellationSignal to an Animator: cancelling the signal ends the animator, which
 * jumps it to its end values rather than leaving it mid-way.
 */
package unnamed;

import android.animation.Animator;

import androidx.core.os.CancellationSignal;

public final class AnimatorCancelListener
        implements CancellationSignal.OnCancelListener {
    public final Animator animator;

    public AnimatorCancelListener(Animator animator) {
        this.animator = animator;
    }

    @Override
    public final void onCancel() {
        this.animator.end();
    }
}
