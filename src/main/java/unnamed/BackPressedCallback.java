package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ListIterator;

/**
 * Walks the dispatcher's callback stack from the top, then clears inProgressCallback.
 */
public final class BackPressedCallback extends LambdaBase implements NoArgFunction {

    @Override
    public Object resolve() {
        final OnBackPressedDispatcher dispatcher = this.dispatcher;
        final IndexedDeque<BackCallback> stack = dispatcher.onBackPressedCallbacks;
        // The iterator starts past the end, so previous() visits the newest callbacks first.
        final ListIterator listIterator = stack.listIterator(stack.size());
        Object o;
        // find the last enabled callback
        while (true) {
            if (!listIterator.hasPrevious()) {
                o = null;
                break;
            }
            o = listIterator.previous();
            if (((BackCallback) o).enabled) {
                break;
            }
        }

        final BackCallback callback = (BackCallback) o;
        // Cleared whether or not an enabled callback was found. The method always returns
        // VoidResult.INSTANCE.
        dispatcher.inProgressCallback = null;
        return VoidResult.INSTANCE;
    }

    public BackPressedCallback(OnBackPressedDispatcher dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    public final OnBackPressedDispatcher dispatcher;
}
