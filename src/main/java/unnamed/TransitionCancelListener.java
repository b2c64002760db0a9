package unnamed;

public final class TransitionCancelListener implements CancelableDialogHelper.CancelCallback {
    public TransitionCancelListener(androidx.transition.f transition, Runnable runnable) {
        this.transition = transition;
        this.cancelAction = runnable;
    }

    /**
     * Always null, so onCancel always cancels the transition first and then runs cancelAction.
     */
    public final Runnable customRunnable = null;

    public final androidx.transition.f transition;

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
