/*
 * Interface exposing one typed value through getValue, bound to SelfBoundBase.
 */
package unnamed;

public interface ValueHolder<P> extends SelfBoundBase<ValueHolder<P>> {
    P getValue();
}
