package unnamed;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedDispatcher;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class BackEventHandler extends Lambda<Object> implements ValueMapper {
    public final OnBackPressedDispatcher dispatcher;

    public BackEventHandler(OnBackPressedDispatcher onBackPressedDispatcher) {
        super(1);
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override
    public final Object apply(Object backEvent) {
        // The last enabled callback becomes the one in progress and is told the back gesture
        // started.
        this.dispatcher.dispatchOnBackStarted((BackEventCompat) backEvent);
        return Unit.INSTANCE;
    }
}
