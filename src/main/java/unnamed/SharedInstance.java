/*
 * Holds the one eagerly created instance; the private constructor stops any others from being
 * made.
 */
package unnamed;

public final class SharedInstance {
    public static final SharedInstance INSTANCE = new SharedInstance();

    private SharedInstance() {
    }
}
