package unnamed;

/**
 * A source of a flow of values together with one secondary value, both handed to one subscriber.
 */
public interface DualSource<F, S> {
    void subscribeDual(ObjectCallback<? super F, ? super S> subscriber);
}
