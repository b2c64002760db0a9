/*
 * Supplies the Class object that an implementation targets.
 */
package unnamed;

public interface TypeProvider {
    Class<?> getTargetClass();
}
