/*
 * Three validation levels declared as STRICT, SMART, LENIENT, so their ordinals are 0, 1 and 2.
 */
package unnamed;

public enum ValidationMode {
    STRICT,
    SMART,
    LENIENT
}
