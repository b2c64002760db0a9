/*
 * Marker interface with ten parameter type variables and one result type, declaring no methods.
 */
package unnamed;

public interface Function10<P1 extends Object, P2 extends Object, P3 extends Object, P4 extends Object, P5 extends Object, P6 extends Object, P7 extends Object, P8 extends Object, P9 extends Object, P10 extends Object, R extends Object> {
}
