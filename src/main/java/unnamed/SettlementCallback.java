package unnamed;

/**
 * Print callback wrapper for settlement report tasks.
 *
 * Delegates a boolean completion callback to a ValueChangeListener.
 */
public final class SettlementCallback implements BooleanStateListener {
    public final ValueChangeListener callback;

    public SettlementCallback(ValueChangeListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onStateChanged(String tag, boolean success) {
        // Forwards the tag and success flag as received. A null listener only fails when a print
        // completes, not when constructed.
        this.callback.onValueChanged(tag, success);
    }
}
