/*
 * Creates SizeCalculator handles, each returning an int size for an object.
 */
package unnamed;

public interface SizeCalculatorFactory {
    
    SizeCalculator newHandle();

    public static interface SizeCalculator {
        int size(Object o);
    }

}
