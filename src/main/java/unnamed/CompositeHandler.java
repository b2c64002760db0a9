package unnamed;

/**
 * Combines DerElement and ResponseReader and declares no members of its own.
 */
public interface CompositeHandler extends DerElement, ResponseReader {

}
