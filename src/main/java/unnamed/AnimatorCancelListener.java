package unnamed;

import android.animation.Animator;

public final class AnimatorCancelListener
        implements CancelableDialogHelper.CancelCallback {
    public final Animator animator;

    public AnimatorCancelListener(Animator animator) {
        this.animator = animator;
    }

    @Override
    public final void onCancel() {
        // end, not cancel, so the animator jumps to its final values.
        this.animator.end();
    }
}
