/*
 * One-argument function type; BackEventHandler implements it to forward back events.
 */
package unnamed;

public interface ValueMapper<P1, R> {
    R apply(P1 p1);
}
