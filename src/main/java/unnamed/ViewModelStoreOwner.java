package unnamed;

import androidx.lifecycle.ViewModelStore;

/** Defines an object that has a {@link ViewModelStore}. */
public interface ViewModelStoreOwner {
  /** Returns owned {@link ViewModelStore} */
  ViewModelStore getViewModelStore();
}
