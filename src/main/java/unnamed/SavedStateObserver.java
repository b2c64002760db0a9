package unnamed;

import androidx.lifecycle.Lifecycle;

public final class SavedStateObserver implements androidx.lifecycle.g {
    public final androidx.savedstate.a savedState;

    public SavedStateObserver(androidx.savedstate.a savedState) {
        this.savedState = savedState;
    }

    @Override
    public final void a(LifecycleHolder owner, Lifecycle.Event event) {
        androidx.savedstate.a savedState = this.savedState;
        if (event == Lifecycle.Event.ON_START) {
            savedState.f = true;
        }
        else if (event == Lifecycle.Event.ON_STOP) {
            savedState.f = false;
        }
    }
}
