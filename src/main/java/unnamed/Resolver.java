/*
 * Declares a single lookup that maps a Target2 to a Resolution.ResolvedMethod.
 */
package unnamed;

public interface Resolver {

    Resolution.ResolvedMethod resolve(Target2 aTarget);
}
