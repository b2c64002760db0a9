package unnamed;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Narrows onSubscribe to take a Subscription.
 */
public interface StreamSubscriber<T> extends Subscriber<T> {
   @Override
   void onSubscribe(Subscription subscription);
}
