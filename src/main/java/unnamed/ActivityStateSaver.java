package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import androidx.savedstate.SavedStateRegistry;

/**
 * Saves the activity result registry state into a Bundle for restoration.
 */
public final class ActivityStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final ComponentActivity activity;

    @Override
    public final Bundle saveState() {
        ComponentActivity host = activity;
        Bundle outState = new Bundle();
        // The registry writes its request codes, keys, launched keys and a copy of the pending
        // results under the KEY_COMPONENT_ACTIVITY_* keys.
        host.getActivityResultRegistry().onSaveInstanceState(outState);
        return outState;
    }

    public ActivityStateSaver(ComponentActivity activity) {
        this.activity = activity;
    }
}
