package unnamed;

/**
 * Declares no members; everything comes from ProducerIndexQueue3.
 */
public abstract class BaseQueue<E> extends ProducerIndexQueue3<E> {

}
