/*
 * Supplies the lazy value in SavedStateHandlesBundle: when invoked, it fetches the
 * SavedStateHandlesVM for the stored owner through SavedStateHandleSupport.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreInitializer extends Lambda<Object> implements Function0<Object> {
    public final ViewModelStoreOwner viewModelStoreOwner;

    public ViewModelStoreInitializer(ViewModelStoreOwner viewModelStoreOwner) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.viewModelStoreOwner = viewModelStoreOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SavedStateHandleSupport.getSavedStateHandlesVM(this.viewModelStoreOwner);
    }
}
