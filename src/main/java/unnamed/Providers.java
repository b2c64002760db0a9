/*
 * Keeps one shared FirstProvider and one SecondProvider, created when the class is first
 * initialised.
 */
package unnamed;

public final class Providers {
    public static final FirstProvider first = new FirstProvider();
    public static final SecondProvider second = new SecondProvider();
}
