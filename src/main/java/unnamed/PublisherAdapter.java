/*
 * Bridges a DualSource, which delivers primary values through onNext and secondary values through
 * accept, into an ordinary Flowable<Object>, and back again. subscribeActual hands the source a
 * BufferedSubscription that wraps each secondary value in SecondValueBox so both kinds share one
 * downstream. It tracks downstream demand in an AtomicLong. With no outstanding demand it holds
 * one value in pendingValue, and it holds back any terminal signal until a later request has
 * delivered that value. BaseSubscriber and its two subclasses do the reverse: they unwrap
 * SecondValueBox items into accept and send plain items through onValue. For each item that is not
 * counted, they request one more from upstream.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Turns a {@link DualSource} into a single flow of objects; secondary values are wrapped in
 * {@link SecondValueBox}.
 *
 * @param <F>
 *         the type of values emitted from the source
 * @param <S>
 *         the type of the secondary values emitted from the source
 */
public final class PublisherAdapter<F, S> extends Flowable<Object> {

    public final DualSource<F, S> source;

    public PublisherAdapter(final DualSource<F, S> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(final Subscriber<? super Object> observer) {
        // Each subscriber gets its own BufferedSubscription, so demand and buffered state are
        // never shared between subscriptions.
        this.source.subscribeDual(new BufferedSubscription<F, S>(observer));
    }

    public static final class BufferedSubscription<F, S> implements ObjectCallback<F, S>, Subscription {

        // Stored as the pending terminal signal when completion arrives while a value is buffered.
        public static final Object EMPTY_MARKER = new Object();

        public final Subscriber<? super Object> downstream;
        /**
         * Raised in request and lowered by one for each value handed downstream through
         * BackpressureHelper.produced.
         */
        public final AtomicLong requested = new AtomicLong();
        /**
         * Set in onSubscribe before the downstream sees this subscription, so downstream request
         * and cancel calls find it assigned.
         */
        public Subscription upstream;

        /**
         * At most one value waits here; non-null means a value is waiting for the next request.
         */
        public Object pendingValue;
        /**
         * Either a Throwable or EMPTY_MARKER, and only set while pendingValue is non-null, so the
         * terminal signal follows that value.
         */
        public Object pendingError;

        public BufferedSubscription(final Subscriber<? super Object> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(final Subscription subscription) {
            this.upstream = subscription;
            this.downstream.onSubscribe(this);
        }

        // Emits the value if there is demand, otherwise keeps it until the next request.
        public final void emitOrQueue(final Object value) {
            final long previousRequests = this.requested.get();
            if (previousRequests == 0) {
                synchronized (this) {
                    // Demand is read again under the same lock request() takes, so a value stored
                    // here is picked up by the request that next raises demand from zero.
                    if (this.requested.get() == 0) {
                        this.pendingValue = value;
                        return;
                    }
                }
            }
            // Demand is decremented before onNext so a request made from inside onNext is counted
            // on top of the reduced value.
            BackpressureHelper.produced(this.requested, 1);
            this.downstream.onNext(value);
        }

        @Override
        public final void onNext(final Object element) {
            this.emitOrQueue(element);
        }

        @Override
        public final void accept(final Object secondElement) {
            this.emitOrQueue(new SecondValueBox(secondElement));
        }

        @Override
        public final void onComplete() {
            synchronized (this) {
                // Completing now would lose the buffered value, so completion is parked as
                // EMPTY_MARKER and sent after that value.
                if (this.pendingValue != null) {
                    this.pendingError = EMPTY_MARKER;
                } else {
                    this.downstream.onComplete();
                }
            }
        }

        @Override
        public final void onError(final Throwable throwable) {
            synchronized (this) {
                if (this.pendingValue != null) {
                    this.pendingError = throwable;
                } else {
                    this.downstream.onError(throwable);
                }
            }
        }

        @Override
        public final void request(final long n) {
            // Zero or negative requests are ignored without signalling an error.
            if (n <= 0) {
                return;
            }

            // add returns the demand before the increase, and only a previous value of 0 can leave
            // a value buffered. For example, with a value waiting, request(3) moves demand from 0
            // to 3, emitting the value brings it to 2, and upstream.request(2) asks for the rest.
            if (BackpressureHelper.add(this.requested, n) == 0) {
                synchronized (this) {
                    long remaining = n;
                    if (this.pendingValue != null) {
                        final Object value = this.pendingValue;
                        this.pendingValue = null;

                        BackpressureHelper.produced(this.requested, 1);
                        this.downstream.onNext(value);
                        remaining--;

                        // A parked terminal signal goes out right after the buffered value, and
                        // upstream is not asked for more.
                        final Object error = this.pendingError;
                        if (error != null) {
                            this.pendingError = null;
                            if (error instanceof Throwable) {
                                this.downstream.onError((Throwable) error);
                            } else {
                                this.downstream.onComplete();
                            }
                            return;
                        }
                    }

                    // remaining is 0 when a request of 1 was used up by the buffered value.
                    if (remaining > 0) {
                        this.upstream.request(remaining);
                    }
                }
            } else {
                // Demand was already above zero, so nothing can be buffered and the whole request
                // goes straight upstream.
                this.upstream.request(n);
            }
        }

        @Override
        public final void cancel() {
            this.upstream.cancel();
        }

    }

    /**
     * Reverse direction: consumes the combined Object flow and splits it back into primary values
     * and secondary accept calls on a callback.
     */
    public abstract static class BaseSubscriber<F, S, T extends ObjectCallback> implements ConditionalSubscriber<Object>, Subscription {

        public final T downstream;
        public Subscription upstream;

        public BaseSubscriber(final T downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(final Subscription subscription) {
            this.upstream = subscription;
            this.downstream.onSubscribe(this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public final boolean tryOnNext(final Object element) {
            // Secondary values are passed through accept but reported as not counted, so they do
            // not use up the requester's demand.
            if (element instanceof SecondValueBox) {
                final Object value = ((SecondValueBox) element).value;
                this.downstream.accept(value);
                return false;
            } else {
                // Any item that is not a SecondValueBox is treated as a primary value by an
                // unchecked cast.
                return this.onValue((F) element);
            }
        }

        @Override
        public final void onNext(final Object element) {
            // Replaces an uncounted item by requesting one more from upstream, keeping the number
            // of counted items equal to the demand.
            if (!this.tryOnNext(element)) {
                this.upstream.request(1);
            }
        }

        /**
         * Returns true when the value counts against demand.
         */
        public abstract boolean onValue(final F value);

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void onError(final Throwable throwable) {
            this.downstream.onError(throwable);
        }

        @Override
        public final void request(final long n) {
            this.upstream.request(n);
        }

        @Override
        public final void cancel() {
            this.upstream.cancel();
        }

        public static final class FunctionSubscriber<F, S> extends BaseSubscriber<F, S, KeyedPairSource<? super F, ? super S>> {

            public FunctionSubscriber(final KeyedPairSource<? super F, ? super S> function) {
                super(function);
            }

            @Override
            public final boolean onValue(final F value) {
                // The downstream's own tryOnNext decides whether the value counts.
                return this.downstream.tryOnNext(value);
            }

        }

        public static final class ConsumerSubscriber<F, S> extends BaseSubscriber<F, S, ObjectCallback> {

            public ConsumerSubscriber(final ObjectCallback consumer) {
                super(consumer);
            }

            @Override
            public final boolean onValue(final F value) {
                // Plain consumers always count the value, so no replacement is requested.
                this.downstream.onNext(value);
                return true;
            }

        }

    }

    /**
     * Marks secondary values so they stay distinguishable in the Object stream even when both
     * value types are the same class.
     */
    public static final class SecondValueBox {

        public final Object value;

        public SecondValueBox(final Object value) {
            this.value = value;
        }

    }

}
