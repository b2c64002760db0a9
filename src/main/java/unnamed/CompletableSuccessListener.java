/*
 * Subscribes itself to the given Single as soon as it is constructed, then completes the inherited
 * future with the success value unless it was cancelled before the value arrived.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

public final class CompletableSuccessListener<T> extends DisposableFuture<T> implements SingleObserver<T> {

   public CompletableSuccessListener(SingleSource<T> source) {
      source.subscribe(this);
   }

   public final void onSuccess(T value) {
      if (!this.cancelled) {
         this.complete(value);
      }

   }
}
