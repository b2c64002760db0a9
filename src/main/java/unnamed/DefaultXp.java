/*
 * A final subclass of XpBase that adds no members of its own.
 */
package unnamed;

public final class DefaultXp extends XpBase {
}
