package unnamed;

/**
 * Task that clears a flag on the biometric component's state.
 */
public final class ClearFlagTask implements Runnable {
    public final androidx.biometric.d owner;

    public ClearFlagTask(final androidx.biometric.d owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Always sets the field to false, so running again leaves the same state.
        owner.b_3.t = false;
    }
}
