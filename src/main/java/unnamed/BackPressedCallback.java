package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Cancels the back gesture in progress: the dispatcher clears inProgressCallback and tells the
 * callback.
 */
public final class BackPressedCallback extends Lambda<Object> implements Function0<Object> {

    @Override
    public Object invoke() {
        final OnBackPressedDispatcher dispatcher = this.dispatcher;
        dispatcher.dispatchOnBackCancelled();
        return Unit.INSTANCE;
    }

    public BackPressedCallback(OnBackPressedDispatcher dispatcher) {
        super(0);
        this.dispatcher = dispatcher;
    }

    public final OnBackPressedDispatcher dispatcher;
}
