/*
 * Deprecated holder of one mutable static Registry reference, with no other members.
 */
package unnamed;

@Deprecated
public final class Registry {

    public static Registry instance;
}
