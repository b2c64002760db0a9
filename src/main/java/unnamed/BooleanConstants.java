/*
 * Shared constant holding the boxed Boolean.FALSE value.
 */
package unnamed;

public final class BooleanConstants {
    public static final Boolean FALSE = Boolean.FALSE;
}
