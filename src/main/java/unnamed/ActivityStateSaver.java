package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saves the activity result registry state into a Bundle for restoration.
 */
public final class ActivityStateSaver implements androidx.savedstate.a.b {
    public final ComponentActivity activity;

    @Override
    public final Bundle a() {
        int staticValue = ComponentActivity.t;
        ComponentActivity host = activity;
        Bundle outState = new Bundle();
        androidx.activity.result.a registry = host.l_2;
        HashMap rcMap = registry.b_3;

        // Values and keys come from the same unchanged HashMap, so both lists share one order.
        // Index i pairs a request code with its key.
        ArrayList rcList = new ArrayList(rcMap.values());
        outState.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", rcList);

        ArrayList keyList = new ArrayList(rcMap.keySet());
        outState.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", keyList);

        ArrayList launchedKeys = new ArrayList();
        launchedKeys.addAll(registry.d);
        outState.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", launchedKeys);

        // The pending results are cloned, so later changes to the registry do not alter the saved
        // Bundle. Bundle.clone is shallow.
        Bundle pendingResult = (Bundle) registry.g.clone();
        outState.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", pendingResult);

        return outState;
    }

    public ActivityStateSaver(ComponentActivity activity) {
        this.activity = activity;
    }
}
