package unnamed;

/** Base of ShapeDataHelper. */
public abstract class BaseShapeHelper {
}
