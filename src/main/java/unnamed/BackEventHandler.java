package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ListIterator;

public final class BackEventHandler extends LambdaBase implements ValueMapper {
    public final OnBackPressedDispatcher dispatcher;

    public BackEventHandler(OnBackPressedDispatcher onBackPressedDispatcher) {
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override
    public final Object apply(Object obj) {
        // Throws if the event is null. The event is not used otherwise.
        Preconditions2.checkNotNull((BackEvent) obj, "backEvent");
        ListDeque<BackPressCallback> backCallbacks = this.dispatcher.c;
        // Starting at size() walks backwards from the most recently added callback.
        ListIterator<BackPressCallback> listIterator = backCallbacks.listIterator(backCallbacks.size());
        BackPressCallback onBackPressedCallback;
        // Finds the last enabled callback.
        while (true) {
            if (!listIterator.hasPrevious()) {
                // With no enabled callback the variable stays null.
                onBackPressedCallback = null;
                break;
            }
            onBackPressedCallback = listIterator.previous();
            if (onBackPressedCallback.enabled) {
                break;
            }
        }
        // The Unit instance is returned whether or not a callback was found.
        return UnitValue.INSTANCE;
    }
}
