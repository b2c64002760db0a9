package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * Removes its provider from the registry once the lifecycle is destroyed.
 */
public final class DestroyObserver
    implements androidx.lifecycle.g {
  public final ProviderRegistry target;
  public final RegisteredProvider data;

  @Override
  public final void a(LifecycleSource source, Lifecycle.Event event) {
    Lifecycle.Event onDestroy = Lifecycle.Event.ON_DESTROY;
    // Other lifecycle events are ignored. The provider stays registered until ON_DESTROY.
    if (event == onDestroy) {
      this.target.remove(this.data);
    }
  }

  public DestroyObserver(ProviderRegistry target, RegisteredProvider data) {
    this.target = target;
    this.data = data;
  }
}
