package unnamed;

public abstract class BoundedBuffer<E> extends AbstractBuffer<E> {
    public BoundedBuffer(int n) {
        super(n);
    }

}
