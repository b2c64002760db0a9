/*
 * Generic hook that turns a progress fraction and two numbers into one combined object.
 */
package unnamed;

public interface Combiner<T> {
    Object combine(float progress, Number n, Number result);
}
