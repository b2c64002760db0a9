/*
 * Cancellation-signal listener that, on cancel, cancels the held Transition and then runs the
 * supplied action.
 */
package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.transition.Transition;

public final class TransitionCancelListener implements CancellationSignal.OnCancelListener {
    public TransitionCancelListener(Transition transition, Runnable runnable) {
        this.transition = transition;
        this.cancelAction = runnable;
    }

    public final Runnable customRunnable = null;

    public final Transition transition;

    /**
     * Runs only after the transition has been cancelled.
     */
    public final Runnable cancelAction;

    @Override
    public final void onCancel() {
        if (customRunnable != null) customRunnable.run();
        else {
            transition.cancel();
            cancelAction.run();
        }
    }
}
