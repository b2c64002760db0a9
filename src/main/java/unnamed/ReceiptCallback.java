package unnamed;

/**
 * Callback wrapper for receipt print tasks.
 */
public final class ReceiptCallback implements BooleanStateListener, ValueChangeListener {
    public final ValueChangeListener callback;

    public ReceiptCallback(ValueChangeListener valueChangeListener) {
        callback = valueChangeListener;
    }

    @Override
    public final void onStateChanged(String str, boolean z) {
        // Forwards the tag and result unchanged. A null listener fails here rather than at
        // construction.
        callback.onValueChanged(str, z);
    }

    @Override
    public final void onValueChanged(String str, boolean z) {
        callback.onValueChanged(str, z);
    }
}
