/*
 * Joins ObjectCallback<F, S> and ConditionalSubscriber<F> into one type without adding members.
 */
package unnamed;

import io.reactivex.internal.fuseable.ConditionalSubscriber;

public interface KeyedPairSource<F, S> extends ObjectCallback<F, S>, ConditionalSubscriber<F> {
}
