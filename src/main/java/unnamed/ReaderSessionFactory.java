/*
 * Provider without state, with one shared instance, that returns a new ReaderSession on every get
 * call.
 */
package unnamed;

public final class ReaderSessionFactory implements InstanceProvider {

    public static final class Holder {
        public static final ReaderSessionFactory INSTANCE = new ReaderSessionFactory();
    }

    @Override
    public Object get() {
        return new ReaderSession();
    }
}
