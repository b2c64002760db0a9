/*
 * Makes an androidx SimplePool usable from several threads by running acquire and release under
 * one private lock object. The constructor's maxSize caps how many instances the pool keeps.
 */
package unnamed;

import androidx.core.util.Pools;

import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedPool<T> extends Pools.SimplePool<T> {
   public final Object lock;

   @Override
   public final boolean release(T instance) {
      // A null instance is rejected before the lock is taken.
      Intrinsics.checkNotNullParameter(instance, "instance");
      boolean released;
      synchronized(this.lock) {
         released = super.release(instance);
      }
      return released;
   }

   @Override
   public final T acquire() {
      Object acquired;
      synchronized(this.lock) {
         acquired = super.acquire();
      }
      // Null when the pool holds no instance.
      return (T) acquired;
   }

   public SynchronizedPool(int maxSize) {
      super(maxSize);
      this.lock = new Object();
   }
}
