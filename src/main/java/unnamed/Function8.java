/*
 * Declares an empty generic interface with eight parameter types and R.
 */
package unnamed;

public interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> {

}
