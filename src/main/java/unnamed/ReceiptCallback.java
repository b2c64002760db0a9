/*
 * Adapts both listener types to the wrapped ValueChangeListener by forwarding each call's string
 * and boolean unchanged.
 */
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
    public final void onStateChanged(String tag, boolean result) {
        callback.onValueChanged(tag, result);
    }

    @Override
    public final void onValueChanged(String value, boolean isVisible) {
        callback.onValueChanged(value, isVisible);
    }
}
