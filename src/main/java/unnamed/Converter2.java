/*
 * Single-method function type that converts a T into an R.
 */
package unnamed;

public interface Converter2<T, R>
{
    R apply(T t);
}
