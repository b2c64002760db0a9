/*
 * Holds one menu host helper and one provider and acts on a single lifecycle event.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Removes its provider from the registry once the lifecycle is destroyed.
 */
public final class DestroyObserver
    implements LifecycleEventObserver {
  public final MenuHostHelper target;
  public final MenuProvider data;

  @Override
  public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    Lifecycle.Event onDestroy = Lifecycle.Event.ON_DESTROY;
    // Only the destroy event matters; start, stop and every other event leave the provider
    // registered with the helper.
    if (event == onDestroy) {
      this.target.removeMenuProvider(this.data);
    }
  }

  public DestroyObserver(MenuHostHelper target, MenuProvider data) {
    this.target = target;
    this.data = data;
  }
}
