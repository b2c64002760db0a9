/*
 * Holds one shared int constant, NONE, set to 0.
 */
package unnamed;

public abstract class ConstantsHolder extends BaseHolder {
    public static final int NONE;

    static {
        NONE = 0;
    }
}
