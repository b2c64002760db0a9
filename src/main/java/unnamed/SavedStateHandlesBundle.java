package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class SavedStateHandlesBundle implements androidx.savedstate.a.b {
    public Bundle savedState;
    public boolean restored;
    public final androidx.savedstate.a registry;
    public final LazyValue handles;

    public SavedStateHandlesBundle(androidx.savedstate.a savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner) {
        Checks.checkNotNullArg(savedStateRegistry, "savedStateRegistry");
        Checks.checkNotNullArg(viewModelStoreOwner, "viewModelStoreOwner");
        this.registry = savedStateRegistry;
        this.handles = new LazyValue<>(new ViewModelStoreInitializer(viewModelStoreOwner));
    }

    @Override // androidx.savedstate.a.b
    public final Bundle a() {
        Bundle bundle = new Bundle();
        Bundle bundle2 = this.savedState;
        if (bundle2 != null) {
            bundle.putAll(bundle2);
        }
        for (Map.Entry entry : (Set<Map.Entry>) ((SavedStateHandlesHolder) this.handles.getValue()).handles.entrySet()) {
            String str = (String) entry.getKey();
            Bundle state = ((androidx.lifecycle.m) entry.getValue()).e.a();
            if (!Checks.areEqual(state, Bundle.EMPTY)) {
                bundle.putBundle(str, state);
            }
        }
        this.restored = false;
        return bundle;
    }

    public final void performRestore() {
        if (!this.restored) {
            Bundle restoredState = this.registry.a("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle bundle = new Bundle();
            Bundle bundle2 = this.savedState;
            if (bundle2 != null) {
                bundle.putAll(bundle2);
            }
            if (restoredState != null) {
                bundle.putAll(restoredState);
            }
            this.savedState = bundle;
            this.restored = true;
            SavedStateHandlesHolder holder = (SavedStateHandlesHolder) this.handles.getValue();
        }
    }
}
