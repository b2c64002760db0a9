package unnamed;

public final class CompletableSuccessListener<T> extends DisposableFuture<T> implements SuccessObserver<T> {

   public CompletableSuccessListener(SuccessSource source) {
      source.subscribe(this);
   }

   public final void onSuccess(T value) {
      // After cancellation, a late success is dropped instead of completing.
      if (!this.cancelled) {
         this.complete(value);
      }

   }
}
