/*
 * Describes a unit that reports whether it is date based and adjusts a ResponseChain by an amount,
 * returning the same type it was given.
 */
package unnamed;

public interface DateUnit {
    boolean isDateBased();
    <R extends ResponseChain> R adjustInto(R res, long amount);
}
