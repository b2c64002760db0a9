package unnamed;

/**
 * Narrows onSubscribe to take a StreamSubscription.
 */
public interface StreamSubscriber<T> extends StreamObserver<T> {
   @Override
   void onSubscribe(StreamSubscription subscription);
}
