/*
 * Receives a Reactive Streams Subscription, items, and completion or error signals.
 */
package unnamed;

import org.reactivestreams.Subscription;

public interface ObservableEmitter<T> {

    void onNext(T item);

    void onSubscribe(Subscription subscription);

    void onComplete();

    void onError(Throwable throwable);

}
