/*
 * Saves and restores the state of every SavedStateHandle kept in a view model, acting as one
 * provider in a SavedStateRegistry. performRestore pulls the registry's stored bundle once and
 * merges it into savedState. saveState then copies savedState, lays each handle's current state
 * over it, and resets the flag so a later restore can run again. The view model is fetched lazily
 * through the owner on first use.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class SavedStateHandlesBundle implements SavedStateRegistry.SavedStateProvider {
    /**
     * State merged from earlier restores; because saveState copies it first, entries for keys with
     * no live handle survive each save.
     */
    public Bundle savedState;
    public boolean restored;
    public final SavedStateRegistry registry;
    /**
     * Created on the first getValue by ViewModelStoreInitializer, which fetches the view model
     * from the owner.
     */
    public final Lazy handles;

    public SavedStateHandlesBundle(SavedStateRegistry savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.checkNotNullParameter(savedStateRegistry, "savedStateRegistry");
        Intrinsics.checkNotNullParameter(viewModelStoreOwner, "viewModelStoreOwner");
        this.registry = savedStateRegistry;
        this.handles = LazyKt.lazy(new ViewModelStoreInitializer(viewModelStoreOwner));
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle savedState = this.savedState;
        if (savedState != null) {
            bundle.putAll(savedState);
        }
        for (Map.Entry entry : ((SavedStateHandlesVM) this.handles.getValue()).getHandles().entrySet()) {
            String key = (String) entry.getKey();
            Bundle state = ((SavedStateHandle) entry.getValue()).savedStateProvider().saveState();
            // A handle whose provider returns Bundle.EMPTY is left out, so its key is not written.
            if (!Intrinsics.areEqual(state, Bundle.EMPTY)) {
                bundle.putBundle(key, state);
            }
        }
        this.restored = false;
        return bundle;
    }

    public final void performRestore() {
        // Guards against consuming the registry's state twice; saveState clears the flag.
        if (!this.restored) {
            Bundle restoredState = this.registry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle bundle = new Bundle();
            Bundle savedState = this.savedState;
            if (savedState != null) {
                bundle.putAll(savedState);
            }
            if (restoredState != null) {
                // Restored entries are added last, so they replace entries with the same key: {a:
                // 1} merged with {a: 2, b: 3} gives {a: 2, b: 3}.
                bundle.putAll(restoredState);
            }
            this.savedState = bundle;
            this.restored = true;
            // Reading the lazy value here creates the view model during restore if it does not
            // exist yet.
            SavedStateHandlesVM holder = (SavedStateHandlesVM) this.handles.getValue();
        }
    }
}
