/*
 * Declares a final BaseShapeHelper subclass that adds no members of its own.
 */
package unnamed;

public final class ShapeDataHelper extends BaseShapeHelper {}
