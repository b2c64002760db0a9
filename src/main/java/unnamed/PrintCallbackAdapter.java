/*
 * Adapts a ValueChangeListener to the BooleanStateListener interface by forwarding each state
 * message and success flag unchanged.
 */
package unnamed;

public final class PrintCallbackAdapter implements BooleanStateListener {
    public final ValueChangeListener listener;
    public PrintCallbackAdapter(ValueChangeListener listener) {
        this.listener = listener;
    }
    @Override
    public void onStateChanged(String state, boolean success) {
        this.listener.onValueChanged(state, success);
    }
}
