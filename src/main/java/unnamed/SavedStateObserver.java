/*
 * Lifecycle observer that lets the SavedStateRegistry save state only between ON_START and
 * ON_STOP.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateObserver implements LifecycleEventObserver {
    public final SavedStateRegistry savedState;

    public SavedStateObserver(SavedStateRegistry savedState) {
        this.savedState = savedState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        SavedStateRegistry savedState = this.savedState;
        // ON_START turns saving on and ON_STOP turns it off; every other event leaves the flag
        // unchanged.
        if (event == Lifecycle.Event.ON_START) {
            savedState.setAllowingSavingState$savedstate_release(true);
        }
        else if (event == Lifecycle.Event.ON_STOP) {
            savedState.setAllowingSavingState$savedstate_release(false);
        }
    }
}
